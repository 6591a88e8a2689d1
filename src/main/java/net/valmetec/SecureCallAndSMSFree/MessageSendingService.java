package net.valmetec.SecureCallAndSMSFree;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

/**
 * Sends the queued messages one after another: a message goes out when the previous one is
 * reported sent, or when 5 seconds have passed.
 */
public class MessageSendingService extends Service {

	/**
	 * Index of the next entry to send, shared with MessageSend, which increments it. It is never
	 * reset in this class.
	 */
	static int MessagePosition = 0;
	volatile boolean is5seconds = false;
	volatile boolean isDestroyed = false;

	@Override
	public void onCreate() {

		// chck a if 5 second delay has completed then it automatically set
		// the message sending state from.END to START

		SentSMSReceiver.MessagePosition = -1;
		DeliverSMSReceiver.MessagePosition = -1;

		// Handler For Message Status END to Start

		if (Common.messageLogEntList != null) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// Fallback so the loop keeps going when no sent-receipt arrives. It is posted
					// only once, so after the first send only a receipt lets later messages go
					// out.
					is5seconds = true;

				}
			}, 5000);

			new Thread() {
				public void run() {
					// Chker thread or Loop

					try {
						// Busy loop with no sleep. It ends when the queue is done (the sent
						// receiver clears it once every entry is reported), when the service is
						// destroyed, or when an exception occurs.
						while (!isDestroyed) {

							// Check Message Sending Status from Sent SMS
							// Receiver
							if (SentSMSReceiver.isMessageSent || is5seconds) {

								if (Common.messageLogEntList.size() > 0
										&& MessagePosition < Common.messageLogEntList
												.size()) {

									SentSMSReceiver.isMessageSent = false;
									is5seconds = false;

									// message sending method
									MessageSendActivity
											.MessageSend(
													Common.messageLogEntList
															.get(MessagePosition),
													MessageSendingService.this);
								}
							}

							if (Common.messageLogEntList.isEmpty()) {
								break;
							}
						}
					} catch (Exception e) {

						Log.e("MessageSendingService", e.toString());
					}
				}
			}.start();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
