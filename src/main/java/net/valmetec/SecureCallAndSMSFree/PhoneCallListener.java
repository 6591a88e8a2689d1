package net.valmetec.SecureCallAndSMSFree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valmetec.settings.callsettings.CallSettingSharedPreferences;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeLoginActivity;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

/**
 * Follows the call state for CallLogBroadCast. The state is kept in static fields, as every
 * broadcast registers a new listener: a ringing call is "Missed" until it goes off-hook, when it
 * turns "Incoming"; off-hook without ringing is "Outgoing". CallLogBroadCast logs the call once
 * the state is back to "Idle" and phoneCalling is false.
 */
public class PhoneCallListener extends PhoneStateListener {

	public static String CallType = "";
	public static String CallNumber = "";
	public static String CallState = "";
	public static boolean phoneCalling = false;
	public static boolean isCallScreenRunning = false;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Context context = CallLogBroadCast.DataBaseContext;
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			// Several registered listeners report the same change; only the first one acts.
			if (CallState.equals("Ringing"))
				return;
			CallState = "Ringing";
			CallType = "Missed";
			if (incomingNumber != null && !incomingNumber.equals(""))
				CallNumber = incomingNumber;
			CallScreenActivity.isEndButtonPressed = false;
			ContactInfoEnt contactInfoEnt = GetContact(context, CallNumber);
			// A secure (not blocked) contact's call is shown on the app's own call screen.
			if (contactInfoEnt != null && contactInfoEnt.getIsBlocked() == 0 && !isCallScreenRunning) {
				isCallScreenRunning = true;
				Intent intent = new Intent(context, CallScreenActivity.class);
				intent.putExtra("Name", contactInfoEnt.getName());
				intent.putExtra("Number", CallNumber);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (CallState.equals("OffHook"))
				return;
			CallType = CallState.equals("Ringing") ? "Incoming" : "Outgoing";
			CallState = "OffHook";
			phoneCalling = true;
			StartRecording(context);
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (CallState.equals("Idle"))
				return;
			boolean isMissed = CallState.equals("Ringing");
			CallState = "Idle";
			phoneCalling = false;
			CallScreenActivity.Close();
			if (isMissed)
				MissedCallNotification(context);
		}
	}

	/** The app contact that a number belongs to, or null for any other number. */
	private ContactInfoEnt GetContact(Context context, String number) {
		if (context == null || number == null || number.equals(""))
			return null;
		ContactNumberInfoEnt contactNumberInfoEnt = Utilites.GetContactNumberAfterCompare(number, context);
		if (contactNumberInfoEnt == null)
			return null;
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context.getApplicationContext());
		contactInfoDAL.open();
		ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfo(contactNumberInfoEnt.getcontact_info_id());
		contactInfoDAL.close();
		return contactInfoEnt;
	}

	/**
	 * Records an app contact's call when recording is on in the call settings and the free
	 * version's number of recordings is not reached.
	 */
	private void StartRecording(Context context) {
		if (CallRecorder.recordStarted || GetContact(context, CallNumber) == null)
			return;
		if (!CallSettingSharedPreferences.GetObject(context).GetIsRecordingCallOn())
			return;
		FeatureLimitionMethods.NumberOfAllRecordedCalls(context.getApplicationContext());
		if (Common.IsAppFree && Common.NumberOfAllRecordedCalls >= Common.MaximumRecordedCallsLimit)
			return;
		new CallRecorder().StartRecording();
	}

	/**
	 * Notification 0 for an app contact's missed call, unless the call settings keep missed calls
	 * inside the app. It opens the missed calls, through the login when there is one.
	 */
	private void MissedCallNotification(Context context) {
		ContactInfoEnt contactInfoEnt = GetContact(context, CallNumber);
		if (contactInfoEnt == null
				|| CallSettingSharedPreferences.GetObject(context).GetIsMissCallNotificationDefault())
			return;
		Intent intent;
		String loginType = SecurityCredentialsSharedPreferences.GetObject(context).GetLoginType();
		if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(loginType)) {
			Common.CallLogActionTabIndex = 3;
			intent = new Intent(context.getApplicationContext(), CallLogActivity.class);
		} else if (!Common.IsStealthModeOn)
			intent = new Intent(context.getApplicationContext(), LoginActivity.class);
		else
			intent = new Intent(context.getApplicationContext(), StealthModeLoginActivity.class);
		intent.putExtra("is_Call_Notification_Key", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pending = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
		Notification notify = new Notification(R.drawable.misscall_list_icon, "Missed call", System.currentTimeMillis());
		notify.setLatestEventInfo(context.getApplicationContext(), "Missed call", contactInfoEnt.getName(), pending);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notify);
	}
}
