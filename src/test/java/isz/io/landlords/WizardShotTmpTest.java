package isz.io.landlords;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import isz.io.landlords.activity.AddHouseResourceActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardShotTmpTest {
    @Test
    public void shots() throws Exception {
        TestSupport.server().addUser("13800000099", "x");
        TestSupport.loginAs("13800000099");
        AddHouseResourceActivity a = Robolectric.buildActivity(AddHouseResourceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            if (i == 1) a.findViewById(R.id.tv_skip).setVisibility(View.VISIBLE);
            ((ViewPager) a.findViewById(R.id.add_pager)).setCurrentItem(i, false);
            if (i == 1) a.findViewById(R.id.add_landlords_2).setVisibility(View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            View d = a.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
            d.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/wizard-page" + i + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
