/*
 * Shows the four login choices (none, password, PIN, pattern) and routes a tap to the matching
 * setup screen. The list is built from the stored login type by SecurityCredentialsActivityMethods
 * and drawn by SecurityCredentialsListAdapter. Choosing none is saved here directly, while the
 * other choices hand off to SetPasswordActivity or SetPatternActivity with a LoginOption extra.
 * The shared flag Common.IsAppDeactive is set true on creation and cleared before each navigation
 * this screen starts itself, so onPause can tell a planned hand-off from the user leaving some
 * other way, and in that second case ends the process.
 */
package com.valmetec.settings.securitycredentials;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.CommonAppTheme;
import com.valmetec.settings.SettingActivity;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class SecurityCredentialsActivity extends Activity {

	private SecurityCredentialsListAdapter adapter;
	private ArrayList<SecurityCredentialsEnt> securityCredentialsEntList;
	private ListView securityCredentialsListView;
	LinearLayout ll_SecurityCredentials_TopBaar;
	TextView lblloginoptionitem,SecurityCredentialsToBaar_Title;
    SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_credentials_activity);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		securityCredentialsListView = (ListView) findViewById(R.id.SecurityCredentialsListView);
		securityCredentialsListView.setScrollContainer(false);
		// Marks the screen as not yet handed off; every navigation below sets this false first,
		// otherwise onPause would treat the move to the next screen as leaving and exit the
		// process.
		Common.IsAppDeactive = true;
		ll_SecurityCredentials_TopBaar=(LinearLayout)findViewById(R.id.ll_SecurityCredentials_TopBaar);
		ll_SecurityCredentials_TopBaar.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		
		SecurityCredentialsToBaar_Title=(TextView) findViewById(R.id.SecurityCredentialsToBaar_Title);
		SecurityCredentialsToBaar_Title.setTextColor(Color.parseColor(CommonAppTheme.WhiteColor));
		Typeface titleFont = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		SecurityCredentialsToBaar_Title.setTypeface(titleFont);

		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(SecurityCredentialsActivity.this);
		
		securityCredentialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentpass, intentpin, intentpattern;

				// Positions follow the fixed order built by GetSecurityCredentialsDetail: 0 none,
				// 1 password, 2 PIN, 3 pattern; any other position does nothing.
				switch (position) {
				case 0:
					securityCredentialsSharedPreferences.SetLoginType(SecurityCredentialsCommon.LoginOptions.None.toString());
					Toast.makeText(SecurityCredentialsActivity.this,R.string.lblsetting_SecurityCredentials_Set_WarningYourdataisnotsecured, Toast.LENGTH_SHORT).show();
					// Rebuilds the list so the check mark moves to None at once; outside first
					// login the activity stays open and IsAppDeactive stays true.
					BindSecurityCredentials();
					// During first login, choosing None completes setup: the flag is cleared both
					// in memory and in preferences so it stays cleared on later starts, and the
					// user goes on to MainFeatureActivity.
					if(SecurityCredentialsCommon.IsFirstLogin)
					{
					SecurityCredentialsCommon.IsFirstLogin=false;
					Common.IsnewloginforAd=true;
					Common.IsAppDeactive = false;
					securityCredentialsSharedPreferences.SetIsFirstLogin(false);
					intentpass = new Intent(SecurityCredentialsActivity.this, MainFeatureActivity.class);
					startActivity(intentpass);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
					}
					break;
				case 1:
					Common.IsAppDeactive = false;
					// Password and PIN share SetPasswordActivity and differ only by the
					// LoginOption extra; the stored login type is not changed here.
					intentpass = new Intent(SecurityCredentialsActivity.this, SetPasswordActivity.class);
					intentpass.putExtra("LoginOption", "Password");
					startActivity(intentpass);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
					break;
				case 2:
					Common.IsAppDeactive = false;
					intentpin = new Intent(SecurityCredentialsActivity.this, SetPasswordActivity.class);
					intentpin.putExtra("LoginOption", "Pin");
					startActivity(intentpin);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
					break;
				case 3:
					Common.IsAppDeactive = false;
					intentpattern = new Intent(SecurityCredentialsActivity.this, SetPatternActivity.class);
					intentpattern.putExtra("LoginOption", "Pattern");
					startActivity(intentpattern);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
					break;
				default:
					break;
				}
			}
		});

		BindSecurityCredentials();

	}

	

	/**
	 * Reloads the entries from preferences and installs a new adapter, so the checked row always
	 * matches the stored type; called at creation and after None is saved.
	 */
	private void BindSecurityCredentials() {
		SecurityCredentialsActivityMethods securityCredentialsActivityMethods = new SecurityCredentialsActivityMethods();
		securityCredentialsEntList = securityCredentialsActivityMethods
				.GetSecurityCredentialsDetail(SecurityCredentialsActivity.this);

		adapter = new SecurityCredentialsListAdapter(
				SecurityCredentialsActivity.this,
				android.R.layout.simple_list_item_1, securityCredentialsEntList);
		securityCredentialsListView.setAdapter(adapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Only outside first login does back lead to SettingActivity; during first login no
			// screen is started, IsAppDeactive stays set, and the key goes to the default
			// handling.
			if(SecurityCredentialsCommon.IsFirstLogin==false)
			{
				
				Common.IsAppDeactive = false;
				Intent intDocument = new Intent(SecurityCredentialsActivity.this,
						SettingActivity.class);
				startActivity(intDocument);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
				
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen=false;
		Common.IsMainFeatureActivity=false;
		// Still true unless one of this screen's own navigations cleared it, for example when the
		// Home key sends the app to the background; then the activity finishes and the process
		// ends, so the next launch starts a new process.
		if(Common.IsAppDeactive)
		{
			finish();
			System.exit(0); // to active security Credentials.
		}
	}
}
