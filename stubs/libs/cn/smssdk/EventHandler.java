// Stand-in for cn.smssdk.EventHandler (MobSMS SDK 2.x): the callback that SMSSDK calls after each event.
package cn.smssdk;

public class EventHandler {

    /**
     * event 2 = getVerificationCode, 3 = submitVerificationCode; result -1 = complete, 0 = error
     * (data is then a Throwable whose message is JSON with "status" and "detail").
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
