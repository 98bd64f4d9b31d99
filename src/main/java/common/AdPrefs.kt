package common

import android.content.Context
import android.content.SharedPreferences

// The app's settings store: the ads config and the settings the config server sends, ad counters.
class AdPrefs private constructor() {

    val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    // value first
    fun putInt(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean, commit: Boolean) {
        val editor = prefs.edit().putBoolean(key, value)
        if (commit) editor.commit() else editor.apply()
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        private val instance = AdPrefs()

        @JvmStatic
        fun getInstance(): AdPrefs = instance
    }
}
