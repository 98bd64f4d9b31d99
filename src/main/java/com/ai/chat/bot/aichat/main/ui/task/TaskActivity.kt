/*
 * Shows a screen identical to the AI detail activity: same layout, title lookup and button wiring,
 * so edits to that layout or the listener classes change both screens.
 */
package com.ai.chat.bot.aichat.main.ui.task

import android.os.Bundle
import com.ai.chat.bot.aichat.base.BaseActivity
import com.ai.chat.bot.aichat.R
import databinding.ActivityAiDetailBinding
import aidetail.BackClickListener
import aidetail.ShareClickListener

class TaskActivity : BaseActivity() {
    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Set inside onCreate before setContentView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ActivityAiDetailBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the AI detail layout and the AI detail screen's back and share listeners.
        binding = ActivityAiDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener(BackClickListener(0, this))

        // When the intent carries no key_title extra, the title falls back to the app name.
        binding.tvTitle.text = intent.getStringExtra("key_title") ?: getString(R.string.app_name)
        binding.btnShare.setOnClickListener(ShareClickListener())
    }
}
