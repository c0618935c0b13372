/*
 * Handles the password step of registration, driven entirely by registry messages. "Mobile" and
 * "code_count_down" keep the current number, the second also showing it. "userPassword" with
 * "password_login" reads both fields, checks length and equality, and submits the new password
 * through UserManager.changePassword behind a loading dialog. Failures show an error dialog, and
 * "skip_password_login_succeed" is forwarded to RegisterActivity. When the page becomes visible it
 * switches the activity into password mode.
 */
package isz.io.landlords.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.activity.RegisterActivity;
import isz.io.landlords.models.vo.UserVO;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;

public class RegisterPasswordFragment extends Fragment implements
		MessageListener {

	private final String tag = "RegisterPasswordFragment";
	private View rootView;
	private TextView mobileText;
	private SharedPrefsHelper preferences;
	private String mobile;
	private String password, confirmPassword;
	private LoadingDialog loadingDialog;

	public RegisterPasswordFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListenerRegistry.getInstance().registerListener(tag, this);
		// The starting number comes from the "category_mobile" store, separate from the
		// "category_token" store kept in preferences; later "Mobile" or "code_count_down" messages
		// overwrite it.
		SharedPrefsHelper mobilePreferences = new SharedPrefsHelper(
				getActivity(), "category_mobile");
		mobile = mobilePreferences.getString("string_mobli");
		preferences = new SharedPrefsHelper(getActivity(), "category_token");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_password_fragment,
				container, false);
		initViews();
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
		mobileText = (TextView) rootView.findViewById(R.id.tv_mobile);
	}

	private void readInputs() {
		password = ((EditText) rootView.findViewById(R.id.edit_registerPassword))
				.getText().toString().trim();
		confirmPassword = ((EditText) rootView
				.findViewById(R.id.edit_confirmPassword)).getText().toString()
				.trim();
	}

	/**
	 * Length must be 6 to 12 after trimming: 5 characters fail, 6 and 12 pass, 13 fail, and each
	 * failure shows a toast.
	 */
	private boolean isValidPassword(String password) {
		boolean isValidPass = false;
		if (password != null && !password.equals("") && password.length() <= 12
				&& password.length() > 5) {
			isValidPass = true;
		} else {
			Toast.makeText(getActivity(), "密码需要6~12位", Toast.LENGTH_SHORT)
					.show();
		}
		return isValidPass;
	}

	/**
	 * Exact, case-sensitive comparison; it runs only after the length check, so at most one toast
	 * appears per attempt.
	 */
	private boolean passwordsMatch(String password, String confirmpassword) {
		boolean isValidPass = false;
		if (!password.equals(confirmpassword)) {
			Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT)
					.show();
		} else {
			isValidPass = true;
		}
		return isValidPass;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible is reported to the activity; hiding the page sends nothing.
		if (isVisibleToUser) {
			((RegisterActivity) getActivity())
					.setPasswordMode(isVisibleToUser);
		}
	}

	@Override
	public void onMessage(String command, String[] args) {
		MessageListener activityListener = ListenerRegistry
				.getInstance().getListener("RegisterActivity");
		// Every command first closes the loading dialog if one exists, including the reply to a
		// submission.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (command.equals("change_password_failure")) {
			showErrorDialog(args[0]);
		}
		if(command.equals("skip_password_login_succeed")){
			activityListener.onMessage("skip_password_login_succeed", null);
		}
		if (command.equals("Mobile")) {
			mobile = args[0];
		}
		// Only this command and argument pair submits; each failed check returns early after
		// showing its toast.
		if (command.equals("userPassword") && args[0].equals("password_login")) {
			readInputs();
			if (!isValidPassword(password)) {
				return;
			}
			if (!passwordsMatch(password, confirmPassword)) {
				return;
			}
			UserVO userVO=new UserVO();
			// The old password is sent empty along with the new one, in changePassword's "submit"
			// mode; a "change_password_failure" message later shows its text in the error dialog.
			userVO.setPassword("");
			userVO.setNewPassword(password);
			showLoading("登陆中...");
			UserManager.getInstance().changePassword(
					userVO, getActivity(),"submit");
		}
		if(command.equals("code_count_down")){
			// An empty phone argument is ignored and leaves the label and number unchanged.
			if(args[0].equals(null)||args[0].equals("")){
				
			}else{
				mobileText.setText(args[0]);
				mobile=args[0];
			}
		}
	}

	/**
	 * Created once; the first message stays for later calls.
	 */
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage(msg);
		}
		loadingDialog.show();
	}

	private void showErrorDialog(String message) {
		DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(
				getActivity());
		builder.setMessage(message);
		// The dialog's OK button is handled by RegisterPasswordDismissListener.
		builder.setPositiveButton("OK", new RegisterPasswordDismissListener(
				this));
		builder.create().show();
	}
}
