/*
 * Runs Utilites.ReadSmsFromInbox and Utilites.GetContactsCallLog on a background thread for each
 * contact queued in Common.contactNumberInfoList, then empties that list and stops itself. Callers
 * fill the shared list before starting the service, and it offers no binding.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

public class ContactPhoneLogsAndSmSHistoryDeleteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Kept in a final local because inside the anonymous Thread, this refers to the thread and
		// not the service.
		final ContactPhoneLogsAndSmSHistoryDeleteService service=this;
		// The work runs on a separate thread so onStartCommand returns at once.
		Thread thread = new Thread() 
		{
			@Override
			public void run() 
			{
				try {
					if(Common.contactNumberInfoList!=null)
					{						
						for(ContactNumberInfoEnt contactNumberInfoEnt:Common.contactNumberInfoList)
						{
							// The service serves as the Context for both calls.
							Utilites.ReadSmsFromInbox(contactNumberInfoEnt.getNumber(), service, contactNumberInfoEnt.getcontact_Number_info_id(),contactNumberInfoEnt.getName(),1);
							Utilites.GetContactsCallLog(contactNumberInfoEnt.getNumber(), service,contactNumberInfoEnt.getcontact_Number_info_id(),contactNumberInfoEnt.getName());
						}
						// Cleared after the loop so a later start does not process the same
						// contacts again; an exception in the loop skips this and leaves the list
						// in place.
						Common.contactNumberInfoList.clear();
					}
				}
				catch (Exception e) 
				{
					Log.e("", e.toString());
				}
				// Runs whether or not an exception was caught; with startId, the service stops
				// only if no newer start request has arrived.
				service.stopSelf(startId);
			}
		};
		thread.start();
		// Returns right after starting the thread, using the base class's restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
