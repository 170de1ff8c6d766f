/*
 * Builds the single Room database that holds the files, added_recently and recycler_bin tables and
 * exposes one DAO per table. buildDatabase wires in a DatabaseCallback that shares a reference
 * holder with this method, so an optional hook can receive the finished database when the file is
 * first created.
 */
package com.pelvivik.pdfreader.documentedit.repository.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.recent.FileListSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

public abstract class AppDataBase extends RoomDatabase {
    public static final Companion companion = new Companion(null);

    // Builds the database without a creation hook.
    public static AppDataBase buildDatabase(Context context) {
        return companion.buildDatabase(context, null);
    }

    public abstract AddedRecentlyDao getAddedRecentlyDao();

    public abstract FileDao getFileDao();

    public abstract FileListSource getRecycleBinDao();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The mask bit with value 2 marks onCreate, the second argument, as omitted, so mask 2
         * builds with no hook.
         */
        public static AppDataBase buildDatabase$default(Companion companion, Context context, Function2 onCreate, int mask, Object handler) {
            if ((mask & 2) != 0) {
                onCreate = null;
            }

            return companion.buildDatabase(context, onCreate);
        }

        public final AppDataBase buildDatabase(Context context, Function2<? super Context, ? super AppDataBase, Unit> onCreate) {
            // The callback reads the database from this holder once it has been built.
            Ref.ObjectRef<AppDataBase> databaseRef = new Ref.ObjectRef<>();
            // fallbackToDestructiveMigration drops and recreates the tables when no migration path
            // exists, and allowMainThreadQueries permits DAO calls on the main thread.
            AppDataBase database = (AppDataBase) Room.databaseBuilder(context, AppDataBase.class, "office_document.db").fallbackToDestructiveMigration().allowMainThreadQueries().addCallback(new DatabaseCallback(databaseRef, onCreate, context)).build();
            // If DatabaseCallback.onCreate ran before this assignment, it would find null here and
            // skip the hook.
            databaseRef.element = database;
            return database;
        }
    }
}
