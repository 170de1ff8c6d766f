/*
 * Drives the quick widget end to end under Robolectric with a shadow AppWidgetManager. Widgets
 * reach the provider in two ways: pinned from AddWidgetDialog, or created directly on the shadow.
 * The tests then check the ConfigQuickWidgetActivity result, the widget ids stored in
 * ReceivePrefs, and the path from each button through SplashActivity to the right MainActivity
 * tab. Time moves only through the main looper idling in idle and nextStarted.
 */
package com.pelvivik.pdfreader.documentedit.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import app.dialog3.AddWidgetDialog;
import app.documents.ui.BookmarkFragment;
import app.documents.ui.FileListFragment;
import app.documents.ui.RecentFragment;
import app.documents.ui.ToolsFragment;
import app.prefs.ReceivePrefs;

@RunWith(RobolectricTestRunner.class)
public class QuickWidgetTest {
    private Application app;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;
    /**
     * The order matters: index i here matches actions, tabs and menus in
     * eachButtonOpensTheAppThroughTheSplashOnItsTab, and index 0 (search) is the only one expected
     * to show the search view.
     */
    private final int[] buttons = {R.id.flSearch, R.id.btn_home, R.id.btn_recent, R.id.btn_bookmark, R.id.btn_tools};

    @Before
    public void languageChosen() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        widgets = Shadows.shadowOf(manager);
        // Robolectric has no external storage volume until one is added; a device always has one.
        ShadowEnvironment.addExternalDir("sdcard");
        // Not a first start: the splash goes to the main screen.
        ReceivePrefs.setShowFirstLanguagePopup(app, true);
    }

    private static void idle(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets time pass (the splash waits for its ad) until the activity, or the app, starts another. */
    private Intent nextStarted(Activity activity) {
        for (int step = 0; step < 60; step++) {
            Intent next = activity == null ? null : Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle(1);
        }
        return null;
    }

    @Test
    public void pinRequestFromTheDialogReachesTheManager_configurationFillsAndRecordsTheWidget() {
        // Without this the shadow manager reports that pinning is unsupported.
        widgets.setRequestPinAppWidgetSupported(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built on this plain host, so it takes the app's theme from here.
        host.setTheme(R.style.AppTheme);
        AddWidgetDialog dialog = new AddWidgetDialog(host);
        dialog.show();
        dialog.findViewById(R.id.btn_continue).performClick();
        idle(1);

        // The pin request alone must register exactly one widget under QuickWidgetProvider.
        int[] pinned = manager.getAppWidgetIds(new ComponentName(app, QuickWidgetProvider.class));
        assertEquals(1, pinned.length);
        // The manager's callback: the configuration activity with the new widget's id.
        Intent callback = nextStarted(host);
        assertEquals(ConfigQuickWidgetActivity.class.getName(), callback.getComponent().getClassName());
        assertEquals(pinned[0], callback.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // Only create() runs: the configuration is expected to finish inside onCreate. It returns
        // RESULT_OK with the same id, stores that id as a string in ReceivePrefs and pushes the
        // widget layout.
        ActivityController<ConfigQuickWidgetActivity> config = Robolectric.buildActivity(ConfigQuickWidgetActivity.class, callback).create();
        assertTrue(config.get().isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(config.get()).getResultCode());
        assertEquals(pinned[0], Shadows.shadowOf(config.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(Collections.singleton(String.valueOf(pinned[0])), ReceivePrefs.getQuickWidgetIds(app));
        View shown = widgets.getViewFor(pinned[0]);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_tools).getVisibility());
    }

    @Test
    public void theUpdateShowsTheFiveButtons() {
        // createWidget runs the provider's update for one new id and inflates layout_quick_widget,
        // so the buttons below come from the update, not from any configuration step.
        int id = widgets.createWidget(QuickWidgetProvider.class, R.layout.layout_quick_widget);
        View widget = widgets.getViewFor(id);
        for (int button : buttons) {
            View view = widget.findViewById(button);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.hasOnClickListeners());
        }
        assertArrayEquals(new int[]{id}, manager.getAppWidgetIds(new ComponentName(app, QuickWidgetProvider.class)));
    }

    @Test
    public void eachButtonOpensTheAppThroughTheSplashOnItsTab() {
        int id = widgets.createWidget(QuickWidgetProvider.class, R.layout.layout_quick_widget);
        // Search and home share FileListFragment and menuHome. They differ only in whether the
        // search view ends up visible.
        String[] actions = {QuickWidgetProvider.searchAction, QuickWidgetProvider.homeAction,
                QuickWidgetProvider.recentAction, QuickWidgetProvider.bookmarkAction, QuickWidgetProvider.toolsAction};
        Class<?>[] tabs = {FileListFragment.class, FileListFragment.class, RecentFragment.class,
                BookmarkFragment.class, ToolsFragment.class};
        int[] menus = {R.id.menuHome, R.id.menuHome, R.id.menuRecent, R.id.menuBookmark, R.id.menuTools};
        for (int i = 0; i < buttons.length; i++) {
            // The click fires the button's pending intent. It is started from the app context, not
            // from an activity, which is why nextStarted gets null.
            widgets.getViewFor(id).findViewById(buttons[i]).performClick();
            Intent click = nextStarted(null);
            assertEquals(SplashActivity.class.getName(), click.getComponent().getClassName());
            assertEquals(actions[i], click.getStringExtra("action"));

            // The click intent, with its "action" extra, is handed to the splash so the tab choice
            // travels on to MainActivity.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, click).setup().get();
            Intent main = nextStarted(splash);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // Gives MainActivity one second to put its fragment into main_container.
            idle(1);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.main_container);
            assertEquals(tabs[i], shown.getClass());
            assertEquals(menus[i], screen.bottomNavigation.getSelectedItemId());
            boolean searching = shown instanceof FileListFragment
                    && ((FileListFragment) shown).searchView.getVisibility() == View.VISIBLE;
            assertEquals(i == 0, searching);
        }
        // After the clicks, the stored set holds this widget's id even though no configuration
        // activity ran for it.
        assertEquals(Collections.singleton(String.valueOf(id)), ReceivePrefs.getQuickWidgetIds(app));
        assertNotEquals(0, id);
    }

    @Test
    public void aWidgetPlacedByHandIsConfigured_removedWidgetsAreForgotten() {
        // Two ids, so removing one can be seen to leave the other stored.
        int[] ids = widgets.createWidgets(QuickWidgetProvider.class, R.layout.layout_quick_widget, 2);
        for (int id : ids) {
            // The launcher's configuration step (the provider info's android:configure).
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(Robolectric.buildActivity(ConfigQuickWidgetActivity.class, configure).create().get()).getResultCode());
        }
        assertEquals(2, ReceivePrefs.getQuickWidgetIds(app).size());

        // The system addresses the provider itself.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, QuickWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        // Only ids[0] is removed, so the set keeps ids[1] alone.
        app.sendBroadcast(deleted);
        idle(1);
        assertEquals(Collections.singleton(String.valueOf(ids[1])), ReceivePrefs.getQuickWidgetIds(app));
        // The same intent is reused; putExtra replaces the id with ids[1], which empties the set.
        app.sendBroadcast(deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[1]));
        idle(1);
        assertFalse(ReceivePrefs.hasQuickWidgetId(app));
    }

    @Test
    public void configurationWithoutAWidgetIdIsCancelled() {
        // A configure intent without EXTRA_APPWIDGET_ID must cancel and record nothing.
        ConfigQuickWidgetActivity config = Robolectric.buildActivity(ConfigQuickWidgetActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).create().get();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(config).getResultCode());
        assertFalse(ReceivePrefs.hasQuickWidgetId(app));
    }
}
