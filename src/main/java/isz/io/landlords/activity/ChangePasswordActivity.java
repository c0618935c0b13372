/*
 * Lets a signed-in user change the password. On submit it trims both inputs, shows a loading
 * dialog and passes the old and new values in a UserVO to UserManager.changePassword, with this
 * activity as the callback. The result arrives later through onMessage, which closes the loading
 * dialog and shows the returned text in a message dialog. The activity stays registered in
 * ListenerRegistry under its TAG from onCreate until onDestroy.
 */
package isz.io.landlords.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.models.vo.UserVO;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener,MessageListener {

    private Button submitButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private String oldPassword;
    private String newPassword;
    private LoadingDialog loadingDialog;
    private final String TAG = "ChangePasswordActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_layout);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registration must happen before any submit, otherwise the result message from
        // changePassword would never reach onMessage.
        ListenerRegistry.getInstance().registerListener(TAG,this);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == android.R.id.home){
            finish();
        }else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // third-party page and lifecycle hooks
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
        // Unregistering here stops the registry from holding this destroyed activity under its
        // TAG.
        ListenerRegistry.getInstance().unregisterListener(TAG, this);
    }

    private void initViews(){
        setTitle("修改密码");
        submitButton = (Button)findViewById(R.id.btn_change_password);
        oldPasswordInput = (EditText)findViewById(R.id.old_password);
        newPasswordInput = (EditText)findViewById(R.id.new_password);
        submitButton.setOnClickListener(this);
    }

    private void readInputs(){
        // Both values are trimmed, so surrounding spaces are never sent. An empty field is sent as
        // an empty string.
        oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
    }

    private void showLoading(String msg){
        // The dialog and its message are set only once. Later calls reuse the first dialog, so a
        // different msg passed later would not replace its text.
        if (loadingDialog == null){
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    private void showMessage(String msg){
        DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new ChangePasswordDismissListener(this));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_change_password:
                MobclickAgent.onEvent(this, "btn_change_password");
                readInputs();
                showLoading("提交中...");
                UserVO userVO = new UserVO();
                userVO.setPassword(oldPassword);
                userVO.setNewPassword(newPassword);
                // No result is returned here; it comes back asynchronously to onMessage.
                UserManager.getInstance().changePassword(userVO, this, "update");
                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(String type, String[] data) {
        // The loading dialog is dismissed for every message type, including types not handled
        // below.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        // Both outcomes show data[0], so the sender must supply at least one element for these two
        // types; otherwise an index exception is thrown.
        if (type.equals("change_password_succeed")){
            showMessage(data[0]);
        }
        if (type.equals("change_password_failure")){
            showMessage(data[0]);
        }
    }
}
