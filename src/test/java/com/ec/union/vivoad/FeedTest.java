package com.ec.union.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedTest {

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
        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        imageUrl = image.toURI().toURL().toString();
    }

    private Feed show(String posId, String showParam, NativeResponse... ads) throws Exception {
        VivoNativeAd.putAds(posId, ads.length == 0 ? null : Arrays.asList(ads));
        Feed feed = new Feed();
        feed.show(activity, container, posId, new JSONObject(showParam), listener);
        shadowOf(Looper.getMainLooper()).idle();
        return feed;
    }

    private NativeResponse ad(String markUrl, String markText, String tag) {
        return new NativeResponse(1, "title", "desc", Collections.singletonList(imageUrl), markUrl, markText, tag);
    }

    // container > frame > ad layout > image host > [image, ad mark]
    private ViewGroup imgHost() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        return (ViewGroup) layout.getChildAt(0);
    }

    private void waitFor(View view, boolean background) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals(606, lp.height);
        assertEquals(131, lp.bottomMargin);
        ImageView image = (ImageView) imgHost().getChildAt(0);
        waitFor(image, false);
        assertNotNull(image.getDrawable());

        layout.performClick();
        assertEquals("[ready, click]", events.toString());
        assertEquals(0, container.getChildCount());
        feed.setVisibility(false);
        assertEquals(View.GONE, container.getVisibility());
        feed.setVisibility(true);
        feed.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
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
        assertNotNull(mark.getBackground());
    }

    @Test
    public void emptyListAndNoAdEndInFailure() throws Exception {
        show("empty", "{}", new NativeResponse[0]);
        VivoNativeAd.putAds("empty2", new ArrayList<NativeResponse>());
        new Feed().show(activity, container, "empty2", new JSONObject(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed " + VivoNativeAd.NO_AD_CODE + ", failed -1]", events.toString());
    }
}
