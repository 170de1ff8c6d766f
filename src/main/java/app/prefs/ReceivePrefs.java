/*
 * Stores and reads the app's small persistent settings, counters and timestamps in one private
 * SharedPreferences file, through static getters and setters keyed by string constants. Every
 * write goes through apply(), so the in-memory value changes at once and the disk write happens
 * later. Several methods read, modify and write counters: per-type and total opened documents, a
 * development-tools count tied to its last-used time, a limit on showing a guide, and an ad
 * counter. When the ad counter reaches a remotely configured threshold, it sets process-wide
 * static flags and notifies a listener.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import callback.AdListener;

import model.RecentDocument;

import app.config.RemoteConfigHelper;

public class ReceivePrefs {
    /**
     * Name of the single preferences file that holds every key below; renaming it leaves all
     * stored values behind under the old name.
     */
    private static final String CLASS_NAME = "receive_shared_pre";

    //NOTIFICATION
    private static final String IS_NOTIFICATION_CHANNEL_CREATED = "IS_NOTIFICATION_CHANNEL_CREATED";
    private static final String LAST_PUSH_REGULAR_NOTI_WHEN_SCREEN_ON = "LAST_PUSH_REGULAR_NOTI_WHEN_SCREEN_ON";
    private static final String ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";


    //QUICK WIDGET
    private static final String QUICK_WIDGET_LAST_TIME = "QUICK_WIDGET_LAST_TIME";
    private static final String QUICK_WIDGET_SHOW_COUNT = "QUICK_WIDGET_SHOW_COUNT";
    private static final String QUICK_WIDGET_ID = "QUICK_WIDGET_ID";
    private static final String ENABLE_DOCUMENT_OBSERVATION = "ENABLE_DOCUMENT_OBSERVATION";
    private static final String SKIP_START_DOCUMENTS_OBSERVATION = "SKIP_START_DOCUMENTS_OBSERVATION";
    private static final String RECENT_DOCUMENT = "RECENT_DOCUMENT ";


    //QUICK TOOLS
    public static final String COUNT_OPEN_DOCUMENT = "COUNT_OPEN_DOCUMENT_%s";
    public static final String TOTAL_OPEN_DOCUMENT = "TOTAL_OPEN_DOCUMENT";
    private static final String DEVELOPMENT_TOOLS_COUNT = "DEVELOPMENT_TOOLS_COUNT";
    private static final String DEVELOPMENT_TOOLS_LAST_USED = "DEVELOPMENT_TOOLS_LAST_USED";


    //DEFAULT APP
    private static final String IS_REQUESTED_AUTO_START_PERMISSION = "IS_REQUESTED_AUTO_START_PERMISSION";

    //ASK USE APP
    private static final String SET_TIME_USE_APP = "SET_TIME_USE_APP";

    //RATE
    private static final String SET_LAST_TIME_SHOW_RATE = "SET_LAST_TIME_SHOW_RATE";
    private static final String SET_RATE_STAR = "SET_RATE_STAR";
    private static final String SET_RATE_VERSION = "SET_RATE_VERSION";
    private static final String SET_TIME_RATE_CURRENT = "SET_TIME_RATE_CURRENT";

    //PERMISSION
    private static final String CHECK_PERMISSION = "CHECK_PERMISSION";

    //FIRST LANGUAGE POPUP
    private static final String SHOW_FIRST_LANGUAGE_POPUP = "SHOW_FIRST_LANGUAGE_POPUP";
    private static final String ASK_DEFAULT_APP_IN_HOME = "ASK_DEFAULT_APP_IN_HOME";
    private static final String LAST_ASK_DEFAULT_APP = "LAST_ASK_DEFAULT_APP";
    private static final String LAST_LAUNCH_TIME = "LAST_LAUNCH_TIME";

    public static void setLastLaunchTime(Context context, long time) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(LAST_LAUNCH_TIME, time).apply();
    }

    public static void setQuickWidgetLastTime(Context context, long time) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(QUICK_WIDGET_LAST_TIME, time).apply();
    }

    public static void setShowFirstLanguagePopup(Context context, boolean isShowFirst) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_FIRST_LANGUAGE_POPUP, isShowFirst).apply();
    }

    /**
     * Stores the current wall-clock time instead of taking a parameter; getLastTimeShowRate
     * returns 0 until this has run once.
     */
    public static void setLastTimeShowRate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(SET_LAST_TIME_SHOW_RATE, System.currentTimeMillis()).apply();
    }

    public static void setLastPushRegularNotiWhenScreenOn(Context context, long time) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(LAST_PUSH_REGULAR_NOTI_WHEN_SCREEN_ON, time).apply();
    }

    public static void setCheckPermission(Context context, boolean isCheckPermission) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(CHECK_PERMISSION, isCheckPermission).apply();
    }

    public static void setAskDefaultAppInHome(Context context) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ASK_DEFAULT_APP_IN_HOME, true).apply();
    }

    public static void setLastAskDefaultApp(Context context) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(LAST_ASK_DEFAULT_APP, System.currentTimeMillis()).apply();
    }

    public static void setNotificationChannelCreated(Context context) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_NOTIFICATION_CHANNEL_CREATED, true).apply();
    }

    public static void setTimeRateCurrent(Context context, long time) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(SET_TIME_RATE_CURRENT, time).apply();
    }

    /**
     * Removing the key, rather than storing an empty set, is what makes hasQuickWidgetId return
     * false.
     */
    public static void clearQuickWidgetId(Context context) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().remove(QUICK_WIDGET_ID).apply();
    }

    /**
     * An empty set goes to clearQuickWidgetId so the key becomes absent; a non-empty set is stored
     * as given.
     */
    public static void setQuickWidgetIds(Context context, Set<String> widgetIds) {
        if (widgetIds.isEmpty()) {
            clearQuickWidgetId(context);
        } else {
            context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putStringSet(QUICK_WIDGET_ID, widgetIds).apply();
        }
    }

    /**
     * The star value and the fixed version 45 are written in one editor, so both are applied
     * together and getRateVersion stops returning -1.
     */
    public static void setRateStar(Context context, int a) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(SET_RATE_STAR, a)
                .putInt(SET_RATE_VERSION, 45)
                .apply();
    }

    public static void setRateVersion(Context context, int version) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putInt(SET_RATE_VERSION, version).apply();
    }

    /**
     * A null document is stored as an empty string, the same value getRecentDocument falls back to
     * when nothing was saved.
     */
    public static void setRecentDocument(Context context, RecentDocument recentDocument) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit()
                .putString(RECENT_DOCUMENT, recentDocument != null ? recentDocument.toString() : "")
                .apply();
    }

    public static void setRequestedAutoStartPermission(Context context, boolean isRequested) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_REQUESTED_AUTO_START_PERMISSION, isRequested).apply();
    }

    public static void setEnableDocumentObservation(Context context, boolean isEnable) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ENABLE_DOCUMENT_OBSERVATION, isEnable).apply();
    }

    public static void setSkipStartDocumentsObservation(Context context, boolean isEnable) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(SKIP_START_DOCUMENTS_OBSERVATION, isEnable).apply();
    }

    public static void setTimeUseApp(Context context, long time) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putLong(SET_TIME_USE_APP, time).apply();
    }

    public static void setEnableNotification(Context context, boolean isEnable) {
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ENABLE_NOTIFICATION, isEnable).apply();
    }

    public static long getQuickWidgetLastTime(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getLong(QUICK_WIDGET_LAST_TIME, 0);
    }

    /**
     * Increments the counter for one document type and returns its new value; the first call for a
     * type returns 1.
     */
    public static int incrementOpenDocumentCount(Context context, String type) {
        String key = String.format(COUNT_OPEN_DOCUMENT, type);
        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);

        int i = preferences.getInt(key, 0);
        // Wraps before overflow: a stored Integer.MAX_VALUE - 1 makes i + 1 equal MAX_VALUE, so i
        // becomes 0 and the method stores and returns 1.
        if (i + 1 >= Integer.MAX_VALUE) {
            i = 0;
        }
        i++;

        preferences.edit().putInt(key, i).apply();

        //increment total open document

        incrementTotalOpenDocument(context);

        return i;
    }

    /**
     * Returns the stored count only when the last-used time and the current time format to the
     * same key; otherwise it reports 0 without writing anything.
     */
    public static int getDevelopmentToolsCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        Calendar lastCal = getDevelopmentToolsLastUsed(context);
        // Both times go through the same formatDate call with an empty second argument, and only
        // the equality of the two strings decides whether the stored count still applies.
        String lastDateKey = DisposableUtils.formatDate(lastCal.getTimeInMillis(), "");
        String currentDateKey = DisposableUtils.formatDate(System.currentTimeMillis(), "");

        int count = prefs.getInt(DEVELOPMENT_TOOLS_COUNT, 0);

        // For example, a stored count of 5 with differing keys yields 0, and
        // incrementDevelopmentToolsCount then stores 1.
        if (!lastDateKey.equalsIgnoreCase(currentDateKey)) {
            count = 0;
        }
        return count;
    }

    public static void incrementDevelopmentToolsCount(Context context) {
        // Builds on getDevelopmentToolsCount, so a changed key restarts the count at 1; the count
        // and the new last-used time are written in one edit.
        int devopementToolsCount = getDevelopmentToolsCount(context) + 1;
        context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(DEVELOPMENT_TOOLS_COUNT, devopementToolsCount)
                .putLong(DEVELOPMENT_TOOLS_LAST_USED, System.currentTimeMillis())
                .apply();
    }

    public static void incrementQuickWidgetShowCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        // Unlike the document counters, this one has no wrap before Integer.MAX_VALUE.
        int count = preferences.getInt(QUICK_WIDGET_SHOW_COUNT, 0) + 1;
        preferences.edit().putInt(QUICK_WIDGET_SHOW_COUNT, count).apply();
    }

    public static Calendar getDevelopmentToolsLastUsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        // With nothing stored, the Calendar is set to epoch millisecond 0.
        cal.setTimeInMillis(prefs.getLong(DEVELOPMENT_TOOLS_LAST_USED, 0));
        return cal;
    }

    public static long getLastPushRegularNotiWhenScreenOn(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getLong(LAST_PUSH_REGULAR_NOTI_WHEN_SCREEN_ON, 0);
    }

    public static long getLastTimeShowRate(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getLong(SET_LAST_TIME_SHOW_RATE, 0);
    }

    public static int getQuickWidgetShowCount(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getInt(QUICK_WIDGET_SHOW_COUNT, 0);
    }

    public static int getRateStar(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getInt(SET_RATE_STAR, 0);
    }

    public static int getRateVersion(Context context) {
        // -1 means that no rate version has been stored yet.
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getInt(SET_RATE_VERSION, -1);
    }

    public static RecentDocument getRecentDocument(Context context) {
        return RecentDocument.parse(context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getString(RECENT_DOCUMENT, ""));
    }

    /**
     * Reads the value kept by incrementTotalOpenDocument as a boxed Long, which is 0 if it has
     * never been incremented.
     */
    public static Long getTotalOpenDocument(Context activity) {

        SharedPreferences preferences = activity.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);

        return preferences.getLong(TOTAL_OPEN_DOCUMENT, 0L);
    }

    public static void incrementTotalOpenDocument(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);

        Long i = preferences.getLong(TOTAL_OPEN_DOCUMENT, 0);

        // A stored Long.MAX_VALUE wraps to 0 here, so the next stored value is 1 rather than a
        // negative number.
        if (i==Long.MAX_VALUE){
            i=0L;
        }

        preferences.edit().putLong(TOTAL_OPEN_DOCUMENT, i + 1).apply();
    }

    public static boolean hasQuickWidgetId(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).contains(QUICK_WIDGET_ID);
    }

    //region guide

    /**
     * Counts the calls in hasShowGuideEditDocument, stopping at 4,
     * and returns true for the first three calls.
     */
    public static boolean shouldShowGuideEditDocument(Context context) {
        // The counter lives under the literal key hasShowGuideEditDocument, not under one of the
        // constant fields.
        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);

        Integer times = preferences.getInt("hasShowGuideEditDocument", 0);
        // Writes stop once the counter reaches 4, so after the fourth call the stored value stays
        // at 4 and the method keeps returning false.
        if (times + 1 <= 4) {
            preferences.edit().putInt("hasShowGuideEditDocument", times + 1).apply();
        }

        return (times + 1) <= 3;
    }

    //endregion

    public static boolean isEnableDocumentObservation(Context context) {
        // Defaults to true, so observation is on until it is explicitly disabled;
        // isEnableNotification uses the same default.
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(ENABLE_DOCUMENT_OBSERVATION, true);
    }

    public static boolean isNotificationChannelCreated(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(IS_NOTIFICATION_CHANNEL_CREATED, false);
    }

    public static boolean isRequestedAutoStartPermission(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(IS_REQUESTED_AUTO_START_PERMISSION, false);
    }

    public static boolean isShowFirstLanguagePopup(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_FIRST_LANGUAGE_POPUP, false);
    }

    /**
     * Key of the persisted ad counter; the three static fields below exist only in memory and
     * start over with the process.
     */
    private static final String TIRED_SHOW_AD_COUNT = "TIRED_SHOW_AD_COUNT";
    /**
     * Set by incrementTiredShowAdCount when the threshold is hit and cleared by consumeAdFlag.
     */
    public static boolean adTriggered = false;
    /**
     * Once true, the threshold check is skipped for the rest of the process, so the stored counter
     * keeps rising without triggering again.
     */
    public static boolean adShownOnce  = false;
    /**
     * Optional callback run synchronously on the thread that reaches the threshold; null means
     * nobody is notified.
     */
    public static AdListener adListener;

    public static void incrementTiredShowAdCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        int count = preferences.getInt(TIRED_SHOW_AD_COUNT, 0) + 1;  // Increment the count
        SharedPreferences.Editor editor = preferences.edit();

        if (!adShownOnce) {
            // The threshold comes from remote config with a default of 3, and it is fetched only
            // while no trigger has happened in this process.
            Integer tried_show_ad_times = RemoteConfigHelper.getConfigValue("tired_show_ad_times", 3, Integer.class);
            // With a threshold of 3, the stored count goes 1, then 2, and the third call resets it
            // to 0, sets both flags and calls the listener before the write.
            if (count >= tried_show_ad_times) {
                count = 0;
                adTriggered = true;
                adShownOnce = true;
                if (adListener != null) {
                    adListener.onAdTriggered();
                }
            }
        }

        // The write runs in every branch, so the counter is persisted even when nothing triggers.
        editor.putInt(TIRED_SHOW_AD_COUNT, count).apply();
    }

    /**
     * Reads and clears the flag, so each trigger is reported as true only once; later calls return
     * false until another trigger sets it.
     */
    public static boolean consumeAdFlag() {
        boolean val = adTriggered;
        adTriggered = false;
        return val;
    }




    public static boolean isSkipStartDocumentsObservation(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(SKIP_START_DOCUMENTS_OBSERVATION, false);
    }

    public static Set<String> getQuickWidgetIds(Context context) {
        // When the key is absent, a new empty HashSet is returned instead of null.
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getStringSet(QUICK_WIDGET_ID, new HashSet<>());
    }

    public static boolean isAskDefaultAppInHome(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(ASK_DEFAULT_APP_IN_HOME, false);
    }

    public static boolean isEnableNotification(Context context) {
        return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE).getBoolean(ENABLE_NOTIFICATION, true);
    }
}
