package com.valmetec.more;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared instance backed by the private "HackAttempts" preferences file. The attempts are
 * kept as one JSON array string. Setters commit synchronously.
 */
public class HackAttemptSharedPreferences {

	private static String _fileName = "HackAttempts";
	private static String _hackAttempts = "HackAttempts";
	private static HackAttemptSharedPreferences hackAttemptSharedPreferences;
	static Context context;
	static SharedPreferences myPrefs;

	private HackAttemptSharedPreferences() {
	}

	/**
	 * Each call replaces the static context and prefs handle with those of the caller.
	 */
	public static HackAttemptSharedPreferences GetObject(Context con)
	{
		if (hackAttemptSharedPreferences == null)
		{
			hackAttemptSharedPreferences = new HackAttemptSharedPreferences();
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return hackAttemptSharedPreferences;
	}

	public void SetHackAttempts(String hackAttempts)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_hackAttempts, hackAttempts);
		prefsEditor.commit();
	}
	public String GetHackAttempts()
	{
		return myPrefs.getString(_hackAttempts, "[]");
	}
}
