// Stand-in for com.data.analytics.AnalyticsManager (an analytics facade): every call only logs
// (tag "Analytics").
package com.data.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsManager {

    private static final String TAG = "Analytics";

    public static void setResumeAnalyticSession(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void setResumeAnalyticSession(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void setPauseAnalyticSession(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void setPauseAnalyticSession(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void setShareAnalytic(Context context, String target) {
        Log.d(TAG, "share " + target);
    }
}
