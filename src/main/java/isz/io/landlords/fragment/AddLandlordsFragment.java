/*
 * Collects contact details for up to five landlords in five form slots and writes them as Contacts
 * into the Room held by the hosting AddHouseResourceActivity, then asks that activity to go to the
 * next step. When the view is created, listeners are wired and, in edit mode, the Room's existing
 * contacts are copied into the slots. The next-step button first reads the visible slots into the
 * landlordN string fields and checks that each has a name and phones, then builds Contacts from
 * those same fields. Slots are revealed one at a time whenever a message arrives through
 * ListenerRegistry and hidden again by their delete buttons, with visibleLandlords tracking which
 * slot the next reveal opens. Per-slot gender is kept in gender1..gender5 by the shared
 * radio-group callback.
 */
package isz.io.landlords.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;
import isz.io.landlords.activity.AddHouseResourceActivity;
import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import isz.io.landlords.binding.FragmentAddLandlordsBinding;
import isz.io.landlords.models.Contacts;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Emails;
import isz.io.landlords.models.bo.FullName;
import isz.io.landlords.models.bo.Phones;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance handles clicks, radio changes and registry messages, so each callback tells sources
 * apart by view id alone.
 */
public class AddLandlordsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MessageListener {

    /**
     * Set in onCreateView; every method that touches views needs that to have run first.
     */
    private FragmentAddLandlordsBinding binding;

    /**
     * Gender code for each slot: 1 or 2, set by onCheckedChanged and copied into the slot's
     * Contacts by saveLandlords.
     */
    private int gender1;
    private int gender2;
    private int gender3;
    private int gender4;
    private int gender5;
    private View rootView;
    /**
     * Trimmed snapshots of each slot's EditText contents, filled by the readLandlordNInputs
     * methods during validateInputs and consumed by saveLandlords, so saveLandlords depends on
     * validateInputs having run just before it in the same click.
     */
    private String landlord1name;
    private String landlord1phones;
    private String landlord1emails;
    private String landlord1wechat;
    private String landlord1qq;
    private String landlord2name;
    private String landlord2phones;
    private String landlord2emails;
    private String landlord2wechat;
    private String landlord2qq;
    private String landlord3name;
    private String landlord3phones;
    private String landlord3emails;
    private String landlord3wechat;
    private String landlord3qq;
    private String landlord4name;
    private String landlord4phones;
    private String landlord4emails;
    private String landlord4wechat;
    private String landlord4qq;
    private String landlord5name;
    private String landlord5phones;
    private String landlord5emails;
    private String landlord5wechat;
    private String landlord5qq;
    /**
     * Number of the slot that showNextLandlord reveals next, kept between 2 and 5: 2 means only
     * slot 1 is showing, and each reveal increments it while each delete decrements it.
     */
    private int visibleLandlords;

    private final String TAG = "AddLandlordsFragment";

