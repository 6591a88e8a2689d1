/*
 * Shows one of three shared contact lists, picked by Common.ActionTabIndex, and lets the user tick
 * entries and then either delete them with their stored message and call logs or move them back
 * into the system contacts provider and SMS store. Each ContactsDataBindEnt's file-check flag
 * holds the selection, and the static count feeds the top bar and the confirmation text. Delete or
 * Unhide sets one of two mode flags, showConfirmationPopup reads them, and on Yes a background
 * thread runs the work and posts what=3 on success or what=2 on an exception to the handler. On
 * Lollipop and later, unhiding first requires this app to be the default SMS app.
 * Common.IsAppDeactive decides whether onPause ends the process, so every path that opens another
 * screen clears it first.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * The annotation covers the Telephony.Sms calls, which are reached only behind SDK checks or after
 * the Lollipop-only default-SMS request.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class DeleteContactActivity extends Activity{

	ListView contactListView;
	
	/**
	 * Number of ticked contacts used in the top bar, the confirmation text and the success toast.
	 * It is set by select-all and SetContact, and reset to 0 when leaving the screen or after
	 * success.
	 */
	public static int count = 0;
	
	/**
	 * Holds a reference to one of Common's lists rather than a copy, so tick changes and the
	 * clear() in the handler act on the Common list itself.
	 */
	static ArrayList<ContactsDataBindEnt> contactsDataBindEntList;
	ContactsInfoAdapter deleteContactAdapter;
	/**
	 * Public and static, so it points at the label of the most recently created instance.
	 */
	public static TextView lblTopbarDeleteContacts;
	ImageView btnSelectAllContact;
	
	/**
	 * Toggled by the select-all button and passed to each new adapter so the rows draw their
	 * checkboxes to match.
	 */
	boolean _selectAll = false;
	int i=0;
	
	/**
	 * At most one of these two mode flags is true when the popup opens, and the handler uses them
	 * to pick its toast text.
	 */
	boolean isDeleteContacts = false;
	boolean isUnhideContacts = false;
	/**
	 * Set per contact in UnhideToPhoneContacts when the phone book already has a contact with the
	 * same display name for one of its numbers, which skips the insert.
	 */
	boolean isContactFound = false;
	
	/**
	 * Read once in onCreate and never refreshed; onActivityResult queries the default package
	 * directly instead.
	 */
	boolean isAppDefault = false;
	
	/**
	 * Overwritten for each ticked contact during unhiding, so it always holds the numbers of the
	 * contact being processed.
	 */
	ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList = new ArrayList<ContactNumberInfoEnt>();
	String contactImagePath;
	
	ProgressDialog myProgressDialog = null;
	/**
	 * Passed to the adapter for the secure and block tabs and on select-all, while the
	 * all-contacts tab passes Common.Contact_Postion.
	 */
	int _position = -1;
	
	/**
	 * Request code matched in onActivityResult after the default-SMS prompt.
	 */
	final int Default_SMS_req = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletecontacts);
		// While this is true, any pause that ends the screen exits the process in onPause.
		Common.IsAppDeactive=true;
		Common.CurrentActivity = DeleteContactActivity.this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		contactListView = (ListView) findViewById(R.id.DeleteContactListView);
		btnSelectAllContact = (ImageView) findViewById(R.id.btnDeleteSelectAllContact);
		
		lblTopbarDeleteContacts = (TextView)findViewById(R.id.lblTopbarDeleteContacts);
		lblTopbarDeleteContacts.setText(" 0 Selected");
		Common.IsDeleteContact = true;
		
		// getDefaultSmsPackage exists only from KitKat; on older systems, or if the method is
		// missing, isAppDefault stays false.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		  try
	        {
	            // getDefaultSmsPackage returns null when no default is set, so the package name is
	            // compared against it rather than the other way round.
	            isAppDefault = getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this));
	        }
	        catch(NoSuchMethodError err)
	        { 
	        	
	        }
		}
		
		// Binding runs last because it needs the list view and top-bar label found above.
		BindContacts();
	}

	/****************Delete contacts permanently ******************/
	
	public void DeleteContacts(Context context,ArrayList<ContactsDataBindEnt> contactsDataBindEntLists) 
	{
		// For each ticked contact, loads its stored numbers, deletes each number's messages and
		// call logs, then hands the contact to Common.Delete. An IOException for one contact is
		// printed and the loop goes on, so it never reaches the caller's what=2 path, while
		// runtime exceptions do.
		Iterator<ContactsDataBindEnt> itr = contactsDataBindEntLists.iterator();

		/*** Delete messages and phone log **/
		while (itr.hasNext()) {
			ContactsDataBindEnt e = itr.next();
			if (e.getFileCheck()) {
				try {
					// The DAL is opened and closed for each contact, not held across the loop.
					ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
					contactNumberInfoDAL.open();
					ArrayList<ContactNumberInfoEnt> contactNumberInfoEnts = contactNumberInfoDAL.GetContactNumberInfo(e.getContactId());
					contactNumberInfoDAL.close();
					for (ContactNumberInfoEnt contactNumberInfoEnt : contactNumberInfoEnts)
						DeleteContactSMSLogAndPhoneLog(context,contactNumberInfoEnt.getId());
					// Logs go first, using the number ids read above, before the contact itself is
					// passed to Common.Delete.
					Common.Delete(context,e.getContactId());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Deletes the stored messages and then the call logs for one number id. Any exception is
	 * printed and swallowed, so callers never see a failure; if the message delete throws, the
	 * call-log delete is skipped.
	 */
	public static void DeleteContactSMSLogAndPhoneLog(Context context,int ContactNumberInfoID) {
		
		try {
			MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
			messageLogInfoDAL.open();
			messageLogInfoDAL.DeleteMessageLogInfo(ContactNumberInfoID);
			messageLogInfoDAL.close();
			
			CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(context);
			callLogInfoDAL.open();
			callLogInfoDAL.DeleteContactCallLogInfo(ContactNumberInfoID);
			callLogInfoDAL.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

		
	/**
	 * Stops at the first ticked entry; an empty list gives false.
	 */
	private boolean IsFileCheck() {
		boolean isfilecheck = false;
		Iterator<ContactsDataBindEnt> itr = contactsDataBindEntList.iterator();
		while (itr.hasNext()) {
			ContactsDataBindEnt e = itr.next();
			if (e.getFileCheck()) {
				isfilecheck = true;
				break;
			}
		}
		return isfilecheck;
	}
	
	public void btnDeleteSelectAllContact(View view)
	{
		// Reset first so the select branch counts from zero and the deselect branch shows 0.
		count = 0;
		if(!_selectAll)
		{
			Iterator<ContactsDataBindEnt> itr = contactsDataBindEntList.iterator();
			
			while(itr.hasNext())
			{
				ContactsDataBindEnt e = itr.next();
				e.setFileCheck(true);
				// Every entry is counted, so the label shows the full list size.
				count++;
			}
		
			lblTopbarDeleteContacts.setText(count+" Selected");
			btnSelectAllContact.setImageResource(R.drawable.import_checkbox_top_click);
			_selectAll = true;
		}
		else
		{
			Iterator<ContactsDataBindEnt> itr = contactsDataBindEntList.iterator();
			
			while(itr.hasNext())
			{
				ContactsDataBindEnt e = itr.next();
				e.setFileCheck(false);
			}
			
			lblTopbarDeleteContacts.setText(count+" Selected");
			_selectAll = false;
			btnSelectAllContact.setImageResource(R.drawable.import_checkbox_top);
		}
		
		// The scroll offset is saved before setAdapter resets the list to its top; an empty list
		// has no child, so the offset falls back to 0.
		int index = contactListView.getFirstVisiblePosition();
		View v = contactListView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		// A fresh adapter is built so each row redraws with the new _selectAll state.
		deleteContactAdapter = new ContactsInfoAdapter(this.getApplicationContext(), android.R.layout.simple_list_item_1, contactsDataBindEntList,_selectAll,_position);
		contactListView.setAdapter(deleteContactAdapter);
		
		// Restores the saved row and pixel offset so the list does not jump.
		contactListView.setSelectionFromTop(index, top);
	}
	
	/**
	 * Starts from an empty list so an unknown tab index or a null source list leaves nothing to
	 * tick; in that case deleteContactAdapter keeps its earlier value, which is null on the first
	 * call.
	 */
	public void BindContacts()
	{
		contactsDataBindEntList = new ArrayList<ContactsDataBindEnt>();
		if(Common.ActionTabIndex == 0)
		{
			if(Common.allContactsDataBindEntList != null)
			{			
				contactsDataBindEntList = Common.allContactsDataBindEntList;
				deleteContactAdapter = new ContactsInfoAdapter(this.getApplicationContext(), android.R.layout.simple_list_item_1, contactsDataBindEntList,false,Common.Contact_Postion);
			}
		}
		else if(Common.ActionTabIndex == 1)
		{
			if(Common.secureContactsDataBindEntList != null)
			{			
				contactsDataBindEntList = Common.secureContactsDataBindEntList;
				deleteContactAdapter = new ContactsInfoAdapter(this.getApplicationContext(), android.R.layout.simple_list_item_1, contactsDataBindEntList,false,_position);
			}
		}
		else if(Common.ActionTabIndex == 2)
		{
			if(Common.blockContactsDataBindEntList != null)
			{			
				contactsDataBindEntList = Common.blockContactsDataBindEntList;
				deleteContactAdapter = new ContactsInfoAdapter(this.getApplicationContext(), android.R.layout.simple_list_item_1, contactsDataBindEntList,false,_position);
			}
		}
		
		// SetContact runs before setAdapter so the adapter sees the preselected tick.
		SetContact();
		contactListView.setAdapter(deleteContactAdapter);
		contactListView.setSelection(Common.Contact_Postion); //Scroll to specifred position
		contactListView.smoothScrollToPosition(Common.Contact_Postion);//Set Scroll to specifred position
	}
	
	public void UnhideToPhoneContacts()
	{
		// One operations list is reused for every contact and cleared after each batch.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		
		for (ContactsDataBindEnt contactsDataBindEnt : contactsDataBindEntList) 
		{
			if (contactsDataBindEnt.getFileCheck())
			{
				// Reset per contact; once set by one number it stays true for that contact's later
				// numbers.
				isContactFound = false;
				/*****Unhide to Phone Application***************/
				ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(getApplicationContext());
				contactNumberInfoDAL.open();
				contactNumberInfoEntList = contactNumberInfoDAL.GetContactNumberInfo(contactsDataBindEnt.getContactId());
				contactNumberInfoDAL.close();
		
				ContentResolver contentResolver = getContentResolver();
		
				for (ContactNumberInfoEnt contactNumberInfoEntNumberInfo : contactNumberInfoEntList)
				{
					/*****Check for the number in phone contact database*********/
					if(contactNumberInfoEntNumberInfo.getNumber() != null && contactNumberInfoEntNumberInfo.getNumber().length() > 0) //Captured number need not be null 
					{
						// PhoneLookup filters the phone book by the encoded number and returns
						// matching contacts with their ids and display names.
						Uri CONTENT_URI = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumberInfoEntNumberInfo.getNumber()));
						Cursor cursor = getContentResolver().query(CONTENT_URI, null,null, null, null);
						String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
						Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
						String _ID = ContactsContract.Contacts._ID;
						String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
						
						// For each match, the contact's phone rows are fetched and its display
						// name is compared with the stored name; a match ends both loops. A
						// contact with no phone rows never counts as found, because the name check
						// runs only inside the phone-row loop.
						if (cursor.getCount() > 0) 
						{
							while (cursor.moveToNext()) {
								String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
						    	String DispalyName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
								
								Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null,Phone_CONTACT_ID + " = ?",new String[] { contact_id }, null);
								while (phoneCursor.moveToNext()) 
								{
									// The comparison is exact and case-sensitive.
									if(DispalyName != null && DispalyName.equals(contactsDataBindEnt.getName()))
									{
										isContactFound = true;
										break;	
									}
								}
								phoneCursor.close();
								if(isContactFound)
									break;
							}
						}
					    cursor.close();
					    
					    /* Save Messages to phone application ***/
					    SaveMessageToPhoneApplication(this,contactNumberInfoEntNumberInfo.getId());
					}	
				}
		
				if(!isContactFound)
				{
					// Index of the raw-contact insert inside ops; the data rows below refer back
					// to it. It stays 0 for every contact because ops is cleared after each batch,
					// whether it succeeded or failed.
					int rawContactID = ops.size();
					// Adding insert operation to operations list
					// to insert a new raw contact in the table ContactsContract.RawContacts
					ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
							.withValue(RawContacts.ACCOUNT_TYPE, null)
							.withValue(RawContacts.ACCOUNT_NAME, null).build());
					// Adding insert operation to operations list
					// to insert display name in the table ContactsContract.Data
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									StructuredName.CONTENT_ITEM_TYPE)
							.withValue(StructuredName.DISPLAY_NAME,contactsDataBindEnt.getName()).build());
			
					
					// The phone type comes from each number's own category; any category other
					// than Mobile, Home and Work is added as Other.
					for (ContactNumberInfoEnt contactNumberInfoEnts : contactNumberInfoEntList) 
					{
						// A null category throws NullPointerException, which aborts the whole run
						// and reaches the what=2 path. Unlike the lookup above, this loop does not
						// skip null or empty numbers.
						if (contactNumberInfoEnts.getContact_Category().equals("Mobile")) {
							// Adding insert operation to operations list
							// to insert Mobile Number in the table ContactsContract.Data
							ops.add(ContentProviderOperation
									.newInsert(
											ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											Phone.CONTENT_ITEM_TYPE)
									.withValue(Phone.NUMBER,contactNumberInfoEnts.getNumber())
									.withValue(Phone.TYPE,
											Phone.TYPE_MOBILE).build());
			
						}
			
						else if (contactNumberInfoEnts.getContact_Category().equals("Home")) 
						{
							// Adding insert operation to operations list
							// to insert Home Number in the table ContactsContract.Data
							ops.add(ContentProviderOperation
									.newInsert(
											ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											Phone.CONTENT_ITEM_TYPE)
									.withValue(Phone.NUMBER,contactNumberInfoEnts.getNumber())
									.withValue(Phone.TYPE,
											Phone.TYPE_HOME).build());
						}
						else if (contactNumberInfoEnts.getContact_Category().equals("Work")) 
						{
							// Adding insert operation to operations list
							// to insert Work Number in the table ContactsContract.Data
							ops.add(ContentProviderOperation
									.newInsert(
											ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											Phone.CONTENT_ITEM_TYPE)
									.withValue(Phone.NUMBER,contactNumberInfoEnts.getNumber())
									.withValue(Phone.TYPE,
											Phone.TYPE_WORK).build());
			
						}
						else
						{
							// Adding insert operation to operations list
							// to insert Other Number in the table ContactsContract.Data
							ops.add(ContentProviderOperation
									.newInsert(
											ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											Phone.CONTENT_ITEM_TYPE)
									.withValue(Phone.NUMBER,contactNumberInfoEnts.getNumber())
									.withValue(Phone.TYPE,
											Phone.TYPE_OTHER).build());
						}
					}
		
					// A photo row is added only when the path is non-empty and the file decodes.
					contactImagePath = contactsDataBindEnt.getcontactPhotoPath();
		
					if (contactImagePath != null && contactImagePath.length() > 0) {
						// Returns null when the file is missing, and then no photo operation is
						// added.
						Bitmap PhotoBitmap = ShrinkBitmap(contactImagePath);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
						if (PhotoBitmap != null) {
							try {
								// PNG is lossless, so Android ignores the quality value of 75.
								PhotoBitmap.compress(CompressFormat.PNG, 75, stream);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Adding insert operation to operations list
							// to insert photo in the table ContactsContract.Data
							ops.add(ContentProviderOperation
									.newInsert(
											ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactID)
									.withValue(
											ContactsContract.Data.IS_SUPER_PRIMARY,
											1)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											Photo.CONTENT_ITEM_TYPE)
									.withValue(Photo.PHOTO,
											stream.toByteArray())
											.build());
		
							try {
								stream.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
			
					// Finally insert the contact details using
					// applyBatch
					try {
						// Runs the raw-contact, name, number and photo inserts for this one
						// contact as a single batch.
						getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, ops);
						ops.clear();
					} catch (RemoteException e) {
						e.printStackTrace();
						ops.clear();
						continue;
					} catch (OperationApplicationException e) {
						e.printStackTrace();
						ops.clear();
						continue;
					}
				}
				
				// The hidden contact is removed here once the phone book has it; a contact whose
				// insert failed was skipped above and stays in this app.
				try {
					Common.Delete(this, contactsDataBindEnt.getContactId());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Keeps the handler on its unhide branch for the success toast.
		isUnhideContacts = true;
		
	}
	
	/******Delete Selected Contacts **************/
	public void DeleteMultipleContacts(View view) {

		// Clears the other mode so the popup and the handler take the delete branch.
		isUnhideContacts = false;
		if (!IsFileCheck()) {
			// With an empty list, no message is shown and nothing happens.
			if (contactsDataBindEntList.size() > 0) {
				Toast.makeText(getApplicationContext(), "Please select contact(s) to delete",Toast.LENGTH_SHORT).show();
			}
		} else {
			isDeleteContacts = true;
			showConfirmationPopup();
		}
	}

		/**
		 * Ticks only the entry whose id equals Common.Contact_ID and unticks all others. With a
		 * match, count becomes 1 even if several entries share the id; with no match, count and
		 * the label are left as they were.
		 */
		public void SetContact()
		{
			Iterator<ContactsDataBindEnt> itr = contactsDataBindEntList.iterator();
			while(itr.hasNext())
			{
				ContactsDataBindEnt e = itr.next();
				if(e.getContactId() == Common.Contact_ID)
				{
					count = 1 ;
					lblTopbarDeleteContacts.setText(count+" Selected");
					e.setFileCheck(true);
				}
				else
					e.setFileCheck(false);
			}	
		}
	
		private void hideProgress() {
			if (myProgressDialog != null && myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
		}

		/**
		 * A new dialog replaces the reference on each call. It cannot be cancelled, so the user
		 * cannot leave it while the worker thread runs.
		 */
		private void showProgress() {
			myProgressDialog = new ProgressDialog(DeleteContactActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			myProgressDialog.setMessage("Please be patient... this may take a few moments...");
			myProgressDialog.setCancelable(false);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		/**
		 * Mirrors DeleteMultipleContacts for the unhide mode.
		 */
		@SuppressLint("NewApi")
		public void Unhide(View view) 
		{
			isDeleteContacts = false;
			if(!IsFileCheck())
			{
				if(contactsDataBindEntList.size() > 0)
				{
					Toast.makeText(this.getApplicationContext(), "Please select contact(s) to unhide",Toast.LENGTH_SHORT).show();	
				}
			}
			else
			{
				isUnhideContacts = true;
				showConfirmationPopup();
			}
		}
		
	/**
	 * Builds the Yes/No dialog whose text uses the current count and whose Yes handler starts the
	 * chosen work.
	 */
	public void showConfirmationPopup() 
	{
		final Dialog dialog = new Dialog(DeleteContactActivity.this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();
		// The background is set after show(), once the dialog window exists.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		final LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		final LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);

		TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);
					
			if(isDeleteContacts)
				lblToast.setText("Are you sure you want to delete "+count +" contact(s)?");
			else if(isUnhideContacts)
				lblToast.setText("Are you sure you want to unhide  "+ count +" contact(s)?");
		
			btnYes.setOnClickListener(new View.OnClickListener() 
		{
		@Override
		public void onClick(View v) {
			// The handler acts on what=3 only while this flag is true.
			Common.IsDeleteContact = true;
			if(isDeleteContacts)
			{
				showProgress();
				// The work runs off the UI thread, and its result comes back through handle as
				// what 3 or 2.
				new Thread()
				{
					@Override
					public void run()
					{
						try{
							
							DeleteContacts(DeleteContactActivity.this,contactsDataBindEntList);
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
					}
				}.start();
			}
			else if(isUnhideContacts)
			{
				// On Lollipop and later, unhiding runs only once this app is the default SMS app,
				// because it inserts into the SMS provider. isAppDefault is the value read in
				// onCreate.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					if(!isAppDefault)
					{
						// The confirmation is closed before the default-app dialog opens; the work
						// starts later from onActivityResult.
						dialog.dismiss();
						IsAppDefault();
					}
					else
					{
						showProgress();
						new Thread()
						{
							@Override
							public void run()
							{
								try{
									
									UnhideToPhoneContacts();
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
							}
						}.start();
					}
				}
				else //Below Lollipop
				{
					// Below Lollipop the unhide runs straight away, with no default-app check.
					showProgress();
					new Thread()
					{
						@Override
						public void run()
						{
							try{
								
								UnhideToPhoneContacts();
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
						}
					}.start();
				}
			}
		}
	});

	// if button is clicked, close the custom dialog
	btnNo.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			// Clears both modes so a later popup starts from a clean state.
			isDeleteContacts = false;
			isUnhideContacts = false;
			dialog.dismiss();
		}
	});
	}
	
	/**********Decode image file, null if it does not exist **********/
	public static Bitmap ShrinkBitmap(String backgroundimage) {
		Bitmap bitmap = null;
		Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;

		File file = new File(backgroundimage);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(backgroundimage,
					bmpFactoryOptions);
			bmpFactoryOptions.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(backgroundimage,
					bmpFactoryOptions);
		}
		return bitmap;
	}
		
	/**
	 * Ends the process when the user leaves by any path that did not clear IsAppDeactive, such as
	 * pressing Home; System.exit stops the whole app, not just this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
		if(Common.IsAppDeactive)
		{
		  finish();
	      System.exit(0);
		}
	}

	/**
	 * Created during construction on the UI thread, so the messages are handled there and may
	 * touch views and start activities.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler()
	{
		public void handleMessage(Message msg)
		{	
			if(msg.what == 3)
			{
				// If the flag has already been cleared, for example by the back key, a late
				// success message does nothing.
				if(Common.IsDeleteContact)
				{
					if(isUnhideContacts)
					{
						Toast.makeText(getApplicationContext(), count+" contacts(s) unhidden successfully", Toast.LENGTH_SHORT).show();
						isUnhideContacts = false;
					}
					else if(isDeleteContacts)
					{
						Toast.makeText(getApplicationContext(), count+" contacts(s) deleted successfully", Toast.LENGTH_SHORT).show();
						isDeleteContacts = false;
					}
					
					hideProgress();
					count=0;
					// Because the list is shared, this also empties the matching Common list.
					contactsDataBindEntList.clear();
					Common.Isfreshlogin =true;
					Common.IsDeleteContact = false;
					Common.IsMultipleContactunHided = true;
					Utilites.context = DeleteContactActivity.this;
					
					// Cleared so the pause caused by finish() below does not exit the process.
					Common.IsAppDeactive=false;
			     	Intent intent = new Intent(DeleteContactActivity.this, ContactsActivity.class);
			        startActivity(intent);
			        finish();
				}
			}
			else if(msg.what == 2)
			{
				// On failure, only the progress dialog closes; the screen, ticks and mode flags
				// stay as they were.
				hideProgress();
			}
			super.handleMessage(msg);
		}
	};

	/***Save Messages to phone application ****/
	@SuppressLint("SimpleDateFormat")
	public void SaveMessageToPhoneApplication(Context context,int ContactNumberInfoID)
	{
		
		ArrayList<MessageLogEnt> messageLogEntList = GetMessagesFromDB(context,ContactNumberInfoID);
		
		for(MessageLogEnt messageLogEnt : messageLogEntList)
		{
			try
			{
				ContentValues values = new ContentValues();
				
				
				String datetime = messageLogEnt.getCreateDate() + " "+messageLogEnt.getCreateTime();
				
				// The date format is picked from the first dash-separated piece: more than two
				// characters, such as a four-digit year, selects yyyy-MM-dd HH:mm:ss, while two
				// characters, such as a month, selects MM-dd-yyyy h:mm a.
				String month = messageLogEnt.getCreateDate().split("-")[0];
				
				Date d;
				
				
				if(month.length() > 2)//yyyy - MM - dd HH:mm:ss
				{
					d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
				}
				else//MM-dd-yyyy h:mm a
				{
					d = new SimpleDateFormat("MM-dd-yyyy h:mm a").parse(datetime);
				}
				 
				// SimpleDateFormat parses in the device's default time zone, and getTime gives
				// epoch milliseconds for the provider's date column.
				long smsDateTime = d.getTime();
				
				
				// Raw SMS provider column names are written directly; the message is stored as
				// already read.
				values.put("address", messageLogEnt.getNumber());
				values.put("body", messageLogEnt.getMessage());
				if(messageLogEnt.getSmsType().equals("Incoming"))
				{
					// Anything not "Incoming" is treated as sent.
					values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
				}
				else
				{
					values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
				}
				values.put("read", 1);
				values.put("date", smsDateTime);
				context.getContentResolver().insert(Uri.parse("content://sms/"), values);
				values.clear();
			}
			catch (ParseException e)
			{
				// An unparsable date skips only that message; a null date or type throws instead
				// and aborts the caller's run.
				Log.e("",e.toString());
			}
			
		}
		
		// The deletion also removes messages that were skipped above because of a parse failure.
		DeleteContactSMSLogAndPhoneLog(context,ContactNumberInfoID);
	}
	
	/********Saved message Info **********/
	public ArrayList<MessageLogEnt> GetMessagesFromDB(Context context,int ContactNumberInfoID)
	{
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		messageLogInfoDAL.open();
		ArrayList<MessageLogEnt> messageLogEntList = messageLogInfoDAL.GetContactMessagesInfo(ContactNumberInfoID);
		messageLogInfoDAL.close();
		
		return messageLogEntList;
	}
	
	/**Check Is App Default **/
	public void IsAppDefault()
	{
		final Dialog dialog = new Dialog(DeleteContactActivity.this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.defaultappconfirmation_dialog);
		
		LinearLayout ll_Ok = (LinearLayout) dialog.findViewById(R.id.ll_Ok);
		LinearLayout ll_Cancel = (LinearLayout) dialog.findViewById(R.id.ll_Cancel);
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		ll_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MakeThisAppDefault();
			}
		});
		
		ll_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isUnhideContacts = false;
				dialog.dismiss();
			}
		});
	}
	/**Make this app as default app*******/
	@SuppressLint("NewApi")
	public void MakeThisAppDefault()
	{
		// Cleared so the pause caused by the system prompt does not exit the process.
		Common.IsAppDeactive = false;
		// Asks the system to offer this package as the default SMS app, and the answer arrives in
		// onActivityResult.
		final Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
		intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
		startActivityForResult(intent, Default_SMS_req);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case Default_SMS_req:
				// The actual default package is checked rather than resultCode, so the work runs
				// only if the switch really happened.
				if(this.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this)))
				{
					// Set again because the handler's unhide toast depends on it.
					isUnhideContacts = true;
					showProgress();
					new Thread()
					{
						@Override
						public void run()
						{
							try{
								
								UnhideToPhoneContacts();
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
						}
					}.start();
				}
				else
				{
					// Without the default role, nothing is unhidden and the ticks stay in place.
					isUnhideContacts = false;	
				}
				break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// Re-arms the exit-on-pause behaviour each time the screen returns, including after the
		// default-app prompt.
		super.onResume();
		Common.isAppOpen = true;
		Common.IsAppDeactive=true;
	}
	
	/** Handle the back button press and return to the contacts screen **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// Back leaves through ContactsActivity with the flags cleared, so the pause from finish()
		// does not exit the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			count = 0;
			Common.IsAppDeactive = false;
			Common.IsDeleteContact = false;
			Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);
		    startActivity(intent);
		    finish();
		    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** Cancel Delete Contact Activity **/
	public void Cancel(View v)
	{
		// Does the same as the back key: resets the count and flags, then returns to
		// ContactsActivity.
		count = 0;
		Common.IsAppDeactive = false;
		Common.IsDeleteContact = false;
		Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);
	    startActivity(intent);
	    finish();
	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
