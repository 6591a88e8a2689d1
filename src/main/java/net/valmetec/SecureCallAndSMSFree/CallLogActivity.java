/*
 * Runs the call log screen: a ViewPager of four call-log pages kept in step with four action bar
 * tabs, a search box that filters the shown page by contact name, and buttons that move to other
 * screens. Tab clicks move the pager through onTabSelected, and swipes select the tab through
 * onPageSelected, which records the page in CallLogActionTabIndex. Search, search collapse and
 * onResume all branch on that index to reach the matching page singleton (0 all, 1 outgoing, 2
 * incoming, 3 missed). State is shared through static fields of Common; IsAppDeactive decides
 * whether pausing ends the whole process, so every navigation method clears it before leaving.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallLogTabAdapter;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class CallLogActivity extends FragmentActivity implements
		android.app.ActionBar.TabListener {

	private ViewPager viewPager;
	private CallLogTabAdapter callLogTabAdapter;
	private ActionBar actionBar;
	AdView adView;

	/**
	 * Cleared on every page selection and set on the first idle scroll state after it; a later
	 * idle state while index 3 is shown finds it set and jumps back to page 0, so an extra swipe
	 * past the missed-calls page wraps to the first page.
	 */
	private boolean IsCurentTabIsBlockContacts = false;

	/**
	 * Index of the page now shown, in tab order 0 to 3; search, collapse and onResume pick their
	 * page class from it.
	 */
	public int CallLogActionTabIndex = 0;

	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * onResume stores 0 under this key each time the screen comes back.
	 */
	public static final String MissedCallsPathKey = "missedcallspathkey";
	SharedPreferences sharedpreferences;
	CustomKeyboard mCustomKeyboard;
	CallLogAllCalls callLogAllCalls;
	static LinearLayout lyBottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.calllogactivity);
		Common.CurrentActivity = this;
		// Stays true unless a navigation method clears it, so any other pause (home key, another
		// app) makes onPause exit the process.
		Common.IsAppDeactive = true;
		callLogAllCalls = CallLogAllCalls.getInstance();

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_call);
		actionBar.setTitle(R.string.title_Calllog_Name);

	

		// The toast appears only when Common.contactNumberInfoList already holds entries.
		if (!Common.contactNumberInfoList.isEmpty()) {
			Toast.makeText(this, "Please wait for Call log to import",
					Toast.LENGTH_LONG).show();
		}
		Common.initImageLoader(this);
		lyBottomBar = (LinearLayout) findViewById(R.id.lyBottomBar);

		viewPager = (ViewPager) findViewById(R.id.pagerCalls);
		actionBar = getActionBar();
		callLogTabAdapter = new CallLogTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(callLogTabAdapter);
		actionBar.setHomeButtonEnabled(false);
		// Tab mode is set before the tabs are added. Each tab is added with setSelected false so
		// no listener fires during setup; the starting tab is chosen once the pager listener
		// exists.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tab
		actionBar.addTab(actionBar.newTab()
				.setIcon(R.drawable.btn_tab_all_calls).setTabListener(this),
				0, false);
		actionBar.addTab(
				actionBar.newTab().setIcon(R.drawable.btn_tab_outgoing_calls)
						.setTabListener(this), 1, false);
		actionBar.addTab(
				actionBar.newTab().setIcon(R.drawable.btn_tab_incoming_calls)
						.setTabListener(this), 2, false);
		actionBar.addTab(
				actionBar.newTab().setIcon(R.drawable.btn_tab_missed_calls)
						.setTabListener(this), 3, false);

		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// With the missed-calls page shown and the flag already set by an earlier idle
				// state, the pager is sent back to page 0 by calling onPageSelected directly.
				if (state == ViewPager.SCROLL_STATE_IDLE
						&& CallLogActionTabIndex == 3
						&& IsCurentTabIsBlockContacts) {
					onPageSelected(0);
				} else {
					if (state == ViewPager.SCROLL_STATE_IDLE
							&& !IsCurentTabIsBlockContacts) {
						IsCurentTabIsBlockContacts = true;
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				IsCurentTabIsBlockContacts = false;
				// Any page above 0 clears Common.CallLogActionTabIndex so a stored tab is used
				// only once. Page 0 acts only when the all-calls singleton exists, and then also
				// calls RemoveLayout on it.
				if (position > 0) {
					actionBar.setSelectedNavigationItem(position);
					Common.CallLogActionTabIndex = 0;
				} else {
					if (CallLogAllCalls.getInstance() != null) {
						actionBar.setSelectedNavigationItem(position);
						Common.CallLogActionTabIndex = actionBar
								.getSelectedNavigationIndex();
						callLogAllCalls.RemoveLayout();
					}
				}
				// Read back from the action bar, so the value matches the tab actually selected.
				CallLogActionTabIndex = actionBar
						.getSelectedNavigationIndex();
			}
		});

		// A positive value in Common means another screen asked for a given tab; it is applied
		// once and reset to 0. Otherwise the field's starting value 0 selects the all-calls tab.
		if (Common.CallLogActionTabIndex > 0) {
			actionBar.setSelectedNavigationItem(Common.CallLogActionTabIndex);
			Common.CallLogActionTabIndex = 0;
		} else {
			actionBar.setSelectedNavigationItem(CallLogActionTabIndex);
		}

	}

	MenuItem menuItem;

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calllog_menu, menu);
		// Kept in a field so the expand/collapse listener below can be attached to it.
		menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		OnQueryTextListener queryTextListener = new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Marks that a page shows filtered results, so collapsing the search view rebinds
				// the full list.
				Common.IsSearchContact = true;
				// HideKeyboard toggles, so it is called only while the dial keyboard is showing,
				// which always hides it.
				if (CustomKeyboard.isKeyboardVisible) {
					HideKeyboard(null);
				}
				if (CallLogActionTabIndex == 0) {
					CallLogAllCalls callLogAllCallsII = CallLogAllCalls
							.getInstance();
					final ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
					// Case-insensitive substring match on the name: "ann" keeps "Joanne", and
					// empty text keeps every entry, since contains("") is true.
					for (CallLogEnt cnEnt : CallLogAllCalls.callLogEntList) {
						if (cnEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredResults.add(cnEnt);
						}
					}
					callLogAllCallsII.BindSearchResult(filteredResults);
				} else if (CallLogActionTabIndex == 2) {
					CallLogIncomingCalls callLogIncomingCalls = CallLogIncomingCalls
							.getInstance();
					final ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
					for (CallLogEnt cnEnt : CallLogIncomingCalls.callLogEntList) {
						if (cnEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredResults.add(cnEnt);
						}
					}
					callLogIncomingCalls.BindSearchResult(filteredResults);
				} else if (CallLogActionTabIndex == 3) {
					CallLogMissedCalls callLogMissedCalls = CallLogMissedCalls
							.getInstance();
					final ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
					for (CallLogEnt cnEnt : CallLogMissedCalls.callLogEntList) {
						if (cnEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredResults.add(cnEnt);
						}
					}
					callLogMissedCalls.BindSearchResult(filteredResults);
				} else if (CallLogActionTabIndex == 1) {
					CallLogOutgoingCalls outgoingCalls = CallLogOutgoingCalls
							.getInstance();
					final ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
					for (CallLogEnt cnEnt : CallLogOutgoingCalls.callLogEntList) {
						if (cnEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredResults.add(cnEnt);
						}
					}
					outgoingCalls.BindSearchResult(filteredResults);
				}
				return true;
			}
		};

		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true; // Return true to expand action view
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Only after a search changed a list is the current page rebound to its full data;
				// the flag is then cleared.
				if (Common.IsSearchContact) {
					if (CallLogActionTabIndex == 0) {
						CallLogAllCalls callLogAllCallsII = CallLogAllCalls
								.getInstance();
						callLogAllCallsII.BindContact(CallLogActivity.this);
					} else if (CallLogActionTabIndex == 2) {
						CallLogIncomingCalls callLogIncomingCalls = CallLogIncomingCalls
								.getInstance();
						callLogIncomingCalls.BindContact(CallLogActivity.this);
					} else if (CallLogActionTabIndex == 3) {
						CallLogMissedCalls callLogMissedCalls = CallLogMissedCalls
								.getInstance();
						callLogMissedCalls.BindContact(CallLogActivity.this);
					} else if (CallLogActionTabIndex == 1) {
						CallLogOutgoingCalls outgoingCalls = CallLogOutgoingCalls
								.getInstance();
						outgoingCalls.BindContact(CallLogActivity.this);
					}
					Common.IsSearchContact = false;
				}
				return true; // Return true to collapse action view
			}
		});
		searchView.setOnQueryTextListener(queryTextListener);

		return true;
	}

	@Override
	public void onTabReselected(Tab arg0, FragmentTransaction arg1) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction arg1) {
		// Moving the pager fires onPageSelected, which selects this same tab again; selecting an
		// already-selected tab goes to onTabReselected, which is empty, so the two listeners do
		// not loop.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
	}

	@Override
	public void onBackPressed() {
		// While the custom keyboard is up, back only hides it and the dialled-number layout.
		// Otherwise IsAppDeactive is cleared first so the pause that follows does not exit the
		// process.
		if (CustomKeyboard.isCustomKeyboardVisible()) {
			CustomKeyboard.hideCustomKeyboard();
			CallLogAllCalls.lyphoneNumber.setVisibility(View.GONE);
		} else {
			Common.IsAppDeactive = false;
			Intent i = new Intent(getApplicationContext(),
					MainFeatureActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	}

	/*** Opens the contacts screen ***/
	public void ContactsActivity(View v) {
		// IsAppDeactive must be false before startActivity, or this activity's onPause would call
		// System.exit.
		Common.IsAppDeactive = false;
		Intent i = new Intent(CallLogActivity.this, ContactsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
		// Set after finish; the flag is read by other code in Common's users, not here.
		Common.IsContactActivity = true;
	}

	/*** This Record Activity Event ***/
	public void RecordedActivity(View v) {
		Common.IsAppDeactive = false;
		Intent i = new Intent(CallLogActivity.this,
				CallRecorderListActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/*** This SMS Log Button Event ***/
	public void MessagesActivity(View v) {
		Common.IsAppDeactive = false;
		Intent i = new Intent(CallLogActivity.this, MessagesActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
		Common.IsMessageLog = true;
	}

	/*** Toggles the dial keyboard ***/
	public void HideKeyboard(View v) {
		if (CustomKeyboard.isKeyboardVisible) {
			CustomKeyboard.mKeyboardView.setVisibility(View.GONE);
			CallLogAllCalls.lyphoneNumber.setVisibility(View.GONE);
			CallLogAllCalls.txtDialup.setText("");
			CallLogAllCalls.btnKeypadHide
					.setImageResource(R.drawable.btn_keypad_icon);
			CustomKeyboard.mKeyboardView.setEnabled(false);
			CustomKeyboard.isKeyboardVisible = false;
		} else if (!CustomKeyboard.isKeyboardVisible) {
			CustomKeyboard.mKeyboardView.setVisibility(View.VISIBLE);
			CallLogAllCalls.lyphoneNumber.setVisibility(View.VISIBLE);
			CallLogAllCalls.btnKeypadHide
					.setImageResource(R.drawable.btn_keypad_icon_hide);
			CustomKeyboard.mKeyboardView.setEnabled(true);
			CustomKeyboard.isKeyboardVisible = true;
			CallLogAllCalls.txtDialup.setFocusableInTouchMode(true);
			CallLogAllCalls.txtDialup.requestFocus();
		}
	}

	public void CallButton(View v) {
		// Makes this activity the current one and clears the stored number before PhoneCall runs
		// with a null argument.
		Common.CurrentActivity = CallLogActivity.this;
		CallLogAllCalls cc = CallLogAllCalls.getInstance();
		cc.phoneNumber = "";
		cc.PhoneCall(null, CallLogActivity.this);
	}

	public void AddContact(View v) {
		// Unlike the other navigation methods, no FLAG_ACTIVITY_CLEAR_TOP is added; GetPhoneNumber
		// runs before the add-contact screen starts.
		Common.IsAppDeactive = false;
		Common.IsAddContactFromCallLog = true;
		callLogAllCalls.GetPhoneNumber();
		Intent i = new Intent(CallLogActivity.this, AddContactsActivity.class);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
		// True unless a navigation path cleared it, so finishing here is followed by ending the
		// whole process.
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
		// Only when Common.IsCallLogActivityResumed is set is the current page rebound and its tab
		// reselected; index 1 also moves the pager itself.
		if (Common.IsCallLogActivityResumed) {
			try {

				if (CallLogActionTabIndex == 0) {
					CallLogAllCalls callLogAllCallsII = CallLogAllCalls
							.getInstance();
					callLogAllCallsII.BindContact(CallLogActivity.this);
					actionBar.setSelectedNavigationItem(0);
				} else if (CallLogActionTabIndex == 1) {
					CallLogOutgoingCalls outgoingCalls = CallLogOutgoingCalls
							.getInstance();
					viewPager.setCurrentItem(1);
					actionBar.setSelectedNavigationItem(1);
					outgoingCalls.BindContact(CallLogActivity.this);
				} else if (CallLogActionTabIndex == 2) {
					CallLogIncomingCalls callLogIncomingCalls = CallLogIncomingCalls
							.getInstance();
					actionBar.setSelectedNavigationItem(2);
					callLogIncomingCalls.BindContact(CallLogActivity.this);
				} else if (CallLogActionTabIndex == 3) {
					CallLogMissedCalls callLogMissedCalls = CallLogMissedCalls
							.getInstance();
					callLogMissedCalls.BindContact(CallLogActivity.this);
					actionBar.setSelectedNavigationItem(3);
				}
			} catch (Exception ex) {
				// Failures while rebinding are logged and swallowed so the missed-call reset below
				// still runs.
				Log.e("CallLogActivity onResume", ex.toString());
			}
		}
		// Returning to the log clears the missed-call count, cancels notification id 0 and stores
		// 0 in preferences; commit writes synchronously.
		CallLogBroadCast.numberOfMissedCalls = 0;

		NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NM.cancel(0);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(MissedCallsPathKey, 0);
		editor.commit();
	}

	/** This Back button Event **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// isAppOpen is cleared for every key press, not only back.
		Common.isAppOpen = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leads to the main feature screen with IsAppDeactive cleared; the event still
			// goes on to the superclass handler.
			Common.IsAppDeactive = false;
			Intent i = new Intent(getApplicationContext(),
					MainFeatureActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
