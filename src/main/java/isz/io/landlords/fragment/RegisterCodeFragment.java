/*
 * Drives the verification-code step of registration through registry messages instead of direct
 * calls. A "code_count_down" message carrying the phone number fills the label, notifies
 * RegisterActivity and starts a five-minute countdown; "verify_code" reads the typed code and
 * submits it as a code login through UserManager. "code_verify_ok" stores the number and either
 * advances the activity or reports a password-free login, and tapping the countdown label asks
 * RegisterMobileFragment to resend. The countdown must have run before a submission, because
 * submitCode uses the number it recorded.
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
import isz.io.landlords.util.VerifyCodeTimer;
import isz.io.landlords.view.LoadingDialog;

public class RegisterCodeFragment extends Fragment implements View.OnClickListener, MessageListener {

	private final String tag="RegisterCodeFragment";
	/**
	 * mobile is set only by "code_count_down", and submitCode sends it as the login name.
	 */
	private String mobile, code, savedMobile;
	private View rootView;
	private TextView mobileText, countDownText;
	private LoadingDialog loadingDialog;
	private SharedPrefsHelper preferences;

	private VerifyCodeTimer countDownTimer = null;
	/**
	 * Countdown length in milliseconds: 1000 × 60 × 5 = 300000, five minutes, ticked every 1000
	 * ms.
	 */
	private long timeoutMillis = 1000 * 60 * 5;
	
	public RegisterCodeFragment(){

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListenerRegistry.getInstance().registerListener(tag, this);
		preferences=new SharedPrefsHelper(getActivity(), "category_token");
		savedMobile=preferences.getString("string_mobli");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.register_code_fragment, container,false);
		initViews();
		// Built after initViews so countDownText already exists; a new timer is made each time the
		// view is created.
		countDownTimer=new VerifyCodeTimer(getActivity(), countDownText, timeoutMillis, 1000L);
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
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates the label after the fragment is gone.
		countDownTimer.cancel();
		ListenerRegistry.getInstance().unregisterListener(tag, this);
	}
	private void initViews(){
		mobileText=(TextView) rootView.findViewById(R.id.register_mobile);
		countDownText=(TextView) rootView.findViewById(R.id.tv_countDown);
		countDownText.setOnClickListener(this);
	}

	private void readCode(){
		code=((EditText)rootView.findViewById(R.id.edit_code)).getText().toString().trim();
	}
	
	@Override
	public void onClick(View v) {
		// Any click, only the countdown label being wired, asks the mobile fragment to resend the
		// code; nothing happens if that fragment is not registered.
		MessageListener registerMobileListener=ListenerRegistry
				.getInstance().getListener("RegisterMobileFragment");
		if (registerMobileListener != null) {
			registerMobileListener.onMessage("resend_code", null);
			}
	}

	@Override
	public void onMessage(String command, String[] args) {
		MessageListener registerActivityListener=ListenerRegistry.getInstance()
				.getListener("RegisterActivity");
		// Each incoming command first closes the loading dialog if one exists.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// An empty code only shows a toast; otherwise submitCode sends the code with the number
		// recorded earlier.
		if(command.equals("verify_code")){
			readCode();
			if(code.equals(null)||code.equals("")){
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				submitCode();
			}
		}
		if(command.equals("code_count_down")){
			// An empty phone argument is ignored: the label, the activity and the timer are left
			// untouched.
			if(args[0].equals(null)||args[0].equals("")){
				
			}else{
				mobileText.setText(args[0]);
				mobile=args[0];
				registerActivityListener.onMessage("timeRemaining", null);
				countDownTimer.start();
			}
		}
		if(command.equals("code_verify_ok")){
			// The verified number is saved under "string_mobli", the key the mobile and personal
			// centre screens read back.
			preferences.putString("string_mobli", mobile);
			// args[0] "false" moves the activity to its next step; any other value is passed up as
			// a password-free login success.
			if(args[0].equals("false")){
				((RegisterActivity)getActivity()).goToNextStep();
			}else{
				registerActivityListener.onMessage("skip_password_login_succeed", null);
			}
		}
		if(command.equals("send_code_failure")){
			Toast.makeText(getActivity(), args[0], Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a UserVO with the number as name, the typed code and fixed type and flag values, and
	 * hands it to UserManager's "code" login; nothing is returned here.
	 */
	public void submitCode(){
		UserVO userVO = new UserVO();
		userVO.setName(mobile);
		userVO.setCode(code);
		userVO.setType("mod");
		userVO.setFlag("landlord");
		UserManager.getInstance().login("code",userVO,getActivity());
	}
	
}
