/*
 * Reads the device call log on a background thread into a list of entries, each carrying a name, a
 * normalized and an original number, a call type, a formatted date and, when the number matches a
 * device contact, that contact's id and photo. A second thread spins on the shared
 * Common.Isfreshlogin flag until the loader clears it, unchecks every entry and posts message 1,
 * so the handler binds the list to the ListView on the UI thread. The user checks entries, picks
 * copy or move and confirms; ImportContacts then runs on another worker thread, storing each
 * checked entry through the DAL classes and XML writers, and deleting the matching device contact
 * when moving. Message codes carry results back: 1 means loading is done, 2 means a worker failed,
 * 3 means the import finished. Search filters by name against searchResults, which keeps the full
 * list while callLogList holds what is shown.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.ImportCallLogContactsAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

/**
 * Screen for picking call-log numbers and copying or moving them into the app's own contact store;
 * the screen returns to ContactsActivity after an import or on Back.
 */
public class ImportCallLogContactsActivity extends FragmentActivity{

	/**
	 * Entries currently shown and acted on; a search swaps in a filtered list, and collapsing the
	 * search puts the full list back.
	 */
	ArrayList<CallLogEnt> callLogList;
	
	/**
	 * Same list object as callLogList after loading, so it keeps every entry while callLogList
	 * holds a filtered subset; both lists share the same entry objects and their check flags.
	 */
	ArrayList<CallLogEnt> searchResults;
	
	/**
	 * Runs BindCallLogContacts; started only by LoadImportContacts.
	 */
	public Thread threadImport;
	
	LinearLayout btnImportContact;
    ListView contactListView;
    /**
     * Incremented once per checked entry during ImportContacts, shown in the success toast, then
     * reset to 0 after an import or on Back.
     */
    public int contactCount = 0;  
    ImportCallLogContactsAdapter importCallLogContactsAdapter;
	MenuItem menuItem;
	public static ActionBar actionBar;
	/**
	 * Toggled by the select-all menu item; decides whether the next tap checks or clears every
	 * entry.
	 */
	boolean _selectAll = false;
	/**
	 * Set by the waiting thread once SetContact has run.
	 */
	boolean isContactsLoaded = false;
	/**
	 * Set on any search text change, so collapsing the search knows it must restore the full list.
	 */
	boolean IsSearchContact = false;
	int contactid = 0;
	LinearLayout ImportLayout;
	/**
	 * Row id read back after each number insert and stored on the entity before it is written out.
	 */
	int contactNumberInfoId = -1;
	/**
	 * Static selection count: set to the list size by select-all, left at 0 when clearing, shown
	 * in the action bar title and the confirmation text, and reset after an import or on Back.
	 */
	public static int count = 0;
	/**
	 * Chosen in the copy/move popup; move also deletes the device contact, and the import-done
	 * message picks its toast from this flag.
	 */
	Boolean isMoveContacts = false;
	Boolean isCopyContacts = false;
	/**
	 * Replaced by each showProgress call; hideProgress dismisses whichever dialog was created
	 * last.
	 */
	ProgressDialog myProgressDialog= null;		
	boolean isImportContacts = false ;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        setContentView(R.layout.importcontacts);        
        // Must be true before LoadImportContacts, which starts the loader only when the flag is
        // set; the waiting thread below spins until the loader's finally clears it.
        Common.Isfreshlogin = true;
        actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f04b4c")));
        actionBar.setIcon(R.drawable.grid_icon_topbar_contact);    
        // The title carries the selection count, which starts at zero.
        actionBar.setTitle(" 0 Selected");  
    	   	
		//set back button visible or not
        actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
     
        btnImportContact =(LinearLayout)findViewById(R.id.lyImportContact);
        contactListView =(ListView)findViewById(R.id.imprtcontactListView);

        ImportLayout =(LinearLayout)findViewById(R.id.lyImportContact);
        
        LoadImportContacts();		
          
