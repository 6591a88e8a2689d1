package com.valmetec.more.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.valmetec.more.MoreActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.LoginActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Tutorial pages shown on the first run (from LoginActivity) and again from MoreActivity. On the
 * first run the stored ShowFirstTimeTutorial flag is still true; finishing the tutorial clears it
 * and returns to LoginActivity, which then continues to the first login. Otherwise it returns to
 * MoreActivity.
 */
public class TutorialActivity extends Activity {

	ViewFlipper vf_tutorial_pages;
	Button btn_tutorial_skip, btn_tutorial_next, btn_tutorial_done;
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
	boolean isFirstTimeTutorial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);

		SecurityCredentialsCommon.IsAppDeactive = true;
		// Any pause not preceded by leaving the tutorial ends the process in onPause.
		Common.IsAppDeactive = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		isFirstTimeTutorial = securityCredentialsSharedPreferences.GetShowFirstTimeTutorial();

		vf_tutorial_pages = (ViewFlipper) findViewById(R.id.vf_tutorial_pages);
		btn_tutorial_skip = (Button) findViewById(R.id.btn_tutorial_skip);
		btn_tutorial_next = (Button) findViewById(R.id.btn_tutorial_next);
		btn_tutorial_done = (Button) findViewById(R.id.btn_tutorial_done);

		btn_tutorial_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CloseTutorial();
			}
		});

		btn_tutorial_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vf_tutorial_pages.showNext();
				// The last page offers Done instead of Skip and Next.
				if (vf_tutorial_pages.getDisplayedChild() == vf_tutorial_pages.getChildCount() - 1) {
					btn_tutorial_skip.setVisibility(View.GONE);
					btn_tutorial_next.setVisibility(View.GONE);
					btn_tutorial_done.setVisibility(View.VISIBLE);
				}
			}
		});

		btn_tutorial_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CloseTutorial();
			}
		});
	}

	private void CloseTutorial() {
		SecurityCredentialsCommon.IsAppDeactive = false;
		Common.IsAppDeactive = false;

		Intent intent;
		if (isFirstTimeTutorial) {
			securityCredentialsSharedPreferences.SetShowFirstTimeTutorial(false);
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, MoreActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFirstTimeTutorial) {
				// As on the login screen, Back on the first run leaves the app; the tutorial is
				// shown again on the next start.
				Common.IsAppDeactive = true;
				finish();
			} else {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;

		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
	}
}
