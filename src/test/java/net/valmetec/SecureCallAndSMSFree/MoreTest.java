package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valmetec.more.AboutActivity;
import com.valmetec.more.HackAttemptActivity;
import com.valmetec.more.MoreActivity;
import com.valmetec.more.tutorial.TutorialActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import counterservice.CounterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The More screen's entries and the promotion click counter. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	static MainFeatureActivity main() {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences
				.GetObject(RuntimeEnvironment.getApplication());
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		return (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
	}

	static Activity more() {
		MainFeatureActivity main = main();
		main.findViewById(R.id.lyMore).performClick();
		return Screens.next(main, MoreActivity.class);
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachEntryOpensItsScreenOrPage() {
		Activity more = more();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Vendor",
				click(more, R.id.ll_more_products).getDataString());
		assertEquals("http://www.vendor.example/", click(more, R.id.ll_desktop_more_products).getDataString());
		assertEquals("market://details?id=net.valmetec.SecureCallAndSMSFree", click(more, R.id.ll_rate_and_review).getDataString());
		assertEquals("http://www.vendor.example/secure-call-and-sms/license", click(more, R.id.ll_license_agrement).getDataString());
		Intent share = click(more, R.id.ll_tell_friend_icon);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		more.findViewById(R.id.ll_Get_Pro).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel));
		ShadowDialog.getLatestDialog().dismiss();

		more.findViewById(R.id.ll_hack_attempt).performClick();
		Screens.next(more, HackAttemptActivity.class);
		more.findViewById(R.id.ll_tutorial).performClick();
		Screens.next(more, TutorialActivity.class);
		more.findViewById(R.id.ll_about).performClick();
		Activity about = Screens.next(more, AboutActivity.class);
		assertEquals(about.getApplicationInfo().loadLabel(about.getPackageManager()).toString(),
				((TextView) about.findViewById(R.id.lbl_About_App_Name)).getText().toString());
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		more = Screens.next(about, MoreActivity.class);
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.next(more, MainFeatureActivity.class);
	}

	@Test
	public void promotionClicksAreCountedByAppAndAdWhenOnline() throws Exception {
		CounterService counter = new CounterService("127.0.0.1", 0);
		counter.start();
		System.setProperty("counter.service.url", "http://127.0.0.1:" + counter.port() + "/php/web/CounterService.php");
		try {
			MainFeatureActivity main = main();
			click(main, R.id.btnAdd);
			Activity more = more();
			click(more, R.id.ll_more_products);
			click(more, R.id.ll_more_products);
			for (int i = 0; i < 200 && counter.clicks("SecureCallAndSMSFree", "ALL") < 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertEquals(2, counter.clicks("SecureCallAndSMSFree", "ALL"));
			assertEquals(1, counter.clicks("SecureCallAndSMSFree", "AppLockandGalleryVault"));

			ConnectivityManager connectivity = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
			assertEquals("https://play.google.com/store/apps/developer?id=Example+Vendor",
					click(more, R.id.ll_more_products).getDataString());
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, counter.clicks("SecureCallAndSMSFree", "ALL"));
		} finally {
			System.clearProperty("counter.service.url");
			counter.stop();
		}
	}
}
