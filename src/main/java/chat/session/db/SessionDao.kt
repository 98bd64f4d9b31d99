/*
 * The session and message queries the app uses: Flow methods for observing lists, suspend methods
 * for inserts and updates, and plain blocking calls.
 */
package chat.session.db

import chat.session.model.ChatMessage
import chat.session.model.ChatSession
import chat.session.model.SessionInfo
import kotlinx.coroutines.flow.Flow

interface SessionDao {
    fun observeSessionsByCreatedAt(): Flow<List<SessionInfo>>

    /**
     * Returns null for an unknown id, which the session loader checks.
     */
    fun getSessionWithMessages(id: Long): ChatSession?

    fun getSession(id: Long): SessionInfo?

    suspend fun insertSession(session: SessionInfo): Long

    /** INSERT OR REPLACE, so a message saved again under its id replaces its row. */
    suspend fun insertMessage(message: ChatMessage): Long

    fun observeSessionsByUpdatedAt(): Flow<List<ChatSession>>

    fun deleteSession(session: SessionInfo)

    suspend fun updateSession(session: SessionInfo)

    fun getAll(): Flow<List<SessionInfo>>
}
