/*
 * Builds the RemoteViews for the quick-access home-screen widget and hands them to
 * AppWidgetManager. createViews wires five buttons, each to a PendingIntent that opens
 * SplashActivity carrying an action string and the widget id. updateWidget rebuilds those views
 * and applies them to one widget id. Callers go through the shared instance.
 */
package xf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.widget.QuickWidgetProvider;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

public final class QuickWidgetViews {
    public static final QuickWidgetViews instance = new QuickWidgetViews();

    public final PendingIntent buildActionIntent(Context context, int widgetId, int requestOffset, String action, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setAction(action);
        // The action is stored both as the intent's action and as an "action" extra, next to
        // "appWidgetId", for the launched activity to read.
        intent.putExtra("action", action);
        intent.putExtra("appWidgetId", widgetId);

        int flags;
        // From API 23 the PendingIntent is also immutable.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // The request code is offset plus widget id, so widget 5 with offset 1 and widget 6 with
        // offset 0 both give 6. Each button also sets its own action, so such intents still differ
        // and FLAG_UPDATE_CURRENT only replaces extras of a truly matching one.
        return PendingIntent.getActivity(context, requestOffset + widgetId, intent, flags);
    }

    public final RemoteViews createViews(Context context, int widgetId) {
        Intrinsics.checkNotNullParameter(context, "context");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_quick_widget);
        views.setOnClickPendingIntent(
                R.id.flSearch,
                this.buildActionIntent(context, widgetId, 0, QuickWidgetProvider.searchAction, SplashActivity.class)
        );

        views.setOnClickPendingIntent(
                R.id.btn_home,
                this.buildActionIntent(context, widgetId, 1, QuickWidgetProvider.homeAction, SplashActivity.class)
        );

        views.setOnClickPendingIntent(
                R.id.btn_recent,
                this.buildActionIntent(context, widgetId, 2, QuickWidgetProvider.recentAction, SplashActivity.class)
        );

        views.setOnClickPendingIntent(
                R.id.btn_bookmark,
                this.buildActionIntent(context, widgetId, 3, QuickWidgetProvider.bookmarkAction, SplashActivity.class)
        );

        views.setOnClickPendingIntent(
                R.id.btn_tools,
                this.buildActionIntent(context, widgetId, 4, QuickWidgetProvider.toolsAction, SplashActivity.class)
        );
        return views;
    }

    public final void updateWidget(Context context, int widgetId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The views are rebuilt from scratch on every update rather than patched.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, this.createViews(context, widgetId));
    }
}
