package app.config;

import qb.TypeToken;

import app.config2.IvtConfig;

/**
 * Type token that lets Gson deserialize IvtConfig from the remote JSON.
 */
public final class IvtConfigType extends TypeToken<IvtConfig> {
}
