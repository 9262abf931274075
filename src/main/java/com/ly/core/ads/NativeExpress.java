/*
 * Builds a FrameLayout that shows one native ad as an express ad, sized to a requested width and
 * height. render fills a template with the ad's title, description and action image and registers
 * its views with the native ad. It then adds the view returned by the ad's render and reports a
 * show success. destroy detaches the layout, destroys the ad and reports the close. onSizeChanged
 * scales the content down when it turns out taller than requested.
 */
package com.ly.core.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.lywx.framework.R;

import java.util.ArrayList;
import java.util.List;

public class NativeExpress extends FrameLayout {

    private AdParamImpl adParam;
    private INativeAd nativeAd;

    private ImageView actionBtn;
    private View mAdView;
    private boolean mIsDestroyed = false;
    private int expressViewWidth;
    private int expressViewHeight;

    public NativeExpress(Context context, INativeAd nativeAd, AdParamImpl adParam) {
        super(context);
        this.nativeAd = nativeAd;
        this.adParam = adParam;
    }

    public void render(Context context, int expressViewWidth, int expressViewHeight, int expressViewLeft, int expressViewTop) {
        this.expressViewWidth = expressViewWidth;
        this.expressViewHeight = expressViewHeight;
        // Width is fixed and height wraps content, so the height limit is only applied later, in
        // onSizeChanged. The left and top margins position the view inside its parent.
        FrameLayout.LayoutParams expressLayoutParams = new FrameLayout.LayoutParams(expressViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        expressLayoutParams.setMargins(expressViewLeft, expressViewTop, 0, 0);
        this.setLayoutParams(expressLayoutParams);

        // Inflating with this as parent but not attached yields FrameLayout.LayoutParams from the
        // XML, which the cast on the next line relies on.
        FrameLayout expressRootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_express, this, false);
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) expressRootLayout.getLayoutParams();
        rootLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        expressRootLayout.setLayoutParams(rootLayoutParams);

        TextView titleView = expressRootLayout.findViewById(R.id.ly_express_title);
        titleView.setText(nativeAd.getTitle());

        TextView descView = expressRootLayout.findViewById(R.id.ly_express_desc);
        descView.setText(nativeAd.getDesc());

        FrameLayout mediaContainer = expressRootLayout.findViewById(R.id.ly_express_media);
        FrameLayout logoContainer = expressRootLayout.findViewById(R.id.ly_express_logo);
        actionBtn = expressRootLayout.findViewById(R.id.ly_express_action);
        ViewGroup.LayoutParams actionBtnLayoutParams = actionBtn.getLayoutParams();
        // The button takes 45% of the requested width; for example, a width of 600 gives 270.
        actionBtnLayoutParams.width = (int)(expressViewWidth * 0.45f);
        actionBtnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Native ad type 2 shows the download image; any other type shows the detail image.
        if (nativeAd.getNativeAdType() == 2) {
            actionBtn.setImageResource(R.drawable.ly_express_download);
        } else {
            actionBtn.setImageResource(R.drawable.ly_express_detail);
        }

        List<View> clickableViews = new ArrayList<>();
        // The whole template counts as clickable, while the button is registered separately as the
        // action view.
        clickableViews.add(expressRootLayout);

        List<View> actionViewList = new ArrayList<>();
        actionViewList.add(actionBtn);
        nativeAd.registerView(expressRootLayout, logoContainer, mediaContainer, clickableViews, actionViewList);

        // The view added to this layout is whatever the native ad's render returns, not the
        // inflated template itself.
        mAdView = nativeAd.render(context);

        addView(mAdView);
        // Success is reported as soon as the view is added, before it has been measured or drawn.
        JniAdManager.onShowSuccess(this.adParam);
    }

    public void destroy() {
        // The flag makes repeated calls no-ops, so the ad is destroyed and its close reported only
        // once.
        if (mIsDestroyed) return;
        mIsDestroyed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        nativeAd.destroy();
        JniAdManager.onClose(this.adParam);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shrink the view to fit the requested height, keeping its aspect ratio
        if (w > 0 && h > 0 && expressViewHeight < h) {
            // For example, with a requested height of 300 and a measured size of 600×400, rw =
            // 300*600/400 = 450, and both scales come to 0.75.
            int rw = expressViewHeight * w / h;
            setScaleX((float) rw / w);
            setScaleY((float) expressViewHeight / h);
        }
    }
}
