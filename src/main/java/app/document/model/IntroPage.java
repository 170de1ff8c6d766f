/*
 * Five onboarding pages in declaration order, each pairing an image drawable with title and
 * subtitle string resources.
 */
package app.document.model;

import com.pelvivik.pdfreader.documenteditor.R;

public enum IntroPage {
    INTRO_1(R.drawable.ss1, R.string.intro_1_title, R.string.intro_1_subtitle),
    INTRO_2(R.drawable.ss2, R.string.intro_2_title, R.string.intro_2_subtitle),
    INTRO_3(R.drawable.ss3, R.string.intro_3_title, R.string.intro_3_subtitle),
    INTRO_4(R.drawable.ss4, R.string.intro_4_title, R.string.intro_4_subtitle),
    INTRO_5(R.drawable.ss5, R.string.intro_5_title, R.string.intro_5_subtitle);

    public final int imageRes;
    public final int subtitleRes;
    public final int titleRes;

    /**
     * Arguments come in the order image, title, subtitle.
     */
    IntroPage(int imageRes, int titleRes, int subtitleRes) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    /**
     * Returns a new array on each call, in declaration order from INTRO_1 to INTRO_5.
     */
    public static IntroPage[] getAllPages() {
        return new IntroPage[]{INTRO_1, INTRO_2, INTRO_3, INTRO_4, INTRO_5};
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getSubtitleRes() {
        return this.subtitleRes;
    }
}
