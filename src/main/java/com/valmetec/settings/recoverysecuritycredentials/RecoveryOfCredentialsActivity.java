package com.valmetec.settings.recoverysecuritycredentials;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.AppCommonMethods;
import com.valmetec.settings.CommonAppTheme;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Edits the recovery e-mail to which the login screens send a forgotten password, PIN or pattern.
 */
public class RecoveryOfCredentialsActivity extends Activity {

	LinearLayout ll_recovery_topbaar_bg, ll_Cancel, ll_Save;
	TextView lbl_recovery_topbaar_title, lbl_recovery_desc, lblCancel, lblSave;
	EditText txtrecoveryemail;
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recovery_of_credentials_activity);
		// Raised on entry so that onPause ends the process unless a deliberate navigation lowers
		// it first.
		SecurityCredentialsCommon.IsAppDeactive = true;
		Common.IsAppDeactive = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

		ll_recovery_topbaar_bg = (LinearLayout) findViewById(R.id.ll_recovery_topbaar_bg);
		ll_recovery_topbaar_bg.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		lbl_recovery_topbaar_title = (TextView) findViewById(R.id.lbl_recovery_topbaar_title);
		lbl_recovery_topbaar_title.setTypeface(font);
		lbl_recovery_topbaar_title.setTextColor(Color.parseColor(CommonAppTheme.WhiteColor));

		lbl_recovery_desc = (TextView) findViewById(R.id.lbl_recovery_desc);
		lbl_recovery_desc.setTypeface(font);

		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		txtrecoveryemail = (EditText) findViewById(R.id.txtrecoveryemail);
		txtrecoveryemail.setTypeface(font);
		txtrecoveryemail.setText(securityCredentialsSharedPreferences.GetEmail());

		ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
		ll_Save = (LinearLayout) findViewById(R.id.ll_Save);
		lblCancel = (TextView) findViewById(R.id.lblCancel);
		lblCancel.setTypeface(font);
		lblCancel.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));
		lblSave = (TextView) findViewById(R.id.lblSave);
		lblSave.setTypeface(font);
		lblSave.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		ll_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackToSettings();
			}
		});

		ll_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = txtrecoveryemail.getText().toString();
				if (email.length() > 0) {
					if (AppCommonMethods.isEmailValid(email)) {
						securityCredentialsSharedPreferences.SetEmail(email);
						Toast.makeText(RecoveryOfCredentialsActivity.this, R.string.toast_Email_Saved, Toast.LENGTH_LONG).show();
						BackToSettings();
					} else {
						Toast.makeText(RecoveryOfCredentialsActivity.this, R.string.toast_Invalid_Email, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RecoveryOfCredentialsActivity.this, R.string.toast_Enter_Email, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void BackToSettings() {
		Common.IsAppDeactive = false;
		SecurityCredentialsCommon.IsAppDeactive = false;
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToSettings();
		}
		return super.onKeyDown(keyCode, event);
	}

}
