package com.valmetec.settings.stealthmode;

import android.content.Context;
import android.content.SharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * 
 * <p>
 * This class is used to access store data for stealth mode
 * </p>
 * <p> It used for saving and accessing data on Android SharedPreferences </p>
 * 
 * 
 */
public class StealthModeSharedPreferences {
	
	/**
	 * reference object for StealthModeSharedPreferences 
	 */

	private static StealthModeSharedPreferences stealthModeSharedPreferences;
	
	/**
	 *reference object for SharedPreferences 
	 */


	static SharedPreferences myPrefs;
	
	/**
	 *reference object for Context 
	 */

	static Context context;

	/**
	 *reference object for String to store file name for shared preference 
	 */
	private static String _fileName = "StealthModeSettings";
	

	/**
	 *reference object for String to store application is in stealth mode 
	 */
	private static String _isStealthModeOn = "isStealthModeOn";

	
	/**
	 * Default Constructor 
	 */
	private StealthModeSharedPreferences() {

	}
	
	/**
	 * public method for accessing this class object
	 * @param con is a reference object for Context
	 * @return StealthModeSharedPreferences type object
	 */
	public static StealthModeSharedPreferences GetObject(
			Context con) {

		if (stealthModeSharedPreferences == null) {

			stealthModeSharedPreferences = new StealthModeSharedPreferences();

		}
		
		    context = con;
			myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);			
		

		return stealthModeSharedPreferences;
	}


		
	/**
	 * Used to save whether stealth mode is on
	 */
	public void SetIsStealthModeOn(Boolean isStealthModeOn) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isStealthModeOn, isStealthModeOn);
		prefsEditor.commit();		
		
		
		Common.IsStealthModeOn=isStealthModeOn;
	}
	
	/**
	 * Used to get whether stealth mode is on
	 *  
	 */
	public boolean GetIsStealthModeOn() {
		return myPrefs.getBoolean(_isStealthModeOn, false);
	}

	

}
