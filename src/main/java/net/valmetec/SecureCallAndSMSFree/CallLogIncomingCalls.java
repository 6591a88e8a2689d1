/*
 * Shows the incoming-call entries of the app's call-log database in a list, with dates rewritten
 * by CallLogAllCalls.FormatDateTime before an adapter is built. The list view, entry list and
 * adapter are static, so the static BindContact can refill the list without an instance, but only
 * after onCreateView has set calllogListView. A tap dials the entry's number through
 * CallLogAllCalls.PhoneCall. A long press stores the entry id, its position and tab index 2 in
 * Common, then opens DeleteCallsActivity. BindSearchResult swaps in an adapter over a filtered
 * list, and both click handlers read whichever adapter is current.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallLogAdapter;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

/**
 * This is fragment of CallLog activity. 
 * This will show "Incoming calls" list to User.
 */
@SuppressLint("ValidFragment")
public class CallLogIncomingCalls extends Fragment {
	Context context;
	LinearLayout lyCalls;
	LinearLayout lyBottomBar;
	int contactID = 0;
	static ListView calllogListView;
	static ArrayList<CallLogEnt> callLogEntList;
	static CallLogAdapter callLogAdapter;
	CallLogActivity callLogActivity;
	/**
	 * Cached fragment handed out by getInstance.
	 */
	private static CallLogIncomingCalls instance = null;

	public CallLogIncomingCalls() {

	}

	/**
	 * Builds a new fragment when none is cached or while Common.IsCallLogActivityResumed is true,
	 * so while that flag is set each call returns a fresh instance.
	 */
	public static CallLogIncomingCalls getInstance() {

		if (instance == null || Common.IsCallLogActivityResumed) {
			instance = new CallLogIncomingCalls();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calllogrecievedcalls,
				container, false);

		super.onCreate(savedInstanceState);

		// Written to a static field that BindContact and BindSearchResult both use, so neither may
		// run before this line has executed once.
		calllogListView = (ListView) rootView
				.findViewById(R.id.calllogListViewrecievedcalls);
		// Kept for the PhoneCall in the tap handler.
		context = container.getContext();
		
		// Fills the list as soon as the view exists, so an adapter is in place before any click
		// can reach the handlers below.
		BindContact(getActivity());
		
		calllogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CallLogAllCalls.isCallLog = true;
						CallLogAllCalls callLog = CallLogAllCalls.getInstance();
						// position indexes the current adapter, which after a search holds the
						// filtered list rather than callLogEntList.
						String number = callLogAdapter.getItem(position).getNumber();
						ContactsInfoAdapter.isContactAlreadyAdded = true;
						callLog.PhoneCall(number, context);
					}
				});
		calllogListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						Common.IsAppDeactive = false;
						// 2 marks the incoming tab; the outgoing tab uses 1 and the missed tab 3.
						Common.CallLogActionTabIndex = 2;
						CallLogAllCalls.isCallLog = true;
						Common.CallLogId = callLogAdapter.getItem(position).getId();
						Common.Contact_Postion = position;
						Common.IsAppDeactive = false;
						Intent deleteCallsActivity = new Intent(
								getActivity(), DeleteCallsActivity.class);
						startActivity(deleteCallsActivity);
						getActivity().overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
						// The call-log activity is finished once DeleteCallsActivity is started,
						// so going back does not return to this screen.
						getActivity().finish();
						return true;
					}
				});

		return rootView;
	}

	/**
	 * This method will bind the call list to list view.
	 * 
	 * @param context
	 */
	public static void BindContact(Context context) {
		// The DAL is opened and closed around this single query, so the connection is not held
		// between binds.
		CallLogInfoDAL call = new CallLogInfoDAL(context);
		call.open();
		callLogEntList = call.GetCallTypeInfo("Incoming");
		call.close();
		
		// Common shares this same list, so the dates FormatDateTime rewrites in place show there
		// too.
		Common.IncomingCallDataBindEntList = callLogEntList;
		
		//Format call log date and time.
		callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
		
		callLogAdapter = new CallLogAdapter(context,
				android.R.layout.simple_list_item_1, callLogEntList);
		// Replaces any earlier adapter, so a search result shown by BindSearchResult is dropped on
		// the next bind.
		calllogListView.setAdapter(callLogAdapter);
	}

	/**
	 * Only the adapter changes; callLogEntList still holds the full list.
	 */
	public void BindSearchResult(ArrayList<CallLogEnt> array) {
		//Bind the result from array object
		callLogAdapter = new CallLogAdapter(calllogListView.getContext(),
				android.R.layout.simple_list_item_1, array);
		calllogListView.setAdapter(callLogAdapter);
	}

}
