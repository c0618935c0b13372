/*
 * Shows the personal center menu: the stored phone number and rows for changing the password,
 * QR-code login, update check, help, sharing and logout. QR login starts CaptureActivity for a
 * result, sends the scanned text to UserManager.requestQrUrl and opens twoDimensionCodeLogin with
 * the URL in the reply. The update row schedules a delayed loading dialog and calls
 * UserManager.checkUpgrade. Replies arrive through onMessage, which is registered with
 * ListenerRegistry under "PersonalCenterActivity" from onCreate until onDestroy. isVisible is set
 * in onResume and cleared in onStop, and it decides whether the "already latest" toast is shown.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.R;
import isz.io.landlords.twoDimensionCode.CaptureActivity;
import isz.io.landlords.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class PersonalCenterActivity extends Activity implements View.OnClickListener, MessageListener {

    private final String TAG="PersonalCenterActivity";


    /**
     * 更新UI界面的handler
     * 将该消息放入队列（主要用于操作UI界面）
     */
    private class PersonalCenterHandler extends Handler {

        private WeakReference<Object> activityRef;
        PersonalCenterHandler(Object activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * 继承并重写handleMessage方法，处理消息
         */
        @Override
        public void handleMessage(Message msg) {

            // msg itself is ignored; only updateStep matters. Clicking update sets it to 2 and
            // posts this message for 2000 ms later; if a reply arrives first, for example at 800
            // ms, updateStep is 3 and no loading dialog appears at 2000 ms.
            switch (updateStep) {

                case 2:
                    // The dismissed dialog is not cleared, so showLoading shows this same instance
                    // again.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showLoading("加载中");
                    break;
                default:
                    break;
            }

        }

    }


    private View logoutRow;
    private View qrCodeLoginRow;
    private View accountRow;
    private TextView phoneText;
    SharedPrefsHelper prefs;
    private View updateRow;
    private View helpRow;
    private View shareRow;

    private Intent intent;
    private LoadingDialog loadingDialog;
    private Dialog logoutDialog;
    /**
     * True while the screen is between onResume and onStop; it gates only the "already latest"
     * toast.
     */
    private boolean isVisible=true;

    /**
     * 2 while an update check is waiting for its reply, 3 once an update reply or failure has
     * arrived; it starts at 0.
     */
    int updateStep;
    /**
     * The same what value is used to post the delayed message and to remove it in onDestroy.
     */
    int messageWhat=1;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * may touch dialogs.
     */
    private Handler handler=new PersonalCenterHandler(PersonalCenterActivity.this);




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_layout);

        //回调注册
        ListenerRegistry.getInstance().registerListener("PersonalCenterActivity", this);
        initViews();
    }

    //友盟统计 场景类型
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        isVisible=true;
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
        // A loading message still pending from the update check would show a dialog on this
        // finished screen.
        handler.removeMessages(messageWhat);
        ListenerRegistry.getInstance().unregisterListener("PersonalCenterActivity", this);
    }

    public void initViews() {
        prefs=new SharedPrefsHelper(PersonalCenterActivity.this,"category_token");
        // Reads the mobile number from the "category_token" preferences under "string_mobli".
        String phone = prefs.getString("string_mobli");

        phoneText = (TextView) findViewById(R.id.my_account_phone);
        logoutRow = findViewById(R.id.tv_log_out);
        phoneText.setText(phone);

        qrCodeLoginRow = findViewById(R.id.btn_qr_code_login);
        accountRow = findViewById(R.id.btn_change_password);

        updateRow= findViewById(R.id.btn_update);
        helpRow= findViewById(R.id.btn_help);
        shareRow= findViewById(R.id.tv_share_app);

        accountRow.setOnClickListener(this);
        qrCodeLoginRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

        updateRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);

        // One shared intent; each click sets its target class before starting it.
        intent=new Intent();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                MobclickAgent.onEvent(PersonalCenterActivity.this, "btn_change_password_activity");
                intent.setClass(PersonalCenterActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_qr_code_login:
                MobclickAgent.onEvent(PersonalCenterActivity.this, "btn_qr_code_login");

                intent.setClass(PersonalCenterActivity.this, CaptureActivity.class);
                // Request code 0; onActivityResult does not check the code and handles any
                // RESULT_OK.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_update:
                MobclickAgent.onEvent(PersonalCenterActivity.this, "btn_update");


                // Set before the message is posted so that handleMessage sees 2 unless a reply
                // sets 3 in the meantime.
                updateStep = 2;

                handler.sendMessageDelayed(handler.obtainMessage(messageWhat), 2000);
                UserManager.getInstance().checkUpgrade(
                        "PersonalCenterActivity", PersonalCenterActivity.this);

                break;

            case R.id.btn_help:

                MobclickAgent.onEvent(PersonalCenterActivity.this, "btn_help");
                //跳转到使用帮助activity
                intent.setClass(PersonalCenterActivity.this, UsinghelpActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_share_app:

                intent.setClass(PersonalCenterActivity.this, ShareAPPActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_log_out:
                MobclickAgent.onEvent(PersonalCenterActivity.this, "tv_log_out");
                showLogoutDialog();
                break;
        }

    }



    private void showLogoutDialog() {
        logoutDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_tip)
                .setMessage(R.string.pc_dialog_message)
                .setPositiveButton(R.string.pc_dialog_ok, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.pc_dialog_cancel, null)
                .create();
        logoutDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A RESULT_OK reply must carry extras with a "result" string, the scanned text.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            showLoading("请稍等");
            UserManager.getInstance().requestQrUrl(2,result, PersonalCenterActivity.this);

        }
    }



    /**
     * The dialog is created, and its message set, only on the first call; later calls show the
     * same dialog, so after "请稍等" a call with "加载中" still shows "请稍等".
     */
    final void showLoading(String message) {

        if (loadingDialog == null) {
            LoadingDialog previousDialog = loadingDialog;
            loadingDialog = LoadingDialog.createDialog(PersonalCenterActivity.this);
            loadingDialog.setMessage(message);
        }

        loadingDialog.show();
    }

    private void showUpdateDialog(String version, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage("发现新版本v" + version + "是否更新?");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);

            }
        });
        // A null listener means the neutral button only closes the dialog.
        builder.setNeutralButton("取消", null);
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        // Back finishes the screen with a slide transition and is consumed; all other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible=false;
    }

    @Override
    public void onMessage(String type, String[] message) {
        // A reply holds this screen from the time of its request; once the screen is closed it
        // shows nothing.
        if (isFinishing()) {
            return;
        }
        // Any reply ends the wait, so the loading dialog is dismissed before the type is checked.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // 1.二维码登录请求成功
        if (type.equals("type_qr_code_succeed")) {

            //跳转页面
            Intent intent=new Intent(this, twoDimensionCodeLogin.class);
            intent.putExtra("url",message[0]);
            startActivity(intent);
        }


        // 2.二维码登录请求失败
        if (type.equals("type_qr_code_failure")) {
            Toast.makeText(this, message[0], Toast.LENGTH_LONG).show();
        }

        //检测更新
        if (type.equals("newversionmust")) {
            updateStep = 3;
            // When message[0] is "已经是最新版本" and the screen is visible, a toast is shown; in every
            // other case the dialog is shown, as long as message[1] is non-null.
            if (message[0].equals("已经是最新版本")&&isVisible) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_LONG).show();
            } else {

                if (message[1] != null) {
                    showUpdateDialog(message[0], message[1]);
                }

            }
        }
        // 版本更新失败
        if (type.equals("type_update_failure")) {
            // Setting 3 here keeps a still-pending delayed message from opening the loading dialog
            // after the failure.
            updateStep = 3;
            Toast.makeText(this, message[0], Toast.LENGTH_LONG).show();
        }


    }


}
