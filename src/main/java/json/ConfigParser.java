/*
 * Exposes RemoteConfigHelper.gson through the INSTANCE singleton. getGson reads that field on
 * every call rather than keeping its own copy, and the static accessor forwards to getGson.
 */
package json;

import com.google.gson.Gson;

import app.config.RemoteConfigHelper;

/**
 * Reads the Remote Config overrides with the remote config's own Gson instance.
 */
public final class ConfigParser {
    public static final ConfigParser INSTANCE = new ConfigParser();

    public final Gson getGson() {
        return RemoteConfigHelper.gson;
    }

    public static final Gson access$getGson(ConfigParser parser) {
        return parser.getGson();
    }
}
