/*
 * Runs a two-stage pattern setup: the user draws a pattern, taps continue, draws it again, and
 * taps done to save it. Progress is kept in static flags and point lists on
 * SecurityCredentialsCommon, plus SetLockPatternView.IspatternContinue, which this class reads,
 * sets and clears. On a matching confirmation, the pattern is turned into a number string and
 * stored as the login type and credential. Common.IsAppDeactive is true while the screen is open
 * and is cleared only before deliberate navigation, so onPause can tell other exits apart and end
 * the process.
 */
package com.valmetec.settings.securitycredentials;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valmetec.settings.CommonAppTheme;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/** 
 * Lets the user draw a new unlock pattern, confirm it and save it as the login credential.
 */
public class SetPatternActivity extends Activity {


	/**
	 * Key under which onSaveInstanceState stores a copy of the drawn points and onCreate reads
	 * them back.
	 */
	public static final String BUNDLE_PATTERN = "pattern";
	protected ToggleButton mPracticeToggle;

	public static final int DIALOG_SEPARATION_WARNING = 0;
	public static final int DIALOG_EXITED_HARD = 1;

	/**
	 * These settings are written to the saved-state bundle under the BUNDLE_ keys below.
	 */
	protected int mPatternMin;
	protected int mPatternMax;
	protected int mGridLength;
	protected boolean mTactileFeedback;
	protected String mHighlightMode;

	protected SetLockPatternView mPatternView;

	private List<Point> mEasterEggPattern;

	public static final String BUNDLE_PATTERN_MAX = "pattern_max";
	public static final String BUNDLE_PATTERN_MIN = "pattern_min";
	public static final String BUNDLE_GRID_LENGTH = "grid_length";
	public static final String BUNDLE_HIGHLIGHT = "highlight";

	/**
	 * Number-string form of the confirmed pattern, set just before it is saved as the credential.
	 */
	public String PatternPassword = "";
	/**
	 * The shared screen views are public static fields, so code outside this instance can reach
	 * them.
	 */
	public static TextView txtdrawpattern = null;

	public static ImageView ivContinueOrDone = null;

	public static LinearLayout ll_Cancel;
	public static LinearLayout ll_ContinueOrDone;
	public static TextView lblCancel;
	public static TextView lblContinueOrDone;
	public static LinearLayout ll_setpattern_topbaar_bg;
	public static TextView lbl_setpattern_topbaar_title;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Marks every exit from here as unplanned until a navigation path clears it; onPause
		// relies on this flag.
		Common.IsAppDeactive=true;
		
		mEasterEggPattern = new ArrayList<Point>();
		mEasterEggPattern.add(new Point(0, 1));
		mEasterEggPattern.add(new Point(1, 2));
		mEasterEggPattern.add(new Point(2, 1));
		mEasterEggPattern.add(new Point(1, 0));

		// Fresh lists and an unlocked grid on every create, so any drawing left over from an
		// earlier visit is discarded.
		SecurityCredentialsCommon.mSiginPattern = new ArrayList<>();
		SecurityCredentialsCommon.mSiginPatternConfirm = new ArrayList<>();
		SetLockPatternView.IspatternContinue = false;

		Typeface Appfont = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

		setContentView(R.layout.set_pattern_activity);

		mPatternView = (SetLockPatternView) findViewById(R.id.pattern_view);

		//set top bar title
		ll_setpattern_topbaar_bg=(LinearLayout)findViewById(R.id.ll_setpattern_topbaar_bg);
		// Color.parseColor throws IllegalArgumentException if the theme string is not a parsable
		// colour.
		ll_setpattern_topbaar_bg.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		lbl_setpattern_topbaar_title=(TextView)findViewById(R.id.lbl_setpattern_topbaar_title);
		lbl_setpattern_topbaar_title.setTypeface(Appfont);
		lbl_setpattern_topbaar_title.setTextColor(Color.parseColor(CommonAppTheme.WhiteColor));

