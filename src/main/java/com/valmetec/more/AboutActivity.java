package com.valmetec.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Shows the app's name and version, both read from the package manager.
 */
public class AboutActivity extends Activity {

	TextView lbl_About_App_Name, lbl_About_Version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		SecurityCredentialsCommon.IsAppDeactive = true;
		// Any pause not preceded by Back ends the process in onPause.
		Common.IsAppDeactive = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		lbl_About_App_Name = (TextView) findViewById(R.id.lbl_About_App_Name);
		lbl_About_Version = (TextView) findViewById(R.id.lbl_About_Version);

		PackageManager packageManager = getPackageManager();
		lbl_About_App_Name.setText(getApplicationInfo().loadLabel(packageManager));
		try {
			lbl_About_Version.setText("Version " + packageManager.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared so that the return to MoreActivity does not end the process.
			SecurityCredentialsCommon.IsAppDeactive = false;
			Common.IsAppDeactive = false;

			Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
			startActivity(intent);
			finish();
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
