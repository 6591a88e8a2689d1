package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.SearchView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsTabAdapter;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

/**
 * Activity hosting the three contact tabs (all, secure, blocked) in a ViewPager kept in step with
 * action bar tabs, as MessagesActivity does for messages. On a fresh login it also loads the
 * phone's contacts into Common.importContactEntList in the background, for the import screen.
 */
public class ContactsActivity extends FragmentActivity implements ActionBar.TabListener {

	/** False while another screen or an ad is opened from here. */
	public static boolean isContactsActivity = false;
	private ActionBar actionBar;
	private ViewPager viewPager;
	MenuItem menuItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity);

		// Set on entry so that onPause closes the app unless a screen switch first clears this
		// flag.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = this;
		isContactsActivity = true;

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_contact);
		actionBar.setTitle("Contacts");
		actionBar.setHomeButtonEnabled(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Common.initImageLoader(ContactsActivity.this);

		viewPager = (ViewPager) findViewById(R.id.pagercontacts);
		viewPager.setAdapter(new ContactsTabAdapter(getSupportFragmentManager()));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("All").setTabListener(this), 0, false);
		actionBar.addTab(actionBar.newTab().setText("Secure").setTabListener(this), 1, false);
		actionBar.addTab(actionBar.newTab().setText("Blocked").setTabListener(this), 2, false);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
				Common.ActionTabIndex = position;
			}
		});
		actionBar.setSelectedNavigationItem(Common.ActionTabIndex);

		// The phone's contacts are read once per login, off the main thread; the import screen
		// waits for Isfreshlogin to clear.
		if (Common.Isfreshlogin) {
			Utilites.context = getApplicationContext();
			new Thread() {
				public void run() {
					Utilites.BindContact();
				}
			}.start();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contacts_menu, menu);
		menu.findItem(R.id.add_new_contact).setIcon(R.drawable.add_field_btn);
		menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menuItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Marks that the list shows filtered results, so collapsing the search rebinds the
				// full list.
				Common.IsSearchContact = true;
				if (Common.ActionTabIndex == 0) {
					ContactsActivityAll.getInstance().BindSearchResult(Filter(Common.allContactsDataBindEntList, newText));
				} else if (Common.ActionTabIndex == 1) {
					ContactsActivitySecure.getInstance().BindSearchResult(Filter(Common.secureContactsDataBindEntList, newText));
				} else if (Common.ActionTabIndex == 2) {
					ContactsActivityBlocked.getInstance().BindSearchResult(Filter(Common.blockContactsDataBindEntList, newText));
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}
		});
		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Only rebinds when a query was typed.
				if (Common.IsSearchContact) {
					if (Common.ActionTabIndex == 0)
						ContactsActivityAll.getInstance().BindContact(ContactsActivity.this);
					else if (Common.ActionTabIndex == 1)
						ContactsActivitySecure.getInstance().BindContact(ContactsActivity.this);
					else if (Common.ActionTabIndex == 2)
						ContactsActivityBlocked.getInstance().BindContact(ContactsActivity.this);
					Common.IsSearchContact = false;
				}
				return true;
			}
		});
		return true;
	}

	/** Case-insensitive substring match on the contact name; an empty query matches all. */
	private ArrayList<ContactsDataBindEnt> Filter(ArrayList<ContactsDataBindEnt> contacts, String text) {
		ArrayList<ContactsDataBindEnt> filteredValues = new ArrayList<ContactsDataBindEnt>();
		if (contacts != null) {
			for (ContactsDataBindEnt contactsDataBindEnt : contacts) {
				if (contactsDataBindEnt.getName().toLowerCase().contains(text.toLowerCase()))
					filteredValues.add(contactsDataBindEnt);
			}
		}
		return filteredValues;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_new_contact:
			Common.IsAddContact = true;
			OpenActivity(AddContactsActivity.class);
			break;
		case R.id.import_phone_contacts:
			OpenActivity(ImportPhoneContactsActivity.class);
			break;
		case R.id.import_call_log_contacts:
			OpenActivity(ImportCallLogContactsActivity.class);
			break;
		// Search is handled by its action view, so the click is only consumed here.
		case R.id.action_search:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/** Opens another screen in place of this one; onPause then does not close the app. */
	private void OpenActivity(Class<?> activity) {
		Common.IsAppDeactive = false;
		isContactsActivity = false;
		Intent intent = new Intent(ContactsActivity.this, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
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

	/** Back returns to the main features screen. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.ActionTabIndex = 0;
			OpenActivity(MainFeatureActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void CallLogActivity(View v) {
		OpenActivity(CallLogActivity.class);
		Common.IsCallLog = true;
	}

	public void MessagesActivity(View v) {
		OpenActivity(MessagesActivity.class);
		Common.IsMessageLog = true;
	}

	public void RecordedActivity(View v) {
		OpenActivity(CallRecorderListActivity.class);
		Common.IsCallRecorder = true;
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
		isContactsActivity = true;
		Common.isAppOpen = true;
	}
}
