package net.valmetec.SecureCallAndSMSFree;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactHistoryTabAdapter;

/**
 * One contact's history in two tabs, calls and messages, opened from the contact's details.
 */
public class ContactHistoryActivity extends FragmentActivity implements ActionBar.TabListener {

	private ActionBar actionBar;
	private ViewPager viewPager;
	PlayRecording playRecording = new PlayRecording();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_history_activity);
		Common.IsAppDeactive = true;
		Common.CurrentActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_contact);
		actionBar.setTitle(ContactsDetailsActivity.ContactName);
		actionBar.setHomeButtonEnabled(false);

		viewPager = (ViewPager) findViewById(R.id.pagercontacthistory);
		viewPager.setAdapter(new ContactHistoryTabAdapter(getSupportFragmentManager()));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Calls").setTabListener(this), 0, false);
		actionBar.addTab(actionBar.newTab().setText("Messages").setTabListener(this), 1, false);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// A tab asked for by the screen that returns here wins once.
		actionBar.setSelectedNavigationItem(Common.ContactHistoryActionTabIndex);
		Common.ContactHistoryActionTabIndex = 0;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/** Back returns to the contact's details. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(), ContactsDetailsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// When the app goes to the background it gets closed
	@Override
	protected void onPause() {
		super.onPause();
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.IsAppDeactive = true;
		Common.isAppOpen = true;
	}

	/**
	 * Plays a call recording in a small dialog with the caller's name and number, through the
	 * Context it is given; closing the dialog stops the playing.
	 */
	public class PlayRecording {

		public boolean isDialogShowing = false;

		public void PlaySong(String path, Context context, String name, String number) {
			final MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				Log.e("PlayRecording", e.toString());
			}
			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.play_recording_dialog);
			((TextView) dialog.findViewById(R.id.lblPlayingName)).setText(name);
			((TextView) dialog.findViewById(R.id.lblPlayingNumber)).setText(number);
			dialog.findViewById(R.id.btnStopPlaying).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					mediaPlayer.release();
					isDialogShowing = false;
				}
			});
			dialog.show();
		}
	}
}
