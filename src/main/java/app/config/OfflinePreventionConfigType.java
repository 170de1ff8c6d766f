/*
 * Gson type token that lets applyRemoteConfigs parse JSON into OfflinePreventionConfig.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import app.config2.OfflinePreventionConfig;

public final class OfflinePreventionConfigType extends TypeToken<OfflinePreventionConfig> {
}
