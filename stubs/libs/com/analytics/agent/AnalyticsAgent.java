// Stand-in for com.analytics.agent.AnalyticsAgent (an analytics agent): every call only logs
// (tag "Analytics").
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

    private static final String TAG = "Analytics";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }
}
