package com.valmetec.settings.securitycredentials;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared instance backed by the private "SecurityCredentials" preferences file: the login
 * type, the credential, the recovery e-mail and first-run flags. Setters commit synchronously.
 */
public class SecurityCredentialsSharedPreferences {

	private static String _fileName = "SecurityCredentials";
	private static String _loginType = "LoginType";
	private static String _securityCredential = "SecurityCredential";
	private static String _email = "Email";
	private static String _isFirstLogin = "IsFirstLogin";
	private static String _showFirstTimeTutorial = "ShowFirstTimeTutorial";
	private static String _showFirstTimeEmailPopup = "ShowFirstTimeEmailPopup";
	private static String _isAppRated = "IsAppRated";
	private static String _rateCount = "RateCount";
	private static String _isSecureSMSNotificationEnabled = "IsSecureSMSNotificationEnabled";
	private static SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
	static Context context;
	static SharedPreferences myPrefs;

	private SecurityCredentialsSharedPreferences() {
	}

	/**
	 * Each call replaces the static context and prefs handle with those of the caller.
	 */
	public static SecurityCredentialsSharedPreferences GetObject(Context con)
	{
		if (securityCredentialsSharedPreferences == null)
		{
			securityCredentialsSharedPreferences = new SecurityCredentialsSharedPreferences();
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return securityCredentialsSharedPreferences;
	}

	/**
	 * Stores the name of a SecurityCredentialsCommon.LoginOptions value.
	 */
	public void SetLoginType(String loginType)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_loginType, loginType);
		prefsEditor.commit();
	}
	public String GetLoginType()
	{
		// Empty until the user has chosen a login option; it matches none of the option names.
		return myPrefs.getString(_loginType, "");
	}


	public void SetSecurityCredential(String securityCredential)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_securityCredential, securityCredential);
		prefsEditor.commit();
	}
	public String GetSecurityCredential()
	{
		return myPrefs.getString(_securityCredential, "");
	}


	public void SetEmail(String email)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(_email, email);
		prefsEditor.commit();
	}
	public String GetEmail()
	{
		return myPrefs.getString(_email, "");
	}


	public void SetIsFirstLogin(Boolean isFirstLogin)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isFirstLogin, isFirstLogin);
		prefsEditor.commit();
	}
	public boolean GetIsFirstLogin()
	{
		return myPrefs.getBoolean(_isFirstLogin, true);
	}


	public void SetShowFirstTimeTutorial(Boolean showFirstTimeTutorial)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_showFirstTimeTutorial, showFirstTimeTutorial);
		prefsEditor.commit();
	}
	public boolean GetShowFirstTimeTutorial()
	{
		return myPrefs.getBoolean(_showFirstTimeTutorial, true);
	}


	public void SetShowFirstTimeEmailPopup(Boolean showFirstTimeEmailPopup)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_showFirstTimeEmailPopup, showFirstTimeEmailPopup);
		prefsEditor.commit();
	}
	public boolean GetShowFirstTimeEmailPopup()
	{
		return myPrefs.getBoolean(_showFirstTimeEmailPopup, true);
	}


	public void SetIsAppRated(Boolean isAppRated)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isAppRated, isAppRated);
		prefsEditor.commit();
	}
	public boolean GetIsAppRated()
	{
		return myPrefs.getBoolean(_isAppRated, false);
	}


	public void SetRateCount(int rateCount)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(_rateCount, rateCount);
		prefsEditor.commit();
	}
	public int GetRateCount()
	{
		return myPrefs.getInt(_rateCount, 0);
	}


	public void SetIsSecureSMSNotificationEnabled(Boolean isSecureSMSNotificationEnabled)
	{
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isSecureSMSNotificationEnabled, isSecureSMSNotificationEnabled);
		prefsEditor.commit();
	}
	public boolean GetIsSecureSMSNotificationEnabled()
	{
		return myPrefs.getBoolean(_isSecureSMSNotificationEnabled, false);
	}

}
