/*
 * A fragment that lists every stored call-log entry and places calls, either from a tapped row or
 * from the number typed on its keypad. onCreateView stores the views in static fields, then
 * BindContact reads all rows through CallLogInfoDAL, rewrites their date and time text with
 * FormatDateTime and binds a CallLogAdapter. BindSearchResult replaces that adapter with one over
 * a filtered list. A tap runs PhoneCall, which may call AddNewContact, and then DialUp, which
 * hands the call intent straight to CallLogBroadCast.onReceive so the call is logged. The static
 * phoneNumber is shared with CallLogBroadCast, which resets it to null once a call goes idle.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallLogAdapter;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

/**
 * The public no-argument constructor lets the framework recreate the fragment, while getInstance
 * hands out a cached instance.
 */
@SuppressLint("ValidFragment") public class CallLogAllCalls extends Fragment {

	ArrayList<CallLogEnt> SearchResults;
	/**
	 * These static view references are assigned in onCreateView and read by the static
	 * BindContact, so BindContact needs onCreateView to have run at least once; they always point
	 * at the most recently inflated layout.
	 */
	static LinearLayout lyphoneNumber,ll_No_Calls,ll_calls_list;
	static EditText txtDialup;
	static ArrayList<CallLogEnt> callLogEntList;
	static CallLogAdapter callLogAdapter;
	static ListView calllogListView;
	static Context context;
	/**
	 * Set to true when a long press sends a row to DeleteCallsActivity.
	 */
	public static boolean isCallLog = false;
	CustomKeyboard mCustomKeyboard;
	int phoneNumberLength;
	int contactInfoID = 0;
	static ImageButton btnKeypadHide;
	ImageButton btnkeypad_cancel;
	private ContactNumberInfoEnt contactNumberInfoEnt;
	/**
	 * DialUp sets this to "Outgoing", and CallLogBroadCast empties it after it logs an outgoing
	 * call.
	 */
	public static String CallType;
	private static CallLogAllCalls instance= null;
	/**
	 * Number of the call placed from this screen; CallLogBroadCast uses it when a broadcast
	 * carries no incoming number.
	 */
	public static String phoneNumber;
	CallLogActivity callLogActivity;
	static Activity act  = new Activity();

	public CallLogAllCalls(){
		
	}
	
