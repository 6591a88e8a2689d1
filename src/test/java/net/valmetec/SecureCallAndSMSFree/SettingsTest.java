package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.callsettings.CallSettingActivity;
import com.valmetec.settings.callsettings.CallSettingSharedPreferences;
import com.valmetec.settings.messagesettings.MessageSettingActivity;
import com.valmetec.settings.recoverysecuritycredentials.RecoveryOfCredentialsActivity;
import com.valmetec.settings.securitycredentials.ConfirmPasswordPinActivity;
import com.valmetec.settings.securitycredentials.ConfirmPatternActivity;
import com.valmetec.settings.securitycredentials.LockPatternView;
import com.valmetec.settings.securitycredentials.SecurityCredentialsActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.securitycredentials.SetPasswordActivity;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings list, changing the login and the recovery e-mail, from a logged-in start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** A later start after the setup screens chose this login, through the login screen to Settings. */
	static Activity settings(String loginType, String credential) {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences
				.GetObject(RuntimeEnvironment.getApplication());
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType(loginType);
		preferences.SetSecurityCredential(credential);
		Activity login = Screens.launch();
		if ("Pattern".equals(loginType)) {
			draw(login.findViewById(R.id.pattern_view), 0, 3, 6);
		} else if (!"None".equals(loginType)) {
			Screens.type(login, R.id.txtPassword, credential);
			login.findViewById(R.id.btnLogin).performClick();
		}
		MainFeatureActivity main = (MainFeatureActivity) Screens.next(login, MainFeatureActivity.class);
		main.ApplicationSettings(null);
		return Screens.next(main, SettingActivity.class);
	}

	static void clickRow(Activity settings, int position) {
		ListView rows = (ListView) settings.findViewById(R.id.settingListView);
		shadowOf(rows).performItemClick(position);
	}

	@Test
	public void rowsOpenTheirScreensAndTheRecordingSwitchStopsAtTheFreeLimit() {
		Activity settings = settings("None", "");
		assertEquals(7, ((ListView) settings.findViewById(R.id.settingListView)).getAdapter().getCount());
		clickRow(settings, 0);
		Screens.next(settings, SecurityCredentialsActivity.class);
		clickRow(settings, 1);
		Screens.next(settings, RecoveryOfCredentialsActivity.class);
		clickRow(settings, 4);
		Screens.next(settings, CallSettingActivity.class);
		clickRow(settings, 5);
		Screens.next(settings, MessageSettingActivity.class);
		for (int proRow : new int[] { 2, 3 }) {
			clickRow(settings, proRow);
			Dialog proPrompt = ShadowDialog.getLatestDialog();
			assertTrue(proPrompt.isShowing());
			assertNotNull(proPrompt.findViewById(R.id.btnDialogCancel));
			proPrompt.dismiss();
		}

		CallSettingSharedPreferences callSettings = CallSettingSharedPreferences.GetObject(settings);
		boolean recording = callSettings.GetIsRecordingCallOn();
		clickRow(settings, 6);
		assertEquals(!recording, callSettings.GetIsRecordingCallOn());
		clickRow(settings, 6);
		assertEquals(recording, callSettings.GetIsRecordingCallOn());
		assertEquals(settings.getString(recording ? R.string.toast_Recording_Calls_On : R.string.toast_Recording_Calls_Off),
				ShadowToast.getTextOfLatestToast());

		CallLogInfoDAL calls = new CallLogInfoDAL(settings);
		calls.open();
		for (int i = 0; i < Common.MaximumRecordedCallsLimit; i++) {
			CallLogEnt call = new CallLogEnt();
			call.setCallType("Incoming");
			call.setRecorded_Calls("/recording" + i);
			calls.AddCallHistory(call);
		}
		calls.close();
		settings = settings("None", "");
		clickRow(settings, 6);
		assertEquals(recording, callSettings.GetIsRecordingCallOn());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lbl_Limit_exceed_message));
	}

	@Test
	public void changingThePasswordToAPinMakesTheNextStartAskForThePin() {
		Activity settings = settings("Password", "secret1");
		clickRow(settings, 0);
		Activity confirm = Screens.next(settings, ConfirmPasswordPinActivity.class);
		Screens.type(confirm, R.id.txtconfirm_password_pin, "secret2");
		confirm.findViewById(R.id.ll_Ok).performClick();
		assertEquals(confirm.getString(R.string.lbl_Password_doesnt_match), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
		Screens.type(confirm, R.id.txtconfirm_password_pin, "secret1");
		confirm.findViewById(R.id.ll_Ok).performClick();
		Activity credentials = Screens.next(confirm, SecurityCredentialsActivity.class);
		shadowOf((ListView) credentials.findViewById(R.id.SecurityCredentialsListView)).performItemClick(2);
		Activity setPin = Screens.next(credentials, SetPasswordActivity.class);
		Screens.type(setPin, R.id.txtsetpassword, "4321");
		setPin.findViewById(R.id.ll_ContinueOrDone).performClick();
		Screens.type(setPin, R.id.txtsetpassword, "4321");
		setPin.findViewById(R.id.ll_ContinueOrDone).performClick();
		Screens.next(setPin, SecurityCredentialsActivity.class);

		Activity login = Screens.launch();
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		Screens.type(login, R.id.txtPassword, "4321");
		login.findViewById(R.id.btnLogin).performClick();
		Screens.next(login, MainFeatureActivity.class);
	}

	@Test
	public void aConfirmedPinLeadsToTheRecoveryEmailAndAfterwardsToTheLoginChoice() {
		Activity settings = settings("Pin", "1234");
		clickRow(settings, 1);
		Activity confirm = Screens.next(settings, ConfirmPasswordPinActivity.class);
		Screens.type(confirm, R.id.txtconfirm_password_pin, "1234");
		confirm.findViewById(R.id.ll_Ok).performClick();
		Activity recovery = Screens.next(confirm, RecoveryOfCredentialsActivity.class);
		Screens.type(recovery, R.id.txtrecoveryemail, "me at example.com");
		recovery.findViewById(R.id.ll_Save).performClick();
		assertEquals(recovery.getString(R.string.toast_Invalid_Email), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recovery).getNextStartedActivity());
		Screens.type(recovery, R.id.txtrecoveryemail, "me@example.com");
		recovery.findViewById(R.id.ll_Save).performClick();
		settings = Screens.next(recovery, SettingActivity.class);
		assertEquals("me@example.com", SecurityCredentialsSharedPreferences.GetObject(settings).GetEmail());

		clickRow(settings, 0);
		confirm = Screens.next(settings, ConfirmPasswordPinActivity.class);
		Screens.type(confirm, R.id.txtconfirm_password_pin, "1234");
		confirm.findViewById(R.id.ll_Ok).performClick();
		Screens.next(confirm, SecurityCredentialsActivity.class);
	}

	@Test
	public void aPatternLoginIsConfirmedByDrawingIt() {
		Activity settings = settings("Pattern", "147");
		clickRow(settings, 0);
		Activity confirm = Screens.next(settings, ConfirmPatternActivity.class);
		LockPatternView grid = (LockPatternView) confirm.findViewById(R.id.pattern_view);
		draw(grid, 0, 1, 2);
		assertEquals("Pattern doesn't match", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
		draw(grid, 0, 3, 6);
		Screens.next(confirm, SecurityCredentialsActivity.class);
	}

	/** Drags a finger over the grid cells numbered 0-8 row by row. */
	static void draw(View grid, int... cells) {
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		float left = (grid.getWidth() - 3 * cell) / 2, top = (grid.getHeight() - 3 * cell) / 2;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = left + cell * (cells[i] % 3 + 0.5f), y = top + cell * (cells[i] / 3 + 0.5f);
			grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
