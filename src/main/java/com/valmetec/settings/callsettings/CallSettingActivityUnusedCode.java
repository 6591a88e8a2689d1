package com.valmetec.settings.callsettings;

/**
 * This is class is unused
 *
 */

public class CallSettingActivityUnusedCode {

}
