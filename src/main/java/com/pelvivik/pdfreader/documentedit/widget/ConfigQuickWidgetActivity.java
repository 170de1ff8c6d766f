/*
 * Handles a freshly placed quick widget. It reads the widget id from the launching intent through
 * WidgetPinner and fills the widget's views. It then adds the id to the stored set of quick-widget
 * ids and finishes through WidgetPinner with that id. An id of 0 finishes as canceled.
 */
package com.pelvivik.pdfreader.documentedit.widget;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import app.prefs.ReceivePrefs;
import xf.QuickWidgetViews;
import xf.WidgetPinner;

/**
 * Runs when a quick widget has been placed (the widget's configuration step, or the callback of
 * the app's pin request): fills the widget, records its id and hands the id back.
 */
public class ConfigQuickWidgetActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widgetId = WidgetPinner.instance.getWidgetId(getIntent());
        // 0 is AppWidgetManager's invalid id, so there is no widget to set up.
        if (widgetId == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        QuickWidgetViews.instance.updateWidget(this, widgetId);
        // A fresh set is built, so the set read from the preferences is not changed in place.
        Set<String> ids = new HashSet<>(ReceivePrefs.getQuickWidgetIds(this));
        ids.add(String.valueOf(widgetId));
        ReceivePrefs.setQuickWidgetIds(this, ids);
        // Done last, after the widget is filled and recorded.
        WidgetPinner.instance.finishWithWidgetId(this, widgetId);
    }
}
