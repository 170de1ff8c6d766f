/*
 * Gson type token for reading the remote native override in buildNativeIds.
 */
package ads.manager;

import com.google.gson.reflect.TypeToken;

import remote.NativeOverride;

public final class NativeConfigToken extends TypeToken<NativeOverride> {
}
