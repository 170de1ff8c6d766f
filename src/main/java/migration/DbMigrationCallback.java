/*
 * Room auto-migration hook that runs after the schema change: it empties added_recently, then
 * copies bookmarks, recently opened files and recycle-bin items from the older preference-based
 * stores into the files and recycler_bin tables. All the copies run in one transaction, and both
 * old stores are cleared afterwards whatever the outcome.
 */
package migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.artifex.sonui.MainApp;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;

import androidx.room.migration.AutoMigrationSpec;

import java.io.File;
import java.util.Iterator;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.prefs.FileHistoryStore;
import app.prefs.FileUtils;

import app.document.model.FileItem2;

public final class DbMigrationCallback implements AutoMigrationSpec {
    @Override // AutoMigrationSpec
    public void onPostMigrate(SupportSQLiteDatabase db) {
        // Runs ahead of db.beginTransaction() and the try block, so a failure in the inserts below does not undo
        // it.
        db.execSQL("delete from added_recently");
        AutoMigrationSpec.super.onPostMigrate(db);
        db.beginTransaction();
        try {
            // The app-wide context is used to classify each file's icon type and to read the
            // recycle-bin store.
            Context appContext = MainApp.h();
            insertBookmarks(appContext, db);
            insertRecents(appContext, db);
            insertRecycleBin(appContext, db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            // Runs after commit and after rollback alike, so a failed copy still leaves the old
            // stores emptied.
            FileHistoryStore.Companion.getInstance().clearAllAsync();
            RecycleBinRepository.INSTANCE.clearPreferences();
        }
    }

    public final void insertBookmarks(Context context, SupportSQLiteDatabase db) {
        Iterator it = FileHistoryStore.Companion.getInstance().getBookmarks().iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            FileIconType fileIconType = FileUtils.getFileIconType(context, (File) file);
            // A row the old database already holds is updated, so it keeps its saved page; only
            // a path it lacks is inserted.
            if (markRow(db, file, fileIconType, "is_bookmark", 1L) == 0)
            db.execSQL("INSERT OR REPLACE INTO files (filePath, file_type, is_bookmark)\nVALUES (?, ?, 1)", new String[]{file.getAbsolutePath(), fileIconType.name()});
        }
    }

    public final void insertRecents(Context context, SupportSQLiteDatabase db) {
        // Timestamps start at now and drop by 10 ms for each file, which keeps the store's order
        // when rows are sorted by last_open_time. With now = 1000, the first three files get 1000,
        // 990 and 980.
        long currentTimeMillis = System.currentTimeMillis();
        Iterator it = FileHistoryStore.Companion.getInstance().getLastOpened().iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            FileIconType fileIconType = FileUtils.getFileIconType(context, (File) file);
            // As for bookmarks: an existing row (saved page, bookmark) is updated, not replaced.
            if (markRow(db, file, fileIconType, "last_open_time", currentTimeMillis) == 0)
            db.execSQL("INSERT OR REPLACE INTO files (filePath, file_type, last_open_time)\nVALUES (?, ?, ?)", new Object[]{file.getAbsolutePath(), fileIconType.name(), Long.valueOf(currentTimeMillis)});
            currentTimeMillis -= 10;
        }
    }

    // Sets one column and the type on the row of the file; returns the number of rows changed.
    private static int markRow(SupportSQLiteDatabase db, File file, FileIconType type, String column, long value) {
        ContentValues values = new ContentValues();
        values.put("file_type", type.name());
        values.put(column, value);
        // CONFLICT_NONE adds no conflict clause. A path that matches no row returns 0, which makes
        // the caller insert instead.
        return db.update("files", SQLiteDatabase.CONFLICT_NONE, values, "filePath = ?", new Object[]{file.getAbsolutePath()});
    }

    public final void insertRecycleBin(Context context, SupportSQLiteDatabase db) {
        Iterator it = RecycleBinRepository.INSTANCE.getRecycleBinItems(context).iterator();
        while (it.hasNext()) {
            FileItem2 fileItem2 = (FileItem2) it.next();
            // With INSERT OR REPLACE, a row that clashes with a uniqueness constraint of
            // recycler_bin is replaced, so a later item in the list wins over an earlier one.
            db.execSQL("INSERT OR REPLACE INTO recycler_bin (filePath, saved_recycle_path, deleted_date, is_bookmark)\nVALUES (?, ?, ?, ?)", new Object[]{fileItem2.getFilePath(), fileItem2.getSavedRecyclePath(), fileItem2.getDeletedDate(), fileItem2.isBookmark()});
        }
    }
}
