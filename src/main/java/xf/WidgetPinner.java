/*
 * Helps pin the app's widget from inside the app and read widget ids back. requestPin asks the
 * launcher, on Android O and up, to pin a provider and then start a given configuration activity,
 * tagging that intent with screenFrom. The activity can test isOpenedFromScreen, read the new id
 * with getWidgetId and end with finishWithWidgetId. getWidgetIds gathers the ids already placed
 * for several providers.
 */
package xf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class WidgetPinner {
    public static final WidgetPinner instance = new WidgetPinner();

    /**
     * Marker written as EXTRAS_SCREEN_FROM by requestPin and compared by isOpenedFromScreen. It is
     * a mutable static, so both sides use whatever value it holds at the moment of the call.
     */
    public static int screenFrom = 1;

    public final boolean isPinSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public final boolean requestPin(Context context, Class<?> configActivityClas, ComponentName provider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configActivityClas, "configActivityClas");
        Intrinsics.checkNotNullParameter(provider, "provider");
        // Any exception during the request maps to false, so callers get the same false for
        // unsupported devices and for failures.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false;
            } else {
                AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);
                if (manager == null) {
                    return false;
                } else if (!manager.isRequestPinAppWidgetSupported()) {
                    return false;
                } else {
                    Intent intent = new Intent(context, configActivityClas);
                    intent.putExtra("EXTRAS_SCREEN_FROM", screenFrom);
                    // Request code 0 is reused for every call with the same activity class.
                    // One-shot means the callback can fire at most once. Mutable, so the
                    // launcher's callback can add the new widget's id (an immutable one drops it).
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getActivity(\n           …NE_SHOT\n                )");
                    // Here true only means this call returned without throwing; the boolean it
                    // returns is ignored.
                    manager.requestPinAppWidget(provider, null, pendingIntent);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final List<Integer> getWidgetIds(Context context, Class<?>... providerClas) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(providerClas, "providerClas");
        // One list per provider class, flattened in argument order; with no classes the result is
        // an empty list.
        Collection widgetIdLists = new ArrayList<>(providerClas.length);

        for (Class providerClass : providerClas) {
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
            Intrinsics.checkNotNullExpressionValue(appWidgetIds, "getInstance(context)\n   …mponentName(context, it))");
            widgetIdLists.add(ArraysKt.toList(appWidgetIds));
        }

        return CollectionsKt.flatten(widgetIdLists);
    }

    public final void finishWithWidgetId(Activity activity, int widgetId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", widgetId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public final int getWidgetId(Intent intent) {
        // With no intent, or no appWidgetId extra, the id is 0.
        return intent != null ? intent.getIntExtra("appWidgetId", 0) : 0;
    }

    public final boolean isOpenedFromScreen(Intent intent) {
        // The -1 default means an intent without the extra only matches if screenFrom itself is
        // -1.
        return intent != null && intent.getIntExtra("EXTRAS_SCREEN_FROM", -1) == screenFrom;
    }
}
