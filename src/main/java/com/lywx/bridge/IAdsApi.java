/*
 * The contract the game calls for ads. It covers readiness, opening and closing full-screen,
 * banner and express ads with callbacks, control of the native pool, and read access to a
 * position's settings through IContentAdParam. The nested INativeAd and IExpressAd are empty, and
 * the core's native ad type extends INativeAd.
 */
package com.lywx.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.lywx.callback.OpenAdCallback;

public interface IAdsApi {

    boolean isAdReady(String adPositionName);
    void openAd(Context context, String adPositionName, OpenAdCallback openAdCallback);
    void closeAd(String adPositionName);
    void closeAllBannerAd();
    void loadExpressAd(String adPositionName, int minWidth, int maxWidth);
    void openExpressAd(Context context, String adPositionName, int viewWidth, int viewHeight,
                       ViewGroup viewGroup, OpenAdCallback openAdCallback);
    /**
     * AdsCoreTest expects null here for a position that has no settings.
     */
    IContentAdParam getContentAdParam(String adPositionName);
    void setAutoLoadNativeAd(Context context, String adPositionName, int keepCount);
    void preloadNativeAd(Context context, String adPositionName, int preloadCount);
    int getNativeAdCount(String adPositionName);
    INativeAd fetchUseNativeAd(String adPositionName);
    IExpressAd fetchUseExpressAd(String adPositionName);
    interface IContentAdParam {
        String getAdPositionName();
        String getAdType();
        String getThridSdkName();
        String getThridSdkAppId();
        String getThridSdkPlacementId();
    }

    interface INativeAd {
    }

    interface IExpressAd {
    }
}
