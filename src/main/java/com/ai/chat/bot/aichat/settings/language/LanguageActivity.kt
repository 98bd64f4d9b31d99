/*
 * Lists language names, writes the code of the tapped one to user_prefs and closes. Names and
 * codes stay paired because both come from LANGUAGES in the same order.
 */
package com.ai.chat.bot.aichat.settings.language

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import com.helper.basic.ext.helper.PrefsHelper

// The language list: the choice is stored as key_cur_language (the chat's speech language).
class LanguageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        val list = findViewById<ListView>(R.id.lv_language)!!
        // Adapter rows follow LANGUAGES order, so a tapped position maps straight back to its
        // pair; for example, position 3 stores ko.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, LANGUAGES.map { it.second })
        list.setOnItemClickListener { _, _, position, _ ->
            PrefsHelper.getInstance().putString("key_cur_language", LANGUAGES[position].first)
            finish()
        }
    }

    companion object {
        // language code to name
        private val LANGUAGES = listOf(
            "en" to "English", "id" to "Bahasa Indonesia", "ja" to "日本語", "ko" to "한국어", "pt" to "Português"
        )
    }
}
