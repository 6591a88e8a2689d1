/*
 * Shows one contact's message thread and lets the user reply to, call or delete from it. The
 * contact is chosen by whichever of three static contact IDs, set by the all, blocked and secure
 * log screens, is positive first. BindContact loads that contact's messages through
 * MessageLogInfoDAL into static fields, which the static binding methods and the instance handlers
 * all share. Sending stores an outgoing row in the Sending state, reloads the thread, appends the
 * row to Common.messageLogEntList and starts MessageSendingService. The back paths reset the
 * chosen contact ID and return to MessagesActivity; a pause while Common.IsAppDeactive is still
 * true ends the process instead.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessagesDetailAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessageDetailsActivity extends Activity{
	/**
	 * Views and list are static so the static binding methods can reach them; each onCreate points
	 * them at the newest instance's views.
	 */
	static ListView contactMessageDetail;
	static TextView lblMessageContactName,lblMessageContactNumber,lblMessageCounter;
	static EditText txtMessage;
	static MessagesDetailAdapter messagesDetailAdapter;
	static ArrayList<MessageLogEnt> messageLogEntList;
	static MessageLogEnt messageLogEnt;
	/**
	 * ID of the contact whose thread is shown, copied from one of the three log screens' static
	 * IDs; counter below holds the number of loaded messages.
	 */
	static int messageContactID=0;
	static int counter = 0;
	TelephonyManager telephonyManager;
	String ContactphoneNumber="";
	String myPackageName = null;
	/**
	 * SaveMessageToDB reloads the thread only while this is true, and SendMessage sets it before
	 * saving.
	 */
	public static boolean isMessageDetailActivity = false;
	public static boolean isContactAlreadyAdded = false;
	 public boolean isAirplaneMode = false;
	 String sms ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetailactivity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Stays true until a navigation handler clears it; if the activity pauses with it still
		// true, onPause finishes the activity and exits the process.
		Common.IsAppDeactive = true;
		Common.IsMessageDetailActivity =true;
		Common.CurrentActivity =this;
		// MessageSendActivity keeps this as its context; SendMessage sets it again before each
		// send.
		MessageSendActivity.con=this;
		myPackageName = getPackageName();
		
		contactMessageDetail = (ListView)findViewById(R.id.contactMessageDetail);
		lblMessageContactName = (TextView)findViewById(R.id.lblMessageContactName);
		lblMessageContactNumber = (TextView)findViewById(R.id.lblMessageContactNumber);
		lblMessageCounter = (TextView)findViewById(R.id.lblMessageCounter);
		txtMessage = (EditText)findViewById(R.id.txtMessage);
		
		// With no messages queued for sending, the sending service is stopped.
		if(Common.messageLogEntList.isEmpty()){
			stopService(new Intent(MessageDetailsActivity.this, MessageSendingService.class));
		}
	
		contactMessageDetail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,int position, long arg3) {
				isMessageDetailActivity = true;
				// The message ID and row position are handed to DeleteSelectedMessagesActivity
				// through Common.
				Common.MessageLogId = MessageDetailsActivity.messageLogEntList.get(position).getId();
				Common.Contact_Postion = position;
				// Cleared before starting the delete screen so the coming onPause does not exit
				// the process.
				Common.IsAppDeactive = false;
				Intent DeleteMessage = new Intent(MessageDetailsActivity.this,DeleteSelectedMessagesActivity.class);
				MessageDetailsActivity.this.startActivity(DeleteMessage);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				return true;
			}
		});
		BindContact(this);
	}
	
	/**
	 * Rebuilds messageLogEntList for the chosen contact; the first positive ID among all, blocked
	 * and secure wins, so with all three at zero or below the list stays empty and counter ends at
	 * 0. The same list object is stored in Common.messageLogEntListDetailMessages, and
	 * ShowMessagesDetail fills the views from it.
	 */
	public static void BindContact(Context con) 
	{
		messageLogEntList = new ArrayList<MessageLogEnt>();
		messageLogEntList.clear();
		MessageLogInfoDAL messageentInfoDAL = new MessageLogInfoDAL(con);
		messageentInfoDAL.open();
		if(MessagesLogAllMessages.allMessagesContactID > 0){
			 messageContactID = MessagesLogAllMessages.allMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 ShowMessagesDetail(con);
		}else if(MessagesLogBlocked.blockedMessagesContactID > 0){
			 messageContactID = MessagesLogBlocked.blockedMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 ShowMessagesDetail(con);
		}else if(MessageLogSecure.secureMessagesContactID > 0){
			 messageContactID = MessageLogSecure.secureMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 ShowMessagesDetail(con);
		}
		// The DAL is closed after the query; FormatDateTime then rewrites the loaded entries' date
		// and time in place.
		messageentInfoDAL.close();
		messageLogEntList = FormatDateTime(messageLogEntList);
		counter = messageLogEntList.size();
	}
	
	// Loads the contact's messages from the DB and fills the views on the calling thread
	public static void BindContactForBroadCastMessage(Context con) 
	{
		messageLogEntList = new ArrayList<MessageLogEnt>();
		messageLogEntList.clear();
		MessageLogInfoDAL messageentInfoDAL = new MessageLogInfoDAL(con);
		messageentInfoDAL.open();
		if(MessagesLogAllMessages.allMessagesContactID > 0){
			 messageContactID = MessagesLogAllMessages.allMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 if(!messageLogEntList.get(0).getNumber().equals(null)){
					lblMessageContactName.setText(messageLogEntList.get(0).getName());
					lblMessageContactNumber.setText(messageLogEntList.get(0).getNumber());
					counter = messageLogEntList.size();
					lblMessageCounter.setText("( "+ Integer.toString(counter)+" )");
				}
               txtMessage.setText("");
			   if(messageLogEntList != null  && messageLogEntList.size()>0)
			     {
			      messagesDetailAdapter = new MessagesDetailAdapter(con, android.R.layout.simple_list_item_1, messageLogEntList);
				  contactMessageDetail.setAdapter(messagesDetailAdapter);
				  
				  // counter equals the list size, so the requested position lies just past the
				  // last row, moving the view to the list's end.
				  contactMessageDetail.setSelection(counter);
				  contactMessageDetail.smoothScrollToPosition(counter);
			     }
			   // After a delete, the stored position of the removed message overrides the scroll
			   // to the end.
			   if (Common.IsDeleteMessageLog){
			    	contactMessageDetail.setSelection(Common.Contact_Postion);
				  	contactMessageDetail.smoothScrollToPosition(Common.Contact_Postion);
			     } 
		}else if(MessagesLogBlocked.blockedMessagesContactID > 0){
			 messageContactID = MessagesLogBlocked.blockedMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 if(!messageLogEntList.get(0).getNumber().equals(null)){
					lblMessageContactName.setText(messageLogEntList.get(0).getName());
					lblMessageContactNumber.setText(messageLogEntList.get(0).getNumber());
					counter = messageLogEntList.size();
					lblMessageCounter.setText("( "+ Integer.toString(counter)+" )");
				}
             txtMessage.setText("");
			   if(messageLogEntList != null  && messageLogEntList.size()>0)
			   {
			     messagesDetailAdapter = new MessagesDetailAdapter(con, android.R.layout.simple_list_item_1, messageLogEntList);
				 contactMessageDetail.setAdapter(messagesDetailAdapter);
				 contactMessageDetail.setSelection(counter);
				 contactMessageDetail.smoothScrollToPosition(counter);
			     }
			     if (Common.IsDeleteMessageLog){
			    	 contactMessageDetail.setSelection(Common.Contact_Postion);
				  	 contactMessageDetail.smoothScrollToPosition(Common.Contact_Postion);
			     } 
		}else if(MessageLogSecure.secureMessagesContactID > 0){
			 messageContactID = MessageLogSecure.secureMessagesContactID;
			 messageLogEntList = messageentInfoDAL.GetContactMessagesInfo(messageContactID);
			 Common.messageLogEntListDetailMessages = messageLogEntList;
			 if(!messageLogEntList.get(0).getNumber().equals(null)){
					lblMessageContactName.setText(messageLogEntList.get(0).getName());
					lblMessageContactNumber.setText(messageLogEntList.get(0).getNumber());
					counter = messageLogEntList.size();
					lblMessageCounter.setText("( "+ Integer.toString(counter)+" )");
				}
             txtMessage.setText("");
			   if(messageLogEntList != null  && messageLogEntList.size()>0)
			     {
			      messagesDetailAdapter = new MessagesDetailAdapter(con, android.R.layout.simple_list_item_1, messageLogEntList);
				  contactMessageDetail.setAdapter(messagesDetailAdapter);
				  contactMessageDetail.setSelection(counter);
				  contactMessageDetail.smoothScrollToPosition(counter);
			     }
			     if (Common.IsDeleteMessageLog){
			    	 contactMessageDetail.setSelection(Common.Contact_Postion);
				  	 contactMessageDetail.smoothScrollToPosition(Common.Contact_Postion);
			     } 
		}
		messageentInfoDAL.close();
		// Formatting runs after the views were filled and changes the same entry objects the
		// adapter was given.
		messageLogEntList = FormatDateTime(messageLogEntList);
		counter = messageLogEntList.size();
	}

	/**
	 * Posts the view update to the UI thread, so callers on other threads can use it; con must be
	 * an Activity, or the cast throws a ClassCastException.
	 */
	public static void ShowMessagesDetail(final Context con)
	{
		((Activity) con).runOnUiThread(new Runnable() {  
		     public void run() {  
		    	// A thread left empty, e.g. after its last message was deleted, keeps the labels.
		    	if(!messageLogEntList.isEmpty() && !messageLogEntList.get(0).getNumber().equals(null)){
		    		lblMessageContactName.setText(messageLogEntList.get(0).getName());
	    			lblMessageContactNumber.setText(messageLogEntList.get(0).getNumber());
	    			counter = messageLogEntList.size();
	    			lblMessageCounter.setText("( "+ Integer.toString(counter)+" )");
	    		}
	            // The reply box is emptied each time the thread is redrawn.
	            txtMessage.setText("");
				   if(messageLogEntList != null  && messageLogEntList.size()>0)
				     {
				      messagesDetailAdapter = new MessagesDetailAdapter(con, android.R.layout.simple_list_item_1, messageLogEntList);
					  contactMessageDetail.setAdapter(messagesDetailAdapter);
					  contactMessageDetail.setSelection(counter);
					  contactMessageDetail.smoothScrollToPosition(counter);
				     }
				     if (Common.IsDeleteMessageLog){
				    	 contactMessageDetail.setSelection(Common.Contact_Postion);
					  	 contactMessageDetail.smoothScrollToPosition(Common.Contact_Postion);
				     } 
		     }  
		   }); 
	}
	
	/**
	 * Layout back handler: empties the shared detail list, sets the first positive contact ID to
	 * -1 so the thread is not reopened, and returns to MessagesActivity, clearing activities above
	 * an existing instance.
	 */
	public void MessageDetailBackKey(View v)
	{
		// Cleared before leaving so onPause does not exit the process.
		Common.IsAppDeactive = false;
		if(Common.messageLogEntListDetailMessages != null){
			Common.messageLogEntListDetailMessages.clear();
		}
	    if(MessagesLogAllMessages.allMessagesContactID > 0){
	    	MessagesLogAllMessages.allMessagesContactID = -1;
	    }else if(MessagesLogBlocked.blockedMessagesContactID > 0){
			MessagesLogBlocked.blockedMessagesContactID = -1;
		}else if(MessageLogSecure.secureMessagesContactID > 0){
			MessageLogSecure.secureMessagesContactID = -1;
		}
	    Intent back = new Intent(getApplicationContext(),MessagesActivity.class);
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(back);
		Common.IsMessageDetailActivity = true;
		finish();
		// The all-messages ID is reset again, whichever branch ran above.
		MessagesLogAllMessages.allMessagesContactID = -1;
	}
	
	/**
	 * In airplane mode only a dialog is shown. The free build sends while the stored total is
	 * below Common.MaximumMessagesLimit: with a limit of 10, a total of 9 sends and 10 shows the
	 * limit dialog. The paid build has no limit. Empty text is ignored without feedback.
	 */
	public void MessageDetailSendingButton(View v)
	{     
		    isAirplaneMode = MessageSendActivity.isAirplaneModeOn(getApplicationContext());
			// Runs before Common.NumberOfAllMessages is compared with the limit below.
			FeatureLimitionMethods.NumberOfAllMessages(getApplicationContext());
			if(isAirplaneMode){ 
				MessageSendActivity.AirPlaneModeDialog(MessageDetailsActivity.this);
			}else{
	    		if(Common.IsAppFree){ 
	    			if(Common.NumberOfAllMessages < Common.MaximumMessagesLimit){
	    				if(txtMessage.getText().length() > 0){ 
	    					SendMessage();
	    				}
	    			}else{
	    				MessageSendActivity.ShowMessageLimitExceedDialog(MessageDetailsActivity.this);
	    			}
	    		}
	    		else{
	    			if(txtMessage.getText().length() > 0){
	    				SendMessage();
	    			}
	    		} 
			} 
	}
	
	/**
	 * Needs a loaded thread, because the contact's info ID, name and number are taken from its
	 * first message.
	 */
	public void SendMessage()
	{
		MessageSendActivity.con=this;
		sms = txtMessage.getText().toString();
		isMessageDetailActivity = true;
		// With nothing queued yet, isMessageSent is set before this message joins the queue.
		if(Common.messageLogEntList.size() == 0 || Common.messageLogEntList.isEmpty()){
			SentSMSReceiver.isMessageSent = true;
		}
		SaveMessageToDB(sms,messageLogEntList.get(0).getcontact_Number_info_id(),messageLogEntList.get(0).getName(),messageLogEntList.get(0).getNumber());
		// The service starts only after SaveMessageToDB has stored and queued the row.
		Intent sendmsg = new Intent(MessageDetailsActivity.this, MessageSendingService.class);
		MessageDetailsActivity.this.startService(sendmsg);
	}
	 
	/**
	 * Builds an outgoing entry that is marked read, is in the Sending state and has the operator
	 * name as its network type. It stores the entry, then takes its ID from GetLastMessageId while
	 * the DAL is still open.
	 */
	public void SaveMessageToDB(String message,int id,String name,String number)
	{  
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String time,Date;
		Date = Utilites.GetDate();
		time = Utilites.Gettime();
		//**********save message into DB and add it to the sending list
		messageLogEnt = new MessageLogEnt();
	    MessageLogInfoDAL messageentInfoDAL = new MessageLogInfoDAL(getApplicationContext());
	    messageentInfoDAL.open();
		messageLogEnt.setcontact_Number_info_id(id);
		messageLogEnt.setMessage(message);
		messageLogEnt.setNetworkType(telephonyManager.getNetworkOperatorName());
		messageLogEnt.setSimType("");
		messageLogEnt.setSmsType("Outgoing");
		messageLogEnt.setCreateDate(Date);
		messageLogEnt.setCreateTime(time);
		messageLogEnt.setNumber(number);
		messageLogEnt.setName(name);
		messageLogEnt.setIsMessageRead(1);
		messageLogEnt.setMessage_Status(Common.MessageStatus.Sending.toString());
		// Spaces and colons are removed from the time for the file name, so "1:2 x" becomes "12x";
		// the path is StoragePath, then name/number/, then the SMS prefix and
		// Message_date_time.txt.
		String fileTime = time.replace(" ","").replace(":","");
		messageLogEnt.setMessageFilePath(Common.StoragePath + name +"/"+ number +"/"+ Common.SMS +"Message"+"_"+ Date +"_"+ fileTime +".txt");
		messageentInfoDAL.AddMessage(messageLogEnt);
		messageLogEnt.setId(messageentInfoDAL.GetLastMessageId());
		messageentInfoDAL.close();
		txtMessage.setText("");
		 // The thread is reloaded from the database before the entry joins the send queue, so the
		 // new row is already listed.
		 if(isMessageDetailActivity){
		  BindContact(this);
		  }
		 Common.messageLogEntList.add(messageLogEnt);
	 }
	
	/**
	 * Calls the number of the thread's first message through the shared CallLogAllCalls instance.
	 */
	public void PhoneCallToContact(View v)
	{
		CallLogAllCalls calls = CallLogAllCalls.getInstance();
		ContactphoneNumber = messageLogEntList.get(0).getNumber();
		isContactAlreadyAdded = true;
		calls.PhoneCall(ContactphoneNumber,this);
	}
	
	/**
	 * Rewrites each entry's date, and also its time when that is non-empty, in place and returns
	 * the same list. Only entries whose first dash-separated date field has more than two
	 * characters change: a four-character first field is reformatted, a two-character one is left
	 * as it is. Every entry needs a non-null create date.
	 */
	public static ArrayList<MessageLogEnt> FormatDateTime(ArrayList<MessageLogEnt> messageentlist)
	{
		for(MessageLogEnt messageentObj : messageentlist){
			String DateFormat[] = messageentObj.getCreateDate().split("-");
			String day =  DateFormat[0];
			String Date;
			if(day.length() > 2)
	    	{
	    		Date = Utilites.FormatDate(messageentObj.getCreateDate());
	    		messageentObj.setCreateDate(Date);
	    		String time ;
	    		if(messageentObj.getCreateTime() != null && !messageentObj.getCreateTime().equals(""))
	    		{
	    			time = Utilites.Formattime(messageentObj.getCreateTime());
	    			messageentObj.setCreateTime(time);
	    		}
	    	}
    	}
		return messageentlist;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 // Common.isAppOpen is true only between onResume and onPause of this screen.
		 Common.isAppOpen = false;
		   // Any pause with IsAppDeactive still true, such as pressing the home key, finishes the
		   // screen and ends the process.
		   if(Common.IsAppDeactive){
		       finish();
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
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(Common.messageLogEntListDetailMessages != null){
				Common.messageLogEntListDetailMessages.clear();
			}
		    if(MessagesLogAllMessages.allMessagesContactID > 0){
		    	MessagesLogAllMessages.allMessagesContactID = -1;
		    }else if(MessagesLogBlocked.blockedMessagesContactID > 0){
				MessagesLogBlocked.blockedMessagesContactID = -1;
			}else if(MessageLogSecure.secureMessagesContactID > 0){
				MessageLogSecure.secureMessagesContactID = -1;
			}
		    Common.IsAppDeactive = false;
		    Intent back = new Intent(getApplicationContext(),MessagesActivity.class);
			back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(back);
			Common.IsMessageDetailActivity = true;
			finish();
		 }else{
			flag =   super.onKeyDown(keyCode, event);
		 }
		 return flag;	
	 } 
}
