/*
 * Base class for an analytics back end that receives named events with a context.
 */
package com.ly.child;

import android.content.Context;

public abstract class BaseAnalyticsAgent {
    public abstract void event(Context context, String eventName);
}
