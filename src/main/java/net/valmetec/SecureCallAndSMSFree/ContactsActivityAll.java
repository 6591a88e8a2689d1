/*
 * Shows every stored contact in a list fragment, or a placeholder when there are none, and sends
 * taps to the details screen and long presses to the delete screen. onCreateView binds the views,
 * installs both listeners, then calls BindContact to load rows through ContactInfoDAL and
 * SetContact to clear their check flags. The chosen contact travels through static Common fields.
 * The host activity is then finished, so the next screen replaces it. BindSearchResult swaps in a
 * filtered list that the click handlers then index.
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
public class ContactsActivityAll extends Fragment {
	/**
	 * Cached fragment handed out by getInstance; being static, it outlives any one host activity
	 * until getInstance replaces it.
	 */
	private static ContactsActivityAll instance     = null;
	ListView contactListView;
	LinearLayout ll_No_Contacts;
	LinearLayout ll_contacts_list;
	/**
	 * Rows behind the adapter; both click handlers index it by list position, so it must always
	 * match what the list shows.
	 */
	ArrayList<ContactsDataBindEnt> contactsDataBindEntList;
	ContactsInfoAdapter contactsInfoAdapter;

	public ContactsActivityAll() {
	}

	/**
	 * Builds a fresh fragment when none is cached or any tested Common flag is true, then clears
	 * those flags and IsEditContact so later calls reuse it. Example: with IsAddContact true, this
	 * call returns a new fragment and IsAddContact reads false afterwards.
	 */
	public static ContactsActivityAll getInstance() {
		if (instance == null || Common.IsAddContact || Common.IsImportPhoneContact || Common.IsCallLog || Common.IsMessageLog || Common.IsDeleteContact || Common.IsCallRecorder 
				|| Common.IsContactDetailsActivity || Common.IsContactActivity) {
			instance = new ContactsActivityAll();
			Common.IsEditContact = false;
			Common.IsAddContact = false;
			Common.IsImportPhoneContact = false;
			Common.IsCallLog = false;
			Common.IsCallRecorder = false;
			Common.IsDeleteContact = false;
			Common.IsMessageLog = false;
			Common.IsContactDetailsActivity = false;
			Common.IsContactActivity = false;
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.allcontacts, container, false);
		super.onCreate(savedInstanceState);

		contactListView =  (ListView)rootView.findViewById(R.id.contactListView);
		ll_No_Contacts = (LinearLayout)rootView.findViewById(R.id.ll_No_Contacts);
		ll_contacts_list = (LinearLayout)rootView.findViewById(R.id.ll_contacts_list);

		// The placeholder starts visible, and BindContact switches to the list only when rows
		// exist.
		ll_No_Contacts.setVisibility(View.VISIBLE);
		ll_contacts_list.setVisibility(View.GONE);

		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) 
			{
				// Publishes the tapped contact's ids through Common for ContactsDetailsActivity to
				// read; position is taken from contactsDataBindEntList, so it may point into
				// filtered results.
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				Common.ContactNumberInfoId = contactsDataBindEntList.get(position).getContactNumberId();
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				// The host must be a ContactsActivity for this cast; its isContactsActivity flag
				// is cleared before leaving.
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), ContactsDetailsActivity.class);
				startActivity(intent);		
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Finishing the host after starting the next screen makes that screen replace it
				// rather than stack on it.
				getActivity().finish();
			}
		});

		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, int position, long id) {
				Common.Contact_ID = contactsDataBindEntList.get(position).getContactId();
				// The long press also records the row position for the delete screen.
				Common.Contact_Postion = position;
				Common.IsAppDeactive = false;
				Common.IsContactActivity = false;
				ContactsActivity cla= (ContactsActivity)getActivity();
				cla.isContactsActivity =false;
				Intent intent = new Intent(getActivity(), DeleteContactActivity.class);
				startActivity(intent);	
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				// Returning true consumes the long press, so the ordinary click handler does not
				// fire as well.
				return true;
			}
		});

		// BindContact must run first because SetContact iterates the list it loads.
		BindContact(getActivity());
		SetContact();
		return rootView;
	}

	/**
	 * Opens the DAL, reads all contacts, closes it, and publishes the same list as
	 * Common.allContactsDataBindEntList. A non-empty list hides the placeholder (INVISIBLE keeps
	 * its layout space) and attaches a new adapter. An empty list leaves the views as onCreateView
	 * set them. Null shows the placeholder.
	 */
	public  void BindContact(Context context)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		contactsDataBindEntList = contactInfoDAL.GetAllContactDetail();
		contactInfoDAL.close();
		Common.allContactsDataBindEntList = contactsDataBindEntList;

		if(contactsDataBindEntList!=null )
		{
			if(contactsDataBindEntList.size()>0)
			{
				ll_No_Contacts.setVisibility(View.INVISIBLE);
				ll_contacts_list.setVisibility(View.VISIBLE);
				contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),android.R.layout.simple_list_item_1, contactsDataBindEntList,false,-1);
				contactListView.setAdapter(contactsInfoAdapter);
			}
		}
		else
		{
			ll_No_Contacts.setVisibility(View.VISIBLE);
			ll_contacts_list.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The click handlers index contactsDataBindEntList, so it follows the shown results.
	 */
	public void BindSearchResult(ArrayList<ContactsDataBindEnt> filteredResults)
	{
		contactsDataBindEntList = filteredResults;
		// A new adapter is built for each search. Common.allContactsDataBindEntList keeps the full
		// list from BindContact.
		contactsInfoAdapter = new ContactsInfoAdapter(getActivity(),android.R.layout.simple_list_item_1, filteredResults,false,-1 );
		contactListView.setAdapter(contactsInfoAdapter);
	}

	/**
	 * Resets every loaded row's file-check flag to false, so each rebuilt view starts with nothing
	 * checked.
	 */
	public void SetContact() {		
		for (ContactsDataBindEnt contactsDataBindEnt :contactsDataBindEntList) {
			contactsDataBindEnt.setFileCheck(false);
		}
	}
}
