/*
 * Sends named ad-lifecycle events to Firebase Analytics through one shared object. Every logging
 * method builds an optional Bundle of parameters and passes it to logEvent. logEvent looks up the
 * FirebaseAnalytics instance from the application context on each call and discards any Throwable,
 * so a failed analytics call never reaches the ad code. The first group of methods maps each ad
 * action to a fixed event name. The second group are alternative names that forward to the first,
 * and the static logPaid variants resolve the platform before forwarding to logPaidAdImpression.
 */
package ads2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads3.AdsInitializer;

public final class AdAnalytics {

    /**
     * Both fields hold the same single object, so callers may use either spelling.
     */
    public static final AdAnalytics instance = new AdAnalytics();
    public static final AdAnalytics INSTANCE = instance;

    /**
     * Uses the application context on every call, whatever Context subtype is passed in. A null
     * params Bundle logs the event without parameters, and any Throwable, including one from
     * getInstance, is swallowed silently.
     */
    public void logEvent(@NonNull Context context, String eventName, Bundle params) {
        try {
            FirebaseAnalytics firebaseAnalytics =
                    FirebaseAnalytics.getInstance(context.getApplicationContext());
            firebaseAnalytics.logEvent(eventName, params);
        } catch (Throwable throwable) {
            // empty
        }
    }


    /**
     * Each ad kind carries the lowercase label sent as the ad_format parameter; for example,
     * AppOpen is sent as "app_open".
     */
    public enum AdFormat {
        Banner("banner"),
        Rewarded("rewarded"),
        AppOpen("app_open"),
        Interstitial("interstitial"),
        Native("native");

        @NonNull
        public final String label;

        AdFormat(@NonNull String label) {
            this.label = label;
        }

        @NonNull
        public static AdFormat[] getAll() {
            // Builds a new array in declaration order on each call, so a caller that modifies it
            // does not affect other callers.
            return new AdFormat[]{
                    Banner,
                    Rewarded,
                    AppOpen,
                    Interstitial,
                    Native
            };
        }

        @NonNull
        public String getLabel() {
            return label;
        }
    }


    /// <editor-fold desc="actions">
    @AnyThread
    public void logOnForeground(@NonNull Context context) {
        logEvent(context, "sdk_on_foreground", null);
    }

    @AnyThread
    public void logOnBackground(@NonNull Context context) {
        logEvent(context, "sdk_on_background", null);
    }

    /**
     * Logs the outcome of a load. A null loadAdError becomes the result "success", otherwise the
     * code's decimal text, so error 3 gives "3". taken is stored unchanged as duration, in
     * whatever unit the caller measured.
     */
    @AnyThread
    public void logReceiveAdResponse(@NonNull Context context, @NonNull AdFormat format, @Nullable Integer loadAdError, long taken) {
        Bundle params = new Bundle();
        params.putString("ad_format", format.getLabel());
        String adResult = loadAdError == null
                ? "success"
                : loadAdError.toString();
        params.putString("result", adResult);
        params.putLong("duration", taken);

        logEvent(context, "sdk_receive_ad_response", params);
    }

    /**
     * Carries only the format label; the request itself has no other parameters here.
     */
    @AnyThread
    public void logSendAdRequest(@NonNull Context context, @NonNull AdFormat format) {
        Bundle params = new Bundle();
        params.putString("ad_format", format.getLabel());
        logEvent(context, "sdk_send_ad_request", params);
    }

    @AnyThread
    public void logOfflinePreventionImpression(@NonNull Context context) {
        logEvent(context, "sdk_offline_prevention_impression", null);
    }


    @AnyThread
    public void logOfflinePreventionTurnOn(@NonNull Context context) {
        logEvent(context, "sdk_offline_prevention_turn_on", null);
    }


    @AnyThread
    public void logOfflinePreventionOffImpression(@NonNull Context context) {
        logEvent(context, "sdk_offline_prevention_off_impression", null);
    }

    @AnyThread
    public void logOfflinePreventionCancelClick(@NonNull Context context) {
        logEvent(context, "sdk_offline_prevention_cancel_click", null);
    }

