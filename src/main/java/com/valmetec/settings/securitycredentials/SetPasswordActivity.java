package com.valmetec.settings.securitycredentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.CommonAppTheme;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Lets the user enter a new password or PIN (extra "LoginOption": "Password" or "Pin"), enter it
 * again to confirm, and saves it as the login credential.
 */
public class SetPasswordActivity extends Activity {

	LinearLayout ll_setpassword_topbaar_bg, ll_Cancel, ll_ContinueOrDone;
	TextView lbl_setpassword_topbaar_title, lblsetpassword, lblCancel, lblContinueOrDone;
	EditText txtsetpassword;

	String LoginOption = "";
	boolean IsPin = false;

	/**
	 * The first entry; empty until it has been entered and the confirm step is shown.
	 */
	String PasswordOrPin = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Common.IsAppDeactive = true;

		setContentView(R.layout.set_password_activity);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

		LoginOption = getIntent().getStringExtra("LoginOption");
		IsPin = SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption);

		ll_setpassword_topbaar_bg = (LinearLayout) findViewById(R.id.ll_setpassword_topbaar_bg);
		ll_setpassword_topbaar_bg.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		lbl_setpassword_topbaar_title = (TextView) findViewById(R.id.lbl_setpassword_topbaar_title);
		lbl_setpassword_topbaar_title.setTypeface(font);
		lbl_setpassword_topbaar_title.setTextColor(Color.parseColor(CommonAppTheme.WhiteColor));

		lblsetpassword = (TextView) findViewById(R.id.lblsetpassword);
		lblsetpassword.setTypeface(font);
		lblsetpassword.setTextColor(Color.parseColor(CommonAppTheme.DrawPatternChangingTextClor));

		txtsetpassword = (EditText) findViewById(R.id.txtsetpassword);
		txtsetpassword.setTypeface(font);
		txtsetpassword.setTextColor(Color.parseColor(CommonAppTheme.list_login_option_text_click_green));

		ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
		ll_ContinueOrDone = (LinearLayout) findViewById(R.id.ll_ContinueOrDone);
		lblCancel = (TextView) findViewById(R.id.lblCancel);
		lblCancel.setTypeface(font);
		lblCancel.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));
		lblContinueOrDone = (TextView) findViewById(R.id.lblContinueOrDone);
		lblContinueOrDone.setTypeface(font);
		lblContinueOrDone.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		if (IsPin) {
			lbl_setpassword_topbaar_title.setText(R.string.lblsetting_SecurityCredentials_Pin);
			lblsetpassword.setText(R.string.lblsetting_SecurityCredentials_SetyourPin);
			txtsetpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtsetpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			lbl_setpassword_topbaar_title.setText(R.string.lblsetting_SecurityCredentials_Password);
			lblsetpassword.setText(R.string.lblsetting_SecurityCredentials_SetyourPassword);
		}

		ll_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackToSecurityCredentials();
			}
		});

		ll_ContinueOrDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContinueOrDone();
			}
		});
	}

	/**
	 * First press takes the entry (at least 4 characters, as at sign-up) and asks for it again;
	 * the second press saves it if both entries are equal.
	 */
	private void ContinueOrDone() {
		String entry = txtsetpassword.getText().toString();

		if (PasswordOrPin.length() == 0) {
			if (entry.length() >= 4) {
				PasswordOrPin = entry;
				txtsetpassword.setText("");
				if (IsPin) {
					lblsetpassword.setText(R.string.lblsetting_SecurityCredentials_ConfirmYourPin);
				} else {
					lblsetpassword.setText(R.string.lblsetting_SecurityCredentials_Confirmpassword);
				}
				lblContinueOrDone.setText("Done");
			} else {
				Toast.makeText(this, R.string.lbl_Login_Password_Limit, Toast.LENGTH_SHORT).show();
			}
		} else if (entry.contentEquals(PasswordOrPin)) {
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
			securityCredentialsSharedPreferences.SetLoginType(LoginOption);
			securityCredentialsSharedPreferences.SetSecurityCredential(PasswordOrPin);

			Toast.makeText(getApplicationContext(), IsPin ? "PIN set successfully" : "Password set successfully", Toast.LENGTH_LONG).show();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtsetpassword.getWindowToken(), 0);
			Common.IsAppDeactive = false;

			// As after setting a pattern: on first login the flag is cleared in memory and in
			// preferences and the user goes on to the main screen, otherwise back to the list.
			if (SecurityCredentialsCommon.IsFirstLogin) {
				SecurityCredentialsCommon.IsFirstLogin = false;
				securityCredentialsSharedPreferences.SetIsFirstLogin(false);

				Intent intent = new Intent(this, MainFeatureActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			} else {
				Intent intent = new Intent(this, SecurityCredentialsActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			// The first entry is kept; only the confirmation has to be entered again.
			txtsetpassword.setText("");
			if (IsPin) {
				Toast.makeText(this, R.string.lbl_Pin_doesnt_match, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.lbl_Password_doesnt_match, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void BackToSecurityCredentials() {
		Common.IsAppDeactive = false;
		Intent intent = new Intent(this, SecurityCredentialsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
		Common.IsMainFeatureActivity = false;

		// As in SetPatternActivity: leaving without an explicit navigation ends the process,
		// except during first login.
		if (Common.IsAppDeactive && !SecurityCredentialsCommon.IsFirstLogin) {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToSecurityCredentials();
		}
		return super.onKeyDown(keyCode, event);
	}

}
