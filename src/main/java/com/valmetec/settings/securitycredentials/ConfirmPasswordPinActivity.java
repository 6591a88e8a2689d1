/*
 * Asks the user to re-enter the stored password or PIN before moving on to the
 * security-credentials screens. onCreate styles the views and reads the login type and stored
 * credential from SecurityCredentialsSharedPreferences. When the type is Pin, it switches the
 * field to masked numeric input. Ok compares the typed text with the stored value. On a match it
 * clears the deactivate flags and opens the recovery screen or the credentials screen, depending
 * on the shared isBackupPasswordPin flag. Cancel and Back both return to SettingActivity.
 */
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.CommonAppTheme;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.recoverysecuritycredentials.RecoveryOfCredentialsActivity;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class ConfirmPasswordPinActivity extends Activity {

	TextView lblconfirmPasswordPintop, lblConfirmPinOrPassword, lblCancel,
			lblOk;
	EditText txtConfirmPinOrPassword;
	LinearLayout ll_Cancel, ll_Ok;;

	/**
	 * Name of the stored login type; Ok acts only when it equals Password or Pin, so any other
	 * value leaves the OK button doing nothing.
	 */
	String LoginOption = "";
	/**
	 * Stored credential that the typed text must match exactly, case and length included, via
	 * contentEquals.
	 */
	public String PasswordOrPin = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.confirm_password_pin_activity);
		// Both deactivate flags start true, so a pause before any explicit navigation ends the
		// process in onPause; each navigation path below clears Common.IsAppDeactive before
		// starting the next activity.
		SecurityCredentialsCommon.IsAppDeactive = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

		Common.IsAppDeactive = true;

		txtConfirmPinOrPassword = (EditText) findViewById(R.id.txtconfirm_password_pin);
		txtConfirmPinOrPassword.setTypeface(font);
		txtConfirmPinOrPassword.setTextColor(Color
				.parseColor(CommonAppTheme.list_login_option_text_click_green));

		lblConfirmPinOrPassword = (TextView) findViewById(R.id.lblconfirm_password_pin);
		lblConfirmPinOrPassword.setTypeface(font);
		lblConfirmPinOrPassword.setTextColor(Color
				.parseColor(CommonAppTheme.DrawPatternChangingTextClor));

		lblconfirmPasswordPintop = (TextView) findViewById(R.id.lblconfirmPasswordPintop);
		lblconfirmPasswordPintop.setTypeface(font);
		lblconfirmPasswordPintop.setTextColor(Color
				.parseColor(CommonAppTheme.WhiteColor));

		ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
		ll_Ok = (LinearLayout) findViewById(R.id.ll_Ok);

		lblCancel = (TextView) findViewById(R.id.lblCancel);
		lblCancel.setTypeface(font);
		lblCancel.setTextColor(Color
				.parseColor(CommonAppTheme.AppButtonTextColor));

		lblOk = (TextView) findViewById(R.id.lblOk);
		lblOk.setTypeface(font);
		lblOk.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		ll_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before startActivity so the onPause that follows does not call
				// System.exit.
				Common.IsAppDeactive = false;
				// Dropping the backup flag here means a later successful confirmation leads to the
				// credentials screen rather than recovery.
				SecurityCredentialsCommon.isBackupPasswordPin = false;
				Intent intent = new Intent(ConfirmPasswordPinActivity.this,
						SettingActivity.class);
				startActivity(intent);
				finish();

			}
		});

		ll_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ok();
			}
		});

		{
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences
					.GetObject(this);
			LoginOption = securityCredentialsSharedPreferences.GetLoginType();
			PasswordOrPin = securityCredentialsSharedPreferences
					.GetSecurityCredential();
		}

		// Only Pin changes the field and labels; for Password the layout's own input type and
		// texts stay as they are.
		if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(
				LoginOption)) {
			txtConfirmPinOrPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtConfirmPinOrPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			lblconfirmPasswordPintop.setText(R.string.lbl_Enter_pin);

			lblConfirmPinOrPassword
					.setText(R.string.lblsetting_SecurityCredentials_ConfirmYourPin);

		}

	}

	public void Ok() {

		// Both branches follow the same match or retry logic and differ only in the keyboard
		// handling, the CLEAR_TOP flag and the mismatch toast.
		if (SecurityCredentialsCommon.LoginOptions.Password.toString().equals(
				LoginOption)) {
			if (txtConfirmPinOrPassword.getText().toString()
					.contentEquals(PasswordOrPin)) {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive = false;
				Intent intent;

				// The backup flag is consumed once: it is reset as the recovery screen is chosen,
				// so the next confirmation goes to SecurityCredentialsActivity.
				if (SecurityCredentialsCommon.isBackupPasswordPin) {
					SecurityCredentialsCommon.isBackupPasswordPin = false;
					intent = new Intent(this,
							RecoveryOfCredentialsActivity.class);
				} else {
					intent = new Intent(this, SecurityCredentialsActivity.class);
				}
				// Hiding the keyboard before finishing keeps it from staying up over the next
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						txtConfirmPinOrPassword.getWindowToken(), 0);

				// If the target activity is already in the task, the activities above it are
				// finished, so it comes to the front instead of being stacked again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();

			} else {
				lblConfirmPinOrPassword
						.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
				// On a mismatch the field is emptied and the label switches to a try-again prompt;
				// the user stays on this screen to retry.
				txtConfirmPinOrPassword.setText("");

				Toast.makeText(this, R.string.lbl_Password_doesnt_match,
						Toast.LENGTH_SHORT).show();

			}

		} else if (SecurityCredentialsCommon.LoginOptions.Pin.toString()
				.equals(LoginOption)) {
			if (txtConfirmPinOrPassword.getText().toString()
					.contentEquals(PasswordOrPin)) {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive = false;

				Intent intent;

				if (SecurityCredentialsCommon.isBackupPasswordPin) {
					SecurityCredentialsCommon.isBackupPasswordPin = false;
					intent = new Intent(this,
							RecoveryOfCredentialsActivity.class);
				} else {
					intent = new Intent(this, SecurityCredentialsActivity.class);
				}

				// The PIN branch starts its intent without hiding the keyboard or adding
				// FLAG_ACTIVITY_CLEAR_TOP.
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();

			} else {
				lblConfirmPinOrPassword
						.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
				txtConfirmPinOrPassword.setText("");

				Toast.makeText(this, R.string.lbl_Pin_doesnt_match,
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// These flags are reset on every pause, whether or not the app exits afterwards.
		Common.isAppOpen = false;
		Common.IsMainFeatureActivity = false;

		// Leaving the screen without an explicit navigation closes the app
		if (Common.IsAppDeactive) {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors Cancel: it clears both flags and returns to SettingActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.IsAppDeactive = false;
			SecurityCredentialsCommon.isBackupPasswordPin = false;
			Intent intDocument = new Intent(this, SettingActivity.class);
			startActivity(intDocument);
			finish();			
		}

		// The default key handling still runs afterwards, for Back as well, on an activity that is
		// already finishing.
		return super.onKeyDown(keyCode, event);
	}

}
