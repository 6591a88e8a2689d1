/*
 * Shows two checkboxes that choose where missed-call notifications go. The choice is loaded from
 * CallSettingSharedPreferences into the static CallSettingCommon.IsMissCallNotificationDefault,
 * and both are written back when the other option is checked. A true flag means the inside-app
 * option is selected and false means the default option. Each box's button drawable is swapped
 * together with its checked state, so the icon follows the saved flag. Common.IsAppDeactive links
 * onCreate, onKeyDown and onPause: it is set on entry and cleared by Back, and if it is still set
 * at the next pause, the process ends.
 */
package com.valmetec.settings.callsettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class CallSettingActivity extends Activity{

	/**
	 * Option boxes for the default and inside-app choices; the listeners keep them opposite
	 * whenever an option is picked.
	 */
	CheckBox  cb_Setting_Missed_calls_notifications_Default,cb_Setting_Missed_calls_notifications_Inside_app;
	TextView lbl_Missed_calls_notifications_heading,lbl_Setting_Missed_calls_notifications_Default_discription,lbl_Setting_Missed_calls_notifications_Default,lbl_Setting_Missed_calls_notifications_Inside_app,lbl_Setting_Missed_calls_notifications_Inside_app_discription,lbl_Call_Setting_top;
	
	/**
	 * Full-width, wrap-height parameters and zero-height parameters, built once in onCreate.
	 */
	LinearLayout.LayoutParams ll_Visible_Params, ll_INVisible_Params;
	CallSettingSharedPreferences callSettingSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_setting_activity);
		// Clears the security-credentials deactivate flag on entry. Common.IsAppDeactive is set
		// just below, so onPause ends the process unless a navigation path clears it first.
		SecurityCredentialsCommon.IsAppDeactive=false;
		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Common.IsAppDeactive=true;

		// Loads the font from the app assets once and applies the same instance to every label.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "ebrima.ttf");
		
		ll_Visible_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_INVisible_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0);
		
		lbl_Missed_calls_notifications_heading=(TextView) findViewById(R.id.lbl_Missed_calls_notifications_heading);
		lbl_Setting_Missed_calls_notifications_Default=(TextView) findViewById(R.id.lbl_Setting_Missed_calls_notifications_Default);
		lbl_Setting_Missed_calls_notifications_Default_discription=(TextView) findViewById(R.id.lbl_Setting_Missed_calls_notifications_Default_discription);
		lbl_Setting_Missed_calls_notifications_Inside_app=(TextView) findViewById(R.id.lbl_Setting_Missed_calls_notifications_Inside_app);
		lbl_Setting_Missed_calls_notifications_Inside_app_discription=(TextView) findViewById(R.id.lbl_Setting_Missed_calls_notifications_Inside_app_discription);
		lbl_Call_Setting_top=(TextView) findViewById(R.id.lbl_Call_Setting_top);
		
		lbl_Missed_calls_notifications_heading.setTypeface(font);
		lbl_Setting_Missed_calls_notifications_Default.setTypeface(font);
		lbl_Setting_Missed_calls_notifications_Default_discription.setTypeface(font);
		lbl_Setting_Missed_calls_notifications_Inside_app.setTypeface(font);
		lbl_Setting_Missed_calls_notifications_Inside_app_discription.setTypeface(font);
		lbl_Call_Setting_top.setTypeface(font);
		
		cb_Setting_Missed_calls_notifications_Default = (CheckBox) findViewById(R.id.cb_Setting_Missed_calls_notifications_Default);
		cb_Setting_Missed_calls_notifications_Inside_app = (CheckBox) findViewById(R.id.cb_Setting_Missed_calls_notifications_Inside_app);
		
		// GetObject binds the shared preference store to this context before any getter runs.
		callSettingSharedPreferences = CallSettingSharedPreferences.GetObject(this);
		// Refreshes the static flag from storage. Both listeners read this flag to decide whether
		// a check is a real change.
		CallSettingCommon.IsMissCallNotificationDefault=callSettingSharedPreferences.GetIsMissCallNotificationDefault();
		
		// A stored true selects inside-app: Default is unchecked with the plain icon, and
		// Inside_app is checked with the _click icon. A stored false does the reverse.
		if(CallSettingCommon.IsMissCallNotificationDefault)
		{
			cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon);
			cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon_click);
			cb_Setting_Missed_calls_notifications_Default.setChecked(false);
			cb_Setting_Missed_calls_notifications_Inside_app.setChecked(true);
		
		}else{
			cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon_click);
			cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon);
			cb_Setting_Missed_calls_notifications_Inside_app.setChecked(false);
			cb_Setting_Missed_calls_notifications_Default.setChecked(true);
		}
		
		
		// Listeners are attached only after the initial setChecked calls, so loading the saved
		// state neither fires them nor rewrites the preference.
		cb_Setting_Missed_calls_notifications_Default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Acts only when Default becomes checked while inside-app is the current choice.
				// An unchecking event, or checking the option already in force, changes nothing.
				// Example: stored true, the user taps Default, isChecked is true, so the
				// preference and the flag both become false.
				if(CallSettingCommon.IsMissCallNotificationDefault&&isChecked)
				{	
					cb_Setting_Missed_calls_notifications_Default.setChecked(true);
					// Unchecking the other box fires its listener with isChecked false, and that
					// listener's guard ignores it, so the two listeners do not loop.
					cb_Setting_Missed_calls_notifications_Inside_app.setChecked(false);
					// Saves to storage before the static flag changes; the preference is committed
					// synchronously.
					callSettingSharedPreferences.SetIsMissCallNotificationDefault(false);
					CallSettingCommon.IsMissCallNotificationDefault=false;
					cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon_click);
					cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon);
					Toast.makeText(CallSettingActivity.this, "Missed call's notification set to default", Toast.LENGTH_SHORT).show();
				}
				
			}	
		});
		
		
		// Mirror of the Default listener: it fires only when Inside_app is checked while the flag
		// is false, then stores true.
		cb_Setting_Missed_calls_notifications_Inside_app.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(!CallSettingCommon.IsMissCallNotificationDefault&&isChecked)
				{	
					cb_Setting_Missed_calls_notifications_Inside_app.setChecked(true);
					cb_Setting_Missed_calls_notifications_Default.setChecked(false);
					callSettingSharedPreferences.SetIsMissCallNotificationDefault(true);
					CallSettingCommon.IsMissCallNotificationDefault=true;
					cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon);
					cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon_click);
					Toast.makeText(CallSettingActivity.this, "Missed call's notification set to inside app", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back returns to SettingActivity. Common.IsAppDeactive is cleared first, so the onPause
		// caused by finish does not end the process.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Common.IsAppDeactive=false;
			SecurityCredentialsCommon.IsAppDeactive=false;
			Intent intent = new Intent(getApplicationContext(),SettingActivity.class);
			startActivity(intent);
			finish();
		}
		// Runs for Back too, after finish has already been called, and gives every other key the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Both Common flags are cleared on every pause, whatever causes it.
		Common.isAppOpen=false;
		Common.IsMainFeatureActivity=false;
		// If the flag is still set, no navigation path cleared it, so the activity finishes and
		// the whole process terminates with status 0.
		if(Common.IsAppDeactive)
		{
			finish();
			System.exit( 0 );
		}
	}
}
