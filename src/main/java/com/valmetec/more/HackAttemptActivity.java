package com.valmetec.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

import java.util.ArrayList;

/**
 * Lists the recorded hack attempts, newest first, each with the photo taken at the wrong login.
 */
public class HackAttemptActivity extends Activity {

	ListView lv_hack_attempts;
	TextView lbl_No_Hack_Attempts;
	ArrayList<HackAttemptEnt> hackAttemptEntList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hack_attempt_activity);

		SecurityCredentialsCommon.IsAppDeactive = true;
		// Any pause not preceded by Back ends the process in onPause.
		Common.IsAppDeactive = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		lv_hack_attempts = (ListView) findViewById(R.id.lv_hack_attempts);
		lbl_No_Hack_Attempts = (TextView) findViewById(R.id.lbl_No_Hack_Attempts);
		lv_hack_attempts.setEmptyView(lbl_No_Hack_Attempts);

		hackAttemptEntList = HackAttemptMethods.GetHackAttempts(this);
		lv_hack_attempts.setAdapter(new HackAttemptAdapter(this, hackAttemptEntList));
	}

	private static class HackAttemptAdapter extends ArrayAdapter<HackAttemptEnt> {

		LayoutInflater inflater;

		public HackAttemptAdapter(Context context, ArrayList<HackAttemptEnt> hackAttemptEntList) {
			super(context, R.layout.hack_attempt_item, hackAttemptEntList);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.hack_attempt_item, parent, false);
			}
			HackAttemptEnt hackAttemptEnt = getItem(position);

			ImageView iv_hack_attempt_photo = (ImageView) convertView.findViewById(R.id.iv_hack_attempt_photo);
			TextView lbl_hack_attempt_date_time = (TextView) convertView.findViewById(R.id.lbl_hack_attempt_date_time);
			TextView lbl_hack_attempt_wrong_password = (TextView) convertView.findViewById(R.id.lbl_hack_attempt_wrong_password);

			lbl_hack_attempt_date_time.setText(hackAttemptEnt.getDate() + " " + hackAttemptEnt.getTime());
			lbl_hack_attempt_wrong_password.setText(hackAttemptEnt.getWrongPassword());

			// The photo is decoded at a reduced size; full camera pictures are too large for a list.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(hackAttemptEnt.getPhotoPath(), options);
			int inSampleSize = 1;
			while (options.outWidth / (inSampleSize * 2) >= 128 && options.outHeight / (inSampleSize * 2) >= 128) {
				inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			iv_hack_attempt_photo.setImageBitmap(BitmapFactory.decodeFile(hackAttemptEnt.getPhotoPath(), options));

			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared so that the return to MoreActivity does not end the process.
			SecurityCredentialsCommon.IsAppDeactive = false;
			Common.IsAppDeactive = false;

			Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;

		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
	}
}
