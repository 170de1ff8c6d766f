/*
 * Gson type token that lets applyRemoteConfigs parse JSON into IvtConfig.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import app.config2.IvtConfig;

public final class IvtConfigType extends TypeToken<IvtConfig> {
}
