/*
 * Screen that lists the device's stored contacts so the user can check some and copy them into the
 * shared Common.contactsDataBindEntList before returning to MessageSendActivity. onCreate loads
 * the rows through BindContact and wires the import panel, which copies the checked rows on a
 * worker thread and reports back through the handle Handler. count and the entries' check flags
 * hold the selection state. Common.IsAppDeactive and isImportContacts together decide whether
 * onPause finishes the activity and exits the process.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.ImportAppContactsAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

public class ImportAppContactsActivity extends Activity 
{

	ListView contactListView;
	ArrayList<ContactsDataBindEnt> contactsDataBindEntList;
	ImportAppContactsAdapter importAppContactsAdapter;
	/**
	 * Toggle state for the select-all button; btnAddAllContacts flips it on each press and passes
	 * it to the new adapter.
	 */
	boolean _selectAll=false;
	static boolean isImportAppContactsActivity = false;
	/**
	 * Public and static, so it persists across instances. It is reset to 0 on back, Cancel,
	 * select/deselect-all and after a reported import.
	 */
	public static int count=0;
	ProgressDialog myProgressDialog = null;
	/**
	 * True only between showProgress and hideProgress, so a pause during an import does not
	 * trigger the exit in onPause.
	 */
	boolean isImportContacts= false;
	RelativeLayout ImportLayout;
	ImageView btnSelectAllContact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importappcontacts);
		// While this stays true, onPause ends the process. The back key, Cancel and a successful
		// import clear it first.
		Common.IsAppDeactive=true;
		
		btnSelectAllContact =(ImageView)findViewById(R.id.btnSelectMessageAllContact);
		contactListView = (ListView)findViewById(R.id.imprtcontactListView);
		ImportLayout = (RelativeLayout) findViewById (R.id.lyImportContact);
		// The label must be found before BindContact runs, because SetContact writes to it.
		lblTopbarSelectedContacts = (TextView) findViewById(R.id.lblTopbarSelectedContacts);
		lblTopbarSelectedContacts.setText(" 0 Selected");
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		BindContact();
		//Handle IMAGE Downloading
		Common.initImageLoader(ImportAppContactsActivity.this);
		ImportLayout.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				// With nothing checked, the toast depends on whether any contacts were loaded at
				// all.
				if(IsFileCheck())
				{
					showProgress();
					// The copy runs off the UI thread. Its outcome is posted to handle as what 3
					// on success or 2 on an exception, so the dialog is only touched on the UI
					// thread.
					Thread t =new Thread()
					{
						public void run() 
						{
							try
							{
								ImportContacts();
								Message alertMessage = new Message();
								alertMessage.what = 3;
								handle.sendMessage(alertMessage);
							}
							catch(Exception ex)
							{
								Message alertMessage = new Message();
								alertMessage.what = 2;
								handle.sendMessage(alertMessage);
							}
						};
					};
					t.start();
					
				}
			else if(contactsDataBindEntList.size()==0)
				{
				Toast.makeText(ImportAppContactsActivity.this,"You have no contact(s) in your device to add",Toast.LENGTH_SHORT).show();
				}else if(contactsDataBindEntList.size()>0){
				Toast.makeText(ImportAppContactsActivity.this,"Please select contact(s) to add",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/*
	 * Bind contact
	 */
	public void BindContact()
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(this);
		contactInfoDAL.open();
		// The DAL is opened and closed around this single read. SetContact then clears every check
		// flag, so the screen always starts with nothing selected.
		contactsDataBindEntList = contactInfoDAL.GetAllContactDetail();
		contactInfoDAL.close();
		SetContact();
		importAppContactsAdapter = new ImportAppContactsAdapter(getApplicationContext(), 
				android.R.layout.simple_list_item_1, contactsDataBindEntList,false);
		contactListView.setAdapter(importAppContactsAdapter);
	}
	/*
	 * Import contact
	 */
	public void ImportContacts()
	{
		// Appends the checked entries to the shared list without clearing it first. Entries from
		// earlier imports stay in it.
		for(ContactsDataBindEnt contactsDataBindEnt:contactsDataBindEntList)
		{
			if(contactsDataBindEnt.getFileCheck())
			{
				Common.contactsDataBindEntList.add(contactsDataBindEnt);
			}
		}
	}
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what==1)
			{
				hideProgress();
				if(Common.contactsDataBindEntList.size()>0)
				{
					importAppContactsAdapter = new ImportAppContactsAdapter(ImportAppContactsActivity.this,
							android.R.layout.simple_list_item_1, 
							contactsDataBindEntList,false);
					contactListView.setAdapter(importAppContactsAdapter);
					importAppContactsAdapter.notifyDataSetChanged();
				}
				else if(Common.contactsDataBindEntList.size()==0)
				{
					Toast.makeText(ImportAppContactsActivity.this,"You have no contact(s) in your device to add",Toast.LENGTH_SHORT).show();
				}else
				{
					ImportLayout.setEnabled(false);
				}
			}
			else if(msg.what==3)
			{
				// Navigation depends on count being above zero. Otherwise this branch does
				// nothing: the dialog stays open and the screen stays.
				if(count >0)
				{
					Toast.makeText(ImportAppContactsActivity.this,""+count+" contact(s) added successfully",Toast.LENGTH_SHORT).show();	
					hideProgress();
					// Cleared before startActivity so the pause caused by leaving does not exit
					// the process.
					Common.IsAppDeactive = false;
					count=0;
					Intent i =new Intent(ImportAppContactsActivity.this,MessageSendActivity.class);
					ImportAppContactsActivity.isImportAppContactsActivity=true;
					i.putExtra("is_In_App_Message_Sent_key", true);
					
					startActivity(i);
					finish();
				}
			}else if(msg.what==2)
			{
				hideProgress();
			}
			super.handleMessage(msg);
		}
	};
	public static TextView lblTopbarSelectedContacts;
	
	/*
	 * To select all contacts
	 */
	public void btnAddAllContacts(View view) 
	{
		// Select-all sets count to the list size, for example 12 rows give "12 Selected". Deselect
		// leaves it at 0, so the label reads "0 Selected".
		count =0;
		if(!_selectAll)
		{
			for(ContactsDataBindEnt contactsDataBindEnt:contactsDataBindEntList)
			{
				contactsDataBindEnt.setFileCheck(true);
				count++;
			}
			lblTopbarSelectedContacts.setText(count+" Selected");
			btnSelectAllContact.setImageResource(R.drawable.import_checkbox_top_click);
			_selectAll=true;
		}
		else
		{
			for(ContactsDataBindEnt contactsDataBindEnt:contactsDataBindEntList)
			{
				contactsDataBindEnt.setFileCheck(false);
			}
			lblTopbarSelectedContacts.setText(count+" Selected");
			_selectAll=false;
			btnSelectAllContact.setImageResource(R.drawable.import_checkbox_top);
		}
		// A fresh adapter is built with the new flag. The list is then scrolled back to
		// Common.Contact_Postion so the user keeps their place.
		importAppContactsAdapter = new ImportAppContactsAdapter(getApplicationContext(), 
				android.R.layout.simple_list_item_1, contactsDataBindEntList,_selectAll);
		contactListView.setAdapter(importAppContactsAdapter);
		contactListView.setSelection(Common.Contact_Postion);
		contactListView.smoothScrollToPosition(Common.Contact_Postion);
		importAppContactsAdapter.notifyDataSetChanged();
	}
	public void SetContact()
	{
		for(ContactsDataBindEnt contactsDataBindEnt:contactsDataBindEntList)
		{
			// Every iteration writes the same text. An empty list leaves the label untouched.
			lblTopbarSelectedContacts.setText(count+" Selected");
			contactsDataBindEnt.setFileCheck(false);
		}
	} 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same exit path as Cancel. The intent uses CLEAR_TOP, and IsAppDeactive is cleared so
		// onPause does not kill the process.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			count =0;
			Common.IsAppDeactive=false;
			Intent i =new Intent(getApplicationContext(),MessageSendActivity.class);
			i.putExtra("is_In_App_Message_Sent_key",true);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		Common.isAppOpen=false;
		// Leaving the screen in any other way, for example pressing home while no import is
		// running, finishes the activity and calls System.exit(0).
		if(Common.IsAppDeactive && isImportContacts==false)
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
	private void hideProgress() 
	{
		// Reset here so onPause regains its exit behaviour once the import ends.
		isImportContacts=false;
		if (myProgressDialog != null) 
		{
			myProgressDialog.dismiss();
		}
	}
	/*
	 * Show progress bar while importing
	 */
	private void showProgress() 
	{
		isImportContacts=true;
		myProgressDialog = new ProgressDialog(this,
				AlertDialog.THEME_HOLO_LIGHT);
		myProgressDialog
				.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}
	
	// Check whether any contact is checked or not
	private boolean IsFileCheck() 
	{
		// Returns on the first checked entry. An empty list returns false.
		for (ContactsDataBindEnt contactsDataBindEnt : contactsDataBindEntList) 
		{
			if (contactsDataBindEnt.getFileCheck()) 
			{
				return true;
			}
		}
		return false;
	}
	public void Cancel(View v)
	{
		count =0;
		Common.IsAppDeactive=false;
		Intent i =new Intent(getApplicationContext(),MessageSendActivity.class);
		i.putExtra("is_In_App_Message_Sent_key",true);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
