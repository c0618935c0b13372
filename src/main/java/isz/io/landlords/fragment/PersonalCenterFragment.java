/*
 * Shows the personal centre: the stored phone number, an account entry and a QR-scan entry.
 * Tapping the code row starts the capture activity for a result; a successful scan shows a loading
 * dialog, registers this fragment under a second registry name and asks UserManager to resolve the
 * scanned text. The reply arrives through onMessage, which closes the dialog and either opens the
 * QR login screen with the returned URL or toasts the error. onDestroy removes the fragment from
 * the registry under both names.
 */
package isz.io.landlords.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.UserManager;
import isz.io.landlords.R;
import isz.io.landlords.activity.MyAccountActivity;
import isz.io.landlords.activity.twoDimensionCodeLogin;
import isz.io.landlords.twoDimensionCode.CaptureActivity;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.LoadingDialog;

public class PersonalCenterFragment extends Fragment implements
		View.OnClickListener, MessageListener {
	/**
	 * Serves as both the registry name and the analytics page name.
	 */
	final private String tag="PersonalCenterFragment";
	private View rootView;
	private View accountLayout, voucherLayout, collectLayout, calculatorLayout, codeLayout;
	private LoadingDialog loadingDialog;
	private SharedPrefsHelper preferences;
	private TextView phoneText;
	/**
	 * A single Intent reused by onClick; each click sets its target class before starting it, so
	 * the previous target never leaks into the next launch.
	 */
	private Intent intent;
	public PersonalCenterFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from creation so other code can reach this fragment by its tag through the
		// registry; onDestroy removes it.
		ListenerRegistry.getInstance().registerListener(tag, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_center_fragment_layout,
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also under "PersonalCenterActivity", the name it takes for a QR reply.
		ListenerRegistry.getInstance().unregisterListener(tag, this);
		ListenerRegistry.getInstance().unregisterListener("PersonalCenterActivity", this);
	}

	public void initViews() {
		// Reads the number kept under "string_mobli" in the "category_token" store, the same key
		// RegisterCodeFragment writes after a verified code.
		preferences = new SharedPrefsHelper(getActivity(), "category_token");
		String phone = preferences.getString("string_mobli");
		phoneText = (TextView) rootView.findViewById(R.id.my_account_phone);
		phoneText.setText(phone);
		calculatorLayout = rootView.findViewById(R.id.layout_calculator);
		collectLayout = rootView.findViewById(R.id.layout_collect);
		voucherLayout = rootView.findViewById(R.id.layout_voucher_center);
		codeLayout = rootView.findViewById(R.id.layout_code);
		accountLayout = rootView.findViewById(R.id.myAccount_layout);
		codeLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		intent = new Intent();
	}

	/**
	 * The dialog and its message are set only the first time; later calls reuse that dialog and
	 * its first message.
	 */
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage(msg);
		}
		loadingDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns here without a request; a RESULT_OK reply is expected to carry
		// extras holding the "result" string.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			Log.d(tag,"scanResult:"+scanResult);
			showLoading("请稍等");
			// The reply comes back as type_qr_code_succeed or type_qr_code_failure through
			// onMessage, which also dismisses the loading dialog. Type 2 replies go to
			// "PersonalCenterActivity", so this fragment takes that name for the reply.
			ListenerRegistry.getInstance().registerListener("PersonalCenterActivity", this);
			UserManager.getInstance().requestQrUrl(2, scanResult, getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_code:
			intent.setClass(getContext(), CaptureActivity.class);
			// Request code 0; onActivityResult does not look at the request code, only at
			// resultCode.
			startActivityForResult(intent, 0);
			break;
		case R.id.myAccount_layout:
			intent.setClass(getContext(),MyAccountActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onMessage(String command, String[] args) {
		// A QR reply holds this fragment from the time of its request; once the fragment is
		// destroyed there is no screen left to answer on.
		if (!isAdded()) {
			return;
		}
		// The dialog exists only if showLoading ran, so a message with no prior scan skips the
		// dismissal.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// args[0] holds the login URL for the success command and the text shown to the user for
		// the failure command.
		if (command.equals("type_qr_code_succeed")) {
			Intent loginIntent = new Intent(getContext(), twoDimensionCodeLogin.class);
			loginIntent.putExtra("url", args[0]);
			startActivity(loginIntent);
		}
		if (command.equals("type_qr_code_failure")) {
			Toast.makeText(getActivity(), args[0], Toast.LENGTH_LONG).show();
		}
	}
}
