/*
 * Drives AddHouseResourceActivity under Robolectric as a user registered on the BackendServer from
 * TestSupport, typing into its views and clicking through its pager pages, then checks what the
 * server stored. Screens opened for a result, the building search and the image picker, are built
 * as separate activities from the captured intent. Their result is handed back through
 * receiveResult, so the wizard gets the same callback it would get on a device. The four tests
 * cover a new room with two landlords and a photo, editing a room preloaded into RoomRepository, a
 * failed upload that saves nothing, and a nameless second landlord that stops page 2.
 */
package isz.io.landlords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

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

import io.landlords.config.RoomRepository;
import isz.io.landlords.activity.AddHouseResourceActivity;
import isz.io.landlords.activity.NewSearchActivity;
import isz.io.landlords.models.Contacts;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Emails;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.BackendServer;

/** Adding and editing a room through the three-page wizard AddHouseResourceActivity. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private static final String MOBILE = "13800000013";
    private BackendServer server;
    private AddHouseResourceActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.addUser(MOBILE, "secret13");
        TestSupport.loginAs(MOBILE);
    }

    /**
     * A null roomId leaves the extra out and the wizard opens in add mode (title 添加房源信息); an id
     * opens that room for editing (title 修改房源信息), as the tests assert.
     */
    private void start(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHouseResourceActivity.class);
        if (roomId != null) {
            intent.putExtra("roomId", roomId);
        }
        // setup() runs the activity through create, start and resume, and idle() then runs the
        // work those steps posted, so the fields are filled when start returns.
        activity = Robolectric.buildActivity(AddHouseResourceActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper that are due now; tasks posted with a
        // later time stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text with no looper drain, so work the activity posts in response waits for the
     * next click.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Page 0 holds the room fields, page 1 the landlord rows and page 2 the subject and photos, as
     * the assertions in the tests show.
     */
    private int page() {
        return ((ViewPager) activity.findViewById(R.id.add_pager)).getCurrentItem();
    }

    /** Page 1: building picked in the search screen, a date next year from the picker, the required fields. */
    private void fillPage1() {
        click(R.id.tv_search);
        // Robolectric records the launch instead of starting NewSearchActivity, so the search
        // screen is built by hand from the captured intent.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        NewSearchActivity searchScreen = Robolectric.buildActivity(NewSearchActivity.class, search.intent).setup().get();
        ViewGroup houses = (ViewGroup) searchScreen.findViewById(R.id.search_list);
        // The search list fills asynchronously, so the main looper is advanced 100 ms per check
        // until the first row appears.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return houses.getChildCount() > 0;
        });
        houses.getChildAt(0).performClick();
        // Tapping the row set the search screen's result; passing it back with the original intent
        // is how the building name reaches tv_search.
        shadowOf(activity).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(),
                shadowOf(searchScreen).getResultIntent());
        assertEquals("国贸大厦", text(R.id.tv_search));

        click(R.id.tv_check_in_time);
        // pickDate works on the dialog that the click just opened, so the click must come first;
        // the field must then show the string it returns.
        assertEquals(TestSupport.pickDate(ShadowAlertDialog.getLatestAlertDialog(), 366), text(R.id.tv_check_in_time));
        type(R.id.edit_house_number, "1201");
        type(R.id.edit_area, "88.5");
        type(R.id.edit_rent, "120");
        type(R.id.edit_commission, "半个月租金");
        click(R.id.btn_r_next_step_hr);
        // The latest toast is the assertion message, so a validation refusal on page 1 shows up as
        // the failure reason rather than a bare page mismatch.
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, page());
        assertEquals("添加房东信息", text(R.id.title));
    }

    private static File picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // ImageIO.write does not create missing parent folders, so the Pictures folder is made
        // first.
        dir.mkdirs();
        File file = new File(dir, "room.png");
        // A blank 64x48 RGB PNG; its bytes are compared later with what the server kept for the
        // upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void addsRoomWithTwoLandlordsAndPhoto() throws Exception {
        File photo = picture();
        start(null);
        assertEquals("添加房源信息", text(R.id.title));
        fillPage1();

        type(R.id.edit_name_1, "张三");
        type(R.id.edit_phone_1, "13911112222");
        click(R.id.tv_skip);
        type(R.id.edit_name_2, "李四");
        // Two comma-separated numbers become two phone entries; the second, 13955556666, is
        // checked at index 1 of getPhones.
        type(R.id.edit_phone_2, "13933334444,13955556666");
        // The woman button is stored as gender 2 on the second contact.
        click(R.id.radio_woman_2);
        click(R.id.btn_l_next_step_hr);
        assertEquals(ShadowToast.getTextOfLatestToast(), 2, page());

        type(R.id.edit_subject, "国贸大厦精装办公室");
        ((AdapterView<?>) activity.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
                .setup().get();
        // The picker's views are reached by index: child 2 of its root is the AdapterView whose
        // first item is picked, child 0 is clicked to confirm.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView<?>) pickerRoot.getChildAt(2)).performItemClick(null, 0, 0);
        pickerRoot.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("1/10", text(R.id.tv_s_number));

        click(R.id.btn_submit_data);
        // Saving runs asynchronously; the wizard finishing marks the end of a successful submit.
        TestSupport.waitUntil(() -> activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Room room = server.rooms(MOBILE).get(0);
        assertEquals("国贸大厦", room.getHouseName());
        assertEquals(Integer.valueOf(1), room.getHouseId());
        assertEquals(88.5, room.getArea(), 0);
        assertEquals("国贸大厦精装办公室", room.getSubject());
        assertEquals(2, room.getContacts().size());
        assertEquals("张三", room.getContacts().get(0).getFullName().getGivenName());
        Contacts second = room.getContacts().get(1);
        assertEquals("李四", second.getFullName().getGivenName());
        assertEquals(2, second.getGender());
        assertEquals("13955556666", second.getPhones().get(1).getValue());
        List<String> keys = new ArrayList<>();
        // The photo may land in either image list and either may be null, so both are merged and
        // exactly one key must result.
        for (List<String> images : new List[]{room.getShotImages(), room.getHouseholdImages()}) {
            if (images != null) {
                keys.addAll(images);
            }
        }
        assertEquals(1, keys.size());
        // The stored upload must match the file byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), server.upload(keys.get(0))));
    }

    @Test
    public void editsLoadedRoom() {
        Room seed = new Room();
        seed.setHouseName("金茂大厦");
        seed.setHouseId(3);
        seed.setNo("808");
        seed.setArea(66);
        seed.setLease(TestSupport.fee(0, 150));
        seed.setSettledDate("2099-03-01T00:00:00Z");
        seed.setCommission("一个月租金");
        seed.setManagefee(TestSupport.fee(0, 12));
        seed.setMaintenance(TestSupport.fee(0, 0));
        seed.setParkingFee(TestSupport.fee(1, 0));
        seed.setAirConditioningFee(TestSupport.fee(0, 0));
        seed.setSubject("旧标题");
        Contacts second = TestSupport.contact("赵六", 2, "13611112222");
        Emails noEmail = new Emails();
        noEmail.setValue("");
        second.setEmails(Collections.singletonList(noEmail));
        seed.setContacts(Arrays.asList(TestSupport.contact("王五", 1, "13677778888"), second));
        String id = String.valueOf(server.addRoom(MOBILE, seed).id);
        // In edit mode the wizard fills its fields from RoomRepository, so the room is loaded
        // there first and the test waits until the repository holds this very id.
        RoomRepository.getInstance().loadRoom("WizardTest", id, RuntimeEnvironment.getApplication());
        TestSupport.waitUntil(() -> RoomRepository.getInstance().getRoom() != null
                && id.equals(String.valueOf(RoomRepository.getInstance().getRoom().id)));

        start(id);
        assertEquals("修改房源信息", text(R.id.title));
        assertEquals("金茂大厦", text(R.id.tv_search));
        // An area of 66 is shown in Java's double form, 66.0.
        assertEquals("66.0", text(R.id.edit_area));
        // The stored time 2099-03-01T00:00:00Z is shown as its date part only.
        assertEquals("2099-03-01", text(R.id.tv_check_in_time));
        assertEquals("王五", text(R.id.edit_name_1));
        // A loaded contact's phones are shown with a trailing comma, the same comma-separated form
        // the add test types.
        assertEquals("13677778888,", text(R.id.edit_phone_1));
        assertEquals("旧标题", text(R.id.edit_subject));

        assertEquals("", text(R.id.edit_email_2)); // a stored empty email shows as none

        type(R.id.edit_area, "70");
        // A lone dot in the parking fee must not block the step, since page 1 is expected next.
        type(R.id.edit_parking_fee, ".");
        click(R.id.btn_r_next_step_hr);
        assertEquals(1, page());
        click(R.id.btn_l_next_step_hr);
        type(R.id.edit_subject, "新标题");
        click(R.id.btn_submit_data);
        TestSupport.waitUntil(() -> activity.isFinishing());

        // Editing updates the room in place: the user still has one room, found under the same id.
        assertEquals(1, server.rooms(MOBILE).size());
        Room room = server.room(id);
        assertEquals(70, room.getArea(), 0);
        assertEquals("新标题", room.getSubject());
        assertEquals("王五", room.getContacts().get(0).getFullName().getGivenName());
        assertEquals("赵六", room.getContacts().get(1).getFullName().getGivenName());
        // houseId 3 from the seed survives because the building was not picked again.
        assertEquals(Integer.valueOf(3), room.getHouseId());
    }

    @Test
    public void failedPhotoUploadIsReportedAndNothingIsSaved() throws Exception {
        File photo = picture();
        // The wizard is built inside withUploadHostDown, and its photo upload at submit is then
        // expected to fail.
        TestSupport.withUploadHostDown(() -> {
            start(null);
            return activity;
        });
        fillPage1();
        type(R.id.edit_name_1, "张三");
        type(R.id.edit_phone_1, "13911112222");
        click(R.id.btn_l_next_step_hr);
        ((AdapterView<?>) activity.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is skipped: its result is supplied directly as RESULT_OK with the photo path
        // in EXTRA_RESULT.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));

        click(R.id.btn_submit_data);
        TestSupport.waitUntil(() -> "图片上传失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the latest dialog must be closed, the wizard still open and no
        // room saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(server.rooms(MOBILE).isEmpty());
    }

    @Test
    public void blankLandlordStopsOnPage2() {
        start(null);
        fillPage1();
        type(R.id.edit_name_1, "张三");
        type(R.id.edit_phone_1, "13911112222");
        click(R.id.tv_skip); // a second landlord row, with a phone but no name
        type(R.id.edit_phone_2, "13933334444");
        click(R.id.btn_l_next_step_hr);
        assertEquals("房东姓名/电话未填写", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page());
        // No POST to /v2/rooms among the server's requests shows the wizard never tried to save.
        assertFalse(server.requests().toString().contains("POST /v2/rooms"));
    }

}
