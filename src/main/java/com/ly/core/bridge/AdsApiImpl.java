/*
 * Implements the IAdsApi bridge by forwarding each call to AdsApi, JniAdManager or AdManager. When
 * a caller passes a callback, it is wrapped so that each result is handed to
 * ThreadUtil.runOnUiThread before reaching the caller. Express-ad sizes are checked to be
 * positive, then negated before they are forwarded. Content-ad settings come back from AdsApi as a
 * string map and are wrapped in an IContentAdParam.
 */
package com.ly.core.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.ly.core.ads.AdManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativeapi.AdsApi;
import com.ly.core.utils.ThreadUtil;
import com.lywx.bridge.IAdsApi;
import com.lywx.callback.OpenAdCallback;

import java.util.Map;

public class AdsApiImpl implements IAdsApi {

    @Override
    public boolean isAdReady(String adPositionName) {
        return AdsApi.isAdReady(adPositionName);
    }

    @Override
    public void openAd(Context context, String adPositionName, OpenAdCallback openAdCallback) {
        // With no callback the plain openAd is used; otherwise openAd2 takes a wrapper that
        // delivers both results through the UI thread.
        if (openAdCallback == null) {
            AdsApi.openAd(adPositionName);
        } else {
            AdsApi.openAd2(adPositionName, new AdsApi.OpenAdCallback() {
                @Override
                public void onOpenAdResult(boolean result) {
                    ThreadUtil.runOnUiThread(() -> openAdCallback.onOpenAdResult(result));
                }

                @Override
                public void onAdClosed(boolean rewarded) {
                    ThreadUtil.runOnUiThread(() -> openAdCallback.onAdClosed(rewarded));
                }
            });
        }
    }

    @Override
    public void closeAd(String adPositionName) {
        AdsApi.closeAd(adPositionName);
    }

    @Override
    public void closeAllBannerAd() {
        AdsApi.closeAllBannerAd();
    }

    @Override
    public void loadExpressAd(String adPositionName, int minWidth, int maxWidth) {
        // A non-positive size returns silently, with no load and nothing reported.
        if (minWidth <= 0 || maxWidth <= 0) {
            return;
        }
        // The sign is flipped before forwarding; for example, 320 and 640 are passed on as -320
        // and -640.
        minWidth *= -1;
        maxWidth *= -1;
        AdsApi.loadExpressAd(adPositionName, minWidth, maxWidth);
    }

    @Override
    public void openExpressAd(Context context, String adPositionName, int viewWidth, int viewHeight,
                              ViewGroup viewGroup, OpenAdCallback openAdCallback) {
        // A non-positive size returns without opening anything and without calling openAdCallback.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Context and container are stored under the position name before the open is requested,
        // so they are already in place when it proceeds.
        JniAdManager.setOpenAdContext(adPositionName, context);
        JniAdManager.setOpenAdContainer(adPositionName, viewGroup);
        viewWidth *= -1;
        viewHeight *= -1;
        // The percent arguments are always 0 here; only the negated absolute sizes carry the
        // dimensions.
        int widthPercent = 0;
        int heightPercent = 0;
        if (openAdCallback == null) {
            AdsApi.openExpressAd(adPositionName, viewWidth, viewHeight, widthPercent, heightPercent, null);
        } else {
            AdsApi.openExpressAd(adPositionName, viewWidth, viewHeight, widthPercent, heightPercent, new AdsApi.OpenAdCallback() {
                @Override
                public void onOpenAdResult(boolean result) {
                    ThreadUtil.runOnUiThread(() -> openAdCallback.onOpenAdResult(result));
                }

                @Override
                public void onAdClosed(boolean rewarded) {
                    ThreadUtil.runOnUiThread(() -> openAdCallback.onAdClosed(rewarded));
                }
            });
        }
    }

    @Override
    public IContentAdParam getContentAdParam(String adPositionName) {
        Map<String, String> attrMap = AdsApi.getContentAdParam(adPositionName);
        // Returns null when there is no map or it lacks adAgentName. The other keys may still be
        // missing, in which case their getters return null.
        if (attrMap == null || !attrMap.containsKey("adAgentName")) {
            return null;
        }
        String adType = attrMap.get("adType");
        String sdkName = attrMap.get("adAgentName");
        String sdkAppId = attrMap.get("appId");
        String sdkPlacementId = attrMap.get("placementId");
        // The returned object holds the values read above, so later changes need a fresh call.
        return new IContentAdParam() {
            @Override
            public String getAdPositionName() {
                return adPositionName;
            }

            @Override
            public String getAdType() {
                return adType;
            }

            @Override
            public String getThridSdkName() {
                return sdkName;
            }

            @Override
            public String getThridSdkAppId() {
                return sdkAppId;
            }

            @Override
            public String getThridSdkPlacementId() {
                return sdkPlacementId;
            }
        };
    }

    @Override
    public void setAutoLoadNativeAd(Context context, String adPositionName, int keepCount) {
        // The Context argument is not passed on by this method or by preloadNativeAd.
        JniAdManager.setAutoLoadNativeAd(adPositionName, keepCount);
    }

    @Override
    public void preloadNativeAd(Context context, String adPositionName, int preloadCount) {
        JniAdManager.preloadNativeAd(adPositionName, preloadCount);
    }

    @Override
    public int getNativeAdCount(String adPositionName) {
        return JniAdManager.getNativeAdCount(adPositionName);
    }

    @Override
    public INativeAd fetchUseNativeAd(String adPositionName) {
        // Fetching goes through the AdManager singleton, whereas counting and preloading go
        // through JniAdManager.
        return AdManager.getInstance().fetchUseNativeAd(adPositionName);
    }

    @Override
    public IExpressAd fetchUseExpressAd(String adPositionName) {
        return null;
    }
}
