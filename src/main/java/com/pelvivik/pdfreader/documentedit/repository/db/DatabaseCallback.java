/*
 * Room lifecycle callback that hands the newly created database, together with a Context, to an
 * optional hook. The database comes from a reference holder that AppDataBase.buildDatabase fills
 * after building. The open and destructive-migration events only defer to the base class.
 */
package com.pelvivik.pdfreader.documentedit.repository.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class DatabaseCallback extends RoomDatabase.Callback {
    public final Context context;
    public final Function2<Context, AppDataBase, Unit> onCreate;
    /**
     * This holder is shared with buildDatabase, and its element stays null until the build
     * returns.
     */
    public final Ref.ObjectRef<AppDataBase> databaseRef;

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        AppDataBase database = this.databaseRef.element;
        // The hook is skipped when the database has not yet been stored in the holder or when no
        // hook was given. Because Room calls onCreate only when it creates the file, the hook runs
        // at most once for each new database file.
        if (database != null) {
            Function2<Context, AppDataBase, Unit> callback = this.onCreate;
            Context appContext = this.context;
            if (callback != null) {
                callback.invoke(appContext, database);
            }
        }

    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);

    }

    @Override
    public void onDestructiveMigration(SupportSQLiteDatabase db) {
        super.onDestructiveMigration(db);
    }

    public DatabaseCallback(Ref.ObjectRef<AppDataBase> databaseRef, Function2<? super Context, ? super AppDataBase, Unit> onCreate, Context context) {
        super();
        this.databaseRef = databaseRef;
        // The cast narrows the wildcard hook type so it can be invoked with a Context and an
        // AppDataBase.
        this.onCreate = (Function2<Context, AppDataBase, Unit>) onCreate;
        this.context = context;
    }
}
