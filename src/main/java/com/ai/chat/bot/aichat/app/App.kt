/*
 * Application holding one HistoryRepository per process; the Room database and SessionDaoImpl
 * behind it are built on the first getRepository call, then reused.
 */
package com.ai.chat.bot.aichat.app

import chat.session.db.SessionDaoImpl
import com.ai.chat.bot.aichat.data.db.AppDatabase
import repository.HistoryRepository

class App : BaseStartAdApp() {
    private val historyRepository by lazy { HistoryRepository(SessionDaoImpl(AppDatabase.create(this))) }

    /** The chat history, built once. */
    fun getRepository(): HistoryRepository = historyRepository
}
