/*
 * Lists the contacts returned by ContactInfoDAL.GetContactsDetail(1), or a placeholder when there
 * are none. Taps open the details screen and long presses open the delete screen. onCreateView
 * binds the views and installs both listeners. It then loads rows with BindContact and clears
 * their check flags with SetContact. The selection reaches the next screen through static Common
 * fields, including the row's blocked state. The host activity is finished after each hand-off,
 * and BindSearchResult swaps in filtered rows that the handlers then index.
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
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

@SuppressLint("ValidFragment")
public class ContactsActivityBlocked extends Fragment {
	/**
	 * Cached fragment returned by getInstance; it is static, so it persists across host
	 * activities.
	 */
	private static ContactsActivityBlocked instance     = null;
	ListView contactListView;
	LinearLayout ll_No_Contacts;
	LinearLayout ll_contacts_list;
	/**
	 * Starts as an empty list, but BindContact replaces it with the DAL result before any click
	 * can occur.
	 */
	ArrayList<ContactsDataBindEnt> contactsDataBindEntList = new ArrayList<ContactsDataBindEnt>();;
	ContactsInfoAdapter contactsInfoAdapter;
	int contactID=0;

	public ContactsActivityBlocked() {	
	}

	/**
	 * Creates the fragment only when none exists, and resets the listed Common flags at that
	 * moment only. Later calls return the cached instance and leave those flags untouched.
	 */
	public static ContactsActivityBlocked getInstance() {
		if (instance == null) {
			instance = new ContactsActivityBlocked();
			Common.IsEditContact = false;
			Common.IsAddContact = false;
			Common.IsImportPhoneContact = false;
			Common.IsCallLog = false;
			Common.IsCallRecorder = false;
			Common.IsMessageLog = false;
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.blockcontacts, container, false);
		super.onCreate(savedInstanceState);
		contactListView =  (ListView)rootView.findViewById(R.id.contactListView);
		ll_No_Contacts = (LinearLayout)rootView.findViewById(R.id.ll_No_Contacts);
		ll_contacts_list = (LinearLayout)rootView.findViewById(R.id.ll_contacts_list);

		// The placeholder is the default; BindContact shows the list only when it gets at least
		// one row.
		ll_No_Contacts.setVisibility(View.VISIBLE);
		ll_contacts_list.setVisibility(View.GONE);

		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) 
			{
				// Copies the tapped row's ids into Common for ContactsDetailsActivity; the
				// position indexes contactsDataBindEntList, which may hold search results.
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				Common.ContactNumberInfoId = contactsDataBindEntList.get(position).getContactNumberId();
				// The row's blocked state is also passed through Common.ISBlocked.
				Common.ISBlocked =  contactsDataBindEntList.get(position).getIsBlocked(); 
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				// The host must be a ContactsActivity for this cast; its isContactsActivity flag
				// is cleared before navigating away.
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), ContactsDetailsActivity.class);
				startActivity(intent);		
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// The host is finished after the new screen starts, so the new screen replaces it.
				getActivity().finish();
			}
		});

		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, int position, long id) {
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				// The row position is stored as well for use by DeleteContactActivity.
				Common.Contact_Postion = position;
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), DeleteContactActivity.class);
				startActivity(intent);								
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				// Returning true consumes the long press so the tap handler does not also run.
				return true;
			}
		});

		// SetContact iterates the list that BindContact just loaded, so this order is required.
		BindContact(getActivity());
		SetContact();
		return rootView;
	}

	/**
	 * Loads rows with GetContactsDetail(1) between open and close, and shares the same list as
	 * Common.blockContactsDataBindEntList. With rows, it hides the placeholder (GONE frees its
	 * space) and attaches a new adapter. Null shows the placeholder, and an empty list keeps the
	 * views as they were.
	 */
	public  void BindContact(Context context)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		contactsDataBindEntList = contactInfoDAL.GetContactsDetail(1);
		contactInfoDAL.close();
		Common.blockContactsDataBindEntList = contactsDataBindEntList;
		if(contactsDataBindEntList!=null)
		{
			if(contactsDataBindEntList.size()>0)
			{
				ll_No_Contacts.setVisibility(View.GONE);
				ll_contacts_list.setVisibility(View.VISIBLE);
				contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),	android.R.layout.simple_list_item_1, contactsDataBindEntList,false,-1);
				contactListView.setAdapter(contactsInfoAdapter);
			}
		}
		else
		{
			ll_No_Contacts.setVisibility(View.VISIBLE);
			ll_contacts_list.setVisibility(View.GONE);
		}
	}	

	/**
	 * The click handlers index contactsDataBindEntList, so it follows the shown results.
	 */
	public void  BindSearchResult(ArrayList<ContactsDataBindEnt> filteredResults)
	{
		contactsDataBindEntList = filteredResults;
		// The adapter is rebuilt around the filtered list; Common.blockContactsDataBindEntList
		// still refers to the list BindContact loaded.
		contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),android.R.layout.simple_list_item_1, filteredResults,false,-1);
		contactListView.setAdapter(contactsInfoAdapter);
	}

	/**
	 * Sets every row's file-check flag to false so the list starts with no row checked.
	 */
	public void SetContact() 
	{

		for (ContactsDataBindEnt contactsDataBindEnt :contactsDataBindEntList) 
		{
			contactsDataBindEnt.setFileCheck(false);
		}

	}

}
