/*
 * Lists the contacts returned by ContactInfoDAL.GetContactsDetail(0), or a placeholder when there
 * are none. Taps lead to the details screen and long presses to the delete screen. After binding
 * views and listeners, onCreateView calls BindContact to load rows and SetContact to clear their
 * check flags. Selections reach the next screen through static Common fields, and the host
 * activity is then finished. BindSearchResult swaps in filtered rows, which the click handlers
 * then index by position.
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
public class ContactsActivitySecure extends Fragment {
	/**
	 * Cached fragment; getInstance creates it once and returns the same one from then on.
	 */
	private static ContactsActivitySecure instance     = null;
	ListView contactListView;
	LinearLayout ll_No_Contacts;
	LinearLayout ll_contacts_list;
	/**
	 * Rows behind the current adapter; the handlers read entries by list position, so it must
	 * match the displayed data.
	 */
	ArrayList<ContactsDataBindEnt> contactsDataBindEntList;
	ContactsInfoAdapter contactsInfoAdapter;

	int contactID=0;

	public ContactsActivitySecure() {
	}

	/**
	 * Unlike the other contact lists, this getInstance touches no Common flags.
	 */
	public static ContactsActivitySecure getInstance() {
		if (instance == null) {
			instance = new ContactsActivitySecure();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.securecontacts, container, false);
		super.onCreate(savedInstanceState);

		contactListView =  (ListView)rootView.findViewById(R.id.contactListView);
		ll_No_Contacts = (LinearLayout)rootView.findViewById(R.id.ll_No_Contacts);
		ll_contacts_list = (LinearLayout)rootView.findViewById(R.id.ll_contacts_list);

		// The placeholder shows by default until BindContact finds rows.
		ll_No_Contacts.setVisibility(View.VISIBLE);
		ll_contacts_list.setVisibility(View.GONE);

		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) 
			{
				// Hands the tapped contact's ids and blocked state to ContactsDetailsActivity
				// through Common.
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				Common.ContactNumberInfoId = contactsDataBindEntList.get(position).getContactNumberId();
				Common.ISBlocked =  contactsDataBindEntList.get(position).getIsBlocked(); 	
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				// The host must be a ContactsActivity; the cast lets this clear its
				// isContactsActivity flag first.
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), ContactsDetailsActivity.class);
				startActivity(intent);		
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Finishing the host makes the details screen replace it.
				getActivity().finish();
			}
		});

		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, int position, long id) {
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				// Position is recorded as well for the delete screen.
				Common.Contact_Postion = position;
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), DeleteContactActivity.class);				
				startActivity(intent);				
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				// True consumes the long press so no tap is also delivered.
				return true;
			}
		});

		// SetContact loops over the list BindContact loads, so BindContact must come first.
		BindContact(getActivity());
		SetContact();
		return rootView;
	}

	/**
	 * Loads rows with GetContactsDetail(0) between open and close and shares them as
	 * Common.secureContactsDataBindEntList. size() is called directly, so the DAL result must not
	 * be null. An empty list shows the placeholder. Otherwise the list is shown with a new
	 * adapter.
	 */
	public  void BindContact(Context context)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		contactsDataBindEntList = contactInfoDAL.GetContactsDetail(0);
		contactInfoDAL.close();
		Common.secureContactsDataBindEntList = contactsDataBindEntList;
		if(contactsDataBindEntList.size()>0)
		{
			ll_No_Contacts.setVisibility(View.GONE);
			ll_contacts_list.setVisibility(View.VISIBLE);
			contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),android.R.layout.simple_list_item_1, contactsDataBindEntList,false,-1);
			contactListView.setAdapter(contactsInfoAdapter);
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
	public void BindSearchResult(ArrayList<ContactsDataBindEnt> filteredResults) 
	{
		contactsDataBindEntList = filteredResults;
		// Rebuilds the adapter over the filtered rows; the Common list keeps the full result from
		// BindContact.
		contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),android.R.layout.simple_list_item_1, filteredResults,false,-1);
		contactListView.setAdapter(contactsInfoAdapter);
	}
	/**
	 * Clears the file-check flag on each loaded row so none starts checked.
	 */
	public void SetContact() 
	{
		for (ContactsDataBindEnt contactsDataBindEnt :contactsDataBindEntList) 
		{
			contactsDataBindEnt.setFileCheck(false);
		}
	}
}
