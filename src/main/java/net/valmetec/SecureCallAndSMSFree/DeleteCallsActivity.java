/*
 * Shows a list of calls taken from shared lists in Common, lets the user tick calls, and after a
 * confirmation dialog removes the ticked ones on a worker thread. onCreate wires the row-click
 * toggle and calls BindContacts, which picks the list, preselects the entry whose id equals
 * Common.CallLogId and attaches the adapter. The static count is the number shown in the top bar
 * and the dialog, and every tick change must update it. DeleteMultipleCalls opens the dialog, Yes
 * runs DeleteCalls off the UI thread, and the handler then returns to ContactHistoryActivity or
 * CallLogActivity depending on which origin flag is set.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.DeleteCallsAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class DeleteCallsActivity extends Activity {

	ListView callsListView;
	ImageView btnSelectAllCalls;
	/**
	 * Holds the same list object as the chosen Common list, so ticking an entry here changes the
	 * shared entry too.
	 */
	static ArrayList<CallLogEnt> callLogEntList;
	String contactImagePath;
	DeleteCallsAdapter deleteCallsAdapter;
	boolean _selectAll = false;
	int i=0;
	/**
	 * Selected-call counter, reset to 0 by select-all, Back, Cancel and after a finished deletion.
	 */
	public static int count=0;
	boolean IsDeleteCallLog=false;
	ProgressDialog myProgressDialog = null;
	public static TextView lblTopbarDeleteCalls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.deletecall);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		callsListView = (ListView) findViewById(R.id.DeleteCallListView);

		// Set true here so onPause ends the process if the screen is left any other way; Back,
		// Cancel and the handler clear it before navigating.
		Common.IsAppDeactive = true;

		//Bind Click Event on ListView
		callsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Flips the tapped entry's tick and rebuilds the adapter, passing the new tick
				// state as the last argument. For example, with count at 2, tapping an unticked
				// row makes it 3 and the bar reads "3 Selected".
				if(callLogEntList.get(position).getFileCheck())
				{  
					callLogEntList.get(position).setFileCheck(false);
					deleteCallsAdapter = new DeleteCallsAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, callLogEntList,false);
					callsListView.setAdapter(deleteCallsAdapter);
					deleteCallsAdapter.notifyDataSetChanged();
					count--;
					lblTopbarDeleteCalls.setText(count + " Selected");
				}else if(!callLogEntList.get(position).getFileCheck())
				{      
					callLogEntList.get(position).setFileCheck(true);
					deleteCallsAdapter = new DeleteCallsAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, callLogEntList,true);
					callsListView.setAdapter(deleteCallsAdapter);
					deleteCallsAdapter.notifyDataSetChanged();
					count++;
					lblTopbarDeleteCalls.setText(count + " Selected");
				}
			}
		});

		btnSelectAllCalls=(ImageView)findViewById(R.id.btnSelectAllCalls);
		// Must be found before BindContacts, because SetContact writes the selection count into
		// this label.
		lblTopbarDeleteCalls=(TextView)findViewById(R.id.lblTopbarDeleteCalls);
		lblTopbarDeleteCalls.setText(" 0 Selected");
		//binds calls to ListView
		BindContacts();
	}

	//binds calls to ListView
	public void BindContacts()
	{
		// Stays an empty list when the chosen shared list is null or the tab index is outside 0 to
		// 3, so the loops below run zero times.
		callLogEntList = new ArrayList<CallLogEnt>();

		if(ContactCallLogHistory.isContactCallHistory)
		{
			if(Common.ContactCallLogHistoryList!=null)
				//Assign contact call history to ArrayList
				callLogEntList = Common.ContactCallLogHistoryList;
		}
		else
		{
			if(Common.CallLogActionTabIndex == 0)
			{
				if(Common.allCallDataBindEntList!=null)
				{
					Common.CallLogActionTabIndex = 0;
					callLogEntList = Common.allCallDataBindEntList;
				}
			}
			else if(Common.CallLogActionTabIndex == 1)
			{
				if(Common.OutgoingCallDataBindEntList!=null)
				{
					Common.CallLogActionTabIndex = 1;
					callLogEntList = Common.OutgoingCallDataBindEntList;
				}
			}
			else if(Common.CallLogActionTabIndex == 2)
			{
				if(Common.IncomingCallDataBindEntList!=null)
				{
					Common.CallLogActionTabIndex = 2;
					callLogEntList= Common.IncomingCallDataBindEntList;
				}
			}
			else if(Common.CallLogActionTabIndex == 3)
			{
				if(Common.MissedCallDataBindEntList!=null)
				{
					Common.CallLogActionTabIndex = 3;
					callLogEntList = Common.MissedCallDataBindEntList;
				}
			}
		}
		// SetContact then ticks only the entries matching Common.CallLogId before the adapter is
		// attached, so the list opens with that call already selected.
		deleteCallsAdapter = new DeleteCallsAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, callLogEntList,false);
		SetContact();
		//call FormatDateTime method 
		callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
		//Assign adapter to ListView
		callsListView.setAdapter(deleteCallsAdapter);
		// Jumps to the stored position and then scrolls smoothly to it.
		callsListView.setSelection(Common.Contact_Postion);
		callsListView.smoothScrollToPosition(Common.Contact_Postion);

	}

	//check whether call is selected or not, returns true if any call is selected otherwise return false.
	private boolean IsFileCheck() {
		// Stops at the first ticked entry; an empty list returns false.
		boolean checked=false;
		for (CallLogEnt callLogEnt : callLogEntList) {
			if (callLogEnt.getFileCheck()) {
				checked=true;
				break;
			}
		}
		return checked;
	}

	//Select all calls in ListView
	public void btnDeleteSelectAllCalls(View view)
	{
		// Reset so the count is either the list size or 0. With 5 calls, the first press shows "5
		// Selected" and the next press shows "0 Selected".
		count=0;
		if(!_selectAll)
		{

			//Select all calls in ListView
			for (CallLogEnt callLogEnt : callLogEntList) {
				callLogEnt.setFileCheck(true);
				count++;
			}
			lblTopbarDeleteCalls.setText(count + " Selected");
			btnSelectAllCalls.setImageResource(R.drawable.import_checkbox_top_click);
			_selectAll=true;
		}
		else
		{
			//Deselect all calls in ListView
			for (CallLogEnt callLogEnt : callLogEntList) {
				callLogEnt.setFileCheck(false);
			}
			lblTopbarDeleteCalls.setText(count + " Selected");
			_selectAll=false;
			//Assign unchecked Select All Calls image
			btnSelectAllCalls.setImageResource(R.drawable.import_checkbox_top);
		}
		//get position
		int index = callsListView.getFirstVisiblePosition();
		View v = callsListView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		deleteCallsAdapter = new DeleteCallsAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, callLogEntList,_selectAll);
		callsListView.setAdapter(deleteCallsAdapter);

		callsListView.setSelectionFromTop(index, top);
	}
	public void SetContact()
	{
		for (CallLogEnt callLogEnt : callLogEntList) {

			// Every entry with the matching id sets count to 1 and is ticked, and all others are
			// unticked; if nothing matches, count and the label keep their earlier values.
			if(callLogEnt.getId()==Common.CallLogId)
			{
				count=1;
				lblTopbarDeleteCalls.setText(count + " Selected");
				callLogEnt.setFileCheck(true);
			} else
			{
				callLogEnt.setFileCheck(false);
			}
		}
	}
	/**
	 * The first decode only reads the image bounds into the options; the second decodes the full
	 * image with no sampling set. Returns null when the file does not exist.
	 */
	private static Bitmap ShrinkBitmap(String backgroundimage) {
		Bitmap bmp = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		File file = new File(backgroundimage);
		if (file.exists()) {
			bmp = BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
			bmpFactoryOptions.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
		}
		return bmp;
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only Back.
		count=0;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent=null;
			// Chooses the return screen from the origin flag and clears that flag, so the next
			// open of this screen starts clean. If neither flag is set, nothing starts and the key
			// still goes to the default handling.
			if(ContactCallLogHistory.isContactCallHistory)
			{
				Common.IsAppDeactive=false;
				intent = new Intent(getApplicationContext(),ContactHistoryActivity.class);
				ContactCallLogHistory.isContactCallHistory=false;
				this.finish();
			}
			else if(CallLogAllCalls.isCallLog)
			{
				Common.IsAppDeactive=false;
				intent = new Intent(getApplicationContext(), CallLogActivity.class);
				CallLogAllCalls.isCallLog=false;
				this.finish();
			}
			//Start Contact Call History Activity or CallLogActivity Activity
			if(intent!=null)
			{
				Common.IsAppDeactive=false;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			// Set on every Back press, whether or not a deletion happened.
			Common.IsDeleteCallLog=true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void Cancel(View v)
	{
		count=0;
		Intent intent=null;
		// Same return logic as Back, but leaves IsAppDeactive set when neither origin flag is set,
		// so the process ends on the next pause.
		if(ContactCallLogHistory.isContactCallHistory)
		{
			Common.IsAppDeactive=false;
			 intent = new Intent(getApplicationContext(),ContactHistoryActivity.class);
			 ContactCallLogHistory.isContactCallHistory=false;
		}
		else if(CallLogAllCalls.isCallLog)
		{
			Common.IsAppDeactive=false;
			 intent = new Intent(getApplicationContext(), CallLogActivity.class);
			 CallLogAllCalls.isCallLog=false;
		} 
		//Start Contact Call History Activity or CallLogActivity Activity
		if(intent!=null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	private void hideProgress() {
		// Null when no deletion was started, so this guard avoids a crash.
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}
	private void showProgress() {
		myProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		myProgressDialog.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				Common.IsAppDeactive = false;
				if (Common.IsDeleteCallLog) {
					// Uses count before it is reset below, so the toast reports how many calls
					// were selected.
					Toast.makeText(
							DeleteCallsActivity.this,
							count
							+ " contacts(s) deleted successfully",
							Toast.LENGTH_SHORT).show();
					IsDeleteCallLog = false;
				}

				hideProgress();
				count = 0;
				Intent intent = null;
				// Same origin-flag choice as Back and Cancel, made after the progress dialog is
				// hidden.
				if (ContactCallLogHistory.isContactCallHistory) {
					intent = new Intent(getApplicationContext(),
							ContactHistoryActivity.class);
					ContactCallLogHistory.isContactCallHistory = false;
				} else if (CallLogAllCalls.isCallLog) {
					intent = new Intent(getApplicationContext(),
							CallLogActivity.class);
					CallLogAllCalls.isCallLog = false;

				}

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Common.IsDeleteCallLog = true;
				startActivity(intent);
				finish();

			} else if (msg.what == 2) {
				// On failure the progress dialog is hidden and the screen stays open with the
				// ticks kept.
				hideProgress();
			}
			super.handleMessage(msg);

		}

	};
	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen=false;
		// True unless a navigation path cleared it, in which case finish alone leaves the screen.
		if(Common.IsAppDeactive)
		{
			finish();
			System.exit(0);

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen=true;
	}
	public void DeleteMultipleCalls(View view){

		if (IsFileCheck()) {

			showConfirmationPopup();

		} else {
			// With an empty list nothing is shown; otherwise the user is asked to tick at least
			// one call.
			if(callLogEntList.size()>0)
				Toast.makeText(getApplicationContext(),
						"Please select call(s) to delete",
						Toast.LENGTH_SHORT).show();

		}
	}
	public void showConfirmationPopup()
	{
		final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout btnYes =(LinearLayout) dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo = (LinearLayout)dialog.findViewById(R.id.ll_No);
		TextView lblToast = (TextView)dialog.findViewById(R.id.lbl_text);
		// count, not a fresh scan of the list, supplies the number in the question.
		lblToast.setText("Are you sure you want to delete "+count+" call(s)?");
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showProgress();

				// Fire off a thread to do some work that we shouldn't block the
				// UI thread
				new Thread() {
					public void run() {
						try {
							DeleteCalls();
							Message alertMessage = new Message();
							alertMessage.what = 3;
							handle.sendMessage(alertMessage);

						} catch (Exception e) {
							Message alertMessage = new Message();
							alertMessage.what = 2;
							handle.sendMessage(alertMessage);
						}
					}
				}.start();

			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only No closes the dialog directly; Yes leaves it open under the progress dialog
				// until the activity finishes.
				dialog.dismiss();

			}
		});
	}


	public void DeleteCalls() throws IOException {

		// Opens and closes a new CallLogInfoDAL for each ticked entry.
		for (CallLogEnt callLogEnt : callLogEntList) {

			if (callLogEnt.getFileCheck()) {
				 // Ticked missed calls are removed from the database by id. Other ticked calls are
				 // kept and only marked hidden by setting IsLogHide to 1 and saving the entry.
				 if(callLogEnt.getCallType().equals("Missed"))
				 {
					 CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(this);
						callLogInfoDAL.open();
						callLogInfoDAL.DeleteCallLogInfo(callLogEnt.getId());
						callLogInfoDAL.close();
				 }
				 else
				 {
				CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(this);
				callLogInfoDAL.open();
				callLogEnt.setIsLogHide(1);
				callLogInfoDAL.UpdateCallLog(callLogEnt);
				callLogInfoDAL.close();
				 }
			}
		}

		// Reached only when every database call succeeded; the handler reads this flag to decide
		// whether to show the success toast.
		Common.IsDeleteCallLog=true;
	}

}
