/*
 * Exposes the DAO's three session streams unchanged and forwards message saves; the streams are
 * obtained once, at construction.
 */
package repository

import chat.session.db.SessionDao
import chat.session.model.ChatMessage

/** The chat history: sessions and their messages. */
class HistoryRepository(val dao: SessionDao) {
    val sessionFlow = dao.observeSessionsByCreatedAt()
    val historyFlow = dao.observeSessionsByUpdatedAt()
    val sessionsFlow = dao.getAll()

    /** Saves the message (replacing the row of its id, if any) and returns its id. */
    suspend fun saveMessage(message: ChatMessage): Long = dao.insertMessage(message)
}
