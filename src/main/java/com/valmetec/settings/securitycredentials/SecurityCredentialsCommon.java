package com.valmetec.settings.securitycredentials;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the login and credential screens. The login type is stored by the name of a
 * LoginOptions value.
 */
public class SecurityCredentialsCommon {

	public static enum LoginOptions {
		None, Password, Pin, Pattern
	}

	public static boolean IsAppDeactive = false;
	public static boolean IsFirstLogin = false;
	public static boolean isBackupPasswordPin = false;
	public static boolean isBackupPattern = false;
	public static boolean IsConfirmPatternActivity = false;
	public static boolean IsPreviewStarted = false;
	public static boolean IsStealthModeOn = false;
	public static boolean IsRateReview = false;

	/**
	 * The stored pattern credential (cell numbers 1-9 in drawing order) that the login screens
	 * compare a drawn pattern against.
	 */
	public static String PatternPassword = "";

	/**
	 * State of SetPatternActivity: IsSiginPattern while a first drawing waits for Continue,
	 * IsSiginPatternConfirm while the confirmation is drawn, IsCancel while the cancel button acts
	 * as retry.
	 */
	public static boolean IsSiginPattern = false;
	public static boolean IsSiginPatternConfirm = false;
	public static boolean IsSiginPatternContinue = false;
	public static boolean IsCancel = false;
	public static List<Point> mSiginPattern = new ArrayList<Point>();
	public static List<Point> mSiginPatternConfirm = new ArrayList<Point>();
}
