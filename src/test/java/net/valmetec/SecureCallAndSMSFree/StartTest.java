package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.valmetec.more.tutorial.TutorialActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.securitycredentials.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: first run through the tutorial and the choice of login, then a later start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunSetsAPasswordThatALaterStartAsksFor() {
		Activity login = Screens.launch();
		Activity tutorial = Screens.next(login, TutorialActivity.class);
		tutorial.findViewById(R.id.btn_tutorial_skip).performClick();
		Activity credentials = Screens.next(Screens.next(tutorial, LoginActivity.class), SecurityCredentialsActivity.class);
		ListView options = (ListView) credentials.findViewById(R.id.SecurityCredentialsListView);
		shadowOf(options).performItemClick(1);
		Activity setPassword = Screens.next(credentials, SetPasswordActivity.class);
		Screens.type(setPassword, R.id.txtsetpassword, "secret1");
		setPassword.findViewById(R.id.ll_ContinueOrDone).performClick();
		Screens.type(setPassword, R.id.txtsetpassword, "secret2");
		setPassword.findViewById(R.id.ll_ContinueOrDone).performClick();
		assertEquals(setPassword.getString(R.string.lbl_Password_doesnt_match), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setPassword).getNextStartedActivity());
		Screens.type(setPassword, R.id.txtsetpassword, "secret1");
		setPassword.findViewById(R.id.ll_ContinueOrDone).performClick();
		Screens.next(setPassword, MainFeatureActivity.class);
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(setPassword);
		assertEquals("Password", preferences.GetLoginType());
		assertEquals("secret1", preferences.GetSecurityCredential());

		login = Screens.launch();
		Screens.type(login, R.id.txtPassword, "secret2");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.lbl_Invalid_password), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		Screens.next(login, MainFeatureActivity.class);
	}
}
