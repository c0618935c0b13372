package isz.io.landlords;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.DatePicker;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import io.landlords.config.UserManager;
import isz.io.landlords.models.Contacts;
import isz.io.landlords.models.bo.Fee;
import isz.io.landlords.models.bo.FullName;
import isz.io.landlords.models.bo.Phones;
import isz.io.landlords.util.SharedPrefsHelper;
import standin.BackendServer;

/**
 * What the tests share: the stand-in server, a logged-in user, waiting for network answers on the paused main
 * looper, and the parts of a room.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in server, emptied. */
    public static BackendServer server() {
        // One server instance is shared by all tests, so each test starts by clearing it.
        BackendServer server = BackendServer.get();
        server.reset();
        return server;
    }

    /** Stores a valid token for that user as the app does after a login. */
    public static void loginAs(String mobile) {
        Context context = RuntimeEnvironment.getApplication();
        // The token goes under category_token / string_token, and the user record is stored next
        // to it.
        new SharedPrefsHelper(context, "category_token").putString("string_token", BackendServer.get().tokenFor(mobile));
        UserManager.getInstance().storeUserToken(context, mobile);
    }

    /** Idles the main looper and sleeps a little until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets posted replies run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds at the last
            // look still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                // The pause lets network threads finish and post to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sets the open date picker to today moved by that many days and confirms; returns that date as yyyy-MM-dd. */
    public static String pickDate(AlertDialog dialog, int days) {
        Calendar date = Calendar.getInstance();
        // Negative days move into the past, and add carries over month and year ends.
        date.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) shadowOf(dialog).getView()).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    /** A 40x30 PNG of one colour. */
    public static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // 40 x 30 = 1200 pixels, with a scan line of 40.
        image.setRGB(0, 0, 40, 30, Collections.nCopies(1200, rgb).stream().mapToInt(i -> i).toArray(), 0, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** Opens a screen whose photo uploads go to a port on 127.0.0.1 where nothing listens; later screens upload as before. */
    public static <T> T withUploadHostDown(Supplier<T> open) throws IOException {
        int closedPort;
        // Port 0 picks a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String uploadHost = System.getProperty("landlords.upload.host");
        // Only requests made inside open see this host, because it is restored as soon as open
        // returns.
        System.setProperty("landlords.upload.host", "127.0.0.1:" + closedPort);
        try {
            return open.get();
        } finally {
            System.setProperty("landlords.upload.host", uploadHost);
        }
    }

    public static Fee fee(int type, double amount) {
        Fee fee = new Fee();
        fee.setType(type);
        fee.setFee(amount);
        return fee;
    }

    /** A landlord with one phone. */
    public static Contacts contact(String name, int gender, String phone) {
        Contacts contact = new Contacts();
        FullName fullName = new FullName();
        fullName.setGivenName(name);
        contact.setFullName(fullName);
        contact.setGender(gender);
        Phones phones = new Phones();
        phones.setValue(phone);
        contact.setPhones(Collections.singletonList(phones));
        return contact;
    }
}
