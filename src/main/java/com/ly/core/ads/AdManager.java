/*
 * A singleton that keeps three kinds of state: creators per agent name, one cached ad per position
 * for full-screen and banner use, and for native ads the loads in flight plus a pool per position.
 * A native load enters loadingNativeAds under the ad's own AdParamImpl. When JniAdManager reports
 * success, the ad moves to its position's pool; on failure it is dropped. fetchUseNativeAd hands
 * out pooled ads oldest first and then asks JniAdManager to top the pool up again.
 */
package com.ly.core.ads;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativ.JniSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Creates ads through the creator registered for their adAgentName; keeps each position's ad and
 * native ad pool.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Keyed by adAgentName; a second registration under the same name replaces the first.
     */
    private final Map<String, Function<AdParamImpl, AdItemWrapper>> adCreators = new HashMap<>();
    private final Map<String, AdItemWrapper> ads = new HashMap<>();
    private final Map<AdParamImpl, AdItemWrapper> loadingNativeAds = new HashMap<>();
    private final Map<String, List<AdItemWrapper>> nativeAdPools = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void registerAdCreator(String adAgentName, Function<AdParamImpl, AdItemWrapper> adCreator) {
        adCreators.put(adAgentName, adCreator);
    }

    private AdItemWrapper createAd(String adPositionName) {
        AdParamImpl adParam = new AdParamImpl(adPositionName);
        // A position with no adAgentName setting, or naming an agent that was never registered,
        // yields null instead of an ad.
        Function<AdParamImpl, AdItemWrapper> adCreator = adCreators.get(adParam.getAttrMap().get("adAgentName"));
        return adCreator == null ? null : adCreator.apply(adParam);
    }

    public AdItemWrapper getAd(String adPositionName) {
        // Map.computeIfAbsent stores nothing when createAd returns null, so a position without a
        // creator is tried again on each call. A resolved ad stays cached, since nothing removes
        // it from this map.
        return ads.computeIfAbsent(adPositionName, this::createAd);
    }

    public void loadNativeAd(String adPositionName) {
        AdItemWrapper ad = createAd(adPositionName);
        if (ad != null) {
            // AdParamImpl does not override equals, so each load is its own entry even when
            // several loads share a position.
            loadingNativeAds.put((AdParamImpl) ad.getAdParam(), ad);
            ad.loadAd(JniSdkManager.getApplication());
        }
    }

    public void onNativeAdLoaded(AdParamImpl adParam, boolean success) {
        // Load reports for ads that are not in flight, such as the cached full-screen ads, find
        // nothing here and are ignored.
        AdItemWrapper ad = loadingNativeAds.remove(adParam);
        if (ad != null && success) {
            getNativeAdPool(adParam.getAdPositionName()).add(ad);
        }
    }

    public int getNativeAdCount(String adPositionName) {
        return getNativeAdPool(adPositionName).size();
    }

    public int getLoadingNativeAdCount(String adPositionName) {
        // Scans every in-flight load and counts those for this position, which topUpNativeAd
        // subtracts along with the pool size.
        return (int) loadingNativeAds.keySet().stream().filter(p -> p.getAdPositionName().equals(adPositionName)).count();
    }

    public INativeAd fetchUseNativeAd(String adPositionName) {
        List<AdItemWrapper> pool = getNativeAdPool(adPositionName);
        if (pool.isEmpty()) {
            return null;
        }
        // The pool is first in, first out; the cast relies on the creator having built an ad that
        // implements INativeAd.
        INativeAd nativeAd = (INativeAd) pool.remove(0);
        // Runs after the removal, so the freed slot counts against the keep count and is reloaded
        // if one was set.
        JniAdManager.topUpNativeAd(adPositionName);
        return nativeAd;
    }

    private List<AdItemWrapper> getNativeAdPool(String adPositionName) {
        return nativeAdPools.computeIfAbsent(adPositionName, k -> new ArrayList<>());
    }
}
