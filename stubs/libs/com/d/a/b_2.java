// Stand-in for the obfuscated analytics agent com.d.a.b (UMeng MobclickAgent, renamed b_2): every call
// only logs (tag "Analytics").
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b_2 {

    private static final String TAG = "Analytics";

    /** Scenario type (EScenarioType). */
    public enum a_2 { E_UM_NORMAL }

    /** Page start. */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** Session resume. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Session pause. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Event. */
    public static void a(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    /** Profile sign-in. */
    public static void c(String user) {
        Log.d(TAG, "sign in " + user);
    }

    /** Profile sign-off. */
    public static void a() {
        Log.d(TAG, "sign off");
    }

    /** Scenario type. */
    public static void a(Context context, a_2 type) {
        Log.d(TAG, "scenario " + type);
    }

    /** Debug mode. */
    public static void a(boolean on) {
        Log.d(TAG, "debug " + on);
    }

    /** Activity duration tracking. */
    public static void b(boolean on) {
        Log.d(TAG, "activity duration track " + on);
    }
}