	/**
	 * Returns the cached fragment unless one of five Common flags is set; in that case it builds a
	 * new one and clears all five. For example, after IsDeleteCallLog is set, the first call
	 * creates a fragment and the next returns that same fragment.
	 */
	public static CallLogAllCalls getInstance() {
	      if(instance == null || Common.IsCallLog == true || Common.IsMessageLog==true || Common.IsCallRecorder == true || Common.IsDeleteCallLog == true || Common.IsCallLogActivityResumed == true)
	      {
	         instance = new CallLogAllCalls();
	         Common.IsCallLog = false;
	         Common.IsCallRecorder = false;
	         Common.IsMessageLog = false;
	         Common.IsDeleteCallLog = false;
	         Common.IsCallLogActivityResumed = false;
	      }    
	      return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView =  inflater.inflate(R.layout.calllogallcalls, container, false);
		super.onCreate(savedInstanceState);
		act = getActivity();
		SearchResults = new ArrayList<CallLogEnt>();
		callLogEntList = new ArrayList<CallLogEnt>();
		lyphoneNumber = (LinearLayout)rootView.findViewById(R.id.lyphoneNumber);
		mCustomKeyboard= new CustomKeyboard(rootView, R.id.callkeyboardview, R.xml.keyslayout);
		mCustomKeyboard.registerEditText(R.id.txtCallNumber,rootView);
		btnKeypadHide =(ImageButton)rootView.findViewById(R.id.btnKeypadHide);
		context = container.getContext();
		btnkeypad_cancel = (ImageButton)rootView.findViewById(R.id.btnkeypad_cancel);
		calllogListView = (ListView)rootView.findViewById(R.id.calllogListViewallcall);
		txtDialup = (EditText)rootView.findViewById(R.id.txtCallNumber);
		ll_No_Calls = (LinearLayout)rootView.findViewById(R.id.ll_No_Calls);
		ll_calls_list = (LinearLayout)rootView.findViewById(R.id.ll_calls_list);
		

		// The empty-state panel shows first; BindContact swaps the panels only when it finds rows.
		ll_No_Calls.setVisibility(View.VISIBLE);
		ll_calls_list.setVisibility(View.INVISIBLE);
		
		btnkeypad_cancel.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				// Works as a backspace that drops the last character, so "123" becomes "12"; an
				// empty field is left alone.
				phoneNumberLength = txtDialup.getText().length();
				if (phoneNumberLength != 0) 
					txtDialup.getText().delete(phoneNumberLength - 1, phoneNumberLength);
				
			}
		});
		
		btnkeypad_cancel.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			  // Returning false leaves the long press unconsumed, so the click listener also fires
			  // on release; by then the field is empty and it does nothing.
			  txtDialup.setText("");
				return false;
			}
		});
		
		calllogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				 Common.CurrentActivity =getActivity();
				 // The tapped entry is read from the adapter, which holds the rows shown.
				 String phoneNumber= callLogAdapter.getItem(position).getNumber();
				 // With this flag set, PhoneCall clears it rather than creating a contact for a
				 // number taken from the log.
				 ContactsInfoAdapter.isContactAlreadyAdded =true;
				 PhoneCall(phoneNumber,context);
			}
		});
		
		calllogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, int position,
					long id) {
				// Stores the selected row's id and position in Common for DeleteCallsActivity,
				// then finishes the host activity with a fade.
				Common.IsAppDeactive = false;
	    		Common.CallLogActionTabIndex =0;
				isCallLog = true;
				
			    Common.CallLogId = callLogAdapter.getItem(position).getId();
			    Common.Contact_Postion = position;
				Intent intent = new Intent(getActivity(),
						DeleteCallsActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				// Returning true consumes the long press, so the item click listener does not also
				// dial.
				return true;
			}
		});
		
		
		// Loads the rows first, then shows the keypad panel cleared and ready for input.
		BindContact(getActivity());
		RemoveLayout();
		return rootView;
	}
	
	/**
	 * Stores the raw list in Common.allCallDataBindEntList before formatting it. FormatDateTime
	 * edits those same entries in place, so the shared list also ends up with formatted text.
	 */
	public static void BindContact(Context context)
	{
		CallLogInfoDAL  callLogInfoDAL = new CallLogInfoDAL(context);
		callLogInfoDAL.open();
		 
		callLogEntList = callLogInfoDAL.GetAllCallInfo();
		// The database is closed straight after the read; the rows stay in memory.
		callLogInfoDAL.close();
		Common.allCallDataBindEntList = callLogEntList;
		if(callLogEntList != null )
		{	
			// A non-null but empty list changes neither the panels nor the adapter.
			if(callLogEntList.size() > 0 )
			{
				ll_No_Calls.setVisibility(View.INVISIBLE);
				ll_calls_list.setVisibility(View.VISIBLE);
			
				callLogEntList = FormatDateTime(callLogEntList);
				callLogAdapter  =  new CallLogAdapter(context, android.R.layout.simple_list_item_1, callLogEntList);
				calllogListView.setAdapter(callLogAdapter);
			}
			
			

		}else
		{

			ll_No_Calls.setVisibility(View.VISIBLE);
			ll_calls_list.setVisibility(View.INVISIBLE);

		}
	}
	
	
	/**
	 * search list view  when user typed some text in the serach text box 
	 * update the its records based on that search text
	 * @param filteredResults : list of results matching the search text
	 */
	public void  BindSearchResult(ArrayList<CallLogEnt> filteredResults)
	{
		// The adapter is rebuilt on the filtered list; callLogEntList keeps the full list.
		SearchResults = filteredResults;
		
		// The adapter uses the application context; context must already be set by onCreateView or
		// PhoneCall.
		callLogAdapter  =  new CallLogAdapter(context.getApplicationContext(), android.R.layout.simple_list_item_1, filteredResults);
		calllogListView.setAdapter(callLogAdapter);
		
	}
	
	
	/**
	 * dial up the number to  dial to 
	 */
	
	public void PhoneCall(String Number, Context contextCall)
	{
		// The number comes from Number when one is given, otherwise from the keypad text.
		Common.IsAppDeactive = false;
		try {
			
		    contactNumberInfoEnt = new ContactNumberInfoEnt();
		    // A number from a tapped row skips the contact lookup, so contactNumberInfoEnt stays a
		    // fresh, non-null entity and AddNewContact is never reached from this branch.
		    if(Number != null)
			{
				 phoneNumber = Number;
				 context = contextCall;
			}
			else if(txtDialup.getText().toString() != null )
			{
				phoneNumber = txtDialup.getText().toString();
				contactNumberInfoEnt = Utilites.GetContactNumberAfterCompare(phoneNumber,contextCall);
			}
			// The first flag that is set is cleared and blocks contact creation for this call;
			// otherwise an unknown, non-empty keypad number is saved as a new contact before
			// dialing.
			if(phoneNumber != null && ContactsInfoAdapter.isContactAlreadyAdded == true)
				ContactsInfoAdapter.isContactAlreadyAdded = false;
			else if(phoneNumber != null && MessageDetailsActivity.isContactAlreadyAdded == true)
				MessageDetailsActivity.isContactAlreadyAdded = false;
			else if(!phoneNumber.equals("") && phoneNumber != null && contactNumberInfoEnt == null )
				AddNewContact(contextCall);
			// Dialing happens in every branch; exceptions are logged and swallowed.
			DialUp();
			
		} catch (Exception ex) {
			Log.e("CalllogAllcalls phone call method", ex.toString());
		}
	}
	
	public void DialUp()
	{
		Common.IsAppDeactive = false;
		CallLogBroadCast callLogBroadCast = new CallLogBroadCast();
		try {
			// An empty number places no call.
			if (phoneNumber.length() != 0) {
				
				CallType = "Outgoing";
				// Clears the listener's call type so this call starts without a stale value.
				PhoneCallListener.CallType = "";
				Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
				phoneCallIntent.setData(Uri.parse("tel:" + phoneNumber));
				// putExtra also means intent.getExtras() is non-null, which onReceive
				// dereferences.
				phoneCallIntent.putExtra("value", 100);
				// The intent is broadcast, and it is also passed directly to a fresh
				// CallLogBroadCast, so the logging path runs synchronously before the call
				// activity starts.
				context.sendBroadcast(phoneCallIntent);
				callLogBroadCast.onReceive(context, phoneCallIntent);
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				context.startActivity(phoneCallIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Inserts the contact in two steps: first a contact row named after the number, unblocked and
	 * with no photo, then a number row of category "Mobile" linked through GetLastContactId. This
	 * relies on the last id being the row just inserted.
	 */
	public void AddNewContact(Context con)
	{
		ContactInfoEnt contactInfoEnt = new ContactInfoEnt();
		contactNumberInfoEnt = new ContactNumberInfoEnt();
		
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(con.getApplicationContext());
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(con.getApplicationContext());

		contactInfoDAL.open();
		contactInfoEnt.setName(phoneNumber);
		contactInfoEnt.setIsBlocked(0);
		contactInfoEnt.setcontactPhotoPath("");
		contactInfoDAL.AddContact(contactInfoEnt);
		contactInfoID = contactInfoDAL.GetLastContactId();
		contactInfoDAL.close();

		contactNumberInfoDAL.open();
		contactNumberInfoEnt.setcontact_info_id(contactInfoID);
		contactNumberInfoEnt.setContact_Category("Mobile");
		contactNumberInfoEnt.setNumber(phoneNumber);
		contactNumberInfoEnt.setOrignalNumber(phoneNumber);
		contactNumberInfoDAL.AddContact(contactNumberInfoEnt);
		contactNumberInfoDAL.close();

	}
	/**
	 * Copies the keypad text into the shared phoneNumber without dialing.
	 */
	public void GetPhoneNumber()
	{
		phoneNumber = txtDialup.getText().toString();
	
	}

		
	
	/**
	 * Shows and focuses the number panel, clears the keypad text and enables the static
	 * CustomKeyboard view, marking it as visible.
	 */
	public void RemoveLayout()
	{
		lyphoneNumber.setVisibility(View.VISIBLE);
	 	lyphoneNumber.requestFocus();
	 	txtDialup.setText("");
	 	CustomKeyboard.mKeyboardView.setEnabled(true);
	 	CustomKeyboard.isKeyboardVisible = true;
	}
	
	
	/**
	 * Format date and time of each call log entry
	 * @param callLogEntList : list of call log entity
	 * @return : list of call log entity
	 */
	public static ArrayList<CallLogEnt> FormatDateTime(ArrayList<CallLogEnt> callLogEntList)
	{
		// Only entries whose text before the first dash is longer than two characters are
		// formatted. A date that starts with a four-digit piece is reformatted; one that starts
		// with a two-digit piece is left as it is.
		for (CallLogEnt callLogEnt : callLogEntList) {
			String month= callLogEnt.getCreateDate().split("-")[0];
			if(month.length() > 2)
			{
				String date = Utilites.FormatDate(callLogEnt.getCreateDate());
				callLogEnt.setCreateDate(date);
				
				// The time is reformatted only together with the date, and only when it is
				// non-null and not the empty literal.
				if(callLogEnt.getCreateTime() !=null && callLogEnt.getCreateTime()!="")
				{
					String time= Utilites.Formattime(callLogEnt.getCreateTime());
					callLogEnt.setCreateTime(time);
				}
								
			}
		}
		// Returns the same list object, whose entries were changed in place.
		return callLogEntList;
	}
	
	
	
}
