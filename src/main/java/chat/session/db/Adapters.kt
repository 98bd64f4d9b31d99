/*
 * Room statement adapters for session_table and msg_table: each supplies its SQL and binds an
 * entity's fields to the placeholders in column order. Session insert and update share
 * bindSession, which fills seven columns from a start index; the update binds the id again for its
 * WHERE clause. Both inserts wrap the id in nullif(?, 0), so an entity with id 0 is written with a
 * NULL id.
 */
package chat.session.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import chat.session.model.ChatMessage
import chat.session.model.SessionInfo

/**
 * The order must match bindSession's: the session's title is stored in name.
 */
private const val SESSION_COLUMNS = "`id`,`name`,`first_msg`,`favorite`,`sort`,`created_at`,`updated_at`"

/** Binds the session's columns from index [from]: id (0 lets SQLite choose it), name, first_msg ... */
private fun SupportSQLiteStatement.bindSession(session: SessionInfo, from: Int = 1) {
    bindLong(from, session.id)
    // A null title or firstMsg is bound as SQL NULL.
    session.title?.let { bindString(from + 1, it) } ?: bindNull(from + 1)
    session.firstMsg?.let { bindString(from + 2, it) } ?: bindNull(from + 2)
    bindLong(from + 3, if (session.favorite) 1 else 0)
    bindLong(from + 4, session.sort.toLong())
    bindLong(from + 5, session.createdAt)
    bindLong(from + 6, session.updatedAt)
}

class SessionInsertionAdapter(db: RoomDatabase) : EntityInsertionAdapter<SessionInfo>(db) {
    override fun createQuery() =
        "INSERT OR ABORT INTO `session_table` ($SESSION_COLUMNS) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement?, entity: SessionInfo) = statement!!.bindSession(entity)
}

class SessionUpdateAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<SessionInfo>(db) {
    override fun createQuery() =
        "UPDATE OR ABORT `session_table` SET `id` = ?,`name` = ?,`first_msg` = ?,`favorite` = ?,`sort` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: SessionInfo) {
        statement.bindSession(entity)
        // Updating session 5 binds 5 at indexes 1 and 8, so the row is matched and keeps its id.
        statement.bindLong(8, entity.id)
    }
}

class SessionDeleteAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<SessionInfo>(db) {
    override fun createQuery() = "DELETE FROM `session_table` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: SessionInfo) = statement.bindLong(1, entity.id)
}

class MessageInsertionAdapter(db: RoomDatabase) : EntityInsertionAdapter<ChatMessage>(db) {
    override fun createQuery() =
        "INSERT OR REPLACE INTO `msg_table` (`id`,`session_id`,`type`,`msg`,`favorite`,`hello_msg`,`sort`,`status`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement?, entity: ChatMessage) {
        statement!!.bindLong(1, entity.id)
        statement.bindLong(2, entity.sessionId)
        statement.bindLong(3, entity.type.toLong())
        entity.content?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
        statement.bindLong(5, if (entity.favorite) 1 else 0)
        // isWelcomeMsg is stored in hello_msg as 1 or 0.
        statement.bindLong(6, if (entity.isWelcomeMsg) 1 else 0)
        statement.bindLong(7, entity.sort.toLong())
        statement.bindLong(8, entity.status.toLong())
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
    }
}
