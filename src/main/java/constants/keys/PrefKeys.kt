/*
 * Shared preference key names, kept as compile-time constants.
 */
package constants.keys

object PrefKeys {
    // AdPrefs flag: the first ad was shown
    const val FIRST_SHOW_KEY = "key_first_show_ads"
}
