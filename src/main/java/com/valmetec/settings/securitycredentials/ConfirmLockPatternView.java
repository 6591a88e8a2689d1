package com.valmetec.settings.securitycredentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.Toast;

import com.valmetec.settings.recoverysecuritycredentials.RecoveryOfCredentialsActivity;
import com.valmetec.settings.stealthmode.StealthModeLoginActivity;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.CallLogActivity;
import net.valmetec.SecureCallAndSMSFree.LoginActivity;
import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.MessageSendActivity;
import net.valmetec.SecureCallAndSMSFree.MessagesActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Pattern grid of the login screens and of ConfirmPatternActivity. A finished drawing is compared
 * with SecurityCredentialsCommon.PatternPassword, which the hosting activity loads first. On a match
 * the host moves on: into the app after a login, or to the credential or recovery screen after a
 * confirmation. A wrong pattern at login is recorded as a hack attempt.
 */
public class ConfirmLockPatternView extends LockPatternView {

	public ConfirmLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPatternDrawn(List<Point> pattern) {
		String drawnPattern = PatternActivityMethods.ConvertPatternToNo(pattern);
		boolean isMatched = drawnPattern.equals(SecurityCredentialsCommon.PatternPassword);

		if (SecurityCredentialsCommon.IsConfirmPatternActivity) {
			if (isMatched) {
				PatternConfirmed();
			} else {
				ConfirmPatternActivity.lblconfirmpattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
				Toast.makeText(getContext(), "Pattern doesn't match", Toast.LENGTH_SHORT).show();
				resetPractice();
			}
		} else if (isMatched) {
			Login();
		} else {
			// Each login screen keeps its own copy of the camera and the wrong credential.
			if (getContext() instanceof StealthModeLoginActivity) {
				StealthModeLoginActivity.wrongPassword = drawnPattern;
				StealthModeLoginActivity.HackAttempt();
			} else {
				LoginActivity.wrongPassword = drawnPattern;
				LoginActivity.HackAttempt();
			}
			Toast.makeText(getContext(), "Invalid pattern", Toast.LENGTH_SHORT).show();
			resetPractice();
		}
	}

	/**
	 * Leaves ConfirmPatternActivity for the recovery screen when it was opened for the backup
	 * e-mail, otherwise for the login option list.
	 */
	private void PatternConfirmed() {
		Activity activity = (Activity) getContext();
		SecurityCredentialsCommon.IsAppDeactive = false;
		SecurityCredentialsCommon.IsConfirmPatternActivity = false;
		Common.IsAppDeactive = false;
		Intent intent;
		if (SecurityCredentialsCommon.isBackupPattern) {
			SecurityCredentialsCommon.isBackupPattern = false;
			intent = new Intent(activity, RecoveryOfCredentialsActivity.class);
		} else {
			intent = new Intent(activity, SecurityCredentialsActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
	}

	/**
	 * Opens the screen the login was for, as LoginActivity does after a password or PIN: the
	 * screen of the notification that started the login, else the screen that was left, else the
	 * main screen.
	 */
	private void Login() {
		Activity activity = (Activity) getContext();
		Intent intent;
		if (Common.is_Message_Notification) {
			Common.is_Message_Notification = false;
			Common.loginCount++;
			Common.IsnewloginforAd = true;
			intent = new Intent(activity, MessagesActivity.class);
		} else if (Common.is_Call_Notification) {
			Common.is_Call_Notification = false;
			Common.loginCount++;
			Common.IsnewloginforAd = true;
			Common.CallLogActionTabIndex = 3;
			intent = new Intent(activity, CallLogActivity.class);
		} else if (Common.is_Phone_App_Message_Sent) {
			Common.is_Phone_App_Message_Sent = false;
			Common.loginCount++;
			intent = new Intent(activity, MessageSendActivity.class);
			intent.putExtra("is_In_App_Message_Sent_key", true);
		} else if (Common.IsAppDeactive && Common.CurrentActivity != null) {
			Common.loginCount++;
			Common.IsnewloginforAd = true;
			intent = new Intent(activity, Common.CurrentActivity.getClass());
		} else {
			Common.loginCount++;
			Common.IsnewloginforAd = true;
			intent = new Intent(activity, MainFeatureActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
