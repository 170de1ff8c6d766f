package app.editor;

import android.content.Context;

import java.util.Map;

/**
 * Handle-based preferences store: {@link #open(android.content.Context, String)} returns an
 * opaque handle that the other methods take.
 */
public interface PrefsStore
{
    /** Open a preferences file, returning an opaque handle for this store. */
    Object open(android.content.Context context, String fileName);

    /** Write a preference value. */
    void put(Object store, String key, String value);

    /** Read a preference value, falling back to {@code defValue}. */
    String get(Object store, String key, String defValue);

    /** Remove a preference. */
    void remove(Object store, String key);

    /** Return all preference values. */
    Map<String, ?> getAll2(Object store);
}
