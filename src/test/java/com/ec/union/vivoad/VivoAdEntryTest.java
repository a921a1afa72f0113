package com.ec.union.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECInitListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAdEntryTest {

    private final List<String> results = new ArrayList<>();

    private void init(String params) throws Exception {
        new Entry().init(RuntimeEnvironment.getApplication(), params == null ? null : new JSONObject(params),
                new IECInitListener() {
                    @Override
                    public void onSuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onFail(ECAdError error) {
                        results.add("fail " + error.getCode());
                    }
                });
    }

    @Test
    public void initNeedsAnAppIdAndFollowsIsDebug() throws Exception {
        init(null);
        init("{}");
        init("{appId:''}");
        assertEquals("[fail 111, fail 111, fail 111]", results.toString());

        init("{appId:'app1', isDebug:true}");
        assertEquals("success", results.get(3));
        assertEquals("app1", VivoAdManager.getInstance().getAppId());
        assertTrue(VOpenLog.isEnableLog());

        init("{appId:'app2'}");
        assertFalse(VOpenLog.isEnableLog());
    }
}
