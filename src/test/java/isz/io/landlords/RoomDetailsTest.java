/*
 * Covers roomDetailsActivity as reached from MainActivity's room list. openDetails() seeds the
 * BackendServer with one user, five uploaded photos and rooms A101 and B202, then logs in and taps
 * the wanted row. It returns the loaded details screen and leaves main stopped, with roomId and
 * server set for the test's own checks. The tests then read the shown fields, delete the room and
 * reload the list, open the editor and save, open the photo viewer, or open the contact list.
 * listedNos() and row() read only the rows the RecyclerView has laid out.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import isz.io.landlords.activity.LandlordInfoActivity;
import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.MyPhotoViewActivity;
import isz.io.landlords.activity.OptimsetRoomActivity;
import isz.io.landlords.activity.roomDetailsActivity;
import isz.io.landlords.models.Contacts;
import isz.io.landlords.models.Room;
import standin.BackendServer;

/** A room's details, reached by tapping its row in the main list: delete, edit with every photo, photos full screen, landlords. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailsTest {

    private static final String MOBILE = "13800138006";
    /**
     * The list holds three shot photos followed by two household photos. room() splits it at index
     * 3, and the details pager counts all five.
     */
    private static final List<String> PHOTOS = Arrays.asList("shot-1.png", "shot-2.png", "shot-3.png",
            "household-1.png", "household-2.png");

    /**
     * server, main and roomId are set by openDetails(), which every test calls first.
     */
    private BackendServer server;
    private ActivityController<MainActivity> main;
    private String roomId;

    @Test
    public void tappingARowShowsThatRoomsDetails() {
        roomDetailsActivity details = openDetails("B202");

        assertEquals("国贸大厦 B202", text(details, R.id.tv_hr_house_name));
        // An area of 120 is shown with two decimals and the area unit.
        assertEquals("120.00㎡", text(details, R.id.tv_hr_details_area));
        assertEquals("80.00元/㎡·月", text(details, R.id.tv_hr_univalence));
        // The total is area times unit price: 120 × 80 = 9600.
        assertEquals("9600.00元/月", text(details, R.id.tv_hr_total));
        // Useage 1, fitment 2 and air-conditioning fee type 2, as set in room(), are shown as the
        // texts asserted in these lines.
        assertEquals("商业", text(details, R.id.tv_hr_useage));
        assertEquals("精装", text(details, R.id.tv_hr_fitment));
        assertEquals("南", text(details, R.id.tv_hr_toward));
        assertEquals("按流量计费", text(details, R.id.tv_hr_airConditioningFee));
        assertEquals("2099-05-01", text(details, R.id.tv_hr_settledDate));
        assertEquals("临街旺铺", text(details, R.id.tv_hr_subject));
        // Position 1 of 5 is the first of the three shot and two household photos.
        assertEquals("1/5", text(details, R.id.hr_pages_pos));
        // The details come from a fresh GET for this room's id, not only from the list row.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.endsWith("/rooms/" + roomId)));
    }

    @Test
    public void deleteRemovesTheRoomAndTheListNoLongerShowsIt() {
        roomDetailsActivity details = openDetails("B202");

        // The delete menu item asks first; the positive button of that dialog sends the delete.
        shadowOf(details).clickMenuItem(R.id.menu_hr_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(details::isFinishing);

        // Once the screen has finished, the server no longer holds the room.
        assertNull(server.room(roomId));
        // main was stopped in openDetails(); restarting and resuming it makes the list load again,
        // now with only A101.
        main.restart().resume();
        TestSupport.waitUntil(() -> listedNos().equals(Arrays.asList("A101")));
    }

    @Test
    public void editAtOnceOpensTheEditorWithEveryPhotoAndSaves() {
        roomDetailsActivity details = openDetails("B202");

        // at once: the pager has loaded only its first pages, the editor takes all five from the disk cache
        shadowOf(details).clickMenuItem(R.id.menu_hr_edit);
        TestSupport.waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(OptimsetRoomActivity.class.getName(), intent.getComponent().getClassName());
        // The editor receives only the room id and loads the rest itself, as the next assertions
        // show.
        assertEquals(roomId, intent.getStringExtra("roomId"));

        Activity editor = Robolectric.buildActivity(OptimsetRoomActivity.class, intent).setup().get();
        assertEquals("国贸大厦", text(editor, R.id.tv_search));
        assertEquals("B202", text(editor, R.id.edit_house_number));
        assertEquals("临街旺铺", text(editor, R.id.edit_subject));

        ((TextView) editor.findViewById(R.id.edit_area)).setText("130");
        editor.findViewById(R.id.btn_submit_data).performClick();
        // The save is complete once the server's room shows the new area.
        TestSupport.waitUntil(() -> server.room(roomId).getArea() == 130);
        List<String> keys = new ArrayList<>(server.room(roomId).getShotImages());
        keys.addAll(server.room(roomId).getHouseholdImages());
        // All five photos remain after the edit: three shot keys and two household keys.
        assertEquals(5, keys.size());
        for (String key : keys) {
            // Each key must name an upload that exists on the server; the key itself serves as the
            // failure message.
            assertNotNull(key, server.upload(key));
        }
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnThatPhoto() {
        roomDetailsActivity details = openDetails("B202");
        ViewPager pager = (ViewPager) details.findViewById(R.id.hr_MyViewPager);
        // Waits until the pager has laid out at least two pages before moving to the second.
        TestSupport.waitUntil(() -> pager.getChildCount() >= 2);

        pager.setCurrentItem(1);
        // The position label is 1-based, so item 1 reads as 2 of 5.
        assertEquals("2/5", text(details, R.id.hr_pages_pos));
        // A click on the page view itself opens the viewer.
        pager.getChildAt(1).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(MyPhotoViewActivity.class.getName(), intent.getComponent().getClassName());

        MyPhotoViewActivity viewer = Robolectric.buildActivity(MyPhotoViewActivity.class, intent).setup().get();
        // The viewer opens on the tapped photo, index 1, with all five photos in its adapter.
        assertEquals("2/5", viewer.getTitle().toString());
        ViewPager photos = (ViewPager) viewer.findViewById(R.id.MyViewPager_banner);
        assertEquals(1, photos.getCurrentItem());
        assertEquals(5, photos.getAdapter().getCount());
    }

    @Test
    public void contactRowListsTheRoomsLandlords() {
        roomDetailsActivity details = openDetails("B202");

        details.findViewById(R.id.tv_hr_Contact).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(LandlordInfoActivity.class.getName(), intent.getComponent().getClassName());

        LandlordInfoActivity info = Robolectric.buildActivity(LandlordInfoActivity.class, intent).setup().get();
        ListView list = (ListView) info.findViewById(R.id.listView_landlord);
        ListAdapter adapter = list.getAdapter();
        // There is one row per contact set in room(), in the same order.
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("王先生", text(first, R.id.tv_landlord_name));
        // Gender 1 is shown as the text asserted here; the second contact has gender 2.
        assertEquals("先生", text(first, R.id.tv_landlord_gender));
        // The phone text ends in two spaces, and the assertion includes them.
        assertEquals("13911112222  ", text(first, R.id.tv_landlord_phone));
        assertEquals("wang_wx", text(first, R.id.tv_landlord_wechat));
        // Passing the first row's view back in checks that a recycled view is fully rewritten. The
        // second contact has no wechat, so the field must be cleared to "" rather than keep the
        // first row's value.
        View second = adapter.getView(1, first, list); // the first row's view, recycled
        assertEquals("李女士", text(second, R.id.tv_landlord_name));
        assertEquals("", text(second, R.id.tv_landlord_wechat));
    }

    /** Two rooms on the server; the main list is opened and the row with that number tapped. */
    private roomDetailsActivity openDetails(String no) {
        server = TestSupport.server();
        server.addUser(MOBILE, "secret1");
        for (int i = 0; i < PHOTOS.size(); i++) {
            // Each upload is a one-colour PNG with a different colour per photo, registered under
            // its key before any room refers to it.
            server.addUpload(PHOTOS.get(i), TestSupport.png(0x202020 * (i + 1)));
        }
        server.addRoom(MOBILE, room("A101"));
        // Only B202's id is kept; A101 gives the list another row, so the delete test can check
        // what remains.
        roomId = String.valueOf(server.addRoom(MOBILE, room("B202")).id);
        TestSupport.loginAs(MOBILE);

        // main is kept as a controller so the tests can later pause, stop, restart and resume it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Rows appear only after the list request answers, so the test waits for the wanted
        // number.
        TestSupport.waitUntil(() -> listedNos().contains(no));
        row(no).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(roomDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Stopping main lets the delete test restart and resume it afterwards.
        main.pause().stop();

        roomDetailsActivity details = Robolectric.buildActivity(roomDetailsActivity.class, intent).setup().get();
        // The house name is filled only once the room's GET answers, so an empty name means the
        // screen is still loading.
        TestSupport.waitUntil(() -> !text(details, R.id.tv_hr_house_name).isEmpty());
        assertFalse(details.isFinishing());
        return details;
    }

    /**
     * Collects the numbers of the rows currently laid out; children without a tv_roomNumber are
     * skipped.
     */
    private List<String> listedNos() {
        List<String> nos = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.rv_main_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View number = list.getChildAt(i).findViewById(R.id.tv_roomNumber);
            if (number != null) {
                nos.add(((TextView) number).getText().toString());
            }
        }
        return nos;
    }

    /**
     * Returns the clickable layout_item of the laid-out row with that number. It fails with an
     * AssertionError when no such row is on screen.
     */
    private View row(String no) {
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.rv_main_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View number = list.getChildAt(i).findViewById(R.id.tv_roomNumber);
            if (number != null && no.equals(((TextView) number).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.layout_item);
            }
        }
        throw new AssertionError("no row " + no);
    }

    /**
     * Builds a room that differs from the other only in its number: status, house, sizes, fees,
     * date, texts, photos and two contacts.
     */
    private static Room room(String no) {
        Room room = new Room();
        room.setStatus("copied");
        room.setHouseId(1);
        room.setHouseName("国贸大厦");
        room.setNo(no);
        room.setUseage(1);
        room.setFitment(2);
        room.setArea(120);
        // A fee of type 0 with amount 80 becomes the unit price shown on the details screen.
        room.setLease(TestSupport.fee(0, 80));
        room.setCommission("1个月租金");
        // The details screen shows only the date part of this timestamp.
        room.setSettledDate("2099-05-01T00:00:00Z");
        room.setManagefee(TestSupport.fee(0, 12));
        room.setMaintenance(TestSupport.fee(0, 0));
        room.setParkingFee(TestSupport.fee(1, 300));
        room.setAirConditioningFee(TestSupport.fee(2, 0));
        room.setToward("南");
        room.setSubject("临街旺铺");
        room.setDescription("一层临街, 可做餐饮");
        // The sublists are copied, so the room's lists can change without touching PHOTOS.
        room.setShotImages(new ArrayList<>(PHOTOS.subList(0, 3)));
        room.setHouseholdImages(new ArrayList<>(PHOTOS.subList(3, 5)));
        Contacts wang = TestSupport.contact("王先生", 1, "13911112222");
        wang.setWechat("wang_wx");
        room.setContacts(Arrays.asList(wang, TestSupport.contact("李女士", 2, "13933334444")));
        return room;
    }


    /**
     * Reads the text of the TextView with that id in the activity. The cast fails if the id names
     * a different kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Does the same lookup inside a single view; the tests use it for list rows.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
