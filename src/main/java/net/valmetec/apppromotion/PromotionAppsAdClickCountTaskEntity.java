/*
 * Holds the values for one ad-click report: PromotionAppsAdClickCountTask posts the app name,
 * advertised app name, ad type and platform, while the stored Context is not read by that task.
 */
package net.valmetec.apppromotion;

import android.content.Context;

public class PromotionAppsAdClickCountTaskEntity {

	/**
	 * Fields are package-private, so same-package code can set them without the setters.
	 */
	Context _context;
	String _appName;
	String _adAppName;
	String _adType;
	String _platform;
	
	public Context get_context() {
		return _context;
	}
	public void set_context(Context _context) {
		this._context = _context;
	}
	public String get_appName() {
		return _appName;
	}
	public void set_appName(String _appName) {
		this._appName = _appName;
	}
	public String get_adAppName() {
		return _adAppName;
	}
	public void set_adAppName(String _adAppName) {
		this._adAppName = _adAppName;
	}
	public String get_adType() {
		return _adType;
	}
	public void set_adType(String _adType) {
		this._adType = _adType;
	}
	public String get_platform() {
		return _platform;
	}
	public void set_platform(String _platform) {
		this._platform = _platform;
	}

	
}
