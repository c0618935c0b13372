/*
 * Shows a form for adding a new room listing or editing an existing one, and sends the result
 * through RoomRepository. onCreate binds the views, registers the activity as a message listener,
 * asks for an upload token and, when the launch intent carries a roomId, fills the form from the
 * repository's current room. On submit, every field is read into string snapshots and validated in
 * a fixed order. The room is then either built and sent directly when no photos are selected, or
 * upload threads are started for the selected photos. Replies arrive asynchronously in onMessage,
 * which stores the token, restarts a waiting submit, or reports success, failure or an expired
 * login, while a seek bar mirrors the scroll position and its maximum follows the landlord rows
 * that are shown.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;

import isz.io.landlords.R;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.adapter.BitmapGridAdapter;
import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import isz.io.landlords.models.Contacts;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Emails;
import isz.io.landlords.models.bo.Fee;
import isz.io.landlords.models.bo.FullName;
import isz.io.landlords.models.bo.Phones;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.util.DatePickerDialog;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;
import isz.io.landlords.view.ObservableScrollView;
import isz.io.landlords.view.ScrollViewListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The activity itself is the listener for all seven radio groups, for repository messages
 * registered under TAG and for scroll changes of the form, so each callback below switches on what
 * it receives instead of using separate listener objects.
 */
