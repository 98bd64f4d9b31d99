/*
 * Reads and writes chat sessions and their messages in the Room database, using session_table and
 * msg_table. The four adapters are all built from the same database and handle single-row writes.
 * Observing queries return Flows from CoroutinesRoom.createFlow, which run a callable again
 * whenever one of the listed tables changes. Suspending writes wrap a Callable in
 * CoroutinesRoom.execute. getSession, getSessionWithMessages and deleteSession run synchronously,
 * each in its own transaction. getSessionWithMessages reads the session row, lets attachMessages
 * fill a per-session message list with a batched IN query, and then builds the result.
 */
package chat.session.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import chat.session.model.ChatMessage;
import chat.session.model.ChatSession;
import chat.session.model.SessionInfo;

import com.ai.chat.bot.aichat.data.db.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import wm.joMI.GcZDOHRQArOV;

public final class SessionDaoImpl implements SessionDao {
    /**
     * Every query, callable and adapter here runs against this database, including the callables
     * that read this field from the DAO.
     */
    public final RoomDatabase database;

    /**
     * Inserts a SessionInfo row and returns its new row id for insertSession.
     */
    public final SessionInsertionAdapter insertAdapter;

    /**
     * Applies a SessionInfo to its existing row for updateSession.
     */
    public final SessionUpdateAdapter updateAdapter;

    /**
     * Removes a SessionInfo row for deleteSession.
     */
    public final SessionDeleteAdapter deleteAdapter;

    /**
     * Inserts a ChatMessage row and returns its new row id for insertMessage.
     */
    public final MessageInsertionAdapter messageAdapter;

    /**
     * All adapters take the same database, so their writes share its connection and its
     * transactions.
     */
    public SessionDaoImpl(AppDatabase database) {
        this.database = database;
        this.messageAdapter = new MessageInsertionAdapter(database);
        this.insertAdapter = new SessionInsertionAdapter(database);
        this.updateAdapter = new SessionUpdateAdapter(database);
        this.deleteAdapter = new SessionDeleteAdapter(database);
    }

