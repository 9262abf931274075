/*
 * Game-side answers to an open: whether the ad opened, then on close whether it rewarded.
 */
package com.lywx.callback;

public interface OpenAdCallback {
    void onOpenAdResult(boolean result);

    void onAdClosed(boolean rewarded);
}
