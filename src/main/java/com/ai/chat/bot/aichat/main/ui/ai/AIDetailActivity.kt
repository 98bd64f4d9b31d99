/*
 * Builds a screen from the AI detail layout, showing a title taken from the launching intent and
 * attaching back and share listener objects to its buttons.
 */
package com.ai.chat.bot.aichat.main.ui.ai

import aidetail.BackClickListener
import aidetail.ShareClickListener
import android.os.Bundle
import com.ai.chat.bot.aichat.base.BaseActivity
import com.ai.chat.bot.aichat.R
import databinding.ActivityAiDetailBinding

class AIDetailActivity : BaseActivity() {
    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Assigned only in onCreate, so reading it before then throws because it is lateinit.
     */
    lateinit var binding: ActivityAiDetailBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener(BackClickListener(0, this))

        // getStringExtra returns null when no key_title extra was sent, so the app name is shown
        // instead.
        binding.tvTitle.text = intent.getStringExtra("key_title") ?: getString(R.string.app_name)
        binding.btnShare.setOnClickListener(ShareClickListener())
    }
}
