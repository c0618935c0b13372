/*
 * Drives the main room list under Robolectric against an in-process BackendServer. Each test seeds
 * an account and rooms through serverWithUser and addRoom, opens MainActivity, then waits on the
 * RecyclerView adapter's item count before reading anything, because list loads finish
 * asynchronously. The layout, rows and row helpers force a measure and layout of a fixed 480 by
 * 800 window, so child views and view holders exist to read and click. The tests cover tab
 * filtering, pull-to-refresh, paging, select mode with status change and delete, an expired
 * session and the connectivity banner.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import isz.io.landlords.activity.LoginActivity;
import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.models.Room;
import isz.io.landlords.service.NetworkStateService;
import isz.io.landlords.util.SharedPrefsHelper;
import standin.BackendServer;

/** The main room list by tab, paging, select mode with status change and delete, 401, banner. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /**
     * The one account for every test: addRoom files each room under this mobile, and server.rooms
     * reads the rooms back by it.
     */
    private static final String MOBILE = "13900001111";

    /**
     * Registers the account on the server from TestSupport.server and logs in as it, so
     * MainActivity's first load is authorized; call it before openMain.
     */
    private static BackendServer serverWithUser() {
        BackendServer server = TestSupport.server();
        server.addUser(MOBILE, "secret1");
        TestSupport.loginAs(MOBILE);
        return server;
    }

    /**
     * Adds a room with the given number and status and fixed fees. The status decides which tab
     * lists the room, and the lease of fee(0, 8000) is what the first test expects to see rendered
     * as 8000.00 in the rent line.
     */
    private static void addRoom(BackendServer server, String no, String status) {
        Room room = new Room();
        room.setNo(no);
        room.setStatus(status);
        room.setHouseName("国贸大厦");
        room.setArea(120.5);
        room.setLease(TestSupport.fee(0, 8000));
        room.setManagefee(TestSupport.fee(0, 10));
        room.setMaintenance(TestSupport.fee(0, 0));
        room.setParkingFee(TestSupport.fee(0, 500));
        server.addRoom(MOBILE, room);
    }

    /** Opens the main screen as the app does after login and waits for the first tab's list. */
    private static MainActivity openMain(int rows) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The adapter is null until the list is wired, so both null checks guard the count. rows
        // is the count expected on the tab shown first, which these tests fill with copied rooms,
        // or 0 when none are seeded.
        TestSupport.waitUntil(() -> list(main) != null && list(main).getAdapter() != null
                && list(main).getAdapter().getItemCount() == rows);
        // The paging test calls scrollBy right after openMain without going through rows, so the
        // list must already be laid out here or it has no children to scroll.
        layout(main);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_main_list);
    }

    private static void layout(MainActivity main) {
        // Runs 100 ms of main-looper work first so posted adapter updates land, then measures and
        // lays out the whole window at exactly 480 by 800; without an explicit layout the
        // RecyclerView may hold no children to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Room numbers of the rows laid out on screen. */
    private static List<String> rows(MainActivity main) {
        layout(main);
        List<String> numbers = new ArrayList<>();
        RecyclerView list = list(main);
        // Only laid-out children are read, so this gives the rows that fit in 480 by 800, not the
        // whole adapter; that is why the paging test checks counts rather than rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_roomNumber)).getText().toString());
        }
        return numbers;
    }

    private static View row(MainActivity main, int position) {
        layout(main);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only on-screen rows can be clicked through this helper.
        return list(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_item);
    }

    private static void clickTab(MainActivity main, int id, int rows) {
        main.findViewById(id).performClick();
        // The wait passes as soon as the count matches, so a tab whose count equals the previous
        // tab's would pass before its reload; the tests pick tabs whose counts differ, such as 2,
        // then 1, then 0.
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == rows);
    }

    @Test
    public void tabsListRoomsByStatusAndPullRefreshes() {
        // Two copied rooms and one ready room, so the first tab shows 2, the ready tab 1 and the
        // draft tab 0, with its no-data label visible.
        BackendServer server = serverWithUser();
        addRoom(server, "A101", "copied");
        addRoom(server, "A102", "copied");
        addRoom(server, "B201", "ready");
        MainActivity main = openMain(2);
        assertEquals("已复制", ((TextView) main.findViewById(R.id.tv_copied)).getText().toString());
        assertEquals(List.of("A101", "A102"), rows(main));
        // fee(0, 8000) from addRoom is shown with two decimals and a per-square-metre-per-month
        // unit.
        assertEquals("租金:8000.00元/㎡·月", ((TextView) row(main, 0).findViewById(R.id.tv_rent)).getText().toString());

        clickTab(main, R.id.tv_ready, 1);
        assertEquals(List.of("B201"), rows(main));
        clickTab(main, R.id.tv_draft, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hr_no_data).getVisibility());

        // pull down on the draft tab after a draft appears on the server
        addRoom(server, "C301", "draft");
        // A drag from y 50 to y 600 on the header frame, sent as DOWN, MOVE and UP with one
        // timestamp, triggers the refresh. The list then shows the draft that was added after the
        // tab had loaded.
        View frame = main.findViewById(R.id.fd_header_list_view_frame);
        long t = android.os.SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals(List.of("C301"), rows(main));
        // The no-data label is hidden again once the refresh brings back a row.
        assertEquals(View.GONE, main.findViewById(R.id.tv_hr_no_data).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 35 rooms with a first page of 30 rows: scrolling past the end must fetch the 5 remaining
        // rooms.
        BackendServer server = serverWithUser();
        for (int i = 0; i < 35; i++) {
            addRoom(server, "R" + i, "copied");
        }
        MainActivity main = openMain(30);
        // 100000 px overshoots any content height, so RecyclerView stops at the last row and the
        // end-of-list handling runs.
        list(main).scrollBy(0, 100000);
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 35);
        // The request log must hold a room query carrying page=2, showing that the extra 5 rows
        // came from a second request.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /v2/rooms?") && r.contains("page=2")));
    }

    @Test
    public void selectedRoomsChangeStatusAndTheListReloads() {
        BackendServer server = serverWithUser();
        addRoom(server, "D1", "draft");
        addRoom(server, "D2", "draft");
        addRoom(server, "D3", "draft");
        MainActivity main = openMain(0);
        // The first tab shows no rooms here because all three rooms are drafts; the draft tab then
        // lists all 3.
        clickTab(main, R.id.tv_draft, 3);
        // A long press enters select mode with the first row selected; a plain click on the third
        // row then adds it, so two of the three drafts are chosen.
        row(main, 0).performLongClick();
        row(main, 2).performClick();
        assertEquals("已选择:2", ((TextView) main.findViewById(R.id.tv_m_select)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_m_state_no).getVisibility());

        // Sends the status change for both selections; the draft tab then reloads to the one
        // unselected room, D2, and l_main_title_3 is hidden afterwards.
        main.findViewById(R.id.tv_m_state_f).performClick();
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("D2"), rows(main));
        assertEquals(View.GONE, main.findViewById(R.id.l_main_title_3).getVisibility());
        // Server order follows insertion: D1 and D3 became ready and D2 stayed a draft, which
        // shows that positions 0 and 2 mapped to the right rooms.
        assertEquals("ready", server.rooms(MOBILE).get(0).getStatus());
        assertEquals("draft", server.rooms(MOBILE).get(1).getStatus());
        assertEquals("ready", server.rooms(MOBILE).get(2).getStatus());
    }

    @Test
    public void selectedRoomsAreDeleted() {
        BackendServer server = serverWithUser();
        addRoom(server, "E1", "copied");
        addRoom(server, "E2", "copied");
        MainActivity main = openMain(2);
        // The long press selects only E2; the delete runs only after the confirmation dialog's
        // positive button, and the list then reloads to E1.
        row(main, 1).performLongClick();
        main.findViewById(R.id.tv_m_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals(List.of("E1"), rows(main));
        assertEquals(1, server.rooms(MOBILE).size());
    }

    @Test
    public void expiredSessionClearsTokenAndOpensLogin() {
        BackendServer server = serverWithUser();
        addRoom(server, "F1", "copied");
        MainActivity main = openMain(1);
        server.reset(); // the server no longer knows the session
        // The tab click triggers a reload that the server now rejects. The activity finishes,
        // starts LoginActivity, stores an empty token and toasts the session-timeout message.
        main.findViewById(R.id.tv_used).performClick();
        TestSupport.waitUntil(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The token is expected to be an empty string in the category_token file, not removed.
        assertEquals("", new SharedPrefsHelper(main, "category_token").getString("string_token"));
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerFollowsConnectivity() {
        serverWithUser();
        MainActivity main = openMain(0);
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity starts NetworkStateService, but Robolectric only records started services
        // without running them, so the test builds the service from the captured intent and runs
        // create and startCommand itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkStateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NetworkStateService.class, started).create().startCommand(0, 1);
        View banner = main.findViewById(R.id.tv_is_network);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default active network so it can be restored; setting null then simulates no
        // connection.
        NetworkInfo connected = manager.getActiveNetworkInfo();

        shadowOf(manager).setActiveNetworkInfo(null);
        // Each change is announced with CONNECTIVITY_ACTION, and the looper is idled so the
        // broadcast and any posted UI update run before the visibility check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