    public AddLandlordsFragment() {
        // Starts at 2 because slot 1 is the only slot shown before anything is added.
        visibleLandlords = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under TAG so messages sent to this key reach onMessage; registration happens
        // before the view exists, but onMessage uses binding and so needs onCreateView to have
        // completed.
        ListenerRegistry.getInstance().registerListener(TAG, this);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_add_landlords,container,false);
        rootView = binding.getRoot();
        // initViews must run before populateFromRoom: it installs the radio listeners and resets
        // every gender to 1, so the radio checks made while binding stored contacts then update
        // gender1..gender5; in the reverse order the reset would overwrite the loaded genders.
        initViews();
        populateFromRoom();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause pair up, so the analytics page time covers only
        // the interval while the fragment is resumed.
        MobclickAgent.onPageStart("AddLandlordsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddLandlordsFragment");
    }

    private void initViews() {
        // A slot whose radio group never fires a change keeps gender 1 when saved.
        gender1 = 1;
        gender2 = 1;
        gender3 = 1;
        gender4 = 1;
        gender5 = 1;
        binding.nextStepButton.setOnClickListener(this);
        binding.deleteLandlords2.setOnClickListener(this);
        binding.deleteLandlords3.setOnClickListener(this);
        binding.deleteLandlords4.setOnClickListener(this);
        binding.deleteLandlords5.setOnClickListener(this);

        binding.genderGroup1.setOnCheckedChangeListener(this);
        binding.genderGroup2.setOnCheckedChangeListener(this);
        binding.genderGroup3.setOnCheckedChangeListener(this);
        binding.genderGroup4.setOnCheckedChangeListener(this);
        binding.genderGroup5.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the checked id is examined, the group argument is ignored; the ids named
        // radio_man_N set slot N to 1 and radio_woman_N set it to 2, while any other id, such as
        // the -1 a cleared group reports, leaves every gender unchanged.
        switch (checkedId) {
            case R.id.radio_man_1:
                gender1 = 1;
                break;
            case R.id.radio_woman_1:
                gender1 = 2;
                break;
            case R.id.radio_man_2:
                gender2 = 1;
                break;
            case R.id.radio_woman_2:
                gender2 = 2;
                break;
            case R.id.radio_man_3:
                gender3 = 1;
                break;
            case R.id.radio_woman_3:
                gender3 = 2;
                break;
            case R.id.radio_man_4:
                gender4 = 1;
                break;
            case R.id.radio_woman_4:
                gender4 = 2;
                break;
            case R.id.radio_man_5:
                gender5 = 1;
                break;
            case R.id.radio_woman_5:
                gender5 = 2;
                break;
        }
    }

    /**
     * Acts only when the activity is in edit mode. The contact count selects how many slots to
     * reveal and fill: the default branch covers counts of 0, 1 and above 5 and fills only slot 1
     * from index 0, which needs at least one contact to exist.
     */
    private void populateFromRoom(){
        if (((AddHouseResourceActivity)getActivity()).editMode) {
            Room room = ((AddHouseResourceActivity)getActivity()).getRoom();
            switch (room.getContacts().size()) {
                default:
                    bindLandlord1(room, 0);
                    break;
                case 2:
                    // Slots beyond the first start hidden in the layout, so each bound slot is
                    // made visible here. Otherwise validateInputs and saveLandlords would skip it.
                    // The counter then names the next slot that adding a landlord reveals.
                    binding.addLandlords2.setVisibility(View.VISIBLE);
                    bindLandlord1(room, 0);
                    bindLandlord2(room, 1);
                    visibleLandlords = 3;
                    break;
                case 3:
                    binding.addLandlords2.setVisibility(View.VISIBLE);
                    binding.addLandlords3.setVisibility(View.VISIBLE);
                    bindLandlord1(room, 0);
                    bindLandlord2(room, 1);
                    bindLandlord3(room, 2);
                    visibleLandlords = 4;
                    break;
                case 4:
                    binding.addLandlords2.setVisibility(View.VISIBLE);
                    binding.addLandlords3.setVisibility(View.VISIBLE);
                    binding.addLandlords4.setVisibility(View.VISIBLE);
                    bindLandlord1(room, 0);
                    bindLandlord2(room, 1);
                    bindLandlord3(room, 2);
                    bindLandlord4(room, 3);
                    visibleLandlords = 5;
                    break;
                case 5:
                    binding.addLandlords2.setVisibility(View.VISIBLE);
                    binding.addLandlords3.setVisibility(View.VISIBLE);
                    binding.addLandlords4.setVisibility(View.VISIBLE);
                    binding.addLandlords5.setVisibility(View.VISIBLE);
                    bindLandlord1(room, 0);
                    bindLandlord2(room, 1);
                    bindLandlord3(room, 2);
                    bindLandlord4(room, 3);
                    bindLandlord5(room, 4);
                    // The counter stays at 5 here because slot 5 is already visible, so a later
                    // showNextLandlord finds it shown and only displays the five-landlord limit
                    // toast.
                    visibleLandlords = 5;
                    break;
            }
        }
    }

    /**
     * Reads every field of slot 1 trimmed of surrounding whitespace; EditText getText returns an
     * Editable, so these strings come out empty rather than null when a field is blank.
     */
    private void readLandlord1Inputs(){
        landlord1name = binding.editName1.getText().toString().trim();
        landlord1phones = binding.editPhone1.getText().toString().trim();
        landlord1emails = binding.editEmail1.getText().toString().trim();
        landlord1wechat = binding.editWx1.getText().toString().trim();
        landlord1qq = binding.editQq1.getText().toString().trim();
    }

    private void readLandlord2Inputs(){
        landlord2name = binding.editName2.getText().toString().trim();
        landlord2phones = binding.editPhone2.getText().toString().trim();
        landlord2emails = binding.editEmail2.getText().toString().trim();
        landlord2wechat = binding.editWx2.getText().toString().trim();
        landlord2qq = binding.editQq2.getText().toString().trim();
    }

    private void readLandlord3Inputs(){
        landlord3name = binding.editName3.getText().toString().trim();
        landlord3phones = binding.editPhone3.getText().toString().trim();
        landlord3emails = binding.editEmail3.getText().toString().trim();
        landlord3wechat = binding.editWx3.getText().toString().trim();
        landlord3qq = binding.editQq3.getText().toString().trim();
    }

    private void readLandlord4Inputs(){
        landlord4name = binding.editName4.getText().toString().trim();
        landlord4phones = binding.editPhone4.getText().toString().trim();
        landlord4emails = binding.editEmail4.getText().toString().trim();
        landlord4wechat = binding.editWx4.getText().toString().trim();
        landlord4qq = binding.editQq4.getText().toString().trim();
    }

    private void readLandlord5Inputs(){
        landlord5name = binding.editName5.getText().toString().trim();
        landlord5phones = binding.editPhone5.getText().toString().trim();
        landlord5emails = binding.editEmail5.getText().toString().trim();
        landlord5wechat = binding.editWx5.getText().toString().trim();
        landlord5qq = binding.editQq5.getText().toString().trim();
    }

    /**
     * Copies contact i into slot 1. Phones are joined with a trailing comma, e.g. values 123 and
     * 456 give "123,456,"; when saved again, parsePhones splits that back into exactly 123 and 456
     * because String.split drops the trailing empty piece.
     */
    private void bindLandlord1(Room room,int i){
        binding.editName1.setText(room.getContacts().get(i).getFullName().getGivenName());
        String phones = "";
        for (int j = 0; j<room.getContacts().get(i).getPhones().size(); j++){
            phones += room.getContacts().get(i).getPhones().get(j).getValue()+",";
        }
        binding.editPhone1.setText(phones);
        // Gender 1 checks the man radio; every other value, 2 included, checks the woman radio,
        // which in turn fires onCheckedChanged to update gender1.
        if (room.getContacts().get(i).getGender() == 1){
            binding.genderGroup1.check(binding.manRadio1.getId());
        }else{
            binding.genderGroup1.check(binding.womanRadio1.getId());
        }
        // Emails are written only when the list is present, non-empty and its first value is
        // non-empty; otherwise the email field keeps whatever text it already had.
        if (room.getContacts().get(i).getEmails() != null && room.getContacts().get(i).getEmails().size() > 0) {
            if (!room.getContacts().get(i).getEmails().get(0).getValue().equals("")) {
                String emails = "";
                for (int j = 0; j<room.getContacts().get(i).getEmails().size();j++){
                    emails +=  room.getContacts().get(i).getEmails().get(j).getValue()+",";
                }
                binding.editEmail1.setText(emails);
            }
        }
        if (room.getContacts().get(i).getWechat() != null || room.getContacts().get(i).getWechat() != ""){
            binding.editWx1.setText(room.getContacts().get(i).getWechat());
        }
        if (room.getContacts().get(i).getQq() != null || room.getContacts().get(i).getQq() != ""){
            binding.editQq1.setText(room.getContacts().get(i).getQq());
        }
    }

    /**
     * Same mapping as bindLandlord1, filling slot 2 and gender group 2 from contact i.
     */
    private void bindLandlord2(Room room,int i){
        binding.editName2.setText(room.getContacts().get(i).getFullName().getGivenName());
        String phones = "";
        for (int j = 0; j<room.getContacts().get(i).getPhones().size(); j++){
            phones += room.getContacts().get(i).getPhones().get(j).getValue()+",";
        }
        binding.editPhone2.setText(phones);
        if (room.getContacts().get(i).getGender() == 1){
            binding.genderGroup2.check(binding.manRadio2.getId());
        }else{
            binding.genderGroup2.check(binding.womanRadio2.getId());
        }
        if (room.getContacts().get(i).getEmails() != null && room.getContacts().get(i).getEmails().size() > 0) {
            if (!room.getContacts().get(i).getEmails().get(0).getValue().equals("")) {
                String emails = "";
                for (int j = 0; j<room.getContacts().get(i).getEmails().size();j++){
                    emails += room.getContacts().get(i).getEmails().get(j).getValue()+",";
                }
                binding.editEmail2.setText(emails);
            }
        }
        if (room.getContacts().get(i).getWechat() != null || room.getContacts().get(i).getWechat() != ""){
            binding.editWx2.setText(room.getContacts().get(i).getWechat());
        }
        if (room.getContacts().get(i).getQq() != null || room.getContacts().get(i).getQq() != ""){
            binding.editQq2.setText(room.getContacts().get(i).getQq());
        }
    }

    /**
     * Same mapping as bindLandlord1, filling slot 3 and gender group 3 from contact i.
     */
    private void bindLandlord3(Room room,int i){
        binding.editName3.setText(room.getContacts().get(i).getFullName().getGivenName());
        String phones = "";
        for (int j = 0; j<room.getContacts().get(i).getPhones().size(); j++){
            phones += room.getContacts().get(i).getPhones().get(j).getValue()+",";
        }
        binding.editPhone3.setText(phones);
        if (room.getContacts().get(i).getGender() == 1){
            binding.genderGroup3.check(binding.manRadio3.getId());
        }else{
            binding.genderGroup3.check(binding.womanRadio3.getId());
        }
        if (room.getContacts().get(i).getEmails() != null && room.getContacts().get(i).getEmails().size() > 0) {
            if (!room.getContacts().get(i).getEmails().get(0).getValue().equals("")) {
                String emails = "";
                for (int j = 0; j<room.getContacts().get(i).getEmails().size();j++){
                    emails +=  room.getContacts().get(i).getEmails().get(j).getValue() + ",";
                }
                binding.editEmail3.setText(emails);
            }
        }
        if (room.getContacts().get(i).getWechat() != null || room.getContacts().get(i).getWechat() != ""){
            binding.editWx3.setText(room.getContacts().get(i).getWechat());
        }
        if (room.getContacts().get(i).getQq() != null || room.getContacts().get(i).getQq() != ""){
            binding.editQq3.setText(room.getContacts().get(i).getQq());
        }
    }

    /**
     * Same mapping as bindLandlord1, filling slot 4 and gender group 4 from contact i.
     */
    private void bindLandlord4(Room room,int i){
        binding.editName4.setText(room.getContacts().get(i).getFullName().getGivenName());
        String phones = "";
        for (int j = 0; j<room.getContacts().get(i).getPhones().size(); j++){
            phones += room.getContacts().get(i).getPhones().get(j).getValue()+",";
        }
        binding.editPhone4.setText(phones);
        if (room.getContacts().get(i).getGender() == 1){
            binding.genderGroup4.check(binding.manRadio4.getId());
        }else{
            binding.genderGroup4.check(binding.womanRadio4.getId());
        }
        if (room.getContacts().get(i).getEmails() != null && room.getContacts().get(i).getEmails().size() > 0) {
            if (!room.getContacts().get(i).getEmails().get(0).getValue().equals("")) {
                String emails = "";
                for (int j = 0; j<room.getContacts().get(i).getEmails().size();j++){
                    emails +=  room.getContacts().get(i).getEmails().get(j).getValue() + ",";
                }
                binding.editEmail4.setText(emails);
            }
        }
        if (room.getContacts().get(i).getWechat() != null || room.getContacts().get(i).getWechat() != ""){
            binding.editWx4.setText(room.getContacts().get(i).getWechat());
        }
        if (room.getContacts().get(i).getQq() != null || room.getContacts().get(i).getQq() != ""){
            binding.editQq4.setText(room.getContacts().get(i).getQq());
        }
    }

    /**
     * Same mapping as bindLandlord1, filling slot 5 and gender group 5 from contact i.
     */
    private void bindLandlord5(Room room,int i){
        binding.editName5.setText(room.getContacts().get(i).getFullName().getGivenName());
        String phones = "";
        for (int j = 0; j<room.getContacts().get(i).getPhones().size(); j++){
            phones += room.getContacts().get(i).getPhones().get(j).getValue()+",";
        }
        binding.editPhone5.setText(phones);
        if (room.getContacts().get(i).getGender() == 1){
            binding.genderGroup5.check(binding.manRadio5.getId());
        }else{
            binding.genderGroup5.check(binding.womanRadio5.getId());
        }
        if (room.getContacts().get(i).getEmails() != null && room.getContacts().get(i).getEmails().size() > 0) {
            if (!room.getContacts().get(i).getEmails().get(0).getValue().equals("")) {
                String emails = "";
                for (int j = 0; j<room.getContacts().get(i).getEmails().size();j++){
                    emails +=  room.getContacts().get(i).getEmails().get(j).getValue() + ",";
                }
                binding.editEmail5.setText(emails);
            }
        }
        if (room.getContacts().get(i).getWechat() != null || room.getContacts().get(i).getWechat() != ""){
            binding.editWx5.setText(room.getContacts().get(i).getWechat());
        }
        if (room.getContacts().get(i).getQq() != null || room.getContacts().get(i).getQq() != ""){
            binding.editQq5.setText(room.getContacts().get(i).getQq());
        }
    }

    /**
     * Empties slot 2's text fields after it is hidden so a later reveal starts blank;
     * setText(null) leaves an empty Editable, so a later read gives "". The radio selection and
     * gender2 are not touched.
     */
    private void clearLandlord2Inputs(){
        binding.editName2.setText(null);
        binding.editPhone2.setText(null);
        binding.editEmail2.setText(null);
        binding.editWx2.setText(null);
        binding.editQq2.setText(null);
    }

    private void clearLandlord3Inputs(){
        binding.editName3.setText(null);
        binding.editPhone3.setText(null);
        binding.editEmail3.setText(null);
        binding.editWx3.setText(null);
        binding.editQq3.setText(null);
    }

    private void clearLandlord4Inputs(){
        binding.editName4.setText(null);
        binding.editPhone4.setText(null);
        binding.editEmail4.setText(null);
        binding.editWx4.setText(null);
        binding.editQq4.setText(null);
    }

    private void clearLandlord5Inputs(){
        binding.editName5.setText(null);
        binding.editPhone5.setText(null);
        binding.editEmail5.setText(null);
        binding.editWx5.setText(null);
        binding.editQq5.setText(null);
    }

    /**
     * Checks slots in order and stops reading at the first slot that fails, so a later slot's
     * fields are read only after every earlier slot has passed. The result is false whenever slot
     * 1 lacks a name or phones, even if all other slots are hidden.
     */
    private boolean validateInputs(){
        boolean valid = false;
        readLandlord1Inputs();
        // Each visible slot must have a name and non-empty phones. This also ensures parsePhones
        // gets a non-empty string, so its subSequence(0,1) call has a first character to read.
        if (!landlord1name.equals(null) && (!landlord1name.equals("") && !landlord1phones.equals(null)) && !landlord1phones.equals("")){
            readLandlord2Inputs();
            // Because && binds tighter than ||, a hidden slot passes at once without its contents
            // being checked; only a visible slot must have a non-empty name and phones.
            if (binding.addLandlords2.getVisibility() != View.VISIBLE || !landlord2name.equals(null) && (!landlord2name.equals("") && !landlord2phones.equals(null)) && !landlord2phones.equals("")) {
                readLandlord3Inputs();
                if (binding.addLandlords3.getVisibility() != View.VISIBLE || !landlord3name.equals(null) && (!landlord3name.equals("") && !landlord3phones.equals(null)) && !landlord3phones.equals("")) {
                    readLandlord4Inputs();
                    if (binding.addLandlords4.getVisibility() != View.VISIBLE || !landlord4name.equals(null) && (!landlord4name.equals("") && !landlord4phones.equals(null)) && !landlord4phones.equals("")) {
                        readLandlord5Inputs();
                        if (binding.addLandlords5.getVisibility() != View.VISIBLE || !landlord5name.equals(null) && (!landlord5name.equals("") && !landlord5phones.equals(null)) && !landlord5phones.equals("")) {
                            valid = true;
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * 将String转为Phones集合
     * 用逗号分隔
     */
    private List<Phones> parsePhones(String phones){
        // Spaces are removed anywhere in the string, then it is split on either an ASCII comma or
        // a full-width comma. Example: "138 0000, 139，" becomes "1380000,139，" and splits into
        // 1380000 and 139, giving two Phones. A null return makes saveLandlords stop and report
        // failure.
        List<Phones> phonesList;
        List<String> phonesString =  Arrays.asList(phones.replace(" ", "").split("，|,"));
        if (phonesString.size() < 0){
            Toast.makeText(getActivity(), "号码未填写", Toast.LENGTH_LONG).show();
            return null;
        }else if (phonesString.size()> 0 && phonesString.get(0).equals("") || phones.subSequence(0,1).equals(",") || phones.subSequence(0,1).equals("，")){
            Toast.makeText(getActivity(),"添加号码格式有误",Toast.LENGTH_LONG).show();
            return null;
        }else{
            phonesList = new ArrayList<Phones>();
            for (int i =0; i<phonesString.size(); i++){
                Phones phone = new Phones();
                phone.setValue(phonesString.get(i));
                phonesList.add(phone);
            }
            return phonesList;
        }
    }

    /**
     * 将String转为Email集合
     */
    private List<Emails> parseEmails(String emails){
        // Splits emails the same way as parsePhones does. It is only called for a non-empty email
        // string, so the subSequence(0,1) read always has a first character.
        List<Emails> emailsList;
        List<String> emailsString =  Arrays.asList(emails.replace(" ", "").split("，|,"));
        if (emailsString.size() < 0){
            return null;
        }else if (emailsString.size()> 0 && emailsString.get(0).equals("") || emails.subSequence(0,1).equals(",")){
            Toast.makeText(getActivity(),"添加邮箱格式有误",Toast.LENGTH_LONG).show();
            return null;
        }else{
            emailsList = new ArrayList<Emails>();
            for (int i =0; i<emailsString.size(); i++){
                Emails email = new Emails();
                email.setValue(emailsString.get(i));
                emailsList.add(email);
            }
            return emailsList;
        }
    }

    /**
     * 解析EditText，
     */
    private boolean saveLandlords(){
        // Builds a fresh contact list from the landlordN fields read by validateInputs and
        // replaces the Room's contacts with it in one step. Any phone or email parse failure
        // returns false before setContacts, so the Room's existing contacts stay as they were when
        // saving fails.
        Room room = ((AddHouseResourceActivity)getActivity()).getRoom();
        List<Contacts> contactsList = new ArrayList<Contacts>();
        //填入每个房东的信息
        Contacts contact1 = new Contacts();
        FullName fullName1 = new FullName();
        fullName1.setGivenName(landlord1name);
        contact1.setFullName(fullName1);
        contact1.setGender(gender1);
        List<Phones> phones = parsePhones(landlord1phones);
        if (phones != null){
            contact1.setPhones(phones);
        }else{
            return false;
        }
        // Email is optional: an empty field skips parsing, leaving the contact's emails unset,
        // while a filled field that fails to parse aborts the whole save.
        if (!landlord1emails.equals(null) && !landlord1emails.equals("")){
            List<Emails> emails1 = parseEmails(landlord1emails);
            if (emails1 != null){
                contact1.setEmails(emails1);
            }else{
                return false;
            }
        }
        // Wechat and qq are optional and are set on the contact only when their fields are
        // non-empty.
        if (!landlord1wechat.equals(null) && !landlord1wechat.equals("")){
            contact1.setWechat(landlord1wechat);
        }
        if (!landlord1qq.equals(null) && !landlord1qq.equals("")){
            contact1.setQq(landlord1qq);
        }
        contactsList.add(contact1);

        //填入第二个房东信息
        if (binding.addLandlords2.getVisibility() == View.VISIBLE){
            Contacts contact2 = new Contacts();
            FullName fullName2 = new FullName();
            fullName2.setGivenName(landlord2name);
            contact2.setFullName(fullName2);
            contact2.setGender(gender2);
            List<Phones> phones2 = parsePhones(landlord2phones);
            if (phones2 != null){
                contact2.setPhones(phones2);
            }else{
                return false;
            }
            if (!landlord2emails.equals(null) && !landlord2emails.equals("")){
                List<Emails> emails2 = parseEmails(landlord2emails);
                if (emails2 != null){
                    contact2.setEmails(emails2);
                }else{
                    return false;
                }
            }
            if (!landlord2wechat.equals(null) && !landlord2wechat.equals("")){
                contact2.setWechat(landlord2wechat);
            }
            if (!landlord2qq.equals(null) && !landlord2qq.equals("")){
                contact2.setQq(landlord2qq);
            }
            contactsList.add(contact2);
        }

        //填入第三个房东信息
        if (binding.addLandlords3.getVisibility() == View.VISIBLE){
            Contacts contact3 = new Contacts();
            FullName fullName3 = new FullName();
            fullName3.setGivenName(landlord3name);
            contact3.setFullName(fullName3);
            contact3.setGender(gender3);
            List<Phones> phones3 = parsePhones(landlord3phones);
            if (phones3 != null){
                contact3.setPhones(phones3);
            }else{
                return false;
            }
            if (!landlord3emails.equals(null) && !landlord3emails.equals("")){
                List<Emails> emails3 = parseEmails(landlord3emails);
                if (emails3 != null){
                    contact3.setEmails(emails3);
                }else{
                    return false;
                }
            }
            if (!landlord3wechat.equals(null) && !landlord3wechat.equals("")){
                contact3.setWechat(landlord3wechat);
            }
            if (!landlord3qq.equals(null) && !landlord3qq.equals("")){
                contact3.setQq(landlord3qq);
            }
            contactsList.add(contact3);
        }

        //填入第四个房东信息
        if (binding.addLandlords4.getVisibility() == View.VISIBLE){
            Contacts contact4 = new Contacts();
            FullName fullName4 = new FullName();
            fullName4.setGivenName(landlord4name);
            contact4.setFullName(fullName4);
            contact4.setGender(gender4);
            List<Phones> phones4 = parsePhones(landlord4phones);
            if (phones4 != null){
                contact4.setPhones(phones4);
            }else{
                return false;
            }
            if (!landlord4emails.equals(null) && !landlord4emails.equals("")){
                List<Emails> emails4 = parseEmails(landlord4emails);
                if (emails4 != null){
                    contact4.setEmails(emails4);
                }else{
                    return false;
                }
            }
            if (!landlord4wechat.equals(null) && !landlord4wechat.equals("")){
                contact4.setWechat(landlord4wechat);
            }
            if (!landlord4qq.equals(null) && !landlord4qq.equals("")){
                contact4.setQq(landlord4qq);
            }
            contactsList.add(contact4);
        }

        //填入第五个房东信息
        if (binding.addLandlords5.getVisibility() == View.VISIBLE){
            Contacts contact5 = new Contacts();
            FullName fullName5 = new FullName();
            fullName5.setGivenName(landlord5name);
            contact5.setFullName(fullName5);
            contact5.setGender(gender5);
            List<Phones> phones5 = parsePhones(landlord5phones);
            if (phones5 != null){
                contact5.setPhones(phones5);
            }else{
                return false;
            }

            if (!landlord5emails.equals(null) && !landlord5emails.equals("")){
                List<Emails> emails5 = parseEmails(landlord5emails);
                if (emails5 != null){
                    contact5.setEmails(emails5);
                }else{
                    return false;
                }
            }

            if (!landlord5wechat.equals(null) && !landlord5wechat.equals("")){
                contact5.setWechat(landlord5wechat);
            }
            if (!landlord5qq.equals(null) && !landlord5qq.equals("")){
                contact5.setQq(landlord5qq);
            }
            contactsList.add(contact5);
        }
        //将集合信息写入room
        room.setContacts(contactsList);
        //将room写会Activity
        ((AddHouseResourceActivity)getActivity()).setRoom(room);
        // Reaching here means every visible slot parsed and the Room now holds exactly one contact
        // per visible slot.
        return true;
    }

    /**
     * Reveals the slot numbered by the counter and advances it, e.g. at 3 it shows slot 3 and
     * moves to 4. At 5 there is no increment: slot 5 is shown only if it is currently GONE,
     * otherwise the five-landlord limit toast is displayed.
     */
    private void showNextLandlord(){
        switch (visibleLandlords){
            case 2:
                binding.addLandlords2.setVisibility(View.VISIBLE);
                visibleLandlords ++;
                break;
            case 3:
                binding.addLandlords3.setVisibility(View.VISIBLE);
                visibleLandlords ++;
                break;
            case 4:
                binding.addLandlords4.setVisibility(View.VISIBLE);
                visibleLandlords ++;
                break;
            case 5:
                if (binding.addLandlords5.getVisibility() == View.GONE) {
                    binding.addLandlords5.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getActivity(),"最多添加5个房东",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Validation must pass before saving, and saving must succeed before the activity
            // advances. A validation failure shows the name/phone toast here, while a save failure
            // relies on the toast already shown by parsePhones or parseEmails.
            case R.id.btn_l_next_step_hr:
                if (validateInputs()) {
                    if (saveLandlords()) {
                        ((AddHouseResourceActivity)getActivity()).goNext();
                    }
                }else{
                    Toast.makeText(getActivity(),"房东姓名/电话未填写",Toast.LENGTH_LONG).show();
                }
                break;
            // Each delete hides its slot, clears its text so nothing stale is read when it
            // reappears, and decrements the counter so the next reveal reopens a slot.
            case R.id.tv_delete_landlords_2:
                binding.addLandlords2.setVisibility(View.GONE);
                clearLandlord2Inputs();
                visibleLandlords --;
                break;
            case R.id.tv_delete_landlords_3:
                binding.addLandlords3.setVisibility(View.GONE);
                clearLandlord3Inputs();
                visibleLandlords --;
                break;
            case R.id.tv_delete_landlords_4:
                binding.addLandlords4.setVisibility(View.GONE);
                clearLandlord4Inputs();
                visibleLandlords --;
                break;
            case R.id.tv_delete_landlords_5:
                binding.addLandlords5.setVisibility(View.GONE);
                clearLandlord5Inputs();
                visibleLandlords --;
                break;
        }
    }

    @Override
    public void onMessage(String key, String[] msg) {
        // Every message is handled the same way, whatever its key or content, by revealing the
        // next landlord slot.
        showNextLandlord();
    }
}
