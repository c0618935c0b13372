// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). The IWXAPI it makes logs instead of
// opening WeChat: sendReq logs (tag "WXAPI") the scene (0 chat, 1 Moments), title and url, keeps the
// request in WXAPIFactory.lastRequest (for tests) and returns true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /** The last request any IWXAPI sent, or null. */
    public static volatile SendMessageToWX.Req lastRequest;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d("WXAPI", "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastRequest = req;
                Log.d("WXAPI", "sendReq scene=" + req.scene + " title=" + req.message.title
                        + " url=" + req.message.mediaObject.webpageUrl);
                return true;
            }
        };
    }
}
