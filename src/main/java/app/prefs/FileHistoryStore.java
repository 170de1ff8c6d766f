/*
 * Keeps two lists in a private SharedPreferences file, recently opened documents and bookmarked
 * documents, each stored as a JSON array of path strings, and turns them back into File lists on
 * demand. Both readers parse with Gson through a TypeToken, keep the stored order and skip paths
 * whose file no longer exists. They return an empty list when reading or parsing fails. Clearing
 * wipes the whole preferences file on the RxJava io scheduler. The Companion creates one shared
 * store lazily on first use.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class FileHistoryStore {

    public static final FileHistoryStore.Companion Companion = new FileHistoryStore.Companion(null);
    /**
     * The shared store, set by Companion.ensureInstance on first use.
     */
    public static FileHistoryStore instance;
    /**
     * The preferences file name. The two key fields below hold the same strings that getLastOpened
     * and getBookmarks pass as literals.
     */
    public final String prefsName = "docreader";
    public final String lastOpenKey = "last_open";
    public final String bookmarkKey = "bookmark";

    public FileHistoryStore() {
    }

    public FileHistoryStore(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * Drops entries that are blank or point to a missing file: ["/a.pdf", "", "/gone.pdf"] with
     * only /a.pdf on disk gives [/a.pdf]. Files are added to the result only after the whole array
     * has been scanned, so a failure part-way through returns an empty list, not a partial one.
     */
    public final List<File> getLastOpened() {
        List<File> listOpened = new ArrayList<>();
        SharedPreferences prefs = this.getPrefs();
        if (prefs.contains("last_open")) {
            try {
                String historyJson = prefs.getString("last_open", null);
                Gson gson = new Gson();
                Type historyList = (new FileHistoryStore.HistoryTypeToken()).getType();
                // A stored null string makes Gson return null, which the next lines replace with
                // an empty list. Malformed JSON throws, and the catch below absorbs it.
                List paths = (List) gson.fromJson(historyJson, historyList);
                if (paths == null) {
                    paths = (List) CollectionsKt.emptyList();
                }

                if (!((Collection) paths).isEmpty()) {
                    Collection<String> pathCollection = paths;
                    Collection<File> files = new ArrayList();
                    Iterator iterator = pathCollection.iterator();

                    while (iterator.hasNext()) {
                        String it = (String) iterator.next();
                        File file = null;
                        if (!kotlin.text.StringsKt.isBlank(it)) {
                            File f = new File(it);
                            if (f.exists()) {
                                file = new File(it);
                            }
                        }

                        if (file != null) {
                            files.add(file);
                        }
                    }

                    ((Collection) listOpened).addAll((Collection) files);
                }
            } catch (Exception e) {
                // unreadable history is treated as empty
            }
        }

        return listOpened;
    }

    /**
     * Decodes the same way as getLastOpened but has no blank check. A blank path becomes new
     * File(""), which does not exist, so it is dropped anyway. Here the preferences lookup also
     * sits inside the try, so a failure to get the preferences yields an empty list too.
     */
    public final List<File> getBookmarks() {
        List<File> listBookmark = new ArrayList<>();
        try {
            SharedPreferences prefs = this.getPrefs();
            if (prefs.contains("bookmark")) {
                String bookmarkJson = prefs.getString("bookmark", null);
                Gson gson = new Gson();
                Type bookmarkList = (new FileHistoryStore.BookmarkTypeToken()).getType();
                List parsed = (List) gson.fromJson(bookmarkJson, bookmarkList);

                List paths;
                if (parsed == null) {
                    paths = (List) CollectionsKt.emptyList();
                } else {
                    paths = parsed;
                }
                if (!((Collection) paths).isEmpty()) {
                    Collection<String> pathCollection = paths;
                    Collection<File> files = new ArrayList();
                    Iterator iterator = pathCollection.iterator();

                    while (iterator.hasNext()) {
                        String it = (String) iterator.next();

                        File file = new File(it);
                        if (!file.exists()) {
                            file = null;
                        }

                        if (file != null) {
                            files.add(file);
                        }
                    }

                    ((Collection) listBookmark).addAll((Collection) files);
                }
            }
        } catch (Exception e) {
            // unreadable bookmarks are treated as empty
        }

        return listBookmark;
    }

    public final SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE. The preferences are looked up through MainApp's static
        // context on every call.
        SharedPreferences prefs = MainApp.getContext().getSharedPreferences(this.prefsName, 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "getContext().getSharedPr…ME, Context.MODE_PRIVATE)");
        return prefs;
    }

    /**
     * Removes every key in the preferences file, not only the two read here. apply() writes to
     * disk asynchronously. Returns Unit so it can serve as the Callable body in clearAllAsync.
     */
    public static final kotlin.Unit clearAll(FileHistoryStore store) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        store.getPrefs().edit().clear().apply();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Nothing tells the caller when the clearing has finished. A read made right after this call
     * can therefore still see the old entries.
     */
    public final void clearAllAsync() {
        // The clearing runs on the io scheduler instead of the calling
        // thread.
        io.reactivex.Completable.fromCallable(() -> {
            return clearAll(this);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * The subclass fixes the type argument List<String>, so Gson builds a list of strings and not
     * untyped objects. HistoryTypeToken below works the same way.
     */
    public static final class BookmarkTypeToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
    }

    public static final class HistoryTypeToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
    }

    public static final class Companion {

        /**
         * ensureInstance creates the store on the first call and returns that same object
         * afterwards, so every caller gets one shared store.
         */
        public final FileHistoryStore getInstance() {
            FileHistoryStore store = this.ensureInstance();
            if (store == null) {
                store = new FileHistoryStore(null);
            }

            return store;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final FileHistoryStore ensureInstance() {
            if (instance == null) {
                instance = new FileHistoryStore(null);
            }
            return instance;
        }
    }
}
