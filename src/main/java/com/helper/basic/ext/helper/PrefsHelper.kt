package com.helper.basic.ext.helper

import android.content.Context
import android.content.SharedPreferences
import common.AppContextHolder

// The user's settings store: credits, language, the settings switches.
class PrefsHelper private constructor() {

    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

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

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        private val instance = PrefsHelper()

        @JvmStatic
        fun getInstance(): PrefsHelper = instance
    }
}
