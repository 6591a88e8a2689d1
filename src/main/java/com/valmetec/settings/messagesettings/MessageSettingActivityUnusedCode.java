package com.valmetec.settings.messagesettings;

/**
 * This is class is unused
 *
 */

public class MessageSettingActivityUnusedCode {

}
