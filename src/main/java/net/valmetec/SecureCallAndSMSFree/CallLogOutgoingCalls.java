/*
 * Shows the outgoing-call entries of the app's call-log database in a list, with dates formatted
 * by CallLogAllCalls.FormatDateTime. It follows the same pattern as the other call-log tabs: a
 * cached fragment from getInstance, and static list view, entry list and adapter shared by every
 * instance. A tap dials the entry's number. A long press records the entry and tab 1 in Common,
 * then moves to DeleteCallsActivity. BindSearchResult can later replace the adapter with a
 * filtered list.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallLogAdapter;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

/**
 * This is fragment of CallLog activity.
 * This will show "OutGoing calls" list to User.
 */
@SuppressLint("ValidFragment")
public class CallLogOutgoingCalls extends Fragment {
	Context context;
	int contactID = 0;
	static ListView calllogListView;
	static ArrayList<CallLogEnt> callLogEntList;
	static CallLogAdapter callLogAdapter;
	/**
	 * Cached fragment that getInstance returns until Common.IsCallLogActivityResumed forces a new
	 * one.
	 */
	private static CallLogOutgoingCalls instance = null;
	public CallLogOutgoingCalls() {
		
	}
	/**
	 * While IsCallLogActivityResumed is true, every call replaces the cached fragment.
	 */
	public static CallLogOutgoingCalls getInstance() {
		if (instance == null || Common.IsCallLogActivityResumed) {
			instance = new CallLogOutgoingCalls();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calllogoutgoingcalls, container, false);
		
		super.onCreate(savedInstanceState);
		
		// This static view must be set before BindContact or BindSearchResult runs, because both
		// call setAdapter on it.
		calllogListView = (ListView) rootView.findViewById(R.id.calllogListViewoutgoingcall);
		context = container.getContext();
		calllogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CallLogAllCalls callLog = CallLogAllCalls.getInstance();
				// Reads the adapter at tap time, so a position refers to the search result when
				// one is bound.
				String number = callLogAdapter.getItem(position).getNumber();
				ContactsInfoAdapter.isContactAlreadyAdded = true;
				callLog.PhoneCall(number,context);
			}
		});
		calllogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// 1 identifies the outgoing tab to DeleteCallsActivity through Common.
						Common.CallLogActionTabIndex = 1;	
						CallLogAllCalls.isCallLog = true;
						Common.CallLogId = callLogAdapter.getItem(position).getId();
						Common.Contact_Postion = position;
						Common.IsAppDeactive = false;
						Intent deleteCallsActivity = new Intent(getActivity(), DeleteCallsActivity.class);
						startActivity(deleteCallsActivity);
						getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						// Finishing the host activity removes this screen from the back stack
						// while the delete screen is open.
						getActivity().finish();
						return true;
					}
				});
				// Here the binding runs after both listeners are attached; the handlers read
				// callLogAdapter only when an item is clicked.
				BindContact(getActivity());
		return rootView;
	}
	/**
	 * This is the method to get the outgoing call log.
	 * @param context
	 */
	public static void BindContact(Context context) {
		CallLogInfoDAL call = new CallLogInfoDAL(context);
		call.open();
		// Asks the DAL only for entries of the "Outgoing" type.
		callLogEntList = call.GetCallTypeInfo("Outgoing");
		call.close();
		
		// Common shares this same list; FormatDateTime rewrites its dates in place.
		Common.OutgoingCallDataBindEntList = callLogEntList;
		
		//Use for time and date format.
		callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
		
		callLogAdapter = new CallLogAdapter(context,
				android.R.layout.simple_list_item_1, callLogEntList);
		// Each bind builds a new adapter over the freshly queried list.
		calllogListView.setAdapter(callLogAdapter);
	}
	/**
	 * This is Bind search result to call list.
	 * @param array
	 */
	public void BindSearchResult(ArrayList<CallLogEnt> array){
		// Only the adapter changes; callLogEntList still holds the full outgoing list.
		callLogAdapter = new CallLogAdapter(calllogListView.getContext(),
				android.R.layout.simple_list_item_1, array);
		calllogListView.setAdapter(callLogAdapter);
	}
}
