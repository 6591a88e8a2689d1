/*
 * Lets the user choose where message notifications are delivered and turn the secure SMS
 * notification feature on or off. The delivery choice works like the call screen: two opposite
 * checkboxes, saved through MessageSettingSharedPreferences, where a stored true for
 * MessageSettingCommon.IsMessagelNotificationDefault means inside-app and false means default. The
 * secure SMS section is made visible on KitKat and later when this app is not the default SMS app.
 * Enabling hands off to SecureSMSNotificationActivity, while disabling goes through a confirmation
 * dialog and then a notice dialog. Common.IsAppDeactive is set on entry and cleared on Back or on
 * hand-off, and onPause ends the process if it is still set.
 */
package com.valmetec.settings.messagesettings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.SecureSMSNotificationActivity;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class MessageSettingActivity extends Activity{

   Switch Switch_Setting_Ringtone_Vibration;
   /**
    * On this screen the Missed_calls-named boxes hold the message notification choice, and
    * cb_notification_settings is the secure SMS toggle.
    */
   CheckBox cb_Setting_Ringtone_Custom,cb_Setting_Ringtone_Use_default_ringtone,cb_Setting_Missed_calls_notifications_Default,cb_Setting_Missed_calls_notifications_Inside_app, cb_notification_settings;
   TextView lbl_Messages_notifications_heading,lbl_Setting_Messages_notifications_Default_discription,lbl_Setting_Messages_notifications_Default,lbl_Setting_Messages_notifications_Inside_app,lbl_Setting_Messages_notifications_Inside_app_discription,lbl_Message_Settings_top;
   TextView lbl_Secure_SMS_notification_settings_heading,lbl_Secure_SMS_notification_settings_topbar, lbl_Secure_SMS_notification_settings_body;
   LinearLayout lySecureSMSNotification;
   SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
   /**
    * Read once in onCreate to set the toggle's initial state. The toggle's listener reads the
    * preference again instead of using this field.
    */
   boolean isSecureSMSNotificationEnabled = false;
   
   
   LinearLayout.LayoutParams ll_Visible_Params,ll_INVisible_Params;
   
   final int Default_SMS_req = 1;
   /**
    * The Telephony.Sms call below is reached only when SDK_INT is at least KITKAT, matching this
    * annotation.
    */
   @TargetApi(Build.VERSION_CODES.KITKAT)
@Override
   protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);
	setContentView(R.layout.message_setting_activity);
	// Clears the security-credentials deactivate flag. Common.IsAppDeactive is then set, so
	// onPause ends the process unless a navigation path clears it.
	SecurityCredentialsCommon.IsAppDeactive=false;
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	Typeface font = Typeface.createFromAsset(this.getAssets(), "ebrima.ttf");
	Common.IsAppDeactive=true;
       
	ll_Visible_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	ll_INVisible_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0);
	    
	lbl_Message_Settings_top=(TextView) findViewById(R.id.lbl_Message_Settings_top);
	lbl_Messages_notifications_heading=(TextView) findViewById(R.id.lbl_Messages_notifications_heading);
	lbl_Setting_Messages_notifications_Default=(TextView) findViewById(R.id.lbl_Setting_Messages_notifications_Default);
	lbl_Setting_Messages_notifications_Default_discription=(TextView) findViewById(R.id.lbl_Setting_Messages_notifications_Default_discription);
	lbl_Setting_Messages_notifications_Inside_app=(TextView) findViewById(R.id.lbl_Setting_Messages_notifications_Inside_app);
	lbl_Setting_Messages_notifications_Inside_app_discription=(TextView) findViewById(R.id.lbl_Setting_Messages_notifications_Inside_app_discription);
	
	lbl_Secure_SMS_notification_settings_heading=(TextView) findViewById(R.id.lbl_Secure_SMS_notification_settings_heading);
	lbl_Secure_SMS_notification_settings_topbar=(TextView) findViewById(R.id.lbl_Secure_SMS_notification_settings_topbar);
	lbl_Secure_SMS_notification_settings_body=(TextView) findViewById(R.id.lbl_Secure_SMS_notification_settings_body);
	
	// The secure SMS setting lives in the security-credentials store, not in the message settings
	// store.
	securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
	isSecureSMSNotificationEnabled = securityCredentialsSharedPreferences.GetIsSecureSMSNotificationEnabled();
	
	lbl_Message_Settings_top.setTypeface(font);
	lbl_Setting_Messages_notifications_Default.setTypeface(font);
	lbl_Setting_Messages_notifications_Default_discription.setTypeface(font);
	lbl_Setting_Messages_notifications_Inside_app.setTypeface(font);
	lbl_Setting_Messages_notifications_Inside_app_discription.setTypeface(font);
	lbl_Messages_notifications_heading.setTypeface(font);
	
	lbl_Secure_SMS_notification_settings_heading.setTypeface(font);
	lbl_Secure_SMS_notification_settings_topbar.setTypeface(font);
	lbl_Secure_SMS_notification_settings_body.setTypeface(font);
	
	
	cb_Setting_Missed_calls_notifications_Default = (CheckBox) findViewById(R.id.cb_Setting_Missed_calls_notifications_Default);
	cb_Setting_Missed_calls_notifications_Inside_app = (CheckBox) findViewById(R.id.cb_Setting_Missed_calls_notifications_Inside_app);
	
	cb_notification_settings = (CheckBox) findViewById(R.id.cb_notification_settings);
	
	lySecureSMSNotification = (LinearLayout) findViewById(R.id.lySecureSMSNotification);
	
	// A final local, so the two listeners can capture it; GetObject binds the store to this
	// activity.
	final MessageSettingSharedPreferences messageSettingSharedPreferences = MessageSettingSharedPreferences.GetObject(this);
	MessageSettingCommon.IsMessagelNotificationDefault =messageSettingSharedPreferences.GetIsMessageNotificationDefault();
	

	   
	// False checks Default and true checks Inside_app, each with the _click icon on the checked
	// box. This runs before the listeners exist, so nothing is saved here.
	if(!MessageSettingCommon.IsMessagelNotificationDefault)
	{
		cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon_click);
		cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon);
		cb_Setting_Missed_calls_notifications_Default.setChecked(true);
		cb_Setting_Missed_calls_notifications_Inside_app.setChecked(false);
	
	}else{
		cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon);
		cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon_click);
		cb_Setting_Missed_calls_notifications_Inside_app.setChecked(true);
		cb_Setting_Missed_calls_notifications_Default.setChecked(false);
	}
	   
		
	// A null default package makes equals return false, so the section is shown in that case too.
	// When this app is the default, or below KitKat, this code leaves the section's visibility and
	// the toggle untouched.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
	{
		// the default SMS package can be null when no SMS app is set
		if (!getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this))) 
		{
			lySecureSMSNotification.setVisibility(View.VISIBLE);
			// Box and icon follow the stored secure SMS flag. The toggle listener is attached
			// later, so this opens no dialog.
			if(isSecureSMSNotificationEnabled)
			{
				cb_notification_settings.setChecked(true);
				cb_notification_settings.setButtonDrawable(R.drawable.select_security_icon_click);
			}
			else
			{
				cb_notification_settings.setChecked(false);
				cb_notification_settings.setButtonDrawable(R.drawable.select_security_icon);
			}
		}	
	}
	
	
	
	
	   

	cb_Setting_Missed_calls_notifications_Default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Example: stored true, the user checks Default, so the preference and the flag become
			// false. Unchecking events and re-checking the current option pass through unchanged.
			if(MessageSettingCommon.IsMessagelNotificationDefault&&isChecked)
			{	
				cb_Setting_Missed_calls_notifications_Default.setChecked(true);
				cb_Setting_Missed_calls_notifications_Inside_app.setChecked(false);
				messageSettingSharedPreferences.SetIsMessageNotificationDefault(false);
				cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon_click);
				cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon);
				MessageSettingCommon.IsMessagelNotificationDefault=false;
				Toast.makeText(MessageSettingActivity.this, "Message notification set to default", Toast.LENGTH_SHORT).show();
			}
			
		}
	});
		

	   
	cb_Setting_Missed_calls_notifications_Inside_app.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Mirror case: checking Inside_app while the flag is false stores true.
			if(!MessageSettingCommon.IsMessagelNotificationDefault&&isChecked)
			{	
				cb_Setting_Missed_calls_notifications_Inside_app.setChecked(true);
				// The other box's listener receives isChecked false and does nothing, so the boxes
				// do not bounce back and forth.
				cb_Setting_Missed_calls_notifications_Default.setChecked(false);
				messageSettingSharedPreferences.SetIsMessageNotificationDefault(true);
				MessageSettingCommon.IsMessagelNotificationDefault=true;
				cb_Setting_Missed_calls_notifications_Default.setButtonDrawable(R.drawable.select_security_icon);
				cb_Setting_Missed_calls_notifications_Inside_app.setButtonDrawable(R.drawable.select_security_icon_click);
				Toast.makeText(MessageSettingActivity.this, "Message notification set to inside app", Toast.LENGTH_SHORT).show();
			}
			
		}
	});
	
	cb_notification_settings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Enabling is handed to SecureSMSNotificationActivity, and this screen does not save
			// the setting itself. Unchecking opens the disable confirmation.
			if(!securityCredentialsSharedPreferences.GetIsSecureSMSNotificationEnabled()&&isChecked)
			{	
				// Cleared before leaving, so the onPause caused by finish does not end the
				// process.
				Common.IsAppDeactive=false;
				Intent intent = new Intent(MessageSettingActivity.this,SecureSMSNotificationActivity.class);
				// The false is_Messages_Activity extra is the only data passed to the started
				// activity.
				intent.putExtra("is_Messages_Activity", false);
				startActivity(intent);
				// Must follow startActivity to apply the fade to this transition.
				MessageSettingActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				finish();
			}else if(!isChecked)
			{
				// A check while the preference is already true falls through both branches. That
				// is what happens when Cancel in the confirmation re-checks the box, so the enable
				// flow is not reopened.
				DisablesecureSMSNotificationConfirmationDialog();
			}
			
		}
	});
   }
   
   
	
	/**
	 * Non-cancellable confirmation dialog: only the Disable or Cancel buttons close it. Cancel
	 * leaves the preference as it is and checks the box again.
	 */
	public void DisablesecureSMSNotificationConfirmationDialog()
	{
		// The toggle stays unchecked while this dialog is open, until Disable or Cancel decides
		// the outcome.
		final Dialog dialog=new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.disablesecuresmsnotificationconfirmation_dialog);
		final LinearLayout ll_disable = (LinearLayout) dialog.findViewById(R.id.ll_disable);
        final LinearLayout ll_Cancel = (LinearLayout) dialog.findViewById(R.id.ll_Cancel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        

		ll_disable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is cleared first. setChecked(false) on a box that is already
				// unchecked fires no listener, so the confirmation is not reopened.
				securityCredentialsSharedPreferences.SetIsSecureSMSNotificationEnabled(false);
				cb_notification_settings.setChecked(false);
				cb_notification_settings.setButtonDrawable(R.drawable.select_security_icon);
				DisablesecureSMSNotificationDialog();
				dialog.dismiss();
			}
		});

		
		ll_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-checking fires the toggle listener with isChecked true, but the preference is
				// still true, so neither branch runs. The icon is left as it was, since unchecking
				// did not change it.
				cb_notification_settings.setChecked(true);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * One-button notice shown after disabling. It cannot be cancelled, and only OK closes it.
	 */
	public void DisablesecureSMSNotificationDialog()
	{
		final Dialog dialog=new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.disablesecuresmsnotification_dialog);
        final LinearLayout ll_OK = (LinearLayout) dialog.findViewById(R.id.ll_OK);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
			    
		ll_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back clears both deactivate flags and returns to SettingActivity; other keys go straight
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	Common.IsAppDeactive=false;
        	SecurityCredentialsCommon.IsAppDeactive=false;
            Intent intent = new Intent(getApplicationContext(),SettingActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	// Both Common flags are cleared on every pause.
    	Common.isAppOpen=false;
    	Common.IsMainFeatureActivity=false;
    
		// If the flag is still set, nothing cleared it on the way out, so the activity finishes
		// and the process terminates with status 0.
		if(Common.IsAppDeactive)
		{
			finish();
			System.exit( 0 );
		}
    }
    
    
    
    
}
