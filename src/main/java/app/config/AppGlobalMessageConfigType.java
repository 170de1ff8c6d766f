/*
 * Gson type token that lets applyRemoteConfigs parse JSON into AppGlobalMessageConfig.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import app.config2.AppGlobalMessageConfig;

public final class AppGlobalMessageConfigType extends TypeToken<AppGlobalMessageConfig> {
}
