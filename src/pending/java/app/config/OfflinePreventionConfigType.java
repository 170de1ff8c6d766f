package app.config;

import qb.TypeToken;

import model.OfflinePreventionConfig;

/**
 * Type token that lets Gson deserialize OfflinePreventionConfig from remote JSON.
 */
public final class OfflinePreventionConfigType extends TypeToken<OfflinePreventionConfig> {
}
