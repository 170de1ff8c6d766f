/*
 * Decides whether to show an offline dialog on an activity, and shows it when every gate passes.
 * The gates are the caller's predicate, an activity that is not finishing, a known monitor that
 * reports no connection, a loaded config, the time throttle unless forced, and the config's
 * enabled flag. The last-shown time is stamped before the dialog appears and again when the dialog
 * reports completion, after which the caller's onDone runs.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

import go.app.sdk.dialog.OfflineDialog;

import app.adconfig.OfflinePreventionConfig;

import ads2.AdAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mj.NetworkMonitor;

import ads.manager.AdPreferences;

import app.ads3.AdsInitializer;

public final class AdShower {
   public static final AdShower INSTANCE = new AdShower();

   private static final void showIfEligible$lambda$0(Function0<Unit> $onDone) {
      AdPreferences.INSTANCE.setLastShownMillis(System.currentTimeMillis());
      $onDone.invoke();
   }

   public final boolean showIfEligible(Activity activity, boolean forceShow, Function0<Boolean> canShowAd, Function0<Unit> onDone) {
      if (!canShowAd.invoke().booleanValue()) {
         return false;
      }

      AdsInitializer initializer = AdsInitializer.INSTANCE;
      NetworkMonitor networkMonitor = initializer.getNetworkMonitor();
      if (activity.isFinishing()) {
         return false;
      }

      // Only a disconnected state passes, and a missing monitor also blocks the dialog.
      if (networkMonitor == null || networkMonitor.isConnected()) {
         return false;
      }

      OfflinePreventionConfig adConfig = initializer.getAdConfig();
      if (adConfig == null) {
         return false;
      }

      long now = System.currentTimeMillis();
      // With a 60000 ms threshold and a dialog last shown 30000 ms ago, 30000 < 60000, so nothing
      // shows. forceShow skips this throttle but not the enabled check below.
      if (!forceShow && now - AdPreferences.INSTANCE.getLastShownMillis() < adConfig.getPopupThresholdMs()) {
         return false;
      }

      if (!adConfig.isEnabled()) {
         AdAnalytics analytics = AdAnalytics.INSTANCE;
         Context applicationContext = activity.getApplicationContext();
         analytics.logOfflineBlocked(applicationContext);
         return false;
      }

      AdPreferences.INSTANCE.setLastShownMillis(now);
      new OfflineDialog(activity, networkMonitor, adConfig, () -> {
         showIfEligible$lambda$0(onDone);
         return Unit.INSTANCE;
      }).show();
      return true;
   }
}
