package com.valmetec.settings.messagesettings;

/**
 * Process-wide copy of the message notification setting. It is lost when the process exits and
 * must be reloaded from MessageSettingSharedPreferences.
 */
public class MessageSettingCommon {

	public static boolean IsMessagelNotificationDefault=false;
}
