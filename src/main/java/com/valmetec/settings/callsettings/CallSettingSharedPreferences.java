/*
 * Wraps the private CallSettings preference file in a lazily created singleton whose getters and
 * setters each read or write one key. GetObject must run before any instance method, because it
 * sets the static context and preference handle that every accessor uses. Each GetObject call
 * rebinds them to the context passed in. Setters commit synchronously and ignore the returned
 * result.
 */
package com.valmetec.settings.callsettings;

import android.content.Context;
import android.content.SharedPreferences;

public class CallSettingSharedPreferences {

	private static String _fileName = "CallSettings";
	private static String _isCallRingToneCustom = "IsCallRingToneCustom";
	private static String _CallringTonePath="CallRingTonePath";
	/**
	 * Key strings must stay exactly as written, including the trailing space on this key and the
	 * next, or values saved earlier are no longer found.
	 */
	private static String _isCallVibrate = "IsCallVibrate ";
	private static String _isMissCallNotificationDefault = "IsMissCallNotificationDefault ";
	private static String _IsRecordingCallOn = "IsRecordingCallOn";
	private static CallSettingSharedPreferences callSettingSharedPreferences ;
	static Context context;
	static SharedPreferences myPrefs;

	private CallSettingSharedPreferences() { 
	}
	/**
	 * Only the first call creates the instance. Later calls return the same object but replace
	 * context and myPrefs with the new context's store.
	 */
	public static CallSettingSharedPreferences GetObject(Context con)
	{
		if (callSettingSharedPreferences == null)
		{
			callSettingSharedPreferences = new CallSettingSharedPreferences();
			
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return callSettingSharedPreferences;
	}
	/**
	 * The Boolean parameter is unboxed for putBoolean, so passing null throws
	 * NullPointerException; the same holds for the other Boolean setters.
	 */
	public void SetIsCallRingToneCustom(Boolean isCallRingToneCustom)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isCallRingToneCustom,isCallRingToneCustom);
	    prefsEditor.commit();
	}
	public boolean GetIsCallRingToneCustom()
	{
		return myPrefs.getBoolean(_isCallRingToneCustom, false);
	}
	
	
	public void SetCallRingTonePath(String callringTonePath)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_CallringTonePath,callringTonePath);
	    prefsEditor.commit();
	}
	public String GetCallRingTonePath()
	{
		// Returns an empty string when no path has been stored.
		return myPrefs.getString(_CallringTonePath,"");
	}
	
	
	public void SetIsCallVibrate(Boolean isCallVibrate)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isCallVibrate,isCallVibrate);
	    prefsEditor.commit();
	}
	public boolean GetIsCallVibrate()
	{
		return myPrefs.getBoolean(_isCallVibrate, false);
	}
	
	
	public void SetIsMissCallNotificationDefault(Boolean isMissCallNotificationDefault)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isMissCallNotificationDefault,isMissCallNotificationDefault);
	    prefsEditor.commit();
	}
	public boolean GetIsMissCallNotificationDefault()
	{
		return myPrefs.getBoolean(_isMissCallNotificationDefault, false);
	}
	
	
	public void SetIsRecordingCallOn(Boolean isRecordingCallOn)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_IsRecordingCallOn,isRecordingCallOn);
	    prefsEditor.commit();
	}
	public boolean GetIsRecordingCallOn()
	{
		// Unlike the other flags, recording defaults to true when never set.
		return myPrefs.getBoolean(_IsRecordingCallOn, true);
	}
	
}
