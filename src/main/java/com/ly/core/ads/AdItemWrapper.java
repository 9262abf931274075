/*
 * Keeps the lifecycle state of one ad and checks each request and each network callback against
 * it. The public loadAd, showAd and destroyAd methods first check the state, then call the
 * subclass's load, show or destroy. Subclasses report results back through the on* methods. Each
 * of those advances the status and forwards the event to JniAdManager, casting adParam to
 * AdParamImpl, so every AdParam used here must be an AdParamImpl. A show only proceeds after a
 * load has succeeded.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.utils.AppInfoUtil;

public abstract class AdItemWrapper {
    /**
     * Starts as Inited and is the single field that decides which requests are accepted and which
     * callbacks are forwarded.
     */
    private AdStatus status = AdStatus.Inited;
    /**
     * Guards against reporting a reward twice; loadAd clears it.
     */
    private boolean isReward = false;
    protected AdParam adParam;

    public AdItemWrapper(AdParam adParam) {
        this.adParam = adParam;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    protected String getAppId() {
        return this.adParam.getAppId();
    }

    protected String getAppKey() {
        return this.adParam.getAppKey();
    }

    protected String getAdPlacementId() {
        return adParam.getAdPlacementId();
    }

    public void loadAd(Context context) {
        // Any other state rejects the load through onLoadFail. For example, calling loadAd twice
        // while still Loading turns the first load into LoadFail and reports error 1001.
        if (this.status == AdStatus.Inited || this.status == AdStatus.LoadFail || this.status == AdStatus.ShowFail || this.status == AdStatus.Closed) {
            // Status is set before load runs, so a callback fired synchronously from load already
            // finds Loading.
            this.status = AdStatus.Loading;
            this.isReward = false;
            this.load(context);
        } else {
            onLoadFail(new AdError(1001, "加载广告状态错误"));
        }
    }

    public void showAd(Activity context) {
        if (this.status == AdStatus.LoadSuccess) {
            this.status = AdStatus.Showing;
            this.show(context);
        } else {
            // A show before the ad loads fails; a load in progress fails too.
            AdError adError = new AdError(3002, "广告未加载成功");
            // In Showing, onLoadFail below already routes the error to onShowFailed, so reporting
            // here as well would send it twice.
            if (this.status != AdStatus.Showing) {
                JniAdManager.onShowFailed((AdParamImpl) this.getAdParam(), adError);
            }
            this.onLoadFail(adError);
        }
    }

    public void destroyAd() {
        // Only a shown ad passes through Closing, which makes isClosed true before the subclass
        // destroys it.
        if (this.isShowSuccess()) {
            this.status = AdStatus.Closing;
        }
        this.destroy();
    }

    public void onLoadSuccess() {
        // A success that arrives after a LoadFail is still accepted and reported.
        if (this.status != AdStatus.Loading && this.status != AdStatus.LoadFail) {
            return;
        }

        this.status = AdStatus.LoadSuccess;
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onLoadSuccess(adParam);
    }

    public void onLoadFail(AdError adError) {
        // Loading or LoadSuccess becomes LoadFail; Showing becomes a show failure; every other
        // state ignores the error.
        if (this.status == AdStatus.Loading || this.status == AdStatus.LoadSuccess) {
            this.status = AdStatus.LoadFail;
            AdParamImpl adParam = (AdParamImpl) this.getAdParam();
            JniAdManager.onLoadFail(adParam, adError);
        } else if (this.status == AdStatus.Showing) {
            this.onShowFailed(adError);
        }
    }

    public void onShowSuccess() {
        if (this.status != AdStatus.Showing) {
            return;
        }

        this.status = AdStatus.ShowSuccess;
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onShowSuccess(adParam);
        String adType = adParam.getAdType();
        // The extra event needs four things: a video ad, a registered TrackingIOAnalytics agent, a
        // positive threshold and getPreEcpm at or above it. For example, with a threshold of 50
        // and a preEcpm of 80, event_10 is sent. The base getPreEcpm returns 0, so only an
        // overriding subclass can reach a positive threshold.
        if ("video".equalsIgnoreCase(adType)) {
            BaseAnalyticsAgent trackingIOAnalytics = AnalyticsManager.getInstance().getAgentByName("TrackingIOAnalytics");
            if (trackingIOAnalytics != null) {
                int videoEcpmReport = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport", 0);
                if (videoEcpmReport > 0) {
                    int preEcpm = getPreEcpm();
                    if (preEcpm >= videoEcpmReport) {
                        trackingIOAnalytics.event(JniSdkManager.getApplication(), "event_10");
                    }
                }
            }
        }
    }

    public void onShowFailed(AdError adError) {
        if (this.status != AdStatus.Showing) {
            return;
        }

        this.status = AdStatus.ShowFail;
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onShowFailed(adParam, adError);
    }

    public void onReward() {
        // Reward is reported at most once per load; a new load resets isReward.
        if (this.isReward) {
            return;
        }
        this.isReward = true;
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onReward(adParam);
    }

    public void onClosed() {
        // Repeated closes are ignored. Any other state moves to Closed, which loadAd accepts
        // again.
        if (this.status == AdStatus.Closed) {
            return;
        }
        this.status = AdStatus.Closed;
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onClose(adParam);
    }

    public void onClicked() {
        AdParamImpl adParam = (AdParamImpl) this.getAdParam();
        JniAdManager.onClicked(adParam);
    }

    public void getRootView(Activity context) {
    }

    public int getPreEcpm(){
        return 0;
    }
    /**
     * The three hooks below run only after the public methods' status checks pass.
     */
    protected abstract void load(Context context);

    protected abstract void show(Context context);

    protected abstract void destroy();

    public final boolean isLoading() {
        return this.status == AdStatus.Loading;
    }

    public final boolean isLoadSuccess() {
        return this.status == AdStatus.LoadSuccess;
    }

    public final boolean isLoadFail() {
        return this.status == AdStatus.LoadFail;
    }

    /**
     * True from the start of a show through its success or failure.
     */
    public final boolean isShow() {
        return this.status == AdStatus.Showing || this.status == AdStatus.ShowFail || this.status == AdStatus.ShowSuccess;
    }

    public final boolean isShowSuccess() {
        return this.status == AdStatus.ShowSuccess;
    }

    public final boolean isShowFail() {
        return this.status == AdStatus.ShowFail;
    }

    public final boolean isClosed() {
        return this.status == AdStatus.Closing || this.status == AdStatus.Closed;
    }
}
