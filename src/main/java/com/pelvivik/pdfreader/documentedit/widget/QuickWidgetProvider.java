/*
 * Keeps the quick widget's views current and its ids recorded. onUpdate redraws every listed id
 * through QuickWidgetViews, which is the same call ConfigQuickWidgetActivity makes on placement.
 * onDeleted removes the deleted ids from the set in ReceivePrefs. The action strings name the
 * intents the widget's buttons send; each is a public static field.
 */
package com.pelvivik.pdfreader.documentedit.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import app.prefs.ReceivePrefs;
import xf.QuickWidgetViews;

/**
 * Home-screen quick widget: a search field and four buttons (home, recent, bookmarks, tools). Each
 * opens the app through the splash with one of the actions below, which the main screen reads.
 */
public class QuickWidgetProvider extends AppWidgetProvider {
    public static String searchAction = "com.pelvivik.pdfreader.documenteditor.widget.SEARCH";
    public static String homeAction = "com.pelvivik.pdfreader.documenteditor.widget.HOME";
    public static String recentAction = "com.pelvivik.pdfreader.documenteditor.widget.RECENT";
    public static String bookmarkAction = "com.pelvivik.pdfreader.documenteditor.widget.BOOKMARK";
    public static String toolsAction = "com.pelvivik.pdfreader.documenteditor.widget.TOOLS";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is drawn on its own; an empty array does nothing.
        for (int widgetId : appWidgetIds) {
            QuickWidgetViews.instance.updateWidget(context, widgetId);
        }
    }

    /** Removed widgets are forgotten, so the app may offer the widget again once none is left. */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The stored set is copied before ids are removed and is written back as a whole; ids that
        // are not stored are ignored.
        Set<String> ids = new HashSet<>(ReceivePrefs.getQuickWidgetIds(context));
        for (int widgetId : appWidgetIds) {
            ids.remove(String.valueOf(widgetId));
        }
        ReceivePrefs.setQuickWidgetIds(context, ids);
    }
}
