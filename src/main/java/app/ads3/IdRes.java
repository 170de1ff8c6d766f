/*
 * Each constant copies one generated R.id value under a shorter name, so ad code writes
 * IdRes.closeButton where the resource is R.id.ad_close_button. The class holds only these final
 * int values, fixed when it loads, and has no methods.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * View ids used inside the native ad layouts and the ad dialogs.
 */
public final class IdRes {
    public static final int adContainer = R.id.ad_ad_container;
    public static final int advertiser = R.id.ad_advertiser;
    public static final int body = R.id.ad_body;
    public static final int callToAction = R.id.ad_call_to_action;
    /**
     * The native interstitial dialog's close button. AdManagerTest looks it up through this id and
     * expects it to be visible once the dialog's countdown has run.
     */
    public static final int closeButton = R.id.ad_close_button;
    public static final int container = R.id.ad_container;
    public static final int contentLayout = R.id.ad_content_layout;
    public static final int contentRoot = R.id.ad_content_root;
    public static final int countDownText = R.id.ad_count_down_text;
    public static final int headline = R.id.ad_headline;
    public static final int icon = R.id.ad_icon;
    public static final int imageBackground = R.id.ad_image_background;
    public static final int mediaView = R.id.ad_media_view;
    public static final int messageText = R.id.ad_message_text;
    public static final int mobileButton = R.id.ad_mobile_button;
    public static final int noticeAction = R.id.ad_notice_action;
    public static final int noticeClose = R.id.ad_notice_close;
    public static final int noticeMessage = R.id.ad_notice_message;
    public static final int noticeTitle = R.id.ad_notice_title;
    public static final int price = R.id.ad_price;
    public static final int retryButton = R.id.ad_retry_button;
    /**
     * The name here is starRating while the resource is ad_stars, so searching the layouts for
     * "starRating" will not find it.
     */
    public static final int starRating = R.id.ad_stars;
    public static final int store = R.id.ad_store;
    public static final int title = R.id.ad_title;
    public static final int titleText = R.id.ad_title_text;
    public static final int wifiButton = R.id.ad_wifi_button;
}
