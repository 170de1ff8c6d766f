/*
 * Schema step from version 2 to 3 that adds four columns to files and three to added_recently, and
 * creates the recycler_bin table. It then rebuilds added_recently so that type becomes a NOT NULL
 * primary key. The statements run in order on one database handle, and the DbMigrationCallback
 * hook runs last.
 */
package app.db.recent;

import androidx.annotation.NonNull;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import migration.DbMigrationCallback;

public final class RecentMigration2To3 extends Migration {

    public RecentMigration2To3() {
        super(2, 3);
    }

    /**
     * Post-migration hook, called by migrate only after every statement has run.
     */
    public final AutoMigrationSpec autoMigrationSpec = new DbMigrationCallback();

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `files` ADD COLUMN `last_open_time` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `files` ADD COLUMN `created_time` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `files` ADD COLUMN `file_type` TEXT NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE `files` ADD COLUMN `is_bookmark` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `added_recently` ADD COLUMN `file_count` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `added_recently` ADD COLUMN `time_tracking_mil` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `added_recently` ADD COLUMN `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recycler_bin` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))");
        // Only type and notifyCount are copied, so the three newer columns start at their default
        // of 0. The copy needs each existing type to be non-null and distinct, because the new
        // column is NOT NULL and the primary key.
        db.execSQL("INSERT INTO `_new_added_recently` (`type`,`notifyCount`) SELECT `type`,`notifyCount` FROM `added_recently`");
        // The old table must be dropped before the rename, because its name stays taken until
        // then.
        db.execSQL("DROP TABLE `added_recently`");
        db.execSQL("ALTER TABLE `_new_added_recently` RENAME TO `added_recently`");
        this.autoMigrationSpec.onPostMigrate(db);
    }
}
