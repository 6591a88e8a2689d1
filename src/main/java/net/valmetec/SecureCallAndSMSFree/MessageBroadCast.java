/*
 * Handles an incoming SMS broadcast. It decodes the PDUs into one body and sender and matches the
 * sender against stored contacts. A matching message is logged to the database and an XML log,
 * counters and notifications are updated, the inbox deletion helper is called, and the ordered
 * broadcast is aborted. Other senders are left to the phone's messaging app, with an optional
 * notification pointing there. onReceive picks the path by SDK level and by whether this package
 * is the default SMS app, then messageRecievingMethod drives RecieveMessage, which calls
 * SaveMessageToDB and notification, while instance fields carry per-message state between these
 * steps.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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

@SuppressLint("NewApi")
public class MessageBroadCast extends BroadcastReceiver 
{
	
	public static final String SMS_URI ="content://sms";
	/**
	 * Extras key under which the SMS broadcast carries its raw PDU array; messageRecievingMethod
	 * reads the array from it.
	 */
	public static final String SMS_EXTRA_NAME ="pdus";
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String RingtonePathKey = "ringtonepathkey";
	/**
	 * Set from onReceive's context; every database, preference and system-service call in the
	 * class goes through it, so onReceive must set it before any other method runs.
	 */
	Context DataBaseContext=null;
	Ringtone ringtone;
	Uri RingtonePath;
	String callingSIM="";
	TelephonyManager telephonyManager;
	/**
	 * Filled by CallingSimInfo only for "0" to "3"; any other value, such as "-1" when there is no
	 * simId extra, leaves the previous value, which starts as an empty string.
	 */
	String SimType="";
	/**
	 * Message body built up across the PDUs of one broadcast.
	 */
	String text="";
	private ContactNumberInfoEnt contactNumberInfoEnt;
	MessageLogEnt messageLogEnt;
	int contactNumberID = 0;
	int IsMessageRead = 0;
	int contactInfoID = 0;
	
	String path="";
	/**
	 * Static sender address of the first PDU, so it stays readable from other classes after the
	 * receiver returns.
	 */
	public static String phoneNumber = "";
	
	String title = "";
	String subject="";
	String body="";
	NotificationManager NM;
	/**
	 * Request code for the PendingIntent built in notification.
	 */
	int notificationInteger = 1;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle=intent.getExtras();
		
		if(context!=null)
		{
			DataBaseContext = context;
		}
		
		// On KitKat and later, when another app is the default SMS package, the tone plays here if
		// the secure SMS notification setting is on; playRingtone blocks this thread for two
		// seconds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			if(!Telephony.Sms.getDefaultSmsPackage(DataBaseContext).equals(DataBaseContext.getPackageName()))
			{
				SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(DataBaseContext);
				if(securityCredentialsSharedPreferences.GetIsSecureSMSNotificationEnabled())
				{
					playRingtone();
				}
				
			}
		}
			
		// From Lollipop the message is processed only when this app is not the default SMS app;
		// below Lollipop the else branch always runs. Example: SDK 19 with another default app
		// plays the tone above, then processes the message here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			if(!Telephony.Sms.getDefaultSmsPackage(DataBaseContext).equals(DataBaseContext.getPackageName()))
			{
				messageRecievingMethod(bundle);
			}
		}
		else if(Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP)
		{
			messageRecievingMethod(bundle);
		}	
	}

	/**
	 * Saves one row marked "Incoming" with the current date and time, then mirrors the same entity
	 * into the XML log.
	 */
	private void SaveMessageToDB(String sms,String Network_Type,String Sim_Type,int ContactNumberID, String Number,String Name,int is_Message_Read)
	{
		String date= Utilites.GetDate();
	    String time= Utilites.Gettime();
	    messageLogEnt=new MessageLogEnt();
	    MessageLogInfoDAL messageLogInfoDAL=new MessageLogInfoDAL(DataBaseContext.getApplicationContext());
	    messageLogInfoDAL.open();
	    messageLogEnt.setcontact_Number_info_id(ContactNumberID);
	    messageLogEnt.setMessage(sms);
	    messageLogEnt.setNetworkType(Network_Type);
	    messageLogEnt.setSimType(Sim_Type);
	    messageLogEnt.setCreateDate(date);
	    messageLogEnt.setCreateTime(time);
	    messageLogEnt.setSmsType("Incoming");
	    messageLogEnt.setIsMessageRead(is_Message_Read);
	    // Spaces and colons are stripped so the time can go into a file name; the row's create
	    // time was set before this and keeps the original text. For example, "10:35 AM" would
	    // become "1035AM".
	    time = time.replace(" ", "");
	    time = time.replace(":", "");
	    messageLogEnt.setMessageFilePath(Common.StoragePath+Name+"/"+Number+"/"+Common.SMS+"Message"+"_"+date+"_"+time+Common.TextFileExtension);
	    messageLogInfoDAL.AddMessage(messageLogEnt);
	    messageLogInfoDAL.close();
	    
	    // XML write failures are only printed; the database row saved above stays in place.
	    try 
		{
			WriteXMLSMSLog wl=new WriteXMLSMSLog ();
	    	wl.WriteSMSLog(messageLogEnt);
		} 
		catch (IllegalArgumentException e1) 
		{
			e1.printStackTrace();
		}
		catch (IllegalStateException e1) 
		{
			e1.printStackTrace();
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Copies the value into SimType only when it is one of "0" to "3".
	 */
	private void CallingSimInfo(String Sim_Type)
	{
		if(Sim_Type.equals("0"))
		{
			SimType=Sim_Type;
		}
		else if(Sim_Type.equals("1"))
		{
			
			SimType=Sim_Type;
		}
		else if(Sim_Type.equals("2"))
		{
			SimType=Sim_Type;
		}
		
		else if(Sim_Type.equals("3"))
		{
			SimType=Sim_Type;
		}
	}
	
	/**
	 * Text is singular only for exactly 1 and plural otherwise, so 3 unread gives "3 new
	 * messages"; both isAppOpen branches build the same text. The tap target is MessagesActivity
	 * when the login type is None, else the stealth-mode or normal login screen.
	 */
	public void notification(int numberOfUnReadMessages)
	{
		
		if(!Common.isAppOpen)
		{
			if(numberOfUnReadMessages==1)
			{
				title=numberOfUnReadMessages+" new message";
				subject="New message";
				body=numberOfUnReadMessages+" new message";
			}
			else
			{
				title=numberOfUnReadMessages+" new messages";
				subject="New messages";
				body=numberOfUnReadMessages+" new messages";
			}

		}
		else
		{
			 
			if(numberOfUnReadMessages==1)
			{
				title=numberOfUnReadMessages+" new message";
				subject="New message";
				body=numberOfUnReadMessages+" new message";
			}
			else
			{
				title=numberOfUnReadMessages+" new messages";
				subject="New messages";
				body=numberOfUnReadMessages+" new messages";
			}
		}
		    
			
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(DataBaseContext.getApplicationContext());
			String LoginOption = securityCredentialsSharedPreferences.GetLoginType();
			Intent intent;
			if(SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption))
			{
				intent=new Intent(DataBaseContext.getApplicationContext(),MessagesActivity.class);
			}
			else
			{
				if(!Common.IsStealthModeOn)
				{
					intent = new Intent(DataBaseContext.getApplicationContext(), LoginActivity.class);
				}
				else
				{
					intent = new Intent(DataBaseContext.getApplicationContext(), StealthModeLoginActivity.class);
				}
				
			}
			
			intent.putExtra("Is_Message_Notification_Key", true);
			// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops
			// the app's existing task when the notification is tapped.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Set before posting; RecieveMessage resets it to false afterwards when
		// Common.IsMessageActivity is set.
		Common.IsMessageLogActivityResumed = true;
    	NM = (NotificationManager) DataBaseContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notify = new Notification(R.drawable.msg_notification_icon, title,System.currentTimeMillis());
    	PendingIntent pending = 
    			PendingIntent.getActivity(DataBaseContext.getApplicationContext(),notificationInteger,intent, 0); 
    	
    	notify.setLatestEventInfo(DataBaseContext.getApplicationContext(), subject,body, pending);
    	// Fixed id 1 makes each new message replace the previous notification instead of stacking,
    	// and the count in the text carries the total; notificationForPhoneApp uses id 2, so both
    	// can show together.
    	NM.notify(1,notify);
		
	}
	
	/**
	 * Looks up the contact's name, saves the message as read or unread, updates the counter,
	 * removes the message from the inbox on KitKat and later, refreshes the open message tab and
	 * aborts the broadcast.
	 */
	public void RecieveMessage(String sms,ContactNumberInfoEnt cnEnt)
	 {
		contactNumberID = cnEnt.getId();
		contactInfoID = cnEnt.getcontact_info_id();
		
		ContactInfoDAL Cinfodal=new ContactInfoDAL(DataBaseContext.getApplicationContext());
		ContactInfoEnt contactinfent;
		Cinfodal.open();
		contactinfent=Cinfodal.GetContactInfo(contactInfoID);
		Cinfodal.close();
		MessageSettingSharedPreferences messageSettingSharedPreferences = MessageSettingSharedPreferences.GetObject(DataBaseContext.getApplicationContext());
		// Cached in a static field that the unread branch below checks.
		MessageSettingCommon.IsMessagelNotificationDefault = messageSettingSharedPreferences.GetIsMessageNotificationDefault();
		int unReadMessageCount=0;
		
		// A conversation with this contact is currently open, so the message counts as read
		if(MessagesLogAllMessages.allMessagesContactID == contactNumberID ||
				 MessageLogSecure.secureMessagesContactID == contactNumberID||
					MessagesLogBlocked.blockedMessagesContactID == contactNumberID)
		{
			// A conversation with this contact is open, so no notification is posted and the
			// counter update below gets 0.
			IsMessageRead = 1;
			SaveMessageToDB(text,telephonyManager.getNetworkOperatorName(),SimType, contactNumberID,cnEnt.getNumber(),contactinfent.getName(),IsMessageRead);
			MessageDetailsActivity.BindContactForBroadCastMessage(DataBaseContext);
		}
		else
		{
			IsMessageRead = 0;
			// The new row is saved after counting, hence the added 1. Example: 4 unread rows in
			// the database give 5, shown as "5 new messages".
			unReadMessageCount = 1 + UnReadMessagesCounter(DataBaseContext.getApplicationContext());
			// The app's own notification is posted only when the default-notification setting is
			// off.
			if(!MessageSettingCommon.IsMessagelNotificationDefault)
			{
				notification(unReadMessageCount);
			}
			SaveMessageToDB(sms,telephonyManager.getNetworkOperatorName(),SimType, contactNumberID, cnEnt.getNumber(),contactinfent.getName(),IsMessageRead);
		}
		
		Utilites.MessageCounterUpdate(unReadMessageCount);

		 // From KitKat only the default SMS app may write to the SMS provider, so the write op is
		 // enabled first to allow the inbox deletion.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
			{
					if(!SmsWriteOpUtil.isWriteEnabled(DataBaseContext))
					{
						SmsWriteOpUtil.setWriteEnabled(DataBaseContext, true);
					}
					
					Utilites.DeleteSmsFromInbox(cnEnt.getNumber(),DataBaseContext);
		}
		
		if(Common.IsMessageActivity)
		{
			// The notification's flag is for a screen that its tap opens: left set, getInstance would
			// build a fragment that is not on the screen.
			Common.IsMessageLogActivityResumed = false;
			// Tab index 0, 1 or 2 picks which list is rebound; any other index rebinds nothing.
			if(Common.MessageLogActionTabIndex==0)
			{
				MessagesLogAllMessages messagesLogAllMessages = MessagesLogAllMessages.getInstance();
				messagesLogAllMessages.BindContact(DataBaseContext);
			}
			else if(Common.MessageLogActionTabIndex==1)
			{
				MessageLogSecure messageLogSecure = MessageLogSecure.getInstance();
				messageLogSecure.BindContact(DataBaseContext);
			}
			else if(Common.MessageLogActionTabIndex == 2)
			{
				MessagesLogBlocked messagesLogBlocked = MessagesLogBlocked.getInstance();
				messagesLogBlocked.BindContact(DataBaseContext);
			}
		}
		
		// Stops the ordered broadcast so lower-priority receivers do not get this message.
		abortBroadcast();
	}
	
	/**
	 * Counts unread rows by loading them all and returning the list size.
	 */
	public static int UnReadMessagesCounter(Context context)
	 {
		ArrayList<MessageLogEnt> munreadMessageLogEnt;
		MessageLogInfoDAL messageLogDAL= new MessageLogInfoDAL(context);
	    messageLogDAL.open();
	    munreadMessageLogEnt=messageLogDAL.GetUnReadSMS();
	    messageLogDAL.close();
	    return munreadMessageLogEnt.size();
	 } 
	
	/**
	 * Points the user to the phone's own messaging app through the vnd.android-dir/mms-sms MIME
	 * type. AUTO_CANCEL removes the notification on tap, and INSISTENT repeats its sound until it
	 * is cancelled or opened.
	 */
	public void notificationForPhoneApp()
	{
		title=" New messages";
		subject="New message";
		body="Check you phone's messaging app";
		Intent phoneMsgintent = new Intent(Intent.ACTION_MAIN);
		phoneMsgintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
		phoneMsgintent.addCategory(Intent.CATEGORY_DEFAULT);
		phoneMsgintent.setType("vnd.android-dir/mms-sms");
		
		
		NotificationManager notificationManager = (NotificationManager) DataBaseContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notify = new Notification(R.drawable.msg_notification_icon, title,System.currentTimeMillis());
    	
    	PendingIntent pending = 
    			PendingIntent.getActivity(DataBaseContext.getApplicationContext(),0,phoneMsgintent, 0);
    	
    	notify.flags =Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
    	
    	notify.setLatestEventInfo(DataBaseContext.getApplicationContext(), subject,body, pending);
    	notificationManager.notify(2, notify);
	}
	
	/**
	 * Plays the default notification tone for two seconds, then stops it. A tone already playing
	 * is not restarted but is still stopped after the wait, and any failure is only logged.
	 */
	public void playRingtone()
	{
		try 
		{
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			ringtone = RingtoneManager.getRingtone(DataBaseContext,notification);

			if(ringtone!=null && !ringtone.isPlaying())
			{
				ringtone.play();
			}
			Thread.sleep(2000);
			if(ringtone!=null && ringtone.isPlaying())
			{
				ringtone.stop();
			}

		} 
		catch (InterruptedException e)
		{
			Log.e("MessageBroadcast exception may be in ringtone method", e.toString());
			e.printStackTrace();

		} 
		catch (Exception e1) 
		{
			Log.e("MessageBroadcast exception may be in ringtone method", e1.toString());
			e1.printStackTrace();
		}
	}
	
	public void messageRecievingMethod(Bundle bundle)
	{
		sharedpreferences=DataBaseContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		telephonyManager =(TelephonyManager)DataBaseContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		// SIM slot taken from the simId extra as a string, or "-1" when the extra or the bundle is
		// missing.
		callingSIM=String.valueOf(bundle != null ? bundle.getInt("simId",-1) : -1);
		CallingSimInfo(callingSIM);
		
		FeatureLimitionMethods.NumberOfAllMessages(DataBaseContext);
        
		if(bundle!=null)
		{
			
			Object[] sms=(Object[])bundle.get(SMS_EXTRA_NAME);
			
			// Multi-part messages arrive as several PDUs; append the parts after the first
			for(int i=0;i<sms.length;++i)
			{
		     byte[] pdu=(byte[])sms[i];	
		     
		     // The first PDU sets the text and sender and later ones append to it. Example: parts
		     // "Hel", "lo ", "there" give "Hello there".
		     if(sms.length>1 && i>0)
		     {
		    	 SmsMessage message = SmsMessage.createFromPdu(pdu);
		    	 this.text+=message.getDisplayMessageBody();
		     }
		     else
		     {
		    	SmsMessage message=SmsMessage.createFromPdu(pdu);
		   	    text=message.getDisplayMessageBody();
		   	
	
		    	 phoneNumber=message.getOriginatingAddress();
		    	
		     }
			}
			
			// Match against stored contact numbers; a null result sends the message to the else
			// branch below.
			contactNumberInfoEnt = Utilites.GetContactNumberAfterCompare(phoneNumber,DataBaseContext);
			
			try 
	    	{
				FeatureLimitionMethods.NumberOfAllMessages(DataBaseContext);
				
				if(contactNumberInfoEnt != null && contactNumberInfoEnt.getNumber() !=null && this.text != null)
		    	{ 
		    		if(Common.IsAppFree)
					{
						// The free version processes messages only while the stored count is below
						// the limit. At the limit, clearAbortBroadcast lets other receivers have
						// the message.
						if(Common.NumberOfAllMessages < Common.MaximumMessagesLimit ) 		 
						{
							RecieveMessage(this.text, contactNumberInfoEnt);
						}
						else
						{
							// App in free version and provide free limited features. So do nothing.
							clearAbortBroadcast();
						}
					}
					else
					{
						// App is in paid version and provide unlimited features. So process message.
						RecieveMessage(this.text, contactNumberInfoEnt);
					}
		    		
		    		// Below KitKat the tone plays here instead of in onReceive, for any matched
		    		// contact, even when the free limit was reached.
		    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		    		{
		    			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						ringtone = RingtoneManager.getRingtone(DataBaseContext, notification);

						if(ringtone!=null && !ringtone.isPlaying())
						{
							ringtone.play();
						}
						Thread.sleep(2000);
						if(ringtone!=null && ringtone.isPlaying())
						{
							ringtone.stop();
						}
		    		}
					
				}
		    	else
		    	{
		    		// For senders that are not stored contacts, the abort is cleared so the system
		    		// messaging app still gets the message; from KitKat the optional secure SMS
		    		// notification also points the user to it.
		    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		    		{
		    			clearAbortBroadcast();
		    			
		    			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(DataBaseContext);
						if(securityCredentialsSharedPreferences.GetIsSecureSMSNotificationEnabled())
						{
							notificationForPhoneApp();
						}
		    		}
		    		else
		    		{
		    			clearAbortBroadcast();
		    		}
		    	}
			}
			catch(Exception e)
	    	{
	    		Log.e("MessageBroadcast exception may be in entity null",e.toString());
	    	}
		}
	}

}
