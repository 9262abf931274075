/*
 * Holds static state for ad reports. Open callbacks and reward flags are keyed by each ad's
 * AdParamImpl instance. The context and container for express ads, and the native keep count, are
 * kept per position. A showing is tracked from setOpenAdCallback, which clears any old reward
 * flag, through onShowSuccess and onReward to onClose; onClose answers whether a reward arrived
 * and drops the callback, while a show failure drops it at once. Load reports feed AdManager's
 * native pool, and topUpNativeAd requests enough loads for pooled plus loading ads to reach the
 * keep count.
 */
package com.ly.core.nativ;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ly.child.ads.AdError;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.nativeapi.AdsApi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Logs the reports of AdItemWrapper and NativeExpress and answers the callback of the ad's opening.
 */
public class JniAdManager {
    /**
     * One entry per ad object; a callback stays until that ad's show fails or it closes.
     */
    private static final Map<AdParamImpl, AdsApi.OpenAdCallback> openAdCallbacks = new HashMap<>();
    private static final Set<AdParamImpl> rewardedAds = new HashSet<>();
    private static final Map<String, Context> openAdContexts = new HashMap<>();
    private static final Map<String, ViewGroup> openAdContainers = new HashMap<>();
    private static final Map<String, Integer> nativeAdKeepCounts = new HashMap<>();

    private static void log(AdParamImpl adParam, String report) {
        // Messages read "position report", for example "video load success", which is the exact
        // form the tests count.
        Log.i("JniAdManager", adParam.getAdPositionName() + " " + report);
    }

    public static void onLoadSuccess(AdParamImpl adParam) {
        log(adParam, "load success");
        // Forwarded for every ad, including full-screen ones; AdManager acts only on native loads
        // it has in flight.
        AdManager.getInstance().onNativeAdLoaded(adParam, true);
    }

    public static void onLoadFail(AdParamImpl adParam, AdError adError) {
        log(adParam, "load fail " + adError.getCode() + " " + adError.getMessage());
        AdManager.getInstance().onNativeAdLoaded(adParam, false);
    }

    public static void setOpenAdCallback(AdParamImpl adParam, AdsApi.OpenAdCallback callback) {
        // Clears a reward left from an earlier showing of the same ad, so each new showing starts
        // unrewarded.
        rewardedAds.remove(adParam);
        openAdCallbacks.put(adParam, callback);
    }

    public static void onShowSuccess(AdParamImpl adParam) {
        log(adParam, "show success");
        // Read, not removed, because the same callback must still answer onAdClosed.
        AdsApi.OpenAdCallback callback = openAdCallbacks.get(adParam);
        if (callback != null) callback.onOpenAdResult(true);
    }

    public static void onShowFailed(AdParamImpl adParam, AdError adError) {
        log(adParam, "show fail " + adError.getCode() + " " + adError.getMessage());
        AdsApi.OpenAdCallback callback = openAdCallbacks.remove(adParam);
        if (callback != null) callback.onOpenAdResult(false);
    }

    public static void onReward(AdParamImpl adParam) {
        log(adParam, "reward");
        rewardedAds.add(adParam);
    }

    public static void onClose(AdParamImpl adParam) {
        log(adParam, "close");
        // Set.remove returns whether the flag was there. A video that reported onReward closes
        // with onAdClosed(true); an ad that never rewarded closes with false.
        boolean rewarded = rewardedAds.remove(adParam);
        AdsApi.OpenAdCallback callback = openAdCallbacks.remove(adParam);
        if (callback != null) callback.onAdClosed(rewarded);
    }

    public static void onClicked(AdParamImpl adParam) {
        log(adParam, "click");
    }

    public static void setOpenAdContext(String adPositionName, Context context) {
        openAdContexts.put(adPositionName, context);
    }

    public static Context getOpenAdContext(String adPositionName) {
        return openAdContexts.get(adPositionName);
    }

    public static void setOpenAdContainer(String adPositionName, ViewGroup viewGroup) {
        openAdContainers.put(adPositionName, viewGroup);
    }

    public static ViewGroup getOpenAdContainer(String adPositionName) {
        return openAdContainers.get(adPositionName);
    }

    /** Keeps keepCount native ads pooled or loading, now and after each fetch. */
    public static void setAutoLoadNativeAd(String adPositionName, int keepCount) {
        nativeAdKeepCounts.put(adPositionName, keepCount);
        topUpNativeAd(adPositionName);
    }

    public static void topUpNativeAd(String adPositionName) {
        AdManager adManager = AdManager.getInstance();
        int keepCount = nativeAdKeepCounts.getOrDefault(adPositionName, 0);
        // With keepCount 2, one pooled ad and none loading, this requests 1 load. A position never
        // given a keep count uses 0, so the result is zero or negative and nothing loads.
        preloadNativeAd(adPositionName, keepCount - adManager.getNativeAdCount(adPositionName) - adManager.getLoadingNativeAdCount(adPositionName));
    }

    public static void preloadNativeAd(String adPositionName, int preloadCount) {
        // A zero or negative count runs no iterations and loads nothing.
        for (int i = 0; i < preloadCount; i++) {
            AdManager.getInstance().loadNativeAd(adPositionName);
        }
    }

    public static int getNativeAdCount(String adPositionName) {
        return AdManager.getInstance().getNativeAdCount(adPositionName);
    }
}
