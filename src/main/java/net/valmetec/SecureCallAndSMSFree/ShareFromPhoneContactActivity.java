/*
 * Receives contacts that other apps share as vCard files and imports them after asking whether to
 * copy or move them. onCreate stores the share intent and sets the single or multiple flag, and
 * showPopup asks the user to pick copy or move. The choice sets isCopyContacts or the static
 * ImportPhoneContactsActivity.isMoveContacts and opens showConfirmationPopup. On Yes, Import runs
 * on a worker thread: it binds each shared Uri through Utilites into Common.importContactEntList
 * and passes that list to ImportPhoneContactsActivity.ImportContacts. The worker reports to the UI
 * thread through handle, with what 3 on success and 2 on an exception.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

public class ShareFromPhoneContactActivity extends Activity {
	/**
	 * Set by handleSendContact for both single and multiple shares, so on its own it only means a
	 * vCard intent arrived.
	 */
	public Boolean isSingleContactFile=false;
	/**
	 * True only for ACTION_SEND_MULTIPLE, and Import checks it to read EXTRA_STREAM as a list
	 * rather than as one Uri.
	 */
	public Boolean isMultipleContactFile=false;
	public Boolean isCopyContacts=false;
	/**
	 * The received share intent, kept until Import reads its EXTRA_STREAM on the worker thread.
	 */
	Intent AddContactIntent;
	Button btnCopy,btnMove;
	/**
	 * Stays null until showProgress runs, which is why hideProgress checks it.
	 */
	ProgressDialog myProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.features_activity);
		
		 Intent intent = getIntent();
		    String action = intent.getAction();
		    String type = intent.getType();
		    // The copy/move popup is shown before the action is checked, so it also appears for
		    // intents that set no flag; Import then does nothing.
		    showPopup();
		   
		    if (Intent.ACTION_SEND.equals(action) && type != null) {
		        if ("text/x-vcard".equals(type)) {
		        	 handleSendContact(intent); // Handle contact
		        } 
		    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
		        // Multiple shares are matched by prefix, single shares only by exact type.
		        if (type.startsWith("text/x-vcard")) {
		            handleSendContact(intent); // Handle multiple contact files
		            // Set after handleSendContact, so a multiple share ends with both flags true.
		            isMultipleContactFile=true;
		        }
		    }
		
	}
	
	void handleSendContact(Intent intent){
		
		isSingleContactFile=true;
		AddContactIntent=intent;
		
		
	}
	void handleSendText(Intent intent) {
	    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	    
	}
	
	/**
	 * Runs on the worker thread started by the Yes button, and returns without doing anything
	 * unless a vCard share was recorded in onCreate. If BindContact leaves 2 entries for the first
	 * file and 3 for the second, the import receives 5 entries.
	 */
	public void Import() {
	    if (isSingleContactFile || isMultipleContactFile) 
	    {
	        Common.isShareContact = true;
	        Utilites.context = this;
	        // Gives the worker thread a Looper; Looper.prepare may run only once per thread, which
	        // holds here because each Yes click starts a new thread.
	        Looper.prepare();
	        // Collected before the import so only contacts from the shared files are imported.
	        ArrayList<ImportContactEnt> sharedContactEntList = new ArrayList<ImportContactEnt>();
	        // For a multiple share the Uri list comes straight from EXTRA_STREAM; for a single
	        // share the one Uri is wrapped in a one-element list so the same loop handles both
	        // cases.
	        for (Uri contactUri : isMultipleContactFile ? AddContactIntent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)
	                : Arrays.asList((Uri) AddContactIntent.getParcelableExtra(Intent.EXTRA_STREAM))) {
	            // BindContact reads the Uri from Common.contactUri, so this field must be set
	            // before each call.
	            Common.contactUri = contactUri;
	            Utilites.BindContact();
	            sharedContactEntList.addAll(Common.importContactEntList);
	        }
	        Common.importContactEntList.clear();
	        Common.importContactEntList.addAll(sharedContactEntList);
	        // Cleared before ImportContacts runs, so the flag covers only the binding loop.
	        Common.isShareContact = false;
	        ImportPhoneContactsActivity importPhoneContactsActivity = new ImportPhoneContactsActivity();
	        importPhoneContactsActivity.ImportContacts(ShareFromPhoneContactActivity.this);
	        Common.importContactEntList.clear();
			if (Common.importContactEntList.size() == 0) {
				Common.Isfreshlogin = true;
				Utilites.context = this;
				
			}
	        
			// The activity finishes even though it is called from the worker thread; the success
			// handler also calls finish.
			finish();
	    } 
	}

	public void showConfirmationPopup()
	{
		final Dialog dialog = new Dialog(ShareFromPhoneContactActivity.this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LinearLayout btnYes=(LinearLayout)dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo=(LinearLayout)dialog.findViewById(R.id.ll_No);
		TextView lblToast=(TextView)dialog.findViewById(R.id.lbl_text);
		// Move takes priority over copy when both flags are set.
		if(ImportPhoneContactsActivity.isMoveContacts){
			lblToast.setText("Are you sure you want to move selected  contact ?");
		}
		else if(isCopyContacts){
			lblToast.setText("Are you sure you want to copy selected  contact ?");
		}
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				new Thread() {
					public void run() {
						try {
								Import();
								Message alertMessage = new Message();
								alertMessage.what=3;
								handle.sendMessage(alertMessage);
							
						} catch (Exception e) {
							// Any exception from Import becomes what 2, which only hides the
							// progress dialog and leaves the activity open.
							Message alertMessage = new Message();
							alertMessage.what=2;
							handle.sendMessage(alertMessage);
						}
					}
				}.start();
				// The dialog closes right after the thread starts, without waiting for the import
				// to end.
				dialog.dismiss();
			}
            
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are reset so that a later share starts from neither choice.
				ImportPhoneContactsActivity.isMoveContacts=false;
	            isCopyContacts=false;
	            finish();
			}
		});
	}
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * show toasts and dialogs. Codes: 1 and 2 only hide the progress dialog, and 3 shows the
	 * success toast and finishes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			if(msg.what==1)
			{
				hideProgress();
			}
			else if (msg.what==3)
			{
				
				// The toast text follows the static move flag; whichever flag was used is reset
				// here.
				if(ImportPhoneContactsActivity.isMoveContacts)
				{
					
					Toast.makeText(ShareFromPhoneContactActivity.this, " contact moved successfully	", Toast.LENGTH_SHORT).show();
					ImportPhoneContactsActivity.isMoveContacts=false;
				}
				else
				{
					
					isCopyContacts=false;
					Toast.makeText(ShareFromPhoneContactActivity.this, " contact copied  successfully ", Toast.LENGTH_SHORT).show();
				}
				
				hideProgress();
				finish();
			}
			else if(msg.what==2)
			{
				hideProgress();
			}
			super.handleMessage(msg);
		}
	};
	private void showProgress()
	{
		myProgressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		myProgressDialog.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
		myProgressDialog.setCanceledOnTouchOutside(false);
	}
	private void hideProgress() 
	{
		if (myProgressDialog != null)
		{
			myProgressDialog.dismiss();
		}
	}
	/**
	 * Not cancelable, so the user can leave it only through copy or move, or with the back key
	 * handled in onKeyDown.
	 */
	public void showPopup()
	{
		
		final Dialog dialog = new Dialog(ShareFromPhoneContactActivity.this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsdialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView lbl_Topbar_label=(TextView)dialog.findViewById(R.id.lbl_Topbar_label);
		LinearLayout copyContacts=(LinearLayout)dialog.findViewById(R.id.ll_Copy);
		LinearLayout moveContacts=(LinearLayout)dialog.findViewById(R.id.ll_Move);
		lbl_Topbar_label.setText(R.string.lbl_ShareContacts_Topbar);
		copyContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				isCopyContacts=true;
				showConfirmationPopup();
				dialog.dismiss();
				
			}
		});
		moveContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The move flag is a static field on ImportPhoneContactsActivity, so the import
				// code there reads the same value.
				ImportPhoneContactsActivity.isMoveContacts = true;
				showConfirmationPopup();
				dialog.dismiss();
				
				
			}
		});
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Clears the app-wide open flag each time this screen loses focus.
		Common.isAppOpen =false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On Jelly Bean and later, back closes every activity in this task; on older versions
			// it closes only this one. The key is still passed to super.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) 
			{
				finishAffinity();
			} else 
			{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
