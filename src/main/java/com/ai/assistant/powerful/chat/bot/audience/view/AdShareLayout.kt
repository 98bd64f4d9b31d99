package com.ai.assistant.powerful.chat.bot.audience.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The share area under the full-screen ad (empty). */
class AdShareLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)
