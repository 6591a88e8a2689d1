/*
 * Refreshes two counters in Common from the database. Each method opens a DAL, fetches a list,
 * closes the DAL and stores only the list's size, so an empty result gives 0.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.content.Context;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class FeatureLimitionMethods {
	
	
	public static void NumberOfAllMessages(Context vContext)
	{
		ArrayList<MessageLogEnt> vEntMessageLogMessage = new ArrayList<MessageLogEnt>();
		MessageLogInfoDAL vDalMessageLog = new MessageLogInfoDAL(vContext);
		vDalMessageLog.open();
		// The empty list built above is replaced by the DAL result, and only its size is kept.
		vEntMessageLogMessage = vDalMessageLog.GetNumberOfMessages();
		vDalMessageLog.close();
		Common.NumberOfAllMessages = vEntMessageLogMessage.size(); 
	}
	
	public static void NumberOfAllRecordedCalls(Context vContext)
	{
		ArrayList<CallLogEnt> vEntCalllogDuplicate = new ArrayList<CallLogEnt>();
		CallLogInfoDAL vDalCallLogInfo = new CallLogInfoDAL(vContext);
		vDalCallLogInfo.open();
		// As with messages, the whole list of recorded calls is loaded just to count it.
		vEntCalllogDuplicate = vDalCallLogInfo.GetNumberOfAllRecordedCalls();
		vDalCallLogInfo.close();
		Common.NumberOfAllRecordedCalls = vEntCalllogDuplicate.size(); 
	}
	
	

}
