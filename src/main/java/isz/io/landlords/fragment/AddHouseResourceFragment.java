/*
 * Drives one step of a room listing form hosted by AddHouseResourceActivity, for a new room or one
 * being edited. When the view is created, initViews binds the widgets, adds number filters and
 * attaches listeners. fillFromRoom then fills the form from any room the activity already holds.
 * Radio choices are copied into integer codes as they change, while text is read into string
 * fields only when Next is pressed. Next validates the inputs, builds a new Room from the fields,
 * hands it back to the activity and moves to the next step; the building comes from a search
 * activity's result and the date from a picker dialog.
 */
package isz.io.landlords.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import isz.io.landlords.R;
import io.landlords.config.RoomRepository;
import isz.io.landlords.activity.AddHouseResourceActivity;
import isz.io.landlords.activity.NewSearchActivity;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Fee;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.util.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the one click listener for three views and the one checked-change listener for four
 * radio groups, and dispatches on the view id or the checked button id.
 */
public class AddHouseResourceFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Used as the page name in both analytics calls, so each page start is paired with an end of
     * the same name.
     */
    private final String TAG = "AddHouseResourceFragment";

    private View rootView;

    private TextView houseNameView;
    private TextView checkInTimeView;
    private EditText houseNoEdit;
    private EditText areaEdit;
    private EditText rentEdit;
    private EditText commissionEdit;
    private EditText managementFeeEdit;
    private EditText maintenanceFeeEdit;
    private EditText airConditioningFeeEdit;
    private EditText towardEdit;
    private EditText parkingFeeEdit;

    private RadioGroup useageGroup;
    private RadioButton workRadio;
    private RadioButton businessRadio;
    private RadioButton cateringRadio;

    private RadioGroup fitmentGroup;
    private RadioButton fitment1Radio;
    private RadioButton fitment2Radio;
    private RadioButton fitment3Radio;
    private RadioButton fitment4Radio;
    private RadioButton fitment5Radio;
    private RadioButton fitment6Radio;

    private RadioGroup rentGroup;
    private RadioButton rentMonthRadio;

    private RadioGroup airGroup;
    private RadioButton airMonthRadio;
    private RadioButton airFlowRadio;

    /**
     * Copies of the form text, filled by readInputs on each Next press and then read by
     * validateInput and saveRoom.
     */
    private String houseName;
    private String checkInTime;
    private String houseNo;
    private String area;
    private String rent;
    private String commission;
    private String managementFee;
    private String parkingFee;
    private String maintenanceFee;
    private String airConditioningFee;
    private String toward;
    private String errorMessage;
    private String today;
    private String type;
    private String status;

    /**
     * Kept from the room being edited so saveRoom passes them on; they are null when there was no
     * room or it had no images.
     */
    private ArrayList<String> shotImages;
    private ArrayList<String> householdImages;

    /**
     * Codes of the selected radio buttons, kept current by onCheckedChanged; airType is 0 for the
     * monthly choice and 2 for the flow choice.
     */
    private int useage;
    private int fitment;
    private int rentType;
    private int airType;
    private final int floors = 2;

    private Button nextButton;

    /**
     * Kept from the room being edited so the saved room keeps the same ids; houseId is also
     * replaced when a building is picked in onActivityResult.
     */
    private Integer houseId;
    private Integer roomId;
    private Integer creatorId;

    private Intent intent;

    private RoomConfiguration roomConfiguration = new RoomConfiguration();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_house_resource, container, false);

        // initViews must run first, because fillFromRoom needs the bound views and relies on the
        // listeners already being attached, so that its radio check calls also set the integer
        // codes.
        initViews();
        fillFromRoom();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initViews() {
        // today is formatted as yyyy年MM月dd日, the format the date picker takes.
        today = currentDate();
        // Defaults that hold when no button in a group is ever checked, as for a new room.
        useage = 0;
        fitment = 0;
        rentType = 0;
        airType = 0;
        nextButton = (Button) rootView.findViewById(R.id.btn_r_next_step_hr);
        houseNameView = (TextView) rootView.findViewById(R.id.tv_search);
        checkInTimeView = (TextView) rootView.findViewById(R.id.tv_check_in_time);

        useageGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_use);
        fitmentGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_is_fitment);
        rentGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_unit_rent);
        airGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_air_conditioning);

        workRadio = (RadioButton) rootView.findViewById(R.id.radio_work);
        businessRadio = (RadioButton) rootView.findViewById(R.id.radio_business);
        cateringRadio = (RadioButton) rootView.findViewById(R.id.radio_catering);

        fitment1Radio = (RadioButton) rootView.findViewById(R.id.radio_1);
        fitment2Radio = (RadioButton) rootView.findViewById(R.id.radio_2);
        fitment3Radio = (RadioButton) rootView.findViewById(R.id.radio_3);
        fitment4Radio = (RadioButton) rootView.findViewById(R.id.radio_4);
        fitment5Radio = (RadioButton) rootView.findViewById(R.id.radio_5);
        fitment6Radio = (RadioButton) rootView.findViewById(R.id.radio_6);

        rentMonthRadio = (RadioButton) rootView.findViewById(R.id.radio_rent_month);
        airMonthRadio = (RadioButton) rootView.findViewById(R.id.radio_air_month);
        airFlowRadio = (RadioButton) rootView.findViewById(R.id.radio_air_flow);

        houseNoEdit = (EditText) rootView.findViewById(R.id.edit_house_number);
        areaEdit = (EditText) rootView.findViewById(R.id.edit_area);
        rentEdit = (EditText) rootView.findViewById(R.id.edit_rent);
        commissionEdit = (EditText) rootView.findViewById(R.id.edit_commission);
        managementFeeEdit = (EditText) rootView.findViewById(R.id.edit_administrative_fee);
        maintenanceFeeEdit = (EditText) rootView.findViewById(R.id.edit_maintenance_cost);
        airConditioningFeeEdit = (EditText) rootView.findViewById(R.id.edit_air_conditioning_costs);
        towardEdit = (EditText) rootView.findViewById(R.id.edit_orientation);
        parkingFeeEdit = (EditText) rootView.findViewById(R.id.edit_parking_fee);


        // Only these six numeric fields are filtered; commission accepts raw text.
        areaEdit.addTextChangedListener(new DecimalTextWatcher(areaEdit));
        rentEdit.addTextChangedListener(new DecimalTextWatcher(rentEdit));
        managementFeeEdit.addTextChangedListener(new DecimalTextWatcher(managementFeeEdit));
        maintenanceFeeEdit.addTextChangedListener(new DecimalTextWatcher(maintenanceFeeEdit));
        airConditioningFeeEdit.addTextChangedListener(new DecimalTextWatcher(airConditioningFeeEdit));
        parkingFeeEdit.addTextChangedListener(new DecimalTextWatcher(parkingFeeEdit));

        nextButton.setOnClickListener(this);
        houseNameView.setOnClickListener(this);
        checkInTimeView.setOnClickListener(this);
        useageGroup.setOnCheckedChangeListener(this);
        fitmentGroup.setOnCheckedChangeListener(this);
        rentGroup.setOnCheckedChangeListener(this);
        airGroup.setOnCheckedChangeListener(this);
    }


    // Limits input to two decimal places and strips leading zeros
    private class DecimalTextWatcher implements TextWatcher {

        private EditText editText;

        public DecimalTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps at most two digits after the point. For "12.345" the point is at index 2 and 6
            // - 1 - 2 = 3 is more than 2, so the text is cut to its first 2 + 2 + 1 = 5
            // characters, "12.34", and the cursor moves to the end.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                    // setText runs this watcher again, and the second call applies the other
                    // checks to the shortened text.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // Text that is only a point becomes "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero that is not followed by a point cuts the text to just "0": typing
            // "05" leaves "0", while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Fills the form only when the host activity holds a room; otherwise the views keep their
     * layout defaults and the id fields stay null.
     */
    private void fillFromRoom() {
        if (((AddHouseResourceActivity) getActivity()).getRoom() != null) {
            Room room = ((AddHouseResourceActivity) getActivity()).getRoom();
            this.creatorId = room.getCreatorId();
            this.roomId = room.getId();
            this.type = room.getType();
            this.status = room.getStatus();
            this.houseId = room.getHouseId();
            houseNameView.setText(room.getHouseName());

            if (room.getShotImages() != null) {
                this.shotImages = room.getShotImages();
            }
            if (room.getHouseholdImages() != null) {
                this.householdImages = room.getHouseholdImages();
            }
            if (!room.getNo().equals(null) || !room.getNo().equals("")) {
                houseNoEdit.setText(room.getNo());
            }

            areaEdit.setText(room.getArea() + "");
            rentEdit.setText(room.getLease().getFee() + "");

            String settledDate = null;
            // parse reads only the start of the text, so a stored value with a time part after the
            // day still parses; it is shown as yyyy-MM-dd, and if parsing fails the view gets null
            // text.
            try {
                settledDate = formatDate(parseDate(room.getSettledDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkInTimeView.setText(settledDate);
            commissionEdit.setText(room.getCommission());

            // A fee of zero or less leaves its field empty instead of showing a zero.
            if (room.getManagefee().getFee() > 0) {
                managementFeeEdit.setText(room.getManagefee().getFee() + "");
            }
            if (room.getParkingFee().getFee() > 0) {
                parkingFeeEdit.setText(room.getParkingFee().getFee() + "");
            }
            if (room.getMaintenance().getFee() > 0) {
                maintenanceFeeEdit.setText(room.getMaintenance().getFee() + "");
            }
            if (room.getAirConditioningFee().getFee() > 0) {
                airConditioningFeeEdit.setText(room.getAirConditioningFee().getFee() + "");
            }
            if (room.getToward() != null || room.getToward() != "") {
                towardEdit.setText(room.getToward());
            }
            // Any useage code other than 0 or 1 selects the third button. Each check call fires
            // onCheckedChanged, which copies the code back into useage.
            if (room.getUseage() == 0) {
                useageGroup.check(workRadio.getId());
            } else if (room.getUseage() == 1) {
                useageGroup.check(businessRadio.getId());
            } else {
                useageGroup.check(cateringRadio.getId());
            }
            // Fitment codes 0 to 5 map to the six buttons in order; any other value checks no
            // button, and fitment keeps its default of 0.
            switch (room.getFitment()) {
                case 0:
                    fitmentGroup.check(fitment1Radio.getId());
                    break;
                case 1:
                    fitmentGroup.check(fitment2Radio.getId());
                    break;
                case 2:
                    fitmentGroup.check(fitment3Radio.getId());
                    break;
                case 3:
                    fitmentGroup.check(fitment4Radio.getId());
                    break;
                case 4:
                    fitmentGroup.check(fitment5Radio.getId());
                    break;
                case 5:
                    fitmentGroup.check(fitment6Radio.getId());
                    break;
            }

            // Only lease type 0 is mapped; any other type leaves the rent group unchecked and
            // rentType at 0.
            switch (room.getLease().getType()) {
                case 0:
                    rentGroup.check(rentMonthRadio.getId());
                    break;
            }
            // Type 0 shows the fee field and type 2 hides and clears it, as onCheckedChanged does;
            // any other type changes nothing.
            switch (room.getAirConditioningFee().getType()) {
                case 0:
                    airGroup.check(airMonthRadio.getId());
                    airConditioningFeeEdit.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    airGroup.check(airFlowRadio.getId());
                    airConditioningFeeEdit.setVisibility(View.GONE);
                    airConditioningFeeEdit.setText(null);
                    break;
            }
        }
    }


    /**
     * Trims every edit text but not the two text views, whose text comes from the search result
     * and the date picker.
     */
    private void readInputs() {

        houseName = houseNameView.getText().toString();
        checkInTime = checkInTimeView.getText().toString();
        houseNo = houseNoEdit.getText().toString().trim();
        area = areaEdit.getText().toString().trim();
        rent = rentEdit.getText().toString().trim();
        commission = commissionEdit.getText().toString().trim();
        managementFee = managementFeeEdit.getText().toString().trim();
        maintenanceFee = maintenanceFeeEdit.getText().toString().trim();
        airConditioningFee = airConditioningFeeEdit.getText().toString().trim();
        toward = towardEdit.getText().toString().trim();
        parkingFee = parkingFeeEdit.getText().toString().trim();
    }


    /**
     * One handler serves all four groups by switching on the checked button's id alone, which
     * works because the ids differ across groups. A cleared group reports -1, which matches no
     * case. Each call first reloads roomConfiguration from the RoomRepository instance.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        roomConfiguration = RoomRepository.getInstance().getRoomConfiguration();
        switch (i) {
            case R.id.radio_work:
                useage = 0;
                break;
            case R.id.radio_business:
                useage = 1;
                break;
            case R.id.radio_catering:
                useage = 2;
                break;
            case R.id.radio_1:
                fitment = 0;
                break;
            case R.id.radio_2:
                fitment = 1;
                break;
            case R.id.radio_3:
                fitment = 2;
                break;
            case R.id.radio_4:
                fitment = 3;
                break;
            case R.id.radio_5:
                fitment = 4;
                break;
            case R.id.radio_6:
                fitment = 5;
                break;
            case R.id.radio_rent_month:
                rentType = 0;
                break;
            case R.id.radio_air_month:
                airConditioningFeeEdit.setVisibility(View.VISIBLE);
                airType = 0;
                break;
            // Choosing flow hides and empties the fee field, so readInputs gets an empty string
            // and saveRoom leaves that fee's amount unset.
            case R.id.radio_air_flow:
                airConditioningFeeEdit.setVisibility(View.GONE);
                airConditioningFeeEdit.setText(null);
                airType = 2;
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported; the past-date branch shows its
     * own toast and leaves errorMessage unchanged, so the caller then toasts the previous message.
     */
    private boolean validateInput() {
        boolean valid = false;
        // readInputs runs first so that each check sees the current text.
        readInputs();
        // The building counts as missing while the view still holds this fixed text, that is,
        // while no search result has replaced it.
        if (houseName.equals("搜索楼盘")) {
            errorMessage = "楼盘名称未填写";
        } else if (houseNo.equals(null) || houseNo.equals("")) {
            errorMessage = "门牌号未填写";
        } else if (area.equals(null) || area.equals("")) {
            errorMessage = "面积未填写";
        } else if (rent.equals(null) || rent.equals("")) {
            errorMessage = "租金未填写";
        } else if (checkInTime == null ||
                checkInTime.equals("年/月/日") || checkInTime.equals("")) {
            Log.d("okk", "时间空：" + checkInTime);
            errorMessage = "可入住日期未填写";
        } else if (checkInTime.compareTo(formatDate(new Date())) < 0) {
            Toast.makeText(getActivity(), "日期不能小于当前时间", Toast.LENGTH_LONG).show();
        } else if (commission.equals(null) || commission.equals("")) {
            errorMessage = "奖励方式未填写";
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Builds a new Room from the form rather than changing the loaded one, so any Room property
     * not set here keeps its default.
     */
    private void saveRoom() {
        Room room = new Room();
        room.setType(this.type);
        room.setId(this.roomId);
        room.setHouseId(this.houseId);
        room.setCreatorId(this.creatorId);
        room.setStatus(this.status);
        room.setShotImages(this.shotImages);
        room.setHouseholdImages(this.householdImages);
        room.setHouseName(houseName);
        // Floor is always 1, and floors is the fixed value 2.
        room.setFloor(1);
        room.setFloors(floors);
        if (!houseNo.equals(null) || !houseNo.equals("")) {
            room.setNo(houseNo);
        }
        room.setUseage(useage);
        room.setFitment(fitment);
        room.setArea(Double.valueOf(area));
        Fee lease = new Fee();
        lease.setType(rentType);
        lease.setFee(Double.valueOf(rent));
        room.setLease(lease);

        String settledDate = null;

        try {
            // The date text may be in yyyy年MM月dd日 or yyyy-MM-dd form. The first pattern is tried
            // first, then the dashed one if it throws, and either result is turned into
            // yyyy-MM-dd.
            settledDate = formatDate(parseChineseDate(checkInTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (settledDate == null) {
            try {
                settledDate = formatDate(parseDate(checkInTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The yyyy-MM-dd string is parsed again and formatted with a quoted 'T' and 'Z', which are
        // literal text, so yyyy-MM-dd becomes yyyy-MM-ddT00:00:00Z, the local midnight, with no
        // time-zone conversion.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date btTime = null;
        try {
            btTime = sdf.parse(settledDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        String strDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(btTime);
        room.setSettledDate(strDate);

        room.setCommission(commission);

        // Each fee gets a fixed type code: 0 for management and maintenance, 1 for parking, and
        // airType for air conditioning. An empty field leaves the amount unset on its Fee.
        Fee managefee = new Fee();
        managefee.setType(0);
        if (!managementFee.equals(null) && !managementFee.equals("")) {
            managefee.setFee(Double.valueOf(managementFee));
        }
        room.setManagefee(managefee);

        Fee parkingFee = new Fee();
        parkingFee.setType(1);
        if (!this.parkingFee.equals(null) && !this.parkingFee.equals("")) {
            parkingFee.setFee(Double.valueOf(this.parkingFee));
        }
        room.setParkingFee(parkingFee);

        Fee maintenance = new Fee();
        maintenance.setType(0);
        if (!maintenanceFee.equals(null) && !maintenanceFee.equals("")) {
            maintenance.setFee(Double.valueOf(maintenanceFee));
        }
        room.setMaintenance(maintenance);

        Fee airConditioningFee = new Fee();
        airConditioningFee.setType(airType);
        if (!this.airConditioningFee.equals(null) && !this.airConditioningFee.equals("")) {
            airConditioningFee.setFee(Double.valueOf(this.airConditioningFee));
        }
        room.setAirConditioningFee(airConditioningFee);
        if (!toward.equals(null) && !toward.equals("")) {
            room.setToward(toward);
        }

        ((AddHouseResourceActivity) getActivity()).setRoom(room);
    }

    /**
     * Produces the yyyy-MM-dd form that is used both for display and for the date check in
     * validateInput.
     */
    public String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Reads the form that currentDate produces and throws ParseException when the text does not
     * start with that pattern.
     */
    public Date parseChineseDate(String s)
            throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日");
        return formatter.parse(s);
    }

    /**
     * Also accepts longer text, such as a stored date with a time part, because parsing stops
     * after the day.
     */
    public Date parseDate(String s)
            throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        return formatter.parse(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_r_next_step_hr:
                // saveRoom runs before goNext so that the host activity holds the built room when
                // the next step starts.
                if (validateInput()) {
                    saveRoom();
                    ((AddHouseResourceActivity) getActivity()).goNext();
                } else {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_search:
                intent = new Intent(getActivity(), NewSearchActivity.class);
                // Uses request code 0; onActivityResult handles the result without checking that
                // code.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_check_in_time:
                // The picker's confirm listener writes the chosen date into checkInTimeView as
                // yyyy-MM-dd.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), today);
                dialog.show(checkInTimeView);
                break;
        }
    }

    /**
     * Called once in initViews, so a screen left open past midnight keeps the earlier day.
     */
    private String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null intent is ignored; any result that carries data updates both the name and
        // houseId, and parseInt throws NumberFormatException if houses_id is missing or not a
        // number.
        if (data != null) {
            houseNameView.setText(data.getStringExtra("houses_name"));
            this.houseId = Integer.parseInt(data.getStringExtra("houses_id"));
        }
    }


}
