/*
 * Drives QR login from the phone side under Robolectric. scan() runs CaptureActivity against a
 * faked camera preview and returns the intent the activity finishes with; nv21() builds the frame
 * that holds the encoded text. Each test hands that result to a home screen (MainActivity or
 * OldMainActivity), waits for the screen to report the scan to the BackendServer and start
 * twoDimensionCodeLogin, and then presses confirm there. Tests that talk to the server call
 * login() first, because it resets the shared server and stores the user's token.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.OldMainActivity;
import isz.io.landlords.activity.twoDimensionCodeLogin;
import isz.io.landlords.twoDimensionCode.CaptureActivity;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    private static final String MOBILE = "13800138000";

    @Test
    public void scannerReturnsTheTextOfTheFirstQrCodeInThePreview() throws Exception {
        // This is a full round trip with no home screen: the text encoded into the frame comes
        // back unchanged under the "result" extra.
        Intent result = scan("7a1f9c-uuid");
        assertEquals("7a1f9c-uuid", result.getStringExtra("result"));
    }

    @Test
    public void scanFromMainThenConfirmLogsThePcIn() throws Exception {
        BackendServer server = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View qrButton = main.findViewById(R.id.v_qr_code);
        // The click listener is attached after setup, so the test waits until one exists before
        // clicking.
        TestSupport.waitUntil(qrButton::hasOnClickListeners);
        qrButton.performClick();
        Intent captureIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), captureIntent.getComponent().getClassName());

        // The scanner's real output is handed back as the capture activity's result, as the system
        // would do on return.
        shadowOf(main).receiveResult(captureIntent, Activity.RESULT_OK, scan("pc-uuid-1"));
        // A one-element array lets the lambda store the started intent while the local variable
        // stays effectively final.
        Intent[] confirmIntent = new Intent[1];
        TestSupport.waitUntil(() -> (confirmIntent[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The confirm screen opens only after the server has recorded the scan of this code.
        assertTrue(server.qrScanned("pc-uuid-1"));
        assertEquals(twoDimensionCodeLogin.class.getName(), confirmIntent[0].getComponent().getClassName());

        twoDimensionCodeLogin confirm = Robolectric.buildActivity(twoDimensionCodeLogin.class, confirmIntent[0])
                .setup().get();
        confirm.findViewById(R.id.btn_qr_login_confirm).performClick();
        // The confirm screen finishing shows that the server has answered the confirm request.
        TestSupport.waitUntil(confirm::isFinishing);
        assertTrue(server.qrConfirmed("pc-uuid-1"));
        assertEquals("电脑端登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanFromTheOldHomePersonalTabReachesItsOwnScreen() {
        BackendServer server = login();
        OldMainActivity home = Robolectric.setupActivity(OldMainActivity.class);
        home.findViewById(R.id.layout_code).performClick();
        Intent captureIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), captureIntent.getComponent().getClassName());

        // The scanner is skipped and a hand-built result intent is passed in; only its "result"
        // extra is read.
        shadowOf(home).receiveResult(captureIntent, Activity.RESULT_OK, new Intent().putExtra("result", "pc-uuid-2"));
        Intent[] confirmIntent = new Intent[1];
        TestSupport.waitUntil(() -> (confirmIntent[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertTrue(server.qrScanned("pc-uuid-2"));
        assertEquals(twoDimensionCodeLogin.class.getName(), confirmIntent[0].getComponent().getClassName());
        // The scanned text reaches the confirm screen under the "url" extra.
        assertEquals("pc-uuid-2", confirmIntent[0].getStringExtra("url"));
    }

    @Test
    public void replyReachingTheClosedOldHomeIsDropped() throws Exception {
        BackendServer server = login();
        ActivityController<OldMainActivity> controller = Robolectric.buildActivity(OldMainActivity.class).setup();
        OldMainActivity home = controller.get();
        home.findViewById(R.id.layout_code).performClick();
        Intent captureIntent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(captureIntent, Activity.RESULT_OK, new Intent().putExtra("result", "pc-uuid-3"));
        // The home screen is torn down while its scan request is still in flight.
        controller.pause().stop().destroy();

        // Once the server has seen the scan, the only thing left to arrive is the reply to the
        // destroyed screen.
        TestSupport.waitUntil(() -> server.qrScanned("pc-uuid-3"));
        Thread.sleep(300); // the reply comes back
        // Runs whatever the reply posted to the main thread, so a start of the confirm screen
        // would show up in the next check.
        shadowOf(Looper.getMainLooper()).idle();
        // A null here means the destroyed screen started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void confirmingACodeNeverScannedShowsTheError() {
        BackendServer server = login();
        Intent intent = new Intent().putExtra("url", "never-scanned");
        twoDimensionCodeLogin confirm = Robolectric.buildActivity(twoDimensionCodeLogin.class, intent).setup().get();
        confirm.findViewById(R.id.btn_qr_login_confirm).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码未扫描或已失效，请重新扫描", ShadowToast.getTextOfLatestToast());
        // On this error the screen stays open and the server records no confirm.
        assertFalse(confirm.isFinishing());
        assertFalse(server.qrConfirmed("never-scanned"));
    }

    /**
     * Resets the shared server, adds one user with a password and stores that user's token so
     * screens start logged in. It returns the server for later assertions.
     */
    private static BackendServer login() {
        BackendServer server = TestSupport.server();
        server.addUser(MOBILE, "123456");
        TestSupport.loginAs(MOBILE);
        return server;
    }

    /** Runs the scanner: the preview surface appears, a blank frame and then a frame with the code arrive. */
    private static Intent scan(String text) throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The loop runs over a copy, so it is unaffected if a callback changes the holder's
        // callback list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Announcing the surface makes the capture activity open the camera and start the
            // preview, which the next assertions check.
            callback.surfaceCreated(holder);
        }
        // The camera is a private field of the activity, read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame of NV21 size (width*height luma bytes plus half that again for chroma;
        // 640x480 gives 460800) holds no code, so the activity must stay open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());

        // The second frame carries the code; decoding it finishes the activity, releases the
        // camera and sets RESULT_OK.
        shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    /** A preview frame (NV21: luminance plane, then chroma) showing the QR code on white. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side. For a 640x480 preview, side is 360,
        // and the code is centred at left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        // The offsets and bounds below use code.getWidth() and getHeight(), so the frame matches
        // whatever size the matrix has.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        byte[] frame = new byte[width * height * 3 / 2];
        // The value 128 leaves the chroma half neutral; the luma plane is overwritten pixel by
        // pixel below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                // Pixels outside the matrix count as white, which gives the code a white border in
                // the frame.
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Only the first width*height bytes, the luma plane, are written: 0 for a dark
                // module and 255 for white.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
