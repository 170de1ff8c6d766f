package app.config;

import qb.TypeToken;

import app.config2.AppGlobalMessageConfig;

/**
 * Type token that lets Gson deserialize AppGlobalMessageConfig from the remote JSON.
 */
public final class AppGlobalMessageConfigType extends TypeToken<AppGlobalMessageConfig> {
}