		// Stays up until the handler receives message 1 or 2.
		showProgress();		  	
		new Thread() 
		{
		    public void run() 
		    {
		        try
		        {
		        	// Wait until the call log has been loaded by LoadImportContacts
		        	while(Common.Isfreshlogin){ }
		        	{
		        		// Every entry starts unchecked, whatever state the loader left it in.
		        		SetContact();  
		        		isContactsLoaded = true;
		        	}	        	
		        	while(!isContactsLoaded){}
		        	// Code 1 tells the handler to bind the loaded list to the ListView.
		        	Message alertMessage = new Message();
		            alertMessage.what = 1;
		            handle.sendMessage(alertMessage);   
		        }
		        catch ( Exception e )
		        {
		        	// Code 2 only hides the progress dialog; the list stays unbound.
		        	Message alertMessage = new Message();
		            alertMessage.what = 2;
		            handle.sendMessage(alertMessage);   
		        }
		    }

		}.start(); 
		
		// Clears any earlier copy/move choice, then opens the choice popup only when at least one
		// entry is checked; otherwise a toast tells the user whether the list is empty or nothing
		// is selected.
		ImportLayout.setOnClickListener(new View.OnClickListener()
        {                   
                @Override
				public void onClick(View v) 
                {
                	isCopyContacts = false;
                	isMoveContacts = false;
                	if(!IsFileCheck())
                	{
                		if(callLogList.size() ==0)
                		{
                			Toast.makeText(ImportCallLogContactsActivity.this, "You have no contact(s) in your device to import", Toast.LENGTH_SHORT).show();
                		}                			
                    	else if(callLogList.size() > 0)
                    	{
                    		Toast.makeText(ImportCallLogContactsActivity.this, "Please select contact(s) to import", Toast.LENGTH_SHORT).show();               			
                    	}
                	}
                	else
                	{
                		showPopup();
                	}
                }
              
        });
		
	}
	
	
	/**
	 * Created in a field initializer on the UI thread, so messages from the worker threads are
	 * handled on that thread, where views can be touched.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler()
    {
            @Override
			public void handleMessage(Message msg) 
            {
            	if(msg.what == 1)
            	{
            		hideProgress();
            		                		
                	if(callLogList.size() > 0)
                	{
			    		// A fresh adapter with select-all off, matching the flags SetContact just
			    		// cleared.
			    		importCallLogContactsAdapter=new ImportCallLogContactsAdapter(ImportCallLogContactsActivity.this,android.R.layout.simple_list_item_1,callLogList,false);
			            contactListView.setAdapter(importCallLogContactsAdapter);
			            importCallLogContactsAdapter.notifyDataSetChanged();
                	}
                	else if(callLogList.size() == 0)
                	{
                		Toast.makeText(ImportCallLogContactsActivity.this, "You have no contact(s) in your device to import", Toast.LENGTH_SHORT).show();
                	}                		
                	else 
                	{              		
            			btnImportContact.setEnabled(false);
                	}
            	}            		
            	else if(msg.what == 3)
            	{ 
            		// ImportContacts sets this flag when it starts, so code 3 acts only after an
            		// import has begun.
            		if(Common.IsImportContact == true)
            		{
            				if(isMoveContacts)
            				{
            					Toast.makeText(ImportCallLogContactsActivity.this, contactCount + " contact(s) moved successfully\t", Toast.LENGTH_SHORT).show();            					
            					isMoveContacts = false;
            				}
            				else
            				{
            					isCopyContacts = false;
            					Toast.makeText(ImportCallLogContactsActivity.this, contactCount + " contact(s) copied  successfully\t", Toast.LENGTH_SHORT).show();
            				}		 
            				
            			hideProgress(); 
            			// Counters are reset before leaving so the next visit starts from zero.
            			contactCount = 0 ;
            			count = 0;
            			// CLEAR_TOP returns to an existing ContactsActivity, and
            			// IsImportPhoneContact tells it that an import took place.
            			Intent intent = new Intent(ImportCallLogContactsActivity.this, ContactsActivity.class);
            			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        					
            			Common.IsImportPhoneContact = true;
            			Common.IsImportContact = false;
            			startActivity(intent);
            			ImportCallLogContactsActivity.this.finish();
            		}            		
            	}
            	else if(msg.what == 2)
				{
					hideProgress();
				}
            	super.handleMessage(msg);
            }           
    };
	
	/**
	 * Clears the check flag on every entry in callLogList; an empty list is left as is.
	 */
	public void SetContact()
	{
		for(CallLogEnt callLogEnt : callLogList)
		{
			callLogEnt.setFileCheck(false);    			
		}		
	}
		
	/**
	 * Runs on a worker thread. For each checked entry it stores a contact row and a number row
	 * linked by the contact's new id, records the number in Common.contactNumberInfoList, writes
	 * both XML detail files and, when moving, deletes the device contact. Exceptions that are not
	 * caught here end the thread's try block, which then posts code 2.
	 */
	public void ImportContacts() 
    {  
		Common.IsImportContact = true;
    	ContactInfoDAL contactInfoDAL = new ContactInfoDAL(this);        	
    	contactInfoDAL.open();  	    
        
        // One ContactInfoEnt is reused for every entry; each field it needs is set again on every
        // pass.
        ContactInfoEnt contactEnt = new ContactInfoEnt();
    	for(CallLogEnt callLogEnt : callLogList)
    	{
	    	if(callLogEnt.getFileCheck())
	    	{	   
	    		contactEnt.setIsBlocked(0);
	    		// A null name is stored as an empty string.
	    		if(callLogEnt.getName() == null)
	    			contactEnt.setName("");
	    		else
	    			contactEnt.setName(callLogEnt.getName());	     		    			    		 
	    		
	    		contactCount++;	    		
	    		
				if(callLogEnt.getcontactPhotoBitmap() != null)
	            {
					// Photos go into a folder under the app's private files directory, created on
					// first use.
					String path = getApplicationContext().getFilesDir() + "/ContactPhotoFolder";
					
					File dfile = new File(path);
					//Creating directories
					if(!dfile.exists()){
						dfile.mkdirs();
					}				
					
					// The file is named after the entry's name, for example "Ann" gives
					// ContactPhotoFolder/Ann.png, so two entries with the same name share one file
					// and the later write replaces the earlier one.
					path = path + "/" + callLogEnt.getName() + ".png";
					
					//create file
					File file = new File(path);
					if(!file.exists())
					{
						//creating file
						try 
						{
							file.createNewFile();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}						
					
	            	// savebitmap returns the same File even when writing fails, so a path is
	            	// stored either way.
	            	File PhotoFilePath = savebitmap(callLogEnt.getcontactPhotoBitmap(), file);
	            	contactEnt.setcontactPhotoPath(PhotoFilePath.toString());	            		               
	            } 
				else
				{
					contactEnt.setcontactPhotoPath("");
				}        		
	    		
	    		// Detail path is StoragePath/<name>/ContactDetailsXML plus the text file
	    		// extension.
	    		contactEnt.setContactDetailsFilePath(Common.StoragePath +"/" + contactEnt.getName() + "/" + "ContactDetailsXML" + Common.TextFileExtension);
	    		
	    		contactInfoDAL.AddContact(contactEnt);
	    		// The new contact's id is read back right after the insert so the number row can
	    		// point at it; this relies on no other contact insert happening in between.
	    		int contactid = contactInfoDAL.GetLastContactId();   
	        	
	    		ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();        			
	        	contactNumberInfoEnt.setContact_Category("Mobile");
	        	contactNumberInfoEnt.setcontact_info_id(contactid);
	        	contactNumberInfoEnt.setNumber(callLogEnt.getNumber());
	        	contactNumberInfoEnt.setOrignalNumber(callLogEnt.getOrignalNumber());
	        	contactNumberInfoEnt.setName(callLogEnt.getName());
	        	
	        	// When the shared number list is still empty, the history-delete service is
	        	// stopped before the first number is added; it is started again after the loop.
	        	if(Common.contactNumberInfoList.isEmpty())
				{
		        	Intent clearContactHistoryAfterAnyPhoneEvent = new Intent(ImportCallLogContactsActivity.this, ContactPhoneLogsAndSmSHistoryDeleteService.class);
		    		stopService(clearContactHistoryAfterAnyPhoneEvent); 
				}	        	
	        	
	        	// A separate number DAL is opened and closed for each entry.
	        	ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(this);    		    		    	
	    		contactNumberInfoDAL.open();
	    		
	    		// The number path nests one level deeper than the contact path, for example
	    		// StoragePath/Ann/5551234/ContactNumberDetailsXML plus the extension.
	    		contactNumberInfoEnt.setContactNumberDetailsFilePath(Common.StoragePath +"/" + contactEnt.getName() + "/" + callLogEnt.getNumber() 
	    				+ "/" + "ContactNumberDetailsXML" + Common.TextFileExtension);
	    		contactNumberInfoDAL.AddContact(contactNumberInfoEnt); 
	    		
	    		// The id has to be on the entity before it is added to the shared list and written
	    		// to XML.
	    		contactNumberInfoId = contactNumberInfoDAL.GetLastContactId();	    		
	    		contactNumberInfoEnt.setcontact_Number_info_id(contactNumberInfoId);
	    		
	    		Common.contactNumberInfoList.add(contactNumberInfoEnt);	
	    		// XML write failures are only printed; the database rows and the list entry stay.
	    		try 
				{
					WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumberInfoEnt);
				} catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
				try 
				{
					WriteXMLContactDetails.WriteContactDetails(contactEnt);
				} catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
	    		
	    		contactNumberInfoDAL.close();
	    		
	    		// Deletion uses both number and name, so a device contact is removed only when its
	    		// display name matches too.
	    		if(isMoveContacts)
	    		{
	    			deleteContact(ImportCallLogContactsActivity.this,callLogEnt.getNumber(),callLogEnt.getName());
	    		}	
    		
	    	}
	    		
    	}
    	contactInfoDAL.close();
    	
		// Started once after all entries are stored, whether or not any entry was checked.
		Intent clearContactHistoryAfterAnyPhoneEvent = new Intent(ImportCallLogContactsActivity.this, ContactPhoneLogsAndSmSHistoryDeleteService.class);
		startService(clearContactHistoryAfterAnyPhoneEvent);    	
    }
	
	/**
	 * Returns true as soon as one checked entry is found; an empty list returns false.
	 */
	private boolean IsFileCheck()
    {
    	boolean fchk = false;
    	for(CallLogEnt callLogEnt : callLogList)
    	{
    		if(callLogEnt.getFileCheck())
    		{
    			fchk = true;
    			break;
    		}
    	}
    	return fchk;
    }
	
	/**
	 * On Back the counters are reset and the screen goes back to ContactsActivity and closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			contactCount = 0;
			count = 0;
			Intent intent = new Intent(getApplicationContext(),ContactsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		}
		// The default Back handling still runs after finish.
		return super.onKeyDown(keyCode, event);
	}
	
	private void hideProgress()
	{
		// The dialog exists only after showProgress has run at least once.
		if(myProgressDialog != null)
		{
			myProgressDialog.dismiss();

		}
	}
	
	private void showProgress()
	{
		// A new dialog is built on each call; any earlier one is only dismissed if hideProgress
		// already ran for it.
		myProgressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		myProgressDialog.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}
	
	/**
	 * Looks the number up through PhoneLookup and deletes, by lookup key, the first matching
	 * contact whose display name equals the given name ignoring case. It returns true after one
	 * deletion, and false when nothing matches, when the cursor is empty, or when any exception is
	 * caught. For a call-log entry without a cached name, the name is the number itself, so it
	 * matches only a contact whose display name is that number.
	 */
	public boolean deleteContact(Context context, String phoneNumber, String name) {
	    Cursor cur = null;
	    try {
	        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
	        cur = context.getContentResolver().query(contactUri, null, null, null, null);
	        if (cur.moveToFirst()) {
	            do {
	                if (cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)).equalsIgnoreCase(name)) {          
	                    String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
	                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
	                    context.getContentResolver().delete(uri, null, null);
	                    return true;
	                }

	            } while (cur.moveToNext());
	        }

	    } catch (Exception e) {
	        System.out.println(e.getStackTrace());
	    } finally {
	        if (cur != null)
	            cur.close();
	    }
	    return false;
	}
	
	 /**
	  * Copy and move each set their flag before opening the confirmation dialog; cancelling this
	  * dialog leaves both flags false.
	  */
	 public void showPopup() {    	 
		 
		    final Dialog dialog = new Dialog(ImportCallLogContactsActivity.this, R.style.FullHeightDialog);
		    dialog.setContentView(R.layout.importcontactsdialog);
		    dialog.setCancelable(true);
		    dialog.show();
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    
		    LinearLayout copyContacts = (LinearLayout) dialog.findViewById(R.id.ll_Copy);
		    LinearLayout moveContacts = (LinearLayout) dialog.findViewById(R.id.ll_Move);
	    
		    
			copyContacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	isCopyContacts = true;
                	showConfirmationPopup();
					dialog.dismiss();
                }
            });
	    	
			moveContacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	isMoveContacts = true;
                	showConfirmationPopup();
					dialog.dismiss();
                }
            });
	    	
	    
	 }
	 
	 /**
	  * Asks for confirmation using the static count; Yes runs ImportContacts on a new thread and
	  * posts code 3 on success or 2 on any exception, while No clears both flags.
	  */
	 public void showConfirmationPopup() {    	 
		 
		    final Dialog dialog = new Dialog(ImportCallLogContactsActivity.this, R.style.FullHeightDialog);
		    dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		    dialog.setCancelable(true);
		    dialog.show();
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    
		    LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		    LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);
		    TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);
		    
		    // When neither flag is set, the label keeps whatever text the layout gives it.
		    if(isMoveContacts)
		    	lblToast.setText("Are you sure you want to move " + count + " contact(s)?");
		    else if(isCopyContacts)
		    	lblToast.setText("Are you sure you want to copy " + count + " contact(s)?");
		    
		    
			btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	// The progress dialog stays up until the handler receives code 2 or 3.
                	showProgress(); 
	        		new Thread() 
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
	        		        catch ( Exception e )
	        		        {
	        		        	Message alertMessage = new Message();
	        		            alertMessage.what = 2;
	        		            handle.sendMessage(alertMessage);      		        	
	        		          }
	        		      }

	        			}.start(); 
					dialog.dismiss();
                }
            });
			
			btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	isMoveContacts = false;
                	isCopyContacts = false;
					dialog.dismiss();
                }
            });	
	    	
	    
	 }
	
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.importphonecontacts_menu, menu);  
		
		// menuItem is reused: after the second lookup it holds the search item, which is the item
		// the expand listener below is attached to.
		menuItem = menu.findItem(R.id.btnSelectAllContact);
        menuItem.setIcon(R.drawable.btn_import_checkbox_top).setTitle(""); 
        
  	    menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search).setTitle("");
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query) 
			{
				// Submit does nothing extra because results already update on every keystroke.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) 
			{
				// Case-insensitive substring match on the name over the full list; for example
				// "an" keeps "Ann" and "Dan". The filtered list becomes callLogList, so select-all
				// and import act only on the visible matches.
				IsSearchContact = true;
				final ArrayList<CallLogEnt> filteredResults = new ArrayList<CallLogEnt>();
                
				for(CallLogEnt callLogEnt : searchResults)
				{
					if(callLogEnt.getName().toLowerCase().contains(newText.toLowerCase()))
					{
						filteredResults.add(callLogEnt);
					}                    
				}
				BindSearchResult(filteredResults);
				return true;
			}
		};        

		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() 
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) 
			{  
				return true; 
			}  

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) 
			{
				// Puts the full list back only if text was typed; entries keep the check flags set
				// during the search because both lists hold the same objects.
				if(IsSearchContact)
				{
					callLogList = searchResults;
					importCallLogContactsAdapter=new ImportCallLogContactsAdapter(ImportCallLogContactsActivity.this,android.R.layout.simple_list_item_1,callLogList,false);
			        contactListView.setAdapter(importCallLogContactsAdapter);                	

			        IsSearchContact = false;
				}
				return true;
			}
		});

		searchView.setOnQueryTextListener(queryTextListener);  
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   
		boolean handled = false;
		switch (item.getItemId()) 
		{	
			 case R.id.action_search:
				handled = true;
				break;
		
			 case R.id.btnSelectAllContact:
		    	 // The count is recomputed from scratch on each tap, so clearing leaves it at 0
		    	 // and the title reads "0 Selected".
		    	 count =0;  
	            if(!_selectAll)
	            {
		    		// Checks every entry of the current list, which may be a search subset; 12
		    		// shown entries give "12 Selected".
		    		for(CallLogEnt callLogEnt : callLogList)
		    		{
		    			callLogEnt.setFileCheck(true);
		    			count++;
		    		}
	            	actionBar.setTitle(count  + " Selected");
	            	// The icon is cleared before the new drawable is set, and it shows the
	            	// selected state.
	            	item.setIcon(0).setIcon(getResources().getDrawable(R.drawable.import_checkbox_top_click));
	            	_selectAll = true;
	            	
	            }
	            else
	            {
	            	for(CallLogEnt callLogEnt : callLogList)
		    		{
	            		callLogEnt.setFileCheck(false);
		    		}
	            	actionBar.setTitle(count  + " Selected");
	            	_selectAll = false;
	            	item.setIcon(0).setIcon(getResources().getDrawable(R.drawable.import_checkbox_top));
	            }
	            // The adapter is rebuilt with the new select-all state, and the scroll position is
	            // kept across the swap.
	            importCallLogContactsAdapter=new ImportCallLogContactsAdapter(ImportCallLogContactsActivity.this,android.R.layout.simple_list_item_1,callLogList,_selectAll);
	            
				// Save index and top position
				int index = contactListView.getFirstVisiblePosition();
				View v = contactListView.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();
	            
				// Set new items
				contactListView.setAdapter(importCallLogContactsAdapter);

				// Restore previous position
				contactListView.setSelectionFromTop(index, top);

	            handled = true;	
	    		break; 	    		 	    		
		 	    		
           default:     	   
        	   handled = super.onOptionsItemSelected(item);
               break;        	              
        
             
		}
		
		return handled; 
	}
	
	/**
	 * Makes the filtered list the working list and shows it with select-all off; the full list is
	 * still held in searchResults.
	 */
	public void BindSearchResult(ArrayList<CallLogEnt> filteredResults) 
	{
		callLogList = filteredResults;
		importCallLogContactsAdapter=new ImportCallLogContactsAdapter(ImportCallLogContactsActivity.this,android.R.layout.simple_list_item_1,filteredResults,false);
        contactListView.setAdapter(importCallLogContactsAdapter);         
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		 // Common.isAppOpen is true only while this screen is in the foreground.
		 Common.isAppOpen = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;	    
	}
	
	/**
	 * Queries the call log newest first and builds one entry per call. The name falls back to the
	 * number; the number loses any '#', is kept raw as the original number, and is normalized by
	 * Common.PhoneNumberInvalidWords. Type codes 1, 2 and 3 become Incoming, Outgoing and Missed.
	 * Each number is then looked up among device contacts to attach the contact id, photo URI and
	 * decoded photo.
	 */
	public void BindCallLogContacts()
    {        
		// The list is replaced before the query runs, so a failed query still leaves an empty list
		// in place rather than none.
		callLogList= new ArrayList<CallLogEnt>();                        
		String DispalyName="", phoneNumber="",date="",callType ;
		
		ContentResolver contentResolver = this.getContentResolver();
		
	    String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
	    Uri callUri = Uri.parse("content://call_log/calls");
	    Cursor cursor = contentResolver.query(callUri, null, null, null, strOrder);
	    
	    String incoming = "1";
	    String outgoing = "2";
	    String missed   = "3";
	    
	    while (cursor.moveToNext()) 
	    {
	    	CallLogEnt callLogEnt = new CallLogEnt();     	
	    	  
	    	phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
	    	DispalyName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
	    	callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));	    	
	    	int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
	    	long dateMillis = cursor.getLong(dateIndex);
	    	// DATE holds epoch milliseconds; the pattern mixes 24-hour
	    	// HH with an am/pm marker.
	    	SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm a");
	    	date = formatter.format(new Date(dateMillis));	    		    	
	    	
	    	if(DispalyName == null)
	    	{
	    		DispalyName = phoneNumber;
	    		callLogEnt.setName(DispalyName);
	    	}
	    	else 
	    	{
	    		callLogEnt.setName(DispalyName);	    		
	    	}	    	
	    	
	    	if(phoneNumber != null)
	    	{
	    		// Stripping '#' comes before storing, so both the original and the normalized
	    		// number lack it.
	    		phoneNumber = phoneNumber.replace("#", "");
		 		callLogEnt.setOrignalNumber(phoneNumber);
		 		
		 		String contactNumber = Common.PhoneNumberInvalidWords(phoneNumber);		    		
		    			    			    
		    	callLogEnt.setNumber(contactNumber);
	    	}		    	
	    	else 
	    	{
	    		// A null number is stored as an empty string; the original number stays unset.
	    		phoneNumber = "";
	    		callLogEnt.setNumber(phoneNumber);
	    	}
	    	
	    	// Any other type code leaves the call type null, and such an entry is dropped below.
	    	if(missed.toString().equals(callType))
	    	{
	    		callLogEnt.setCallType("Missed");
	    	}
	    	else if(outgoing.toString().equals(callType))
	    	{
	    		callLogEnt.setCallType("Outgoing");
	    	}
	    	else if(incoming.toString().equals(callType))
	    	{
	    		callLogEnt.setCallType("Incoming");
	    	}
	    	
	    	if(date != null)
	    	{
	    		callLogEnt.setCreateDate(date);	
	    	}
	    	else 
	    	{
	    		callLogEnt.setCreateDate("");
	    	}
    		// Looked up by the original, un-normalized number.
    		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callLogEnt.getOrignalNumber())); 

    		String[] projection = null;
    		String selection = null;
    		String[] selectionArgs = null; 
    		final String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
    	
    		ContentResolver cr = getContentResolver(); 

    		if(cr != null)
    		{
	    		// The query is still issued for an empty number.
	    		Cursor cur1 = cr.query(uri, projection, selection, selectionArgs, sortOrder);       		
	    		
	    		if(cur1.getCount() > 0)
	    		{
		    		// With several matching contacts, the id and photo URI come from the last row,
		    		// and the bitmap comes from the last row that has a photo stream.
		    		while (cur1.moveToNext()) 
		    		{
		    			    		
		    			String _ID = ContactsContract.Contacts._ID;
		    			String contact_id = cur1.getString(cur1.getColumnIndex(_ID));
		    			Uri my_contact_Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(contact_id));	    			
		    			Uri photo_uri = Uri.withAppendedPath(my_contact_Uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);	    				    			
		    			callLogEnt.setcontactPhotoUri(photo_uri.toString());	    			
		    			InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(ImportCallLogContactsActivity.this.getContentResolver(),my_contact_Uri);
	    				callLogEnt.setContactId(Integer.parseInt(contact_id));
	    				
	    				if (photo_stream != null)
		    			{
	    					
		    				BufferedInputStream stream = new BufferedInputStream(photo_stream);
		    				try
			    			{
			    				Bitmap PhotoBitmap = BitmapFactory.decodeStream(stream);
			        			callLogEnt.setcontactPhotoBitmap(PhotoBitmap);
			    			}
			    			catch(OutOfMemoryError oumError)
			    			{	
			    				// A photo too large to decode leaves the entry without a bitmap
			    				// instead of ending the load.
			    				callLogEnt.setcontactPhotoBitmap(null);
				    			Log.v("OutOfMemoryError exception catch","Decode stream error in Utilites.bindcontacts image");				    				
			    			}		    			
		    			}	    			    			
		    		}	    		
	    		}
	    		cur1.close();
    		}	

	    	// Entries are kept only with a number and one of the three known call types.
	    	if(callLogEnt.getNumber() != null && callLogEnt.getCallType() != null)
	    		callLogList.add(callLogEnt); 
	    }
	    cursor.close();
	    // Shares the list object, so searchResults holds every loaded entry.
	    searchResults = callLogList;
    }	
	
	
	/**
	 * Starts the loader thread only while Common.Isfreshlogin is true; exceptions from loading are
	 * logged, and the flag is cleared in every case.
	 */
	public void LoadImportContacts()
	{
		if(Common.Isfreshlogin == true)
		{
			threadImport = new Thread() 
			{
			    public void run() 
			    {
			        try
			        {            	
			        	BindCallLogContacts();
			        }
			        catch ( Exception e )
			        {
			        	Log.v("exception", "not load");            	
			        }
			        finally
			        {
			            // The flag is cleared whether loading succeeds or fails; the waiting thread
			            // in onCreate depends on this.
			            Common.Isfreshlogin = false; 
			        }
	
			    }
	
			};
			threadImport.start();
		}
	}
	
	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect. The
	 * same File comes back even when writing fails, after the error is logged.
	 */
	private File savebitmap(Bitmap PhotoBitmap, File file)
	{

		try
		{ 
			OutputStream outStream = new FileOutputStream(file);			
			PhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream); 
			outStream.flush();
			outStream.close();			             
        }        
        catch (Exception e) 
        {
        	Log.e("file","ImportPhoto save bitmap" + file);
           e.printStackTrace();
         }
        return file;		 
	}
	
}
