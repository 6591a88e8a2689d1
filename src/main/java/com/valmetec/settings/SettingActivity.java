/*
 * Shows the settings screen: a list of seven rows built by SettingActivityMethods and bound
 * through SettingListAdapter. A tap on a row opens the matching screen, shows a pro-version
 * dialog, or toggles call recording in place. Stealth mode and recording state live in
 * shared-preference helpers fetched in onCreate; after the toggles rewrite them, the list is
 * rebound. The static Common.IsAppDeactive flag is set on entry and cleared before each intended
 * move to another screen, and onPause ends the process while it is still set, so any new
 * navigation path must clear it first.
 */
package com.valmetec.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.DataRecovery.DataRecoveryActivity;
import com.valmetec.settings.callsettings.CallSettingActivity;
import com.valmetec.settings.callsettings.CallSettingSharedPreferences;
import com.valmetec.settings.messagesettings.MessageSettingActivity;
import com.valmetec.settings.recoverysecuritycredentials.RecoveryOfCredentialsActivity;
import com.valmetec.settings.securitycredentials.ConfirmPasswordPinActivity;
import com.valmetec.settings.securitycredentials.ConfirmPatternActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeSharedPreferences;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * @See This class to show settings activity screen
 * 
 */
public class SettingActivity extends Activity {
	private ListView settingListView;
	LinearLayout ll_SettingActivityTopBaar;
	TextView SettingActivityTopBaar_Title;
	private SettingListAdapter adapter;
	/**
	 * Login type read from SecurityCredentialsSharedPreferences and compared with the names of
	 * SecurityCredentialsCommon.LoginOptions. It is read once in onCreate, so a change made
	 * elsewhere is seen only when this activity is created again.
	 */
	String LoginOption = "";
	StealthModeSharedPreferences stealthModeSharedPreferences;
	CallSettingSharedPreferences callSettingSharedPreferences;
	private ArrayList<SettingEnt> settingEntList;
	/**
	 * Cached copy of the stealth pref, refreshed at the start of EnableDisableStealthMode.
	 */
	boolean IsStealthModeOn = false;
	/**
	 * Cached copy of the recording pref, refreshed at the start of EnableDisableRecording.
	 */
	boolean isRecordingOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// Set here so that leaving by any path that does not clear it, such as the home key, makes
		// onPause exit the process.
		Common.IsAppDeactive = true;
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		settingListView = (ListView) findViewById(R.id.settingListView);

		ll_SettingActivityTopBaar = (LinearLayout) findViewById(R.id.ll_SettingActivityTopBaar);
		SettingActivityTopBaar_Title = (TextView) findViewById(R.id.SettingActivityTopBaar_Title);

		// Color.parseColor throws IllegalArgumentException if the theme string is not a valid
		// color.
		ll_SettingActivityTopBaar.setBackgroundColor(Color
				.parseColor(CommonAppTheme.ApptopbaarColor));
		SettingActivityTopBaar_Title.setTextColor(Color
				.parseColor(CommonAppTheme.WhiteColor));
		// createFromAsset throws if ebrima.ttf is missing from the assets folder.
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		SettingActivityTopBaar_Title.setTypeface(font);

		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences
				.GetObject(SettingActivity.this);

		LoginOption = securityCredentialsSharedPreferences.GetLoginType();

