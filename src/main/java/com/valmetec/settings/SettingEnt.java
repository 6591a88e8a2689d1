/*
 * Holds one settings row as three Android resource IDs (heading string, description string and
 * icon drawable), each set through its own setter; an unset field reads back as 0.
 */
package com.valmetec.settings;

/**
 * @See This class contains all information of setting option
 * 
 */
public class SettingEnt {

	private int _SettingHeading;
	private int _SettingDesc;
	private int _drawable;

	public void SetSettingHeading(int SettingHeading) {
		this._SettingHeading = SettingHeading;
	}

	public void SetSettingDesc(int SettingDesc) {
		this._SettingDesc = SettingDesc;
	}

	public int GetSettingHeading() {
		return _SettingHeading;
	}

	public int GetSettingDesc() {
		return _SettingDesc;
	}

	public void SetDrawable(int drawable) {
		this._drawable = drawable;
	}

	public int GetDrawable() {
		return _drawable;
	}

}
