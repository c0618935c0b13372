/*
 * Checks NewSearchActivity as a picker. pickBuilding() opens it from a screen's r_search, taps a
 * row and feeds the finished search's result back to the opener through receiveResult. The test
 * opens the room editor through OptimsetRoomTest as a logged-in user. It then checks that row 1
 * returns a name and an id and that the editor shows the name.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import isz.io.landlords.activity.NewSearchActivity;

/** Pick a building on the search screen; it goes back to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void pickingABuildingReturnsItsNameAndId() {
        TestSupport.server().addUser(OptimsetRoomTest.MOBILE, "secret1");
        TestSupport.loginAs(OptimsetRoomTest.MOBILE);
        Activity editor = OptimsetRoomTest.openEditor();

        // Row index 1 is the second building in the list.
        Intent result = pickBuilding(editor, 1);

        assertEquals("中关村科技大厦", result.getStringExtra("houses_name"));
        assertEquals("2", result.getStringExtra("houses_id"));
        // The editor copies the returned name into its search field once the result is delivered.
        assertEquals("中关村科技大厦", ((TextView) editor.findViewById(R.id.tv_search)).getText().toString());
    }

    /** Taps r_search, runs the search screen it opens, taps that row, and hands the answer back. */
    static Intent pickBuilding(Activity opener, int row) {
        OptimsetRoomTest.click(opener, R.id.r_search);
        // The recorded request is kept so that the answer handed back below is matched to it.
        ShadowActivity.IntentForResult asked = OptimsetRoomTest.nextForResult(opener, NewSearchActivity.class);

        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its delayed auto-refresh
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        // Rows come from a server request, so the test waits until the wanted position has a view
        // holder.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // Delivers the search's own result intent to the opener, as the system would after the
        // search closes.
        shadowOf(opener).receiveResult(asked.intent, Activity.RESULT_OK, result);
        return result;
    }
}
