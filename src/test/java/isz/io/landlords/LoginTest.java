/*
 * Robolectric tests of splash routing by stored token, password login, a wrong password, a
 * malformed phone number, and the optional and forced update prompts. Each test gets its backend
 * from TestSupport.server() and reads the app's stored state through the "category_token"
 * preferences, using the app's key names. Where a reply is awaited, the tests poll with
 * TestSupport.waitUntil and advance the main looper to run delayed work such as the splash fade.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.landlords.config.UserManager;
import isz.io.landlords.activity.LoginActivity;
import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.WelcomeActivity;
import standin.BackendServer;

/** Splash routing, password login, update prompt on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MOBILE = "13812345678";

    /**
     * Same file name and private mode as the app uses, so values written here are the ones the app
     * reads.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("category_token", 0);
    }

    /** Starts the splash, waits for the stored upgrade info and the end of the fade; returns the next screen. */
    private static String runSplash() {
        // setupActivity runs create, start and resume before the version label is checked.
        WelcomeActivity splash = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals("版本v1.0.0", ((TextView) splash.findViewById(R.id.tv_version_code)).getText().toString());
        // Continues only after the upgrade check has stored int_new_version_code, so the next
        // screen is chosen with that info in place.
        TestSupport.waitUntil(() -> prefs().contains("int_new_version_code"));
        // Six simulated seconds are enough to run the delayed fade, after which the splash must be
        // finishing and must have started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static void nextScreenIs(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashRoutesByToken() {
        BackendServer server = TestSupport.server();
        server.addUser(MOBILE, "secret1");
        // No token is stored yet, so the splash routes to login.
        assertEquals(LoginActivity.class.getName(), runSplash());

        TestSupport.loginAs(MOBILE);
        // loginAs stores a valid token, so the same splash now routes to the main screen.
        assertEquals(MainActivity.class.getName(), runSplash());

        // expired token: its lifetime has run out by the end of the fade
        prefs().edit().putString("string_token", server.tokenFor(MOBILE, 0)).commit();
        // Refreshes the stored user info for this phone after the token swap, so the splash reads
        // the expired one.
        UserManager.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), MOBILE);
        assertEquals(LoginActivity.class.getName(), runSplash());
    }

    private static LoginActivity logIn(String phone, String password) {
        // Fills the fields and clicks with no waiting; each caller waits for its own outcome.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTokenAndOpensMain() {
        TestSupport.server().addUser(MOBILE, "secret1");
        LoginActivity login = logIn(MOBILE, "secret1");
        TestSupport.waitUntil(login::isFinishing);
        nextScreenIs(login, MainActivity.class);
        // The token and the phone are stored under string_token and string_mobli, spelled as the
        // app spells them.
        assertFalse(prefs().getString("string_token", "").isEmpty());
        assertEquals(MOBILE, prefs().getString("string_mobli", ""));
    }

    @Test
    public void wrongPasswordShowsErrorDialog() {
        TestSupport.server().addUser(MOBILE, "secret1");
        LoginActivity login = logIn(MOBILE, "wrong12");
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's rejection must come out as this exact dialog text.
        assertEquals("密码或手机号错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On failure the screen stays open and no token is saved.
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("string_token", ""));
    }

    @Test
    public void malformedPhoneShowsToastAndSendsNothing() {
        BackendServer server = TestSupport.server();
        logIn("12345", "secret1");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Idling one simulated second lets any queued request run, so the empty request log shows
        // that validation stopped it before sending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void updatePromptOnLoginScreen() {
        BackendServer server = TestSupport.server();
        // Version 2 with the last flag false, so the prompt offers a way to skip.
        server.setUpgrade(2, "2.0.0", "http://127.0.0.1/jjdd_fd.apk", false);
        // The splash stores the upgrade info that the login screen reads when it opens.
        runSplash();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本v2.0.0是否更新?", shadowOf(dialog).getMessage().toString());
        // The neutral button records the skipped version under not_tips, and the same version is
        // then not offered again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0.0", prefs().getString("not_tips", ""));
        // Clears the recorded dialog so the null check below sees only dialogs from the new
        // screen.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(LoginActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // forced: only "立即更新", which opens the download and closes the screen
        server.setUpgrade(3, "3.0.0", "http://127.0.0.1/jjdd_fd.apk", true);
        runSplash();
        login = Robolectric.setupActivity(LoginActivity.class);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Neither the skip nor the cancel button is visible on a forced update.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/jjdd_fd.apk", view.getDataString());
        // The download opens as an ACTION_VIEW intent on the apk link, and the login screen
        // closes.
        assertTrue(login.isFinishing());
    }
}
