package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valmetec.settings.callsettings.CallSettingSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The phone side of calls: the manifest's receivers and the call-state listener they register. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallsTest {

	static final String ALICE = "5551234567", BOB = "5559876543", STRANGER = "5550000000";
	Application app;
	ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		telephony = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
		MessagesTest.contact("Alice", ALICE, 0);
		MessagesTest.contact("Bob", BOB, 1);
	}

	/** A call-state change as Android reports it: first to the listeners, then as a broadcast. */
	void state(int state, String extraState, String number) {
		telephony.setCallState(state, number);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, extraState);
		if (number != null)
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void dial(String number) {
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
		state(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		state(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	void ring(String number, boolean answer) {
		state(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
		if (answer)
			state(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, number);
		state(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, number);
	}

	ArrayList<CallLogEnt> calls() {
		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(app);
		callLogInfoDAL.open();
		ArrayList<CallLogEnt> calls = callLogInfoDAL.GetAllCallInfo();
		callLogInfoDAL.close();
		return calls;
	}

	@Test
	public void contactsCallsAreLoggedAndRecordedAndStrangersLeftAlone() {
		dial(ALICE);
		ring(ALICE, true);
		dial(STRANGER);
		ring(STRANGER, true);
		ArrayList<CallLogEnt> calls = calls();
		ArrayList<String> types = new ArrayList<String>();
		for (CallLogEnt call : calls) {
			types.add(call.getCallType());
			assertEquals(ALICE, call.getNumber());
			assertTrue(new File(Common.StoragePath + "Alice/" + ALICE + "/" + Common.CallLog + "CallLog_"
					+ call.getCreateDate() + "_" + call.getCreateTime().replace(":", "") + Common.TextFileExtension).exists());
			assertTrue(call.getRecorded_Calls().endsWith("#mp3"));
			assertTrue(new File(call.getRecorded_Calls()).exists());
		}
		Collections.sort(types);
		assertEquals(Arrays.asList("Incoming", "Outgoing"), types);
	}

	@Test
	public void missedCallIsCountedAndNotified() {
		ring(ALICE, false);
		ArrayList<CallLogEnt> calls = calls();
		assertEquals(1, calls.size());
		assertEquals("Missed", calls.get(0).getCallType());
		assertNull(calls.get(0).getRecorded_Calls());
		assertEquals(1, CallLogBroadCast.numberOfMissedCalls);
		NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
		Intent intent = shadowOf(shadowOf(notificationManager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("is_Call_Notification_Key", false));

		notificationManager.cancelAll();
		CallSettingSharedPreferences.GetObject(app).SetIsMissCallNotificationDefault(true);
		ring(ALICE, false);
		assertNull(shadowOf(notificationManager).getNotification(0));
		assertEquals(2, CallLogBroadCast.numberOfMissedCalls);
	}

	@Test
	public void blockedContactIsLoggedMissedAndSecureContactGetsTheCallScreen() {
		ring(BOB, false);
		assertEquals("Missed", calls().get(0).getCallType());
		assertNull(shadowOf(app).getNextStartedActivity());
		state(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, ALICE);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(CallScreenActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(ALICE, screen.getStringExtra("Number"));
		Activity callScreen = Screens.open(screen);
		callScreen.findViewById(R.id.btnEndCall).performClick();
		assertTrue(CallScreenActivity.isEndButtonPressed && callScreen.isFinishing());
		state(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
	}

	@Test
	public void anInAppDialsNumberDoesNotOutliveItsCall() {
		// As CallLogAllCalls.PhoneCall sets it before an in-app dial.
		CallLogAllCalls.phoneNumber = ALICE;
		dial(ALICE);
		dial(STRANGER);
		assertEquals(1, calls().size());
	}

	@Test
	public void recordingFollowsTheSettingAndTheFreeLimit() {
		Common.MaximumRecordedCallsLimit = 1;
		dial(ALICE);
		dial(ALICE);
		Common.MaximumRecordedCallsLimit = 500;
		CallSettingSharedPreferences.GetObject(app).SetIsRecordingCallOn(false);
		dial(ALICE);
		int recorded = 0;
		for (CallLogEnt call : calls())
			if (call.getRecorded_Calls() != null)
				recorded++;
		assertEquals(3, calls().size());
		assertEquals(1, recorded);
	}

	@Test
	public void anAnsweredIncomingCallIsLoggedWithRecordingOffOrAtTheFreeLimit() {
		CallSettingSharedPreferences.GetObject(app).SetIsRecordingCallOn(false);
		ring(ALICE, true);
		CallSettingSharedPreferences.GetObject(app).SetIsRecordingCallOn(true);
		Common.MaximumRecordedCallsLimit = 0;
		ring(ALICE, true);
		Common.MaximumRecordedCallsLimit = 500;
		assertEquals(2, calls().size());
		for (CallLogEnt call : calls()) {
			assertEquals("Incoming", call.getCallType());
			assertNull(call.getRecorded_Calls());
		}
	}
}
