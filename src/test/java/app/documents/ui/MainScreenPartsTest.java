package app.documents.ui;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads3.AdsTestSupport;
import kotlin.Unit;

/** The parts the main screen joins: its banner, the open count, storage access, the templates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPartsTest extends MainScreenTest {

    @Test
    public void anUnpaidUserSeesTheBannerAtTheBottom() throws Exception {
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // The launcher's screen runs the consent flow; the screens after it may show ads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        startMain();
        ViewGroup banner = activity.findViewById(R.id.llBannerBottomContainer);
        settle(() -> banner.getChildCount() > 0);
    }
}
