package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the notification that KitkatMessageBroadCastReciever posts when a message for the
 * phone's messaging app arrives: clears that notification (id 2) and opens the phone's messaging app.
 */
public class PhoneMessageNotificationClear extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
		finish();
	}
}
