/*
 * Base activity for the app's screens that records, through setAdShowing, whether a full-screen ad
 * currently covers it.
 */
package com.ai.chat.bot.aichat.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    // true while a full-screen ad is on screen over this activity
    private var adShowing = false

    fun setAdShowing(showing: Boolean) {
        adShowing = showing
    }
}
