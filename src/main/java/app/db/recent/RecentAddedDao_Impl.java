/*
 * Room data access for the added_recently table, which holds one row per type with a notify count,
 * a file count, a tracking time and a last-read time. Reads acquire a RoomSQLiteQuery and map each
 * cursor row to AddedFiles by looking up columns by name. Writes bind parameters into statements
 * held by SharedSQLiteStatement fields, or go through the insertion adapter, and run inside a
 * database transaction. Each suspend method hands a Callable to CoroutinesRoom.execute with the
 * caller's continuation. The two observe methods return Flows that rerun their query whenever
 * added_recently changes.
 */
package app.db.recent;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;

import kotlin.coroutines.Continuation;

import com.pelvivik.pdfreader.documentedit.repository.db.AddedRecentlyDao;

import app.document.model.AddedFiles;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public final class RecentAddedDao_Impl implements AddedRecentlyDao {

    /**
     * All adapters and statements are bound to this database, and it also opens and closes the
     * transaction around each write.
     */
    public final RoomDatabase database;

    /**
     * Used by insertAll to write each AddedFiles entity as one row.
     */
    public final EntityInsertionAdapter<AddedFiles> insertionAdapter;

    /**
     * Deletes one row by its type value only; no other field of the passed entity is bound.
     */
    public final EntityDeletionOrUpdateAdapter<AddedFiles> deletionAdapter;


    /**
     * Statement that zeroes notifyCount and stores a new read time for the rows of one type; each
     * acquire must be paired with a release.
     */
    public final SharedSQLiteStatement updateReadTimeByTypeStatement;


    /**
     * Same update as the one above without the type filter, so it changes every row.
     */
    public final SharedSQLiteStatement updateAllReadTimeStatement;

    /**
     * Delete by type value, shared by deleteByType and removeByType.
     */
    public final SharedSQLiteStatement deleteByTypeStatement;

    /**
     * Deletes every row of added_recently; used by deleteAll.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public RecentAddedDao_Impl(@NonNull final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<AddedFiles>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final AddedFiles entity) {
                // A null type is bound as SQL NULL instead of being passed to bindString.
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getType());
                }
                // Parameters 2 to 5 follow the column order in the INSERT below: notifyCount,
                // file_count, time_tracking_mil, then last_read_recent_add_view_time_mil.
                // Reordering either side would swap values between columns.
                statement.bindLong(2, entity.getNotifyCount());
                statement.bindLong(3, entity.getFileCount());
                statement.bindLong(4, entity.getTimeTrackingMil());
                statement.bindLong(5, entity.getLastReadRecentAddViewTimeMil());
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes an insert whose key already exists overwrite that row. With
                // type as the primary key (as set by the 2 to 3 migration), inserting type "a"
                // twice leaves one row holding the second set of values.
                return "INSERT OR REPLACE INTO `added_recently` (`type`,`notifyCount`,`file_count`,`time_tracking_mil`,`last_read_recent_add_view_time_mil`) VALUES (?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AddedFiles>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final AddedFiles entity) {
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getType());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // The single placeholder matches the one parameter bound above.
                return "DELETE FROM `added_recently` WHERE `type` = ?";
            }
        };
        this.updateReadTimeByTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the read time and parameter 2 is the type, the order in which
                // resetNotifyCount binds them.
                final String _query = "update added_recently set notifyCount=0, last_read_recent_add_view_time_mil=? where type=?";
                return _query;
            }
        };
        this.updateAllReadTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "update added_recently set notifyCount=0, last_read_recent_add_view_time_mil=?";
                return _query;
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "delete from added_recently where type=?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "delete from added_recently";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces every entity of the array as one unit.
     */
    @Override
    public Object insertAll(final AddedFiles[] fileRecents,
            final Continuation<? super Unit> $completion) {
        // The true flag marks the block as a transaction, so Room dispatches it on its transaction
        // executor rather than its query executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // One transaction wraps the whole array. If any row fails, endTransaction runs
                // without the success mark, and every row of this call is rolled back.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(fileRecents);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the row whose type equals the argument, or null when there is no such row.
     */
    @Override
    public Object getByType(final String type, final Continuation<? super AddedFiles> $completion) {
        final String _sql = "select * from added_recently where type=?";
        // Acquires a query object with room for one bound argument; the finally block releases it
        // after the single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type is bound as NULL. In SQL, type=NULL matches no row, so such a call returns
        // null.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
        // false: a plain read that does not run inside a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<AddedFiles>() {
            @Nullable
            @Override
            public AddedFiles call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name, so the column order returned by
                    // select * does not matter. A missing column throws instead of reading the
                    // wrong one.
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
                    final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
                    final int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
                    final int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
                    final AddedFiles _result;
                    // Only the first row is read; with type as the primary key there is at most
                    // one.
                    if (_cursor.moveToFirst()) {
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpNotifyCount;
                        // notifyCount is read as an int, while the three other numeric columns are
                        // read as longs.
                        _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                        final long _tmpFileCount;
                        _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                        final long _tmpTimeTrackingMil;
                        _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                        final long _tmpLastReadRecentAddViewTimeMil;
                        _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                        _result = new AddedFiles(_tmpType,_tmpNotifyCount,_tmpFileCount,_tmpTimeTrackingMil,_tmpLastReadRecentAddViewTimeMil);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query object goes back to Room's pool even when
                    // mapping throws; the query is not reused after this run.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Loads every row once, in whatever order SQLite returns them, since the query has no ORDER
     * BY.
     */
    @Override
    public Object getAll(final Continuation<? super List<AddedFiles>> $completion) {
        final String _sql = "select * from added_recently";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AddedFiles>>() {
            @Override
            @NonNull
            public List<AddedFiles> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
                    final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
                    final int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
                    final int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
                    // Capacity is the row count. An empty table yields an empty list, never null.
                    final List<AddedFiles> _result = new ArrayList<AddedFiles>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AddedFiles _item;
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpNotifyCount;
                        _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                        final long _tmpFileCount;
                        _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                        final long _tmpTimeTrackingMil;
                        _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                        final long _tmpLastReadRecentAddViewTimeMil;
                        _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                        _item = new AddedFiles(_tmpType,_tmpNotifyCount,_tmpFileCount,_tmpTimeTrackingMil,_tmpLastReadRecentAddViewTimeMil);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that emits the full table as a list and emits again after each write to
     * added_recently.
     */
    @Override
    public kotlinx.coroutines.flow.Flow<List<AddedFiles>> observeAll() {
        final String _sql = "select * from added_recently";
        // The query object is acquired once for the life of the Flow, not once per emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches the tables in this array for invalidation; a write to added_recently reruns
        // the Callable and emits a fresh list.
        return CoroutinesRoom.createFlow(database, false, new String[] {"added_recently"}, new Callable<List<AddedFiles>>() {
            @Override
            @NonNull
            public List<AddedFiles> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
                    final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
                    final int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
                    final int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
                    final List<AddedFiles> _result = new ArrayList<AddedFiles>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AddedFiles _item;
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpNotifyCount;
                        _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                        final long _tmpFileCount;
                        _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                        final long _tmpTimeTrackingMil;
                        _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                        final long _tmpLastReadRecentAddViewTimeMil;
                        _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                        _item = new AddedFiles(_tmpType,_tmpNotifyCount,_tmpFileCount,_tmpTimeTrackingMil,_tmpLastReadRecentAddViewTimeMil);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run, because later reruns still need the
                    // query object.
                    _cursor.close();
                }
            }

            // The query object goes back to the pool only when this Callable is garbage collected,
            // since any rerun before then still reads through it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Flow form of getByType. It emits the matching row, or null while no row of that type exists,
     * and emits again after each write to added_recently.
     */
    @Override
    public kotlinx.coroutines.flow.Flow<AddedFiles> observeByType(final String type) {
        final String _sql = "select * from added_recently where type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return CoroutinesRoom.createFlow(database, false, new String[] {"added_recently"}, new Callable<AddedFiles>() {
            @Nullable
            @Override
            public AddedFiles call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
                    final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
                    final int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
                    final int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
                    final AddedFiles _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpNotifyCount;
                        _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                        final long _tmpFileCount;
                        _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                        final long _tmpTimeTrackingMil;
                        _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                        final long _tmpLastReadRecentAddViewTimeMil;
                        _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                        _result = new AddedFiles(_tmpType,_tmpNotifyCount,_tmpFileCount,_tmpTimeTrackingMil,_tmpLastReadRecentAddViewTimeMil);
                    } else {
                        // An empty result becomes a null emission; the Flow does not end.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Removes the row whose type matches. A null type removes nothing, because type=NULL never
     * matches.
     */
    @Override
    public Object deleteByType(final String type, final Continuation<? super Unit> $completion) {
        // Runs as a transactional write, like insertAll.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The statement object is acquired from the shared holder, so it must be handed
                // back through release() in the outer finally, even when binding or execution throws.
                final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                // The inner finally closes the transaction and the outer finally then hands the
                // statement back, so the statement is released only after the transaction has
                // ended.
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByTypeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // Runs the same delete-by-type statement as deleteByType.
    @Override
    public Object removeByType(final String type, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByTypeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes every row of added_recently inside one transaction.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // There are no parameters, so execution follows the acquire directly.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets notifyCount to 0 and last_read_recent_add_view_time_mil to the given value for the rows
     * of one type; other columns keep their values.
     */
    @Override
    public Object resetNotifyCount(final String type, final long lastReadRecentView,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updateReadTimeByTypeStatement.acquire();
                int _argIndex = 1;
                // Binding follows the placeholder order. For example, resetNotifyCount("a", 5000)
                // binds 5000 at index 1 and "a" at index 2, which leaves row "a" with notifyCount
                // 0 and read time 5000.
                _stmt.bindLong(_argIndex, lastReadRecentView);
                _argIndex = 2;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateReadTimeByTypeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Same reset as resetNotifyCount, applied to every row, with the single time value bound at
     * index 1.
     */
    @Override
    public Object resetAllNotifyCount(final long lastReadRecentView,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updateAllReadTimeStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, lastReadRecentView);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateAllReadTimeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * The list is empty because no column mapped here needs a type converter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
