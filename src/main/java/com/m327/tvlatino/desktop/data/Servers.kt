package com.m327.tvlatino.desktop.data

/** The two server families the app talks to. */
object Servers {
  val NUMERIC = System.getProperty("m327.numericServer", "https://numeric.example")
  val ALPHANUMERIC = System.getProperty("m327.alphaServer", "https://alpha.example")

  /**
   * Pick the right host for a set of credentials. All-digit username AND password → the numeric
   * provider; anything else → the alphanumeric one.
   */
  fun pickFor(user: String, pass: String): String = if (isNumeric(user, pass)) NUMERIC else ALPHANUMERIC

  /** True when the credentials belong to the numeric family (the Regular service). */
  fun isNumeric(user: String, pass: String): Boolean {
    val u = user.trim()
    // Only the username is trimmed: "12 "/"34" picks numeric, "12"/" 34" does not; empty picks
    // alphanumeric.
    return u.isNotEmpty() && pass.isNotEmpty() &&
      u.all(Char::isDigit) && pass.all(Char::isDigit)
  }
}
