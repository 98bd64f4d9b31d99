/*
 * Thin wrapper over one SharedPreferences file named by the subclass. prefs fetches the file from
 * the application context on each access, so the store can be created before a context exists.
 */
package common

import android.content.Context
import android.content.SharedPreferences

// A settings file, read and written in the forms the app's callers use.
open class SettingsStore(private val fileName: String) {

    val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    // value first
    fun putInt(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean, commit: Boolean) {
        val editor = prefs.edit().putBoolean(key, value)
        // commit writes synchronously and blocks the caller, while apply returns at once and
        // writes to disk later.
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * A stored null comes back as def, so the result is never null.
     */
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
