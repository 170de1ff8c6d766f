/*
 * Supplies the concrete Room database: it opens SQLite at schema version 3, creates the three
 * tables on a fresh file, and on each open checks that every existing table matches the expected
 * column layout. Open, create and destructive-migration events are forwarded to the registered
 * callbacks, which include DatabaseCallback. An InvalidationTracker over the three tables lets DAO
 * streams follow writes. Each DAO getter builds its implementation lazily, once per database
 * instance, under a lock on this object.
 */
package com.pelvivik.pdfreader.documentedit.repository.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.recent.AddPageColumnsMigration;
import app.db.recent.FileDaoImpl;
import app.db.recent.FileListSource;
import app.db.recent.RecentAddedDao_Impl;
import app.db.recent.RecentMigration2To3;
import app.db.recent.RecycleBinDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // volatile makes the unlocked first read in the getters below see a DAO only after it is fully
  // constructed.
  public volatile FileDao _fileDao;

  public volatile AddedRecentlyDao _addedRecentlyDao;

  public volatile FileListSource _recycleBinDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 3 is the schema version. The first hash passed at the end is the same string that
    // createAllTables writes into room_master_table, so a freshly created file passes the identity
    // check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // filePath is the primary key, and every other column has a DEFAULT that must match the
        // defaults listed in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, `last_open_time` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER NOT NULL DEFAULT 0, `file_type` TEXT NOT NULL DEFAULT '', `is_bookmark` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))");
        // notifyCount has no DEFAULT, which is why its expected default below is null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recycler_bin` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id 42 is fixed, so INSERT OR REPLACE keeps exactly one identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cea77574322bca35d9a5e9f56c4120f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This is reached when fallbackToDestructiveMigration discards the old schema. Callbacks
        // hear onDestructiveMigration only after all three tables are dropped.
        db.execSQL("DROP TABLE IF EXISTS `files`");
        db.execSQL("DROP TABLE IF EXISTS `added_recently`");
        db.execSQL("DROP TABLE IF EXISTS `recycler_bin`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // This runs only when the file is first created, and through DatabaseCallback.onCreate it
        // triggers the optional hook from AppDataBase.buildDatabase.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database handle and the invalidation tracker are set up before callbacks run, so any
        // query a callback issues sees a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column lists name, type, not-null, primary-key position (1 for filePath, 0 for
        // columns outside the key) and default text. The defaults are compared as SQL text, so
        // "''" matches DEFAULT '' in the DDL.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(7);
        _columnsFiles.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("page", new TableInfo.Column("page", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("last_open_time", new TableInfo.Column("last_open_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(db, "files");
        // A mismatch returns an invalid result and stops validation, so later tables are not
        // checked and Room refuses to open the database.
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "files(com.pelvivik.pdfreader.documentedit.model.FileItem).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsAddedRecently = new HashMap<String, TableInfo.Column>(5);
        _columnsAddedRecently.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // A null default here must match the missing DEFAULT for notifyCount in createAllTables,
        // or validation fails.
        _columnsAddedRecently.put("notifyCount", new TableInfo.Column("notifyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("file_count", new TableInfo.Column("file_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("time_tracking_mil", new TableInfo.Column("time_tracking_mil", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("last_read_recent_add_view_time_mil", new TableInfo.Column("last_read_recent_add_view_time_mil", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddedRecently = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddedRecently = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddedRecently = new TableInfo("added_recently", _columnsAddedRecently, _foreignKeysAddedRecently, _indicesAddedRecently);
        final TableInfo _existingAddedRecently = TableInfo.read(db, "added_recently");
        if (!_infoAddedRecently.equals(_existingAddedRecently)) {
          return new RoomOpenHelper.ValidationResult(false, "added_recently(com.pelvivik.pdfreader.documentedit.model.AddedFiles).\n"
                  + " Expected:\n" + _infoAddedRecently + "\n"
                  + " Found:\n" + _existingAddedRecently);
        }
        final HashMap<String, TableInfo.Column> _columnsRecyclerBin = new HashMap<String, TableInfo.Column>(4);
        // None of the recycler_bin columns have defaults, matching its CREATE TABLE.
        _columnsRecyclerBin.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("saved_recycle_path", new TableInfo.Column("saved_recycle_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("deleted_date", new TableInfo.Column("deleted_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecyclerBin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecyclerBin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecyclerBin = new TableInfo("recycler_bin", _columnsRecyclerBin, _foreignKeysRecyclerBin, _indicesRecyclerBin);
        final TableInfo _existingRecyclerBin = TableInfo.read(db, "recycler_bin");
        if (!_infoRecyclerBin.equals(_existingRecyclerBin)) {
          return new RoomOpenHelper.ValidationResult(false, "recycler_bin(com.pelvivik.pdfreader.documentedit.model.RecycleBinItem).\n"
                  + " Expected:\n" + _infoRecyclerBin + "\n"
                  + " Found:\n" + _existingRecyclerBin);
        }
        // This is reached only when all three tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2cea77574322bca35d9a5e9f56c4120f", "bd3df34fc27a894a3ec0b92f6641e6cf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from config opens the file named in config and routes its lifecycle through
    // _openCallback above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches just the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "files","added_recently","recycler_bin");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so if any of them throws, endTransaction rolls
      // all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `added_recently`");
      _db.execSQL("DELETE FROM `recycler_bin`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed first. VACUUM runs only when no outer transaction is
      // still open, since SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AddedRecentlyDao.class, RecentAddedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileListSource.class, RecycleBinDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room chooses among these migrations by their start and end versions to bring an older file
    // up to version 3. Where no chain of migrations fits, the destructive fallback drops and
    // recreates the tables instead.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AddPageColumnsMigration());
    _autoMigrations.add(new RecentMigration2To3());
    return _autoMigrations;
  }

  @Override
  public FileDao getFileDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the null check
    // inside the lock stops two threads from each creating an instance.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDaoImpl(this);
        }
        return _fileDao;
      }
    }
  }

  @Override
  public AddedRecentlyDao getAddedRecentlyDao() {
    if (_addedRecentlyDao != null) {
      return _addedRecentlyDao;
    } else {
      synchronized(this) {
        if(_addedRecentlyDao == null) {
          _addedRecentlyDao = new RecentAddedDao_Impl(this);
        }
        return _addedRecentlyDao;
      }
    }
  }

  @Override
  public FileListSource getRecycleBinDao() {
    if (_recycleBinDao != null) {
      return _recycleBinDao;
    } else {
      synchronized(this) {
        if(_recycleBinDao == null) {
          _recycleBinDao = new RecycleBinDao_Impl(this);
        }
        return _recycleBinDao;
      }
    }
  }
}
