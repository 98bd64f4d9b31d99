/*
 * Callables for session queries: one reads just the session rows through SessionListCallable, and
 * the other reads the rows and their messages inside one transaction.
 */
package chat.session.db

import androidx.collection.LongSparseArray
import androidx.room.RoomSQLiteQuery
import chat.session.model.ChatMessage
import chat.session.model.ChatSession
import chat.session.model.SessionInfo
import java.util.concurrent.Callable

/** The sessions of the statement, as SessionListCallable reads them. */
class SessionsCreatedAtCallable(dao: SessionDaoImpl, statement: RoomSQLiteQuery) :
    Callable<List<SessionInfo>> by SessionListCallable(dao, statement)

/** The sessions of the statement, each with its messages, read in one transaction. */
class SessionsUpdatedAtCallable(private val dao: SessionDaoImpl, statement: RoomSQLiteQuery) : Callable<List<ChatSession>> {
    private val sessions = SessionListCallable(dao, statement)

    override fun call(): List<ChatSession> {
        val db = dao.database
        db.beginTransaction()
        try {
            val list = sessions.call()
            val messageMap = LongSparseArray<ArrayList<ChatMessage>>()
            // One empty list per distinct id; a repeated id keeps the first.
            list.forEach { if (messageMap.get(it.id) == null) messageMap.put(it.id, ArrayList()) }
            dao.attachMessages(messageMap)
            // Reached only without an exception; otherwise endTransaction rolls the transaction
            // back.
            db.setTransactionSuccessful()
            // The map's lists, as attachMessages left them, become the sessions' messages; a
            // missing entry gives an empty list.
            return list.map { ChatSession(it, messageMap.get(it.id) ?: ArrayList()) }
        } finally {
            db.endTransaction()
        }
    }
}
