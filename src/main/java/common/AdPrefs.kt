/*
 * One instance over the ad_prefs file, kept apart from the user settings in PrefsHelper.
 */
package common

// The app's settings store: the ads config and the settings the config server sends, ad counters.
class AdPrefs private constructor() : SettingsStore("ad_prefs") {

    companion object {
        private val instance = AdPrefs()

        @JvmStatic
        fun getInstance(): AdPrefs = instance
    }
}
