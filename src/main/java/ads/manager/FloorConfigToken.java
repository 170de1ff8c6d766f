/*
 * Gson type token for reading the remote interstitial override in buildInterstitialIds.
 */
package ads.manager;

import com.google.gson.reflect.TypeToken;

import remote.InterstitialOverride;

public final class FloorConfigToken extends TypeToken<InterstitialOverride> {
}
