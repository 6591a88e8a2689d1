package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ListView;

import com.valmetec.more.HackAttemptActivity;
import com.valmetec.more.HackAttemptEnt;
import com.valmetec.more.HackAttemptMethods;
import com.valmetec.more.MoreActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeLoginActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** A wrong login on a later start photographed by the front camera, and More's list of hack attempts. */
@RunWith(RobolectricTestRunner.class)
public class HackAttemptTest {

	/** A phone with a front camera, and a password login set up at an earlier start. */
	@Before
	public void frontCameraAndPassword() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		StartSecurityTest.preferences().SetShowFirstTimeTutorial(false);
		StartSecurityTest.preferences().SetIsFirstLogin(false);
		StartSecurityTest.preferences().SetLoginType("Password");
		StartSecurityTest.preferences().SetSecurityCredential("secret1");
	}

	@Test
	public void theLoginScreensReleaseTheCameraWhenTheyGo() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Camera camera = LoginActivity.mCamera;
		login.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
		ActivityController<StealthModeLoginActivity> stealth = Robolectric.buildActivity(StealthModeLoginActivity.class).setup();
		camera = StealthModeLoginActivity.mCamera;
		stealth.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void aWrongPasswordTakesTheFrontCamerasPhotoThatMoreListsAsAHackAttempt() throws Exception {
		// An earlier start in the same process that logs in to the main screen.
		Activity login = Screens.launch();
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		Screens.next(login, MainFeatureActivity.class);

		login = Screens.launch();
		Screens.type(login, R.id.txtPassword, "guess12");
		login.findViewById(R.id.btnLogin).performClick();
		for (int i = 0; i < 100 && HackAttemptMethods.GetHackAttempts(login).isEmpty(); i++)
			Thread.sleep(50);
		Screens.type(login, R.id.txtPassword, "secret1");
		login.findViewById(R.id.btnLogin).performClick();
		Activity main = Screens.next(login, MainFeatureActivity.class);
		main.findViewById(R.id.lyMore).performClick();
		Activity more = Screens.next(main, MoreActivity.class);
		more.findViewById(R.id.ll_hack_attempt).performClick();
		Activity hackAttempts = Screens.next(more, HackAttemptActivity.class);
		ListView list = (ListView) hackAttempts.findViewById(R.id.lv_hack_attempts);
		assertEquals(1, list.getCount());
		HackAttemptEnt attempt = (HackAttemptEnt) list.getItemAtPosition(0);
		assertTrue(new File(attempt.getPhotoPath()).exists());
		assertEquals("guess12", attempt.getWrongPassword());
	}
}
