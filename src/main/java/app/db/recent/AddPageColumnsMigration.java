/*
 * Schema step from version 1 to 2 that adds the integer columns page and pageCount to the files
 * table; existing rows get 0 because both columns are NOT NULL DEFAULT 0.
 */
package app.db.recent;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AddPageColumnsMigration extends Migration {
    public AddPageColumnsMigration() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `files` ADD COLUMN `page` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `files` ADD COLUMN `pageCount` INTEGER NOT NULL DEFAULT 0");
    }
}
