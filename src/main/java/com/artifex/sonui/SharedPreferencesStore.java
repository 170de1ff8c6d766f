/*
 * Implements PrefsStore on Android SharedPreferences. open returns the named private preferences
 * file as an opaque Object handle, and every other method casts that handle back to
 * SharedPreferences, so it must come from open. Writes use commit, which finishes before the
 * method returns.
 */
package com.artifex.sonui;

import android.content.Context;
import android.content.SharedPreferences;

import app.editor.PrefsStore;

import java.util.Map;

public class SharedPreferencesStore implements PrefsStore
{
    public Object open(Context context, String id)
    {
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public void put(Object o, String key, String val)
    {
        SharedPreferences prefs = (SharedPreferences)o;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        // commit writes synchronously and blocks the caller. Its success result is ignored.
        editor.commit();
    }

    public void remove(Object o, String key)
    {
        SharedPreferences prefs = (SharedPreferences)o;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public Map<String, ?> getAll2(Object o)
    {
        SharedPreferences prefs = (SharedPreferences)o;
        return prefs.getAll();
    }

    public String get(Object o, String key, String defVal)
    {
        SharedPreferences prefs = (SharedPreferences)o;
        // Returns defVal when the key is missing. SharedPreferences throws ClassCastException if
        // the stored value is not a String.
        return prefs.getString(key, defVal);
    }

}
