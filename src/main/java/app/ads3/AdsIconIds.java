/*
 * Publishes four drawable resource ids as public constants, which the static initializer assigns
 * once, when the class is first loaded.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

public final class AdsIconIds {
    public static final int resIdIconOne;

    public static final int resIdIconTwo;

    public static final int resIdIconThree;
    public static final int resIdIconFour;
    static {
        resIdIconOne = R.drawable.ads_logo;
        resIdIconTwo = R.drawable.ads_logo1;
        resIdIconThree = R.drawable.ic_ads;
        resIdIconFour = R.drawable.ic_ad_v2;
    }
}
