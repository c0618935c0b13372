// Stand-in for the XG push SDK's obfuscated message manager com.tencent.android.tpush.service.b.a
// (renamed a_2), with the two static report calls that service/b/i.java makes: they log.
package com.tencent.android.tpush.service.b;

import android.content.Context;

public class a_2 {

    public static void a(a_2 owner, Context context, String msgIds) {
        com.tencent.android.tpush.a.a_2.h("MessageManager", "report messages " + msgIds);
    }

    public static void a(a_2 owner, Context context, long msgId) {
        com.tencent.android.tpush.a.a_2.h("MessageManager", "report message " + msgId);
    }
}
