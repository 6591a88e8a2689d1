package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valmetec.more.MoreActivity;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its counts, its dialogs and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static Dialog shown(int id) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog.findViewById(id) != null)
				return dialog;
		return null;
	}

	SecurityCredentialsSharedPreferences preferences;

	/** A user who has signed up with login None and answered the e-mail prompt. */
	@Before
	public void signedUp() {
		preferences = SecurityCredentialsSharedPreferences.GetObject(RuntimeEnvironment.getApplication());
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		preferences.SetShowFirstTimeEmailPopup(false);
	}

	@Test
	public void theStoredLoginCountBringsTheRateDialogOnTheFourthStartAndLaterPutsItOff() {
		for (int start = 1; start <= 5; start++) {
			Common.loginCount = 0; // a new process
			Screens.next(Screens.launch(), MainFeatureActivity.class);
			Dialog rate = shown(R.id.ll_later);
			assertEquals(start == 4, rate != null);
			if (rate != null)
				rate.findViewById(R.id.ll_later).performClick();
		}
	}

	@Test
	public void mainScreenShowsCountsAndDialogsAndOpensEachFeature() {
		int ann = MessagesTest.contact("Ann", "5550001", 0);
		MessagesTest.message(ann, "one", "Incoming", "10:00:00", 0);
		MessagesTest.message(ann, "two", "Incoming", "10:01:00", 0);
		CallLogBroadCast.numberOfMissedCalls = 3;
		Common.MaximumMessagesLimit = 2;
		preferences.SetRateCount(4);

		MainFeatureActivity main = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
		assertEquals("2", ((TextView) main.findViewById(R.id.lblMessageNotificationCount)).getText().toString());
		assertEquals("3", ((TextView) main.findViewById(R.id.lblCallNotificationCount)).getText().toString());
		shown(R.id.btnDialogCancel).findViewById(R.id.btnDialogCancel).performClick();
		shown(R.id.ll_later).findViewById(R.id.ll_later).performClick();
		Dialog limit = shown(R.id.lbl_Limit_exceed_message);
		assertEquals(main.getString(R.string.lbl_Message_limit_exceed),
				((TextView) limit.findViewById(R.id.lbl_Limit_exceed_message)).getText().toString());
		limit.findViewById(R.id.ll_GetPro).performClick();
		shown(R.id.layout_root).findViewById(R.id.layout_root).performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains(Common.ProPackageName));

		Common.MaximumMessagesLimit = 1000;
		Class<?>[] screens = { ContactsActivity.class, CallLogActivity.class, CallRecorderListActivity.class,
				MessagesActivity.class, SettingActivity.class, MoreActivity.class };
		for (Class<?> screen : screens) {
			ShadowDialog.reset();
			main = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
			assertEquals(null, shown(R.id.btnDialogCancel));
			if (screen == ContactsActivity.class)
				main.SecureContacts(null);
			else if (screen == CallLogActivity.class)
				main.CallLog(null);
			else if (screen == CallRecorderListActivity.class)
				main.CallRecordedActivity(null);
			else if (screen == MessagesActivity.class)
				main.MessageActivity(null);
			else if (screen == SettingActivity.class)
				main.ApplicationSettings(null);
			else
				main.findViewById(R.id.lyMore).performClick();
			assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
