/*
 * Short names for the three text view ids inside the ad placeholder layouts.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * View ids inside the ad placeholder layouts.
 */
public final class Ids {
    public static final int body = R.id.ad_placeholder_body;
    public static final int headline = R.id.ad_placeholder_headline;
    public static final int text = R.id.ad_placeholder_text;
}
