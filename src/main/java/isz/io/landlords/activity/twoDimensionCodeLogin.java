/*
 * Confirms a desktop login from a scanned QR code. onCreate registers the screen in
 * ListenerRegistry and keeps the scanned text, and the confirm button sends that text to
 * UserManager.qrCodeLogin. The outcome comes back through onMessage. Success shows a toast and
 * closes the screen; failure shows its first string and leaves the screen open so the user can
 * press confirm again.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;

/**
 * 扫码登录确认: 电脑端请求登录, 点确认后把扫到的二维码内容交给 UserManager.qrCodeLogin.
 * 结果经 ListenerRegistry 以 "twoDimensionCodeLogin" 回到 onMessage.
 */
public class twoDimensionCodeLogin extends Activity implements View.OnClickListener, MessageListener {

    /**
     * Registry key for this screen; it must stay equal to the name the login result is sent back
     * under.
     */
    private final String TAG = "twoDimensionCodeLogin";
    private Button confirmButton;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_code_login_layout);
        ListenerRegistry.getInstance().registerListener(TAG, this);
        // Null when the starting intent has no "url" extra; the value is passed on to qrCodeLogin
        // as it is.
        url = getIntent().getStringExtra("url");
        confirmButton = (Button) findViewById(R.id.btn_qr_login_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UserManager.getInstance().qrCodeLogin(url, this);
    }

    @Override
    public void onMessage(String type, String[] message) {
        if (type.equals("qrCodeLogin_succeed")) {
            Toast.makeText(this, "电脑端登录成功", Toast.LENGTH_LONG).show();
            finish();
        }
        // Reads message[0], so a failure message must carry at least one string.
        if (type.equals("qrCodeLogin_failure")) {
            Toast.makeText(this, message[0], Toast.LENGTH_LONG).show();
        }
    }
}
