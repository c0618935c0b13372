/*
 * Covers changing the password and logging out, each test first adding an account with a known
 * password and logging in as it.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import isz.io.landlords.activity.ChangePasswordActivity;
import isz.io.landlords.activity.LoginActivity;
import isz.io.landlords.activity.PersonalCenterActivity;

/** Change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String MOBILE = "13812345678";

    /**
     * Fills in the old and new passwords, submits and waits for the result dialog, then returns
     * its message so each test can compare the success or failure text.
     */
    private static String changePassword(String oldPassword, String newPassword) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        activity.findViewById(R.id.btn_change_password).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void changePassword() {
        TestSupport.server().addUser(MOBILE, "secret1");
        TestSupport.loginAs(MOBILE);
        assertEquals("修改成功", changePassword("secret1", "secret2"));
    }

    @Test
    public void changePasswordWithWrongOldOneFails() {
        TestSupport.server().addUser(MOBILE, "secret1");
        TestSupport.loginAs(MOBILE);
        // The wrong old password is rejected, and the same dialog shows the failure text.
        assertEquals("修改失败", changePassword("wrong11", "secret2"));
    }

    @Test
    public void logOutClearsTokenAndOpensLogin() {
        TestSupport.server().addUser(MOBILE, "secret1");
        TestSupport.loginAs(MOBILE);
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        center.findViewById(R.id.tv_log_out).performClick();
        // Logout asks for confirmation first; the positive button is pressed and the looper idled
        // so that whatever the click posted runs before the checks.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("category_token", 0);
        // The token must be an empty string, not absent; with the null default an absent key would
        // fail this check.
        assertEquals("", prefs.getString("string_token", null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
