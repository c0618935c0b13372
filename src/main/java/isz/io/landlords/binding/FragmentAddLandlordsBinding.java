/*
 * Gives typed access to the views of a form with up to five landlord entries. The constructor has
 * mapBindings fill 52 slots, slot 0 being the root scroll view and slots 1 to 51 the views whose
 * ids sViewsWithIds lists, then casts each slot into its field. Entry n of 2 to 5 occupies slots
 * 10(n-1)+1 to 10(n-1)+10; entry 1 occupies slots 1 to 10 with no delete view and an extra
 * layout_1, and the next-step button takes slot 51. bind() accepts only a root tagged with this
 * layout, and the dirty flags just record that a rebind was requested.
 */
package isz.io.landlords.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

/**
 * Holds the views of a form with five repeated landlord entries, each looked up once by slot
 * index. executeBindings() only clears the dirty flags.
 */
public class FragmentAddLandlordsBinding extends ViewDataBinding {

    /**
     * Entry containers sit at slot 10(n-1)+1: 1, 11, 21, 31 and 41.
     */
    public final LinearLayout addLandlords1;
    public final LinearLayout addLandlords2;
    public final LinearLayout addLandlords3;
    public final LinearLayout addLandlords4;
    public final LinearLayout addLandlords5;
    /**
     * The next-step button is the last slot, 51, after all five entries.
     */
    public final Button nextStepButton;
    /**
     * Email, WeChat and QQ fields sit at offsets 8, 9 and 10 in every entry, so email n is at slot
     * 10(n-1)+8: 8, 18, 28, 38, 48.
     */
    public final EditText editEmail1;
    public final EditText editEmail2;
    public final EditText editEmail3;
    public final EditText editEmail4;
    public final EditText editEmail5;
    /**
     * Name sits at offset 2 in entry 1 but offset 3 in entries 2 to 5, because those entries have
     * a delete view at offset 2; name 3 is therefore at slot 23.
     */
    public final EditText editName1;
    public final EditText editName2;
    public final EditText editName3;
    public final EditText editName4;
    public final EditText editName5;
    /**
     * Phone sits at slot 6 in entry 1 and at offset 7 elsewhere, for example 17 for entry 2.
     */
    public final EditText editPhone1;
    public final EditText editPhone2;
    public final EditText editPhone3;
    public final EditText editPhone4;
    public final EditText editPhone5;
    public final EditText editQq1;
    public final EditText editQq2;
    public final EditText editQq3;
    public final EditText editQq4;
    public final EditText editQq5;
    public final EditText editWx1;
    public final EditText editWx2;
    public final EditText editWx3;
    public final EditText editWx4;
    public final EditText editWx5;
    /**
     * Only entry 1 has this layout, at slot 7 between its phone and email fields, which is what
     * keeps its email, WeChat and QQ offsets equal to the other entries'.
     */
    public final LinearLayout layout1;
    /**
     * The root is always slot 0 and is kept private; callers reach it through the binding's root
     * view.
     */
    private final ScrollView rootScroll;
    /**
     * Each gender group is followed by its man and woman radio buttons in the next two slots: 3,
     * 4, 5 for entry 1 and 10(n-1)+4, +5, +6 for the others, such as 34, 35, 36 for entry 4.
     */
    public final RadioGroup genderGroup1;
    public final RadioGroup genderGroup2;
    public final RadioGroup genderGroup3;
    public final RadioGroup genderGroup4;
    public final RadioGroup genderGroup5;
    public final RadioButton manRadio1;
    public final RadioButton manRadio2;
    public final RadioButton manRadio3;
    public final RadioButton manRadio4;
    public final RadioButton manRadio5;
    public final RadioButton womanRadio1;
    public final RadioButton womanRadio2;
    public final RadioButton womanRadio3;
    public final RadioButton womanRadio4;
    public final RadioButton womanRadio5;
    /**
     * Delete views exist only for entries 2 to 5, at slot 10(n-1)+2, and are typed as plain View,
     * so only View methods are available on them without a cast.
     */
    public final View deleteLandlords2;
    public final View deleteLandlords3;
    public final View deleteLandlords4;
    public final View deleteLandlords5;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1. Any nonzero value
     * makes hasPendingBindings() report pending changes.
     */
    private long mDirtyFlags = -1L;

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps a resource id to its slot in the bindings array; every slot must be unique and below
     * the 52 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Worked example of the layout: edit_qq_4 is entry 4, offset 10, so 10 × 3 + 10 = 40,
        // which is the slot editQq4 reads in the constructor.
        sViewsWithIds.put(isz.io.landlords.R.id.add_landlords_1, 1);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_name_1, 2);
        sViewsWithIds.put(isz.io.landlords.R.id.radioGroup_gender_1, 3);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_man_1, 4);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_woman_1, 5);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_phone_1, 6);
        sViewsWithIds.put(isz.io.landlords.R.id.layout_1, 7);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_email_1, 8);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_wx_1, 9);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_qq_1, 10);
        sViewsWithIds.put(isz.io.landlords.R.id.add_landlords_2, 11);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_delete_landlords_2, 12);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_name_2, 13);
        sViewsWithIds.put(isz.io.landlords.R.id.radioGroup_gender_2, 14);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_man_2, 15);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_woman_2, 16);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_phone_2, 17);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_email_2, 18);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_wx_2, 19);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_qq_2, 20);
        sViewsWithIds.put(isz.io.landlords.R.id.add_landlords_3, 21);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_delete_landlords_3, 22);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_name_3, 23);
        sViewsWithIds.put(isz.io.landlords.R.id.radioGroup_gender_3, 24);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_man_3, 25);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_woman_3, 26);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_phone_3, 27);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_email_3, 28);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_wx_3, 29);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_qq_3, 30);
        sViewsWithIds.put(isz.io.landlords.R.id.add_landlords_4, 31);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_delete_landlords_4, 32);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_name_4, 33);
        sViewsWithIds.put(isz.io.landlords.R.id.radioGroup_gender_4, 34);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_man_4, 35);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_woman_4, 36);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_phone_4, 37);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_email_4, 38);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_wx_4, 39);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_qq_4, 40);
        sViewsWithIds.put(isz.io.landlords.R.id.add_landlords_5, 41);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_delete_landlords_5, 42);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_name_5, 43);
        sViewsWithIds.put(isz.io.landlords.R.id.radioGroup_gender_5, 44);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_man_5, 45);
        sViewsWithIds.put(isz.io.landlords.R.id.radio_woman_5, 46);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_phone_5, 47);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_email_5, 48);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_wx_5, 49);
        sViewsWithIds.put(isz.io.landlords.R.id.edit_qq_5, 50);
        sViewsWithIds.put(isz.io.landlords.R.id.btn_l_next_step_hr, 51);
    }

    public FragmentAddLandlordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 52 slots: slot 0 for the root plus the 51 ids registered in sViewsWithIds. Adding a view
        // means registering a new slot here and raising this count to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds);
        this.addLandlords1 = (LinearLayout) bindings[1];
        this.addLandlords2 = (LinearLayout) bindings[11];
        this.addLandlords3 = (LinearLayout) bindings[21];
        this.addLandlords4 = (LinearLayout) bindings[31];
        this.addLandlords5 = (LinearLayout) bindings[41];
        this.nextStepButton = (Button) bindings[51];
        this.editEmail1 = (EditText) bindings[8];
        this.editEmail2 = (EditText) bindings[18];
        this.editEmail3 = (EditText) bindings[28];
        this.editEmail4 = (EditText) bindings[38];
        this.editEmail5 = (EditText) bindings[48];
        this.editName1 = (EditText) bindings[2];
        this.editName2 = (EditText) bindings[13];
        this.editName3 = (EditText) bindings[23];
        this.editName4 = (EditText) bindings[33];
        this.editName5 = (EditText) bindings[43];
        this.editPhone1 = (EditText) bindings[6];
        this.editPhone2 = (EditText) bindings[17];
        this.editPhone3 = (EditText) bindings[27];
        this.editPhone4 = (EditText) bindings[37];
        this.editPhone5 = (EditText) bindings[47];
        this.editQq1 = (EditText) bindings[10];
        this.editQq2 = (EditText) bindings[20];
        this.editQq3 = (EditText) bindings[30];
        this.editQq4 = (EditText) bindings[40];
        this.editQq5 = (EditText) bindings[50];
        this.editWx1 = (EditText) bindings[9];
        this.editWx2 = (EditText) bindings[19];
        this.editWx3 = (EditText) bindings[29];
        this.editWx4 = (EditText) bindings[39];
        this.editWx5 = (EditText) bindings[49];
        this.layout1 = (LinearLayout) bindings[7];
        this.rootScroll = (ScrollView) bindings[0];
        // Clearing the layout-name tag after mapping means a later bind() on this same root would
        // fail its tag check.
        this.rootScroll.setTag(null);
        this.genderGroup1 = (RadioGroup) bindings[3];
        this.genderGroup2 = (RadioGroup) bindings[14];
        this.genderGroup3 = (RadioGroup) bindings[24];
        this.genderGroup4 = (RadioGroup) bindings[34];
        this.genderGroup5 = (RadioGroup) bindings[44];
        this.manRadio1 = (RadioButton) bindings[4];
        this.manRadio2 = (RadioButton) bindings[15];
        this.manRadio3 = (RadioButton) bindings[25];
        this.manRadio4 = (RadioButton) bindings[35];
        this.manRadio5 = (RadioButton) bindings[45];
        this.womanRadio1 = (RadioButton) bindings[5];
        this.womanRadio2 = (RadioButton) bindings[16];
        this.womanRadio3 = (RadioButton) bindings[26];
        this.womanRadio4 = (RadioButton) bindings[36];
        this.womanRadio5 = (RadioButton) bindings[46];
        this.deleteLandlords2 = (View) bindings[12];
        this.deleteLandlords3 = (View) bindings[22];
        this.deleteLandlords4 = (View) bindings[32];
        this.deleteLandlords5 = (View) bindings[42];
        // Attaches this binding to the root view so the data binding library can find it from the
        // view later.
        this.setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first executeBindings pass runs
        // once the view is ready.
        this.invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only whether the value is nonzero matters to the code shown; hasPendingBindings and
            // executeBindings never test single bits.
            mDirtyFlags = 0x1L;
        }
        // The rebind request is made outside the lock, so holding this binding's monitor is never
        // needed while scheduling.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the constructor until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a concurrent invalidateAll either lands before
        // and is consumed here, or lands after and stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // The layout declares no variables and observes no fields.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind; the form's input is read
        // straight from the EditText and RadioButton fields.
        return false;
    }
    /**
     * Callers pass a root that already carries the layout tag; the check accepts only the exact
     * string, and a null tag fails it as well.
     */
    public static FragmentAddLandlordsBinding bind(View view,DataBindingComponent bindingComponent) {
        // the root view must carry this layout's tag
        if (!"layout/fragment_add_landlords_0".equals(view.getTag())) {
            // The message includes the tag actually found, which reads "null" when the view has no
            // tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddLandlordsBinding(bindingComponent, view);
    }
}
