/*
 * Checks the personal centre and the screens it leads to: opening it from the main screen, the
 * upgrade check, sharing, help, and the older home screen's route to the account and password
 * screens. Each test logs in through login, then follows a click by taking the started intent and
 * building its activity with open. The server's upgrade answer is set per test, and the share
 * request is read from WXAPIFactory.lastRequest.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import isz.io.landlords.activity.ChangePasswordActivity;
import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.MyAccountActivity;
import isz.io.landlords.activity.OldMainActivity;
import isz.io.landlords.activity.PersonalCenterActivity;
import isz.io.landlords.activity.ShareAPPActivity;
import isz.io.landlords.activity.UsinghelpActivity;
import standin.BackendServer;

/**
 * There are no shared fields; each test sets up its own server through login.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private static final String MOBILE = "13900139000";

    @Test
    public void centreOpenedFromMainShowsTheLoggedInMobile() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View head = main.findViewById(R.id.l_title_head);
        // The head control is wired asynchronously, so the click waits until it has a listener;
        // the centre must then show the mobile stored by loginAs.
        TestSupport.waitUntil(head::hasOnClickListeners);
        head.performClick();
        PersonalCenterActivity centre = open(shadowOf(main).getNextStartedActivity(), PersonalCenterActivity.class);
        assertEquals(MOBILE, ((TextView) centre.findViewById(R.id.my_account_phone)).getText().toString());
    }

    @Test
    public void checkForUpgradeShowsTheUpdateDialogOrSaysLatest() {
        BackendServer server = login();
        // Version code 2 leads to the update dialog and code 1 to the up-to-date toast, so the
        // installed app counts as older than 2 and not older than 1.
        server.setUpgrade(2, "1.0.1", "http://127.0.0.1/landlords.apk", false);
        PersonalCenterActivity centre = Robolectric.setupActivity(PersonalCenterActivity.class);
        centre.findViewById(R.id.btn_update).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本v1.0.1是否更新?", shadowOf(dialog).getMessage().toString());
        // Dismissed so that the second check is judged by its toast alone.
        dialog.dismiss();

        server.setUpgrade(1, "1.0.0", "http://127.0.0.1/landlords.apk", false);
        centre.findViewById(R.id.btn_update).performClick();
        TestSupport.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkLeftBeforeItAnswersShowsNothingOnTheClosedScreen() throws Exception {
        BackendServer server = login();
        server.setUpgrade(2, "1.0.1", "http://127.0.0.1/landlords.apk", false);
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class)
                .setup();
        PersonalCenterActivity centre = controller.get();
        // The check is started, then the screen is backed out of and destroyed before any answer
        // arrives; the late reply must show neither the update dialog nor a loading dialog.
        centre.findViewById(R.id.btn_update).performClick();
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();

        // Waits until the upgrade request reaches the server, which shows the check was really
        // sent before the screen closed.
        TestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.contains("client/upgrade")));
        Thread.sleep(300); // the answer comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the loading dialog's delay
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharingToMomentsSendsTheDownloadPage() {
        login();
        // Cleared so that a request left over from another test cannot satisfy the checks below.
        WXAPIFactory.lastRequest = null;
        PersonalCenterActivity centre = Robolectric.setupActivity(PersonalCenterActivity.class);
        centre.findViewById(R.id.tv_share_app).performClick();
        ShareAPPActivity share = open(shadowOf(centre).getNextStartedActivity(), ShareAPPActivity.class);
        GridView grid = share.findViewById(R.id.share_app_gview);
        // Item 1 of the share grid is the timeline target; its label is checked before it is
        // clicked.
        assertEquals("朋友圈", ((TextView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.share_item_text)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        SendMessageToWX.Req request = WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals("http://app.example/download", request.message.mediaObject.webpageUrl);
        // The share screen finishes itself once the request is sent.
        assertTrue(share.isFinishing());
    }

    @Test
    public void helpOpensAndItsBackArrowClosesIt() {
        login();
        PersonalCenterActivity centre = Robolectric.setupActivity(PersonalCenterActivity.class);
        centre.findViewById(R.id.btn_help).performClick();
        UsinghelpActivity help = open(shadowOf(centre).getNextStartedActivity(), UsinghelpActivity.class);
        assertEquals("使用帮助", help.getTitle().toString());
        // The up arrow is enabled by the action bar flag; clicking it arrives as the
        // android.R.id.home menu item, which finishes help.
        assertTrue((help.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void oldHomeSecondTabOpensMyAccountAndChangePassword() {
        login();
        OldMainActivity home = Robolectric.setupActivity(OldMainActivity.class);
        ImageView personIcon = home.findViewById(R.id.more_image);
        // Drawable constant states are compared to detect the icon swap that follows selecting the
        // second tab.
        Object greyIcon = personIcon.getDrawable().getConstantState();
        home.findViewById(R.id.personal_center_layout).performClick();
        // Idling lets the pager change and the icon update run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.content)).getCurrentItem());
        assertNotEquals(greyIcon, personIcon.getDrawable().getConstantState());

        home.findViewById(R.id.myAccount_layout).performClick();
        MyAccountActivity account = open(shadowOf(home).getNextStartedActivity(), MyAccountActivity.class);
        assertEquals("我的账户", ((TextView) account.findViewById(R.id.title)).getText().toString());
        account.findViewById(R.id.btn_change_password).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Registers the account and logs in, returning the server so tests can set upgrade answers and
     * read the request log.
     */
    private static BackendServer login() {
        BackendServer server = TestSupport.server();
        server.addUser(MOBILE, "123456");
        TestSupport.loginAs(MOBILE);
        return server;
    }

    private static <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class before building, so a wrong destination fails here with a clear
        // mismatch rather than later in setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