    @AnyThread
    public void logOfflinePreventionOnlineSuccess(@NonNull Context context) {
        logEvent(context, "sdk_offline_prevention_online_success", null);
    }

    @AnyThread
    public void logTriggerReloadExpiredAd(@NonNull Context context) {
        logEvent(context, "sdk_trigger_reload_expired_ad", null);
    }


    /**
     * Stores formatName as given under the key format rather than going through AdFormat, so any
     * string is accepted.
     */
    @AnyThread
    public void logReloadExpiredAd(@NonNull Context context, @NonNull String formatName) {
        Bundle params = new Bundle();
        params.putString("format", formatName);

        logEvent(context, "sdk_reload_expired_ad", params);
    }


    /**
     * Builds the reason text from the previous error and the loading flag. With prevErrorCode 3
     * and isLoading true it is "prev err_code = 3 - is_loading = true"; with no previous error and
     * isLoading false it is "isLoading = false".
     */
    @AnyThread
    public void logNoAdImpression(@NonNull Context context, @NonNull AdFormat format, @Nullable Integer prevErrorCode, boolean isLoading) {
        Bundle params = new Bundle();
        params.putString("ad_format", format.getLabel());
        String reason =
                prevErrorCode == null
                ? "isLoading = " + isLoading
                : "prev err_code = " + prevErrorCode + " - is_loading = " + isLoading;
        params.putString("reason", reason);

        logEvent(context, "sdk_want_impression_but_no_ad", params);
    }


    /**
     * Converts micros to currency units by dividing by one million, so 2500 micros becomes 0.0025.
     * When AdsInitializer reports debug mode, an extra ad_impression event with the same three
     * parameters is logged first, so debug mode sends two events per paid impression.
     */
    @AnyThread
    public void logPaidAdImpression(@NonNull Context context, @NonNull String adPlatform, @NonNull AdValue adValue) {
        if (AdsInitializer.instance.isDebugEnabled()) {
            Bundle debugParams = new Bundle();
            debugParams.putString("ad_platform", adPlatform);
            debugParams.putString("currency", adValue.getCurrencyCode());
            debugParams.putDouble("value", ((double) adValue.getValueMicros() / 1000000.0));

            logEvent(context, "ad_impression", debugParams);
        }

        Bundle params = new Bundle();
        params.putString("ad_platform", adPlatform);
        params.putString("currency", adValue.getCurrencyCode());
        params.putDouble("value", ((double) adValue.getValueMicros() / 1000000.0));

        logEvent(context, "paid_ad_impression", params);
    }

    // The ad platform defaults to "admob".
    @AnyThread
    public void logPaidAdImpression(@NonNull Context context, @NonNull AdValue adValue) {
        logPaidAdImpression(context, "admob", adValue);
    }


    @AnyThread
    public void logBannerImpression(@NonNull Context context) {
        logEvent(context, "sdk_banner_impression", null);
    }


    @AnyThread
    public void logInterstitialImpression(@NonNull Context context) {
        logEvent(context, "sdk_interstitial_impression", null);
    }


    @AnyThread
    public void logRewardImpression(@NonNull Context context) {
        logEvent(context, "sdk_reward_impression", null);
    }


    @AnyThread
    public void logOpenAdImpression(@NonNull Context context) {
        logEvent(context, "sdk_open_ad_impression", null);
    }


    @AnyThread
    public void logNativeImpression(@NonNull Context context) {
        logEvent(context, "sdk_native_impression", null);
    }
    /// </editor-fold>


    /// <editor-fold desc="names the ad classes use for the actions above">
    public void onAppForeground(@NonNull Context context) {
        // The methods below only forward to the methods above, so changing an event name or
        // parameter there changes it for every alias too.
        logOnForeground(context);
    }

    public void onAppBackground(@NonNull Context context) {
        logOnBackground(context);
    }

    /**
     * logRequest and logLoadRequest both send sdk_send_ad_request, so the two names cannot be told
     * apart in the analytics data.
     */
    public void logRequest(@NonNull Context context, @NonNull AdFormat format) {
        logSendAdRequest(context, format);
    }

