package com.ec.union.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BannerTest {

    private final List<String> events = new ArrayList<>();
    private final IECAdListener listener = new IECAdListener() {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdFailed(ECAdError error) {
            events.add("failed");
        }
    };

    private Activity activity;
    private FrameLayout container;
    private final Banner banner = new Banner();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void show(String showParam) throws Exception {
        banner.show(activity, container, "banner1", new JSONObject(showParam), listener);
        idle(0);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showPutsTheAdIntoTheContainerAndPassesEventsOn() throws Exception {
        show("{widthSizePercent:'50'}");
        assertEquals(540, container.getLayoutParams().width);
        assertEquals(1, container.getChildCount());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        adView.performClick();
        adView.getChildAt(1).performClick();
        assertEquals("[ready, show, click, dismissed]", events.toString());
    }

    @Test
    public void refreshTimeOverridesThirtySecondsUnlessNotANumber() throws Exception {
        show("{refreshTime:'45'}");
        idle(30);
        assertEquals("[ready, show]", events.toString());
        idle(15);
        assertEquals("[ready, show, show]", events.toString());

        events.clear();
        show("{refreshTime:'abc'}");
        idle(30);
        assertEquals("[ready, show, show]", events.toString());
    }

    @Test
    public void secondShowReplacesVisibilityAndDestroy() throws Exception {
        show("{}");
        View first = container.getChildAt(0);
        show("{}");
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        banner.setVisibility(false);
        assertEquals(View.GONE, container.getVisibility());
        banner.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());

        banner.onDestroy(activity);
        assertEquals(0, container.getChildCount());
        events.clear();
        idle(60);
        assertEquals("[]", events.toString());
    }
}
