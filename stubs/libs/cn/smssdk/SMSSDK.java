// Stand-in for cn.smssdk.SMSSDK (MobSMS SDK 2.x), the SMS verification-code service.
// getVerificationCode makes a random 4-digit code for the phone and "delivers" it by writing it to the
// log (tag "SMSSDK"); lastCode(phone) returns it (the backend stand-in and the tests read it).
// As the SDK does, every answer reaches the registered EventHandlers on a background thread:
// getVerificationCode -> afterEvent(2, -1, null); submitVerificationCode -> afterEvent(3, -1, null)
// when the code matches the one issued for that phone, else afterEvent(3, 0, Throwable) whose message
// is the SDK's JSON error {"status":468,"detail":...}.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
        Log.d(TAG, "initSDK " + appKey);
    }

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    public static void getVerificationCode(final String country, final String phone) {
        final String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        Log.d(TAG, "+" + country + " " + phone + " code: " + code);
        answer(2, -1, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(CODES.get(phone))) {
            answer(3, -1, null);
        } else {
            answer(3, 0, new Throwable("{\"status\":468,\"detail\":\"需要校验的验证码错误\"}"));
        }
    }

    /** The last code issued for this phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    private static void answer(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, TAG).start();
    }
}
