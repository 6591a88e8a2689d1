package com.valmetec.more;

import android.content.Context;
import android.content.Intent;

import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class MoreCommonMethods {

	/**
	 * Opens the share chooser with a short recommendation of the app and its store link.
	 */
	public static void TellaFriendDialog(Context con)
	{
		// Cleared before the chooser opens so that the pause it causes does not run System.exit
		// in MoreActivity.onPause.
		SecurityCredentialsCommon.IsAppDeactive = true;
		Common.IsAppDeactive = false;

		String appName = con.getApplicationInfo().loadLabel(con.getPackageManager()).toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, "I keep my private contacts, their calls and messages safe with " + appName
				+ ". Get it here: https://play.google.com/store/apps/details?id=" + Common.StealthModePackageName);
		con.startActivity(Intent.createChooser(intent, "Tell a friend"));
	}
}
