/*
 * Stores deleted-file records in the recycler_bin table and reads them back. saveFilesArray
 * inserts or replaces rows, deleteFiles removes rows by filePath, and observeFiles emits the whole
 * table, newest deletion first, as a Flow that re-queries whenever the table changes. The two
 * statement adapters are built once in the constructor and reused by every write. Both write
 * methods run their work as one transaction through CoroutinesRoom, so a failure part way leaves
 * the table as it was.
 */
package app.db.recent;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.document.model.FileItem2;

public final class RecycleBinDao_Impl implements FileListSource {
  public final RoomDatabase __db;

  /**
   * Binds the four columns in the order the INSERT lists them; a row that conflicts on a key or
   * unique column is replaced rather than failing the whole batch.
   */
  public final EntityInsertionAdapter<FileItem2> __insertAdapterOfFileItem2;

  public final EntityDeletionOrUpdateAdapter<FileItem2> __deleteAdapterOfFileItem2;

  public RecycleBinDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFileItem2 = new EntityInsertionAdapter<FileItem2>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recycler_bin` (`filePath`,`saved_recycle_path`,`deleted_date`,`is_bookmark`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem2 entity) {
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
        if (entity.getSavedRecyclePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSavedRecyclePath());
        }
        statement.bindLong(3, entity.getDeletedDate());
        // The boolean is stored as an integer, true as 1 and false as 0; observeFiles reads any
        // nonzero value back as true.
        final int _tmp = entity.isBookmark() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__deleteAdapterOfFileItem2 = new EntityDeletionOrUpdateAdapter<FileItem2>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `recycler_bin` WHERE `filePath` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem2 entity) {
        // Rows are matched by filePath alone; a null path binds NULL, and since NULL = NULL is not
        // true in SQL, such an item deletes nothing.
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
      }
    };
  }

  @Override
  public Object deleteFiles(final List<FileItem2> files, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All deletions share one transaction: setTransactionSuccessful is reached only if every
        // row was handled, otherwise endTransaction in the finally block rolls them all back.
        __db.beginTransaction();
        try {
          __deleteAdapterOfFileItem2.handleMultiple(files);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FileItem2>> observeFiles() {
    // With no WHERE clause every row is returned, and sorting by deleted_date descending puts the
    // latest deletion first, e.g. dates 300, 100, 200 come out as 300, 200, 100.
    final String _sql = "select * from recycler_bin order by deleted_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Subscribing to recycler_bin makes Room rerun the query after any write to that table, so
    // deleteFiles and saveFilesArray both cause a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {
        "recycler_bin"}, new Callable<List<FileItem2>>() {
      @Override
      @NonNull
      public List<FileItem2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per query, before the row loop, and the
          // lookup throws if a column is absent.
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfSavedRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_recycle_path");
          final int _cursorIndexOfDeletedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_date");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
          // The list is sized to the row count; an empty table yields an empty list, not null.
          final List<FileItem2> _result = new ArrayList<FileItem2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _item_1;
            if (_cursor.isNull(_cursorIndexOfSavedRecyclePath)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getString(_cursorIndexOfSavedRecyclePath);
            }
            final long _tmpDeletedDate;
            _tmpDeletedDate = _cursor.getLong(_cursorIndexOfDeletedDate);
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            _result.add(new FileItem2(_item, _item_1, _tmpDeletedDate, _tmpIsBookmark));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query object when the callable is collected, since the same statement
        // serves every rerun of the flow.
        _statement.release();
      }
    });
  }

  @Override
  public Object saveFilesArray(final FileItem2[] files, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array is inserted inside the transaction, so either every item is written or
          // none is.
          __insertAdapterOfFileItem2.insert(files);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because each column maps directly to a string, long or int.
    return Collections.emptyList();
  }
}