    /**
     * Emits every session, oldest first, and re-queries whenever session_table changes. The
     * acquired statement is passed to SessionsCreatedAtCallable instead of being released here,
     * because the flow runs it each time the table changes.
     */
    @Override
    public final Flow observeSessionsByCreatedAt() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM session_table ORDER BY created_at ASC", 0);
        return CoroutinesRoom.createFlow(this.database, true, new String[] { "session_table" }, new SessionsCreatedAtCallable(this, _statement));
    }

    /**
     * Returns the session with this id together with all its messages, or null when no row
     * matches. The session row is read twice: first only to collect its id as a key with an empty
     * list, and then, after attachMessages has filled that list, to build the SessionInfo. Both
     * queries run in one transaction, so the session row and its messages are read from the same
     * database state.
     */
    @Override
    public final ChatSession getSessionWithMessages(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM session_table WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        ChatSession chatSession;
        try {
            Cursor cursor = DBUtil.query(db, _statement, true);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int firstMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_msg");
                int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, GcZDOHRQArOV.ehTMiJgLFP);
                int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                // Maps a session id to its message list. Because of LIMIT 1 this holds at most one
                // key, so attachMessages issues a single query with one bind argument.
                LongSparseArray<ArrayList<ChatMessage>> messageMap = new LongSparseArray<>();
                while (cursor.moveToNext()) {
                    long key = cursor.getLong(idIndex);
                    // A list is created only for an id not seen yet, so a repeated id would reuse
                    // the first list.
                    if (messageMap.get(key, null) == null)
                        messageMap.put(key, new ArrayList<ChatMessage>());
                }
                // Rewinds to before the first row, so moveToFirst below can read the same row
                // again after the id pass.
                cursor.moveToPosition(-1);
                attachMessages(messageMap);
                chatSession = null;
                // With no matching row the cursor is empty and chatSession stays null, which is
                // what the caller receives.
                if (cursor.moveToFirst()) {
                    long sessionId;
                    String title;
                    String firstMsg;
                    boolean favorite;
                    int sort;
                    long createdAt;
                    long updatedAt;
                    sessionId = cursor.getLong(idIndex);
                    // name and first_msg may hold SQL NULL and map to a null field instead of a
                    // string.
                    if (cursor.isNull(nameIndex)) {
                        title = null;
                    } else {
                        title = cursor.getString(nameIndex);
                    }
                    if (cursor.isNull(firstMsgIndex)) {
                        firstMsg = null;
                    } else {
                        firstMsg = cursor.getString(firstMsgIndex);
                    }
                    // favorite is stored as an integer. Any nonzero value reads as true, so 0
                    // gives false and 1 gives true.
                    favorite = (cursor.getInt(favoriteIndex) != 0);
                    sort = cursor.getInt(sortIndex);
                    createdAt = cursor.getLong(createdAtIndex);
                    updatedAt = cursor.getLong(updatedAtIndex);
                    SessionInfo sessionInfo = new SessionInfo(sessionId, title, firstMsg, favorite, sort, createdAt, updatedAt);
                    ArrayList<ChatMessage> messageRelation = messageMap.get(cursor.getLong(idIndex), null);
                    // Falls back to an empty list if the id is missing from the map, so the
                    // returned session never holds a null message list.
                    ArrayList<ChatMessage> orEmpty = (messageRelation != null) ? messageRelation : new ArrayList<ChatMessage>();
                    chatSession = new ChatSession(sessionInfo, orEmpty);
                }
                // The transaction is marked successful only after the row is fully mapped. If an
                // exception is thrown first, endTransaction ends it without success.
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
                // The statement is released in finally, after the cursor is closed, so it is
                // returned even when mapping throws.
                _statement.release();
            }
        } finally {
            db.endTransaction();
        }
        return chatSession;
    }

    /**
     * Same lookup as getSessionWithMessages, but it returns only the SessionInfo and skips the
     * message query. It returns null for an unknown id.
     */
    @Override
    public final SessionInfo getSession(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM session_table WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        SessionInfo sessionInfo;
        try {
            Cursor cursor = DBUtil.query(db, _statement, false);
            try {
                long sessionId;
                String title;
                String firstMsg;
                boolean favorite;
                int sort;
                long createdAt, updatedAt;
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int firstMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_msg");
                int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                sessionInfo = null;
                if (cursor.moveToFirst()) {
                    sessionId = cursor.getLong(idIndex);
                    if (cursor.isNull(nameIndex)) {
                        title = null;
                    } else {
                        title = cursor.getString(nameIndex);
                    }
                    if (cursor.isNull(firstMsgIndex)) {
                        firstMsg = null;
                    } else {
                        firstMsg = cursor.getString(firstMsgIndex);
                    }
                    favorite = cursor.getInt(favoriteIndex) != 0;
                    sort = cursor.getInt(sortIndex);
                    createdAt = cursor.getLong(createdAtIndex);
                    updatedAt = cursor.getLong(updatedAtIndex);
                    sessionInfo = new SessionInfo(sessionId, title, firstMsg, favorite, sort, createdAt, updatedAt);
                }
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
                _statement.release();
            }
        } finally {
            db.endTransaction();
        }
        return sessionInfo;
    }

    /**
     * Suspends until the insert finishes and resumes the continuation with the new row id. The
     * callable opens its own transaction, so the insert is committed only after insertAndReturnId
     * returns.
     */
    @Override
    public final Object insertSession(final SessionInfo session, Continuation<? super Long> continuation) {
        final Callable _call = new Callable<Long>() {
            @Override
            public Long call() {
                SessionDaoImpl dao = SessionDaoImpl.this;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    long id = dao.insertAdapter.insertAndReturnId(session);
                    db.setTransactionSuccessful();
                    return id;
                } finally {
                    db.endTransaction();
                }
            }
        };
        // The true flag asks Room to run the callable on its transaction executor instead of the
        // caller's thread.
        return CoroutinesRoom.execute(this.database, true, _call, continuation);
    }

    @Override
    public final Object insertMessage(final ChatMessage message, Continuation<? super Long> continuation) {
        // Unlike insertSession, this opens no explicit transaction and depends only on the
        // inTransaction flag passed to execute.
        return CoroutinesRoom.execute(this.database, true, () -> messageAdapter.insertAndReturnId(message), continuation);
    }

    /**
     * Same query as getAll, but msg_table is also watched. Inserting a message therefore re-emits
     * the session list even when session_table is unchanged.
     */
    @Override
    public final Flow observeSessionsByUpdatedAt() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM session_table ORDER BY updated_at DESC", 0);
        return CoroutinesRoom.createFlow(this.database, true, new String[] { "msg_table", "session_table" }, new SessionsUpdatedAtCallable(this, _statement));
    }

    /**
     * Blocks the caller until the delete is done. assertNotSuspendingTransaction rejects a call
     * from inside a suspending transaction. If handle throws, the transaction is ended without
     * being marked successful.
     */
    @Override
    public final void deleteSession(SessionInfo session) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.deleteAdapter.handle(session);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Resumes the continuation with Unit once the update transaction ends.
     */
    @Override
    public final Object updateSession(final SessionInfo session, final Continuation<? super Unit> continuation) {
        final Callable _call = new Callable<Unit>() {
            @Override
            public Unit call() {
                SessionDaoImpl dao = SessionDaoImpl.this;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    dao.updateAdapter.handle(session);
                    db.setTransactionSuccessful();
                    // Unit is the Kotlin no-value result that the continuation expects.
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, _call, continuation);
    }

    /**
     * Emits sessions with the most recently updated first, re-queried when session_table changes.
     * SessionListCallable maps the rows and later releases the statement in its finalize.
     */
    @Override
    public final Flow getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM session_table ORDER BY updated_at DESC", 0);
        return CoroutinesRoom.createFlow(this.database, true, new String[] { "session_table" }, new SessionListCallable(this, _statement));
    }

    /**
     * Appends each msg_table row whose session_id is a key of messageMap to that key's list. The
     * lists are changed in place, so callers read the results through their own map. An empty map
     * returns at once without a query.
     */
    public final void attachMessages(LongSparseArray<ArrayList<ChatMessage>> messageMap) {
        if (messageMap.size() == 0)
            return;
        // Split large maps into chunks of 999 to stay within the SQLite bind-argument limit
        if (messageMap.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Builds sub-maps of at most MAX_BIND_PARAMETER_CNT keys and recurses on each. For
            // example, 2000 keys give chunks of 999, 999 and a final 2, and the last one is sent
            // by the index > 0 check.
            LongSparseArray<ArrayList<ChatMessage>> tempMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int index = 0;
            int _limit = messageMap.size();
            int i = 0;
            while (i < _limit) {
                // The sub-map holds the same list objects as messageMap, so the recursive calls
                // fill the caller's lists.
                tempMap.put(messageMap.keyAt(i), messageMap.valueAt(i));
                i++;
                index++;
                if (index == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    attachMessages(tempMap);
                    tempMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    index = 0;
                }
            }
            if (index > 0)
                attachMessages(tempMap);
            return;
        }
        StringBuilder sqlBuilder = new StringBuilder();
        // This column order fixes the positional reads 0 to 9 in the loop below.
        sqlBuilder.append("SELECT `id`,`session_id`,`type`,`msg`,`favorite`,`hello_msg`,`sort`,`status`,`created_at`,`updated_at` FROM `msg_table` WHERE `session_id` IN (");
        int _inputSize = messageMap.size();
        // Writes one placeholder per key; for example, 3 keys give IN (?,?,?).
        for (int i = 0; i < _inputSize; i++) {
            sqlBuilder.append("?");
            if (i < _inputSize - 1)
                sqlBuilder.append(",");
        }
        sqlBuilder.append(")");
        String _sql = sqlBuilder.toString();
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        // SQLite bind indexes start at 1, so the first key goes to argument 1.
        int _argIndex = 1;
        for (int i = 0; i < messageMap.size(); i++) {
            _stmt.bindLong(_argIndex, messageMap.keyAt(i));
            _argIndex++;
        }
        Cursor _cursor = DBUtil.query(this.database, _stmt, false);
        try {
            int sessionIdIndex = CursorUtil.getColumnIndex(_cursor, "session_id");
            // Without a session_id column the rows cannot be matched to a list, so it returns. The
            // finally block still closes the cursor.
            if (sessionIdIndex == -1)
                return;
            while (_cursor.moveToNext()) {
                long key = _cursor.getLong(sessionIdIndex);
                ArrayList<ChatMessage> chatMessageList = messageMap.get(key, null);
                // Rows whose session_id is not a key in this map are skipped.
                if (chatMessageList != null) {
                    long _tmpId = _cursor.getLong(0);
                    long _tmpSessionId = _cursor.getLong(1);
                    int _tmpType = _cursor.getInt(2);
                    String _tmpMsg;
                    if (_cursor.isNull(3)) {
                        _tmpMsg = null;
                    } else {
                        _tmpMsg = _cursor.getString(3);
                    }
                    boolean _tmpFavorite = _cursor.getInt(4) != 0;
                    boolean _tmpHelloMsg = _cursor.getInt(5) != 0;
                    int _tmpSort = _cursor.getInt(6);
                    int _tmpStatus = _cursor.getInt(7);
                    long _tmpCreatedAt = _cursor.getLong(8);
                    long _tmpUpdatedAt = _cursor.getLong(9);
                    ChatMessage chatMessage = new ChatMessage(
                            _tmpId, _tmpSessionId, _tmpType, _tmpMsg, _tmpFavorite, _tmpHelloMsg, _tmpSort, _tmpStatus, _tmpCreatedAt, _tmpUpdatedAt);
                    chatMessageList.add(chatMessage);
                }
            }
        } finally {
            // Closed in finally, so the cursor is freed even when mapping a row throws.
            _cursor.close();
        }
    }
}
