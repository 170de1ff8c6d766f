/*
 * Holds one dimension resource id as a public constant for ad code to reference.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

public final class AdsDimenIds {
    public static final int resIdDimen = R.dimen.ad_badge_margin_start_small;
}
