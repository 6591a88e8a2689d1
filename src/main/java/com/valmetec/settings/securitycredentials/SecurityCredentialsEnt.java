/*
 * Holds one row of the login-choice list: the label's string resource id, whether it is the stored
 * choice, and the icon's drawable resource id.
 */
package com.valmetec.settings.securitycredentials;

public class SecurityCredentialsEnt {

	private int _LoginOption;
	private boolean _isCheck;
	private int _drawable;
	
	public void SetLoginOption(int LoginOption)
	{
		_LoginOption=LoginOption;
	}
	
	public int GetLoginOption()
	{
		return _LoginOption;
	}

	public boolean GetisCheck() {
		return _isCheck;
	}

	public void SetisCheck(boolean isCheck) {
		_isCheck = isCheck;
	}

	public void SetDrawable(int drawable) {
		_drawable = drawable;
	}

	public int GetDrawable() {
		return _drawable;
	}

	
}
