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
 * This is fragment of CallLog activity. This will show "Missed calls" list to
 * User.
 */
@SuppressLint("ValidFragment")
public class CallLogMissedCalls extends Fragment {
	Context context;
	int contactID = 0;
	static ListView calllogListView;
	static ArrayList<CallLogEnt> callLogEntList;
	static CallLogAdapter callLogAdapter;
	/**
	 * Like the other tabs, the fragment is a singleton handed out by getInstance, with static list
	 * state shared by all its instances.
	 */
	private static CallLogMissedCalls instance = null;

	public CallLogMissedCalls() {

	}

	public static CallLogMissedCalls getInstance() {

		// A new fragment is returned whenever the call log activity has resumed, so an instance
		// tied to an earlier activity is not reused.
		if (instance == null || Common.IsCallLogActivityResumed) {
			instance = new CallLogMissedCalls();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calllogmissedcalls,
				container, false);
		super.onCreate(savedInstanceState);
		calllogListView = (ListView) rootView
				.findViewById(R.id.calllogListViewmissedcalls);
		// This context is the one the click handler later uses to place the call.
		context = container.getContext();
		
		//Bind the list
		BindContact(getActivity());
		
		calllogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CallLogAllCalls callLog = CallLogAllCalls.getInstance();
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
						// Tab index 3 marks missed calls for the delete screen.
						Common.CallLogActionTabIndex = 3;
						CallLogAllCalls.isCallLog = true;
						Common.CallLogId = callLogAdapter.getItem(position).getId();
						Common.Contact_Postion = position;
						Common.IsAppDeactive = false;
						Intent deleteCallsActivity = new Intent(
								getActivity(), DeleteCallsActivity.class);
						startActivity(deleteCallsActivity);
						getActivity().overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
						// Finishing the activity means it is recreated on return and the lists
						// rebind from the database.
						getActivity().finish();
						return true;
					}
				});

		return rootView;
	}

	/**
	 * This method will bind the call to list view.
	 * 
	 * @param context
	 */
	public static void BindContact(Context context) {
		CallLogInfoDAL call = new CallLogInfoDAL(context);
		call.open();
		//Get only missed calls
		callLogEntList = call.GetCallTypeInfo("Missed");
		call.close();
		
		// Common shares this same list; FormatDateTime rewrites its dates in place.
		Common.MissedCallDataBindEntList = callLogEntList;
		
		//Format date and time.
		callLogEntList = CallLogAllCalls.FormatDateTime(callLogEntList);
		
		callLogAdapter = new CallLogAdapter(context,
				android.R.layout.simple_list_item_1, callLogEntList);
		calllogListView.setAdapter(callLogAdapter);
	}

	/**
	 * This method will bind the result of search array.
	 * 
	 * @param array
	 */
	public void BindSearchResult(ArrayList<CallLogEnt> array) {
		// Replaces only the adapter, which the click handlers read.
		callLogAdapter = new CallLogAdapter(calllogListView.getContext(),
				android.R.layout.simple_list_item_1, array);
		calllogListView.setAdapter(callLogAdapter);
	}
}
