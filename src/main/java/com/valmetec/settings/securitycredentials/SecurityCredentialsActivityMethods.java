/*
 * Builds the four rows of the login-choice list from the stored login type. The type is read once,
 * then each row gets its label, a checked flag and an icon: the row whose LoginOptions value, as a
 * string, equals the stored string is checked and shows its _click icon, and any other row shows
 * the plain icon. The order is fixed as none, password, PIN, pattern, and the activity's click
 * positions depend on it.
 */
package com.valmetec.settings.securitycredentials;

import android.content.Context;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.R;

public class SecurityCredentialsActivityMethods {

	/**
	 * Holds the login type read by the latest call; each call overwrites it.
	 */
	String LoginOption = "";



	/**
	 * A stored value equal to none of the four strings leaves every row unchecked. For example, a
	 * stored value equal to LoginOptions.Pin.toString() gives checked flags false, false, true,
	 * false.
	 */
	public ArrayList<SecurityCredentialsEnt> GetSecurityCredentialsDetail(Context con) {
		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(con);
		LoginOption = securityCredentialsSharedPreferences.GetLoginType();

		ArrayList<SecurityCredentialsEnt> securityCredentialsEntList = new ArrayList<SecurityCredentialsEnt>();
		
		
		SecurityCredentialsEnt none = new SecurityCredentialsEnt();
		none.SetLoginOption(R.string.lblsetting_SecurityCredentials_None);

		if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption)) {

			none.SetisCheck(true);
			none.SetDrawable(R.drawable.none_icon_click);
		} else {
			none.SetisCheck(false);
			none.SetDrawable(R.drawable.none_icon);
		}
		securityCredentialsEntList.add(none);

		
		SecurityCredentialsEnt password = new SecurityCredentialsEnt();
		password.SetLoginOption(R.string.lblsetting_SecurityCredentials_Password);
		if (SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption)) {
			password.SetisCheck(true);
			password.SetDrawable(R.drawable.password_icon_click);
		} else {
			password.SetisCheck(false);
			password.SetDrawable(R.drawable.password_icon);
		}
		securityCredentialsEntList.add(password);
		
		SecurityCredentialsEnt pin = new SecurityCredentialsEnt();
		pin.SetLoginOption(R.string.lblsetting_SecurityCredentials_Pin);
		if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
			pin.SetisCheck(true);
			pin.SetDrawable(R.drawable.pin_icon_click);
		} else {
			pin.SetisCheck(false);
			pin.SetDrawable(R.drawable.pin_icon);
		}
		securityCredentialsEntList.add(pin);
		
		SecurityCredentialsEnt pattern = new SecurityCredentialsEnt();
		pattern.SetLoginOption(R.string.lblsetting_SecurityCredentials_Pattern);
		if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {

			pattern.SetisCheck(true);
			pattern.SetDrawable(R.drawable.pattern_icon_click);
		} else {
			pattern.SetisCheck(false);
			pattern.SetDrawable(R.drawable.pattern_icon);
		}
		securityCredentialsEntList.add(pattern);
		
		

		return securityCredentialsEntList;
	}

}
