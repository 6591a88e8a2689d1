package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetec.more.HackAttemptActivity;
import com.valmetec.more.HackAttemptEnt;
import com.valmetec.more.HackAttemptMethods;
import com.valmetec.more.MoreActivity;
import com.valmetec.more.tutorial.TutorialActivity;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.ConfirmPatternActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.securitycredentials.SetPatternActivity;
import com.valmetec.settings.stealthmode.StealthModeLoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import recoveryserver.RecoveryServer;

/** First run with a pattern, later logins, the forgot link, the dial code and the free limits. */
@RunWith(RobolectricTestRunner.class)
public class StartSecurityTest {

	static SecurityCredentialsSharedPreferences preferences() {
		return SecurityCredentialsSharedPreferences.GetObject(RuntimeEnvironment.getApplication());
	}

	/** A user past the tutorial and the sign-up, who logs in with the given type. */
	static void signedUp(String loginType) {
		preferences().SetShowFirstTimeTutorial(false);
		preferences().SetIsFirstLogin(false);
		preferences().SetLoginType(loginType);
	}

	@Test
	public void firstRunSetsAPatternThatALaterStartAsksFor() {
		Activity login = Screens.launch();
		Activity tutorial = Screens.next(login, TutorialActivity.class);
		tutorial.findViewById(R.id.btn_tutorial_skip).performClick();
		Activity credentials = Screens.next(Screens.next(tutorial, LoginActivity.class), SecurityCredentialsActivity.class);
		shadowOf((ListView) credentials.findViewById(R.id.SecurityCredentialsListView)).performItemClick(3);
		Activity setPattern = Screens.next(credentials, SetPatternActivity.class);
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 0, 4, 8);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 0, 4, 5);
		assertEquals(setPattern.getString(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain),
				SetPatternActivity.txtdrawpattern.getText().toString());
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 0, 4, 8);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		Activity main = Screens.next(setPattern, MainFeatureActivity.class);
		assertEquals("Pattern", preferences().GetLoginType());
		Dialog emailPopup = MainScreenTest.shown(R.id.txtemailid);
		((EditText) emailPopup.findViewById(R.id.txtemailid)).setText("ann.example.org");
		emailPopup.findViewById(R.id.ll_Save).performClick();
		assertEquals(main.getString(R.string.toast_Invalid_Email), ShadowToast.getTextOfLatestToast());
		((EditText) emailPopup.findViewById(R.id.txtemailid)).setText("ann@example.org");
		emailPopup.findViewById(R.id.ll_Save).performClick();
		assertEquals("ann@example.org", preferences().GetEmail());
		assertEquals(MainFeatureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("159", preferences().GetSecurityCredential());

		login = Screens.launch();
		SettingsTest.draw(login.findViewById(R.id.pattern_view), 0, 4, 5);
		assertEquals("Invalid pattern", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		SettingsTest.draw(login.findViewById(R.id.pattern_view), 0, 4, 8);
		Screens.next(login, MainFeatureActivity.class);
	}

	@Test
	public void aSecondPatternSetInTheSameVisitIsStoredAndAskedForLater() {
		preferences().SetShowFirstTimeTutorial(false);
		preferences().SetShowFirstTimeEmailPopup(false);
		Activity credentials = Screens.next(Screens.launch(), SecurityCredentialsActivity.class);
		shadowOf((ListView) credentials.findViewById(R.id.SecurityCredentialsListView)).performItemClick(3);
		Activity setPattern = Screens.next(credentials, SetPatternActivity.class);
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 0, 1, 2, 5);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 0, 1, 2, 5);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		MainFeatureActivity main = (MainFeatureActivity) Screens.next(setPattern, MainFeatureActivity.class);
		main.ApplicationSettings(null);
		Activity settings = Screens.next(main, SettingActivity.class);
		SettingsTest.clickRow(settings, 0);
		Activity confirm = Screens.next(settings, ConfirmPatternActivity.class);
		SettingsTest.draw(confirm.findViewById(R.id.pattern_view), 0, 1, 2, 5);
		credentials = Screens.next(confirm, SecurityCredentialsActivity.class);
		shadowOf((ListView) credentials.findViewById(R.id.SecurityCredentialsListView)).performItemClick(3);
		setPattern = Screens.next(credentials, SetPatternActivity.class);
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 6, 4, 2);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		SettingsTest.draw(setPattern.findViewById(R.id.pattern_view), 6, 4, 2);
		setPattern.findViewById(R.id.lblContinueOrDone).performClick();
		Screens.next(setPattern, SecurityCredentialsActivity.class);
		assertEquals("753", preferences().GetSecurityCredential());
		Activity login = Screens.launch();
		SettingsTest.draw(login.findViewById(R.id.pattern_view), 6, 4, 2);
		Screens.next(login, MainFeatureActivity.class);
	}

	@Test
	public void aPinLoginFromTheMissedCallNotificationLandsOnTheMissedCalls() {
		signedUp("Pin");
		preferences().SetSecurityCredential("2468");
		Context context = RuntimeEnvironment.getApplication();
		Activity login = Screens.open(new Intent(context, LoginActivity.class).putExtra("is_Call_Notification_Key", true));
		Screens.type(login, R.id.txtPassword, "1357");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.lbl_Invalid_pin), ShadowToast.getTextOfLatestToast());
		Screens.type(login, R.id.txtPassword, "2468");
		login.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(CallLogActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, Common.CallLogActionTabIndex);
	}

	/** Taps the forgot link with the recovery server stand-in at the address property; the one mail it wrote. */
	static String mailed(Activity login, String urlProperty, String sentToast) throws Exception {
		Path outbox = Files.createTempDirectory("outbox");
		RecoveryServer server = new RecoveryServer("127.0.0.1", 0, outbox);
		server.start();
		System.setProperty(urlProperty, "http://127.0.0.1:" + server.port() + "/");
		login.findViewById(R.id.txtforgotpassword).performClick();
		for (int i = 0; i < 100 && !sentToast.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
		File[] mails = outbox.toFile().listFiles();
		assertEquals(1, mails.length);
		return new String(Files.readAllBytes(mails[0].toPath()));
	}

	@Test
	public void forgotPasswordMailsTheStoredPasswordToTheRecoveryEmail() throws Exception {
		signedUp("Password");
		preferences().SetSecurityCredential("secret1");
		Activity login = Screens.launch();
		login.findViewById(R.id.txtforgotpassword).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("As you have not set your email"));

		preferences().SetEmail("ann@example.org");
		ConnectivityManager connectivity = login.getSystemService(ConnectivityManager.class);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		login.findViewById(R.id.txtforgotpassword).performClick();
		assertEquals("Error in connection", ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		String mail = mailed(login, "recovery.server.url", "Password has been Sent");
		assertTrue(mail.startsWith("To: ann@example.org") && mail.contains("secret1"));
	}

	@Test
	public void theStealthLoginsForgotLinkMailsTheStoredPin() throws Exception {
		signedUp("Pin");
		preferences().SetSecurityCredential("8642");
		preferences().SetEmail("ann@example.org");
		Context context = RuntimeEnvironment.getApplication();
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*9999"), null);
		shadowOf(Looper.getMainLooper()).idle();
		Activity login = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(mailed(login, "stealth.recovery.server.url", "Pin has been Sent").endsWith("is: 8642\n"));
	}

	@Test
	public void aPasswordSetOnTheLoginScreenIsStoredAndAskedForAtTheNextStart() {
		signedUp("Password");
		Activity login = Screens.launch();
		for (int i = 0; i < 2; i++) {
			Screens.type(login, R.id.txtPassword, "secret1");
			login.findViewById(R.id.btnLogin).performClick();
		}
		Screens.next(login, MainFeatureActivity.class);
		login = Screens.launch();
		Screens.type(login, R.id.txtPassword, "secret2");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.lbl_Invalid_password), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDialCodeOpensTheStealthLoginWhichSignsUpAndStoresThePassword() {
		Context context = RuntimeEnvironment.getApplication();
		signedUp("Password");
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*9999"), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StealthModeLoginActivity.class.getName(), opened.getComponent().getClassName());

		Activity login = Screens.open(opened);
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		Screens.next(login, MainFeatureActivity.class);
		assertEquals("secret1", preferences().GetSecurityCredential());
	}
}
