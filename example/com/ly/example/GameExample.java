/*
 * Runs the game's side of the SDK once under Robolectric and prints what it sees. It points
 * JniSdkManager at a built activity and registers the StubAd creator and a logging analytics
 * agent. It then waits for the video ad to load, opens and closes it, pools two native ads for
 * "feed", and shows a "native" express ad in a FrameLayout before closing it. Tasks posted to the
 * main looper, such as StubAd's load success, run only when idle is called, so each step that
 * waits on a load or a callback is followed by one.
 */
package com.ly.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.bridge.AdsApiImpl;
import com.ly.core.nativ.JniSdkManager;
import com.ly.stub.StubAd;
import com.ly.stub.TrackingIOStub;
import com.lywx.callback.OpenAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays a game's part with the stand-ins of stubs/: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JniSdkManager.init(activity);
        // AdManager matches this key against each position's adAgentName setting, so every
        // position naming StubAd is built by this constructor.
        AdManager.getInstance().registerAdCreator("StubAd", StubAd::new);
        AnalyticsManager.getInstance().addAgent("TrackingIOAnalytics", new TrackingIOStub());
        AdsApiImpl api = new AdsApiImpl();
        OpenAdCallback callback = new OpenAdCallback() {
            public void onOpenAdResult(boolean result) {
                System.out.println("opened: " + result);
            }

            public void onAdClosed(boolean rewarded) {
                System.out.println("closed, rewarded: " + rewarded);
            }
        };
        Runnable idle = () -> shadowOf(Looper.getMainLooper()).idle();

        while (!api.isAdReady("video")) idle.run();
        System.out.println("video ready: " + api.isAdReady("video"));
        api.openAd(activity, "video", callback);
        api.closeAd("video");
        idle.run();
        System.out.println("video placement: " + api.getContentAdParam("video").getThridSdkPlacementId());
        api.preloadNativeAd(activity, "feed", 2);
        idle.run();
        // Java evaluates the concatenation left to right, so getNativeAdCount runs before
        // fetchUseNativeAd and the printed count is the one before the fetch takes an ad.
        System.out.println("native ads: " + api.getNativeAdCount("feed") + ", fetched: " + api.fetchUseNativeAd("feed"));
        api.loadExpressAd("native", 600, 600);
        idle.run();
        FrameLayout container = new FrameLayout(activity);
        api.openExpressAd(activity, "native", 600, 300, container, callback);
        idle.run();
        System.out.println("views in container: " + container.getChildCount());
        // Only positions whose adType setting is banner are closed here; the express ad stays in
        // the container until the next line.
        api.closeAllBannerAd();
        api.closeAd("native");
        idle.run();
        System.out.println("views in container: " + container.getChildCount());
    }
}
