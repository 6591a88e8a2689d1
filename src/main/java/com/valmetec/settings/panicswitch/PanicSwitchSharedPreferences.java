package com.valmetec.settings.panicswitch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared instance backed by the private "PanicSwitchSettings" preferences file. Every
 * gesture is off until stored otherwise.
 */
public class PanicSwitchSharedPreferences {

	private static String _fileName = "PanicSwitchSettings";
	private static String _isShakeOn = "IsShakeOn";
	private static String _isFlickOn = "IsFlickOn";
	private static String _isPalmOnScreenOn = "IsPalmOnScreenOn";
	private static PanicSwitchSharedPreferences panicSwitchSharedPreferences;
	static Context context;
	static SharedPreferences myPrefs;

	private PanicSwitchSharedPreferences() {
	}

	/**
	 * Each call replaces the static context and prefs handle with those of the caller.
	 */
	public static PanicSwitchSharedPreferences GetObject(Context con)
	{
		if (panicSwitchSharedPreferences == null)
		{
			panicSwitchSharedPreferences = new PanicSwitchSharedPreferences();
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return panicSwitchSharedPreferences;
	}

	public boolean GetIsShakeOn()
	{
		return myPrefs.getBoolean(_isShakeOn, false);
	}

	public boolean GetIsFlickOn()
	{
		return myPrefs.getBoolean(_isFlickOn, false);
	}

	public boolean GetIsPalmOnScreenOn()
	{
		return myPrefs.getBoolean(_isPalmOnScreenOn, false);
	}
}
