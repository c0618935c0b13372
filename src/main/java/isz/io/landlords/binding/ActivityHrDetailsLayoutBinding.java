/*
 * Gives typed access to the views of the house details layout. The constructor has mapBindings
 * fill 25 slots from the root view, slot 0 being the root and slots 1 to 24 the views whose ids
 * sViewsWithIds lists, then casts each slot into its field. bind() checks the root's layout tag
 * before constructing, so only a view inflated from this layout is accepted. With no variables or
 * observed fields, the dirty flags only record that a rebind was requested and executeBindings
 * consumes them.
 */
package isz.io.landlords.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import isz.io.landlords.view.MyViewPager;

/**
 * Holds the views of the house details layout, each looked up once by slot index.
 * executeBindings() only clears the dirty flags.
 */
public class ActivityHrDetailsLayoutBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor from the slot that sViewsWithIds gives its
     * id; if a view's type in the layout changes, the cast there throws ClassCastException.
     */
    public final TextView airConditioningFee;
    public final TextView contact;
    public final TextView description;
    public final TextView detailsArea;
    public final TextView fitment;
    public final ImageView imageDefault;
    public final MyViewPager viewPager;
    public final TextView pagesPos;
    public final LinearLayout viewTag;
    /**
     * The root is always slot 0 and is kept private; callers reach it through the binding's root
     * view.
     */
    private final RelativeLayout rootLayout;
    public final TextView houseName;
    public final TextView maintenance;
    public final TextView manageFee;
    public final TextView parkingFee;
    public final TextView settledDate;
    public final TextView subject;
    public final TextView total;
    public final TextView toward;
    public final TextView univalence;
    public final TextView updateTime;
    public final TextView usage;
    public final TextView landlordAward;
    public final View bottomLine;
    public final ImageView collect;
    public final View titleLine;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2. Any nonzero value
     * makes hasPendingBindings() report pending changes.
     */
    private long mDirtyFlags = -1L;

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps a resource id to its slot in the bindings array. Every slot must be unique and below
     * the 25 passed to mapBindings; for example hr_MyViewPager maps to 2, so viewPager is read
     * from bindings[2].
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(isz.io.landlords.R.id.v_title_line, 1);
        sViewsWithIds.put(isz.io.landlords.R.id.hr_MyViewPager, 2);
        sViewsWithIds.put(isz.io.landlords.R.id.hr_image_default, 3);
        sViewsWithIds.put(isz.io.landlords.R.id.hr_pages_pos, 4);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_house_name, 5);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_update_time, 6);
        sViewsWithIds.put(isz.io.landlords.R.id.v_collect, 7);
        sViewsWithIds.put(isz.io.landlords.R.id.hr_view_tag, 8);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_details_area, 9);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_univalence, 10);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_total, 11);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_useage, 12);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_fitment, 13);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_toward, 14);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_managefee, 15);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_maintenance, 16);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_parking_fee, 17);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_airConditioningFee, 18);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_settledDate, 19);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_landlord_award, 20);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_subject, 21);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_description, 22);
        sViewsWithIds.put(isz.io.landlords.R.id.v_b_line, 23);
        sViewsWithIds.put(isz.io.landlords.R.id.tv_hr_Contact, 24);
    }

    public ActivityHrDetailsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 25 slots: slot 0 for the root plus the 24 ids registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.imageDefault = (ImageView) bindings[3];
        this.viewPager = (MyViewPager) bindings[2];
        this.pagesPos = (TextView) bindings[4];
        this.viewTag = (LinearLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the layout-name tag after mapping means a later bind() on this same root would
        // fail its tag check.
        this.rootLayout.setTag(null);
        this.airConditioningFee = (TextView) bindings[18];
        this.contact = (TextView) bindings[24];
        this.description = (TextView) bindings[22];
        this.detailsArea = (TextView) bindings[9];
        this.fitment = (TextView) bindings[13];
        this.houseName = (TextView) bindings[5];
        this.maintenance = (TextView) bindings[16];
        this.manageFee = (TextView) bindings[15];
        this.parkingFee = (TextView) bindings[17];
        this.settledDate = (TextView) bindings[19];
        this.subject = (TextView) bindings[21];
        this.total = (TextView) bindings[11];
        this.toward = (TextView) bindings[14];
        this.univalence = (TextView) bindings[10];
        this.updateTime = (TextView) bindings[6];
        this.usage = (TextView) bindings[12];
        this.landlordAward = (TextView) bindings[20];
        this.bottomLine = (View) bindings[23];
        this.collect = (ImageView) bindings[7];
        this.titleLine = (View) bindings[1];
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
            mDirtyFlags = 0x2L;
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
        // Returning false means no field change ever triggers a rebind.
        return false;
    }
    /**
     * Callers pass a root that already carries the layout tag; the check accepts only the exact
     * string, and a null tag fails it as well.
     */
    public static ActivityHrDetailsLayoutBinding bind(View view,DataBindingComponent bindingComponent) {
        // the root view must carry this layout's tag
        if (!"layout/activity_hr_details_layout_0".equals(view.getTag())) {
            // The message includes the tag actually found, which reads "null" when the view has no
            // tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHrDetailsLayoutBinding(bindingComponent, view);
    }
}
