/*
 * Binds OptimsetRoomActivity's form views. The constructor looks up each required view id in
 * source through ButterKnife's Finder, checks its type and writes it into a field of the target
 * activity. The activity must therefore expose all those fields, and the layout must contain every
 * id. Nine views also get a debouncing click listener, and each of those listeners forwards to the
 * same target.onClick. unbind reverses this work: it nulls the target's fields, detaches the nine
 * listeners and clears target, so a binding can be unbound only once.
 */
package isz.io.landlords.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import isz.io.landlords.R;
import isz.io.landlords.view.ObservableScrollView;

public class OptimsetRoomActivityBinding<T extends OptimsetRoomActivity> implements Unbinder {

	/**
	 * This is the activity being filled in. The constructor sets it and unbind nulls it at the
	 * end, which is how a second unbind is detected.
	 */
	protected T target;

	/**
	 * The nine private View fields keep the views that received click listeners, so unbind can
	 * still reach them after the matching target fields have been nulled.
	 */
	private View searchView;

	private View fitmentView;

	private View checkInTimeView;

	private View submitView;

	private View addLandlordsView;

	private View deleteLandlords2View;

	private View deleteLandlords3View;

	private View deleteLandlords4View;

	private View deleteLandlords5View;

	/**
	 * Views are bound in a fixed top-to-bottom order. If any id is missing or has the wrong type,
	 * Finder throws and the fields after it stay unset. Each quoted string only names the field
	 * and method in that error message.
	 */
	public OptimsetRoomActivityBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Reused for each view that needs both a typed field and a click listener.
		View view;
		// Click targets use the two-step findRequiredView plus castView form because the raw View
		// is also kept for the listener. Plain fields use findRequiredViewAsType, which does both
		// steps at once.
		view = finder.findRequiredView(source, R.id.r_search, "field 'rSearch' and method 'onClick'");
		target.rSearch = finder.castView(view, R.id.r_search, "field 'rSearch'", RelativeLayout.class);
		// Kept privately as well as on the target so that unbind can remove the listener.
		searchView = view;
		// The listener holds this binding and the target, so the activity stays reachable from the
		// view until unbind detaches it.
		view.setOnClickListener(new SearchClickListener(this, target));
		target.tvSearch = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
		target.eHouseNumber = finder.findRequiredViewAsType(source, R.id.edit_house_number, "field 'eHouseNumber'", EditText.class);
		view = finder.findRequiredView(source, R.id.r_fitment, "field 'rFitment' and method 'onClick'");
		target.rFitment = finder.castView(view, R.id.r_fitment, "field 'rFitment'", RelativeLayout.class);
		fitmentView = view;
		view.setOnClickListener(new FitmentClickListener(this, target));
		target.tvFitment = finder.findRequiredViewAsType(source, R.id.tv_fitment, "field 'tvFitment'", TextView.class);
		// The area, rent, commission and fee inputs are bound as plain EditTexts; this binding
		// does no parsing or checking of their text.
		target.eArea = finder.findRequiredViewAsType(source, R.id.edit_area, "field 'eArea'", EditText.class);
		target.eRent = finder.findRequiredViewAsType(source, R.id.edit_rent, "field 'eRent'", EditText.class);
		target.eCommission = finder.findRequiredViewAsType(source, R.id.edit_commission, "field 'eCommission'", EditText.class);
		view = finder.findRequiredView(source, R.id.r_check_in_time, "field 'rCheckInTime' and method 'onClick'");
		target.rCheckInTime = finder.castView(view, R.id.r_check_in_time, "field 'rCheckInTime'", RelativeLayout.class);
		checkInTimeView = view;
		view.setOnClickListener(new CheckInTimeClickListener(this, target));
		target.tvCheckInTime = finder.findRequiredViewAsType(source, R.id.tv_check_in_time, "field 'tvCheckInTime'", TextView.class);
		target.eAdministrative = finder.findRequiredViewAsType(source, R.id.edit_administrative_fee, "field 'eAdministrative'", EditText.class);
		target.eMaintenance = finder.findRequiredViewAsType(source, R.id.edit_maintenance_cost, "field 'eMaintenance'", EditText.class);
		target.eParking = finder.findRequiredViewAsType(source, R.id.edit_parking_fee, "field 'eParking'", EditText.class);
		target.eConditioning = finder.findRequiredViewAsType(source, R.id.edit_f_air_conditioning_costs, "field 'eConditioning'", EditText.class);
		target.eOrientation = finder.findRequiredViewAsType(source, R.id.edit_orientation, "field 'eOrientation'", EditText.class);
		target.eSubject = finder.findRequiredViewAsType(source, R.id.edit_subject, "field 'eSubject'", EditText.class);
		target.eDescription = finder.findRequiredViewAsType(source, R.id.edit_description, "field 'eDescription'", EditText.class);
		target.wordCount = finder.findRequiredViewAsType(source, R.id.tv_word_count, "field 'wordCount'", TextView.class);
		// The submit button is the only click target typed as a Button; the others are
		// RelativeLayouts or untyped Views.
		view = finder.findRequiredView(source, R.id.btn_submit_data, "field 'btnOK' and method 'onClick'");
		target.btnOK = finder.castView(view, R.id.btn_submit_data, "field 'btnOK'", Button.class);
		submitView = view;
		view.setOnClickListener(new SubmitClickListener(this, target));
		// The chained assignment stores the same untyped View in both target.addLandlords and
		// addLandlordsView, so no cast step is needed.
		addLandlordsView = target.addLandlords = finder.findRequiredView(source, R.id.v_add_landlords, "field 'addLandlords' and method 'onClick'");
		addLandlordsView.setOnClickListener(new AddLandlordsClickListener(this, target));
		// Landlord slot 1 has only input fields. Slots 2 to 5 each add a LinearLayout container
		// and a delete view with its own listener, which gives four delete listeners.
		target.eName1 = finder.findRequiredViewAsType(source, R.id.edit_name_1, "field 'eName1'", EditText.class);
		target.ePhone1 = finder.findRequiredViewAsType(source, R.id.edit_phone_1, "field 'ePhone1'", EditText.class);
		target.eMail1 = finder.findRequiredViewAsType(source, R.id.edit_email_1, "field 'eMail1'", EditText.class);
		target.eWeChat1 = finder.findRequiredViewAsType(source, R.id.edit_wx_1, "field 'eWeChat1'", EditText.class);
		target.eQQ1 = finder.findRequiredViewAsType(source, R.id.edit_qq_1, "field 'eQQ1'", EditText.class);
		// add_l_N is slot N's container; this binding only looks it up and never changes its
		// visibility.
		target.add_l_2 = finder.findRequiredViewAsType(source, R.id.add_landlords_2, "field 'add_l_2'", LinearLayout.class);
		deleteLandlords2View = target.delete_l_2 = finder.findRequiredView(source, R.id.tv_delete_landlords_2, "field 'delete_l_2' and method 'onClick'");
		deleteLandlords2View.setOnClickListener(new DeleteLandlords2ClickListener(this, target));
		target.eName2 = finder.findRequiredViewAsType(source, R.id.edit_name_2, "field 'eName2'", EditText.class);
		target.ePhone2 = finder.findRequiredViewAsType(source, R.id.edit_phone_2, "field 'ePhone2'", EditText.class);
		target.eMail2 = finder.findRequiredViewAsType(source, R.id.edit_email_2, "field 'eMail2'", EditText.class);
		target.eWeChat2 = finder.findRequiredViewAsType(source, R.id.edit_wx_2, "field 'eWeChat2'", EditText.class);
		target.eQQ2 = finder.findRequiredViewAsType(source, R.id.edit_qq_2, "field 'eQQ2'", EditText.class);
		target.add_l_3 = finder.findRequiredViewAsType(source, R.id.add_landlords_3, "field 'add_l_3'", LinearLayout.class);
		deleteLandlords3View = target.delete_l_3 = finder.findRequiredView(source, R.id.tv_delete_landlords_3, "field 'delete_l_3' and method 'onClick'");
		deleteLandlords3View.setOnClickListener(new DeleteLandlords3ClickListener(this, target));
		target.eName3 = finder.findRequiredViewAsType(source, R.id.edit_name_3, "field 'eName3'", EditText.class);
		target.ePhone3 = finder.findRequiredViewAsType(source, R.id.edit_phone_3, "field 'ePhone3'", EditText.class);
		target.eMail3 = finder.findRequiredViewAsType(source, R.id.edit_email_3, "field 'eMail3'", EditText.class);
		target.eWeChat3 = finder.findRequiredViewAsType(source, R.id.edit_wx_3, "field 'eWeChat3'", EditText.class);
		target.eQQ3 = finder.findRequiredViewAsType(source, R.id.edit_qq_3, "field 'eQQ3'", EditText.class);
		target.add_l_4 = finder.findRequiredViewAsType(source, R.id.add_landlords_4, "field 'add_l_4'", LinearLayout.class);
		deleteLandlords4View = target.delete_l_4 = finder.findRequiredView(source, R.id.tv_delete_landlords_4, "field 'delete_l_4' and method 'onClick'");
		deleteLandlords4View.setOnClickListener(new DeleteLandlords4ClickListener(this, target));
		target.eName4 = finder.findRequiredViewAsType(source, R.id.edit_name_4, "field 'eName4'", EditText.class);
		target.ePhone4 = finder.findRequiredViewAsType(source, R.id.edit_phone_4, "field 'ePhone4'", EditText.class);
		target.eMail4 = finder.findRequiredViewAsType(source, R.id.edit_email_4, "field 'eMail4'", EditText.class);
		target.eWeChat4 = finder.findRequiredViewAsType(source, R.id.edit_wx_4, "field 'eWeChat4'", EditText.class);
		target.eQQ4 = finder.findRequiredViewAsType(source, R.id.edit_qq_4, "field 'eQQ4'", EditText.class);
		target.add_l_5 = finder.findRequiredViewAsType(source, R.id.add_landlords_5, "field 'add_l_5'", LinearLayout.class);
		deleteLandlords5View = target.delete_l_5 = finder.findRequiredView(source, R.id.tv_delete_landlords_5, "field 'delete_l_5' and method 'onClick'");
		deleteLandlords5View.setOnClickListener(new DeleteLandlords5ClickListener(this, target));
		target.eName5 = finder.findRequiredViewAsType(source, R.id.edit_name_5, "field 'eName5'", EditText.class);
		target.ePhone5 = finder.findRequiredViewAsType(source, R.id.edit_phone_5, "field 'ePhone5'", EditText.class);
		target.eMail5 = finder.findRequiredViewAsType(source, R.id.edit_email_5, "field 'eMail5'", EditText.class);
		target.eWeChat5 = finder.findRequiredViewAsType(source, R.id.edit_wx_5, "field 'eWeChat5'", EditText.class);
		target.eQQ5 = finder.findRequiredViewAsType(source, R.id.edit_qq_5, "field 'eQQ5'", EditText.class);
		target.mUse = finder.findRequiredViewAsType(source, R.id.radioGroup_f_use, "field 'mUse'", RadioGroup.class);
		target.mAirConditioning = finder.findRequiredViewAsType(source, R.id.radioGroup_f_air_conditioning, "field 'mAirConditioning'", RadioGroup.class);
		target.rGender1 = finder.findRequiredViewAsType(source, R.id.radioGroup_gender_1, "field 'rGender1'", RadioGroup.class);
		target.rGender2 = finder.findRequiredViewAsType(source, R.id.radioGroup_gender_2, "field 'rGender2'", RadioGroup.class);
		target.rGender3 = finder.findRequiredViewAsType(source, R.id.radioGroup_gender_3, "field 'rGender3'", RadioGroup.class);
		target.rGender4 = finder.findRequiredViewAsType(source, R.id.radioGroup_gender_4, "field 'rGender4'", RadioGroup.class);
		target.rGender5 = finder.findRequiredViewAsType(source, R.id.radioGroup_gender_5, "field 'rGender5'", RadioGroup.class);
		// The two counters and the two GridViews are only looked up here; their contents are set
		// elsewhere.
		target.s_number = finder.findRequiredViewAsType(source, R.id.tv_s_number, "field 's_number'", TextView.class);
		target.h_number = finder.findRequiredViewAsType(source, R.id.tv_h_number, "field 'h_number'", TextView.class);
		target.noScrollgridview = finder.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
		target.noScrollgridview2 = finder.findRequiredViewAsType(source, R.id.noScrollgridview2, "field 'noScrollgridview2'", GridView.class);
		// The view at l_s_view must be an ObservableScrollView or a subclass, or the type check
		// throws.
		target.scrollView = finder.findRequiredViewAsType(source, R.id.l_s_view, "field 'scrollView'", ObservableScrollView.class);
		target.mLayout = finder.findRequiredViewAsType(source, R.id.v_null_layout, "field 'mLayout'", LinearLayout.class);
		target.seekBar = finder.findRequiredViewAsType(source, R.id.l_seekBar, "field 'seekBar'", SeekBar.class);
	}

	/**
	 * Allowed once per binding. Target fields are cleared first, then the listeners, then the
	 * target itself.
	 */
	@Override
	public void unbind() {
		T target = this.target;
		// target is null only after an earlier unbind, so a second call fails at once instead of
		// touching cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// This list mirrors the fields assigned in the constructor, so any field added there must
		// also be nulled here.
		target.rSearch = null;
		target.tvSearch = null;
		target.eHouseNumber = null;
		target.rFitment = null;
		target.tvFitment = null;
		target.eArea = null;
		target.eRent = null;
		target.eCommission = null;
		target.rCheckInTime = null;
		target.tvCheckInTime = null;
		target.eAdministrative = null;
		target.eMaintenance = null;
		target.eParking = null;
		target.eConditioning = null;
		target.eOrientation = null;
		target.eSubject = null;
		target.eDescription = null;
		target.wordCount = null;
		target.btnOK = null;
		target.addLandlords = null;
		target.eName1 = null;
		target.ePhone1 = null;
		target.eMail1 = null;
		target.eWeChat1 = null;
		target.eQQ1 = null;
		target.add_l_2 = null;
		target.delete_l_2 = null;
		target.eName2 = null;
		target.ePhone2 = null;
		target.eMail2 = null;
		target.eWeChat2 = null;
		target.eQQ2 = null;
		target.add_l_3 = null;
		target.delete_l_3 = null;
		target.eName3 = null;
		target.ePhone3 = null;
		target.eMail3 = null;
		target.eWeChat3 = null;
		target.eQQ3 = null;
		target.add_l_4 = null;
		target.delete_l_4 = null;
		target.eName4 = null;
		target.ePhone4 = null;
		target.eMail4 = null;
		target.eWeChat4 = null;
		target.eQQ4 = null;
		target.add_l_5 = null;
		target.delete_l_5 = null;
		target.eName5 = null;
		target.ePhone5 = null;
		target.eMail5 = null;
		target.eWeChat5 = null;
		target.eQQ5 = null;
		target.mUse = null;
		target.mAirConditioning = null;
		target.rGender1 = null;
		target.rGender2 = null;
		target.rGender3 = null;
		target.rGender4 = null;
		target.rGender5 = null;
		target.s_number = null;
		target.h_number = null;
		target.noScrollgridview = null;
		target.noScrollgridview2 = null;
		target.scrollView = null;
		target.mLayout = null;
		target.seekBar = null;

		// Detaching each listener breaks the chain from view to listener to activity, and nulling
		// the field releases the view from this binding.
		searchView.setOnClickListener(null);
		searchView = null;
		fitmentView.setOnClickListener(null);
		fitmentView = null;
		checkInTimeView.setOnClickListener(null);
		checkInTimeView = null;
		submitView.setOnClickListener(null);
		submitView = null;
		addLandlordsView.setOnClickListener(null);
		addLandlordsView = null;
		deleteLandlords2View.setOnClickListener(null);
		deleteLandlords2View = null;
		deleteLandlords3View.setOnClickListener(null);
		deleteLandlords3View = null;
		deleteLandlords4View.setOnClickListener(null);
		deleteLandlords4View = null;
		deleteLandlords5View.setOnClickListener(null);
		deleteLandlords5View = null;

		// Cleared last so the guard above trips only after everything else has been released.
		this.target = null;
	}
}
