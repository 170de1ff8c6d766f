package app.db.recent;

import androidx.annotation.NonNull;

import h3.c_2;

import k3.g_2;

public final class AddPageColumnsMigration extends c_2 {
    public AddPageColumnsMigration() {
        // Moves the schema from version 1 to version 2.
        super(1, 2);
    }

    @Override
    public void a(@NonNull g_2 database) {
        // NOT NULL needs a DEFAULT here so that existing rows get the value 0.
        database.E("ALTER TABLE `files` ADD COLUMN `page` INTEGER NOT NULL DEFAULT 0");
        database.E("ALTER TABLE `files` ADD COLUMN `pageCount` INTEGER NOT NULL DEFAULT 0");
    }
}
