/*
 * Runs the phone-number step of registration and owns the SMS verification calls. onCreate
 * registers the fragment, starts the SMS SDK with an event handler and opens the "category_token"
 * store. onCreateView prefills the saved number. A "Mobile" message validates the typed number and
 * then either asks for confirmation in reset mode or advances the activity. "resend_code" and a
 * positive "type_id_authentication_succeed" send a code, and "code_calback" (onCodeSent) forwards
 * the number to the code and password fragments; phone must hold the number read on "Mobile"
 * before any of these run.
 */
package isz.io.landlords.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import isz.io.landlords.R;
import isz.io.landlords.activity.RegisterActivity;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;

public class RegisterMobileFragment extends Fragment implements MessageListener {

	private String phone, savedPhone;
	private final String tag = "RegisterMobileFragment";
	private EditText phoneEdit;
	private View rootView;
	private SharedPrefsHelper preferences;
	LoadingDialog loadingDialog;
	private int timing;
	int errorStatus;

	Handler handler = new SmsResultHandler(this);

	public RegisterMobileFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListenerRegistry.getInstance().registerListener(tag, this);
		// The SDK and its event handler are set up on each creation; onDestroy calls
		// unregisterAllEventHandler to undo the registration.
		initSms();
		preferences = new SharedPrefsHelper(getActivity(),"category_token");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_mobile_fragment,
				container, false);
		initViews();
		// Prefills the number last stored under "string_mobli", which RegisterCodeFragment writes
		// after a verified code.
		savedPhone = preferences.getString("string_mobli");
		phoneEdit.setText(savedPhone);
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
		phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
	}

	private void readPhone() {
		phone = phoneEdit.getText().toString().trim();
	}

	/**
	 * Accepts exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. An 11-digit
	 * number starting "13" passes; one starting "12", or any 10-digit number, fails.
	 */
	private boolean isValidPhone(String mobile) {
		Boolean isValidPhone = false;
		if (TextUtils.isEmpty(mobile)) {
			return false;
		} else {
			isValidPhone = mobile.matches("[1][34578]\\d{9}");
		}
		return isValidPhone;
	}

	/**
	 * Shows a toast for the first failing check, empty first and then format, and returns true
	 * only when both checks pass.
	 */
	private boolean validatePhone(String mobile) {
		boolean isValidePhone = false;
		if (mobile.equals(null) || mobile.equals("")) {
			Toast.makeText(getActivity(), "手机号未填写", Toast.LENGTH_SHORT).show();
		} else {
			if (!isValidPhone(mobile)) {
				Toast.makeText(getActivity(), "手机号码不正确", Toast.LENGTH_SHORT)
						.show();
			} else {
				isValidePhone = true;
			}
		}
		return isValidePhone;

	}
	@Override
	public void onMessage(String command, String[] args) {
		if (command.equals("Mobile")) {
			readPhone();
			if (!validatePhone(phone)) {
				return;
			}
			timing = preferences.getInt("code_timing");
			// In "reset" mode the number is confirmed in a dialog whose confirm button goes to
			// RegisterMobileRetryListener; otherwise the activity advances without sending a code
			// from here.
			if(((RegisterActivity) getActivity()).getMobile().equals("reset")){
				showConfirmDialog();
			}else{
				((RegisterActivity) getActivity()).goToNextStep();
			}
		}
		if (command.equals("send_code_failure")) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(getActivity(), args[0], Toast.LENGTH_SHORT).show();
		}
		if (command.equals("verify_code")) {
			// Submits the code in args[0] for the number read on "Mobile", using the same "86"
			// prefix as sendCode.
			SMSSDK.submitVerificationCode("86", phone, args[0]);
		}
		if (command.equals("resend_code")) {
			sendCode();
		}
		if (command.equals("code_calback")) {
			onCodeSent();
		}
		if(command.equals("type_id_authentication_succeed")){
			// "true" sends a code to the number; any other value shows a toast instead and sends
			// nothing.
			if(args[0].equals("true")){
				sendCode();
			}else{
				Toast.makeText(getActivity(), "该号码已经被使用", Toast.LENGTH_LONG).show();
			}
		}
		if(command.equals("type_id_authentication_failure")){
			Toast.makeText(getActivity(), args[0], Toast.LENGTH_LONG).show();
		}
	}

	private void showConfirmDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("确认手机号码");
		builder.setMessage("我们将发送验证码到:  " + phone);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确认", new RegisterMobileRetryListener(this));
		builder.create().show();
	}

	/**
	 * The loading dialog stays up until onCodeSent or a "send_code_failure" message dismisses it.
	 */
	public void sendCode() {
		showLoading("发送验证码中");
		SMSSDK.getVerificationCode("86", phone);
	}

	private void initSms() {
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET",
				false);
		SMSSDK.registerEventHandler(new SmsEventHandler(this));
	}

	/**
	 * First tells the code fragment to close its dialog, then shows a message dialog whose OK
	 * button goes to ResetTimeDialogListener.
	 */
	final void showErrorDialog(String message) {
		MessageListener registerCodeListener = ListenerRegistry
				.getInstance().getListener("RegisterCodeFragment");
		if (registerCodeListener != null) {
			registerCodeListener.onMessage("code_close_dialog", null);
		}
		DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(
				getActivity());
		builder.setMessage(message);
		builder.setPositiveButton("OK", new ResetTimeDialogListener(this));
		builder.create().show();
	}

	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage(msg);
		}
		loadingDialog.show();
	}

	/**
	 * Stores the send time under the phone number itself as key, then starts the code fragment's
	 * countdown with that number. Unless the activity is already on the code step, it also hands
	 * the number to the password fragment and advances.
	 */
	final void onCodeSent() {
		preferences.putLong(phone, System.currentTimeMillis());
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		MessageListener registerCodeListener = ListenerRegistry
				.getInstance().getListener("RegisterCodeFragment");
		if (registerCodeListener != null) {
			registerCodeListener.onMessage("code_count_down",
					new String[] { phone });
		}
		if (!((RegisterActivity) getActivity()).isOnCodeStep()) {
			MessageListener passwordMessageListener = ListenerRegistry
					.getInstance().getListener("RegisterPasswordFragment");
			if (passwordMessageListener != null) {
				passwordMessageListener.onMessage("Mobile",
						new String[] { phone });
			}
			((RegisterActivity) getActivity()).goToNextStep();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
		preferences.putInt("category_timing", 0);
		ListenerRegistry.getInstance().unregisterListener(tag, this);

	}
}
