/*
 * Gson type token for reading the remote banner override in bindBannerAd.
 */
package ads.manager;

import com.google.gson.reflect.TypeToken;

import remote.BannerOverride;

public final class BannerConfigToken extends TypeToken<BannerOverride> {
}
