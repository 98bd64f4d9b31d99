/*
 * Maps each row of the session query that getAll hands over into a list of SessionInfo, reading
 * inside a transaction on the DAO's database. The Room flow calls call() again on each
 * session_table change and reuses the same statement. For that reason the statement is released in
 * finalize rather than after a run.
 */
package chat.session.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import chat.session.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SessionListCallable implements Callable<List<? extends SessionInfo>> {
    /**
     * The source of the shared database; call() reads its database field on every run.
     */
    public final SessionDaoImpl dao;

    /**
     * Kept for repeated call() runs and never released inside call().
     */
    public final RoomSQLiteQuery statement;

    public SessionListCallable(SessionDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<? extends SessionInfo> call() {
        RoomDatabase db = this.dao.database;
        db.beginTransaction();
        ArrayList<SessionInfo> sessions;
        try {
            Cursor cursor = DBUtil.query(db, this.statement, false);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int firstMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_msg");
                int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                // Presized to the row count. An empty table gives an empty list, never null.
                sessions = new ArrayList<SessionInfo>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String _tmpName, _tmpFirstMsg;
                    long _tmpId = cursor.getLong(idIndex);
                    if (cursor.isNull(nameIndex)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(nameIndex);
                    }
                    if (cursor.isNull(firstMsgIndex)) {
                        _tmpFirstMsg = null;
                    } else {
                        _tmpFirstMsg = cursor.getString(firstMsgIndex);
                    }
                    boolean _tmpFavorite = cursor.getInt(favoriteIndex) != 0;
                    int _tmpSort = cursor.getInt(sortIndex);
                    long _tmpCreatedAt = cursor.getLong(createdAtIndex);
                    long _tmpUpdatedAt = cursor.getLong(updatedAtIndex);
                    SessionInfo sessionInfo = new SessionInfo(_tmpId, _tmpName, _tmpFirstMsg, _tmpFavorite, _tmpSort, _tmpCreatedAt, _tmpUpdatedAt);
                    sessions.add(sessionInfo);
                }
                // Marked successful only after every row is mapped. Otherwise the transaction ends
                // unsuccessfully and the exception reaches the flow.
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
            }

        } finally {
            db.endTransaction();
        }
        return sessions;
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }
}
