/*
 * Walks SMS registration through RegisterActivity's three-page CustomViewPager. openCodePage()
 * starts from the login screen, confirms the mobile and lands on the code page, where
 * SMSSDK.lastCode gives the code just sent. The tests then submit a right or wrong code, set a
 * password on the last page, or destroy the screen before the code's answer returns. Each test
 * first resets the BackendServer through TestSupport.server().
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import isz.io.landlords.activity.LoginActivity;
import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.RegisterActivity;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.CustomViewPager;
import standin.BackendServer;

/** SMS code login / register with a password set on the last page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String MOBILE = "13900001111";

    /** From the login screen's "新用户注册" through page 1 (mobile, confirm) to page 2 with the code sent. */
    private static ActivityController<RegisterActivity> openCodePage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(MOBILE);
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        RegisterActivity register = controller.get();
        assertEquals("新用户注册", register.getTitle().toString());
        register.findViewById(R.id.btn_next_step).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must show the mobile being registered before the code is sent.
        assertTrue(shadowOf(confirm).getMessage().toString().contains(MOBILE));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CustomViewPager pager = (CustomViewPager) register.findViewById(R.id.pager);
        // Paging happens after an asynchronous send, so the test waits instead of reading the page
        // at once.
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 1);
        // The code page (index 1) shows back the confirmed mobile.
        assertEquals(MOBILE, ((TextView) register.findViewById(R.id.register_mobile)).getText().toString());
        assertNotNull(SMSSDK.lastCode(MOBILE));
        return controller;
    }

    private static void next(RegisterActivity register) {
        register.findViewById(R.id.btn_next_step).performClick();
    }

    @Test
    public void smsRegisterWithPasswordOpensMain() {
        BackendServer server = TestSupport.server();
        RegisterActivity register = openCodePage().get();
        Toolbar actionBar = (Toolbar) register.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The skip menu item stays hidden while the code page is showing.
        assertFalse(actionBar.getMenu().findItem(R.id.menu_skip).isVisible());
        ((EditText) register.findViewById(R.id.edit_code)).setText(SMSSDK.lastCode(MOBILE));
        next(register);
        CustomViewPager pager = (CustomViewPager) register.findViewById(R.id.pager);
        // A correct code moves the pager to index 2, the password page.
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("设置密码", register.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu is built again on the next frame
        assertTrue(actionBar.getMenu().findItem(R.id.menu_skip).isVisible());
        ((EditText) register.findViewById(R.id.edit_registerPassword)).setText("newpass1");
        ((EditText) register.findViewById(R.id.edit_confirmPassword)).setText("newpass1");
        next(register);
        TestSupport.waitUntil(register::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The new password reaches the server as a PATCH to user/password.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("PATCH ") && r.contains("user/password")));
    }

    @Test
    public void wrongCodeShowsToast() {
        TestSupport.server();
        RegisterActivity register = openCodePage().get();
        // Picks a code that cannot match the one sent: 111111 when the sent code is 000000, and
        // 000000 otherwise.
        String wrong = SMSSDK.lastCode(MOBILE).equals("000000") ? "111111" : "000000";
        ((EditText) register.findViewById(R.id.edit_code)).setText(wrong);
        next(register);
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a wrong code the pager stays on index 1 and the screen stays open.
        assertEquals(1, ((CustomViewPager) register.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeAnsweredAfterTheScreenClosedIsDropped() {
        TestSupport.server();
        ActivityController<RegisterActivity> controller = openCodePage();
        RegisterActivity register = controller.get();
        ((EditText) register.findViewById(R.id.edit_code)).setText(SMSSDK.lastCode(MOBILE));
        next(register);
        // The screen is destroyed right after submitting, so the code's answer arrives with no
        // live screen.
        controller.pause().stop().destroy();
        // the answer is taken in (the token stored) with no screen left to move on
        SharedPrefsHelper prefs = new SharedPrefsHelper(register, "category_token");
        // A nonzero save time shows the answer was stored; the rest of the check is that nothing
        // throws on the way here.
        TestSupport.waitUntil(() -> prefs.getLong("string_saveTime") > 0);
    }
}
