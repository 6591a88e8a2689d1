/*
 * Writes one call-log entry as an XML file at the path the entity holds, replacing any earlier
 * contents. WriteCallLog creates missing parent folders and the file, opens an output stream, and
 * replaces null string fields with empty strings. It then writes a root element holding one
 * CallLogInfo element with eight children in a fixed order, and a finally block closes the stream.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

import org.xmlpull.v1.XmlSerializer;

public class WriteXMLCallLog {

	public static void WriteCallLog(CallLogEnt callLogEnt)throws IllegalArgumentException, IllegalStateException,IOException 
	{
		FileOutputStream fileOutputStream = null;
		// getParent gives the folder part, so a/b/log.xml yields a/b. The path must include a
		// folder, because getParent returns null for a bare name and new File(null) throws
		// NullPointerException.
		File desfile = new File(new File(callLogEnt.getCallLogFilePath()).getParent());
		File newxmlfile = new File(callLogEnt.getCallLogFilePath());
		// Failures while creating folders or the file are only logged, and the method goes on to
		// open the file anyway.
		try {
			if (!desfile.exists()) {
				desfile.mkdirs();
			}
			if (!newxmlfile.exists()) {
				newxmlfile.createNewFile();
			}

		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}
		try 
		{
			// If opening fails, the stream stays null and setOutput later throws.
			fileOutputStream = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) 
		{
			Log.e("FileNotFoundException", e.toString());
		}
		// Each null string is replaced in callLogEnt itself, so the caller sees empty strings
		// afterwards and the XML gets empty text instead of a missing value.
		if(callLogEnt.getRecorded_Calls()==null)
		{
			callLogEnt.setRecorded_Calls("");
		}
		if(callLogEnt.getCallType()==null)
		{
			callLogEnt.setCallType("");
		}
		if(callLogEnt.getSimType()==null)
		{
			callLogEnt.setSimType("");
		}
		if(callLogEnt.getNetworkType()==null)
		{
			callLogEnt.setNetworkType("");
		}
		if(callLogEnt.getCreateDate()==null)
		{
			callLogEnt.setCreateDate("");
		}
		if(callLogEnt.getCreateTime()==null)
		{
			callLogEnt.setCreateTime("");
		}
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileOutputStream, "UTF-8");
			serializer.startDocument(null, true);
			// Indentation is turned on before the first tag, so the whole tree is written
			// indented.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "root");
			serializer.startTag(null, "CallLogInfo");

			serializer.startTag(null, "Contact_Number_info_id");
			// Integer fields are written as decimal text, so an id of 42 becomes "42".
			serializer.text(Integer.toString(callLogEnt.getcontact_Number_info_id()));
			serializer.endTag(null, "Contact_Number_info_id");

			serializer.startTag(null, "Call_Type");
			serializer.text(callLogEnt.getCallType());
			serializer.endTag(null, "Call_Type");
		
			serializer.startTag(null, "Sim_Type");
			serializer.text(callLogEnt.getSimType());
			serializer.endTag(null, "Sim_Type");
		
			serializer.startTag(null,"Recorded_Calls");
			serializer.text(callLogEnt.getRecorded_Calls());
			serializer.endTag(null, "Recorded_Calls");
		
			serializer.startTag(null, "Network_Type");
			serializer.text(callLogEnt.getNetworkType());
			serializer.endTag(null, "Network_Type");
		
			serializer.startTag(null, "CreatedTime");
			serializer.text(callLogEnt.getCreateTime());
			serializer.endTag(null, "CreatedTime");

			serializer.startTag(null, "CreatedDate");
			serializer.text(callLogEnt.getCreateDate());
			serializer.endTag(null, "CreatedDate");

			serializer.startTag(null, "Log_Hide");
			serializer.text(Integer.toString(callLogEnt.getIsLogHide()));
			serializer.endTag(null, "Log_Hide");

			serializer.endTag(null, "CallLogInfo");
			serializer.endTag(null, "root");
			serializer.endDocument();
			// flush pushes buffered XML into the stream before the finally block closes it.
			serializer.flush();
		}
		finally
		{
			// The stream is closed even when the serializer throws part way.
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
	
		
	}
}
