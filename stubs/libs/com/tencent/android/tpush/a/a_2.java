// Stand-in for the XG push SDK's obfuscated logger com.tencent.android.tpush.a.a (renamed a_2):
// h(tag, message) writes to the log.
package com.tencent.android.tpush.a;

import android.util.Log;

public class a_2 {

    public static void h(String tag, String message) {
        Log.i(tag, message);
    }
}
