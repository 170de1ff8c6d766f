/*
 * Keeps a key-to-document map in a private SharedPreferences file, one string entry per document
 * holding its serialized DocumentSource. The single instance is built by initialize from the
 * application context and returned by getInstance. find, remove and getEntries read or write that
 * file. newId makes random UUID keys for local copies.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import app.editor.DocumentSource;

/**
 * The documents the editor has opened, each kept under a key (the document's remote id or path)
 * as its serialized DocumentSource, in the app's preferences. initialize() must run once before
 * getInstance() is used.
 */
public final class DocumentRegistry {

    private static final String PREFS_NAME = "document_registry";

    /**
     * Null until initialize runs; getInstance returns it as it is.
     */
    private static DocumentRegistry instance;

    private final SharedPreferences prefs;

    /** One registered document: its key and its source. */
    public static class Entry {
        public final String key;
        public final DocumentSource source;

        public Entry(String key, DocumentSource source) {
            this.key = key;
            this.source = source;
        }
    }

    private DocumentRegistry(Context context) {
        // The application context is used, so the registry does not keep the calling activity
        // alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A second call is ignored, so the first context's preferences stay in use.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null)
            instance = new DocumentRegistry(context);
    }

    public static synchronized DocumentRegistry getInstance() {
        return instance;
    }

    /** A new id for a local copy of a document. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** The source registered under key, or null. */
    public DocumentSource find(String key) {
        if (key == null)
            return null;
        // getString returns null for an absent key, and that null is passed to deserialize.
        return DocumentSource.deserialize(prefs.getString(key, null));
    }

    public void remove(String key) {
        // A null key is ignored.
        if (key == null)
            return;
        // apply writes to disk asynchronously; the in-memory preferences change at once.
        prefs.edit().remove(key).apply();
    }

    /** Every registered document; an entry whose record cannot be read has a null source. */
    public ArrayList<Entry> getEntries() {
        ArrayList<Entry> entries = new ArrayList<>();
        // Every key in the file counts as a document. A value stored as any type other than a
        // string becomes an entry with a null source.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object value = e.getValue();
            DocumentSource source = value instanceof String ? DocumentSource.deserialize((String) value) : null;
            entries.add(new Entry(e.getKey(), source));
        }
        return entries;
    }
}
