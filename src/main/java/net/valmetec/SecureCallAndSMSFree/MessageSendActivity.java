/*
 * Composes and queues outgoing SMS messages. The screen collects recipients and text, resolves
 * each recipient to a stored contact number, and creates a contact when a number is unknown. It
 * then records each message in the message log table with a Sending status and appends it to the
 * shared Common.messageLogEntList queue. MessageSendingService drains that queue on a background
 * thread, calling the static MessageSend for the entry at its MessagePosition whenever
 * SentSMSReceiver.isMessageSent is set or its five-second timer has fired. Entries must be queued
 * before the service starts, and Common.IsAppDeactive must be cleared before any navigation,
 * because onPause exits the process while it is set.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessageSendActivity extends Activity {
	// Local Variables
	static Context con;
	/**
	 * This field is never assigned here; the navigation methods each build their own local Intent
	 * instead.
	 */
	Intent intent;
	String SimType;
	Bundle extras;
	/**
	 * Read from the launching intent in onCreate; when true, the login check is skipped entirely.
	 */
	boolean is_In_App_Message_Sent = false;
	// end

	// Text Box Variable
	static EditText txtMessage;
	EditText txtPhoneNumber;

	// Button Variable
	ImageButton MessageSendButton;

	// contact details table class variable
	ContactInfoDAL contactInfoDAL;
	ContactInfoEnt contactInfoEnt;
	private ContactNumberInfoEnt contactNumberInfoEnt;
	/**
	 * Set by AddContactToDatabase to the id of the contact row it just inserted, then read back by
	 * OnClickMessageDetails for the same recipient, so the two calls must stay in that order.
	 */
	int contactInfoID = 0;
	/**
	 * Set by AddContactToDatabase to the id of the new contact number row and passed to
	 * SaveMessageToDB, so the logged message is linked to that number.
	 */
	int contactNumberID = 0;

	// List Variables
	ArrayList<ContactsDataBindEnt> contactsDataBindEntList;

	// SMS Sending Variables
	private static String ACTION_SMS_SENT = "SMS_SENT";
	private static String ACTION_SMS_DELIVERED = "SMS_DELIVERED";

	/**
	 * Bodies longer than this go through divideMessage and a multipart send. For example, 161
	 * characters are sent as parts, while exactly 160 go as one SMS.
	 */
	private static int MAX_SMS_MESSAGE_LENGTH = 160;

	TelephonyManager telephonyManager;
	MessageLogEnt messageLogEnt;
	String sms = "";

	// Multi Select contacts below variables
	ArrayList<String> phoneNumbers;
	/**
	 * Holds the length of the bracketed toString of phoneNumbers, so that the brackets can be cut
	 * off.
	 */
	int phoneNumbersLength = 0;
	String myPackageName = null;
	
	/**
	 * Refreshed on every send tap; it is not kept in step with later airplane-mode changes.
	 */
	public boolean isAirplaneMode = false;
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagesendactivity);

		// While this is true, onPause finishes and exits the process. Leaving this screen by
		// pressing home therefore ends the app unless a navigation path clears the flag first.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = MessageSendActivity.this;
		// Receving intent From Sms Sender List
		extras = getIntent().getExtras();
		
		// When the extra is absent, the default of false means the credential check below runs.
		is_In_App_Message_Sent = getIntent().getBooleanExtra(
				"is_In_App_Message_Sent_key", false);

		// Stay Awake During The App
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The check runs only when the screen was not opened from inside the app, for example when
		// it was opened by an external share or send action.
		if (!is_In_App_Message_Sent) {

			// ****************** Security Credential Validate Code Start *********************************

			 
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences =
					SecurityCredentialsSharedPreferences.GetObject(MessageSendActivity.this);
			String LoginOption = securityCredentialsSharedPreferences.GetLoginType();
			if (Common.IsAppDeactive) {
				Common.CurrentActivity = MessageSendActivity.this;
				// A login is required for any stored login type other than None.
				if (!SecurityCredentialsCommon.LoginOptions.None.toString()
						.equals(LoginOption)) {
					// In stealth mode no login screen is started, but finish() below still closes
					// this screen.
					if(!Common.IsStealthModeOn){
					// Moving on to the login screen: this screen's onPause must not end the process
					Common.IsAppDeactive = false;
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					// This tells LoginActivity that the request came from the phone's messaging
					// path, so it can return here afterwards.
					intent.putExtra("is_Phone_App_Message_Sent_key", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK); // must include
																// FLAG_ACTIVITY_NEW_TASK
					startActivity(intent);
					}
					// Ends this screen whenever a login type is set, whether or not the login
					// screen was launched.
					finish();
				}
			}
			// ****************** Security Credential Validate Code End *************

		}

		MessageSendButton = (ImageButton) findViewById(R.id.btnMessageSend);
		txtPhoneNumber = (EditText) findViewById(R.id.txtPhoneNumber);
		txtMessage = (EditText) findViewById(R.id.txtMessage);

		contactsDataBindEntList = new ArrayList<ContactsDataBindEnt>();
		phoneNumbers = new ArrayList<String>();

		// Multi Select Contacts Code
		myPackageName = getPackageName();
		// These static flags are set by the contact picker and contact details screens. They
		// decide which shared list, if any, is used to prefill the recipient box.
		if (ImportAppContactsActivity.isImportAppContactsActivity
				|| ContactsDetailsActivity.isContactDetailContacts) {

			// which call this method after checking check boxes in Import
			// contacts page

			GetsContactPhoneNumber();
		}
	}
	@SuppressLint("NewApi")
	public void MessageSendingButton(View v) {
		
		  // The airplane-mode check comes first, so a limit or empty-field check never runs while
		  // the radio is off.
		  isAirplaneMode= isAirplaneModeOn(getApplicationContext());
	      /*************************FreeVersion*************************/
	      FeatureLimitionMethods.NumberOfAllMessages(getApplicationContext());
	            
	      if(isAirplaneMode){
			AirPlaneModeDialog(MessageSendActivity.this);
		}
	     else if (Common.IsAppFree){
		            
		            // The free version allows sending only while the count is below the limit.
		            // Reaching the limit shows the upgrade dialog and queues nothing.
		            if(Common.NumberOfAllMessages < Common.MaximumMessagesLimit){
		            	// An empty recipient or message box makes the tap do nothing, with no
		            	// feedback to the user.
		            	if(txtMessage.getText().length()>0 && txtPhoneNumber.getText().length()>0){
		            		 OnClickMessageDetails();
		            	}
		            }
		            else{
		                  //To Show the Limit Exceed PopUP
		            	ShowMessageLimitExceedDialog(MessageSendActivity.this);
		            }
		   }
		   /*********************end Free Version*********************/
	      else{
	    	  // The paid path applies the same empty-field guard, but without any message limit.
	    	  if(txtMessage.getText().length()>0 && txtPhoneNumber.getText().length()>0){
	        	OnClickMessageDetails();
	    	  }
	      }
	}

	/**
	 * Prefills the recipient box from contacts picked on another screen. The text it writes is
	 * later split on commas by OnClickMessageDetails.
	 */
	public void GetsContactPhoneNumber() {
		if (ImportAppContactsActivity.isImportAppContactsActivity) {

			// Get Data from Public List when again get contact number from
			// Activity

			if (Common.contactsDataBindEntList != null) {

				contactsDataBindEntList = Common.contactsDataBindEntList;

				// Get All Flie Check is True Contacts Show to my UI List

				for (ContactsDataBindEnt contactsDataBindEnt : contactsDataBindEntList) {

					// Only checked entries are taken. The contact name is preferred, the number is
					// used as a fallback, and an entry with neither is skipped.
					if (contactsDataBindEnt.getFileCheck()) {
						// Get Name if name is not null
						if (contactsDataBindEnt.getName() != null) {
							phoneNumbers.add(contactsDataBindEnt.getName());
						}
						// Get Number if Name is null but number not null
						else if (contactsDataBindEnt.getNumber() != null) {
							phoneNumbers.add(contactsDataBindEnt.getNumber());
						}
					}
				}

				// The list's toString looks like "[Ann, 555]", with a length of 10. substring(1,
				// 9) then yields "Ann, 555". An empty list gives "[]" and sets an empty box.
				phoneNumbersLength = phoneNumbers.toString().length();
				txtPhoneNumber.setText(
						phoneNumbers.toString().substring(1, phoneNumbersLength - 1));
				
			}
		} else if (ContactsDetailsActivity.isContactDetailContacts) {

			// which call this method after get contact detail page

			if (ContactsDetailsActivity.lblphone.getText().toString().length() > 0) {

				// Get Name if name is not null
				if (Common.contactsDataBindEntList.get(0).getName() != null) {
					txtPhoneNumber.setText(Common.contactsDataBindEntList.get(0).getName());
				}

				// Get Number if Name is null but number not null
				else if (Common.contactsDataBindEntList.get(0).getNumber() != null) {

					txtPhoneNumber.setText(Common.contactsDataBindEntList.get(0).getNumber());
				}
			}
		}
	}

	/**
	 * Queues one log entry per comma-separated recipient, then starts the sending service. For
	 * example, "Ann, +155" becomes "Ann", looked up by name, and "+155", looked up by number.
	 */
	public void OnClickMessageDetails() {

		String[] NameOrPhoneNumberList = txtPhoneNumber.getText().toString()
				.split(",");

		for (String NameOrPhoneNumber : NameOrPhoneNumberList) {

			ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt();
			ContactInfoDAL contactInfoDAL = new ContactInfoDAL(MessageSendActivity.this);

			// Nothing queued yet, so the sending service may send right away

			if (Common.messageLogEntList.size() == 0
					|| Common.messageLogEntList.isEmpty()) {
				// When nothing is queued yet, the flag is raised so the service's loop sends the
				// first entry at once instead of waiting for its five-second timer.
				SentSMSReceiver.isMessageSent = true;
			}

			// Trimming removes the space left after each comma by the prefill format, so "Ann,
			// 555" splits into "Ann" and "555".
			NameOrPhoneNumber = NameOrPhoneNumber.trim();

			// Check String Contains a Numbers
			if (NameOrPhoneNumber.matches("[[0-9][+]]+")) {
				contactInfoDAL.open();
				contactsDataBindEnt = contactInfoDAL
						.GetContactDetailsFromNumber(NameOrPhoneNumber);
				contactInfoDAL.close();

				// In this Checking a condition that is record is available in
				// DB or Not
				if (contactsDataBindEnt.getNumber() != null) {

					// Call a Method to save a Message in DB
					SaveMessageToDB(txtMessage.getText().toString(),
							contactsDataBindEnt.getContactNumberId(),
							contactsDataBindEnt.getName(),
							contactsDataBindEnt.getNumber());
				} else {

					// This Mehtod use to add contact to DB When ? When new
					// number is Enter
					AddContactToDatabase(NameOrPhoneNumber);

					// Get Name From Table
					String name = GetContactNameFromDB(contactInfoID);

					// Call a Method to save a Message in DB
					SaveMessageToDB(txtMessage.getText().toString(),
							contactNumberID, name, NameOrPhoneNumber);
				}
			} else {
				// Name Condition
				contactInfoDAL.open();
				contactsDataBindEnt = contactInfoDAL
						.GetContactDetailsFromName(NameOrPhoneNumber);
				contactInfoDAL.close();

				// In this Checking a condition that is record is available in
				// DB or Not
				if (contactsDataBindEnt.getNumber() != null) {
					SaveMessageToDB(txtMessage.getText().toString(),
							contactsDataBindEnt.getContactNumberId(),
							contactsDataBindEnt.getName(),
							contactsDataBindEnt.getNumber());
				}
			}
		}
		// Call Service For Sending a SMS
		startService(new Intent(MessageSendActivity.this,
				MessageSendingService.class));

		// Start A New Activity
		NewActivity();
	}

	/**
	 * Runs on the service's thread with the service as context. It sends the queue entry picked by
	 * MessagePosition, with result broadcasts on SMS_SENT and SMS_DELIVERED.
	 */
	public static void MessageSend(final MessageLogEnt messageLogEnt,
			Context context) {

		Intent sendIntent = new Intent(ACTION_SMS_SENT);
		sendIntent.putExtra("extra_key", "extra_value");

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across sends and only
		// updates its extras.
		PendingIntent piSent = PendingIntent
				.getBroadcast(context, 0, sendIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		PendingIntent piDelivered = PendingIntent.getBroadcast(context, 0,
				new Intent(ACTION_SMS_DELIVERED), 0);
		
		// The position advances before the send, so the service's next pass takes the next entry.
		// An entry whose send throws is not retried.
		MessageSendingService.MessagePosition++;

		try {

			int length = messageLogEnt.getMessage().length();

			if (length > MAX_SMS_MESSAGE_LENGTH) {
				SmsManager smsManager = SmsManager.getDefault();

				ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
				ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<PendingIntent>();

				PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
						sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				PendingIntent deliveredPI = PendingIntent.getBroadcast(context,
						0, new Intent(ACTION_SMS_DELIVERED), 0);

				// divideMessage splits the body into SMS-sized parts; those parts are what
				// sendMultipartTextMessage sends.
				ArrayList<String> messagelist = smsManager
						.divideMessage(messageLogEnt.getMessage());

				for (int i = 0; i < 1; i++) {
					sentPendingIntents.add(i, sentPI);
					deliveredPendingIntents.add(i, deliveredPI);
				}

				smsManager.sendMultipartTextMessage(messageLogEnt.getNumber(),
						null, messagelist, sentPendingIntents,
						deliveredPendingIntents);
			} else {
			  
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(messageLogEnt.getNumber(), null,
						messageLogEnt.getMessage(), piSent, piDelivered);
			}

		} catch (Exception e) {
			// Failures are only logged; the queue entry keeps its Sending status unless something
			// else updates it.
			Log.e("Message Sending method", e.toString());
		}
	}

	/**
	 * Inserts the message as an Outgoing, already-read log row with status Sending, and stores the
	 * new row id on the entity. It then appends the entity to the queue that the service reads.
	 */
	public void SaveMessageToDB(String sms, int ContactNumberId, String name,
			String Number) {

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String date = Utilites.GetDate();
		String time = Utilites.Gettime();

		messageLogEnt = new MessageLogEnt();
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(
				getApplicationContext());

		messageLogInfoDAL.open();
		messageLogEnt.setcontact_Number_info_id(ContactNumberId);
		messageLogEnt.setMessage(sms);
		messageLogEnt.setNetworkType(telephonyManager.getNetworkOperatorName());
		messageLogEnt.setSimType("");
		messageLogEnt.setSmsType("Outgoing");
		messageLogEnt.setCreateDate(date);
		messageLogEnt.setCreateTime(time);
		messageLogEnt.setNumber(Number);
		messageLogEnt.setName(name);
		messageLogEnt.setIsMessageRead(1);
		messageLogEnt.setMessage_Status(Common.MessageStatus.Sending.toString());

		// Spaces and colons are removed so the time can be used in a file name. For example, a
		// time of "10:05 AM" would become "1005AM".
		time = time.replace(" ", "");
		time = time.replace(":", "");

		// FilePath For SMSLog xml file for WriteXMLSMSLog Class
		messageLogEnt.setMessageFilePath(Common.StoragePath + name + "/"
				+ Number + "/" + Common.SMS + "Message" + "_" + date + "_"
				+ time + ".txt");

		messageLogInfoDAL.AddMessage(messageLogEnt);

		// The id is read back after the insert so that later status updates through
		// UpdateMessageStatus can find this row.
		messageLogEnt.setId(messageLogInfoDAL.GetLastMessageId());
		messageLogInfoDAL.close();

		Common.messageLogEntList.add(messageLogEnt);

	}
	
	/**
	 * Sets the status on the entity, saves it to the database, and then writes the message's log
	 * file. A file write failure is printed only and leaves the database update in place.
	 */
	public static void UpdateMessageStatus(MessageLogEnt messageLogEnt,Context context,String MessageStatus){
		
		// Update a Message Status
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		messageLogInfoDAL.open();
		messageLogEnt.setMessage_Status(MessageStatus);
		 
		// Update Status MEssage in DB
		messageLogInfoDAL.UpdateMessage(messageLogEnt);

		// Close DB
		messageLogInfoDAL.close();

		// Save a Message in text file
		// and it will save after update status in DB
		try {
			WriteXMLSMSLog writeXMLSMSLog = new WriteXMLSMSLog();
			writeXMLSMSLog.WriteSMSLog(messageLogEnt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens and closes its own DAL, so it does not depend on the connection state of the
	 * contactInfoDAL field.
	 */
	private String GetContactNameFromDB(int ContactId) {

		ContactInfoDAL tempContactInfoDAL = new ContactInfoDAL(
				getApplicationContext());
		ContactInfoEnt tempContactInfoEnt;
		tempContactInfoDAL.open();

		tempContactInfoEnt = tempContactInfoDAL.GetContactInfo(ContactId);
		tempContactInfoDAL.close();
		return tempContactInfoEnt.getName();
	}

	/**
	 * Inserts a contact row first, because its id from GetLastContactId is needed to link the
	 * number row. It then writes both detail files.
	 */
	private void AddContactToDatabase(String Number) {

		contactInfoEnt = new ContactInfoEnt();
		contactInfoDAL = new ContactInfoDAL(MessageSendActivity.this);
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(
				MessageSendActivity.this);
		contactInfoDAL.open();

		contactInfoEnt.setName(Number);
		contactInfoEnt.setContactDetailsFilePath(Common.StoragePath + "/"
				+ contactInfoEnt.getName() + "/" + "ContactDetailsXML" + Common.TextFileExtension);
		contactInfoEnt.setIsBlocked(0);
		contactInfoEnt.setcontactPhotoPath("");
		contactInfoDAL.AddContact(contactInfoEnt);

		contactInfoID = contactInfoDAL.GetLastContactId();
		contactInfoDAL.close();

		// Add Contact Number to Contact Number Info table
		contactNumberInfoDAL.open();
		ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
		contactNumberInfoEnt.setcontact_info_id(contactInfoID);
		contactNumberInfoEnt.setContact_Category("Mobile");
		contactNumberInfoEnt.setOrignalNumber(Number);
		// The number as typed is kept as the original, while the cleaned form is what is stored
		// for lookup and used in the file path.
		String cleanedNumber = Common.PhoneNumberInvalidWords(Number);
		contactNumberInfoEnt.setNumber(cleanedNumber);
		contactNumberInfoEnt
				.setContactNumberDetailsFilePath(Common.StoragePath + "/"
						+ contactInfoEnt.getName() + "/" + cleanedNumber + "/"
						+ "ContactNumberDetailsXML" + Common.TextFileExtension);

		contactNumberInfoDAL.AddContact(contactNumberInfoEnt);

		// This id must be read before the DAL is closed at the end of the method.
		contactNumberID = contactNumberInfoDAL.GetLastContactId();

		// write the code to make a file
		try {
			// A failure to write either details file is printed only; the database rows already
			// inserted are kept.
			WriteXMLContactDetails.WriteContactDetails(contactInfoEnt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// write the code to make a file
		try {
			WriteXMLContactNumberDetails
					.WriteContactNumberDetails(contactNumberInfoEnt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		contactNumberInfoDAL.close();
	}

	/**
	 * Returns to the contact details screen when the compose screen came from it, and to the
	 * message list otherwise. In both cases it clears the shared selection and the IsAppDeactive
	 * flag first, so onPause does not exit.
	 */
	public void NewActivity() {

		if (ContactsDetailsActivity.isContactDetailContacts) {
			Common.IsAppDeactive = false;
			Common.contactsDataBindEntList.clear();
			contactsDataBindEntList.clear();
			// Resetting the static flag stops a later compose screen from reading stale details as
			// its recipient.
			ContactsDetailsActivity.isContactDetailContacts = false;
			Intent intent = new Intent(getApplicationContext(),
					ContactsDetailsActivity.class);

			// Open Activity Above all the activities

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();

		} else {
			Common.contactsDataBindEntList.clear();
			contactsDataBindEntList.clear();
			Common.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(),
					MessagesActivity.class);

			// Open Activity Above all the activities
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();

		}
	}

	/**
	 * Opens the contact picker and closes this screen. The recipients come back through the static
	 * lists when the compose screen is recreated.
	 */
	public void AddContactNumberFromApp(View v) {
		// This is cleared before leaving so that the onPause that follows does not exit the
		// process.
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MessageSendActivity.this,
				ImportAppContactsActivity.class);

		// Open Activity Above All Other Activity INCLUDING FLAG_ACTIVITY_CLEAR_TOP

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public static void ShowMessageLimitExceedDialog(final Context context) {

	 				Dialog dialog = new Dialog(context ,R.style.FullHeightDialog);
	 				
	 				dialog.setContentView(R.layout.popup_limit_exceed);
	 				// Touching outside the dialog or pressing back dismisses it, the same as
	 				// tapping Skip.
	 				dialog.setCancelable(true);
	 				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	 				// InViewID
	 				
	 				TextView lbl_Limit_exceed_message =(TextView)dialog.findViewById(R.id.lbl_Limit_exceed_message);
	 				LinearLayout ll_Skip=(LinearLayout)dialog.findViewById(R.id.ll_Skip);
	 				final LinearLayout ll_Get_Pro=(LinearLayout)dialog.findViewById(R.id.ll_GetPro);
	 				
	 				// List Event
	 				
	 				ll_Skip.setOnClickListener(new View.OnClickListener() {
	 					
	 					@Override
	 					public void onClick(View v) {
	 						dialog.dismiss();
	 					}
	 				});
	 				
	 				ll_Get_Pro.setOnClickListener(new View.OnClickListener() {
	 					
	 					@Override
	 					public void onClick(View v) {
	 						// Hands off to the settings screen's upgrade prompt, then closes the
	 						// dialog.
	 						SettingActivity.ProAd(context);
	 						dialog.dismiss();
	 					}
	 				});
	 				
	 				// set a meesage in Label
	 				
	 				lbl_Limit_exceed_message.setText(R.string.lbl_Message_limit_exceed);
	 				dialog.show();
	 		}
	
	 /*
	 * Delete Sms from sms inbox, enabling SMS write access first if needed
	 * 
	 * String Number To Delete a Message Which message send to given number
	 */
	public static void DeleteSMSLolipop(Context con,String Number) {

		// this class Check that App have a permission to
		// edit the sms or Delete Message

		if (!SmsWriteOpUtil.isWriteEnabled(con)) {

			// Write access is turned on only when it is not already enabled, before the delete
			// call needs it.
			SmsWriteOpUtil.setWriteEnabled(con, true);
		}
		
		// Deletes the inbox messages tied to the given number.
		Utilites.DeleteSmsFromInbox(Number,con);
	}
	 @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings({ "deprecation" })
	public static boolean isAirplaneModeOn(Context context) {
		boolean isEnabled;
		// Before API 17 the flag is read from Settings.System, and from API 17 on from
		// Settings.Global. A missing value defaults to 0, which reads as off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			isEnabled = Settings.System.getInt(context.getContentResolver(),
					android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			isEnabled = Settings.Global.getInt(context.getContentResolver(),
					android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return isEnabled;
	}
	/**
	 * Show the custom airplanemode Alert
	 */
	public static void AirPlaneModeDialog(Context context) {
		final Dialog dialog;
		dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.airplanemode_dialog);
		dialog.setCancelable(true);
		// The dialog is shown before its background is set. Its OK button only dismisses it and
		// does not retry the send.
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.ll_Ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}

	// Close App When App Not in Use.

	@Override
	protected void onPause() {
		super.onPause();
		// This shared flag lets other components see whether the app is in the foreground.
		Common.isAppOpen =false;
		
		if (Common.IsAppDeactive) {
			finish();
			// Exits the whole process, not only this screen, whenever the app is sent to the
			// background without a navigation path clearing the flag.
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The shared selection is cleared on every key press, not only on back.
		Common.contactsDataBindEntList.clear();

		// Auto-repeat events are ignored, so holding back navigates only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			if (ContactsDetailsActivity.isContactDetailContacts) {
				Common.contactsDataBindEntList.clear();
				contactsDataBindEntList.clear();
				Common.IsAppDeactive = false;
				ContactsDetailsActivity.isContactDetailContacts = false;
				Intent intent = new Intent(getApplicationContext(),
						ContactsDetailsActivity.class);

				// Open Activity Above all the activities
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			} else {
				Common.contactsDataBindEntList.clear();
				contactsDataBindEntList.clear();
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(),
						MessagesActivity.class);

				// Open Activity Above all the activities
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
			// Consumes the back press, so the default finish does not run as well as the
			// navigation above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
