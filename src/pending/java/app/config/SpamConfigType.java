package app.config;

import qb.TypeToken;

import model.SpamConfig;

/**
 * Type token that lets Gson deserialize SpamConfig from the remote JSON.
 */
public final class SpamConfigType extends TypeToken<SpamConfig> {
}
