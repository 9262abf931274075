/*
 * Simulates a network in tests. A load fails at once with code 2001 when the position has no
 * placementId, and otherwise succeeds on the main looper. A show succeeds at once, and video
 * positions also get a reward.
 */
package com.ly.stub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.ads.AdError;
import com.ly.child.ads.INativeAd;
import com.ly.core.ads.AdItemWrapper;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.utils.ThreadUtil;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for an ad network and its adapter, answering from its position's attributes.
 */
public class StubAd extends AdItemWrapper implements INativeAd {
    private final Map<String, String> attrMap;
    private ViewGroup container;

    public StubAd(AdParamImpl adParam) {
        super(adParam);
        attrMap = adParam.getAttrMap();
    }

    @Override
    protected void load(Context context) {
        if (getAdPlacementId() == null) {
            onLoadFail(new AdError(2001, "no placementId"));
        } else {
            ThreadUtil.runOnUiThread(this::onLoadSuccess);
        }
    }

    @Override
    protected void show(Context context) {
        onShowSuccess();
        if ("video".equals(attrMap.get("adType"))) onReward();
    }

    @Override
    public void destroy() {
        onClosed();
    }

    @Override
    public int getPreEcpm() {
        return Integer.parseInt(attrMap.getOrDefault("ecpm", "0"));
    }

    @Override
    public String getTitle() {
        return attrMap.get("title");
    }

    @Override
    public String getDesc() {
        return attrMap.get("desc");
    }

    @Override
    public int getNativeAdType() {
        return Integer.parseInt(attrMap.getOrDefault("nativeAdType", "1"));
    }

    @Override
    public void registerView(ViewGroup container, ViewGroup logoContainer, ViewGroup mediaContainer,
                             List<View> clickableViews, List<View> actionViews) {
        this.container = container;
        for (View view : clickableViews) view.setOnClickListener(v -> onClicked());
    }

    @Override
    public View render(Context context) {
        FrameLayout adView = new FrameLayout(context);
        adView.addView(container);
        return adView;
    }
}
