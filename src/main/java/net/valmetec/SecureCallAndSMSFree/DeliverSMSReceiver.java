/*
 * Receives SMS_DELIVERED broadcasts for the batch in Common.messageLogEntList and writes Sent or
 * Failed to the next entry through MessageSendActivity.UpdateMessageStatus. It rebinds the
 * conversation view when the detail flags ask for it. When SentSMSReceiver's position reaches the
 * last index, it stops MessageSendingService, resets the shared sending state and clears the
 * batch. Every SMS_DELIVERED broadcast ends by setting SentSMSReceiver.isMessageSent.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * Handles delivery results for a batch of queued SMS. Each broadcast advances its own
 * MessagePosition and updates the status of that entry.
 */
public class DeliverSMSReceiver extends BroadcastReceiver {
	/**
	 * Index of the last entry updated; it starts at -1 and is incremented before use, so a batch
	 * of 3 gets indexes 0, 1 and 2.
	 */
	static int MessagePosition = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("SMS_DELIVERED")) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				try {
					SentSMSReceiver.DeliveryStatus = Common.MessageStatus.Sent.toString();
					// Incremented before get, so if get fails with the index past the end, the
					// exception is caught and logged with the position already advanced.
					++MessagePosition;
					
					MessageSendActivity.UpdateMessageStatus(
							Common.messageLogEntList
									.get(MessagePosition),
							context, SentSMSReceiver.DeliveryStatus);

					if (MessageDetailsActivity.isMessageDetailActivity) {
						MessageDetailsActivity.BindContact(MessageSendActivity.con);
					}
					
					// Rebinds the detail view again when the global detail flag is set but the
					// local one is not. Both checks read the flag before the check below clears it.
					if (Common.IsMessageDetailActivity && !MessageDetailsActivity.isMessageDetailActivity){
						 MessageDetailsActivity.BindContact(MessageSendActivity.con);
				        } 
					
					if (MessageDetailsActivity.isMessageDetailActivity){
						MessageDetailsActivity.isMessageDetailActivity = false;
					}
				
					Toast.makeText(context, "SMS sent", Toast.LENGTH_SHORT).show();
					
				} catch (Exception ex) {
					Log.e("Deleivery SMS reciver broadcast. Reciver not registered RESULT_OK", ex.toString());
				}
				break;
			// A cancelled result records Failed for the next entry, with the same rebinding steps
			// as a success.
			case Activity.RESULT_CANCELED:
				try {
					
					SentSMSReceiver.DeliveryStatus = Common.MessageStatus.Failed.toString();
					++MessagePosition;
					 
					MessageSendActivity.UpdateMessageStatus(
							Common.messageLogEntList.get(MessagePosition),
							context, SentSMSReceiver.DeliveryStatus);

					if (MessageDetailsActivity.isMessageDetailActivity) {
						MessageDetailsActivity.BindContact(MessageSendActivity.con);
					}
					
					if (Common.IsMessageDetailActivity && !MessageDetailsActivity.isMessageDetailActivity){
						 MessageDetailsActivity.BindContact(MessageSendActivity.con);
				        }
					
					if (MessageDetailsActivity.isMessageDetailActivity){
						MessageDetailsActivity.isMessageDetailActivity = false;
					}
					
					Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
					
				} catch (Exception ex) {
					Log.e("Delievered SMS reciver broadcast. Reciver not registered RESULT_CANCELED", ex.toString());
				}
				break;
			}	
			
			// The end test reads SentSMSReceiver.MessagePosition, not this class's counter. On a
			// match, the service stops, MessageSendingService's position returns to 0 and the list
			// is emptied.
			if (Common.messageLogEntList.size() - 1 == SentSMSReceiver.MessagePosition) {
				context.stopService(new Intent(context,MessageSendingService.class));
				MessageSendActivity.con = null;
				MessageSendingService.MessagePosition = 0;
				for (MessageLogEnt vEntMessagesLog : Common.messageLogEntList) {					
					// On KitKat and later, each batch number is passed to
					// MessageSendActivity.DeleteSMSLolipop before the list is cleared.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {	
						MessageSendActivity.DeleteSMSLolipop(context,vEntMessagesLog.getNumber());
					}
				}
				Common.messageLogEntList.clear();
			}
			
			SentSMSReceiver.isMessageSent = true;
		}
	}
}
