/*
 * Robolectric tests of the ad core through AdsApiImpl, with StubAd standing in as the network and
 * positions read from ly_config.properties. Each test instance builds its own activity, registers
 * StubAd and a recording analytics agent, and collects callback answers in arrival order. Log
 * lines under the JniAdManager tag are counted to check which reports reached the core. idle()
 * drains tasks posted to the main looper, which is where StubAd's load success runs, so assertions
 * about loaded state come after it.
 */
package com.ly.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.NativeExpress;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.bridge.AdsApiImpl;
import com.ly.core.nativ.JniSdkManager;
import com.ly.stub.StubAd;
import com.lywx.bridge.IAdsApi;
import com.lywx.callback.OpenAdCallback;
import com.lywx.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {
    final AdsApiImpl api = new AdsApiImpl();
    /**
     * Event names recorded by the test's own TrackingIOAnalytics agent.
     */
    final List<String> events = new ArrayList<>();
    final List<String> answers = new ArrayList<>();
    final OpenAdCallback callback = new OpenAdCallback() {
        public void onOpenAdResult(boolean result) {
            answers.add("open " + result);
        }

        public void onAdClosed(boolean rewarded) {
            answers.add("closed " + rewarded);
        }
    };
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        JniSdkManager.init(activity);
        AdManager.getInstance().registerAdCreator("StubAd", StubAd::new);
        // Replaces any earlier agent under this name, so events land in this test instance's list.
        AnalyticsManager.getInstance().addAgent("TrackingIOAnalytics", new BaseAnalyticsAgent() {
            public void event(Context context, String eventName) {
                events.add(eventName);
            }
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long logged(String report) {
        // Counts exact messages, which JniAdManager formats as "position report".
        return ShadowLog.getLogsForTag("JniAdManager").stream().filter(l -> l.msg.equals(report)).count();
    }

    /**
     * The first isAdReady starts the load and is false because StubAd posts its success; after
     * idle the ad is ready. Close follows open at once, and the final idle runs any posted
     * answers.
     */
    void openAndClose(String position) {
        assertFalse(api.isAdReady(position));
        idle();
        assertTrue(api.isAdReady(position));
        api.openAd(activity, position, callback);
        api.closeAd(position);
        idle();
    }

    NativeExpress render(String position) {
        // A fresh StubAd with its own AdParamImpl, outside AdManager, so rendering touches no pool
        // or cached ad.
        StubAd ad = new StubAd(new AdParamImpl(position));
        NativeExpress view = new NativeExpress(activity, ad, (AdParamImpl) ad.getAdParam());
        view.render(activity, 600, 200, 0, 0);
        return view;
    }

    @Test
    public void videoReachesTheCoreOnceEachShowingAndSendsEcpmEventFromThreshold() {
        openAndClose("video");
        // These extra reports arrive after the first showing closed and its callback was dropped.
        // The expected answers and the count of two per report show that they change neither.
        AdManager.getInstance().getAd("video").onReward();
        AdManager.getInstance().getAd("video").onClosed();
        openAndClose("video");
        openAndClose("cheap");
        // Each of the three showings is expected to answer open true and closed true.
        assertEquals(asList("open true", "closed true", "open true", "closed true", "open true", "closed true"), answers);
        // Only two events are expected across the two "video" showings and the one "cheap"
        // showing; the test name ties them to an ecpm threshold.
        assertEquals(asList("event_10", "event_10"), events);
        for (String report : asList("load success", "show success", "reward", "close")) {
            assertEquals(report, 2, logged("video " + report));
        }
    }

    @Test
    public void openAdAnswersOnUiThreadOrShowsWithoutCallback() {
        api.openAd(activity, "inter", callback);
        // The refusal for the not-yet-loaded "inter" is expected only after the looper idles.
        assertEquals(0, answers.size());
        idle();
        assertEquals(asList("open false"), answers);
        // The idle above let the load finish, so this open shows the ad even without a callback.
        api.openAd(activity, "inter", null);
        assertTrue(AdManager.getInstance().getAd("inter").isShowSuccess());
    }

    @Test
    public void closeAllBannerAdClosesOnlyBanners() {
        api.isAdReady("banner");
        api.isAdReady("splash");
        idle();
        api.openAd(activity, "banner", callback);
        api.openAd(activity, "splash", null);
        // Only "banner" has the banner adType; it closes without a reward, while "splash" keeps
        // showing.
        api.closeAllBannerAd();
        idle();
        assertEquals(asList("open true", "closed false"), answers);
        assertTrue(AdManager.getInstance().getAd("splash").isShowSuccess());
    }

    @Test
    public void expressAdOpensIntoContainerAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        // The pool is still empty, which gives the first "open false".
        api.openExpressAd(activity, "native", 400, 200, container, callback);
        api.loadExpressAd("native", 0, 300);
        api.loadExpressAd("native", 300, 300);
        idle();
        assertEquals(1, api.getNativeAdCount("native"));
        // Only one "open true" is expected from this zero-height call and the next one together.
        api.openExpressAd(activity, "native", 400, 0, container, callback);
        api.openExpressAd(activity, "native", 400, 200, container, callback);
        NativeExpress view = (NativeExpress) container.getChildAt(0);
        TextView title = view.findViewById(R.id.ly_express_title);
        // The click below goes to the title's parent, one of the views handed to StubAd's
        // registerView, and is logged once as "native click".
        assertEquals("Title", title.getText().toString());
        ((FrameLayout) title.getParent()).performClick();
        api.closeAd("native");
        view.destroy();
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(asList("open false", "open true", "closed false"), answers);
        assertEquals(1, logged("native click"));
        assertEquals(1, logged("native show success"));
        // one close from the ad's own destroy, one from the template
        assertEquals(2, logged("native close"));
    }

    @Test
    public void contentAdParamComesFromSettings() {
        IAdsApi.IContentAdParam p = api.getContentAdParam("video");
        assertEquals(asList("video", "video", "StubAd", "1001", "v1"), asList(p.getAdPositionName(),
                p.getAdType(), p.getThridSdkName(), p.getThridSdkAppId(), p.getThridSdkPlacementId()));
        // AdsApi would give an empty map for "nowhere"; the bridge is expected to turn that into
        // null.
        assertNull(api.getContentAdParam("nowhere"));
    }

    @Test
    public void autoLoadKeepsNativePoolToppedUp() {
        api.setAutoLoadNativeAd(activity, "feed", 2);
        idle();
        assertNotNull(api.fetchUseNativeAd("feed"));
        // The fetch left one of the two pooled ads, and its top-up started one load that has not
        // finished yet.
        assertEquals(1, api.getNativeAdCount("feed"));
        api.preloadNativeAd(activity, "feed", 1);
        idle();
        // The 1 left after the fetch, plus the top-up's load and this preload, gives 3 once idled.
        assertEquals(3, api.getNativeAdCount("feed"));
    }

    @Test
    public void unknownOrFailingPositionIsNeverReady() {
        // "nowhere" has no ad creator, so this open is refused; the expected list shows the
        // refusal by the time the looper has idled.
        api.openAd(activity, "nowhere", callback);
        // "broken" has no placementId, so StubAd fails at once. A failed ad is neither loading nor
        // loaded, so each isAdReady starts another load, which gives two 2001 reports.
        assertFalse(api.isAdReady("broken"));
        assertFalse(api.isAdReady("broken"));
        idle();
        assertEquals(asList("open false"), answers);
        assertEquals(2, logged("broken load fail 2001 no placementId"));
    }

    @Test
    public void loadWhileLoadingOrLoadedFailsWith1001AndShowBeforeLoadFails() {
        StubAd loading = new StubAd(new AdParamImpl("video"));
        // Showing before any load is expected to log the 3002 show failure.
        loading.showAd(activity);
        assertEquals(1, logged("video show fail 3002 广告未加载成功"));
        loading.loadAd(activity);
        // This load comes while the first one still waits on the main looper; it fails with 1001
        // and leaves the ad in load-fail state.
        loading.loadAd(activity);
        assertTrue(loading.isLoadFail());
        idle();
        // After idling, a further load also fails with 1001, so two such reports are logged in
        // all.
        loading.loadAd(activity);
        assertTrue(loading.isLoadFail());
        assertEquals(2, logged("video load fail 1001 加载广告状态错误"));
    }

    @Test
    public void actionImageFollowsNativeType() {
        // "native" and "feed" differ in their nativeAdType setting, which picks the download or
        // the detail image.
        ImageView download = render("native").findViewById(R.id.ly_express_action);
        ImageView detail = render("feed").findViewById(R.id.ly_express_action);
        assertEquals(R.drawable.ly_express_download, shadowOf(download.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ly_express_detail, shadowOf(detail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tallerViewIsScaledToRequestedHeight() {
        NativeExpress view = render("native");
        // Rendered for a height of 200 but laid out 300 high, the view is scaled by 200/300 on
        // both axes; the X check writes the same ratio as 400/600.
        view.layout(0, 0, 600, 300);
        assertEquals(400f / 600f, view.getScaleX(), 0.001f);
        assertEquals(200f / 300f, view.getScaleY(), 0.001f);
        NativeExpress shorter = render("native");
        // A layout shorter than the requested 200 leaves the scale at 1.
        shorter.layout(0, 0, 600, 100);
        assertEquals(1f, shorter.getScaleY(), 0f);
    }
}
