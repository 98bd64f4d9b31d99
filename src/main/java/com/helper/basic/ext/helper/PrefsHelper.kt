/*
 * One instance over the user_prefs file, created with the companion object; the private
 * constructor keeps it the only one.
 */
package com.helper.basic.ext.helper

import common.SettingsStore

// The user's settings store: credits, language, the settings switches.
class PrefsHelper private constructor() : SettingsStore("user_prefs") {

    companion object {
        private val instance = PrefsHelper()

        @JvmStatic
        fun getInstance(): PrefsHelper = instance
    }
}
