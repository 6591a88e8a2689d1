package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.valmetec.settings.messagesettings.MessageSettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Explains the secure SMS notification and turns it on when the user confirms. It is opened from
 * the messages list (extra "is_Messages_Activity" true) or from MessageSettingActivity (false);
 * both finish themselves, so this screen starts the one it came from again when it closes.
 */
public class SecureSMSNotificationActivity extends Activity {

	boolean is_Messages_Activity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secure_sms_notification_activity);

		SecurityCredentialsCommon.IsAppDeactive = false;
		// Any pause not preceded by Enable, Cancel or Back ends the process in onPause.
		Common.IsAppDeactive = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		is_Messages_Activity = getIntent().getBooleanExtra("is_Messages_Activity", false);
	}

	public void Enable(View v) {
		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		securityCredentialsSharedPreferences.SetIsSecureSMSNotificationEnabled(true);
		Toast.makeText(this, "Secure SMS notification is turned on", Toast.LENGTH_SHORT).show();
		ReturnToCaller();
	}

	public void Cancel(View v) {
		ReturnToCaller();
	}

	private void ReturnToCaller() {
		Common.IsAppDeactive = false;

		Intent intent;
		if (is_Messages_Activity) {
			intent = new Intent(getApplicationContext(), MessagesActivity.class);
		} else {
			intent = new Intent(getApplicationContext(), MessageSettingActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReturnToCaller();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;

		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
	}
}
