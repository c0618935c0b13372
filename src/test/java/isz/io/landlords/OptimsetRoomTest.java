/*
 * Exercises the room editor, OptimsetRoomActivity, both for adding a room and for editing one,
 * against a server prepared in setUp with one logged-in account. The editor is reached the way the
 * app does: openEditor opens MainActivity, waits for the add control to be wired, clicks it and
 * builds the started activity from the captured intent. Tests fill fields with type, pick dates
 * through TestSupport.pickDate and answer the image picker through pickPhoto. After submitting,
 * they check the room stored on the server, the uploaded image bytes, the request log and the
 * toasts. The validation cases also assert that no write request was sent.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import isz.io.landlords.activity.MainActivity;
import isz.io.landlords.activity.OptimsetRoomActivity;
import isz.io.landlords.activity.roomDetailsActivity;
import isz.io.landlords.models.Room;
import isz.io.landlords.view.LoadingDialog;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.BackendServer;

/** Adding a room and saving an edited room on the single-screen editor. */
@RunWith(RobolectricTestRunner.class)
public class OptimsetRoomTest {

    /**
     * Account used by setUp and by every rooms(MOBILE) lookup.
     */
    static final String MOBILE = "13800000001";
    /**
     * Set in setUp before each test; the tests read stored rooms, uploads and the request log back
     * from it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test starts logged in as MOBILE, since both the main screen and the editor call the
        // server with that session.
        server = TestSupport.server();
        server.addUser(MOBILE, "secret1");
        TestSupport.loginAs(MOBILE);
    }

    @Test
    public void addsARoomWithBuildingFitmentDateLandlordsAndPhotos() throws Exception {
        // Fills every required field: the building from the search screen, the number, fitment
        // from the popup, area, rent, commission, a check-in date 366 days ahead, two landlords
        // and one image in each photo grid.
        OptimsetRoomActivity editor = openEditor();
        assertEquals("添加房源信息", editor.getTitle().toString());
        SearchTest.pickBuilding(editor, 0);
        type(editor, R.id.edit_house_number, "A-1203");
        click(editor, R.id.r_fitment);
        // The fitment choices live in a popup window rather than the activity, so the list is
        // found through the latest popup; position 2 must show 精装 and be saved as fitment 2.
        ListView fitments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_fitment);
        fitments.performItemClick(null, 2, 2);
        assertEquals("精装", text(editor, R.id.tv_fitment));
        type(editor, R.id.edit_area, "120.5");
        type(editor, R.id.edit_rent, "8000");
        type(editor, R.id.edit_commission, "半个月租金");
        click(editor, R.id.r_check_in_time);
        // pickDate returns the chosen date's text; the field must show it, and the saved
        // settledDate must start with it.
        String nextYear = TestSupport.pickDate(ShadowAlertDialog.getLatestAlertDialog(), 366);
        assertEquals(nextYear, text(editor, R.id.tv_check_in_time));
        type(editor, R.id.edit_name_1, "张三");
        type(editor, R.id.edit_phone_1, "13900000001");
        // The second landlord block stays hidden until v_add_landlords is clicked, so its fields
        // are filled only after this.
        click(editor, R.id.v_add_landlords);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.add_landlords_2).getVisibility());
        type(editor, R.id.edit_name_2, "李四");
        type(editor, R.id.edit_phone_2, "13900000002");
        byte[] shot = pickPhoto(editor, R.id.noScrollgridview, "shot.png", 0xCC3333);
        byte[] plan = pickPhoto(editor, R.id.noScrollgridview2, "plan.png", 0x3333CC);
        // Each grid counts chosen images against its cap: 1 of 10 shots and 1 of 5 household
        // images.
        assertEquals("1/10", text(editor, R.id.tv_s_number));
        assertEquals("1/5", text(editor, R.id.tv_h_number));

        click(editor, R.id.btn_submit_data);
        // The failure test shows that no room is saved when an upload fails; here the room count
        // reaching 1 is the signal that submission finished.
        TestSupport.waitUntil(() -> server.rooms(MOBILE).size() == 1);

        Room room = server.rooms(MOBILE).get(0);
        // House id 1 and the building name come from the first search result chosen by
        // SearchTest.pickBuilding.
        assertEquals(Integer.valueOf(1), room.getHouseId());
        assertEquals("国贸大厦", room.getHouseName());
        assertEquals("A-1203", room.getNo());
        assertEquals(2, room.getFitment());
        assertEquals(120.5, room.getArea(), 0.001);
        assertTrue(room.getSettledDate().startsWith(nextYear));
        assertEquals(2, room.getContacts().size());
        assertEquals("李四", room.getContacts().get(1).getFullName().getGivenName());
        // Shot and household keys are pooled and compared as a set, since either key may hold
        // either upload. Each key's bytes come from server.upload and are compared as
        // Arrays.toString, because arrays compare by identity.
        List<String> keys = new ArrayList<>(room.getShotImages());
        keys.addAll(room.getHouseholdImages());
        assertEquals(2, keys.size());
        Set<String> uploaded = new HashSet<>();
        for (String key : keys) {
            uploaded.add(Arrays.toString(server.upload(key)));
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.toString(shot), Arrays.toString(plan))), uploaded);
        // The success toast can come after the server write, so it is awaited separately.
        TestSupport.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // the three optional fees were left blank: the new room is still listed on its tab
        MainActivity main = openMain();
        // The new room shows on the draft tab. Waiting on both the child count and the number text
        // keeps a list drawn before its data arrives from passing.
        click(main, R.id.tv_draft);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_main_list);
        TestSupport.waitUntil(() -> list.getChildCount() == 1
                && "A-1203".equals(text(list.getChildAt(0), R.id.tv_roomNumber)));
    }

    @Test
    public void submitWithoutBuildingToastsAndSendsNothing() {
        OptimsetRoomActivity editor = openEditor();
        // With no building chosen, the search field keeps its prompt and submit stops at the
        // building check with a toast.
        assertEquals("请选择楼盘", text(editor, R.id.tv_search));
        click(editor, R.id.btn_submit_data);

        assertEquals("楼盘名称未填写", ShadowToast.getTextOfLatestToast());
        // No POST or PUT in the log means neither an upload nor a save was started.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("POST") || r.startsWith("PUT")));
    }

    @Test
    public void pastCheckInDateIsRejected() {
        OptimsetRoomActivity editor = openEditor();
        click(editor, R.id.r_check_in_time);
        // A date 365 days back is refused when picked: the toast appears and the field keeps its
        // prompt text.
        TestSupport.pickDate(ShadowAlertDialog.getLatestAlertDialog(), -365);

        assertEquals("日期不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择日期", text(editor, R.id.tv_check_in_time));
    }

    @Test
    public void editsALoadedRoomAndSavesTheNewArea() {
        // Seeds a room with area 88, fitment 1 and yesterday's check-in date; the editor is then
        // reached through the details screen's edit menu, so it is filled from the loaded room.
        Room room = server.addRoom(MOBILE, sampleRoom());
        // Opens the main screen first, so the room configuration it loads is in place before
        // details and the editor use it.
        openMain();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), roomDetailsActivity.class)
                .putExtra("roomName", "国贸大厦").putExtra("room_Id", String.valueOf(room.getId()))
                .putExtra("id", String.valueOf(room.getId()));
        roomDetailsActivity details = Robolectric.buildActivity(roomDetailsActivity.class, open).setup().get();
        // The area text filling in marks the details load as done before the edit menu is used.
        TestSupport.waitUntil(() -> text(details, R.id.tv_hr_details_area).length() > 0);
        shadowOf(details).clickMenuItem(R.id.menu_hr_edit);
        // The editor may be started only after further work on the looper, so the test waits for
        // the started intent instead of reading it at once.
        TestSupport.waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        OptimsetRoomActivity editor = Robolectric.buildActivity(OptimsetRoomActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("修改房源信息", editor.getTitle().toString());
        // Area 88 stored as a double is shown as 88.0.
        assertEquals("88.0", text(editor, R.id.edit_area));

        type(editor, R.id.edit_area, "95.5");
        click(editor, R.id.btn_submit_data);
        // The loaded date is yesterday, so the first submit fails the date check before any other
        // field matters.
        assertEquals("日期不能小于当前时间", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.r_check_in_time);
        // Offset 0 picks today, which passes the check that rejected the -365 date.
        TestSupport.pickDate(ShadowAlertDialog.getLatestAlertDialog(), 0);
        // Clearing the first landlord's name makes the next submit fail the landlord check, and
        // the log confirms that no PUT was sent.
        type(editor, R.id.edit_name_1, "");
        click(editor, R.id.btn_submit_data);
        assertEquals("房东姓名/电话未填写", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("PUT /v2/rooms"));
        type(editor, R.id.edit_name_1, "王五");
        click(editor, R.id.btn_submit_data);

        // Waits on the area because it is the changed field; the number B-808 and fitment 1 must
        // come through unchanged from the loaded room.
        TestSupport.waitUntil(() -> server.room(String.valueOf(room.getId())).getArea() == 95.5);
        assertEquals("B-808", server.room(String.valueOf(room.getId())).getNo());
        assertEquals(1, server.room(String.valueOf(room.getId())).getFitment()); // the popup was not reopened
        assertTrue(server.requests().contains("PUT /v2/rooms"));
    }

    @Test
    public void failedPhotoUploadIsReportedAndNothingIsSaved() throws Exception {
        // The editor is opened with the upload host unreachable, so the image upload for an
        // otherwise valid room fails.
        OptimsetRoomActivity editor = TestSupport.withUploadHostDown(OptimsetRoomTest::openEditor);
        SearchTest.pickBuilding(editor, 0);
        type(editor, R.id.edit_house_number, "A-1203");
        click(editor, R.id.r_fitment);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_fitment)).performItemClick(null, 0, 0);
        type(editor, R.id.edit_area, "120.5");
        type(editor, R.id.edit_rent, "8000");
        type(editor, R.id.edit_commission, "半个月租金");
        click(editor, R.id.r_check_in_time);
        TestSupport.pickDate(ShadowAlertDialog.getLatestAlertDialog(), 1);
        type(editor, R.id.edit_name_1, "张三");
        type(editor, R.id.edit_phone_1, "13900000001");
        pickPhoto(editor, R.id.noScrollgridview, "shot.png", 0xCC3333);

        click(editor, R.id.btn_submit_data);
        // On failure the editor toasts, hides its LoadingDialog, stays open and saves no room.
        TestSupport.waitUntil(() -> "图片上传失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        assertTrue(server.rooms(MOBILE).isEmpty());
    }

    /** The main screen loads the room configuration; its "+" opens the editor. */
    static OptimsetRoomActivity openEditor() {
        MainActivity main = openMain();
        click(main, R.id.v_hr_add);
        Intent next = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other activities first, so entries are taken in order until the
        // editor's intent appears; if it never does, getNextStartedActivity returns null and the
        // loop throws.
        while (!OptimsetRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(OptimsetRoomActivity.class, next).setup().get();
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A click listener on v_hr_add is the readiness signal tied to the configuration load, so
        // the editor is not opened before that data exists.
        TestSupport.waitUntil(() -> main.findViewById(R.id.v_hr_add).hasOnClickListeners());
        return main;
    }

    /** Taps the grid's add cell and answers the picker with one new image file, as the picker does. */
    private static byte[] pickPhoto(Activity editor, int gridId, String name, int rgb) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a real PNG of one colour to the cache so the editor can read and upload the file;
        // the returned bytes are what the server must later hold.
        Files.write(file.toPath(), TestSupport.png(rgb));
        GridView grid = (GridView) editor.findViewById(gridId);
        // The add cell is the grid's last item, hence the position count minus one.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult asked = nextForResult(editor, MultiImageSelectorActivity.class);
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(file.getAbsolutePath()));
        // Delivers RESULT_OK with a one-path list under EXTRA_RESULT, matched to the intent the
        // editor started.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        return Files.readAllBytes(file.toPath());
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click debounce re-arms there). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Tests that click the same control twice, such as repeated submits, depend on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started for a result of that class (the list also holds plain starts). */
    static ShadowActivity.IntentForResult nextForResult(Activity activity, Class<?> started) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Plain starts are skipped; as in openEditor, when no match is left the lookup gives null
        // and the loop throws.
        while (!started.getName().equals(next.intent.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        // Reads through the decor view so that the View overload also serves list rows.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Built to pass every check except the date: check-in is yesterday at midnight in the stored
     * format, so the edit test must first see the date rejected.
     */
    private static Room sampleRoom() {
        Room room = new Room();
        room.setHouseId(1);
        room.setHouseName("国贸大厦");
        room.setNo("B-808");
        room.setFitment(1);
        room.setArea(88);
        room.setLease(TestSupport.fee(1, 6000));
        room.setCommission("一个月租金");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        room.setSettledDate(new SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'").format(yesterday.getTime()));
        room.setManagefee(TestSupport.fee(0, 0));
        room.setMaintenance(TestSupport.fee(0, 0));
        room.setParkingFee(TestSupport.fee(1, 0));
        room.setAirConditioningFee(TestSupport.fee(2, 0));
        room.setContacts(Collections.singletonList(TestSupport.contact("王五", 1, "13700000000")));
        return room;
    }

}
