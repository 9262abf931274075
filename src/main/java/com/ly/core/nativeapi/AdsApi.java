/*
 * Static entry points for full-screen, banner and express ads. Full-screen positions use
 * AdManager's cached ad, and isAdReady reloads it whenever it sits idle and unloaded. openAd2
 * registers the callback with JniAdManager before showing so the show reports reach it. Express
 * ads come from the native pool: openExpressAd takes one, wraps it in a NativeExpress rendered
 * into the container JniAdManager holds for the position, and remembers the view so closeAd can
 * destroy it.
 */
package com.ly.core.nativeapi;

import android.content.Context;

import com.ly.child.ads.INativeAd;
import com.ly.core.ads.AdItemWrapper;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.NativeExpress;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.utils.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The core's ad calls behind the bridge; the ads' reports answer the callbacks through JniAdManager.
 */
public class AdsApi {
    /**
     * The express view open for each position, which closeAd removes and destroys.
     */
    private static final Map<String, NativeExpress> expressViews = new HashMap<>();

    public interface OpenAdCallback {
        void onOpenAdResult(boolean result);

        void onAdClosed(boolean rewarded);
    }

    public static boolean isAdReady(String adPositionName) {
        AdItemWrapper ad = AdManager.getInstance().getAd(adPositionName);
        // Null when the position has no registered creator, so such a position is never ready.
        if (ad == null) return false;
        // A new ad, or one whose load or show failed or that was closed, loads again.
        if (!ad.isLoading() && !ad.isLoadSuccess() && (!ad.isShow() || ad.isShowFail())) {
            ad.loadAd(JniSdkManager.getApplication());
        }
        // StubAd reports success through a posted task. The call that starts a load therefore
        // returns false, and a later call, after the main looper has run, returns true.
        return ad.isLoadSuccess();
    }

    public static void openAd(String adPositionName) {
        openAd2(adPositionName, null);
    }

    public static void openAd2(String adPositionName, OpenAdCallback callback) {
        if (!isAdReady(adPositionName)) {
            // The refusal is answered synchronously here, before any show is tried.
            if (callback != null) callback.onOpenAdResult(false);
            return;
        }
        AdItemWrapper ad = AdManager.getInstance().getAd(adPositionName);
        // Registered before showAd so that show reports raised while showing can find the
        // callback.
        JniAdManager.setOpenAdCallback((AdParamImpl) ad.getAdParam(), callback);
        ad.showAd(JniSdkManager.getActivity());
    }

    public static void closeAd(String adPositionName) {
        NativeExpress expressView = expressViews.remove(adPositionName);
        // getAd creates and caches the position's ad if there is none yet, even when only an
        // express view is being closed.
        AdItemWrapper ad = AdManager.getInstance().getAd(adPositionName);
        // An open express view takes precedence; otherwise only a cached ad that is showing is
        // destroyed.
        if (expressView != null) {
            expressView.destroy();
        } else if (ad != null && ad.isShow()) {
            ad.destroyAd();
        }
    }

    public static void closeAllBannerAd() {
        Properties properties = AppInfoUtil.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.endsWith(".adType") && "banner".equals(properties.getProperty(name))) {
                // 7 is the length of ".adType", so "banner.adType" gives the position "banner".
                closeAd(name.substring(0, name.length() - 7));
            }
        }
    }

    public static void loadExpressAd(String adPositionName, int minWidth, int maxWidth) {
        // The width arguments are not used; each call starts one native load into the pool.
        AdManager.getInstance().loadNativeAd(adPositionName);
    }

    public static void openExpressAd(String adPositionName, int viewWidth, int viewHeight, int widthPercent,
                                     int heightPercent, OpenAdCallback callback) {
        INativeAd nativeAd = AdManager.getInstance().fetchUseNativeAd(adPositionName);
        if (nativeAd == null) {
            // An empty pool is answered with false at once, and nothing is added to the container.
            if (callback != null) callback.onOpenAdResult(false);
            return;
        }
        AdParamImpl adParam = (AdParamImpl) ((AdItemWrapper) nativeAd).getAdParam();
        JniAdManager.setOpenAdCallback(adParam, callback);
        // This is the context stored by setOpenAdContext for the position, or null if none was
        // stored.
        Context context = JniAdManager.getOpenAdContext(adPositionName);
        NativeExpress expressView = new NativeExpress(context, nativeAd, adParam);
        expressViews.put(adPositionName, expressView);
        // Sizes arrive negated: a negative size is in pixels.
        expressView.render(context, -viewWidth, -viewHeight, 0, 0);
        JniAdManager.getOpenAdContainer(adPositionName).addView(expressView);
    }

    public static Map<String, String> getContentAdParam(String adPositionName) {
        // Built fresh on each call, so a position without settings gives an empty map.
        return new AdParamImpl(adPositionName).getAttrMap();
    }
}
