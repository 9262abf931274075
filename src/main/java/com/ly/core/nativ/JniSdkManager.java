package com.ly.core.nativ;

import android.app.Activity;
import android.app.Application;

/**
 * The SDK's start: keeps the game's activity, on which ads are shown.
 */
public class JniSdkManager {
    private static Activity activity;

    public static void init(Activity activity) {
        JniSdkManager.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Throws NullPointerException before init, since no activity is kept yet.
     */
    public static Application getApplication() {
        return activity.getApplication();
    }
}
