/*
 * Shows the account screen. onCreate inflates the layout, and initViews sets the title and
 * registers this activity as click listener on five rows. onResume and onPause report page start
 * and end to the analytics agent under TAG. onClick opens ChangePasswordActivity for the
 * change-password row and finishes the screen for the back row.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;

/**
 * 我的账户
 */
public class MyAccountActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_layout);
        initViews();	}

    @Override
    public void onResume()
    {
        // Page start and end calls pair up through TAG, so both lifecycle methods must pass the
        // same name.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initViews()
    {
        TextView t = (TextView) findViewById(R.id.title);
        t.setText("我的账户");
        backButton = (LinearLayout) findViewById(R.id.back);
        changePasswordButton = (LinearLayout) findViewById(R.id.btn_change_password);
        payHistoryButton = (LinearLayout) findViewById(R.id.btn_Pay_history);
        vipButton = (LinearLayout) findViewById(R.id.tv_vip);
        rechargeButton = (LinearLayout) findViewById(R.id.recharge_hyb);
        changePasswordButton.setOnClickListener(this);
        payHistoryButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        // Starting ChangePasswordActivity leaves this screen on the back stack, so returning from
        // it shows the account screen again.
        switch (view.getId())
        {
            case R.id.btn_change_password:
                Intent i = new Intent(this,ChangePasswordActivity.class);
                startActivity(i);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private LinearLayout changePasswordButton;
    private LinearLayout vipButton;
    private LinearLayout payHistoryButton;
    private LinearLayout rechargeButton;
    private LinearLayout backButton;
    private final String TAG = "MyAccountActivity";
}
