/*
 * Phone-and-password login screen that also shows app update prompts. A login click trims and
 * stores the phone, checks the phone format and password length, then calls UserManager.login with
 * this activity as listener. The reply arrives in onMessage, which opens MainActivity on success
 * or shows an error dialog. On each resume the activity reads version data kept in
 * SharedPrefsHelper and may show an optional or a blocking update dialog. The other two links open
 * RegisterActivity with a tag that selects code login or new registration.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.models.vo.UserVO;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;

public class LoginActivity extends Activity implements View.OnClickListener,MessageListener
{
    private TextView registerView;
    private TextView codeLoginView;
    private Button loginButton;
    private LoadingDialog loadingDialog;
    private String phone;
    private String password;
    private EditText phoneInput;
    private String savedPhone;
    private final String TAG = "LoginActivity";
    /**
     * updateUrl, updateVersionName and forceUpdate are filled by checkUpdate. onResume reuses them
     * to show the blocking dialog again without reading prefs.
     */
    private String updateUrl = "";
    SharedPrefsHelper prefs;
    String updateVersionName = "";
    private boolean forceUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ListenerRegistry.getInstance().registerListener(TAG,this);
        initViews();
        // Must be created before restorePhone and before the first click, because both read or
        // write it.
        prefs = new SharedPrefsHelper(LoginActivity.this,"category_token");
        restorePhone();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // forceUpdate starts false, so the first resume always runs checkUpdate. Once a forced
        // update is known, later resumes show the blocking dialog directly.
        if (forceUpdate){
            showForceUpdateDialog(updateVersionName,updateUrl);
        }else {
            checkUpdate();
        }
        // third-party page and lifecycle hooks
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(LoginActivity.this);
    }

    private void initViews(){
        loginButton = (Button)findViewById(R.id.btn_login);
        registerView = (TextView)findViewById(R.id.tv_register);
        codeLoginView = (TextView)findViewById(R.id.tv_codeLogin);


        phoneInput = (EditText)findViewById(R.id.edit_phone);

        loginButton.setOnClickListener(this);
        codeLoginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    private void readInputs(){
        phone = phoneInput.getText().toString().trim();
        password = ((EditText)findViewById(R.id.edit_password)).getText().toString().trim();
            // The phone is saved on every click and before validation, so whatever was typed is
            // restored next time, even an invalid number.
            prefs.putString("string_mobli",phone);
    }

    @Override
    public void onClick(View view)
    {
        readInputs();
        // One intent serves both links; only the extras differ.
        Intent intent = new Intent(this,RegisterActivity.class);
        if (view.getId() == R.id.btn_login){
            MobclickAgent.onEvent(this, "btn_login");
            if (!validatePhone(phone)){
                return;
            }
            if (!validatePassword(password)){
                return;
            }
            showLoading("登录中");
            UserVO userVO = new UserVO();
            userVO.setName(phone);
            userVO.setPassword(password);
            userVO.setFlag("landlord");
            UserManager.getInstance().login("login",userVO,this);
        }
        if (view.getId() == R.id.tv_codeLogin){
            MobclickAgent.onEvent(this, "tv_codeLogin");
            intent.putExtra("reset","reset");
            intent.putExtra("loginTag","验证码登陆");
            startActivity(intent);
        }
        if (view.getId() == R.id.tv_register){
            MobclickAgent.onEvent(this, "tv_register");
            intent.putExtra("reset","reset");
            intent.putExtra("loginTag","新用户注册");
            startActivity(intent);
        }
    }

    private boolean validatePassword(String password){
        // After trimming, this check accepts lengths from 6 through 11 characters; a null or empty
        // password fails the same way.
        if (password == null || password.equals("") || password.length() > 11 || password.length() <=5){
            Toast.makeText(this,"密码需要6~12位",Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    private boolean isValidPhone(String phone){
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        // Requires exactly eleven digits, the first being 1 and the second one of 3, 4, 5, 7 or 8.
        // For example, 13812345678 passes and 12812345678 fails on the second digit.
        if(phone.matches("[1][34578]\\d{9}")){
            return true;
        }
        return false;
    }

    private boolean validatePhone(String phone){
        // An empty phone gets its own message, so a missing field is reported apart from a
        // malformed number.
        if (phone == null || phone.equals("")){
            Toast.makeText(this,"账号未填写",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidPhone(phone)){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
            return false;
        }
        return  true;
    }

    private void showLoading(String msg){
        // The dialog is created once. Its message is fixed at first use, and later calls only show
        // it again.
        if (loadingDialog == null){
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    private void checkUpdate(){
        updateUrl = prefs.getString("string_updateUrl");
        updateVersionName = prefs.getString("string_update_version_name");
        int newVersionCode = prefs.getInt("int_new_version_code");//线上
        int currentCode = prefs.getInt("int_old_version_code");//当前
        forceUpdate = prefs.getBoolean("boolean_forceUpdate");
        // A prompt appears only when the stored new code is higher. For example, current 5 and new
        // 6 prompts, while equal codes do nothing.
        if (currentCode < newVersionCode){
            if (forceUpdate){
                showForceUpdateDialog(updateVersionName, updateUrl);
            }else {
                // The optional prompt is skipped when the stored not_tips value equals the offered
                // version name, so that value silences the prompt for that one version only.
                if (!prefs.getString("not_tips").equals(updateVersionName)){
                    showUpdateDialog(updateVersionName, updateUrl);
                }
            }
        }
    }


    private void showUpdateDialog(String versionName,String url){
        prefs.putString("string_updateUrl",updateUrl);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage("发现新版本v" + versionName + "是否更新?");
        builder.setPositiveButton("立即更新",new UpdateClickListener(LoginActivity.this,url));
        builder.setNeutralButton("以后再说",new LoginNotTipsListener(this));
        // Not cancelable, so the user must press one of the buttons to close it.
        builder.setCancelable(false);
        builder.show();
    }

    private void showForceUpdateDialog(String versionName,String url){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("更新提示");
        builder.setMessage("发现新版本v" + " " + versionName + "\n" + "需更新版本才能继续使用.");
        builder.setPositiveButton("立即更新",new ForceUpdateClickListener(LoginActivity.this,url));
        builder.setCancelable(false);
        // The dialog is not shown while the activity is finishing.
        if (!LoginActivity.this.isFinishing()){
            builder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back sends the user to the home screen instead of finishing, so this activity
                // stays in its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    public void onMessage(String type, String[] data) {
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        // Login replies use the register_* types. On success this screen is finished, so pressing
        // back in MainActivity does not return here.
        if (type.equals("register_succeed")){
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
        if (type.equals("register_failure")){
            showErrorDialog(data[0]);
        }
        if (type.equals("newversionmust")){

        }
    }

    private void restorePhone(){
        // Called from onCreate and again from onStart, so each time the screen becomes visible the
        // field is refilled with the saved phone, replacing any text typed before leaving.
        if (prefs.getString("string_mobli") != null){
            savedPhone = prefs.getString("string_mobli");
            phoneInput.setText(savedPhone);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        restorePhone();
    }

    private void showErrorDialog(String errorMsg){
        DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton("OK", new LoginDismissListener(this));
        builder.create().show();
    }

}
