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

/**
 * Maps every row of the statement given at construction to a SessionInfo. The list order follows
 * the query.
 */
public final class SessionListCallable implements Callable<List<? extends SessionInfo>> {
    public final SessionDaoImpl dao;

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
                Cursor _cursor = cursor;
                int n = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int n2 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                int n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "first_msg");
                int n4 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                int n5 = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                int n6 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                int n7 = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                // Sized to the row count, so the list never grows while filling.
                sessions = new ArrayList<SessionInfo>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String _tmpName, _tmpFirstMsg;
                    long _tmpId = _cursor.getLong(n);
                    if (_cursor.isNull(n2)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(n2);
                    }
                    if (_cursor.isNull(n3)) {
                        _tmpFirstMsg = null;
                    } else {
                        _tmpFirstMsg = _cursor.getString(n3);
                    }
                    boolean _tmpFavorite = _cursor.getInt(n4) != 0;
                    // Read as int, widened to long, then cast back to int for SessionInfo, so no
                    // value changes.
                    long _tmpSort = _cursor.getInt(n5);
                    long _tmpCreatedAt = _cursor.getLong(n6);
                    long _tmpUpdatedAt = _cursor.getLong(n7);
                    SessionInfo sessionInfo = new SessionInfo(_tmpId, _tmpName, _tmpFirstMsg, _tmpFavorite, (int)_tmpSort, _tmpCreatedAt, _tmpUpdatedAt);
                    sessions.add(sessionInfo);
                }
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
            }

        } finally {
            db.endTransaction();
        }
        return sessions;
    }

    /**
     * The statement is released only here, not in call, because call may run again with the same
     * statement. Releasing it after the first run would break later runs.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