    public void logLoadRequest(@NonNull Context context, @NonNull AdFormat format) {
        logSendAdRequest(context, format);
    }

    public void logLoad(@NonNull Context context, @NonNull AdFormat format, @Nullable Integer loadAdError, long taken) {
        logReceiveAdResponse(context, format, loadAdError, taken);
    }

    /**
     * Same event as logLoad; both forward to logReceiveAdResponse.
     */
    public void logLoadResult(@NonNull Context context, @NonNull AdFormat format, @Nullable Integer loadAdError, long taken) {
        logReceiveAdResponse(context, format, loadAdError, taken);
    }

    public void logAdFailed(@NonNull Context context, @NonNull AdFormat format, @Nullable Integer prevErrorCode, boolean isLoading) {
        logNoAdImpression(context, format, prevErrorCode, isLoading);
    }

    /**
     * Kotlin default-argument form of logPaidAdImpression: bit 2 of the mask keeps the "admob"
     * platform.
     */
    public static void logPaidEvent(AdAnalytics analytics, @NonNull Context context, @Nullable String adPlatform, @NonNull AdValue adValue, int mask, Object marker) {
        // Chooses the platform in this order: bit 2 set in the mask gives "admob" whatever
        // adPlatform holds; otherwise a null adPlatform also gives "admob"; otherwise adPlatform
        // is used. So mask 2 with "custom" logs "admob", and mask 0 with "custom" logs "custom".
        analytics.logPaidAdImpression(context, (mask & 2) != 0 || adPlatform == null ? "admob" : adPlatform, adValue);
    }

    public static void logPaidEvent$default(AdAnalytics analytics, @NonNull Context context, @Nullable String adPlatform, @NonNull AdValue adValue, int mask, Object marker) {
        // Each $default name forwards unchanged to logPaidEvent, so all of them share the mask
        // rule above.
        logPaidEvent(analytics, context, adPlatform, adValue, mask, marker);
    }

    public static void logPaid$default(AdAnalytics analytics, @NonNull Context context, @Nullable String adPlatform, @NonNull AdValue adValue, int mask, Object marker) {
        logPaidEvent(analytics, context, adPlatform, adValue, mask, marker);
    }

    public static void reportPaidEvent$default(AdAnalytics analytics, @NonNull Context context, @Nullable String adPlatform, @NonNull AdValue adValue, int mask, Object marker) {
        logPaidEvent(analytics, context, adPlatform, adValue, mask, marker);
    }

    public void logShown(@NonNull Context context) {
        // Both logShown and trackImpression record the banner impression event.
        logBannerImpression(context);
    }

    public void trackImpression(@NonNull Context context) {
        logBannerImpression(context);
    }

    public void logAppOpenImpression(@NonNull Context context) {
        logOpenAdImpression(context);
    }

    public void logNativeShown(@NonNull Context context) {
        logNativeImpression(context);
    }

    public void logNativeInterShown(@NonNull Context context) {
        // Native interstitial shows are counted as plain native impressions.
        logNativeImpression(context);
    }

    public void trackPreloadStart(@NonNull Context context) {
        // A preload start is recorded as the expired-ad reload trigger event.
        logTriggerReloadExpiredAd(context);
    }

    public void trackReload(@NonNull Context context, @NonNull String formatName) {
        logReloadExpiredAd(context, formatName);
    }

    public void logOfflineShown(@NonNull Context context) {
        logOfflinePreventionImpression(context);
    }

    public void logOfflineSettingsOpened(@NonNull Context context) {
        // Opening settings is logged as the offline-prevention turn-on event.
        logOfflinePreventionTurnOn(context);
    }

    public void logOfflineClosed(@NonNull Context context) {
        logOfflinePreventionCancelClick(context);
    }

    public void logOfflineReconnected(@NonNull Context context) {
        logOfflinePreventionOnlineSuccess(context);
    }

    public void logOfflineBlocked(@NonNull Context context) {
        // Blocked maps to the off-impression event, while logOfflineShown maps to the plain
        // impression event.
        logOfflinePreventionOffImpression(context);
    }
    /// </editor-fold>

}
