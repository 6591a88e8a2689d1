/*
 * Shows the message log as three swipeable tabs: all messages, secure messages and blocked
 * messages. The ViewPager and the action bar tabs drive each other, and the selected index is
 * copied into Common.MessageLogActionTabIndex. The search and collapse listeners read that index
 * to choose which tab fragment's getInstance() to call, filter or rebind. Before opening another
 * screen, every navigation path clears the static all-messages list and sets Common.IsAppDeactive
 * to false. onPause only kills the process while that flag is still true.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessagesTabAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessagesActivity extends FragmentActivity implements ActionBar.TabListener {

	private ActionBar actionBar;
	private ViewPager viewPager;
	private MessagesTabAdapter messagesTabAdapter;
	private SensorManager sensorManager;

	/**
	 * Page index last reported by the pager: 0 is all, 1 is secure and 2 is blocked, matching the
	 * order the tabs are added below.
	 */
	public int MessageLogActionTabIndex = 0;

	/**
	 * Cleared on every page change and set once the pager goes idle. The idle handler uses it to
	 * decide whether to jump back from the blocked tab.
	 */
	private boolean IsCurentTabIsBlockContacts = false;
	MenuItem menuItem;
	ListView contactslist;
	ListView contactssearch;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_activity_main);

		// Armed here so that onPause exits the app unless an in-app navigation clears the flag
		// first.
		Common.IsAppDeactive = true;

		// Initilization
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_msg);
		actionBar.setTitle(R.string.title_Messagelog_Name);
		viewPager = (ViewPager) findViewById(R.id.pagermessages);
		actionBar = getActionBar();

		// Initializing Tabs
		messagesTabAdapter = new MessagesTabAdapter(getSupportFragmentManager());

		// Screen will not get turn off
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Common.initImageLoader(MessagesActivity.this);

		// Common.messageLogEntList is the outgoing queue that SentSMSReceiver works through. If it
		// is empty, the sending service is stopped.
		if (Common.messageLogEntList.isEmpty()) {
			stopService(new Intent(MessagesActivity.this, MessageSendingService.class));
		}

		if (!Common.contactNumberInfoList.isEmpty()) {
			Toast.makeText(MessagesActivity.this, "Please wait for SMS log to import", Toast.LENGTH_LONG).show();
		}

		// Binding tab images

		viewPager.setAdapter(messagesTabAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.Tab tab = actionBar.newTab().setIcon(R.drawable.btn_tab_allmessages).setTabListener(this);
		// Tabs are added unselected, in the same positions as the adapter's pages. The actual
		// selection happens at the end of onCreate.
		actionBar.addTab(tab, 0, false);
		tab = actionBar.newTab().setIcon(R.drawable.btn_tab_secure_messages).setTabListener(this);
		actionBar.addTab(tab, 1, false);
		tab = actionBar.newTab().setIcon(R.drawable.btn_tab_block_messages).setTabListener(this);
		actionBar.addTab(tab, 2, false);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IsCurentTabIsBlockContacts = false;

				// Selecting the tab calls onTabSelected, which moves the pager to this same
				// position.
				actionBar.setSelectedNavigationItem(position);

				MessageLogActionTabIndex = actionBar.getSelectedNavigationIndex();

				Common.MessageLogActionTabIndex = MessageLogActionTabIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Trace: a swipe to the blocked tab gives onPageSelected (flag false, index 2),
				// then idle sets the flag true. A later idle that is still on index 2 with the
				// flag true calls onPageSelected(0), which selects the first tab through the
				// action bar.
				if (state == ViewPager.SCROLL_STATE_IDLE && MessageLogActionTabIndex == 2 && IsCurentTabIsBlockContacts) {
					onPageSelected(0);
				} else if (state == ViewPager.SCROLL_STATE_IDLE && !IsCurentTabIsBlockContacts) {
					IsCurentTabIsBlockContacts = true;
				}

			}
		});

		Common.IsMessageActivity = true;

		// A tab index left in Common by the last visit is selected again; the selection keeps it
		// there, since search, collapse and the delete screen read the shown tab from Common.
		if (Common.MessageLogActionTabIndex > 0) {
			// Selecting a tab fires onTabSelected and onPageSelected, which write the index back
			// into Common.
			actionBar.setSelectedNavigationItem(Common.MessageLogActionTabIndex);
		} else {
			actionBar.setSelectedNavigationItem(MessageLogActionTabIndex);
		}

	}

	// returning menu

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {

		// getting inflater
		MenuInflater mInflater = getMenuInflater();
		// binding menu
		mInflater.inflate(R.menu.contacts_menu, menu);
		// The import items belong to the Contacts screen
		menu.removeItem(R.id.import_phone_contacts);
		menu.removeItem(R.id.import_call_log_contacts);

		// binding icons
		menuItem = menu.findItem(R.id.add_new_contact);
		menuItem.setIcon(R.drawable.btn_topbar_writemsg_icon);

		menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {

				// Marks that a filter is showing, so that collapsing the search view knows to
				// reload the full list.
				Common.IsSearchContact = true;

				// Filtering is a case-insensitive substring match on the contact name. For
				// example, "an" matches "Dana". Empty text matches every entry, because
				// contains("") is true.
				if (Common.MessageLogActionTabIndex == 0) {
					// getInstance() may return a new fragment if any of the reset flags in Common
					// is set.
					MessagesLogAllMessages messagesLogAllMessages = MessagesLogAllMessages.getInstance();
					ArrayList<MessageLogEnt> filteredValues = new ArrayList<MessageLogEnt>();
					// Reads the static full list that BindContact filled, so earlier filtering
					// does not narrow later searches.
					for (MessageLogEnt messageLogEnt : MessagesLogAllMessages.messageLogEntList) {
						if (messageLogEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredValues.add(messageLogEnt);
						}
					}
					messagesLogAllMessages.BindSearchResult(filteredValues);

					return true;

				} else if (Common.MessageLogActionTabIndex == 1) {
					MessageLogSecure messageLogSecure = MessageLogSecure.getInstance();
					ArrayList<MessageLogEnt> filteredValues = new ArrayList<MessageLogEnt>();
					for (MessageLogEnt messageLogEnt : MessageLogSecure.messageLogEntList) {
						if (messageLogEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filteredValues.add(messageLogEnt);
						}
					}
					messageLogSecure.BindSearchResult(filteredValues);
					return true;
				} else if (Common.MessageLogActionTabIndex == 2) {
					MessagesLogBlocked messagesLogBlocked = MessagesLogBlocked.getInstance();
					ArrayList<MessageLogEnt> filterValues = new ArrayList<MessageLogEnt>();
					for (MessageLogEnt messageLogEnt : MessagesLogBlocked.messageLogEntList) {
						if (messageLogEnt.getName().toLowerCase().contains(newText.toLowerCase())) {
							filterValues.add(messageLogEnt);
						}
					}
					messagesLogBlocked.BindSearchResult(filterValues);

					return true;
				} else {
					// Any other index filters nothing but still reports the change as handled.
					return true;
				}
			}

			@Override
			public boolean onQueryTextSubmit(String newText) {
				// Submitting does nothing extra, because filtering already happens on every
				// keystroke.
				return true;
			}
		};
		// Rebinding the full list when the search view is closed

		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true; // Return true to expand action view
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Reloads the full list only when a search actually ran, then clears the marker so
				// the next collapse skips the reload.
				if (Common.IsSearchContact) {
					if (Common.MessageLogActionTabIndex == 0) {
						MessagesLogAllMessages messagesLogAllMessages = MessagesLogAllMessages.getInstance();
						messagesLogAllMessages.BindContact(getApplicationContext());
					} else if (Common.MessageLogActionTabIndex == 1) {
						MessageLogSecure messageLogSecure = MessageLogSecure.getInstance();
						messageLogSecure.BindContact(getApplicationContext());
					} else if (Common.MessageLogActionTabIndex == 2) {
						MessagesLogBlocked messagesLogBlocked = MessagesLogBlocked.getInstance();
						messagesLogBlocked.BindContact(MessagesActivity.this);
					}

					Common.IsSearchContact = false;
				}

				return true; // Return true to collapse action view
			}
		});
		// Binding search listener

		searchView.setOnQueryTextListener(textChangeListener);

		return true;

	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
		// A tab tap moves the pager. The pager's listener then updates the stored index.
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The compose item opens the new message screen. The search item is consumed because its
		// action view does the work. Everything else goes to the default handling.
		switch (item.getItemId()) {
		case R.id.add_new_contact:
			// Calling new message activity
			NewMessage();
			break;

		case R.id.action_search:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Opens the new message screen and closes this activity.
	 */
	public void NewMessage() {
		// Cleared so that finish() below does not trigger the process exit in onPause.
		Common.IsAppDeactive = false;
		// Getting message send activity
		Intent in = new Intent(MessagesActivity.this, MessageSendActivity.class);
		in.putExtra("is_In_App_Message_Sent_key", true);
		startActivity(in);
		finish();
	}

	/**
	 * Marks all unread messages of the given contact number as read.
	 */
	public void MessageRead(int contact_info_id, Context context) {
		// Loads the counter rows for the contact, then writes each row whose read flag is 0 back
		// with the flag set to 1, opening and closing the DAL around each update. For example,
		// rows with flags 0, 1, 0 produce two updates.
		ArrayList<MessageLogEnt> messageCounterEntlist;
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		messageLogInfoDAL.open();
		messageCounterEntlist = messageLogInfoDAL.GetSmsCounter(contact_info_id);
		messageLogInfoDAL.close();
		for (MessageLogEnt messagelogent : messageCounterEntlist) {
			if (messagelogent.getIsMessageRead() == 0) {
				messageLogInfoDAL.open();
				messagelogent.setIsMessageRead(1);
				messageLogInfoDAL.UpdateMessageCounter(messagelogent);
				messageLogInfoDAL.close();
			}
		}

		messageLogInfoDAL.close();
	}

	/**
	 * Back button returns to the main features screen.
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back empties the static all-messages list, disarms the exit in onPause, and opens
			// the main screen with CLEAR_TOP. The key event is still passed on to super.
			MessagesLogAllMessages.messageLogEntList.clear();
			// Main activity for back call
			Common.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(), MainFeatureActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When user click recorded activity of call recorder module it loads Call
	 * recorded activity
	 * 
	 * @param v
	 */
	public void RecordedActivity(View v) {
		// Same exit sequence as Back, but it opens the call recorder list instead.
		MessagesLogAllMessages.messageLogEntList.clear();
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MessagesActivity.this, CallRecorderListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();

	}

	/**
	 * When user click calllog activity of call msg module it loads Call log
	 * activity
	 * 
	 * @param v
	 */
	public void CallLogActivity(View v) {
		MessagesLogAllMessages.messageLogEntList.clear();
		Common.IsAppDeactive = false;

		Intent intent = new Intent(MessagesActivity.this, CallLogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		// Raising IsCallLog makes the next MessagesLogAllMessages.getInstance() build a new
		// fragment and clear the flag.
		Common.IsCallLog = true;

	}

	/**
	 * When user click ContactsActivity activity of call msg module it loads
	 * Contacts Activity activity
	 * 
	 * @param v
	 */
	public void ContactsActivity(View v) {
		MessagesLogAllMessages.messageLogEntList.clear();

		Common.IsAppDeactive = false;

		Intent intent = new Intent(MessagesActivity.this, ContactsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		Common.IsContactActivity = true;

	}

	// When the app goes to the background it gets closed
	@Override
	protected void onPause() {
		super.onPause();
		// The flag is still true only when no in-app navigation cleared it, for example when
		// pressing Home. In that case the activity finishes and the process ends.
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-armed on every resume. When IsMessageLogActivityResumed is set, this activity is
		// recorded as Common.CurrentActivity and the exit is disarmed. getInstance() later clears
		// that flag.
		Common.IsAppDeactive = true;

		if (Common.IsMessageLogActivityResumed) {
			Common.CurrentActivity = MessagesActivity.this;
			Common.IsAppDeactive = false;
		}
		Common.isAppOpen = true;
	}
}
