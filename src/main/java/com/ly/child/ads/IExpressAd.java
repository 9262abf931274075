/*
 * Defines the contract for an express ad. A caller can attach an AdListener, call render with a
 * Context and take the view from getAdView. The listener reports the render result with its size,
 * then exposure, clicks and closing.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;

import com.lywx.bridge.IAdsApi;

public interface IExpressAd extends IAdsApi.IExpressAd {

    int getExpressType();

    View getAdView();

    void setAdListener(AdListener listener);
    void render(Context context);
    void pause();
    void resume();
    void destroy();

    public interface AdListener {
        void onRenderSuccess(View view, int expressViewWidth, int expressViewHeight);
        void onRenderFail(AdError adError);
        void onExposed();
        void onClick();
        void onClosed();
    }

}
