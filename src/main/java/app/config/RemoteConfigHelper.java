/*
 * Reads Firebase Remote Config values and pushes the parsed settings into AdsInitializer. Loading
 * the class sets a one-hour minimum fetch interval and starts a fetch. fetchConfigs then fetches
 * and activates, calls applyRemoteConfigs and notifies its listener. applyRemoteConfigs parses
 * five JSON keys with the shared Gson instance and the TypeToken subclasses, uses built-in
 * defaults for any key whose JSON yields no object or throws, and finally sets the reload flag.
 * getConfigValue answers single typed lookups and falls back to the caller's default.
 * getBooleanConfig answers false when it throws.
 */
package app.config;

import android.os.Build;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.adconfig.DisplayLimit;
import app.ads3.AdsInitializer;
import app.config2.AppGlobalMessageConfig;
import app.config2.AppGlobalMessageConfigKt;
import app.config2.IvtConfig;
import app.config2.IvtConfigKt;
import app.config2.OfflinePreventionConfig;
import app.config2.OfflinePreventionConfigKt;
import app.config2.ShowStrategyOrderWarmStartConfig;
import app.config2.SpamConfig;
import app.config2.SpamConfigKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import kotlin.Unit;

public final class RemoteConfigHelper {

    /**
     * Singleton that the fetch-completion callback uses to run applyRemoteConfigs, so callers do
     * not need to hold their own instance.
     */
    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    /**
     * One Gson shared by the static getConfigValue and by applyRemoteConfigs (through getGson), so
     * there is no per-call parser setup.
     */
    public static final Gson gson = new Gson();

    static {
        // Runs once, when the class is first touched. fetch only downloads values, so they take
        // effect after a later activate, such as the fetchAndActivate in fetchConfigs.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1L)).build());
        FirebaseRemoteConfig.getInstance().fetch();
    }

    public interface FetchListener {
        void onComplete();
    }

    /**
     * The complete listener runs whether the fetch succeeded or failed, so applyRemoteConfigs
     * always runs, on whatever values are active, and always before the optional listener's
     * onComplete.
     */
    public final void fetchConfigs(final FetchListener listener) {
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(it -> {
                    INSTANCE.applyRemoteConfigs();
                    if (listener != null) listener.onComplete();
                });
    }

    /**
     * Chooses a conversion by cls. Strings, booleans and numeric types come straight from the
     * Remote Config value, and any other class is parsed from the key's JSON string with Gson.
     * Every failure path, including a thrown parse error, returns defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static final <T> T getConfigValue(String configName, T defaultValue, Class<T> cls) {
        try {
            // Below API 24 (Android N) no lookup is made at all, so callers always get their own
            // default there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return defaultValue;
            }
            FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(configName);
            // Source 0: only the static default is available
            if (value.getSource() == 0) {
                // The caller's default wins over the library's static value for keys that were
                // never delivered remotely.
                return defaultValue;
            }
            if (Objects.equals(cls, String.class)) {
                return (T) value.asString();
            } else if (Objects.equals(cls, boolean.class) || Objects.equals(cls, Boolean.class)) {
                return (T) Boolean.valueOf(value.asBoolean());
            } else if (Objects.equals(cls, int.class) || Objects.equals(cls, Integer.class)) {
                // The long is narrowed by a cast, so a remote value outside the int range wraps:
                // for example, 4294967297 becomes 1.
                return (T) Integer.valueOf((int) value.asLong());
            } else if (Objects.equals(cls, long.class) || Objects.equals(cls, Long.class)) {
                return (T) Long.valueOf(value.asLong());
            } else if (Objects.equals(cls, double.class) || Objects.equals(cls, Double.class)) {
                return (T) Double.valueOf(value.asDouble());
            } else if (Objects.equals(cls, float.class) || Objects.equals(cls, Float.class)) {
                // The double is narrowed to float, so values with more precision than float holds
                // are rounded.
                return (T) Float.valueOf((float) value.asDouble());
            } else {
                // Non-primitive classes are read as JSON. A syntax error or a type mismatch throws
                // and is caught below, which gives the default.
                final String json = FirebaseRemoteConfig.getInstance().getString(configName);
                return gson.fromJson(json, cls);
            }
        } catch (Throwable ignore) {
            // Catching Throwable means even a missing Firebase instance or a cast failure yields
            // the default rather than a crash.
            return defaultValue;
        }
    }

    /**
     * Other names of getConfigValue used by the list and notification code.
     */
    public static final <T> T getValue(String configName, T defaultValue, Class<T> cls) {
        return getConfigValue(configName, defaultValue, cls);
    }

    /**
     * Same delegation as getValue, under a further name.
     */
    public static final <T> T config2(String configName, T defaultValue, Class<T> cls) {
        return getConfigValue(configName, defaultValue, cls);
    }

    /**
     * Delegates to getBooleanConfig without changing the result.
     */
    public static final boolean getBoolean(String configName) {
        return getBooleanConfig(configName);
    }

