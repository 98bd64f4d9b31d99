package com.ai.chat.bot.aichat.app

import chat.session.db.SessionDaoImpl
import com.ai.chat.bot.aichat.data.db.AppDatabase
import repository.HistoryRepository
import v3.BaseApplication

class App : BaseApplication() {
    private val historyRepository by lazy { HistoryRepository(SessionDaoImpl(AppDatabase.create(this))) }

    /** The chat history, built once. */
    fun getRepository(): HistoryRepository = historyRepository
}
