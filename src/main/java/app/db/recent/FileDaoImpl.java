/*
 * Maps FileItem rows of the files table to and from SQLite. Inserts bind the seven columns through
 * __bindFileItem, reads turn each cursor back into FileItems through __readFileItems, and three
 * shared statements change single rows found by filePath. One-shot calls run through
 * CoroutinesRoom.execute and hand their result to the Continuation. Observers get a Flow built by
 * __observeFileItems. Every RoomSQLiteQuery comes from Room's pool and is released exactly once:
 * one-shot queries release it right after closing the cursor, Flow queries only in finalize,
 * because the Flow re-runs the same statement.
 */
package app.db.recent;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvivik.pdfreader.documentedit.repository.db.FileDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.document.model.FileItem;

/**
 * Room DAO for the files table. Writes go through CoroutinesRoom.execute with inTransaction set
 * to true, reads with false; the Flow queries re-run whenever the files table changes.
 */
public final class FileDaoImpl implements FileDao {
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter used by insert and insertAll, so a row with the same key is
   * overwritten by the new values.
   */
  public final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem;

  /**
   * INSERT OR IGNORE adapter used by updateAll.
   */
  public final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem_1;

  /**
   * Matches on filePath alone, so the other fields of the item passed to delete play no part.
   */
  public final EntityDeletionOrUpdateAdapter<FileItem> __deletionAdapterOfFileItem;

  /**
   * Compiled once and reused; __executeShared acquires it for one call and releases it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfAddBookmark;

  public final SharedSQLiteStatement __preparedStmtOfRemoveBookmark;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePage;

  public FileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<FileItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `files` (`filePath`,`page`,`pageCount`,`last_open_time`,`created_time`,`file_type`,`is_bookmark`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem entity) {
        __bindFileItem(statement, entity);
      }
    };
    this.__insertionAdapterOfFileItem_1 = new EntityInsertionAdapter<FileItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows already stored for a path are kept as they are.
        return "INSERT OR IGNORE INTO `files` (`filePath`,`page`,`pageCount`,`last_open_time`,`created_time`,`file_type`,`is_bookmark`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem entity) {
        __bindFileItem(statement, entity);
      }
    };
    this.__deletionAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<FileItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `files` WHERE `filePath` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem entity) {
        statement.bindString(1, entity.getFilePath());
      }
    };
    this.__preparedStmtOfAddBookmark = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update files set is_bookmark=1 where filePath=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveBookmark = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update files set is_bookmark=0 where filePath=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update files set page=?, pageCount=?, last_open_time=? where filePath=?";
        return _query;
      }
    };
  }

  /**
   * Positions 1 to 7 follow the column order of both insert queries, so a new column must be added
   * in the same place in the SQL and here.
   */
  private static void __bindFileItem(@NonNull final SupportSQLiteStatement statement, @NonNull final FileItem entity) {
    statement.bindString(1, entity.getFilePath());
    statement.bindLong(2, entity.getPage());
    statement.bindLong(3, entity.getPageCount());
    statement.bindLong(4, entity.getLastOpenTime());
    statement.bindLong(5, entity.getCreatedTime());
    statement.bindString(6, entity.getFileType());
    // SQLite has no boolean type; the flag is stored as 1 or 0.
    final int _tmp = entity.isBookmark() ? 1 : 0;
    statement.bindLong(7, _tmp);
  }

