package com.ai.chat.bot.aichat.app

import v3.BaseApplication

class App : BaseApplication()
