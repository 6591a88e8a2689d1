package com.valmetec.settings.panicswitch;

import android.content.Context;
import android.content.Intent;

public class PanicSwitchActivityMethods {

	/**
	 * Brings the home screen to the front. The screen being left then pauses, and with
	 * Common.IsAppDeactive still set its onPause closes the app.
	 */
	public static void SwitchApp(Context con) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}
}
