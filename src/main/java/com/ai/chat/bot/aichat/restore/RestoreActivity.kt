package com.ai.chat.bot.aichat.restore

import com.ai.chat.bot.aichat.base.BaseActivity

/** Restores a subscription by its order id. */
class RestoreActivity : BaseActivity()
