/*
 * Splash screen that asks UserManager to check for an upgrade on start. It also saves the screen
 * resolution and network type to the category_token preferences, registers XGPush, and fades the
 * layout in over five seconds while showing the version name. checkLoginState picks the next
 * screen from the saved token and its age, then finishes this one. The fade's listener receives
 * this activity.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tencent.android.tpush.XGPushManager;

import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.util.NetworkTypeHelper;
import isz.io.landlords.util.SharedPrefsHelper;

public class WelcomeActivity extends Activity{

    private final String TAG = "WelcomeActivity";
    private AlphaAnimation fadeAnimation;
    private SharedPrefsHelper prefs;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(rootView);

        UserManager.getInstance().checkUpgrade(TAG, this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        // Stored as height*width, so a portrait screen 1920 pixels high and 1080 wide gives
        // 1920*1080.
        String resolution = dm.heightPixels + "*" + dm.widthPixels;
        prefs = new SharedPrefsHelper(WelcomeActivity.this , "category_token");
        prefs.putString("string_resolution" , resolution);
        /**保存网络类型*/
        NetworkTypeHelper netWorkTypeHelper = new NetworkTypeHelper(WelcomeActivity.this);
        String network = netWorkTypeHelper.getNetworkType();
        prefs.putString("string_network_type" , network);
        //注册信鸽推送
        XGPushManager.registerPush(getApplicationContext());
        startFadeIn();
    }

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

    private void startFadeIn() {

        TextView tvVersionCode = (TextView)findViewById(R.id.tv_version_code);
        tvVersionCode.setText("版本v"+ getVersionName());
        // Opacity rises from 0.3 to full over 5000 ms, so the layout is partly visible from the
        // first frame.
        fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeAnimation.setDuration(5000);
        rootView.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
    }

    private String getVersionName(){

        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName() , 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * An empty token opens LoginActivity. Otherwise the time since string_saveTime is compared
     * with string_exp: with a save at 1000 ms and a lifetime of 500 ms, a check at 1600 ms gives
     * 600 > 500 and opens LoginActivity, while a check at 1400 ms opens MainActivity.
     */
    final void checkLoginState() {
        String savedToken = prefs.getString("string_token");
        long currentMills = System.currentTimeMillis();
        long expInMills = prefs.getLong("string_exp");
        long prevMills = prefs.getLong("string_saveTime");

        if (savedToken.equals("") || savedToken.equals(null)) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else {
            if (currentMills - prevMills > expInMills) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        }

        // finish runs on every path, so the splash screen is not left on the back stack.
        finish();

    }



}
