package net.valmetec.SecureCallAndSMSFree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;

/**
 * Opened from the notification that KitkatMessageBroadCastReciever posts when a message for the
 * phone's messaging app arrives: clears that notification (id 2) and opens the default SMS app.
 */
public class PhoneMessageNotificationClear extends Activity {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);

		String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
		if (defaultSmsPackage != null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(defaultSmsPackage);
			if (intent != null) {
				startActivity(intent);
			}
		}
		finish();
	}
}
