/*
 * Gson type token that lets applyRemoteConfigs parse JSON into SpamConfig.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import app.config2.SpamConfig;

public final class SpamConfigType extends TypeToken<SpamConfig> {
}
