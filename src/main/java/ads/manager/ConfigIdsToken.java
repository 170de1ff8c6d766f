/*
 * Gson type token for reading the remote app open override in buildAppOpenIds.
 */
package ads.manager;

import com.google.gson.reflect.TypeToken;

import remote.AppOpenOverride;

public final class ConfigIdsToken extends TypeToken<AppOpenOverride> {
}
