package com.valmetec.settings.messagesettings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared instance backed by the private "MessageSettings" preferences file. Setters commit
 * synchronously, so values are on disk before they return.
 */
public class MessageSettingSharedPreferences {

	private static String _fileName = "MessageSettings";
	private static String _isMessageNotificationDefault = "IsMessageNotificationDefault";
	private static MessageSettingSharedPreferences messageSettingSharedPreferences ;
	static Context context;
	static SharedPreferences myPrefs;

	private MessageSettingSharedPreferences() { 
	}
	/**
	 * Each call replaces the static context and prefs handle with those of the caller.
	 */
	public static MessageSettingSharedPreferences GetObject(Context con)
	{
		if (messageSettingSharedPreferences == null)
		{
			messageSettingSharedPreferences = new MessageSettingSharedPreferences();
			
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return messageSettingSharedPreferences;
	}
	
	
	public void SetIsMessageNotificationDefault(Boolean isMessageNotificationDefault)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isMessageNotificationDefault,isMessageNotificationDefault);
	    prefsEditor.commit();
	}
	public boolean GetIsMessageNotificationDefault()
	{
		return myPrefs.getBoolean(_isMessageNotificationDefault, false);
	}
	
}
