package com.m327.tvlatino.desktop.data

/** The two server families the app talks to. */
object Servers {
  val NUMERIC = System.getProperty("m327.numericServer", "https://numeric.example")
  val ALPHANUMERIC = System.getProperty("m327.alphaServer", "https://alpha.example")

  /**
   * Pick the right host for a set of credentials. All-digit username AND password → the numeric
   * provider; anything else → the alphanumeric one.
   */
  fun pickFor(user: String, pass: String): String {
    val u = user.trim()
    // Only the username is trimmed: "12 "/"34" picks numeric, "12"/" 34" does not; empty picks
    // alphanumeric.
    val all = u.isNotEmpty() && pass.isNotEmpty() &&
      u.all(Char::isDigit) && pass.all(Char::isDigit)
    return if (all) NUMERIC else ALPHANUMERIC
  }
}
