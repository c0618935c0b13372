/*
 * Hosts the two-tab home screen: a ViewPager holding HouseResourceFragment and
 * PersonalCenterFragment, with bottom tab rows whose icon and text colour follow the selected
 * page. onCreate registers with ListenerRegistry under "MainActivity", calls
 * UserManager.checkUpgrade with that same name, builds the pager and starts NetworkStateService.
 * onMessage handles "newversionmust" by remembering the download URL and showing a dialog that
 * either opens the URL or finishes the activity, and it toggles the network error label. Back
 * first sends a close message to any listener registered as "ExpandTabView", then needs a second
 * press within two seconds to go to the home screen.
 */
package isz.io.landlords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.adapter.TabPagerAdapter;
import isz.io.landlords.fragment.HouseResourceFragment;
import isz.io.landlords.fragment.PersonalCenterFragment;
import isz.io.landlords.service.NetworkStateService;

import java.util.ArrayList;

public class OldMainActivity extends FragmentActivity  implements ViewPager.OnPageChangeListener, View.OnClickListener, MessageListener {
    private final String TAG="OldMainActivity";
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    private View houseResourceLayout;
    private View personalCenterLayout;
    private ViewPager contentPager;
    private TextView houseResourceText,personalCenterText;
    private ImageView homeImage,moreImage;

    TextView updateVersionView;
    private TextView networkErrorView;
    /**
     * Set only when a "newversionmust" message arrives; clicking the update label parses it, so
     * before that message it is still null.
     */
    private String downloadUrl;

    private Fragment houseResourceFragment=new HouseResourceFragment();
    private Fragment personalCenterFragment=new PersonalCenterFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The name passed to checkUpgrade on the next line is the same one registered here.
        ListenerRegistry.getInstance().registerListener("MainActivity", this);
        //检测更新
        UserManager.getInstance().checkUpgrade("MainActivity", this);

        initViews();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(houseResourceFragment);
        fragments.add(personalCenterFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(tabPagerAdapter);
        contentPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        contentPager.setOffscreenPageLimit(2);
        // onPageSelected is not called for the initial page, so the first tab is highlighted
        // explicitly.
        selectTab(0);

        startNetworkService();

    }
    //统计 场景类型
    @Override
    public void onResume() {
        super.onResume();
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
        ListenerRegistry.getInstance().unregisterListener("MainActivity", this);
    }
    private void startNetworkService() {
        Intent intent=new Intent(this, NetworkStateService.class);
        startService(intent);
    }

    private void initViews() {
        contentPager = (ViewPager) findViewById(R.id.content);
        houseResourceLayout = findViewById(R.id.house_resource_layout);
        personalCenterLayout = findViewById(R.id.personal_center_layout);

        updateVersionView=(TextView)findViewById(R.id.tv_update_versions);
        networkErrorView=(TextView)findViewById(R.id.tv_is_network);

        homeImage = (ImageView) findViewById(R.id.home_image);
        moreImage = (ImageView) findViewById(R.id.more_image);
        houseResourceText = (TextView) findViewById(R.id.house_resource_text);
        personalCenterText = (TextView) findViewById(R.id.personal_center_Text);

        houseResourceLayout.setOnClickListener(this);
        personalCenterLayout.setOnClickListener(this);
        updateVersionView.setOnClickListener(this);
    }


    /**
     * Resets both tabs to grey (#B8B8B8), then highlights index 0 or 1 in #38ADFF; any other index
     * leaves both grey. Only the tab bar changes, so callers move the pager themselves.
     */
    private void selectTab(int i) {

        resetTabs();

        switch (i) {

            case 0:
                homeImage.setImageResource(R.drawable.ic_home_black_36dp);
                houseResourceText.setTextColor(Color.parseColor("#38ADFF"));
                break;
            case 1:
                moreImage.setImageResource(R.drawable.ic_person_black_36dp);
                personalCenterText.setTextColor(Color.parseColor("#38ADFF"));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_versions:
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                startActivity(it);
                break;

            case R.id.house_resource_layout:
                selectTab(0);
                // Changing the page also triggers onPageSelected, which runs selectTab again with
                // the same index and gives the same result.
                contentPager.setCurrentItem(0);
                break;

            case R.id.personal_center_layout:
                selectTab(1);
                contentPager.setCurrentItem(1);
                break;


        }
    }

    private void resetTabs() {
        homeImage.setImageResource(R.drawable.ic_home_grey600_36dp);
        houseResourceText.setTextColor(Color.parseColor("#B8B8B8"));

        moreImage.setImageResource(R.drawable.ic_person_grey600_36dp);
        personalCenterText.setTextColor( Color.parseColor("#B8B8B8"));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // flag stays true for the back and menu keys, so both are consumed here; every other key
        // goes to the superclass.
        boolean flag = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MessageListener expandTabViewListener = ListenerRegistry.getInstance().getListener("ExpandTabView");
            if (expandTabViewListener != null) {
                // The close message carries a null array, so that listener must not read the
                // message contents for this type.
                expandTabViewListener.onMessage("close_Pull_down_Menu", null);
            }



            // Example: a press at 10000 ms with a last value of 0 shows the hint and stores 10000;
            // a press at 11500 (1500 ms later) opens the home screen; a press at 13000 (3000 ms
            // after 10000) shows the hint again. The activity is not finished, only sent behind
            // the home screen.
            if(System.currentTimeMillis()-lastBackPressTime>2000){
                Toast.makeText(this, "再按一次退出",Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }else{
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void showUpdateDialog(String version, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage("发现新版本v"+version+"是否更新?");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
            }
        });
        // Choosing "later" finishes this activity; because the dialog is not cancelable, the user
        // must pick one of the two buttons.
        builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onMessage(String type, String[] message) {
        if (type.equals("newversionmust"))
        {
            // message[0] carries the version text and message[1] the download URL; the URL is kept
            // so the update label can open it later.
            downloadUrl=message[1];


            showUpdateDialog(message[0],message[1]);
        }

        if (type.equals("type_network_error"))
        {

            networkErrorView.setVisibility(View.VISIBLE);
        }

        if (type.equals("TYPE_NETWORK_OK"))
        {

            networkErrorView.setVisibility(View.GONE);
        }
    }

}
