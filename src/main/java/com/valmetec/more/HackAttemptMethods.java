package com.valmetec.more;

import android.content.Context;

import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class HackAttemptMethods {

	private static String _date = "Date";
	private static String _time = "Time";
	private static String _wrongPassword = "WrongPassword";
	private static String _photoPath = "PhotoPath";

	/**
	 * Appends a hack attempt with the current date and time, the entered credential and the path
	 * of the photo taken by the login screen.
	 */
	public static void AddHackAttempToSharedPreference(Context context, String wrongPassword, String hackAttemptPath)
	{
		HackAttemptSharedPreferences hackAttemptSharedPreferences = HackAttemptSharedPreferences.GetObject(context);
		try {
			JSONArray hackAttempts = new JSONArray(hackAttemptSharedPreferences.GetHackAttempts());
			JSONObject hackAttempt = new JSONObject();
			hackAttempt.put(_date, Utilites.GetDate());
			hackAttempt.put(_time, Utilites.Gettime());
			hackAttempt.put(_wrongPassword, wrongPassword);
			hackAttempt.put(_photoPath, hackAttemptPath);
			hackAttempts.put(hackAttempt);
			hackAttemptSharedPreferences.SetHackAttempts(hackAttempts.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the recorded hack attempts, newest first.
	 */
	public static ArrayList<HackAttemptEnt> GetHackAttempts(Context context)
	{
		ArrayList<HackAttemptEnt> hackAttemptEntList = new ArrayList<HackAttemptEnt>();
		HackAttemptSharedPreferences hackAttemptSharedPreferences = HackAttemptSharedPreferences.GetObject(context);
		try {
			JSONArray hackAttempts = new JSONArray(hackAttemptSharedPreferences.GetHackAttempts());
			for (int i = hackAttempts.length() - 1; i >= 0; i--) {
				JSONObject hackAttempt = hackAttempts.getJSONObject(i);
				HackAttemptEnt hackAttemptEnt = new HackAttemptEnt();
				hackAttemptEnt.setDate(hackAttempt.optString(_date));
				hackAttemptEnt.setTime(hackAttempt.optString(_time));
				hackAttemptEnt.setWrongPassword(hackAttempt.optString(_wrongPassword));
				hackAttemptEnt.setPhotoPath(hackAttempt.optString(_photoPath));
				hackAttemptEntList.add(hackAttemptEnt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hackAttemptEntList;
	}
}
