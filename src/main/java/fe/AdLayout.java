/*
 * The four ad arrangements that the showAd switch selects between in both ad hosts.
 */
package fe;

public enum AdLayout {
    BannerTopNativeBot,
    BannerBotNativeTop,
    NativeBottom,
    BannerBottom,
}
