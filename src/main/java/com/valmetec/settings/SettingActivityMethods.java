/*
 * Builds the seven rows of the settings list, each a SettingEnt holding resource IDs for a heading
 * string, a description string and an icon drawable. A new list is returned on every call, so
 * callers may keep it and rebind it without affecting later calls.
 */
package com.valmetec.settings;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.R;

/**
 * @See this class to get setting details 
 * 
 */
public class SettingActivityMethods {

	/**
	 * The order is fixed and meaningful, because SettingActivity maps list positions 0 to 6
	 * directly to actions. Security credentials must stay at 0, recovery at 1, panic switch at 2,
	 * stealth mode at 3, calls at 4, messages at 5 and recordings at 6. Adding a row anywhere but
	 * the end shifts every later action.
	 */
	public ArrayList<SettingEnt> GetSettingDetail()

	{
		ArrayList<SettingEnt> settingEntList;
		
		settingEntList = new ArrayList<SettingEnt>();

		// Each entry holds resource IDs, not resolved text or images.
		SettingEnt settingEntchangepass = new SettingEnt();

		settingEntchangepass
				.SetSettingHeading(R.string.lblsetting_SecurityCredentials);
		settingEntchangepass
				.SetSettingDesc(R.string.lblsetting_SecurityCredentialsDesc);
		settingEntchangepass
				.SetDrawable(R.drawable.security_credentials_icon);
		settingEntList.add(settingEntchangepass);

		SettingEnt settingEntRecoveryofCredentials = new SettingEnt();
		settingEntRecoveryofCredentials
				.SetSettingHeading(R.string.lblsetting_RecoveryofCredentials);
		settingEntRecoveryofCredentials
				.SetSettingDesc(R.string.lblsetting_RecoveryofCredentialsDesc);
		
		settingEntRecoveryofCredentials
				.SetDrawable(R.drawable.recovery_credentials_icon);
		settingEntList.add(settingEntRecoveryofCredentials);

		SettingEnt settingEntPanicswitch = new SettingEnt();
		settingEntPanicswitch.SetSettingHeading(R.string.lblsetting_Panicswitch);
		settingEntPanicswitch.SetSettingDesc(R.string.lblsetting_PanicswitchDesc);
						settingEntPanicswitch.SetDrawable(R.drawable.panic_switch_icon);
		settingEntList.add(settingEntPanicswitch);

		SettingEnt settingStealthMode = new SettingEnt();
		settingStealthMode.SetSettingHeading(R.string.lblsetting_StealthMode);
		settingStealthMode.SetSettingDesc(R.string.lblsetting_StealthModeDesc);
						settingStealthMode.SetDrawable(R.drawable.stealth_mode_icon);
		settingEntList.add(settingStealthMode);

		SettingEnt settingCalls = new SettingEnt();
		settingCalls.SetSettingHeading(R.string.lblsetting_Calls);
		settingCalls.SetSettingDesc(R.string.lblsetting_CallsDesc);
						settingCalls.SetDrawable(R.drawable.calls_settings_icon);
		settingEntList.add(settingCalls);

		SettingEnt settingMessages = new SettingEnt();
		settingMessages.SetSettingHeading(R.string.lblsetting_Messages);
		settingMessages.SetSettingDesc(R.string.lblsetting_MessagesDesc);
						settingMessages.SetDrawable(R.drawable.msg_settings_icon);
		settingEntList.add(settingMessages);

		// Recordings comes last, matching the hard-coded position 6 that SettingActivity uses for
		// its toggle and scroll.
		SettingEnt settingRecordings = new SettingEnt();
		settingRecordings.SetSettingHeading(R.string.lblsetting_Recordings);
		settingRecordings.SetSettingDesc(R.string.lblsetting_RecordingsDesc);
						settingRecordings.SetDrawable(R.drawable.recording_settings_icon);
		settingEntList.add(settingRecordings);

		return settingEntList;
	}
}
