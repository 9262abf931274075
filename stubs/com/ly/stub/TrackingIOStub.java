package com.ly.stub;

import android.content.Context;
import android.util.Log;

import com.ly.child.BaseAnalyticsAgent;

/**
 * Stand-in for the TrackingIO analytics service: logs each event's name instead of sending it.
 */
public class TrackingIOStub extends BaseAnalyticsAgent {
    @Override
    public void event(Context context, String eventName) {
        Log.i("TrackingIO", "event " + eventName);
    }
}
