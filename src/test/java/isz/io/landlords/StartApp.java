package isz.io.landlords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import isz.io.landlords.activity.WelcomeActivity;
import standin.BackendServer;

/**
 * The start: does what the phone does. Starts the stand-in server, launches WelcomeActivity under the manifest's
 * Application, lets the splash end, prints the screen it lands on and saves it as target/screens/NAME.png.
 * With -Dstart.account=MOBILE:PASSWORD it also logs in with that account from the login form.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Not reset, so the run keeps whatever the server already holds.
        BackendServer server = BackendServer.get();
        String account = System.getProperty("start.account");
        // The account is given as MOBILE:PASSWORD and added to the server before the app starts.
        if (account != null) {
            server.addUser(account.split(":")[0], account.split(":")[1]);
        }

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash fades in for 5 s and then routes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity screen = land(welcome);

        // Logs in only when the splash routed to the login form.
        if (account != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
            ((EditText) screen.findViewById(R.id.edit_phone)).setText(account.split(":")[0]);
            ((EditText) screen.findViewById(R.id.edit_password)).setText(account.split(":")[1]);
            screen.findViewById(R.id.btn_login).performClick();
            land(screen);
        }
    }

    /** Follows the activity that from started, prints its name and saves its screen. */
    private static Activity land(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept in the array.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The started class must be an Activity, or asSubclass throws.
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next[0]).setup().get();
        // Let the screen's own requests answer.
        long settled = System.currentTimeMillis() + 1500;
        // waitUntil serves here as a 1.5 s loop that keeps idling the main looper so replies are
        // handled.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);

        String name = type.getSimpleName();
        System.out.println("Landed on: " + name);
        View decor = screen.getWindow().getDecorView();
        // At w360dp-h640dp-xhdpi, two pixels per dp, the decor view is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing real pixels relies on the NATIVE graphics mode.
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        // Creates target/screens under the working directory if it is missing.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