		txtdrawpattern = (TextView) findViewById(R.id.txtdrawpattern);
		txtdrawpattern.setTypeface(Appfont);
		txtdrawpattern.setTextColor(Color.parseColor(CommonAppTheme.DrawPatternChangingTextClor));
		txtdrawpattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Drawnewpattern);

		ivContinueOrDone = (ImageView) findViewById(R.id.ivContinueOrDone);
		// The continue/done image starts hidden; both the cancel and continue paths hide it again.
		ivContinueOrDone.setVisibility(View.INVISIBLE);
		ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
		ll_ContinueOrDone = (LinearLayout) findViewById(R.id.ll_ContinueOrDone);
		lblContinueOrDone = (TextView) findViewById(R.id.lblContinueOrDone);

		lblCancel = (TextView) findViewById(R.id.lblCancel);

		//font and text color of the continue or done label
		Typeface btnContinueOrDonefont = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		lblContinueOrDone.setTypeface(btnContinueOrDonefont);
		lblContinueOrDone.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));


		//font and text color of the cancel label
		Typeface btnCancelfont = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		lblCancel.setTypeface(btnCancelfont);
		lblCancel.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));

		// The continue/done label starts empty, but its click handler still runs and acts only
		// when a sign-in flag is set.
		lblContinueOrDone.setText("");

		mPatternView.setPracticeMode(true);
		mPatternView.invalidate();

		//ll_Cancel
		ll_Cancel.setOnClickListener(new View.OnClickListener() {
			// Clears every stage flag and both point lists first, so either branch below starts
			// from no pattern.
			public void onClick(View v) {
				SecurityCredentialsCommon.IsSiginPattern = false;
				SecurityCredentialsCommon.IsSiginPatternConfirm = false;
				SecurityCredentialsCommon.IsSiginPatternContinue = false;
				SecurityCredentialsCommon.mSiginPattern.clear();
				SecurityCredentialsCommon.mSiginPatternConfirm.clear();

				// With IsCancel set, the entry restarts on this screen. Otherwise IsAppDeactive is
				// cleared so onPause does not exit the process, and the user goes back to the
				// security credentials screen.
				if (SecurityCredentialsCommon.IsCancel) {
					SecurityCredentialsCommon.IsCancel = false;

					txtdrawpattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Drawnewpattern);

					//ll_Cancel set background
					ll_Cancel.setBackgroundResource(R.drawable.btn_forsetpassword_other);
					lblCancel.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Cancel);
					// ll ContinueOrDone set background
					ll_ContinueOrDone.setBackgroundResource(R.drawable.btn_forsetpassword_other);
					lblContinueOrDone.setText("");

					ivContinueOrDone.setVisibility(View.INVISIBLE);

					SetLockPatternView.IspatternContinue = false;
					mPatternView.resetPractice();
					mPatternView.invalidate();
				} else {
					
					Common.IsAppDeactive=false;
					Intent intentpin = new Intent(SetPatternActivity.this,SecurityCredentialsActivity.class);
					startActivity(intentpin);
					finish();
				}
			}
		});

		//lblContinueOrDone
		lblContinueOrDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// First stage done: the drawn pattern is kept in mSiginPattern while the view is
				// cleared for the second drawing.
				if (SecurityCredentialsCommon.IsSiginPattern) {

					txtdrawpattern.setText("Draw pattern again to confirm:");

					SetLockPatternView.IspatternContinue = false;
					mPatternView.resetPractice();
					mPatternView.invalidate();

					SecurityCredentialsCommon.IsCancel = false;
					// The next tap then takes the confirm branch below.
					SecurityCredentialsCommon.IsSiginPatternConfirm = true;

					//ll ContinueOrDone set background
					ll_ContinueOrDone.setBackgroundResource(R.drawable.btn_forsetpassword_other);
					lblContinueOrDone.setText("");
					ivContinueOrDone.setVisibility(View.INVISIBLE);

					//ll_Cancel set background
					ll_Cancel.setBackgroundResource(R.drawable.btn_forsetpassword_other);
					lblCancel.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Cancel);

				}else if (SecurityCredentialsCommon.IsSiginPatternConfirm) {

					// List.equals compares in order, and Point.equals compares x and y. So
					// [(0,0),(1,1)] does not match [(1,1),(0,0)]. On a mismatch the tap does
					// nothing and the user stays in the confirm stage.
					if (SecurityCredentialsCommon.mSiginPatternConfirm.equals(SecurityCredentialsCommon.mSiginPattern)) {
						mPatternView.resetPractice();
						mPatternView.invalidate();
						
						// The point list is converted into the stored credential string.
						PatternPassword = PatternActivityMethods.ConvertPatternToNo(SecurityCredentialsCommon.mSiginPattern);

						SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(SetPatternActivity.this);

						// The login type is stored as the name of the Pattern enum constant, and
						// the numeric pattern becomes the credential.
						securityCredentialsSharedPreferences.SetLoginType(SecurityCredentialsCommon.LoginOptions.Pattern.toString());
						securityCredentialsSharedPreferences.SetSecurityCredential(PatternPassword);

						Toast.makeText(SetPatternActivity.this.getApplicationContext(), R.string.toast_setting_SecurityCredentials_Setpattern_Patternsetsuccesfully, Toast.LENGTH_LONG).show();

						// Resets all shared state so a later visit starts with no leftover
						// drawing.
						SecurityCredentialsCommon.IsSiginPattern = false;
						SecurityCredentialsCommon.IsSiginPatternConfirm = false;
						SecurityCredentialsCommon.IsSiginPatternContinue = false;
						SecurityCredentialsCommon.IsCancel = false;
						SecurityCredentialsCommon.mSiginPattern.clear();
						SecurityCredentialsCommon.mSiginPatternConfirm.clear();
						// Cleared before leaving so onPause does not treat this exit as unplanned.
						Common.IsAppDeactive=false;

						// On a first login, the flag is cleared both in memory and in preferences,
						// and the app's main screen opens. Otherwise the user goes back to the
						// settings screen.
						if (SecurityCredentialsCommon.IsFirstLogin) {
							SecurityCredentialsCommon.IsFirstLogin = false;
							securityCredentialsSharedPreferences.SetIsFirstLogin(false);
							
							Intent intentpass = new Intent(SetPatternActivity.this, MainFeatureActivity.class);
							startActivity(intentpass);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();
						} else {
							
							Intent intentpin = new Intent(SetPatternActivity.this,SecurityCredentialsActivity.class);
							startActivity(intentpin);
						
							finish();

						}
					}
				}

			}
		});

		// A bundle is present only when the activity is being recreated after onSaveInstanceState.
		if (bundle != null) {
			// Restore the pattern that was drawn before the state was saved
			mPatternView.setPattern(bundle.<Point> getParcelableArrayList(BUNDLE_PATTERN));
		}

	}

	@Override
	protected void onPause() {


		// These are cleared on every pause, whatever the branch below does.
		Common.isAppOpen=false;
		Common.IsMainFeatureActivity=false;


		// This is true when the screen is left without a cancel, done or back action, unless the
		// first login is still running. The pattern state is wiped and the whole process ends.
		if(Common.IsAppDeactive  && !SecurityCredentialsCommon.IsFirstLogin)
		{
			SetLockPatternView.IspatternContinue=false;
			SecurityCredentialsCommon.IsSiginPattern = false;
			SecurityCredentialsCommon.IsSiginPatternConfirm = false;
			SecurityCredentialsCommon.IsSiginPatternContinue = false;
			SecurityCredentialsCommon.IsCancel = false;
			SecurityCredentialsCommon.mSiginPattern.clear();
			SecurityCredentialsCommon.mSiginPatternConfirm.clear();
			
			Common.CurrentActivity=this;
			
			this.finish();
			// System.exit ends the process, so super.onPause below is reached only when the branch
			// is skipped.
			System.exit(0);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current pattern settings
		outState.putInt(BUNDLE_GRID_LENGTH, mGridLength);
		outState.putInt(BUNDLE_PATTERN_MAX, mPatternMax);
		outState.putInt(BUNDLE_PATTERN_MIN, mPatternMin);
		outState.putString(BUNDLE_HIGHLIGHT, mHighlightMode);

		// Make a copy of the pattern in case it changes after we save it
		ArrayList<Point> pattern = new ArrayList<Point>(mPatternView.getPattern());
		// The restore step in onCreate reads this list back with the same key.
		outState.putParcelableArrayList(BUNDLE_PATTERN, pattern);
	}



	/**
	 * Back clears the stage flags and the first list. The confirm list is left as is, but onCreate
	 * replaces both lists on the next visit.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, drop the pattern in progress and return to the security credentials screen
		if( keyCode == KeyEvent.KEYCODE_BACK )  
		{         			

			SecurityCredentialsCommon.IsSiginPattern  = false;
			SecurityCredentialsCommon.IsSiginPatternConfirm  = false;
			SecurityCredentialsCommon.IsSiginPatternContinue  = false;
			SecurityCredentialsCommon.IsCancel  = false;
			SecurityCredentialsCommon.mSiginPattern.clear();
			// Cleared before leaving so onPause does not end the process.
			Common.IsAppDeactive=false;
			Intent intDocument = new Intent(this,SecurityCredentialsActivity.class);
			startActivity(intDocument);
			finish();
		}

		// The default handling still runs after the back branch, so back also gets the platform's
		// normal behaviour.
		return super.onKeyDown( keyCode, event );
	}



}