  /**
   * Reads every row of the cursor as a FileItem; the columns are looked up by name, so any
   * select * over files works.
   */
  private static List<FileItem> __readFileItems(@NonNull final Cursor _cursor) {
    // Each index is looked up once by name and throws if a column is missing, instead of failing
    // row by row.
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
    final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
    final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_open_time");
    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
    final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
    // Sized by the cursor's row count, so the list grows only once.
    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
      final int _tmpPage = _cursor.getInt(_cursorIndexOfPage);
      final int _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
      final long _tmpLastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
      final long _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
      final String _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
      // Any non-zero value reads as bookmarked, matching the 1 that __bindFileItem writes.
      final boolean _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
      _result.add(new FileItem(_tmpFilePath, _tmpPage, _tmpPageCount, _tmpLastOpenTime, _tmpCreatedTime, _tmpFileType, _tmpIsBookmark));
    }
    return _result;
  }

  private Flow<List<FileItem>> __observeFileItems(final RoomSQLiteQuery _statement) {
    // Naming "files" makes Room re-run call whenever that table is written, and each run emits a
    // fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFileItems(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of the Flow, so it goes back to the pool only when
      // the Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs one shared UPDATE inside a write transaction, binding _args in order from position 1.
   */
  private Object __executeShared(final SharedSQLiteStatement _shared, final Object[] _args, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = _shared.acquire();
        // Strings are bound as text and every other argument as a long. For updatePage, {page,
        // total, time, path} fill the four ? of "page=?, pageCount=?, last_open_time=? where
        // filePath=?" in that order.
        for (int _i = 0; _i < _args.length; _i++) {
          if (_args[_i] instanceof String) {
            _stmt.bindString(_i + 1, (String) _args[_i]);
          } else {
            _stmt.bindLong(_i + 1, ((Number) _args[_i]).longValue());
          }
        }
        // The outer finally returns the statement to the shared pool even if the update or the
        // transaction throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          _shared.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the whole list in one transaction: if any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row.
   */
  private Object __insert(final EntityInsertionAdapter<FileItem> _adapter, final List<FileItem> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          _adapter.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Builds an IN query with one placeholder per path and binds them from position 1.
   */
  private static RoomSQLiteQuery __acquireWithPaths(final String _prefix, final String _suffix, final List<String> paths) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_prefix);
    final int _inputSize = paths.size();
    // For three paths the SQL becomes "… filePath in (?,?,?)" and the paths are bound at 1, 2 and
    // 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(_suffix);
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : paths) {
      // A null entry is bound as NULL, which matches no row in an IN list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return _statement;
  }

  @Override
  public Flow<List<FileItem>> observeAll() {
    // The open-recently list: files opened at least once, the latest first.
    final String _sql = "select * from files where last_open_time > 0 order by last_open_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __observeFileItems(_statement);
  }

  @Override
  public Object getByPath(final String filePath, final Continuation<? super FileItem> $completion) {
    final String _sql = "select * from files where filePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, filePath);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileItem>() {
      @Override
      @Nullable
      public FileItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FileItem> _items = __readFileItems(_cursor);
          // Only the first row is used; no row gives null.
          return _items.isEmpty() ? null : _items.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByPaths(final List<String> paths, final Continuation<? super List<FileItem>> $completion) {
    // Rows come in the order SQLite returns them, and paths with no row are simply absent from the
    // result.
    final RoomSQLiteQuery _statement = __acquireWithPaths("select * from files where filePath in (", ")", paths);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFileItems(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final FileItem item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFileItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final FileItem item, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfFileItem, Collections.singletonList(item), $completion);
  }

  @Override
  public Object addBookmark(final String filePath, final Continuation<? super Unit> $completion) {
    // Changes only an existing row; a path with no row leaves the table as it is.
    return __executeShared(__preparedStmtOfAddBookmark, new Object[] {filePath}, $completion);
  }

  @Override
  public Integer getIsBookmark(final String filePath) {
    final String _sql = "select is_bookmark from files where filePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, filePath);
    // Unlike the other reads, this one runs on the calling thread, and Room checks that it is not
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Returns the stored 0 or 1, or null when the path has no row or the value is NULL.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getInt(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<FileItem>> observeBookmarks() {
    final String _sql = "select * from files where is_bookmark=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __observeFileItems(_statement);
  }

  @Override
  public Object hasFiles(final Continuation<? super Boolean> $completion) {
    final String _sql = "select exists(select 1 from files)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // exists(...) always yields one row holding 0 or 1.
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FileItem>> observeAddedSince(final long minTime) {
    // minTime is inclusive; a row created exactly at minTime is included.
    final String _sql = "select * from files where created_time >= ? order by created_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, minTime);
    return __observeFileItems(_statement);
  }

  @Override
  public Flow<List<FileItem>> observeByTypeSince(final String type, final long minTime) {
    final String _sql = "select * from files where file_type=? and created_time >= ? order by created_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, type);
    _statement.bindLong(2, minTime);
    return __observeFileItems(_statement);
  }

  @Override
  public Object updatePage(final String path, final int page, final int total, final long time, final Continuation<? super Unit> $completion) {
    // Changes nothing when the path has no row, because this is an UPDATE and not an insert.
    return __executeShared(__preparedStmtOfUpdatePage, new Object[] {page, total, time, path}, $completion);
  }

  @Override
  public Object countAddedSince(final long time, final String type, final Continuation<? super Long> $completion) {
    final String _sql = "select count(*) from files where created_time >= ? and file_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, time);
    _statement.bindString(2, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // count(*) always returns one row; the 0L branch is only a guard for a cursor with no
          // row.
          return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeBookmark(final String path, final Continuation<? super Unit> $completion) {
    return __executeShared(__preparedStmtOfRemoveBookmark, new Object[] {path}, $completion);
  }

  @Override
  public Object updateAll(final List<FileItem> items, final Continuation<? super Unit> $completion) {
    // Runs through the INSERT OR IGNORE adapter.
    return __insert(__insertionAdapterOfFileItem_1, items, $completion);
  }

  @Override
  public Object insertAll(final List<FileItem> items, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfFileItem, items, $completion);
  }

  @Override
  public Object getStoredPaths(final List<String> paths, final Continuation<? super List<String>> $completion) {
    // Reports which of the given paths already have a row, for example to tell which items are new
    // before inserting them.
    final RoomSQLiteQuery _statement = __acquireWithPaths("select filePath from files where filePath in (", ")", paths);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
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
   * Every column is a String, int, long or boolean, so no type converters are needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
