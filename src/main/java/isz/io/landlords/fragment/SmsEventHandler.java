/*
 * Forwards SMS SDK event callbacks to the fragment's handler as a Message, so the result is
 * handled on the handler's thread and not on the SDK's callback thread.
 */
package isz.io.landlords.fragment;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
    final RegisterMobileFragment fragment;
    SmsEventHandler(RegisterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterEvent(int event, int result, Object obj) {
        // 将事件结果转交给 handler 处理
        Message msg = new Message();
        // The handler expects the event in arg1, the result code in arg2 and the payload in obj.
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = obj;
        fragment.handler.sendMessage(msg);
    }
}
