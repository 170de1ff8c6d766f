/*
 * Gson type token that lets applyRemoteConfigs parse JSON into ShowStrategyOrderWarmStartConfig.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import app.config2.ShowStrategyOrderWarmStartConfig;

public final class ShowStrategyConfigType extends TypeToken<ShowStrategyOrderWarmStartConfig> {
}
