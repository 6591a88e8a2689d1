/*
 * Handles an incoming SMS broadcast by joining its PDUs into one text with its sender and
 * timestamp, then looking the sender up among the app's saved contact numbers. A known sender,
 * while the free-version limit allows it or in the paid version, goes through RecieveMessage. That
 * path stores the message in the app database and XML log, shows an app notification or refreshes
 * an open list, and aborts the broadcast. Unknown or over-limit senders are written into the
 * system SMS store on KitKat and later, with a notification pointing to the phone's messaging app.
 * Instance fields set in onReceive (context, telephony manager, SIM, text, name) carry state into
 * the helper methods, so those helpers depend on onReceive having run first.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valmetec.settings.messagesettings.MessageSettingCommon;
import com.valmetec.settings.messagesettings.MessageSettingSharedPreferences;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeLoginActivity;

import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * One receiver instance serves one broadcast, and its fields pass per-message state from onReceive
 * to SaveMessageToDB, notification and RecieveMessage.
 */
public class KitkatMessageBroadCastReciever extends BroadcastReceiver {

	 SharedPreferences sharedpreferences;
	 public static final String MyPREFERENCES = "MyPrefs" ;

	Context DataBaseContext = null;
	private ContactNumberInfoEnt contactNumberInfoEnt;
	TelephonyManager telephonyManager;
	String callingSIM = "";

	public static final String SMS_EXTRA_NAME = "pdus";
	public static final String SMS_URI = "content://sms";
	/**
	 * Static, so every receiver instance shares it; it holds the sender of the latest message and
	 * is read again by the background thread that RecieveMessage starts.
	 */
	public static String phoneNumber = "";
	/**
	 * Holds the joined body; the first PDU overwrites it, so text left from an earlier use of this
	 * field is not carried over.
	 */
	String text = "";
	String SimType = "";
	long timeStamp=0;
	Ringtone ringtone;
	MessageLogEnt messageLogEnt;
	int contactNumberID = 0;
	int contactInfoID = 0;
	String path = "";
	String name = "";
	String body = "";
	String title = "";
	String subject = "";
	Uri RingtonePath;
	NotificationManager NM;
	/**
	 * Used as the PendingIntent request code in notification().
	 */
	int notificationInteger = 1;
	/**
	 * 1 marks a message as read and 0 as unread; the background thread in RecieveMessage reads
	 * this field when it runs.
	 */
	int IsMessageRead = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		
		if (context != null) {
			DataBaseContext = context;
		}

