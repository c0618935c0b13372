/*
 * Hosts a paged flow for entering a listing: a custom ViewPager fed by a LandlordsAdapter, with a
 * title bar and an add button that change as the pages advance. A non-empty roomId extra selects
 * edit mode, which loads the room held by RoomRepository; without it the screen is in add mode
 * with no room. goNext and goPrevious each move one page and reset the title and add-button
 * visibility for the new index. The back key goes through goPrevious, so backing out of page 0
 * finishes the activity, and the add button only forwards a message to the listener registered as
 * AddLandlordsFragment.
 */
package isz.io.landlords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import isz.io.landlords.R;
import isz.io.landlords.adapter.LandlordsAdapter;
import isz.io.landlords.models.Room;
import isz.io.landlords.view.CustomViewPager;

public class AddHouseResourceActivity extends FragmentActivity implements
        View.OnClickListener{
    /**
     * Public so other code can read the mode. initViews overwrites the default true before any
     * page is shown, setting false when no roomId extra is present.
     */
    public Boolean editMode = true;
    private CustomViewPager viewPager;
    private TextView titleView;
    private FragmentPagerAdapter adapter;
    private LinearLayout backButton;
    private TextView addButton;
    private Room room;
    private String roomId;
    private Intent intent;
    private final String TAG = "AddHouseResourceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_resource);
        FragmentManager fm = getSupportFragmentManager();
        adapter = new LandlordsAdapter(fm);
        // The intent is cached before initViews runs because initViews reads the roomId extra from
        // it.
        intent = getIntent();
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();

        // third-party lifecycle hook
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.add_pager);
        viewPager.setAdapter(adapter);
        // Keeps pages within two of the current one alive, so none of the three indexes handled
        // below is recreated while stepping between them.
        viewPager.setOffscreenPageLimit(2);

        titleView = (TextView) findViewById(R.id.title);
        // Edit mode needs the extra to be both present and non-empty; an empty string falls into
        // add mode.
        if (intent.getStringExtra("roomId")!=null && !"".equals(intent.getStringExtra("roomId"))){
        	roomId = intent.getStringExtra("roomId");
            // The room comes from the shared repository, not from the intent, so it must already
            // be placed there before this screen starts.
            setRoom(RoomRepository.getInstance().getRoom());
        	titleView.setText("修改房源信息");
        	editMode = true;
        }else {
        	titleView.setText("添加房源信息");
        	editMode = false;
        	room = null;
        }
        addButton = (TextView) findViewById(R.id.tv_skip);
        addButton.setText("添加");
        addButton.setOnClickListener(this);
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // When no listener is registered under that key, the click does nothing.
                MessageListener listener = ListenerRegistry.getInstance().getListener("AddLandlordsFragment");
                if (listener != null){
                    listener.onMessage("type_more_roomData",null);
                }
                break;

            default:
                break;
        }
    }

    public void goPrevious() {
        // At index 0 there is no earlier page, so the back step leaves the screen instead.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            // The switch reads the index after the move. For example, going back from 2 lands on
            // 1, which shows the landlord title and the add button; only page 1 shows the button.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    titleView.setText(editMode ? "修改房源信息" : "添加房源信息");
                    addButton.setVisibility(View.GONE);
                    break;
                case 1:
                    titleView.setText("添加房东信息");
                    addButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleView.setText("添加发布信息");
                    addButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }else {
        	finish();
        }

    }

    public void goNext() {
        // Bounded by the adapter's page count. On the last page the call does nothing, so the
        // title and button stay as they are.
        if (viewPager.getCurrentItem() + 1 < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            switch (viewPager.getCurrentItem()) {
                case 0:
                    titleView.setText(editMode ? "修改房源信息" : "添加房源信息");
                    addButton.setVisibility(View.GONE);
                    break;
                case 1:
                    titleView.setText("添加房东信息");
                    addButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleView.setText("添加发布信息");
                    addButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goPrevious();
                break;
            // The menu key is consumed with no action, so the default menu handling never runs.
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    public String getRoomId() {
        return roomId;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

}
