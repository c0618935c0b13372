// Stand-in for com.tencent.android.tpush.XGPushManager (Tencent XG push SDK): registration only logs.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context) {
        Log.d("XGPush", "registerPush " + context.getPackageName());
    }
}
