package com.valmetec.settings.stealthmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launches the app's login screen when "*9999" is dialed, cancelling the outgoing call.
 */
public class LaunchAppViaDialReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (null == bundle)
			return;

		String phonenubmer = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		String secrethiddenurl = "*9999";
		// Throws NullPointerException if extras exist but carry no phone number.
		if (phonenubmer.equals(secrethiddenurl))
		{
			// cancel the outgoing call
			setResultData(null);

			Intent appLaunchIntent = new Intent();

			// The stealth login stays enabled while stealth mode disables the launcher's login. A new
			// task is required when starting from a receiver context.
			appLaunchIntent.setClass(context, StealthModeLoginActivity.class);
			appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(appLaunchIntent);
		}
	}
}
