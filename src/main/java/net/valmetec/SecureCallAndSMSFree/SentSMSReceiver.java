/*
 * Handles "SMS_SENT" result broadcasts for the outgoing queue held in Common.messageLogEntList.
 * Each broadcast is matched with the next queue entry in order, using the static MessagePosition.
 * The entry's status is saved as Sent or Failed through MessageSendActivity.UpdateMessageStatus,
 * and an open details screen is rebound. Once the last entry has been reported, the receiver stops
 * the sending service, deletes the numbers from the KitKat-era inbox, and empties the queue.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * Receives the result broadcast of a sent SMS and updates the message status accordingly.
 */
public class SentSMSReceiver extends BroadcastReceiver
{	
	//status of the last reported message
	static String MessageStatus = "";
	//status of the last delivery report
	static String DeliveryStatus = "";
	/**
	 * Index of the last reported queue entry. It starts at -1 so that the first increment points
	 * at entry 0.
	 */
	static int MessagePosition = -1;
	
	/**
	 * Set after every SMS_SENT broadcast, whatever the result code. Nothing here sets it back to
	 * false.
	 */
	static volatile boolean isMessageSent = false;
	
	@Override
    public void onReceive(Context context, Intent intent) 
    {
        if(intent.getAction().equals("SMS_SENT"))
        {
        	
	        	// A result code not listed here skips every case but still reaches the
	        	// end-of-queue check and sets isMessageSent.
	        	switch(getResultCode())
	            {
	                case Activity.RESULT_OK:
	                	try{
	                		MessageStatus = Common.MessageStatus.Sent.toString();
	                		
	                		// The increment happens before the lookup. If get() or the update
	                		// throws, the exception is only logged and the position stays
	                		// advanced.
	                		MessagePosition ++;                		
	
	                		MessageSendActivity.UpdateMessageStatus(
	                				Common.messageLogEntList.get(MessagePosition),
	                				context, 
	                				MessageStatus);
	                		
	                		BindData();

	                   	 	Toast.makeText(context, "SMS sent", 
	                   	 			Toast.LENGTH_SHORT).show();
	                   	 	
	                	} catch (Exception e) {
	                		Log.e("SEnt SMS reciver broadcast. Reciver not registered RESULT_OK", 
	                				e.toString());
	                	}
						break;

	                // The four failure codes all follow the same steps as success, but with the
	                // Failed status and a "Failed" toast.
	                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	                	try{
	                		MessageStatus = Common.MessageStatus.Failed.toString();
	                		MessagePosition++;
	                		
	                		MessageSendActivity.UpdateMessageStatus(
	                				Common.messageLogEntList.get(MessagePosition),
	                				context, 
	                				MessageStatus);
	                		
	                		BindData();
	                		
	                   	 	Toast.makeText(context, "Failed", 
	                   			Toast.LENGTH_SHORT).show();
	                	} catch (Exception e) {
	                		Log.e("SEnt SMS reciver broadcast. Reciver not registered RESULT_ERROR_GENERIC_FAILURE", 
	                				e.toString());
	                	}
	                		
	                        break;
	                case SmsManager.RESULT_ERROR_RADIO_OFF:
	                	try{
	
	                		MessageStatus = Common.MessageStatus.Failed.toString();
	                		MessagePosition++;
	                		
	                		MessageSendActivity.UpdateMessageStatus(
	                				Common.messageLogEntList.get(MessagePosition),
	                				context, 
	                				MessageStatus);
	                		
	                		BindData();
	
	                   	 	Toast.makeText(context, "Failed", 
	                   		Toast.LENGTH_SHORT).show();
	                	} catch (Exception e) {
	                		Log.e("SEnt SMS reciver broadcast. Reciver not registered RESULT_ERROR_RADIO_OFF", 
	                				e.toString());
	                	}
	                	
	                        break;
	                case SmsManager.RESULT_ERROR_NULL_PDU:
	                	try{
	
	                		MessageStatus = Common.MessageStatus.Failed.toString();
	                		
	                		MessagePosition++;
	                		
	                		MessageSendActivity.UpdateMessageStatus(
	                				Common.messageLogEntList.get(MessagePosition),
	                				context, 
	                				MessageStatus);
	
	               	 		BindData();
	                   	 	Toast.makeText(context, "Failed", 
	                   		Toast.LENGTH_SHORT).show();
	                	} catch (Exception e) {
	                		Log.e("SEnt SMS reciver broadcast. Reciver not registered RESULT_ERROR_NULL_PDU", 
	                				e.toString());
	                	}
	                	
	                        break;
	                    
	                    case SmsManager.RESULT_ERROR_NO_SERVICE:
	                    	try{
	
		                		MessageStatus = Common.MessageStatus.Failed.toString();
		                		MessagePosition++;
		                		MessageSendActivity.UpdateMessageStatus(
		                				Common.messageLogEntList.get(MessagePosition),
		                				context, 
		                				MessageStatus);
		
		               	 		BindData();
		                   	 	Toast.makeText(context, "Failed", 
		                   		Toast.LENGTH_SHORT).show();
	                    	} catch (Exception e) {
		                		Log.e("SEnt SMS reciver broadcast. Reciver not registered RESULT_ERROR_NO_SERVICE", 
		                				e.toString());
		                	}
	                    	
		                    break;
		                    
	            } 
	                
	            // All queued messages reported: stop the service and reset the queue
	            if((Common.messageLogEntList.size() - 1) == MessagePosition){
	                
	            	context.stopService(new Intent(context,MessageSendingService.class));
	                // Drops the context that BindData passes to
	                // MessageDetailsActivity.BindContact.
	                MessageSendActivity.con = null;
	                
	            	for(MessageLogEnt messageLogEnt : Common.messageLogEntList){
						
						//Delete Message from Kitkat inbox
	            		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
	            			
	            			// On KitKat and later, the number of every queued entry is passed to
	            			// DeleteSMSLolipop before the queue is emptied.
	            			MessageSendActivity.DeleteSMSLolipop(context, messageLogEnt.getNumber());
						}
																										
					}
	            	
	            	Common.messageLogEntList.clear();
	                // Resets the sending service's own position counter, which is separate from
	                // this receiver's MessagePosition.
	                MessageSendingService.MessagePosition = 0;     
            }
            
            isMessageSent = true;
        }
           
    }
	
	/**
	 * Both checks can fire in one call. If the details screen's flag and
	 * Common.IsMessageDetailActivity are both true, the first block rebinds and clears the flag,
	 * and then the second block rebinds again.
	 */
	public void BindData(){
		
		if(MessageDetailsActivity.isMessageDetailActivity){
			
			MessageDetailsActivity.BindContact(MessageSendActivity.con);
			MessageDetailsActivity.isMessageDetailActivity = false;
		}
		
		if(Common.IsMessageDetailActivity &&
				!MessageDetailsActivity.isMessageDetailActivity ){
			
			MessageDetailsActivity.BindContact(MessageSendActivity.con);
			
		}
	}
    
}
