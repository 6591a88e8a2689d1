/*
 * Stores five app theme colors as strings in the private SharedPreferences file AppSettings. Each
 * color has a setter that writes one key and a getter that falls back to a CommonAppTheme constant
 * when the key is absent. GetObject returns one shared instance and rebinds the static preferences
 * to the given context on every call. It must therefore run before any getter or setter, which
 * otherwise work on a null myPrefs.
 */
package com.valmetec.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettingsSharedPreferences {

	/**
	 * Static, so every caller shares the preferences opened by the most recent GetObject call.
	 */
	static SharedPreferences myPrefs;
	private static AppSettingsSharedPreferences appSettingsSharedPreferences;
	static Context context;
	/**
	 * Name of the preference file; the key strings below are its entries.
	 */
	private static String _fileName = "AppSettings";
	private static String _appTopBaarColor = "AppTopBaarColor";
	private static String _appSettingDescColor = "AppSettingDescColor";
	private static String _appButtonDefaultColor = "AppButtonDefaultColor";
	private static String _appButtonClickOrFocusColor = "AppButtonClickOrFocusColor";
	private static String _appButtonTextColor = "AppButtonTextColor";
	
	private AppSettingsSharedPreferences() {

	}

	/**
	 * Creates the instance only on the first call but reopens the preferences on every call. For
	 * example, a call with an activity and a later call with a service return the same object,
	 * which then reads through the service's context.
	 */
	public static AppSettingsSharedPreferences GetObject(Context con) {
		if (appSettingsSharedPreferences == null)
			appSettingsSharedPreferences = new AppSettingsSharedPreferences();
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return appSettingsSharedPreferences;
	}

	public void SetAppTopBaarColor(String topBaarColor) {
		// commit() writes to disk synchronously before returning; its boolean success result is
		// ignored here, as in the other setters.
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_appTopBaarColor, topBaarColor);
		prefsEditor.commit();
	}

	public String GetAppTopBaarColor() {
		// Until SetAppTopBaarColor has stored a value, this returns CommonAppTheme.RedColor.
		return myPrefs.getString(_appTopBaarColor, CommonAppTheme.RedColor);
	}

	public void SetAppSettingDescriptionColor(String appSettingDescriptionColor) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_appSettingDescColor, appSettingDescriptionColor);
		prefsEditor.commit();
	}

	public String GetAppSettingDescriptionColor() {
		return myPrefs.getString(_appSettingDescColor,
				CommonAppTheme.Gray_setting_options_description);
	}

	public void SetAppButtonDefaultColor(String appButtonDefaultColor) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_appButtonDefaultColor, appButtonDefaultColor);
		prefsEditor.commit();
	}

	public String GetAppButtonDefaultColor() {
		return myPrefs.getString(_appButtonDefaultColor,
				CommonAppTheme.SetPasswordOrPinBottombtns_Default);
	}
	
	public void SetAppButtonClickOrFocusColor(String appButtonClickOrFocusColor) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_appButtonClickOrFocusColor, appButtonClickOrFocusColor);
		prefsEditor.commit();
	}

	public String GetAppButtonClickOrFocusColor() {
		return myPrefs.getString(_appButtonClickOrFocusColor,
				CommonAppTheme.SetPasswordOrPinBottombtns_Click);
	}		
	
	public void SetAppButtonTextColor(String appButtonTextColor) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_appButtonTextColor, appButtonTextColor);
		prefsEditor.commit();
	}

	public String GetAppButtonTextColor() {
		return myPrefs.getString(_appButtonTextColor,
				CommonAppTheme.SetPasswordOrPinBottombtns_textcolor);
	}	
	
}
