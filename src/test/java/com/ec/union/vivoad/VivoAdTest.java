/*
 * Robolectric tests for the ad Entry init and for the Banner and Feed ad views, run on a 360x640
 * dp xxhdpi screen, which is 1080 by 1920 pixels. One IECAdListener records every ad event as a
 * string, and init results go to the same list. setUp writes a PNG to a temp file whose file URL
 * serves as the feed image, so images load on a background thread while the test polls the main
 * looper. VivoNativeAd.putAds sets which native ads a position ID returns, and idleFor advances
 * the main looper so refresh timers and posted callbacks run.
 */
package com.ec.union.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECInitListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.util.VOpenLog;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VivoAdTest {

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
            events.add("failed " + error.getCode());
        }
    };

    private Activity activity;
    private FrameLayout container;
    private String imageUrl;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        File image = File.createTempFile("feed", ".png");
        FileOutputStream out = new FileOutputStream(image);
        // A 16 by 9 pixel bitmap, compressed as a full-quality PNG, gives a real decodable image.
        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A file: URL, which URL.openStream reads without any network.
        imageUrl = image.toURI().toURL().toString();
    }

    private void init(String params) throws Exception {
        init(RuntimeEnvironment.getApplication(), params);
    }

    private void init(Context context, String params) throws Exception {
        new Entry().init(context, params == null ? null : new JSONObject(params),
                new IECInitListener() {
                    @Override
                    public void onSuccess() {
                        events.add("success");
                    }

                    @Override
                    public void onFail(ECAdError error) {
                        events.add("fail " + error.getCode());
                    }
                });
    }

    @Test
    public void initNeedsAnAppIdAndFollowsIsDebug() throws Exception {
        init(null);
        init("{}");
        init("{appId:''}");
        // Null params, no appId and an empty appId all fail with 111.
        assertEquals("[fail 111, fail 111, fail 111]", events.toString());

        init("{appId:'app1', isDebug:true}");
        assertEquals("success", events.get(3));
        assertEquals("app1", VivoAdManager.getInstance().getAppId());
        // isDebug true turns SDK logging on, and a later init without it turns logging off again.
        assertTrue(VOpenLog.isEnableLog());

        init("{appId:'app2'}");
        assertFalse(VOpenLog.isEnableLog());

        // Without the SDK's classes: 112.
        init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        }, "{appId:'app3'}");
        assertEquals("fail 112", events.get(5));
        // The failed init leaves the app ID from the last successful one.
        assertEquals("app2", VivoAdManager.getInstance().getAppId());
    }

    /**
     * Shared by the banner tests. JUnit builds a new test instance per test, so each test gets a
     * fresh Banner.
     */
    private final Banner banner = new Banner();

    private void showBanner(String showParam) throws Exception {
        banner.show(activity, container, "banner1", new JSONObject(showParam), listener);
        // idle(0) runs the tasks already posted to the main looper without moving the clock.
        idle(0);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showPutsTheAdIntoTheContainerAndPassesEventsOn() throws Exception {
        showBanner("{widthSizePercent:'50'}");
        // 50 percent of the 1080-pixel screen width gives 540.
        assertEquals(540, container.getLayoutParams().width);
        assertEquals(1, container.getChildCount());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        adView.performClick();
        // Clicking the ad view reports click, and clicking its second child reports dismissed.
        adView.getChildAt(1).performClick();
        assertEquals("[ready, show, click, dismissed]", events.toString());
    }

    @Test
    public void refreshTimeOverridesThirtySecondsUnlessNotANumber() throws Exception {
        showBanner("{refreshTime:'45'}");
        idle(30);
        assertEquals("[ready, show]", events.toString());
        idle(15);
        // With refreshTime 45 there is no new show at 30 seconds, and a second show comes at 45.
        assertEquals("[ready, show, show]", events.toString());

        events.clear();
        showBanner("{refreshTime:'abc'}");
        idle(30);
        // A refreshTime that is not a number falls back to the 30-second default.
        assertEquals("[ready, show, show]", events.toString());
    }

    @Test
    public void secondShowReplacesVisibilityAndDestroy() throws Exception {
        showBanner("{}");
        View first = container.getChildAt(0);
        showBanner("{}");
        assertEquals(1, container.getChildCount());
        // A second show replaces the ad view instead of adding another.
        assertNotSame(first, container.getChildAt(0));

        banner.setVisibility(false);
        // setVisibility acts on the container as a whole.
        assertEquals(View.GONE, container.getVisibility());
        banner.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());

        banner.onDestroy(activity);
        assertEquals(0, container.getChildCount());
        events.clear();
        idle(60);
        // onDestroy removes the ad and stops the refresh, so a minute of looper time brings no
        // event.
        assertEquals("[]", events.toString());
    }

    private Feed show(String posId, String showParam, NativeResponse... ads) throws Exception {
        // Zero ads are registered as null rather than as an empty list.
        VivoNativeAd.putAds(posId, ads.length == 0 ? null : Arrays.asList(ads));
        Feed feed = new Feed();
        feed.show(activity, container, posId, new JSONObject(showParam), listener);
        idle(0);
        return feed;
    }

    private NativeResponse ad(String markUrl, String markText, String tag) {
        // The one image URL is the local PNG. The mark URL, mark text and tag decide what the ad
        // mark shows.
        return new NativeResponse(1, "title", "desc", Collections.singletonList(imageUrl), markUrl, markText, tag);
    }

    // container > frame > ad layout > image host > [image, ad mark]
    private ViewGroup imgHost() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        return (ViewGroup) layout.getChildAt(0);
    }

    private void waitFor(View view, boolean background) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, because the image is decoded on another thread and
        // only posted to the main looper. With background true it waits for the view's background
        // instead of an ImageView drawable. On timeout it returns quietly, and the caller's assert
        // reports the failure.
        for (int i = 0; i < 200; i++) {
            idle(0);
            if (background ? view.getBackground() != null : ((ImageView) view).getDrawable() != null) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void showsSizedAdWithImageAndRebuildsOnceAfterClick() throws Exception {
        Feed feed = show("feed1", "{widthSizePercent:'100', aspectRatio:'1.78', YOffsetPercent:'10'}", ad(null, null, null));
        assertEquals("[ready]", events.toString());
        View layout = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(1080, lp.width);
        // Width 100 percent gives 1080. Aspect ratio 1.78 gives 1080 / 1.78 = 606.7, truncated to
        // 606.
        assertEquals(606, lp.height);
        // 131 is 10 percent of the 1314 pixels left when the 606-pixel height is taken from the
        // 1920-pixel screen height, truncated.
        assertEquals(131, lp.bottomMargin);
        ImageView image = (ImageView) imgHost().getChildAt(0);
        waitFor(image, false);
        assertNotNull(image.getDrawable());

        layout.performClick();
        assertEquals("[ready, click]", events.toString());
        // A click reports click and removes the ad view from the container.
        assertEquals(0, container.getChildCount());
        feed.setVisibility(false);
        assertEquals(View.GONE, container.getVisibility());
        feed.setVisibility(true);
        feed.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The first setVisibility(true) rebuilds the clicked ad, and the repeated call adds no
        // second copy.
        assertEquals(1, container.getChildCount());

        // A show into another container draws only its own new ad, once loaded.
        FrameLayout next = new FrameLayout(activity);
        // imgHost reads the container field, so it is pointed at the new container.
        container = next;
        VivoNativeAd.putAds("feed2", Collections.singletonList(ad(null, "new", null)));
        feed.show(activity, next, "feed2", new JSONObject(), listener);
        feed.setVisibility(true);
        assertFalse(feed.isReady());
        // Showing into a new container makes isReady false until the new ad arrives. Meanwhile
        // setVisibility(true) draws nothing there, not even the old ad.
        assertEquals(0, next.getChildCount());
        idle(0);
        // Once the looper runs, the new ad is drawn with its own mark text.
        assertEquals("new", ((TextView) imgHost().getChildAt(1)).getText().toString());
    }

    @Test
    public void adMarkFollowsItsPriority() throws Exception {
        show("m1", "{}", ad(null, "mark", "tag"));
        assertEquals("mark", ((TextView) imgHost().getChildAt(1)).getText().toString());
        container.removeAllViews();
        show("m2", "{}", ad(null, null, "tag"));
        assertEquals("tag", ((TextView) imgHost().getChildAt(1)).getText().toString());
        container.removeAllViews();
        show("m3", "{}", ad(null, null, null));
        assertEquals("广告", ((TextView) imgHost().getChildAt(1)).getText().toString());
        container.removeAllViews();
        show("m4", "{}", ad(imageUrl, "mark", "tag"));
        TextView mark = (TextView) imgHost().getChildAt(1);
        assertEquals("", mark.getText().toString());
        waitFor(mark, true);
        // Mark text comes before tag, and tag before the default label. A mark URL wins over both:
        // the mark shows no text and loads the image as its background.
        assertNotNull(mark.getBackground());
    }

    @Test
    public void emptyListAndNoAdEndInFailure() throws Exception {
        show("empty", "{}", new NativeResponse[0]);
        VivoNativeAd.putAds("empty2", new ArrayList<NativeResponse>());
        new Feed().show(activity, container, "empty2", new JSONObject(), listener);
        idle(0);
        // A null ad list ends in NO_AD_CODE, and an empty list ends in -1.
        assertEquals("[failed " + VivoNativeAd.NO_AD_CODE + ", failed -1]", events.toString());
    }
}