		stealthModeSharedPreferences = StealthModeSharedPreferences
				.GetObject(SettingActivity.this);
		callSettingSharedPreferences = CallSettingSharedPreferences
				.GetObject(SettingActivity.this);

		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the order in which GetSettingDetail adds rows: 0 security
				// credentials, 1 recovery of credentials, 2 panic switch, 3 stealth mode, 4 calls,
				// 5 messages, 6 recordings. Reordering that list changes what each tap does.
				switch (position) {

				case 0:

					// Changing credentials first confirms the current ones. A pattern login goes
					// to the pattern check with IsConfirmPatternActivity set, and a PIN or
					// password login goes to the PIN/password check. Any other value, such as an
					// empty string when no login type is stored, opens SecurityCredentialsActivity
					// directly.
					if (SecurityCredentialsCommon.LoginOptions.Pattern
							.toString().equals(LoginOption)) {
						// Cleared before each startActivity so that the onPause which follows does
						// not exit the process.
						Common.IsAppDeactive = false;
						SecurityCredentialsCommon.IsConfirmPatternActivity = true;
						Intent intentRecoverData = new Intent(SettingActivity.this,
								ConfirmPatternActivity.class);
						startActivity(intentRecoverData);
						finish();

					} else if (SecurityCredentialsCommon.LoginOptions.Pin
							.toString().equals(LoginOption)
							|| SecurityCredentialsCommon.LoginOptions.Password
									.toString().equals(LoginOption)) {
						Common.IsAppDeactive = false;
						Intent intentRecoverData = new Intent(SettingActivity.this,
								ConfirmPasswordPinActivity.class);
						startActivity(intentRecoverData);
						finish();
					} else {

						Common.IsAppDeactive = false;
						Intent intentRecoverData = new Intent(SettingActivity.this,
								SecurityCredentialsActivity.class);
						startActivity(intentRecoverData);
						finish();
					}

					break;
				case 1:
					// Uses the same confirm screens as case 0 but sets isBackupPattern or
					// isBackupPasswordPin for them to read. With no login type stored, it opens
					// RecoveryOfCredentialsActivity without a check.
					if (SecurityCredentialsCommon.LoginOptions.Pattern
							.toString().equals(LoginOption)) {
						Common.IsAppDeactive = false;
						SecurityCredentialsCommon.isBackupPattern = true;
						Intent intentRecoverEamil = new Intent(SettingActivity.this,
								ConfirmPatternActivity.class);
						startActivity(intentRecoverEamil);
						finish();

					} else if (SecurityCredentialsCommon.LoginOptions.Pin
							.toString().equals(LoginOption)
							|| SecurityCredentialsCommon.LoginOptions.Password
									.toString().equals(LoginOption)) {
						Common.IsAppDeactive = false;
						SecurityCredentialsCommon.isBackupPasswordPin = true;
						Intent intentRecoverData = new Intent(SettingActivity.this,
								ConfirmPasswordPinActivity.class);
						startActivity(intentRecoverData);
						finish();

					} else {
						Common.IsAppDeactive = false;
						Intent intentRecoverEamil = new Intent(SettingActivity.this,
								RecoveryOfCredentialsActivity.class);
						startActivity(intentRecoverEamil);
						finish();
					}
					break;
				case 2:
				// The panic switch and stealth mode rows only show the pro-version dialog; nothing
				// navigates, so IsAppDeactive stays set.
				case 3:
					ProAd(SettingActivity.this);
					break;
				case 4:
					Common.IsAppDeactive = false;
					Intent intentCallSetting = new Intent(SettingActivity.this,
							CallSettingActivity.class);
					startActivity(intentCallSetting);
					finish();
					break;
				case 5:
					Common.IsAppDeactive = false;
					Intent intentMessageSetting = new Intent(SettingActivity.this,
							MessageSettingActivity.class);
					startActivity(intentMessageSetting);
					finish();
					break;
				case 6:
					// Recording is toggled in place without leaving the screen.
					EnableDisableRecording();
					break;

				}
			}
		});

		// Builds a fresh list of rows; settingEntList is kept so the toggles can rebind it later.
		BindSetting();
	}

	private void BindSetting() {
		SettingActivityMethods settingActivityMethods = new SettingActivityMethods();
		settingEntList = settingActivityMethods.GetSettingDetail();
		adapter = new SettingListAdapter(this, android.R.layout.simple_list_item_1,
				settingEntList);
		settingListView.setAdapter(adapter);
	}

	/**
	 * Public and taking a View, the signature that an android:onClick layout attribute requires.
	 * It clears IsAppDeactive before opening DataRecoveryActivity.
	 */
	public void DataRecovery(View v) {
		Common.IsAppDeactive = false;
		startActivity(new Intent(SettingActivity.this, DataRecoveryActivity.class));
		finish();
	}

	/**
	 * Enable/disable Stealth mode
	 */
	public void EnableDisableStealthMode() {
		// Stealth mode is offered only on devices with telephony; other devices get a toast and
		// nothing changes.
		boolean hasTelephony = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY);
		if (hasTelephony) {
			IsStealthModeOn = stealthModeSharedPreferences
					.GetIsStealthModeOn();

			// Switching off re-enables the component named by
			// Common.StealthModePackageNameWithLoginActivity, with DONT_KILL_APP keeping this
			// process alive. A failure in setComponentEnabledSetting is only printed, and the pref
			// and shared flag are still cleared.
			if (IsStealthModeOn) {

				try {
					PackageManager p = getPackageManager();
					ComponentName componentName = new ComponentName(
							SettingActivity.this,
							Common.StealthModePackageNameWithLoginActivity);
					p.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stealthModeSharedPreferences.SetIsStealthModeOn(false);
				SecurityCredentialsCommon.IsStealthModeOn = false;
				// A new adapter over the same rows makes the list rebuild every row view, so the
				// changed state is drawn.
				adapter = new SettingListAdapter(this,
						android.R.layout.simple_list_item_1, settingEntList);
				settingListView.setAdapter(adapter);

				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								R.string.toast_setting_Stealth_Mode_Deactivated),
						Toast.LENGTH_LONG).show();

			} else {
				// Switching on needs confirmation in StealthModeDialog; the pref changes only if
				// the user taps OK.
				StealthModeDialog();
			}
		} else {
			Toast.makeText(
					SettingActivity.this,
					getResources().getString(
							R.string.toast_setting_Stealth_Mode_NoSim_Message),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Enable/disable Recording
	 */
	public void EnableDisableRecording() {

		// Read again on each call so that the toggle starts from the stored value rather than from
		// a stale field.
		isRecordingOn = callSettingSharedPreferences.GetIsRecordingCallOn();

		// Changes are allowed only while the recorded-call count is below the limit. For example,
		// when the count already equals the limit, even switching recording off shows the limit
		// dialog instead.
		if (Common.NumberOfAllRecordedCalls < Common.MaximumRecordedCallsLimit) {

			if (isRecordingOn) {
				callSettingSharedPreferences.SetIsRecordingCallOn(false);
				adapter = new SettingListAdapter(this,
						android.R.layout.simple_list_item_1, settingEntList);
				settingListView.setAdapter(adapter);
				// setAdapter resets the scroll position, so the list is moved back to the
				// recordings row at position 6.
				settingListView.setSelection(6);
				settingListView.smoothScrollToPosition(6);

				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								R.string.toast_Recording_Calls_Off),
						Toast.LENGTH_SHORT).show();
			} else {
				callSettingSharedPreferences.SetIsRecordingCallOn(true);
				adapter = new SettingListAdapter(this,
						android.R.layout.simple_list_item_1, settingEntList);
				settingListView.setAdapter(adapter);
				settingListView.setSelection(6);
				settingListView.smoothScrollToPosition(6);
				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								R.string.toast_Recording_Calls_On),
						Toast.LENGTH_SHORT).show();
			}
		} else {

			ShowRecordingLimitExceedDialog(SettingActivity.this);

		}

	}

	/**
	 * This method show dialog to get confirmation from user
	 */
	public void StealthModeDialog() {
		// Asks for confirmation before turning stealth mode on. The title bar follows the current
		// theme color, and both buttons use the theme text color.
		final Dialog dialog = new Dialog(SettingActivity.this,
				R.style.FullHeightDialog);
		dialog.setContentView(R.layout.stealth_mode_popup);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		final LinearLayout ll_Stealth_Mode_TopBaar = (LinearLayout) dialog
				.findViewById(R.id.ll_Stealth_Mode_TopBaar);
		ll_Stealth_Mode_TopBaar.setBackgroundColor(Color
				.parseColor(CommonAppTheme.ApptopbaarColor));
		final TextView lblstealth_mode_topbaar = (TextView) dialog
				.findViewById(R.id.lblstealth_mode_topbaar);
		lblstealth_mode_topbaar.setTypeface(font);

		final TextView lbl_Ok = (TextView) dialog.findViewById(R.id.lblOk);
		lbl_Ok.setTypeface(font);
		lbl_Ok.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		final TextView lbl_Cancel = (TextView) dialog
				.findViewById(R.id.lblCancel);
		lbl_Cancel.setTypeface(font);
		lbl_Cancel.setTextColor(Color
				.parseColor(CommonAppTheme.AppButtonTextColor));

		final LinearLayout ll_Ok = (LinearLayout) dialog.findViewById(R.id.ll_Ok);
		ll_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disables the component named by Common.StealthModePackageNameWithLoginActivity,
				// stores the on state in the pref and the shared flag, and tells the user a reboot
				// is needed. As when switching off, a failed component change is only printed, and
				// the pref is still set.
				dialog.dismiss();
				try {
					PackageManager p = getPackageManager();
					ComponentName componentName = new ComponentName(
							SettingActivity.this,
							Common.StealthModePackageNameWithLoginActivity);
					p.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stealthModeSharedPreferences.SetIsStealthModeOn(true);
				IsStealthModeOn = false;
				SecurityCredentialsCommon.IsStealthModeOn = true;
				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								R.string.toast_setting_Stealth_Mode_reboot),
						Toast.LENGTH_LONG).show();
				adapter = new SettingListAdapter(SettingActivity.this,
						android.R.layout.simple_list_item_1, settingEntList);
				settingListView.setAdapter(adapter);

			}
		});

		LinearLayout ll_Cancel = (LinearLayout) dialog.findViewById(R.id.ll_Cancel);
		// Cancel only closes the dialog; no setting changes.
		ll_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These shared flags are cleared on every pause, whether or not the process then exits.
		Common.isAppOpen = false;
		Common.IsMainFeatureActivity = false;
		// Still being true means no action on this screen started another of the app's screens, so
		// the process is ended with System.exit(0) instead of being left in the background.
		if (Common.IsAppDeactive == true) {
			finish();
			System.exit(0);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cleared for every key press, not only for Back.
		Common.isAppOpen = false;
		// Back returns to MainFeatureActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already
		// in the task and finishes the activities above it, and IsAppDeactive is cleared so that
		// onPause does not exit.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Common.IsAppDeactive = false;
			Intent intent = new Intent(
					getApplicationContext(),
					MainFeatureActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This method show Limit exceed message
	 * 
	 * @param context
	 */
	public static void ShowRecordingLimitExceedDialog(final Context context) {
		// Static and taking a Context, so callers outside this activity can show it too; being
		// cancelable, it also closes with Back.
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.popup_limit_exceed);
		dialog.setCancelable(true);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView lbl_Limit_exceed_message = (TextView) dialog
				.findViewById(R.id.lbl_Limit_exceed_message);
		LinearLayout ll_Skip = (LinearLayout) dialog.findViewById(R.id.ll_Skip);
		LinearLayout ll_GetPro = (LinearLayout) dialog.findViewById(R.id.ll_GetPro);

		ll_Skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip closes the dialog and nothing else.
				dialog.dismiss();
			}
		});

		ll_GetPro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market: scheme needs a store app to handle it. Without one, startActivity
				// throws ActivityNotFoundException. Cleared so that leaving for the store does not
				// trigger the System.exit in onPause.
				Common.IsAppDeactive = false;
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ Common.ProPackageName)));
				dialog.dismiss();
			}
		});

		lbl_Limit_exceed_message
				.setText(R.string.lbl_Recording_limit_exceed);
		dialog.show();
	}

	/**
	 * Shows the pro-version promotion. A tap anywhere in layout_root opens the store page for
	 * Common.ProPackageName, and the close button only dismisses the dialog.
	 */
	public static void ProAd(final Context con) {
		final Dialog dialog = new Dialog(con, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.scmpro_add_popup);
		dialog.setCancelable(true);
		LinearLayout Buy = (LinearLayout) dialog.findViewById(R.id.layout_root);
		Buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cleared before the store opens, so leaving for the store does not make onPause
				// exit; the market: scheme again needs a store app to handle it.
				Common.IsAppDeactive = false;
				con.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ Common.ProPackageName)));
			}
		});

		dialog.show();

		// Looking up the close button after show() works because findViewById on a Dialog only
		// needs setContentView to have run.
		ImageButton close = (ImageButton) dialog
				.findViewById(R.id.btnDialogCancel);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