		 sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
	     Context.MODE_PRIVATE);
		telephonyManager = (TelephonyManager) DataBaseContext.getSystemService( Context.TELEPHONY_SERVICE ); 

		// A missing "simId" extra gives -1, so callingSIM becomes "-1"; CallingSimInfo copies only
		// "0" to "3" into SimType, and any other value leaves SimType as it was (initially "").
		callingSIM = String.valueOf(bundle.getInt("simId",-1));
		 CallingSimInfo(callingSIM);
		if (bundle == null && phoneNumber == null) {
			return;
		}
		// The "pdus" extra is an array of byte arrays, one per SMS segment.
		Object[] pdus = (Object[]) bundle.get(SMS_EXTRA_NAME);
		
		// With three PDUs, i=0 takes the else branch and sets text, sender and timestamp, while
		// i=1 and i=2 append their bodies; a single PDU always takes the else branch.
		for (int i = 0; i < pdus.length; i++) {
			SmsMessage smsMessage;
			
				// A multipart message arrives as several PDUs; the parts after the first are appended
				if (pdus.length > 1 && i>0)  {

					 smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
					text = text + smsMessage.getDisplayMessageBody();
				} 
				else {

					 smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
					 text = smsMessage.getDisplayMessageBody();

					phoneNumber = smsMessage.getOriginatingAddress();
					timeStamp = smsMessage.getTimestampMillis();
					
				}
				
			
			
		}
		
		// The null checks below treat a null result, or one with no number, as a sender not saved
		// in the app.
		contactNumberInfoEnt = Utilites.GetContactNumberAfterCompare(phoneNumber,DataBaseContext);

		try {
			
			// Runs before the limit check, which reads Common.NumberOfAllMessages.
			FeatureLimitionMethods.NumberOfAllMessages(DataBaseContext);
			
			if(contactNumberInfoEnt != null && contactNumberInfoEnt.getNumber() != null)
			{
				if(Common.IsAppFree == true)
				{
					// With a limit of 100, a count of 99 still goes through RecieveMessage, while
					// 100 sends the message to the phone's own store.
					if(Common.NumberOfAllMessages < Common.MaximumMessagesLimit) // FREE VERSION LIMIT NOT YET REACHED
					{
						RecieveMessage(text, contactNumberInfoEnt);
					}
					else
					{
						// Below KitKat this branch does nothing with the message;
						// clearAbortBroadcast lets the broadcast continue to other receivers.
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
						{
							addSMS(DataBaseContext, phoneNumber, text, timeStamp);
							notificationForPhoneApp();
							clearAbortBroadcast();
						}
					}
				}
				else
				{
					RecieveMessage(text, contactNumberInfoEnt);
				}
			}
			else
			{
				// Sender not found in the app's contacts: the message goes to the system SMS store
				// and the phone-app notification.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
				{
					addSMS(DataBaseContext, phoneNumber, text, timeStamp);
					notificationForPhoneApp();
					clearAbortBroadcast();
				}
			}
			
			
			// playing sound
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Plays on every path, but only if no earlier step threw, because an exception jumps
			// straight to the catch.
			ringtone = RingtoneManager.getRingtone(DataBaseContext,
					notification);
			if (ringtone != null) {
				if (!ringtone.isPlaying()) {
					ringtone.play();
				}
			}
			// Blocks onReceive for two seconds so the default notification sound plays before it
			// is stopped.
			Thread.sleep(2000);

			if (ringtone != null) {
				if (ringtone.isPlaying()) {
					ringtone.stop();
				}
			}
			
		} catch (Exception e) {
			// Any failure in lookup, database, notification or sound is logged here and not
			// rethrown.
			Log.e("KitkatMessageBroadcast exception may be in entity null", e.toString());
			
		}
	}

	/************************************************************************
	 *Purpose:- This method is used for save Message to database
	 *Parameter:-
	 *sms 			           :- Sms
	 *Network_type              :- Network Type
	 *Sim_Type                  :- Sim Type  
	 *contact_Number_info_id    :- id auto generated 
	 *Number                    :- Number 
	 * Name                     :- String
	 *************************************************************************/
	private void SaveMessageToDB(String sms, String Network_Type,String Sim_Type, int contact_Number_info_id, String Number, String Name, int IsMessageRead )
	{
		// Builds the log entry, stores it through the DAL, writes it to the XML log, then rebinds
		// the chat screen when that contact is open.
		String DateToStr = Utilites.GetDate();
		String TimeToStr = Utilites.Gettime();
		messageLogEnt = new MessageLogEnt();
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(DataBaseContext.getApplicationContext());
		messageLogInfoDAL.open();
			
			messageLogEnt.setcontact_Number_info_id(contact_Number_info_id);
			messageLogEnt.setMessage(sms);
			messageLogEnt.setNetworkType(Network_Type);
			messageLogEnt.setSimType(Sim_Type);
			messageLogEnt.setCreateDate(DateToStr);
			messageLogEnt.setCreateTime(TimeToStr);
			messageLogEnt.setSmsType("Incoming"); // outgoing , incoming
			messageLogEnt.setIsMessageRead(IsMessageRead);
			// CreateTime is already set, so the database keeps the formatted time; only the file
			// name uses the stripped form, e.g. "10:15 AM" becomes "1015AM".
			TimeToStr = TimeToStr.replace(" ","");
			TimeToStr = TimeToStr.replace(":","");
			// Path pattern is StoragePath + Name/Number/ + SMS + "Message_" + date + "_" + time +
			// extension.
			messageLogEnt.setMessageFilePath(Common.StoragePath
						+ Name + "/" + Number + "/" + Common.SMS
						+ "Message" + "_" + DateToStr + "_"
						+ TimeToStr + Common.TextFileExtension);
			messageLogInfoDAL.AddMessage(messageLogEnt);
				
			messageLogInfoDAL.close();
			// These three XML-log failures are printed and ignored, so the database row added
			// above stays.
			try
			{
				WriteXMLSMSLog writeXMLSMSLog = new WriteXMLSMSLog();
				writeXMLSMSLog.WriteSMSLog(messageLogEnt);
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
			// RecieveMessage also calls BindContactForBroadCastMessage in this case, so the detail
			// screen can be rebound twice for one message.
			if(MessagesLogAllMessages.allMessagesContactID == contact_Number_info_id) // ONLY FOR AUTO REFRESH SMS CHAT WINDOW
			{
				MessageDetailsActivity.BindContactForBroadCastMessage(DataBaseContext);
			}
		
	}
	
	
	/**
	 * Only "0" to "3" are copied into SimType; any other string leaves it unchanged.
	 */
	private void CallingSimInfo(String Sim_Type) {
		if (Sim_Type.equals("0")) {
			SimType = Sim_Type;
		} else if (Sim_Type.equals("1")) {
			SimType = Sim_Type;
		} else if (Sim_Type.equals("2")) {
			SimType = Sim_Type;
		} else if (Sim_Type.equals("3")) {
			SimType = Sim_Type;
		}

	}
	/**************************************************
	 * Purpose:- This method shows the new message notification
	 *NumberOfUnReadMessages :-  Number Of unread messages
	 *************************************************/
	public void notification(int NumberOfUnReadMessages)
	{
		
		// The same strings are set whether or not the app is open; only the count picks the
		// wording, e.g. 1 gives "1 new message" and 3 gives "3 new messages".
		if (Common.isAppOpen == false) {
			if (NumberOfUnReadMessages == 1) {
				title = NumberOfUnReadMessages + " new message";
				subject = "New message";
				body = NumberOfUnReadMessages + " new message";
			}
			else {
				title = NumberOfUnReadMessages + " new messages";
				subject = "New messages";
				body = NumberOfUnReadMessages + " new messages";
			}
		}
		else {
			if (NumberOfUnReadMessages == 1) {
				title = NumberOfUnReadMessages + " new message";
				subject = "New message";
				body = NumberOfUnReadMessages + " new message";
			}
			else {
				title = NumberOfUnReadMessages + " new messages";
				subject = "New messages";
				body = NumberOfUnReadMessages + " new messages";
			}
		}

		 SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(DataBaseContext.getApplicationContext());
		 String LoginOption = securityCredentialsSharedPreferences.GetLoginType();
		
		Intent intent;	
			
		// A login type of None opens MessagesActivity directly; otherwise the tap opens
		// LoginActivity, or StealthModeLoginActivity when stealth mode is on.
		if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption)) {
			intent = new Intent(DataBaseContext.getApplicationContext(),
					MessagesActivity.class);
		} else {
			
			if((Common.IsStealthModeOn == false))
			{
				intent = new Intent(DataBaseContext.getApplicationContext(),
					LoginActivity.class);
			}
			else
			{
				intent = new Intent(DataBaseContext.getApplicationContext(),
						StealthModeLoginActivity.class);
			}
			
		}

		intent.putExtra("Is_Message_Notification_Key", true);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context, and
		// CLEAR_TASK drops any existing task stack first.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Set here, but RecieveMessage resets it to false afterwards when Common.IsMessageActivity
		// is true.
		Common.IsMessageLogActivityResumed = true;

		NM = (NotificationManager) DataBaseContext

		.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = new Notification(R.drawable.msg_notification_icon,
				title, System.currentTimeMillis());

		PendingIntent pending = PendingIntent.getActivity(
				DataBaseContext.getApplicationContext(), notificationInteger,
				intent, 0);
		notify.setLatestEventInfo(DataBaseContext.getApplicationContext(), subject,
				body, pending);

		// Id 1 is reused, so each new app notification replaces the previous one; the phone-app
		// notification uses id 2, so both can show at once.
		NM.notify(1, notify);

	
	}
	
	/*******************************************************************************
     * Purpose:adds SMS to phone application
	 *******************************************************************************/
	private void addSMS(Context context, String PhoneNumber, String sms, long timestampMillis) {

			 // Inserts an unread inbox row into the system SMS provider, dated with the PDU
			 // timestamp rather than the time of receipt.
			 Uri uri =  Uri.parse("content://sms/");
             ContentValues values = new ContentValues();
             values.put("address", PhoneNumber);
             values.put("date", timestampMillis);
             values.put("read", 0);
             values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
             values.put("body", sms);
           
             context.getContentResolver().insert(uri, values);
     
     		values.clear();
	}
	
	/*******************************************************************************
     * Purpose:This method recieve message if contact exist in our database
	 *******************************************************************************/
	public void RecieveMessage(String text, final ContactNumberInfoEnt contactNumberEntity)
	{
		// Requires a non-null entity: its id is the contact number key, and contact_info_id loads
		// the contact's name.
		contactNumberID = contactNumberEntity.getId();
		contactInfoID = contactNumberEntity.getcontact_info_id();

		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(DataBaseContext.getApplicationContext());
		ContactInfoEnt contactInfoEntity;
		contactInfoDAL.open();
		contactInfoEntity = contactInfoDAL.GetContactInfo(contactInfoID);
		contactInfoDAL.close();
		
		// A null result from GetContactInfo throws here, and onReceive's catch logs it.
		name = contactInfoEntity.getName();
		int NumberOfUnReadMessages = 0;
		
		MessageSettingSharedPreferences messageSettingSharedPreferences =  MessageSettingSharedPreferences.GetObject(DataBaseContext.getApplicationContext());
		// Copied into the shared static before the unread branch below reads it.
		MessageSettingCommon.IsMessagelNotificationDefault = messageSettingSharedPreferences.GetIsMessageNotificationDefault();
		
		
		// IF CURRENT LIST SHOWING ALL MESSAGE OF THAT CONTACT 
		if(MessagesLogAllMessages.allMessagesContactID == contactNumberID || MessageLogSecure.secureMessagesContactID == contactNumberID || MessagesLogBlocked.blockedMessagesContactID == contactNumberID)
		{
			IsMessageRead = 1; // 1 FOR READ MESSAGE   (0 FOR UNREAD MESSAGE)
			SaveMessageToDB(text, telephonyManager.getNetworkOperatorName(), SimType, contactNumberID, contactNumberEntity.getNumber(),
					name, IsMessageRead);
			// Refreshing the messages of that particular Contact
			MessageDetailsActivity.BindContactForBroadCastMessage(DataBaseContext);
		}
		else
		{
			IsMessageRead = 0; // FOR UNREAD MESSAGE
			// Counts unread rows before this message is saved, hence the +1 below; 2 stored unread
			// messages give a notification of 3.
			NumberOfUnReadMessages = UnReadMessagesCounter(DataBaseContext.getApplicationContext());
			
			// LOGIC FOR ADDING CURRENT MESSAGE IS BEFORE DISPLAYING NOTIFICATION
			NumberOfUnReadMessages +=1;

			// The notification is built before SaveMessageToDB, so the new row is not yet in the
			// database at that point.
			if (MessageSettingCommon.IsMessagelNotificationDefault == false) {
				notification(NumberOfUnReadMessages);
			}
			
     		SaveMessageToDB(text, telephonyManager.getNetworkOperatorName(), SimType, contactNumberID, contactNumberEntity.getNumber(),
     				name, IsMessageRead);
		}
		
		Utilites.MessageCounterUpdate(NumberOfUnReadMessages);
		// REFRESH LIST
		if (Common.IsMessageActivity == true) {
			// The notification's flag is for a screen that its tap opens: left set, getInstance would
			// build a fragment that is not on the screen.
			Common.IsMessageLogActivityResumed = false;

			// Tab 0, 1 or 2 picks the all, secure or blocked list to rebind; any other index
			// refreshes nothing.
			if ((Common.MessageLogActionTabIndex == 0)) {
				
				MessagesLogAllMessages messagesLogAllMessages= MessagesLogAllMessages.getInstance();
				messagesLogAllMessages.BindContact(DataBaseContext);
				
			}
			else if ((Common.MessageLogActionTabIndex == 1)) {
				
				MessageLogSecure messageLogSecure = MessageLogSecure.getInstance();
				messageLogSecure.BindContact(DataBaseContext);
			}
			else if ((Common.MessageLogActionTabIndex == 2)) {
				MessagesLogBlocked messagesLogBlocked = MessagesLogBlocked.getInstance();
				messagesLogBlocked.BindContact(DataBaseContext);
			}

		}

		// After 100 ms, Common.isKitKatOS is set around ReadSmsFromInbox; phoneNumber, name and
		// IsMessageRead are read from the fields when the thread runs, not when it is started.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					Common.isKitKatOS = true;
					Utilites.ReadSmsFromInbox(phoneNumber, DataBaseContext.getApplicationContext(), contactNumberEntity.getId(), name, IsMessageRead);
					Common.isKitKatOS = false;
				
				} catch (Exception e) {
					Log.e("KitkatMessageBroadcast thread", e.toString());
				}
			}
		}.start();

		// Only this known-contact path aborts the broadcast; the unknown and over-limit paths in
		// onReceive call clearAbortBroadcast instead.
		this.abortBroadcast();

		
	}
	
	/************************************************************************
	 * Purpose:-This method Return number of unread messages
	 *************************************************************************/
	public static int UnReadMessagesCounter(Context DataBaseContext)
	{
		ArrayList<MessageLogEnt> messageLogEntList;
		// Static, so it needs only a context; it opens the message DAL, reads every unread SMS row
		// and returns how many there are.
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(DataBaseContext);
		messageLogInfoDAL.open();
		messageLogEntList = messageLogInfoDAL.GetUnReadSMS();
		messageLogInfoDAL.close();
		return messageLogEntList.size();
	}
	
	/************************************************************************
	 * Purpose:- This method shows a notification pointing to the phone's messaging app
	**************************************************************************/
	public void notificationForPhoneApp() {

			// FLAG_INSISTENT repeats the sound until the notification is cancelled, and
			// AUTO_CANCEL removes it on tap, which opens PhoneMessageNotificationClear.
			title = " New messages";
			subject = "New message";
			body = "Check you phone's messaging app";
			Intent intent = new Intent(DataBaseContext.getApplicationContext(), PhoneMessageNotificationClear.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotificationManager notificationManager = (NotificationManager) DataBaseContext.getSystemService(Context.NOTIFICATION_SERVICE); 
		    Notification notificaiton = new Notification(R.drawable.msg_notification_icon, title, System.currentTimeMillis());

			PendingIntent pendingNotificationIntent = PendingIntent.getActivity(DataBaseContext.getApplicationContext(), 0, intent,0);

		    notificaiton.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

		    notificaiton.setLatestEventInfo(DataBaseContext.getApplicationContext(), subject, body, pendingNotificationIntent);

		    notificationManager.notify(2, notificaiton); 

	}
	
}
