/*
 * Hosts a paged registration flow whose next button drives the fragment on the current page
 * through ListenerRegistry. Pages 0, 1 and 2 receive the Mobile, verify_code and userPassword
 * messages, and goToNextStep is the public way to advance the pager. Messages sent back to this
 * activity under its TAG update the stored mobile value or open MainActivity. The activity
 * registers in onCreate and unregisters in onDestroy, so it receives messages only while it
 * exists. passwordMode, set through setPasswordMode, decides whether back simply leaves or goes on
 * to MainActivity.
 */
package isz.io.landlords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import isz.io.landlords.R;
import isz.io.landlords.adapter.UserInfoAdapter;
import isz.io.landlords.view.CustomViewPager;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, MessageListener {

    private final String TAG = "RegisterActivity";
    private CustomViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private Button nextButton;
    /**
     * Read from the reset extra and stored as the first mobile value.
     */
    private String resetFlag;
    private Intent intent;
    private String loginTag;
    private String mobile;
    private Boolean passwordMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //系统toolbar设置
        
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intent =getIntent();
        resetFlag = intent.getStringExtra("reset");
        loginTag = intent.getStringExtra("loginTag");
        // Registering under TAG lets other components reach this activity through the registry by
        // that name.
        ListenerRegistry.getInstance().registerListener(TAG, this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new UserInfoAdapter(fragmentManager);

        initViews();
        //给定手机号初始值
        setMobile(resetFlag);

    }

    /**
     * initViews 初始化视图
     */
    private void initViews() {

        setTitle(loginTag);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive, so moving among pages 0 to 2 does not destroy
        // their fragments.
        viewPager.setOffscreenPageLimit(2);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(RegisterActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(RegisterActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.getInstance().unregisterListener(TAG, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        // The skip item appears only on the third page, index 2; the menu is built again each time
        // the page changes.
        if (viewPager.getCurrentItem() == 2){
            menu.findItem(R.id.menu_skip).setVisible(true);
        }else{
            menu.findItem(R.id.menu_skip).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()){
            case android.R.id.home:
                // Up steps back one page and rebuilds the menu so the skip item follows the page;
                // on the first page it closes the activity.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    supportInvalidateOptionsMenu();
                } else {
                    finish();
                }
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }


    /**
     * onClick Button点击事件
     */
    @Override
    public void onClick(View v) {

        // Skip opens MainActivity and closes registration.
        if (v.getId() == R.id.tv_skip) {
            startActivity(new Intent(this , MainActivity.class));
            finish();
        }

        if (v.getId() == R.id.btn_next_step) {
            // Each page's fragment is looked up by name at click time; if none is registered under
            // that name, the click does nothing.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    MessageListener mobileFragment = ListenerRegistry.getInstance().getListener("RegisterMobileFragment");
                    if (mobileFragment != null) {
                        mobileFragment.onMessage("Mobile", null);
                    }
                    break;
                case 1:
                    MessageListener codeFragment = ListenerRegistry.getInstance().getListener("RegisterCodeFragment");
                    if (codeFragment != null) {
                        codeFragment.onMessage("verify_code", null);
                    }
                    break;
                case 2:
                    MessageListener passwordFragment = ListenerRegistry.getInstance().getListener("RegisterPasswordFragment");
                    if (passwordFragment != null) {
                        passwordFragment.onMessage("userPassword", new String[]{"password_login"});
                    }
                    break;
            }
        }
    }

    /**
     * True only while the pager shows the second page, index 1.
     */
    public boolean isOnCodeStep(){
        return viewPager.getCurrentItem() == 1;
    }

    /**
     * goToNextStep Viewpager向下移动下一个item
     */
    public void goToNextStep() {
        // Advances only while a later page exists: with three pages, from page 2 the next index 3
        // is not below 3, so the pager stays put.
        if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
            if (viewPager.getCurrentItem() + 1 == 1) {
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            supportInvalidateOptionsMenu();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;

        // Outside password mode, back finishes the activity and reports the key as not consumed;
        // in password mode it opens MainActivity and consumes the key. The menu key is swallowed
        // with no action.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!passwordMode) {
                finish();
                consumed = false;
            }else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else if (keyCode == KeyEvent.KEYCODE_MENU){

        }else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onMessage(String key, String[] message) {

        if (key.equals("Mobile")){

        }

        // A running countdown stores the marker running as mobile, and a reset stores message[0],
        // so a timeReset message must carry at least one element.
        if (key.equals("timeRemaining")){
            setMobile("running");
        }

        if (key.equals("timeReset")){
            setMobile(message[0]);
        }

        if (key.equals("skip_password_login_succeed")){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }


    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Switches the title between the password title and loginTag and keeps passwordMode in step,
     * because onKeyDown reads that flag.
     */
    public void setPasswordMode(boolean mode){
        if (mode){
            setTitle("设置密码");
            passwordMode = true;
        }else {
            setTitle(loginTag);
            passwordMode = false;
        }
    }
}
