package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;

/**
 * The app's in-call screen for a secure contact's call, shown by PhoneCallListener while the call
 * rings, so that the phone's own screen does not show the contact. Its end button ends the call.
 */
public class CallScreenActivity extends Activity {

	public static boolean isEndButtonPressed = false;
	static CallScreenActivity callScreenActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_screen_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		callScreenActivity = this;
		((TextView) findViewById(R.id.lblCallScreenName)).setText(getIntent().getStringExtra("Name"));
		((TextView) findViewById(R.id.lblCallScreenNumber)).setText(getIntent().getStringExtra("Number"));
	}

	public void EndCall(View v) {
		isEndButtonPressed = true;
		Utilites.EndCall(PhoneCallListener.CallType);
		finish();
	}

	/** Closes the screen once the call is over. */
	static void Close() {
		if (callScreenActivity != null)
			callScreenActivity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		callScreenActivity = null;
		PhoneCallListener.isCallScreenRunning = false;
	}
}
