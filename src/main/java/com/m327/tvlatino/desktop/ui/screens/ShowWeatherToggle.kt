/*
 * A singleton callback that passes its Boolean straight to the show-weather setting in
 * DisplayPrefs.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.DisplayPrefs

object ShowWeatherToggle : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        DisplayPrefs.setShowWeather(show)
    }
}
