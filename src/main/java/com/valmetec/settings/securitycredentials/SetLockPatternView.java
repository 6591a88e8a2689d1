package com.valmetec.settings.securitycredentials;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.valmetec.settings.CommonAppTheme;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.R;

/**
 * Pattern grid of SetPatternActivity. A finished drawing is recorded as the new pattern, or, in
 * confirm mode, checked against it; the result is shown on SetPatternActivity's buttons and labels.
 */
public class SetLockPatternView extends LockPatternView {

	/**
	 * True while a recorded drawing stays on the grid waiting for Continue / Done; the grid takes no
	 * touches until SetPatternActivity clears it.
	 */
	public static boolean IspatternContinue = false;

	public SetLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isPatternLocked() {
		return IspatternContinue;
	}

	@Override
	protected void onPatternDrawn(List<Point> pattern) {
		if (SecurityCredentialsCommon.IsSiginPatternConfirm) {
			if (pattern.equals(SecurityCredentialsCommon.mSiginPattern)) {
				SecurityCredentialsCommon.mSiginPatternConfirm.clear();
				SecurityCredentialsCommon.mSiginPatternConfirm.addAll(pattern);
				// Cleared so that the next press of Done takes the confirm branch.
				SecurityCredentialsCommon.IsSiginPattern = false;
				IspatternContinue = true;

				SetPatternActivity.txtdrawpattern.setText("Your new unlock pattern:");
				SetPatternActivity.lblContinueOrDone.setText("Done");
				SetPatternActivity.ivContinueOrDone.setVisibility(View.VISIBLE);
				SetPatternActivity.ll_ContinueOrDone.setBackgroundColor(Color.parseColor(CommonAppTheme.AppButtonClickOrFocusColor));
			} else {
				SecurityCredentialsCommon.mSiginPatternConfirm.clear();
				SetPatternActivity.txtdrawpattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
				resetPractice();
			}
		} else {
			SecurityCredentialsCommon.mSiginPattern.clear();
			SecurityCredentialsCommon.mSiginPattern.addAll(pattern);
			SecurityCredentialsCommon.IsSiginPattern = true;
			SecurityCredentialsCommon.IsSiginPatternContinue = true;
			// Cancel now acts as retry and restarts the drawing.
			SecurityCredentialsCommon.IsCancel = true;
			IspatternContinue = true;

			SetPatternActivity.txtdrawpattern.setText("Pattern recorded");
			SetPatternActivity.lblCancel.setText("Retry");
			SetPatternActivity.ll_Cancel.setBackgroundColor(Color.parseColor(CommonAppTheme.AppButtonClickOrFocusColor));
			SetPatternActivity.lblContinueOrDone.setText("Continue");
			SetPatternActivity.ivContinueOrDone.setVisibility(View.VISIBLE);
			SetPatternActivity.ll_ContinueOrDone.setBackgroundColor(Color.parseColor(CommonAppTheme.AppButtonClickOrFocusColor));
		}
	}
}
