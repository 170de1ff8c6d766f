/*
 * Maps each ad screen, ad dialog and native ad slot to the layout resource it inflates, so callers
 * pick a layout by kind instead of naming R.layout themselves. Every field is a static final read
 * from the generated R class, and the class keeps no state.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Layout ids of the ad screens, the ad dialogs and the native ad layouts, gathered in one place.
 */
public final class ActivityKind {
    /**
     * The six screen kinds below all resolve to the same processing layout. Their values are
     * therefore equal, and comparing one of these ids with another cannot tell the screen kinds
     * apart.
     */
    public static final int FULL_SCR_NA = R.layout.ads_activity_processing;
    public static final int SP_INTER = R.layout.ads_activity_processing;
    public static final int SP_NA_INTER = R.layout.ads_activity_processing;
    public static final int WARM_INTER = R.layout.ads_activity_processing;
    public static final int WARM_NA_INTER_PROCESSING = R.layout.ads_activity_processing;
    public static final int WARM_OA_PROCESSING = R.layout.ads_activity_processing;

    /**
     * Each dialog kind has its own layout resource, unlike the screen kinds above.
     */
    public static final int appNoticeDialog = R.layout.ads_dialog_app_notice;
    public static final int defaultDialog = R.layout.ads_dialog_loading;
    public static final int nativeInterDialog = R.layout.ads_dialog_native_inter;
    public static final int offlineDialog = R.layout.ads_dialog_offline;

    /**
     * The native ad layouts come in small, medium and large families with reverse and no-media
     * variants, and each variant is its own resource.
     */
    public static final int banner_small_50 = R.layout.ads_native_banner_small_50;
    public static final int banner_small = R.layout.ads_native_banner_small;
    public static final int banner_small_long_cta = R.layout.ads_native_banner_small_long_cta;
    public static final int banner_medium = R.layout.ads_native_banner_medium;
    public static final int banner_medium_reverse = R.layout.ads_native_banner_medium_reverse;
    public static final int banner_medium_no_media = R.layout.ads_native_banner_medium_no_media;
    public static final int banner_medium_no_media_reverse = R.layout.ads_native_banner_medium_no_media_reverse;
    public static final int banner_medium_no_media_new = R.layout.ads_native_banner_medium_no_media_new;
    public static final int banner_medium_small = R.layout.ads_native_banner_medium_small;
    public static final int banner_large = R.layout.ads_native_banner_large;
    public static final int banner_large_reverse = R.layout.ads_native_banner_large_reverse;
    public static final int banner_large_250 = R.layout.ads_native_banner_large_250;
    public static final int interstitial = R.layout.ads_native_interstitial;
}
