/*
 * Static call-setting flags shared across screens; each starts false until assigned.
 */
package com.valmetec.settings.callsettings;

public class CallSettingCommon {

	public static boolean IsCallRingToneCustom=false;
	public static boolean IsCallVibrate=false;
	public static boolean IsMissCallNotificationDefault=false;
}
