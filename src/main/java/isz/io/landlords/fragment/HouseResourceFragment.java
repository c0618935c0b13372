/*
 * Shows a screen with three tabs (ready, draft, copied) whose only behaviour here is visual
 * selection. onCreateView inflates the layout, initViews makes this fragment the click listener of
 * each tab, and selectTab recolours the tabs so the chosen one stands out. Page visibility is
 * reported to the analytics page timer between onResume and onPause under the fragment's tag.
 */
package isz.io.landlords.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.RoomBO;

import java.util.ArrayList;
import java.util.List;

public class HouseResourceFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private TextView readyTab, draftTab, copiedTab;
	private RoomBO roomBo;
	private List<Room> rooms;
	private TextView backButton;
	/**
	 * Page name for the analytics timer; onPageStart and onPageEnd must receive the same name to
	 * close the same page.
	 */
	private final String tag="HouseResourceFragment";
	public HouseResourceFragment() {
		roomBo = new RoomBO();
		rooms = new ArrayList<Room>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.house_resource_fragment_layout,
				container, false);
		initViews();
		// Runs on every view creation, so the ready tab is highlighted again whenever the view is
		// rebuilt, whatever tab was chosen before.
		selectTab(0);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	private void initViews() {
		backButton = (TextView) rootView.findViewById(R.id.tv_back);
		backButton.setVisibility(View.GONE);
		readyTab = (TextView) rootView.findViewById(R.id.tv_ready);
		draftTab = (TextView) rootView.findViewById(R.id.tv_draft);
		copiedTab = (TextView) rootView.findViewById(R.id.tv_copied);

		readyTab.setOnClickListener(this);
		draftTab.setOnClickListener(this);
		copiedTab.setOnClickListener(this);
	}

	/**
	 * Resets all three tabs to the unselected colour first, so at most one tab is highlighted
	 * afterward; a position outside 0–2 leaves none highlighted.
	 */
	private void selectTab(int position) {
		resetTabColors();
		switch (position) {
		case 0:
			readyTab.setTextColor(Color.parseColor("#38ADFF"));
			break;
		case 1:
			draftTab.setTextColor(Color.parseColor("#38ADFF"));
			break;
		case 2:
			copiedTab.setTextColor(Color.parseColor("#38ADFF"));
			break;
		}
	}

	private void resetTabColors() {
		readyTab.setTextColor(Color.parseColor("#B8B8B8"));
		draftTab.setTextColor(Color.parseColor("#B8B8B8"));
		copiedTab.setTextColor(Color.parseColor("#B8B8B8"));
	}

	@Override
	public void onClick(View v) {
		// Maps each tab's view id to its index for selectTab; only the three tabs are wired to
		// this listener in initViews.
		switch (v.getId()) {
		case R.id.tv_ready:
			selectTab(0);
			break;
		case R.id.tv_draft:
			selectTab(1);
			break;
		case R.id.tv_copied:
			selectTab(2);
			break;
		}
	}

}