    /**
     * Below API 24 the four use_collapsible_* keys are forced to false, whatever the remote value.
     * Any other key reads the active Remote Config boolean, and any thrown error also gives false.
     */
    public static final boolean getBooleanConfig(String configName) {
        try {
            if ("use_collapsible_doc_viewer".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_choose_format".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_choose_path".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_convert_process".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_doc_viewer".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_choose_format".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_choose_path".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_convert_process".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            if ("use_collapsible_convert_process".equals(configName) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            Objects.equals(configName, "inline_banner_at_doc_list");
            Objects.equals(configName, "show_aggressive_daily_noti");
            Objects.equals(configName, "show_regular_noti_when_screen_on");
            Objects.equals(configName, "show_recent_file_noti_when_screen_on");
            return FirebaseRemoteConfig.getInstance().getBoolean(configName);
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Each block follows one pattern. It reads a key's JSON and parses it with a TypeToken. If an
     * object results, it passes the converted settings to AdsInitializer. Otherwise it passes a
     * fixed default. Parse errors are swallowed, but an exception from a conversion or a setter is
     * not caught and leaves the method early, so later blocks do not run.
     */
    public final void applyRemoteConfigs() {
        {
            SpamConfig spamConfig = null;
            try {
                final String json = FirebaseRemoteConfig.getInstance().getString("spam_config");
                // The TypeToken subclass supplies the full generic Type, which Gson needs to build
                // SpamConfig from the string.
                spamConfig = getGson().fromJson(json, new SpamConfigType().getType());
            } catch (Throwable ignore) {
                // ignore
            }
            // Holds Unit only after a successful set, so the null check below picks the fallback
            // exactly when parsing gave no object.
            Object setSpamConfig = null;
            if (spamConfig != null) {
                AdsInitializer.INSTANCE.setShowConfig(SpamConfigKt.toSpamSettings(spamConfig));
                setSpamConfig = Unit.INSTANCE;
            }
            if (setSpamConfig == null) {
                // Fallback spam settings with the products 60000, 30000 and 40000 and a count of
                // 10.
                AdsInitializer.INSTANCE.setShowConfig(new app.adconfig.SpamConfig(1000 * 60L, 1000 * 30L, 1000 * 40L, 10));
            }
        }
        {
            OfflinePreventionConfig config = null;
            try {
                final String json = FirebaseRemoteConfig.getInstance().getString("offline_prevention_config");
                config = getGson().fromJson(json, new OfflinePreventionConfigType().getType());
            } catch (Throwable ignore) {
                // ignore
            }
            Object setConfig = null;
            if (config != null) {
                AdsInitializer.INSTANCE.setAdConfig(OfflinePreventionConfigKt.toOfflinePreventionSettings(config));
                setConfig = Unit.INSTANCE;
            }
            if (setConfig == null) {
                // Fallback offline-prevention settings, used when offline_prevention_config yields
                // no object.
                AdsInitializer.INSTANCE.setAdConfig(new app.adconfig.OfflinePreventionConfig(
                        true, 0L, 0L, null, null, 30, null
                ));
            }
        }
        {
            ShowStrategyOrderWarmStartConfig config = null;
            try {
                final String json = FirebaseRemoteConfig.getInstance().getString("show_strategy_order_warm_start");
                config = getGson().fromJson(json, new ShowStrategyConfigType().getType());
            } catch (Throwable ignore) {
                // ignore
            }
            Object setResult = null;
            if (config != null) {
                AdsInitializer.INSTANCE.setShowStrategyOrder(config.toStrategies());
                setResult = Unit.INSTANCE;
            }
            if (setResult == null) {
                // The default is built as a config object and converted with the same toStrategies
                // path as remote data.
                AdsInitializer.INSTANCE.setShowStrategyOrder(new ShowStrategyOrderWarmStartConfig(null, 1, null).toStrategies());
            }
        }
        {
            IvtConfig config = null;
            try {
                final String json = FirebaseRemoteConfig.getInstance().getString("ivt_config");
                config = getGson().fromJson(json, new IvtConfigType().getType());
            } catch (Throwable ignore) {
                // ignore
            }
            Object setResult = null;
            if (config != null) {
                AdsInitializer.INSTANCE.setLoadConfig(IvtConfigKt.toIvtSettings(config));
                setResult = Unit.INSTANCE;
            }
            if (setResult == null) {
                // The fallback here is a DisplayLimit with limiting enabled and a limit of 5, not
                // a converted IvtConfig.
                DisplayLimit displayLimit = new DisplayLimit();
                displayLimit.setLimitEnabled(true);
                displayLimit.setLimit(5);
                AdsInitializer.INSTANCE.setLoadConfig(displayLimit);
            }
        }
        {
            AppGlobalMessageConfig config = null;
            try {
                final String json = FirebaseRemoteConfig.getInstance().getString("app_global_message_config");
                config = getGson().fromJson(json, new AppGlobalMessageConfigType().getType());
            } catch (Throwable ignore) {
                // ignore
            }
            Object setResult = null;
            if (config != null) {
                AdsInitializer.INSTANCE.setAppNoticeConfig(AppGlobalMessageConfigKt.toMessageInfo(config));
                setResult = Unit.INSTANCE;
            }
            if (setResult == null) {
                // Even the fallback goes through toMessageInfo, so AdsInitializer always receives
                // the same kind of object.
                AdsInitializer.INSTANCE.setAppNoticeConfig(AppGlobalMessageConfigKt.toMessageInfo(
                        new AppGlobalMessageConfig(false, null, null, false, false, null, null, null, 0L, 511, null)));
            }
        }
        // Read last, after every block above has applied its settings. Any error in the read makes
        // this false.
        AdsInitializer.INSTANCE.setCanLoad(getBooleanConfig("auto_reload_when_expire"));
    }

    /**
     * Exposes the shared static Gson to instance code.
     */
    public final Gson getGson() {
        return gson;
    }

}
