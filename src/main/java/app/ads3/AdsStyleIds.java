package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

public final class AdsStyleIds {

    /**
     * Style resource id exposed through this constant.
     */
    public static final int resIdStyle = R.style.video_slider_controller_icon;

    /**
     * Theme of the plain ad dialogs (loading, app notice): no title, transparent window.
     */
    public static final int dialogTheme = R.style.dialog_style;
}
