package com.valmetec.settings.securitycredentials;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.settings.CommonAppTheme;
import com.valmetec.settings.SettingActivity;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Asks for the current pattern before the login option or the recovery e-mail can be changed. The
 * ConfirmLockPatternView checks the drawing and moves on when it matches.
 */
public class ConfirmPatternActivity extends Activity {

	protected ConfirmLockPatternView confirmLockPatternView;
	LinearLayout ll_confirmpattern_topbaar_bg, ll_Cancel;
	TextView lbl_confirmpattern_topbaar_title, lblCancel;
	public static TextView lblconfirmpattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.confirm_pattern_activity);
		// Raised on entry so that onPause ends the process unless a deliberate navigation lowers
		// it first.
		SecurityCredentialsCommon.IsAppDeactive = true;
		Common.IsAppDeactive = true;
		// Makes the pattern view confirm instead of log in; also set here for the recovery path,
		// where the settings screen only sets isBackupPattern.
		SecurityCredentialsCommon.IsConfirmPatternActivity = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

		ll_confirmpattern_topbaar_bg = (LinearLayout) findViewById(R.id.ll_confirmpattern_topbaar_bg);
		ll_confirmpattern_topbaar_bg.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		lbl_confirmpattern_topbaar_title = (TextView) findViewById(R.id.lbl_confirmpattern_topbaar_title);
		lbl_confirmpattern_topbaar_title.setTypeface(font);
		lbl_confirmpattern_topbaar_title.setTextColor(Color.parseColor(CommonAppTheme.WhiteColor));

		lblconfirmpattern = (TextView) findViewById(R.id.lblconfirmpattern);
		lblconfirmpattern.setTypeface(font);
		lblconfirmpattern.setTextColor(Color.parseColor(CommonAppTheme.DrawPatternChangingTextClor));

		ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
		lblCancel = (TextView) findViewById(R.id.lblCancel);
		lblCancel.setTypeface(font);
		lblCancel.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		SecurityCredentialsCommon.PatternPassword = securityCredentialsSharedPreferences.GetSecurityCredential();

		confirmLockPatternView = (ConfirmLockPatternView) findViewById(R.id.pattern_view);
		confirmLockPatternView.setPracticeMode(true);
		confirmLockPatternView.invalidate();

		ll_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackToSettings();
			}
		});
	}

	/**
	 * Abandons the confirmation: the flags are lowered so the coming pause does not exit and the
	 * next confirmation starts fresh.
	 */
	private void BackToSettings() {
		Common.IsAppDeactive = false;
		SecurityCredentialsCommon.isBackupPattern = false;
		SecurityCredentialsCommon.IsConfirmPatternActivity = false;
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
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
