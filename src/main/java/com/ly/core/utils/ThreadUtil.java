/*
 * Queues tasks on the main looper, never running them inline.
 */
package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