public class OptimsetRoomActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, MessageListener, ScrollViewListener {
    @BindView(R.id.r_search)
    RelativeLayout rSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.e_house_number)
    EditText eHouseNumber;
    @BindView(R.id.r_fitment)
    RelativeLayout rFitment;
    @BindView(R.id.tv_fitment)
    TextView tvFitment;
    @BindView(R.id.e_area)
    EditText eArea;
    @BindView(R.id.e_rent)
    EditText eRent;
    @BindView(R.id.e_commission)
    EditText eCommission;
    @BindView(R.id.tv_check_in_time)
    TextView tvCheckInTime;
    @BindView(R.id.r_check_in_time)
    RelativeLayout rCheckInTime;
    @BindView(R.id.e_administrativeFee)
    EditText eAdministrative;
    @BindView(R.id.e_maintenanceFee)
    EditText eMaintenance;
    @BindView(R.id.e_parkingFee)
    EditText eParking;
    @BindView(R.id.e_air_conditioningFee)
    EditText eConditioning;
    @BindView(R.id.e_orientation)
    EditText eOrientation;
    @BindView(R.id.use)
    RadioGroup mUse;
    @BindView(R.id.air_conditioning)
    RadioGroup mAirConditioning;
    @BindView(R.id.scroll_add_l)
    LinearLayout mLayout;
    @BindView(R.id.scroll_content)
    ObservableScrollView scrollView;
    @BindView(R.id.v_add_landlords)
    View addLandlords;
    @BindView(R.id.add_l_2)
    LinearLayout add_l_2;
    @BindView(R.id.add_l_3)
    LinearLayout add_l_3;
    @BindView(R.id.add_l_4)
    LinearLayout add_l_4;
    @BindView(R.id.add_l_5)
    LinearLayout add_l_5;
    @BindView(R.id.tv_delete_landlords_2)
    View delete_l_2;
    @BindView(R.id.tv_delete_landlords_3)
    View delete_l_3;
    @BindView(R.id.tv_delete_landlords_4)
    View delete_l_4;
    @BindView(R.id.tv_delete_landlords_5)
    View delete_l_5;
    @BindView(R.id.shot_image_layout)
    GridView noScrollgridview;
    @BindView(R.id.shot_number)
    TextView s_number;
    @BindView(R.id.household_image_layout)
    GridView noScrollgridview2;
    @BindView(R.id.household_number)
    TextView h_number;
    @BindView(R.id.room_subject)
    EditText eSubject;
    @BindView(R.id.donation_text)
    EditText eDescription;
    @BindView(R.id.e_name_1)
    EditText eName1;
    @BindView(R.id.e_phone_1)
    EditText ePhone1;
    @BindView(R.id.e_mail_1)
    EditText eMail1;
    @BindView(R.id.e_weChat_1)
    EditText eWeChat1;
    @BindView(R.id.e_qq_1)
    EditText eQQ1;
    @BindView(R.id.radio_gender_1)
    RadioGroup rGender1;
    @BindView(R.id.e_name_2)
    EditText eName2;
    @BindView(R.id.e_phone_2)
    EditText ePhone2;
    @BindView(R.id.e_mail_2)
    EditText eMail2;
    @BindView(R.id.e_weChat_2)
    EditText eWeChat2;
    @BindView(R.id.e_qq_2)
    EditText eQQ2;
    @BindView(R.id.radio_gender_2)
    RadioGroup rGender2;
    @BindView(R.id.e_name_3)
    EditText eName3;
    @BindView(R.id.e_phone_3)
    EditText ePhone3;
    @BindView(R.id.e_mail_3)
    EditText eMail3;
    @BindView(R.id.e_weChat_3)
    EditText eWeChat3;
    @BindView(R.id.e_qq_3)
    EditText eQQ3;
    @BindView(R.id.radio_gender_3)
    RadioGroup rGender3;
    @BindView(R.id.e_name_4)
    EditText eName4;
    @BindView(R.id.e_phone_4)
    EditText ePhone4;
    @BindView(R.id.e_mail_4)
    EditText eMail4;
    @BindView(R.id.e_weChat_4)
    EditText eWeChat4;
    @BindView(R.id.e_qq_4)
    EditText eQQ4;
    @BindView(R.id.radio_gender_4)
    RadioGroup rGender4;
    @BindView(R.id.e_name_5)
    EditText eName5;
    @BindView(R.id.e_phone_5)
    EditText ePhone5;
    @BindView(R.id.e_mail_5)
    EditText eMail5;
    @BindView(R.id.e_weChat_5)
    EditText eWeChat5;
    @BindView(R.id.e_qq_5)
    EditText eQQ5;
    @BindView(R.id.radio_gender_5)
    RadioGroup rGender5;
    @BindView(R.id.btn_submit_data)
    Button btnOK;
    @BindView(R.id.wordCount)
    TextView wordCount;

    /**
     * Bitmaps decoded from the latest selection or from cached images; they are copied into the
     * front of the grid lists, ahead of the add-picture placeholder.
     */
    private List<Bitmap> tempShotBitmaps;
    private List<Bitmap> tempHouseholdBitmaps;
    /**
     * Trimmed snapshots of the form fields taken by readInputs; saveRoom reads these rather than
     * the views, so they are only current after validateInput has run.
     */
    private String area, rent, commission, checkInDate, administrativeFee, maintenanceFee, parkingFee, airConditioningFee, toward, subject, description;
    private String houseName, houseNumber, fitmentName;
    /**
     * Contact strings filled by readContact1 to readContact5. Only rows that validateContacts
     * visited are set, and buildContacts reads only the visible rows, so hidden rows may keep null
     * here.
     */
    private String name1, phone1, email1, wechat1, qq1, name2, phone2, email2, wechat2, qq2, name3, phone3, email3, wechat3, qq3, name4, phone4, email4, wechat4, qq4, name5, phone5, email5, wechat5, qq5;
    /**
     * Selection codes written by onCheckedChanged: airConditionType 2 is the usage-based mode and
     * 0 the monthly mode, and gender 1 is the man button and 2 the woman button. These are the
     * values used while no radio in a group has been checked.
     */
    private int airConditionType = 2, gender1 = 1, gender2 = 1, gender3 = 1, gender4 = 1, gender5 = 1;
    private View rootView;
    PopupWindow mPopupWindow;
    private ListView fitment_list;
    List<Bitmap> shotBitmaps;
    List<Bitmap> householdBitmaps;
    private final String TAG = "OptimsetRoomActivity";
    private final int minContacts = 2;
    private final int minPhotoCount = 1;
    private final int maxPhotoCount = 2;
    /**
     * Upper limits passed to the image picker and shown after the slash in the photo counters, as
     * in "3/10".
     */
    int maxShotCount = 10;
    int maxHouseholdCount = 5;
    /**
     * scrollRange is the seek bar range for the base form, itemHeight the measured height of one
     * extra landlord row, and seekBarMax the running maximum as rows are added or removed.
     */
    int scrollRange;
    int itemHeight;
    int seekBarMax;
    /**
     * Upload token delivered by onMessage; while it is null, uploadImage asks for a new one
     * instead of uploading.
     */
    String uploadToken;
    UploadManager uploadManager;
    /**
     * Image keys that go into the saved Room; in edit mode they start as the room's stored lists.
     */
    ArrayList<String> shotImages;
    ArrayList<String> householdImages;
    /**
     * Local file paths of the current photo selection. They are passed back to the picker as its
     * default selection and are what submitData uploads, so two empty lists mean the room is sent
     * without any upload.
     */
    ArrayList<String> selectedShotPaths = new ArrayList<>();
    ArrayList<String> selectedHouseholdPaths = new ArrayList<>();
    private Room room;
    BitmapGridAdapter shotAdapter = null;
    BitmapGridAdapter householdAdapter = null;
    private String today;
    int fitment;
    private String errorMessage;
    private int useage;
    private Intent selectIntent;
    private Integer houseId;
    private Integer roomId;
    private Integer creatorId;
    private String roomType;
    private String roomStatus;
    /**
     * Room id from the launch intent; when non-empty the form loads the repository's room and
     * saves through redactRoom instead of submitRoom.
     */
    private String editRoomId;
    private Intent launchIntent;
    private RoomConfiguration configuration;
    int selectedImageIndex;
    int selectedImageType;

    public final int noSelection = -1;

    /**
     * Cleared by uploadImage when no token is available; onMessage uses it to tell whether a token
     * reply should restart submitData.
     */
    private boolean uploadReady = true;
    LoadingDialog loadingDialog;

    TextWatcher subjectWatcher = new WordCountWatcher(this);
    int selectMode = MultiImageSelectorActivity.MODE_MULTI;
    Handler handler = new SaveHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimset_room);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding must happen before any view field is touched by the init methods below.
        ButterKnife.bind(this);
        // The same TAG is used to unregister in onDestroy, so the pair stays matched.
        ListenerRegistry.getInstance().registerListener(TAG, this);
        // The token is requested early, so a later submit usually finds it already stored.
        RoomRepository.getInstance().loadQiniuToken(this);
        launchIntent = getIntent();
        // initListeners must run first: it loads the configuration that the fitment popup reads,
        // sets editRoomId for loadRoomData, and creates the bitmap lists that initShotGrids
        // appends placeholders to.
        initListeners();
        initShotGrids();
        initConfirmPopup();
        initFitmentPopup();
        initGridListeners();
        // Runs after the radio listeners and grid adapters exist, so checking radios in edit mode
        // updates the selection codes and loaded images reach the adapters.
        loadRoomData();
        uploadManager = RetrofitService.newUploadManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // The Up button simply finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported with the same TAG in onResume and onPause, so each
        // analytics page visit is paired.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.getInstance().unregisterListener(TAG, this);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have real heights only after layout, so the seek bar is sized here; it is
        // recomputed on every focus change, which also resets its maximum to the base range.
        initSeekBar();
    }

    private void initSeekBar() {
        // A spec of 0 means UNSPECIFIED with size 0, so each view reports the height its content
        // wants rather than a height limited by its parent.
        mLayout.measure(0, 0);
        scrollView.measure(0, 0);
        add_l_2.measure(0, 0);
        int layoutHeight = mLayout.getHeight();
        int scrollViewHeight = scrollView.getMeasuredHeight();
        itemHeight = add_l_2.getMeasuredHeight();
        // The range is the content height minus the laid-out height of mLayout; for example 3000
        // and 1200 give 1800, the largest offset the bar can show.
        scrollRange = scrollViewHeight - layoutHeight;
        scrollView.setScrollViewListener(this);
        seekBar.setMax(scrollRange);
        seekBar.setOnSeekBarChangeListener(new ScrollSeekListener(this));
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The vertical scroll offset is used directly as progress, which works because the maximum
        // is set in the same pixel units.
        seekBar.setProgress(y);
    }

    /**
     * Bound by ButterKnife.bind in onCreate along with the other views.
     */
    @BindView(R.id.sb)
    SeekBar seekBar;

    private void initListeners() {
        configuration = RoomRepository.getInstance().getRoomConfiguration();
        // Today's date in year-month-day form with Chinese unit characters; it only seeds the date
        // picker.
        today = todayDate();
        //编辑启动
        if (launchIntent.getStringExtra("roomId") != null && launchIntent.getStringExtra("roomId") != "") {
            setTitle("修改房源信息");
            editRoomId = launchIntent.getStringExtra("roomId");
        } else {
            setTitle("添加房源信息");
        }

        // Every radio group goes to onCheckedChanged in this activity, which tells the groups
        // apart by the checked button id.
        mUse.setOnCheckedChangeListener(this);
        mAirConditioning.setOnCheckedChangeListener(this);
        // Radio group listeners
        rGender1.setOnCheckedChangeListener(this);
        rGender2.setOnCheckedChangeListener(this);
        rGender3.setOnCheckedChangeListener(this);
        rGender4.setOnCheckedChangeListener(this);
        rGender5.setOnCheckedChangeListener(this);
        eSubject.addTextChangedListener(subjectWatcher);

        // Each area and money field gets its own watcher instance, so the watcher can rewrite that
        // field's text.
        eArea.addTextChangedListener(new DecimalInputWatcher(eArea));
        eRent.addTextChangedListener(new DecimalInputWatcher(eRent));
        eAdministrative.addTextChangedListener(new DecimalInputWatcher(eAdministrative));
        eMaintenance.addTextChangedListener(new DecimalInputWatcher(eMaintenance));
        eParking.addTextChangedListener(new DecimalInputWatcher(eParking));
        eConditioning.addTextChangedListener(new DecimalInputWatcher(eConditioning));

        // Created here, before initShotGrids, which appends the placeholder bitmap to these same
        // lists.
        shotBitmaps = new ArrayList<>();
        householdBitmaps = new ArrayList<>();
        shotImages = new ArrayList<>();
        householdImages = new ArrayList<>();
    }

    /**
     * Edit mode only: copies the repository's current room into the form and keeps its identity
     * fields so saveRoom can send them back.
     */
    private void loadRoomData() {
        if (editRoomId != null && !editRoomId.equals("")) {
            room = RoomRepository.getInstance().getRoom();
            // These values are not shown in the form; saveRoom puts them on the new Room
            // unchanged.
            creatorId = room.getCreatorId();
            roomId = room.getId();
            roomType = room.getType();
            roomStatus = room.getStatus();
            houseId = room.getHouseId();
            tvSearch.setText(room.getHouseName());
            if (!room.getNo().equals(null) || !room.getNo().equals(""))
                eHouseNumber.setText(room.getNo());
            // Usage code 0, 1 and anything else map to the three buttons; checking fires
            // onCheckedChanged, which sets useage to the same code.
            if (room.getUseage() == 0) {
                mUse.check(R.id.radio_f_work);
            } else {
                if (room.getUseage() == 1) {
                    mUse.check(R.id.radio_f_business);
                } else
                    mUse.check(R.id.radio_f_catering);
            }
            // The stored fitment is an index into the configuration's fitment list, the same list
            // the popup shows, so the shown name and saved index stay in step.
            tvFitment.setText(configuration.getFitments().get(room.getFitment()));
            fitment = room.getFitment();
            eArea.setText(room.getArea() + "");
            // Numbers become text by string concatenation, so a rent of 3500.0 shows as "3500.0".
            eRent.setText(room.getLease().getFee() + "");
            eCommission.setText(room.getCommission());
            String date = null;
            if (date == null){
                try {
                    // The yyyy-MM-dd pattern reads only the leading date part of a longer
                    // timestamp, which is then written back as plain yyyy-MM-dd; on failure the
                    // stack trace is printed and the label gets null.
                    date = formatDate(parseDate(room.getSettledDate()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            tvCheckInTime.setText(date);
            //administrativeFee;maintenanceFee;parkingFee;airConditioningFee;
            if (room.getManagefee().getFee() > 0.00)
                eAdministrative.setText(room.getManagefee().getFee() + "");
            if (room.getMaintenance().getFee() > 0.00)
                eMaintenance.setText(room.getMaintenance().getFee() + "");
            if (room.getParkingFee().getFee() > 0.00)
                eParking.setText(room.getParkingFee().getFee() + "");
            // Type 0 is monthly and 2 is usage-based, the same codes onCheckedChanged writes;
            // other types leave the group unchanged. Monthly is checked before the fee is set, so
            // the fee field is already visible when it gets its text.
            switch (room.getAirConditioningFee().getType()) {
                case 0:
                    mAirConditioning.check(R.id.radio_f_air_month);
                    if (room.getAirConditioningFee().getFee() > 0.00)
                        eConditioning.setText(room.getAirConditioningFee().getFee() + "");
                    break;
                case 2:
                    mAirConditioning.check(R.id.radio_f_air_flow);
                    break;
            }
            if (room.getToward() != null || room.getToward() != "")
                eOrientation.setText(room.getToward());
            if (room.getSubject() != null || room.getSubject() != "")
                eSubject.setText(room.getSubject());
            if (room.getDescription() != null || room.getDescription() != "")
                eDescription.setText(room.getDescription());

            // The key lists are replaced only when the room has them; otherwise the empty lists
            // from initListeners stay.
            if (room.getShotImages() != null)
                shotImages = room.getShotImages();
            if (room.getHouseholdImages() != null)
                householdImages = room.getHouseholdImages();

            // Fresh lists, so this room's decoded images are not mixed with earlier ones.
            tempShotBitmaps = new ArrayList<>();
            tempHouseholdBitmaps = new ArrayList<>();
            loadImages(room.getShotImages(), room.getHouseholdImages());

            fillContacts();

        }
    }

    /**
     * Shows as many extra rows as the room has contacts, up to five, and fills each row from the
     * contact at the same index. A count outside 2 to 5 fills only the first row and leaves the
     * extra rows as they are.
     */
    private void fillContacts() {
        switch (room.getContacts().size()) {
            // minContacts is a constant 2, which is why it can serve as a case label.
            case minContacts: {
                add_l_2.setVisibility(View.VISIBLE);
                fillContact(room, 0, eName1, ePhone1, eMail1, eWeChat1, eQQ1, rGender1, R.id.radio_man_1, R.id.radio_woman_1);
                fillContact(room, 1, eName2, ePhone2, eMail2, eWeChat2, eQQ2, rGender2, R.id.radio_man_2, R.id.radio_woman_2);
                break;
            }
            case 3: {
                add_l_2.setVisibility(View.VISIBLE);
                add_l_3.setVisibility(View.VISIBLE);
                fillContact(room, 0, eName1, ePhone1, eMail1, eWeChat1, eQQ1, rGender1, R.id.radio_man_1, R.id.radio_woman_1);
                fillContact(room, 1, eName2, ePhone2, eMail2, eWeChat2, eQQ2, rGender2, R.id.radio_man_2, R.id.radio_woman_2);
                fillContact(room, 2, eName3, ePhone3, eMail3, eWeChat3, eQQ3, rGender3, R.id.radio_man_3, R.id.radio_woman_3);
                break;
            }
            case 4: {
                add_l_2.setVisibility(View.VISIBLE);
                add_l_3.setVisibility(View.VISIBLE);
                add_l_4.setVisibility(View.VISIBLE);
                fillContact(room, 0, eName1, ePhone1, eMail1, eWeChat1, eQQ1, rGender1, R.id.radio_man_1, R.id.radio_woman_1);
                fillContact(room, 1, eName2, ePhone2, eMail2, eWeChat2, eQQ2, rGender2, R.id.radio_man_2, R.id.radio_woman_2);
                fillContact(room, 2, eName3, ePhone3, eMail3, eWeChat3, eQQ3, rGender3, R.id.radio_man_3, R.id.radio_woman_3);
                fillContact(room, 3, eName4, ePhone4, eMail4, eWeChat4, eQQ4, rGender4, R.id.radio_man_4, R.id.radio_woman_4);
                break;
            }
            case 5: {
                add_l_2.setVisibility(View.VISIBLE);
                add_l_3.setVisibility(View.VISIBLE);
                add_l_4.setVisibility(View.VISIBLE);
                add_l_5.setVisibility(View.VISIBLE);
                fillContact(room, 0, eName1, ePhone1, eMail1, eWeChat1, eQQ1, rGender1, R.id.radio_man_1, R.id.radio_woman_1);
                fillContact(room, 1, eName2, ePhone2, eMail2, eWeChat2, eQQ2, rGender2, R.id.radio_man_2, R.id.radio_woman_2);
                fillContact(room, 2, eName3, ePhone3, eMail3, eWeChat3, eQQ3, rGender3, R.id.radio_man_3, R.id.radio_woman_3);
                fillContact(room, 3, eName4, ePhone4, eMail4, eWeChat4, eQQ4, rGender4, R.id.radio_man_4, R.id.radio_woman_4);
                fillContact(room, 4, eName5, ePhone5, eMail5, eWeChat5, eQQ5, rGender5, R.id.radio_man_5, R.id.radio_woman_5);
                break;
            }
            default: {
                fillContact(room, 0, eName1, ePhone1, eMail1, eWeChat1, eQQ1, rGender1, R.id.radio_man_1, R.id.radio_woman_1);
                break;
            }
        }
    }


    /**
     * One handler for all the bound clickable views, dispatching on the view id.
     */
    @OnClick({R.id.r_search, R.id.r_fitment, R.id.r_check_in_time, R.id.v_add_landlords,
            R.id.tv_delete_landlords_2, R.id.tv_delete_landlords_3, R.id.tv_delete_landlords_4,
            R.id.tv_delete_landlords_5, R.id.btn_submit_data})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_search: {
                // Request code 0 marks the building search, which onActivityResult reads back.
                selectIntent = new Intent(OptimsetRoomActivity.this, NewSearchActivity.class);
                startActivityForResult(selectIntent, 0);
                break;
            }
            case R.id.r_fitment: {
                showFitmentPopup();
                break;
            }
            case R.id.r_check_in_time: {
                // The picker starts from today's date and is given tvCheckInTime as its target
                // label, which validateInput later reads.
                DatePickerDialog pickerDialog = new DatePickerDialog(OptimsetRoomActivity.this, today);
                pickerDialog.show(tvCheckInTime);
                break;
            }
            case R.id.v_add_landlords: {
                addContactRow();
                break;
            }
            case R.id.tv_delete_landlords_2: {
                // Hiding the row matters because validateContacts and buildContacts include only
                // visible rows; the text is cleared so a later re-add starts empty.
                add_l_2.setVisibility(View.GONE);
                clearContactRow(eName2, ePhone2, eMail2, eWeChat2, eQQ2);
                break;
            }
            case R.id.tv_delete_landlords_3: {
                add_l_3.setVisibility(View.GONE);
                clearContactRow(eName3, ePhone3, eMail3, eWeChat3, eQQ3);
                break;
            }
            case R.id.tv_delete_landlords_4: {
                add_l_4.setVisibility(View.GONE);
                clearContactRow(eName4, ePhone4, eMail4, eWeChat4, eQQ4);
                break;
            }
            case R.id.tv_delete_landlords_5: {
                add_l_5.setVisibility(View.GONE);
                clearContactRow(eName5, ePhone5, eMail5, eWeChat5, eQQ5);
                break;
            }
            case R.id.btn_submit_data: {
                // validateInput also fills the snapshots that submitData and saveRoom rely on; on
                // failure errorMessage holds the first problem found.
                if (validateInput())
                    submitData();
                else
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Radio ids are unique across all groups, so one switch covers every group; the codes set
        // here are what saveRoom and buildContacts send.
        switch (id) {
            case R.id.radio_f_work: {
                useage = 0;
                break;
            }
            case R.id.radio_f_business: {
                useage = 1;
                break;
            }
            case R.id.radio_f_catering: {
                useage = 2;
                break;
            }
            case R.id.radio_f_air_flow: {
                // The usage-based mode hides and empties the fee field, so saveRoom finds no
                // amount to attach.
                airConditionType = 2;
                eConditioning.setVisibility(View.GONE);
                eConditioning.setText("");
                break;
            }
            case R.id.radio_f_air_month: {
                // Monthly mode shows the field again; after a switch from the other mode its text
                // starts empty.
                airConditionType = 0;
                eConditioning.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.radio_man_1: {
                gender1 = 1;
                break;
            }
            case R.id.radio_woman_1: {
                gender1 = 2;
                break;
            }
            case R.id.radio_man_2: {
                gender2 = 1;
                break;
            }
            case R.id.radio_woman_2: {
                gender2 = 2;
                break;
            }
            case R.id.radio_man_3: {
                gender3 = 1;
                break;
            }
            case R.id.radio_woman_3: {
                gender3 = 2;
                break;
            }
            case R.id.radio_man_4: {
                gender4 = 1;
                break;
            }
            case R.id.radio_woman_4: {
                gender4 = 2;
                break;
            }
            case R.id.radio_man_5: {
                gender5 = 1;
                break;
            }
            case R.id.radio_woman_5: {
                gender5 = 2;
                break;
            }
        }
    }

    /**
     * Item clicks in the two photo grids go to separate listener objects, one per grid.
     */
    private void initGridListeners() {
        noScrollgridview.setOnItemClickListener(new TypeOneItemClickListener(this));
        noScrollgridview2.setOnItemClickListener(new TypeTwoItemClickListener(this));
    }

    /**
     * Builds a fresh Room from the snapshots taken by validateInput and sends it. Editing reuses
     * the loaded id, creator, type, status and house, while adding leaves them null except a house
     * chosen in the search screen.
     */
    final void saveRoom() {
        Room room = new Room();
        room.setType(roomType);
        room.setId(roomId);
        room.setCreatorId(creatorId);
        room.setStatus(roomStatus);
        room.setShotImages(shotImages);
        room.setHouseholdImages(householdImages);
        // Every saved room gets floor 1 and floors 2.
        room.setFloor(1);
        room.setFloors(2);
        room.setHouseId(houseId);
        room.setHouseName(houseName);
        room.setNo(houseNumber);
        room.setUseage(useage);
        room.setFitment(fitment);
        // validateInput only ensures area and rent are non-empty before they are parsed here.
        room.setArea(Double.valueOf(area));

        Fee fee0 = new Fee();
        // The lease fee always uses type 1.
        fee0.setType(1);
        fee0.setFee(Double.valueOf(rent));
        room.setLease(fee0);

        room.setCommission(commission);
        room.setSettledDate(formatSettledDate());

        // Optional fees are attached only when their field has text, so an empty field leaves that
        // fee unset on the Room.
        Fee fee1 = new Fee();//管理费
        fee1.setType(0);
        if (!administrativeFee.equals(null) && !administrativeFee.equals("")) {
            fee1.setFee(Double.valueOf(administrativeFee));
            room.setManagefee(fee1);
        }
        Fee fee2 = new Fee();//物业费
        fee2.setType(0);
        if (!maintenanceFee.equals(null) && !maintenanceFee.equals("")) {
            fee2.setFee(Double.valueOf(maintenanceFee));
            room.setMaintenance(fee2);
        }
        Fee fee3 = new Fee();//车位费
        fee3.setType(1);
        if (!parkingFee.equals(null) && !parkingFee.equals("")) {
            fee3.setFee(Double.valueOf(parkingFee));
            room.setParkingFee(fee3);
        }
        Fee fee4 = new Fee();//空调费
        // The air conditioning fee is always attached with the selected mode; its amount is set
        // only in monthly mode when the field has text.
        fee4.setType(airConditionType);
        if (airConditionType == 0 && !airConditioningFee.equals(null) && !airConditioningFee.equals(""))
            fee4.setFee(Double.valueOf(airConditioningFee));
        room.setAirConditioningFee(fee4);

        if (!toward.equals(null) && !toward.equals(""))
            room.setToward(toward);
        if (!subject.equals(null) && !subject.equals(""))
            room.setSubject(subject);
        if (!description.equals(null) && !description.equals(""))
            room.setDescription(description);

        // Needs validateContacts to have read the visible rows first.
        room.setContacts(buildContacts());

        if (shotImages.size() != 0) room.setShotImages(shotImages);
        if (householdImages.size() != 0) room.setHouseholdImages(householdImages);
        // Edit mode sends through redactRoom, otherwise through submitRoom. This activity is
        // passed along, and its onMessage handles the room-data success and failure types.
        if (editRoomId != null && !editRoomId.equals(""))
            RoomRepository.getInstance().redactRoom(room, this);
        else
            RoomRepository.getInstance().submitRoom(room, this);
    }

    /**
     * Turns the contact snapshots into Contacts objects in row order; row one is always included
     * and rows two to five only while their row is visible.
     */
    private List<Contacts> buildContacts() {
        List<Contacts> contacts = new ArrayList<>();

        //第一个房东
        Contacts contacts1 = new Contacts();
        FullName fullName1 = new FullName();
        // Only the given name of FullName is filled.
        fullName1.setGivenName(name1);//姓名
        contacts1.setFullName(fullName1);

        contacts1.setGender(gender1);//性别
        // A badly formatted phone field gives null after parsePhones has shown its message, and
        // the contact is then sent without phones.
        List<Phones> phones1 = parsePhones(phone1);
        if (phones1 != null)
            contacts1.setPhones(phones1);//电话

        // Email text is parsed only when present, so an empty field leaves emails unset without
        // any message.
        if (!email1.equals(null) && !email1.equals("")) {
            List<Emails> emails1 = parseEmails(email1);
            if (emails1 != null)
                contacts1.setEmails(emails1);//email
        }
        if (!wechat1.equals(null) && !wechat1.equals(""))
            contacts1.setWechat(wechat1);//wechat
        if (!qq1.equals(null) && !qq1.equals(""))
            contacts1.setQq(qq1);//qq

        contacts.add(contacts1);

        //第二个房东
        if (add_l_2.getVisibility() == View.VISIBLE) {
            Contacts contacts2 = new Contacts();
            FullName fullName2 = new FullName();
            fullName2.setGivenName(name2);//姓名
            contacts2.setFullName(fullName2);

            contacts2.setGender(gender2);//性别
            List<Phones> phones2 = parsePhones(phone2);//电话
            if (phones2 != null)
                contacts2.setPhones(phones2);//电话

            if (!email2.equals(null) && !email2.equals("")) {
                List<Emails> emails2 = parseEmails(email2);
                if (emails2 != null)
                    contacts2.setEmails(emails2);
            }
            if (!wechat2.equals(null) && !wechat2.equals(""))
                contacts2.setWechat(wechat2);
            if (!qq2.equals(null) && !qq2.equals(""))
                contacts2.setQq(qq2);

            contacts.add(contacts2);
        }
        //第三个房东
        if (add_l_3.getVisibility() == View.VISIBLE) {
            Contacts contacts3 = new Contacts();
            FullName fullName3 = new FullName();
            fullName3.setGivenName(name3);
            contacts3.setFullName(fullName3);
            contacts3.setGender(gender3);

            List<Phones> phones3 = parsePhones(phone3);//电话
            if (phones3 != null)
                contacts3.setPhones(phones3);//电话

            if (!email3.equals(null) && !email3.equals("")) {
                List<Emails> emails3 = parseEmails(email3);
                if (emails3 != null)
                    contacts3.setEmails(emails3);
            }
            if (!wechat3.equals(null) && !wechat3.equals(""))
                contacts3.setWechat(wechat3);
            if (!qq3.equals(null) && !qq3.equals(""))
                contacts3.setQq(qq3);

            contacts.add(contacts3);
        }
        //第四个房东
        if (add_l_4.getVisibility() == View.VISIBLE) {
            Contacts contacts4 = new Contacts();
            FullName fullName4 = new FullName();
            fullName4.setGivenName(name4);
            contacts4.setFullName(fullName4);
            contacts4.setGender(gender4);

            List<Phones> phones4 = parsePhones(phone4);//电话
            if (phones4 != null)
                contacts4.setPhones(phones4);//电话

            if (!email4.equals(null) && !email4.equals("")) {
                List<Emails> emails4 = parseEmails(email4);
                if (emails4 != null)
                    contacts4.setEmails(emails4);
            }
            if (!wechat4.equals(null) && !wechat4.equals(""))
                contacts4.setWechat(wechat4);
            if (!qq4.equals(null) && !qq4.equals(""))
                contacts4.setQq(qq4);

            contacts.add(contacts4);
        }
        //第五个房东
        if (add_l_5.getVisibility() == View.VISIBLE) {
            Contacts contacts5 = new Contacts();
            FullName fullName5 = new FullName();
            fullName5.setGivenName(name5);
            contacts5.setFullName(fullName5);
            contacts5.setGender(gender5);

            List<Phones> phones5 = parsePhones(phone5);//电话
            if (phones5 != null)
                contacts5.setPhones(phones5);//电话

            if (!email5.equals(null) && !email5.equals("")) {
                List<Emails> emails5 = parseEmails(email5);
                if (emails5 != null)
                    contacts5.setEmails(emails5);
            }
            if (!wechat5.equals(null) && !wechat5.equals(""))
                contacts5.setWechat(wechat5);
            if (!qq5.equals(null) && !qq5.equals(""))
                contacts5.setQq(qq5);

            contacts.add(contacts5);
        }
        return contacts;
    }


    /**
     * Used only as the starting value for the date picker.
     */
    private String todayDate() {
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(curDate);
    }

    /**
     * Builds the fitment popup once; showFitmentPopup only displays it.
     */
    private void initFitmentPopup() {
        rootView = LayoutInflater.from(this).inflate(R.layout.pop_fitment_window, null);
        //计算由上往下的约束条件
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Full-screen and focusable, so touches on the whole area reach rootView's own touch
        // listener.
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        mPopupWindow.setOutsideTouchable(true);
        rootView.setOnTouchListener(new DismissPopupTouchListener(this));
        fitment_list = (ListView) rootView.findViewById(R.id.list_fitment);
        ArrayList<String> fitmentNames = fitmentNames();
        ArrayAdapter<String> adpter = new ArrayAdapter<>(this, R.layout.pop_fitment_window_item, R.id.tv_pop_item_fitment, fitmentNames);
        fitment_list.setAdapter(adpter);
        // The listener gets the same name list the adapter shows, so a clicked position maps back
        // to both the name and its index.
        fitment_list.setOnItemClickListener(new FitmentItemClickListener(this, fitmentNames));
    }

    public void showFitmentPopup() {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(rFitment, Gravity.CENTER, 0, 0);
    }

    /**
     * Copies the configuration list, so the adapter works on its own ArrayList.
     */
    private ArrayList<String> fitmentNames() {
        ArrayList<String> fitmentNames = new ArrayList<>();
        for (int i = 0; i < configuration.getFitments().size(); i++)
            fitmentNames.add(configuration.getFitments().get(i));
        return fitmentNames;
    }

    /**
     * Snapshots the non-contact fields; trimming means input made only of spaces counts as empty.
     * The building and fitment labels are not trimmed, so they are compared as displayed.
     */
    private void readInputs() {
        houseName = tvSearch.getText().toString();
        houseNumber = eHouseNumber.getText().toString().trim();
        fitmentName = tvFitment.getText().toString();
        area = eArea.getText().toString().trim();
        rent = eRent.getText().toString().trim();
        commission = eCommission.getText().toString().trim();
        checkInDate = tvCheckInTime.getText().toString().trim();
        administrativeFee = eAdministrative.getText().toString().trim();
        maintenanceFee = eMaintenance.getText().toString().trim();
        parkingFee = eParking.getText().toString().trim();
        airConditioningFee = eConditioning.getText().toString().trim();
        toward = eOrientation.getText().toString().trim();
        subject = eSubject.getText().toString().trim();
        description = eDescription.getText().toString().trim();
    }

    /**
     * Checks fields in a fixed order, keeps only the first failure in errorMessage and returns
     * false; every check after it is skipped.
     */
    private boolean validateInput() {
        readInputs();

        boolean valid = false;
        // The label keeps its placeholder text until a building is picked in the search screen.
        if (houseName.equals("请选择楼盘")) {
            errorMessage = "楼盘名称未填写";
        } else if (houseNumber.equals(null) || houseNumber.equals("")) {
            errorMessage = "门牌号未填写";
        } else if (fitmentName.equals(null) || fitmentName.equals("请选择装修类型")) {
            errorMessage = "装修类型未填写";
        } else if (area.equals(null) || area.equals("")) {
            errorMessage = "面积未填写";
        } else if (rent.equals(null) || rent.equals("")) {
            errorMessage = "租金未填写";
        } else if (commission.equals(null) || commission.equals("")) {
            errorMessage = "佣金未填写";
        } else if (checkInDate.equals("请选择日期") || checkInDate.equals("")) {
            errorMessage = "可入住日期未填写";
        } else if (checkInDate.compareTo(formatDate(new Date())) < 0) {
            errorMessage = "日期不能小于当前时间";
        } else if (!validateContacts()) {
            errorMessage = "房东姓名/电话未填写";
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Turns the chosen yyyy-MM-dd date into the timestamp text saved on the room. 'T' and 'Z' are
     * quoted literals, so no time zone conversion happens; the time part is the parsed midnight
     * and the text ends in T00:00:00Z.
     */
    private String formatSettledDate() {
        Date date = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = (dateFormat).parse(checkInDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return utcDateFormat.format(date);
    }

    /**
     * Shared by loadRoomData and validateInput, so both work with the same yyyy-MM-dd text.
     */
    public String formatDate(Date date){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Parses only as much leading text as matches the pattern and throws ParseException when the
     * start does not match.
     */
    public Date parseDate(String date) throws Exception {
        return  new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }


    /**
     * Shows the first hidden landlord row in the order 2 to 5 and grows the seek bar range by one
     * row height, or shows a message when all four rows are already visible.
     */
    private void addContactRow() {
        if (add_l_2.getVisibility() == View.GONE) {
            add_l_2.setVisibility(View.VISIBLE);
            // The first added row starts again from scrollRange; for example a range of 1800 and a
            // row height of 400 give 2200, then 2600 for the next row.
            seekBarMax = scrollRange + itemHeight;
            seekBar.setMax(seekBarMax);
        } else if (add_l_3.getVisibility() == View.GONE) {
            add_l_3.setVisibility(View.VISIBLE);
            seekBarMax += itemHeight;
            seekBar.setMax(seekBarMax);
        } else if (add_l_4.getVisibility() == View.GONE) {
            add_l_4.setVisibility(View.VISIBLE);
            seekBarMax += itemHeight;
            seekBar.setMax(seekBarMax);
        } else if (add_l_5.getVisibility() == View.GONE) {
            add_l_5.setVisibility(View.VISIBLE);
            seekBarMax += itemHeight;
            seekBar.setMax(seekBarMax);
        } else
            Toast.makeText(this, "最多添加5个房东", Toast.LENGTH_LONG).show();

    }

    /**
     * Copies one row's fields into the matching strings, trimmed; called only from
     * validateContacts.
     */
    private void readContact1() {
        name1 = eName1.getText().toString().trim();
        phone1 = ePhone1.getText().toString().trim();
        email1 = eMail1.getText().toString().trim();
        wechat1 = eWeChat1.getText().toString().trim();
        qq1 = eQQ1.getText().toString().trim();
    }

    private void readContact2() {
        name2 = eName2.getText().toString().trim();
        phone2 = ePhone2.getText().toString().trim();
        email2 = eMail2.getText().toString().trim();
        wechat2 = eWeChat2.getText().toString().trim();
        qq2 = eQQ2.getText().toString().trim();
    }

    private void readContact3() {
        name3 = eName3.getText().toString().trim();
        phone3 = ePhone3.getText().toString().trim();
        email3 = eMail3.getText().toString().trim();
        wechat3 = eWeChat3.getText().toString().trim();
        qq3 = eQQ3.getText().toString().trim();
    }

    private void readContact4() {
        name4 = eName4.getText().toString().trim();
        phone4 = ePhone4.getText().toString().trim();
        email4 = eMail4.getText().toString().trim();
        wechat4 = eWeChat4.getText().toString().trim();
        qq4 = eQQ4.getText().toString().trim();
    }

    private void readContact5() {
        name5 = eName5.getText().toString().trim();
        phone5 = ePhone5.getText().toString().trim();
        email5 = eMail5.getText().toString().trim();
        wechat5 = eWeChat5.getText().toString().trim();
        qq5 = eQQ5.getText().toString().trim();
    }

    /**
     * Undoes one addContactRow step on the seek bar and empties the row's fields; the caller hides
     * the row itself.
     */
    private void clearContactRow(EditText name, EditText phone, EditText email, EditText wechat, EditText qq) {
        seekBarMax = seekBarMax - itemHeight;
        seekBar.setMax(seekBarMax);
        name.setText(null);
        phone.setText(null);
        email.setText(null);
        wechat.setText(null);
        qq.setText(null);
    }

    /**
     * Fills one contact row from the room's contact at index. Phones and emails are joined with
     * commas, so the values a, b and c become "a,b,c", the separator that parsePhones and
     * parseEmails split on. Checking a gender radio fires onCheckedChanged, so the row's gender
     * code follows it.
     */
    private void fillContact(Room room, int index, EditText name, EditText phone, EditText email, EditText wechat, EditText qq, RadioGroup radioGroup, int manRadio, int womanRadio) {
        name.setText(room.getContacts().get(index).getFullName().getGivenName());
        if (room.getContacts().get(index).getGender() == 1)
            radioGroup.check(manRadio);
        else
            radioGroup.check(womanRadio);
        int size = room.getContacts().get(index).getPhones().size();
        String phones = "";
        for (int i = 0; i < size; i++) {
            if (i < size - 1)
                phones += room.getContacts().get(index).getPhones().get(i).getValue() + ",";
            else
                phones += room.getContacts().get(index).getPhones().get(i).getValue();
        }
        phone.setText(phones);
        // Emails are filled only when the list exists and its first value is non-empty; otherwise
        // the field keeps its current text.
        if (room.getContacts().get(index).getEmails() != null && !room.getContacts().get(index).getEmails().get(0).getValue().equals("")) {
            int emailSize = room.getContacts().get(index).getEmails().size();
            String emails = "";
            for (int i = 0; i < emailSize; i++) {
                if (i < emailSize - 1)
                    emails += room.getContacts().get(index).getEmails().get(i).getValue() + ",";
                else
                    emails += room.getContacts().get(index).getEmails().get(i).getValue();
            }
            email.setText(emails);
        }

        if (room.getContacts().get(index).getWechat() != null || room.getContacts().get(index).getWechat() != "")
            wechat.setText(room.getContacts().get(index).getWechat());
        if (room.getContacts().get(index).getQq() != null || room.getContacts().get(index).getQq() != "")
            qq.setText(room.getContacts().get(index).getQq());
    }

    /**
     * Checks row one and then each visible row in order, returning false at the first row whose
     * name or phone is empty.
     */
    private boolean validateContacts() {
        boolean valid = false;
        readContact1();
        // Contact one must have a name and a non-empty phone.
        if (!name1.equals(null) && (!name1.equals("") && !phone1.equals(null)) && !phone1.equals("")) {
            //判断第二个房东
            if (add_l_2.getVisibility() == View.VISIBLE) {
                readContact2();
                // The row fails when either the name or the phone is empty.
                if (name2.equals(null) || name2.equals("") || phone2.equals(null) || phone2.equals(""))
                    return valid;
            }
            if (add_l_3.getVisibility() == View.VISIBLE) {
                readContact3();
                if (name3.equals(null) || name3.equals("") || phone3.equals(null) || phone3.equals(""))
                    return valid;
            }
            if (add_l_4.getVisibility() == View.VISIBLE) {
                readContact4();
                if (name4.equals(null) || name4.equals("") || phone4.equals(null) || phone4.equals(""))
                    return valid;
            }
            if (add_l_5.getVisibility() == View.VISIBLE) {
                readContact5();
                if (name5.equals(null) || name5.equals("") || phone5.equals(null) || phone5.equals(""))
                    return valid;
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Splits a phone field into Phones objects. Spaces are removed and both the ASCII comma and
     * the full-width comma U+FF0C separate numbers, so "12 34,56" gives "1234" and "56"; split
     * drops trailing empty parts, so "12," gives one number.
     */
    private List<Phones> parsePhones(String Origina_data) {
        String withoutSpaces = Origina_data.replace(" ", "");
        List<String> phones = Arrays.asList(withoutSpaces.split("\uff0c|,"));
        if (phones.size() < 0)
            Toast.makeText(this, "号码未填写", Toast.LENGTH_LONG).show();
        else if ((phones.size() > 0 && phones.get(0).equals("")) || Origina_data.subSequence(0, 1).equals(",") || Origina_data.subSequence(0, 1).equals("\uff0c")) {
            Toast.makeText(this, "添加号码格式有误", Toast.LENGTH_LONG).show();
        } else {
            List<Phones> phonesList = new ArrayList<>();
            for (int i = 0; i < phones.size(); i++) {
                Phones entry = new Phones();
                entry.setValue(phones.get(i));
                phonesList.add(entry);
            }
            return phonesList;
        }
        return null;
    }

    /**
     * Same splitting as parsePhones, applied to the email field with its own format message.
     */
    private List<Emails> parseEmails(String Origina_data) {
        String withoutSpaces = Origina_data.replace(" ", "");
        List<String> emails = Arrays.asList(withoutSpaces.split("\uff0c|,"));
        if (emails.size() < 0) {

        } else if ((emails.size() > 0 && emails.get(0).equals("")) || Origina_data.subSequence(0, 1).equals(",")) {
            Toast.makeText(this, "添加邮箱格式有误", Toast.LENGTH_LONG).show();
        } else {
            List<Emails> emailsList = new ArrayList<>();
            for (int i = 0; i < emails.size(); i++) {
                Emails entry = new Emails();
                entry.setValue(emails.get(i));
                emailsList.add(entry);
            }
            return emailsList;
        }
        return null;
    }

    /**
     * Each grid starts with the single add-picture placeholder and gets an adapter over that same
     * list object, so later changes to the list appear after notifyDataSetChanged.
     */
    private void initShotGrids() {
        shotBitmaps = addShotPlaceholder();
        resizeShotGrid();
        shotAdapter = new BitmapGridAdapter(shotBitmaps, this);
        noScrollgridview.setAdapter(shotAdapter);

        householdBitmaps = addHouseholdPlaceholder();
        resizeHouseholdGrid();
        householdAdapter = new BitmapGridAdapter(householdBitmaps, this);
        noScrollgridview2.setAdapter(householdAdapter);
    }

    /**
     * Appends the placeholder to the shared list and returns that list itself, so a caller that
     * cleared the list first ends up with the placeholder as the last item.
     */
    private List<Bitmap> addShotPlaceholder() {
        InputStream inputStream = getResources().openRawResource(R.raw.icon_addpic_unfocused);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        shotBitmaps.add(bitmap);
        return shotBitmaps;
    }

    private List<Bitmap> addHouseholdPlaceholder() {
        InputStream inputStream = getResources().openRawResource(R.raw.icon_addpic_unfocused);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        householdBitmaps.add(bitmap);
        return householdBitmaps;
    }

    /**
     * BitmapFactory rounds a sample size down to a power of two, so the factor 15 used by the
     * callers decodes at one eighth of the width and height.
     */
    private Bitmap decodeSampled(String path, int sizeFactor) {
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inSampleSize = sizeFactor;
        return BitmapFactory.decodeFile(path, bfOptions);
    }

    /**
     * Sizes the grid as one row: its width is itemCount times (100 + 4) dp and there is one column
     * per item. For example 4 items at density 2 give a width of 832 px and columns of 200 px.
     */
    private void resizeShotGrid() {
        int itemCount = shotBitmaps.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (itemCount * (100 + 4) * density), LinearLayout.LayoutParams.MATCH_PARENT);
        noScrollgridview.setLayoutParams(lp);
        noScrollgridview.setColumnWidth((int) (100 * density)); // 设置列表项宽
        // The spacing of 5 is in raw pixels, unlike the dp-based widths.
        noScrollgridview.setHorizontalSpacing(5); // 设置列表项水平间距
        noScrollgridview.setStretchMode(GridView.NO_STRETCH);
        noScrollgridview.setNumColumns(itemCount); // 设置列数量=列表集合数
    }

    private void resizeHouseholdGrid() {
        int itemCount = householdBitmaps.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (itemCount * (100 + 4) * density), LinearLayout.LayoutParams.MATCH_PARENT);
        noScrollgridview2.setLayoutParams(lp);
        noScrollgridview2.setColumnWidth((int) (100 * density)); // 设置列表项宽
        noScrollgridview2.setHorizontalSpacing(5); // 设置列表项水平间距
        noScrollgridview2.setStretchMode(GridView.NO_STRETCH);
        noScrollgridview2.setNumColumns(itemCount); // 设置列数量=列表集合数
    }

    /**
     * Rebuilds the grids from images already in ImageLoader's disk cache. Each key is prefixed
     * with imageHost to form the cache key, and the cached file's path is added to the selected
     * paths, so a later submit uploads those files again.
     */
    private void loadImages(ArrayList<String> householdImages, ArrayList<String> shotImages) {
        //获取存储位置
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (shotImages != null || householdImages != null) {
            if (shotImages != null) {
                for (int i = 0; i < shotImages.size(); i++) {
                    String path = imageLoader.getDiscCache().get(RetrofitService.imageHost + shotImages.get(i)).getPath();
                    selectedShotPaths.add(path);
                }


                for (String path : selectedShotPaths) {
                    Bitmap bitmap = decodeSampled(path, 15);
                    tempShotBitmaps.add(bitmap);
                }
                // The list is rebuilt as decoded images followed by the placeholder; with three
                // images the counter shows "3/10" because the size minus one leaves out the
                // placeholder.
                shotBitmaps.clear();
                addShotPlaceholder();
                shotBitmaps.addAll(0, tempShotBitmaps);
                s_number.setText((shotBitmaps.size() - 1) + "/" + maxShotCount);
                // Resized before notifying, so the grid has one column per item when the adapter
                // redraws.
                resizeShotGrid();
                shotAdapter.notifyDataSetChanged();
            }
            if (householdImages != null) {
                for (int i = 0; i < householdImages.size(); i++) {
                    String path = imageLoader.getDiscCache().get(RetrofitService.imageHost + householdImages.get(i)).getPath();
                    selectedHouseholdPaths.add(path);
                }


                for (String path : selectedHouseholdPaths) {
                    Bitmap bitmap = decodeSampled(path, 15);
                    tempHouseholdBitmaps.add(bitmap);
                }
                householdBitmaps.clear();
                addHouseholdPlaceholder();
                householdBitmaps.addAll(0, tempHouseholdBitmaps);
                h_number.setText((householdBitmaps.size() - 1) + "/" + maxHouseholdCount);
                resizeHouseholdGrid();
                householdAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the building search, 1 the shot picker and any other code the household
        // picker.
        if (requestCode == 0) {
            // Backing out of the search screen gives null data, and the current building is kept.
            if (data == null) {
                return;
            }
            tvSearch.setText(data.getStringExtra("houses_name"));
            // houses_id arrives as a string and is parsed into the integer id that saveRoom sends.
            houseId = Integer.parseInt(data.getStringExtra("houses_id"));
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                selectedShotPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (householdImages != null)
                    householdImages.addAll(selectedShotPaths);
                tempShotBitmaps = new ArrayList<>();
                for (String path : selectedShotPaths) {
                    Bitmap bitmap = decodeSampled(path, 15);
                    tempShotBitmaps.add(bitmap);
                }
                // The grid is rebuilt from the returned list rather than appended to: cleared,
                // placeholder added, then the decoded images inserted in front of it.
                shotBitmaps.clear();
                addShotPlaceholder();
                shotBitmaps.addAll(0, tempShotBitmaps);
                s_number.setText((shotBitmaps.size() - 1) + "/" + maxShotCount);
                if (shotBitmaps.size() == maxShotCount + 1) {
                }
                resizeShotGrid();
                shotAdapter.notifyDataSetChanged();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                selectedHouseholdPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (shotImages != null)
                    shotImages.addAll(selectedHouseholdPaths);
                tempHouseholdBitmaps = new ArrayList<>();
                for (String path : selectedHouseholdPaths) {
                    Bitmap bitmap = decodeSampled(path, 15);
                    tempHouseholdBitmaps.add(bitmap);
                }
                householdBitmaps.clear();
                addHouseholdPlaceholder();
                householdBitmaps.addAll(0, tempHouseholdBitmaps);
                h_number.setText((householdBitmaps.size() - 1) + "/" + maxHouseholdCount);
                if (householdBitmaps.size() == maxHouseholdCount + 1) {
                }
                resizeHouseholdGrid();
                householdAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the multi-image picker with the camera option and the category's limit. Category 1
     * allows 10 and uses request 1, category 2 allows 5 and uses request 2, and any other category
     * starts nothing.
     */
    void openImageSelector(int imageCategory) {
        Intent intent = new Intent(OptimsetRoomActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        int maxCount = 0;
        switch (imageCategory) {
            case 1:
                maxCount = this.maxShotCount;
                break;
            case 2:
                maxCount = this.maxHouseholdCount;
                break;
        }
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择
        if (imageCategory == 1) {

            // Passing the current paths preselects them in the picker.
            if (selectedShotPaths != null && selectedShotPaths.size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedShotPaths);
            }
            startActivityForResult(intent, 1);
        }
        if (imageCategory == 2) {
            if (selectedHouseholdPaths != null && selectedHouseholdPaths.size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedHouseholdPaths);
            }
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Views of the confirmation popup, set up in initConfirmPopup.
     */
    private TextView deleteButton;
    private TextView cancelButton;
    PopupWindow confirmPopup;
    private View confirmView;

    /**
     * Builds the bottom confirmation popup once, with delete and cancel handlers and a dismiss
     * listener.
     */
    private void initConfirmPopup() {
        confirmView = LayoutInflater.from(this).inflate(R.layout.puwindow_confirmation_box, null);
        //计算由上往下的约束条件
        confirmView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        confirmPopup = new PopupWindow(confirmView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        confirmPopup.setBackgroundDrawable(getResources().getDrawable(R.color.choose_eara_item_press_color));
        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setFocusable(true);
        confirmPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        confirmPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        deleteButton = (TextView) confirmView.findViewById(R.id.tv_p_delete);
        cancelButton = (TextView) confirmView.findViewById(R.id.tv_p_cancel);

        deleteButton.setOnClickListener(new DeleteClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmPopup.setOnDismissListener(new PopupDismissListener(this));

    }

    /**
     * Dims the activity window to 70 percent opacity while the popup is shown at the bottom.
     */
    public void showConfirmPopup() {
        confirmPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        confirmPopup.showAtLocation(btnOK, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }


    /**
     * The dialog is created once and reused; the message is set only on creation, so later calls
     * show the first message.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(message);
        }

        loadingDialog.show();
    }


    /**
     * Empties the image key lists, then sends the room directly when no photos are selected, or
     * starts one upload per selected path, with shots as type 1 and household photos as type 2.
     */
    private void submitData() {
        showLoading("提交数据中...");
        if (shotImages != null)
            shotImages.clear();
        if (householdImages != null)
            householdImages.clear();

        if (selectedShotPaths.size() == 0 && selectedHouseholdPaths.size() == 0)
            saveRoom();
        else {
            if (selectedShotPaths != null) {
                for (int i = 0; i < selectedShotPaths.size(); i++) {
                    uploadImage(selectedShotPaths.get(i), 1);
                }
            }
            if (selectedHouseholdPaths != null) {
                for (int i = 0; i < selectedHouseholdPaths.size(); i++) {
                    uploadImage(selectedHouseholdPaths.get(i), 2);
                }
            }
        }

    }


    private void uploadImage(String file, int type) {
        // Without a token this marks a submit as waiting and asks for a token; each remaining path
        // in submitData's loop does the same. onMessage restarts submitData once a token arrives.
        if (uploadToken == null) {
            uploadReady = false;
            RoomRepository.getInstance().loadQiniuToken(this);
        } else {
            int size = fileSize(file);  //文件大小单位为B
            // Files over 512000 bytes (500 KiB) are downscaled and recompressed in memory, then
            // uploaded as bytes; smaller files are uploaded from their path.
            if (size > 512000) {
                byte[] bytes = compressToBytes(file);
                new UploadBytesThread(this, bytes, type).start();
            } else {
                new UploadStringThread(this, file, type).start();
            }
        }
    }

    /**
     * Shows a message dialog whose OK button goes to a dismiss listener.
     */
    private void showErrorDialog(String message){
        DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DismissDialogListener(this));
        builder.build().show();
    }

    /**
     * Takes the smaller of the rounded height and width ratios. For a 4000 by 3000 image against
     * 800 by 480 the ratios are 5 and 6, giving 5, which the decoder rounds down to 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                        int reqHeight) {
        // 图片原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算高与宽与预期的比值
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 取它们的最小的比值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    /**
     * The first pass reads only the bounds; the second decodes with the sample size computed
     * against 480 by 800.
     */
    public Bitmap decodeScaled(String file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);//根据屏幕长宽确定缩放比例
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * The scaled bitmap is encoded as JPEG at quality 40 into memory.
     */
    public byte[] compressToBytes(String file) {
        Bitmap scaledBitmap = decodeScaled(file);

        //调整图片质量至40
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);

        return stream.toByteArray();
    }

    private int fileSize(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int size = 0;
        try {
            // available() is used as the file size. A file that was not found gives 0, so it
            // takes the upload-by-path branch, whose failure is reported.
            if (fis != null)
                size = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not reading the count failed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Handles repository replies by type string; the loading dialog is dismissed first for every
     * type.
     */
    @Override
    public void onMessage(String type, String[] args) {

        if(loadingDialog != null)
            loadingDialog.dismiss();

        if (type.equals("type_token_succeed")) {
            // args[0] carries the token.
            uploadToken = args[0];
            // A waiting submit resumes only once, because the flag is set back before submitData
            // runs.
            if (!uploadReady) {
                uploadReady = true;
                submitData();
            }
        }

        if (type.equals("type_token_failure")) {
            // uploadReady stays false after a failure, so the next successful token reply still
            // restarts submitData.
            uploadToken = null;
            if (!uploadReady)
                Toast.makeText(this, "图片上传失败,请稍后再试", Toast.LENGTH_LONG).show();
        }

        if (type.equals("type_roomData_succeed")) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
        }

        if (type.equals("type_roomData_failure")) {
            // args[1] holds the HTTP status code as text. 401 and 403 clear the stored token and
            // send the user to login, and any other failure shows args[0] in a dialog.
            if (args[1].equals("401") || args[1].equals("403")){
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(this, "category_token");
                sharedPrefsHelper.putString("string_token", "");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(this, "登录超时,请重新登录", Toast.LENGTH_LONG).show();
            }else {
                showErrorDialog(args[0]);
            }


        }
    }

    /**
     * Keeps a decimal field to a tidy form while typing, rewriting the field it was created for.
     */
    private class DecimalInputWatcher implements TextWatcher {
        private EditText editText;

        public DecimalInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // Cuts anything past two decimals: "12.345" has three digits after the point at
                // index 2, so it becomes its first 5 characters, "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 2 + 1);
                    // Setting text inside onTextChanged calls this watcher again, and the
                    // shortened text passes the checks, so the rewriting stops there.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone point becomes "0." with the caret after it.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero may only be followed by a point, so "05" is cut back to "0" while
            // "0.5" stays.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


}
