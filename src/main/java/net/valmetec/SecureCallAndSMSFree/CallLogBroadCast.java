/*
 * A BroadcastReceiver that, for each phone-state or call intent, works out the number, matches it
 * to a stored contact, and then either writes a call-log row or ends the call when the contact is
 * blocked. The number comes from the incoming-number extra first, then
 * CallLogAllCalls.phoneNumber, then PhoneCallListener.CallNumber, then the outgoing-number extra.
 * Which row is written depends on static PhoneCallListener state (CallType, CallState,
 * phoneCalling), which the listener registered here updates between broadcasts. SetCallLogToDB
 * inserts the row, writes an XML copy, stops recording, resets the listener state and counts
 * missed calls in SharedPreferences. Instance fields start fresh with each new receiver object,
 * while the static fields carry over.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

public class CallLogBroadCast extends BroadcastReceiver {
	private static final String TAG = "Phone call";
	private boolean phoneCalling = false;
	/**
	 * The listener registered for call-state changes after each handled broadcast.
	 */
	PhoneCallListener phoneCallListener =new PhoneCallListener();
	public static ContactNumberInfoEnt contactNumberInfoEnt;
	public static ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList;
	/**
	 * Keeps the last non-null context it was given; database access, preferences and the telephony
	 * service all go through it.
	 */
	public static Context DataBaseContext = null;
	public static String phoneNumber = "";
	static String Name ="";
	CallLogEnt callLogEnt;
	/**
	 * Mirrors the stored missed-call count after each missed row is written.
	 */
	public static int numberOfMissedCalls;
	int contactNumberID = 0;
	int contactInfoID = 0;
	TelephonyManager telephonyManager;
    /**
     * Preferences file and key that hold the running missed-call count.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MissedCallsPathKey = "missedcallspathkey";
    public static String CallType = "";
    SharedPreferences sharedpreferences;
    ContactInfoEnt contactInfoEnt;
    String SimType= "";
    String callingSIM = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "Receving....");
        CallType ="";
		if(context != null)
			DataBaseContext = context;
		try
        {
			 // Records whether CallLogActivity is in front so CallLogAllCalls.getInstance rebuilds
			 // its fragment; any failure here is ignored.
			 if(Common.CurrentActivity != null)
			 {
				 if( Common.CurrentActivity.getClass().getSimpleName().toString().equals("CallLogActivity"))
					 Common.IsCallLogActivityResumed = true;
				 else
					 Common.IsCallLogActivityResumed = false;
			 }
        }catch(Exception ex){}
		
		sharedpreferences = DataBaseContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		 Bundle bundle = intent.getExtras();
         telephonyManager = (TelephonyManager) DataBaseContext.
         getSystemService(Context.TELEPHONY_SERVICE);
		
         // If none of these sources gives a number, the static phoneNumber keeps its value from
         // the previous broadcast.
         if(bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER) != null)
        	 phoneNumber =  bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
         else if(CallLogAllCalls.phoneNumber != null)
        	 phoneNumber = CallLogAllCalls.phoneNumber;
         else if(PhoneCallListener.CallNumber != null && ! PhoneCallListener.CallNumber.equals(""))
        	 phoneNumber = PhoneCallListener.CallNumber;
         else if(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null)
        	 phoneNumber =intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
         
         
        // A missing simId extra becomes the string "-1".
        callingSIM =String.valueOf(bundle.getInt("simId", -1));
 	
		
		if(phoneNumber !=null || PhoneCallListener.CallType =="Incoming")
	 	 {  
	 		 // A null match skips logging and blocking for this broadcast.
	 		 contactNumberInfoEnt  = Utilites.GetContactNumberAfterCompare(phoneNumber, DataBaseContext);
	 		 
	 		try
	 		{
	 			if(contactNumberInfoEnt != null && contactNumberInfoEnt.getNumber() != null)
	 			{
	 				PhoneCallListener.CallNumber = contactNumberInfoEnt.getNumber();
	 				contactNumberID = contactNumberInfoEnt.getId();
	 				contactInfoID = contactNumberInfoEnt.getcontact_info_id();
	 				
	 				ContactInfoDAL contactInfoDAL =  new ContactInfoDAL(DataBaseContext.getApplicationContext()); 
	 		 		contactInfoDAL.open();
	 		 		contactInfoEnt =  contactInfoDAL.GetContactInfo(contactInfoID);
	 		 		Name = contactInfoEnt.getName();
	 		 		contactInfoDAL.close();
	 		 		// SimType changes only for "0" to "3". For example, simId 1 gives "1", while a
	 		 		// missing extra ("-1") leaves the earlier value, which starts out empty.
	 		 		if(callingSIM.equals("0"))
	 		 		{
	 		 			SimType = callingSIM;
	 		 		}else if(callingSIM.equals("1"))
	 		 		{
	 		 			SimType = callingSIM;
	 		 		}else if(callingSIM.equals("2"))
	 		 		{
	 		 			SimType = callingSIM;
	 		 		}else if(callingSIM.equals("3"))
	 		 		{
	 		 			SimType = callingSIM;
	 		 		}
	 		 		// An unblocked contact, or any call placed from CallLogAllCalls, takes the
	 		 		// logging path.
	 		 		if( contactInfoEnt.getIsBlocked() == 0 || CallLogAllCalls.phoneNumber != null)
	 		 		{
	 		 			
	 		 			Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
	 		 			i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
	 		 			
	 		 			// The local CallType follows the listener; a missed type is not taken over
	 		 			// an "Outgoing" one.
	 		 			if(PhoneCallListener.CallType == "Incoming" )
	 		 				CallType = "Incoming";
	 		 			else if(PhoneCallListener.CallType == "Missed" && CallType != "Outgoing")
	 		 				CallType = "Missed";
	 		 				
	 		 			 // At most one log row is written per event. The checks run in priority
	 		 			 // order: outgoing, then idle missed, then incoming when it ends. Each
	 		 			 // requires that no call is marked as in progress.
	 		 			 if(PhoneCallListener.CallType == "Outgoing" && PhoneCallListener.phoneCalling == false)
	 		 			 {  
	 		 				Common.isAppOpen = true;
	 	     			    CallType = "Outgoing";
	 	     			    CallLogAllCalls.CallType = "";
	 	     			    // The network operator name is stored as the row's network type.
	 	     			    SetCallLogToDB(contactNumberID,telephonyManager.getNetworkOperatorName(),CallType,SimType, phoneNumber, Name);
	 		 			 }
	 		 		    else if(PhoneCallListener.CallState =="Idle" && CallType=="Missed" && PhoneCallListener.phoneCalling == false)
	 		 		    {
	 		 		         SetCallLogToDB(contactNumberID,telephonyManager.getNetworkOperatorName(),CallType,SimType , phoneNumber, Name);
	 		 		    }else if( TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)) && CallType =="Incoming"  && PhoneCallListener.phoneCalling == false)
	 		 		    {
	 		 		    	SetCallLogToDB(contactNumberID,telephonyManager.getNetworkOperatorName(),CallType,SimType , phoneNumber, Name);
	 		 		    }
	 		 		    // Registering the listener keeps the PhoneCallListener state current for
	 		 		    // later broadcasts.
	 		 		    telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	 		 		  
	 		 		}else if(contactInfoEnt.getIsBlocked() == 1 &&   CallLogAllCalls.phoneNumber == null)
	 		 		{ 
	 		 		
	 		 	        // blocked contact: end the call through the hidden ITelephony interface
	 		 	        try
	 		 	        {
	 		 	        	// The call is typed as missed before the attempt to end it, so the row
	 		 	        	// below records it as missed.
	 		 	        	CallType = "Missed";
	 		 		        // Uses reflection to get the telephony service object from
	 		 		        // TelephonyManager and invoke its endCall; any failure is swallowed.
	 		 		        Class c = Class.forName(telephonyManager.getClass().getName());
	 		 		        Method m = c.getDeclaredMethod("getITelephony");
	 	                    m.setAccessible(true);
	 	             	    Object telephonyService = m.invoke(telephonyManager); 
	 	            		c = Class.forName(telephonyService.getClass().getName());
	 	            		m = c.getDeclaredMethod("endCall");
	 	            		m.setAccessible(true);
	 	            		m.invoke(telephonyService);
	 		 	        }catch(Exception ex)
	 		 	        {
	 		 	        }
	 		 	        // Logged and followed whether or not the phone let the call be ended.
	 	            		if(PhoneCallListener.CallState=="Idle")
 		 		            	SetCallLogToDB(contactNumberID,telephonyManager.getNetworkOperatorName(), CallType,SimType , phoneNumber ,Name); 
	 	            		
	 	            		
	 	            		   // Registers the listener just as the logging path does.
	 	            		   telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	 		 		}
	 		 		
	 			}
	 			
	 		}catch(Exception ex)
	 		{
	 			// Failures, such as a missing contact record, are logged rather than thrown.
	 			Log.e("Exception", ex.toString());
	 		}
	 	 }
		// Once a call has ended, the numbers of an in-app dial and of the listener do not carry
		// over to the next call.
		if(TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
		{
			CallLogAllCalls.phoneNumber = null;
			PhoneCallListener.CallNumber = "";
		}
    }		 

	/**
	 * save calllog to the database , save its details as xml and stop call recording 
	 * if the end button was not pressed it ends the call
	 */
	private void SetCallLogToDB(int contactNumberInfoID,String NetworkType,String Call_Type,String Sim_Type, String PhoneNumber,String Name)
	{
		// The date and time are read once, so the row and the file name match; the time loses its
		// spaces and colons for the file name, for example "10:25 AM" becomes "1025AM".
		String date =  Utilites.GetDate();
		String  time = Utilites.Gettime();
		callLogEnt = new CallLogEnt();
		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(DataBaseContext.getApplicationContext());
		callLogInfoDAL.open();
		callLogEnt.setCallType(Call_Type);
		callLogEnt.setcontact_Number_info_id(contactNumberInfoID);
		callLogEnt.setNetworkType(NetworkType);
		callLogEnt.setSimType(Sim_Type);
		callLogEnt.setCreateDate(date);
		callLogEnt.setCreateTime(time);
		callLogEnt.setIsLogHide(0);
		time =  time.replace(" ", "").replace(":","");
		// The path joins StoragePath, the contact name, the number, Common.CallLog, "CallLog", the
		// date, the compacted time and the text extension.
		callLogEnt.setCallLogFilePath(Common.StoragePath + Name+"/"+PhoneNumber+"/"+Common.CallLog+"CallLog"+"_"+date+"_"+time+Common.TextFileExtension);

		// Recording is stopped before CallRecorder.file is read, so non-missed rows carry the path
		// of the finished recording.
		if( CallRecorder.recordStarted == true)
		    CallRecorder.StopRecording();
		
		 if(CallRecorder.file != null && Call_Type != "Missed")
		 {
		       callLogEnt.setRecorded_Calls(CallRecorder.file.toString());
		 }
		 // The row is inserted before the XML copy is written; XML failures are printed and the
		 // row stays.
		 callLogInfoDAL.AddCallHistory(callLogEnt);
		 callLogInfoDAL.close();
		 
		 try {
			WriteXMLCallLog.WriteCallLog(callLogEnt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		 // Resets the shared recording and listener state so the next call starts clean.
		 CallRecorder.file = null;
		 PhoneCallListener.isCallScreenRunning = false;
		 PhoneCallListener.CallState ="";
		 PhoneCallListener.CallType ="";
		 if(Call_Type == "Missed")
		 {
			    sharedpreferences = DataBaseContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	    		// The counter defaults to 0 when absent, so the first missed call stores 1.
	    		int numberOfMissCallsaved = sharedpreferences.getInt(MissedCallsPathKey, 0);
	    	    numberOfMissedCalls=  numberOfMissCallsaved +1;
	    		SharedPreferences.Editor editor = sharedpreferences.edit();
	    		editor.putInt(MissedCallsPathKey, numberOfMissedCalls);
	    		editor.commit(); 
		 }
		
		 // If the end button on CallScreenActivity was not pressed, the call type is passed to
		 // Utilites.EndCall.
		 if(!CallScreenActivity.isEndButtonPressed)
		 {
			   Utilites.EndCall(Call_Type);
		 }
	}
	
}
