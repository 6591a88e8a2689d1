/*
 * Writes one SMS log entry as an XML file at the path the entity holds, replacing any earlier
 * contents. WriteSMSLog creates missing folders and the file, opens a stream, and fills null
 * string fields with empty strings. It then writes a root element holding a MessageInfo element
 * with eight children in a fixed order and closes the stream at the end. Unlike the other two
 * writers, the method is not static, so callers need an instance of the class.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

import org.xmlpull.v1.XmlSerializer;

public class WriteXMLSMSLog 
{
	public void WriteSMSLog(MessageLogEnt messageLogEnt)throws IllegalArgumentException, IllegalStateException,IOException 
	{
		FileOutputStream fileOutputStream = null;
		// The path needs a folder part, because getParent returns null for a bare name and new
		// File(null) throws NullPointerException.
		File desfile = new File(new File(messageLogEnt.getMessageFilePath()).getParent());
		File newxmlfile = new File(messageLogEnt.getMessageFilePath());
		// Folder or file creation errors are only logged before the method goes on.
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
			// Opening without append truncates an existing file, so the new entry replaces the old
			// one.
			fileOutputStream = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) 
		{
			Log.e("FileNotFoundException", e.toString());
		}
		// The defaults are stored back into messageLogEnt, so the caller's object holds empty
		// strings afterwards.
		if(messageLogEnt.getSmsType()==null)
		{
			messageLogEnt.setSmsType("");
		}
		if(messageLogEnt.getSimType()==null)
		{
			messageLogEnt.setSimType("");
		}
		if(messageLogEnt.getMessage()==null)
		{
			messageLogEnt.setMessage("");
		}
	
		if(messageLogEnt.getNetworkType()==null)
		{
			messageLogEnt.setNetworkType("");
		}
		if(messageLogEnt.getCreateDate()==null)
		{
			messageLogEnt.setCreateDate("");
		}
		if(messageLogEnt.getCreateTime()==null)
		{
			messageLogEnt.setCreateTime("");
		}
		if(messageLogEnt.getMessage_Status()==null)
		{
			messageLogEnt.setMessage_Status("");
		}
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileOutputStream, "UTF-8");
		serializer.startDocument(null, true);
		// Indentation is enabled before the first element, so every element is written indented.
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		serializer.startTag(null, "MessageInfo");

		serializer.startTag(null, "Contact_Number_info_id");
		// The id is an int written as decimal text, so 7 becomes "7".
		serializer.text(Integer.toString(messageLogEnt.getcontact_Number_info_id()));
		serializer.endTag(null, "Contact_Number_info_id");

		serializer.startTag(null, "Sms_Type");
		serializer.text(messageLogEnt.getSmsType());
		serializer.endTag(null, "Sms_Type");
		
		serializer.startTag(null, "Sim_Type");
		serializer.text(messageLogEnt.getSimType());
		serializer.endTag(null, "Sim_Type");
		
		serializer.startTag(null,"Message");
		serializer.text(messageLogEnt.getMessage());
		serializer.endTag(null, "Message");
		
		serializer.startTag(null, "Network_Type");
		serializer.text(messageLogEnt.getNetworkType());
		serializer.endTag(null, "Network_Type");
		
		// CreatedTime is written before CreatedDate, matching the order used in the call-log file.
		serializer.startTag(null, "CreatedTime");
		serializer.text(messageLogEnt.getCreateTime());
		serializer.endTag(null, "CreatedTime");

		serializer.startTag(null, "CreatedDate");
		serializer.text(messageLogEnt.getCreateDate());
		serializer.endTag(null, "CreatedDate");

		serializer.startTag(null, "Message_Status");
		serializer.text(messageLogEnt.getMessage_Status());
		serializer.endTag(null, "Message_Status");
		
		serializer.endTag(null, "MessageInfo");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();

		// The stream is closed only after the document has been ended and flushed.
		fileOutputStream.close();
	
	}
}
