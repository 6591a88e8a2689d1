/*
 * Shows the user's recorded calls, loaded through CallLogInfoDAL, and lets them search the list by
 * name, select recordings and delete them, or move to the other main screens. The full list, the
 * filtered list, the selected count, the selection-mode flag, the adapter and the list view are
 * static, so the static helpers and the adapter, which is given this activity, all work on the
 * same state. onCreate must create both lists and playRecording before BindRecordedCalls runs,
 * because binding clears the lists and passes playRecording to every adapter. Deletion runs on a
 * worker thread and reports back to the UI thread through the handler with message codes 2 and 3.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallRecordedAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

/**
 * Suppresses lint's API-level warnings for calls such as getActionBar and SearchView that need a
 * newer API than the project minimum.
 */
@SuppressLint("NewApi")
public class CallRecorderListActivity extends FragmentActivity{

	public ActionBar actionBar;
	/**
	 * True while the list is in multi-select delete mode; because it is static it outlives the
	 * activity instance, so onCreate reopens in selection mode if it is still set.
	 */
	public static boolean isDeleteContacts = false;
	AdView adView;
	public static TextView lblTopBarRecordedCalls;
	ImageView btnSelectAllRecording;
	LinearLayout ll_recording_list, ll_No_Recording;
	ImageButton btnDeleteIcon;
	public boolean IsSearchContact = false;
	/**
	 * The full list for the current binding; search always filters from this list, never from a
	 * previous search result.
	 */
	static ArrayList<CallLogEnt> callLogEntList;
	public static boolean isSelectedRecordedCalls = false;
	/**
	 * Selected-recording count shown in the top bar, the confirmation text and the deletion toast;
	 * this code resets it to zero and raises it only in btnDeleteAllRecording.
	 */
	public static int count = 0;
	ContactHistoryActivity contactHistoryActivity;
	ProgressDialog myProgressDialog = null;
	LinearLayout lyTopBar;
	static ListView callrecordedListView;
	static CallRecordedAdapter callRecordedAdapter;
	LinearLayout lyBottomBar;
	MenuItem menuItem;
	/**
	 * After a bind this refers to the same list object as callLogEntList, not a copy, until a
	 * search assigns a filtered list.
	 */
	static ArrayList<CallLogEnt> filteredcallLogEntList ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callrecordedlist);
		// The ContactHistoryActivity instance exists only to build its inner PlayRecording object,
		// which every adapter here receives.
		contactHistoryActivity = new ContactHistoryActivity();
		playRecording = contactHistoryActivity.new PlayRecording();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Both lists must exist before BindRecordedCalls, whose first step calls clear on them.
		callLogEntList = new ArrayList<CallLogEnt>();
		filteredcallLogEntList = new ArrayList<CallLogEnt>();
		// While this flag stays true, onPause finishes and ends the process; each in-app
		// navigation path clears it before leaving so that only an outside exit ends the process.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = this;
		Common.initImageLoader(this);

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_recording);
		actionBar.setTitle("Recorded Calls");
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);

		lblTopBarRecordedCalls = (TextView) findViewById(R.id.lblTopBarRecordedCalls);

		btnSelectAllRecording = (ImageView) findViewById(R.id.btnDeleteMultipleRecordedCalls);
		btnDeleteIcon = (ImageButton) findViewById(R.id.btnDeleteIcon);
		lyTopBar = (LinearLayout)findViewById(R.id.lyTopbar);
		lyBottomBar = (LinearLayout)findViewById(R.id.lyBottomBar);

		ll_No_Recording = (LinearLayout) findViewById(R.id.ll_No_Recording);
		ll_recording_list = (LinearLayout) findViewById(R.id.ll_recording_list);

		callrecordedListView = (ListView) findViewById(R.id.callrecordedListView);
		// The empty-state panel is the default; BindRecordedCalls swaps the panels only when at
		// least one recording is found.
		ll_No_Recording.setVisibility(View.VISIBLE);
		ll_recording_list.setVisibility(View.INVISIBLE);

		final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootViewGroup);
		// The banner container stays hidden unless the network check passes, so no ad is requested
		// while offline.
		rootLayout.setVisibility(View.GONE);

		adView = new AdView(this);
		adView.setAdUnitId(Common.BannerId);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new ToastAdListener(this));
		if (Utilites.isNetworkOnline(this))
		{
			rootLayout.setVisibility(View.VISIBLE);
			rootLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		BindRecordedCalls();
		// Restores selection mode when the static flag survived from an earlier instance, using
		// the stored count for the label.
		if(CallRecorderListActivity.isDeleteContacts)
		{
			actionBar.hide();
			CallRecorderListActivity.isDeleteContacts = true;
			lyTopBar.setVisibility(View.VISIBLE);
			lblTopBarRecordedCalls.setText(""+CallRecorderListActivity.count +" Selected");
			callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, CallRecorderListActivity.callLogEntList, false,playRecording,CallRecorderListActivity.this);
			callrecordedListView.setAdapter(callRecordedAdapter);
			lyBottomBar.setVisibility(View.GONE);
		}
		// A long press enters selection mode: the action bar is swapped for the top bar with the
		// selected count and an unticked select-all box, and the bottom navigation bar is hidden.
		callrecordedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The select-all box is reset to unticked, but the count label keeps whatever
				// count holds, so a fresh long press normally shows "0 Selected".
				actionBar.hide();
				CallRecorderListActivity.isDeleteContacts = true;
				_selectAll = false;
				btnSelectAllRecording.setImageResource(R.drawable.import_checkbox_top);
				lblTopBarRecordedCalls.setText(""+CallRecorderListActivity.count +" Selected");
				lyTopBar.setVisibility(View.VISIBLE);
				callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, CallRecorderListActivity.callLogEntList, false,playRecording,CallRecorderListActivity.this);
				callrecordedListView.setAdapter(callRecordedAdapter);
				lyBottomBar.setVisibility(View.GONE);
				return true;
			}
		});

		btnDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteMultipleRecordedCalls();

			}
		});
	}

	/**
	 * Reloads every recorded call, opening the DAL only around the single query. For a non-empty
	 * result it formats the dates, binds a new adapter, clears all check marks and repairs missing
	 * file paths. A null result shows the empty panel. An empty but non-null result changes
	 * neither the panels nor the adapter.
	 */
	public void BindRecordedCalls() {

		callLogEntList.clear();
		filteredcallLogEntList.clear();
		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(this);
		callLogInfoDAL.open();

		callLogEntList = callLogInfoDAL.GetAllRecordedCalls();

		callLogInfoDAL.close();
		// Aliases the filtered list to the loaded list, so both names refer to one object.
		filteredcallLogEntList = callLogEntList;

		if (callLogEntList != null) {
			if (callLogEntList.size() > 0) {

				ll_No_Recording.setVisibility(View.INVISIBLE);
				ll_recording_list.setVisibility(View.VISIBLE);

				// The list returned by FormatDateTime replaces the loaded one and is what the
				// adapter and later loops use.
				callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
				callRecordedAdapter = new CallRecordedAdapter(this, android.R.layout.simple_list_item_1, callLogEntList, false,playRecording,this);
				callrecordedListView.setAdapter(callRecordedAdapter);
				// Clearing every check mark makes a fresh bind start with nothing selected.
				SetContact();
				RecordedCallsPathRename(callLogEntList);
			}

		} else {
			ll_No_Recording.setVisibility(View.VISIBLE);
			ll_recording_list.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows only the recordings for one number and sets isSelectedRecordedCalls, so that the back
	 * key returns to the full list instead of leaving. Unlike BindRecordedCalls, it repairs paths
	 * before formatting and does not null-check the result or switch panels.
	 */
	public void BindSelectedNumberRecordedCalls(String Number,Context context) {

		isSelectedRecordedCalls=true;

		callLogEntList = new ArrayList<CallLogEnt>();
		filteredcallLogEntList = new ArrayList<CallLogEnt>();
		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(context);
		callLogInfoDAL.open();

		callLogEntList = callLogInfoDAL.GetSelectedNumberRecordedCalls(Number);
		callLogInfoDAL.close();

		RecordedCallsPathRename(callLogEntList);
		filteredcallLogEntList = callLogEntList;
		callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
		callRecordedAdapter = new CallRecordedAdapter(context, android.R.layout.simple_list_item_1, callLogEntList, false,playRecording,this);
		callrecordedListView.setAdapter(callRecordedAdapter);
		SetContact();
	}

	/**
	 * The View parameter matches the signature Android requires for a layout onClick handler.
	 */
	public void CalllogActivity(View v) {

		// Cleared before finish so that onPause does not treat this navigation as leaving the app.
		Common.IsAppDeactive = false;
		Intent callLogList = new Intent(CallRecorderListActivity.this,
				CallLogActivity.class);
		callLogList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(callLogList);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		Common.IsCallLog = true;
	}

	public void ContactsActivity(View v) {

		Common.IsAppDeactive = false;
		Intent contactList = new Intent(CallRecorderListActivity.this,
				ContactsActivity.class);
		contactList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(contactList);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		Common.IsContactActivity = true;
	}
	

	/**
	 * The back key unwinds in three steps: it first leaves selection mode, then leaves a
	 * single-number view by rebinding all calls, and only then returns to MainFeatureActivity.
	 * Each handled step returns true so that the system does not also finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(CallRecorderListActivity.isDeleteContacts)
			{
				CallRecorderListActivity.count = 0;
				actionBar.show();
				lblTopBarRecordedCalls.setText("Recorded Calls");
				lyTopBar.setVisibility(View.GONE);
				CallRecorderListActivity.isDeleteContacts = false;
				// A new adapter built with the select flag false redraws the rows without
				// selection state; SetContact then clears every entry's check mark.
				callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, CallRecorderListActivity.callLogEntList, false,playRecording,CallRecorderListActivity.this);
				callrecordedListView.setAdapter(callRecordedAdapter);
				lyBottomBar.setVisibility(View.VISIBLE);
				SetContact();
				return true;
			}
			
			if(isSelectedRecordedCalls)
			{
				lblTopBarRecordedCalls.setText("Recorded Calls");
				isSelectedRecordedCalls=false;
				BindRecordedCalls();
				return true;
			}
			Common.IsAppDeactive = false;
			Intent MainActivityIntent = new Intent(getApplicationContext(),MainFeatureActivity.class);
			MainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(MainActivityIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void MessagesActivity(View v) {
		Common.IsAppDeactive = false;
		Intent MessageList = new Intent(CallRecorderListActivity.this,MessagesActivity.class);
		MessageList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(MessageList);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		Common.IsMessageLog = true;
	}

	/**
	 * The on-screen back button leaves selection mode like the back key, but skips the
	 * single-number step and goes straight to the main screen.
	 */
	public void onBackKey(View v) {
		if(isDeleteContacts)
		{
			CallRecorderListActivity.count = 0;
			actionBar.show();
			lblTopBarRecordedCalls.setText("Recorded Calls");
			lyTopBar.setVisibility(View.GONE);
			CallRecorderListActivity.isDeleteContacts = false;
			callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, CallRecorderListActivity.callLogEntList, false,playRecording,CallRecorderListActivity.this);
			callrecordedListView.setAdapter(callRecordedAdapter);
			lyBottomBar.setVisibility(View.VISIBLE);
			SetContact();
		}
		else
		{
			Common.IsAppDeactive = false;
			Intent MainActivityIntent = new Intent(getApplicationContext(),MainFeatureActivity.class);
			MainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(MainActivityIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	}

	/**
	 * Runs on the worker thread started from the confirmation dialog. For each checked entry it
	 * deletes the file, sets the stored path to null and writes the entry back, opening and
	 * closing a DAL for each entry. Any exception escapes to the caller, which reports code 2.
	 */
	public void DeleteRecordedCalls() {
		for (CallLogEnt callLogEnt : callLogEntList) {
			if (callLogEnt.getFileCheck()) {
				new File(callLogEnt.getRecorded_Calls()).delete();
				callLogEnt.setRecorded_Calls(null);
				CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(this);
				callLogInfoDAL.open();
				callLogInfoDAL.UpdateCallLog(callLogEnt);
				callLogInfoDAL.close();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideProgress();
				if (callLogEntList.size() > 0) {
					callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, callLogEntList, false,playRecording,CallRecorderListActivity.this);
					callrecordedListView.setAdapter(callRecordedAdapter);
					callRecordedAdapter.notifyDataSetChanged();
				}
				else if (callLogEntList.size() == 0) {
					Toast.makeText(CallRecorderListActivity.this,
							"You have no recorded call(s) in your device to import",
							Toast.LENGTH_SHORT).show();
				}
			} 
			else if (msg.what == 3) 
			{
				// The toast uses count before it is reset two lines below; for example, three
				// selected recordings give "3 recorded call(s) deleted".
				Toast.makeText(CallRecorderListActivity.this, count+ " recorded call(s) deleted  successfully\t",
						Toast.LENGTH_SHORT).show();
				hideProgress();
				count = 0;
				lyTopBar.setVisibility(View.GONE);
				isDeleteContacts = false;
				lblTopBarRecordedCalls.setText("Recorded Calls");
				// Clearing the flag first stops onPause from ending the process while this
				// activity restarts itself to reload the list from the database.
				Common.IsAppDeactive = false;
				Intent refreash = new Intent(getApplicationContext(),CallRecorderListActivity.class);
				startActivity(refreash);
				finish();
			}
			else if (msg.what == 2) 
			{
				hideProgress();
			}
				
			super.handleMessage(msg);
		}
	};
	ContactHistoryActivity.PlayRecording playRecording;
	/**
	 * The null guard covers calls made before showProgress has ever created the dialog.
	 */
	private void hideProgress() {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	private void showProgress() {
		myProgressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		myProgressDialog
		.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}


	/**
	 * Returns true when at least one entry in the full list is checked; an empty list gives false.
	 */
	private boolean IsFileCheck() {
		for (CallLogEnt callLogEnt : callLogEntList) {
			if (callLogEnt.getFileCheck()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the check mark on every entry of the shared full list.
	 */
	public static void SetContact() {
		for (CallLogEnt callLogEnt : callLogEntList) {
			callLogEnt.setFileCheck(false);
		}
	}

	

	/**
	 * With nothing checked, it shows a prompt only when recordings exist; with an empty list it
	 * does nothing.
	 */
	public void DeleteMultipleRecordedCalls() {
		if (!IsFileCheck()) {
			if (callLogEntList.size() > 0)
				Toast.makeText(getApplicationContext(),
						"Please select recording(s) to delete",
						Toast.LENGTH_SHORT).show();
		} else {
			showConfirmationPopup();
		}
	}

	/**
	 * The Yes button shows a progress dialog and starts the deletion on a worker thread; No only
	 * dismisses the popup. The popup text uses the current count.
	 */
	public void showConfirmationPopup() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);

		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);
		TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);
		lblToast.setText("Are you sure you want to delete "+count + " recorded call(s)?");
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showProgress();
				// Catching Exception turns any failure during deletion into code 2, which closes
				// the progress dialog and leaves the list unchanged on screen.
				Thread t = new Thread() {
					@Override
					public void run() {
						try {

							DeleteRecordedCalls();
							Message alertMessage = new Message();
							alertMessage.what = 3;
							handle.sendMessage(alertMessage);

						} catch (Exception e) {
							Message alertMessage = new Message();
							alertMessage.what = 2;
							handle.sendMessage(alertMessage);

						}
					}
				};
				t.start();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Installs a search view whose text changes filter the list on every keystroke, and restores
	 * the full list when the search is collapsed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.calllog_menu, menu);

		menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search).setTitle("");
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(String newText)
			{

				// Marks that a filtered list is shown, so collapsing the search knows to rebind
				// the full list.
				IsSearchContact	= true;

				ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
				for (CallLogEnt callLogEnt : callLogEntList) {
					// Case-insensitive substring match on the name: "ann" matches "Joanne". An
					// empty query matches every entry, because every string contains the empty
					// string.
					if (callLogEnt.getName().toLowerCase().contains(newText.toLowerCase()))

					{
						filteredResults.add(callLogEnt);
					}
				}
				BindSearchResult(filteredResults);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// Submit is consumed without further action, because filtering already happens on
				// each text change.
				return true;
			}
		};

		MenuItem.OnActionExpandListener expandListener = new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// The full list is rebound only when a search actually changed the list; otherwise
				// collapsing leaves the adapter alone.
				if(IsSearchContact)
				{
					callRecordedAdapter = new CallRecordedAdapter(CallRecorderListActivity.this, android.R.layout.simple_list_item_1, callLogEntList, false,playRecording,CallRecorderListActivity.this);
					callrecordedListView.setAdapter(callRecordedAdapter);
					filteredcallLogEntList = callLogEntList;
					IsSearchContact=false;
				}
				return true;  
			}
		};
		menuItem.setOnActionExpandListener(expandListener);

		searchView.setOnQueryTextListener(textChangeListener);

		return true;
	}

	/**
	 * Tracks the state of the select-all toggle; a long press on a row resets it to false.
	 */
	boolean _selectAll = false;
	/**
	 * Toggles the check mark on every entry of the full list. Selecting sets count to the list
	 * size, and deselecting leaves it at zero from the reset above, so 5 recordings give "5
	 * Selected" and then "0 Selected". It works on the full list even while search results are
	 * shown.
	 */
	public void btnDeleteAllRecording(View view) {
		CallRecorderListActivity.count = 0;
		if (!_selectAll) {
			for (CallLogEnt callLogEnt : callLogEntList) {
				callLogEnt.setFileCheck(true);
				CallRecorderListActivity.count++;
			}

			lblTopBarRecordedCalls.setText(CallRecorderListActivity.count + " Selected");

			btnSelectAllRecording
			.setImageResource(R.drawable.import_checkbox_top_click);

			_selectAll = true;
		} else {
			for (CallLogEnt callLogEnt : callLogEntList) {
				callLogEnt.setFileCheck(false);
			}

			lblTopBarRecordedCalls.setText(CallRecorderListActivity.count + " Selected");
			_selectAll = false;
			btnSelectAllRecording
			.setImageResource(R.drawable.import_checkbox_top);

		}
		// Records the first visible row and its pixel offset, because setting a new adapter resets
		// the scroll position; setSelectionFromTop restores it afterwards.
		int index = callrecordedListView.getFirstVisiblePosition();
		View v = callrecordedListView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		// This is the only adapter built with the select-all flag instead of false.
		callRecordedAdapter = new CallRecordedAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, callLogEntList,_selectAll ,playRecording,CallRecorderListActivity.this);
		callrecordedListView.setAdapter(callRecordedAdapter);
		callrecordedListView.setSelectionFromTop(index, top);
	}

	public void BindSearchResult(ArrayList<CallLogEnt> filteredResults)
	{
		filteredcallLogEntList = filteredResults;
		callRecordedAdapter = new CallRecordedAdapter(this, android.R.layout.simple_list_item_1, filteredResults,false,playRecording,CallRecorderListActivity.this);
		callrecordedListView.setAdapter(callRecordedAdapter);		
	}

	// When a stored recording path is missing, renames the file whose '#' is written as '.' back to the stored path
	public static void RecordedCallsPathRename(ArrayList<CallLogEnt> callLogEntList)
	{
		// Entries with a null path are skipped, and so are paths that already exist. For a missing
		// "rec#mp3", every '#' is swapped for '.', and an existing "rec.mp3" is renamed to
		// "rec#mp3".
		for (CallLogEnt callLogEnt : callLogEntList) 
		{
			if (callLogEnt.getRecorded_Calls()!=null && callLogEnt.getRecorded_Calls()!="")
			{
				boolean exists = (new File(callLogEnt.getRecorded_Calls())).exists();
				if (!exists)
				{
					File f =new File(callLogEnt.getRecorded_Calls().replace("#","."));
					File file = new File(callLogEnt.getRecorded_Calls()); 
					if(f.exists())
					{
						f.renameTo(file);
					}
				}
			}
		}

	}

	/**
	 * Scans backward for the last '/' and returns the text after it, for example
	 * "/sdcard/rec/a.mp3" gives "a.mp3". The loop stops before index 0, so "/a.mp3" and a path
	 * with no '/' both give an empty string.
	 */
	public static String FileName(String fullPath) {
		String b = " /";
		boolean hasExtension = false;
		String fileName = "";
		for (int i = fullPath.length() - 1; i > 0; i--) {
			if (!hasExtension && fullPath.charAt(i) == b.charAt(1)) {
				fileName = fullPath.substring(i + 1, fullPath.length());
				break;
			}
		}
		return fileName;
	}
	/**
	 * Replaces the last '#' with '.', for example "call#mp3" gives "call.mp3". A name without '#'
	 * makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
	 */
	public static String ChangeFileExtentionToOrignal(String fileName)
	{
		String sourceFileName = fileName.substring(0, fileName.lastIndexOf('#'));

		int exti = fileName.lastIndexOf('#');
		String extension = "."+ fileName.substring(exti+1);

		return sourceFileName+extension;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag records that this screen is in the foreground, and onPause clears it.
		Common.isAppOpen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
		// When no in-app navigation has cleared the flag, for example when the user leaves with
		// the Home key, the activity finishes and System.exit ends the whole process.
		if(Common.IsAppDeactive)
		{
			finish();
			System.exit(0);
		}
	}


}
