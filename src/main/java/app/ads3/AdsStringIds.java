/*
 * Holds one string resource id as a public constant for ad code to reference.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

public final class AdsStringIds {

    public static final int resIdStringTitle = R.string.bi_bang;
}
