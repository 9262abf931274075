/*
 * A native ad as the core handles it: its text, a type number, a hand-over of the views to watch,
 * a step that builds its View, and destroy. It extends the bridge's empty INativeAd, so it can be
 * passed back to the game.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lywx.bridge.IAdsApi;

import java.util.List;

public interface INativeAd extends IAdsApi.INativeAd {

    String getTitle();

    String getDesc();

    int getNativeAdType();

    void registerView(ViewGroup container, ViewGroup logoContainer, ViewGroup mediaContainer,
                      List<View> clickableViews, List<View> actionViews);

    View render(Context context);

    void destroy();
}
