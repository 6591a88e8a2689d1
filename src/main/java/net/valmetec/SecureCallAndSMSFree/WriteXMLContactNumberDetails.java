package net.valmetec.SecureCallAndSMSFree;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes one contact number as a single-record XML file at the number's details path (the
 * ContactNumberDetailsXML file in the number's folder), replacing any earlier content;
 * ReadNumberXML reads it back during data recovery.
 */
public class WriteXMLContactNumberDetails
{
	public static void WriteContactNumberDetails(ContactNumberInfoEnt contactNumberInfoEnt)throws IllegalArgumentException, IllegalStateException,IOException 
	{
		FileOutputStream fileOutputStream = null;
		File desfile = new File(new File(contactNumberInfoEnt.getContactNumberDetailsFilePath()).getParent());
		File newxmlfile = new File(contactNumberInfoEnt.getContactNumberDetailsFilePath());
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
			fileOutputStream = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) 
		{
			Log.e("FileNotFoundException", e.toString());
		}
		// serializer.text rejects null, so null fields become empty strings in the entity itself
		if(contactNumberInfoEnt.getNumber()==null)
		{
			contactNumberInfoEnt.setNumber("");
		}
		if(contactNumberInfoEnt.getOrignalNumber()==null)
		{
			contactNumberInfoEnt.setOrignalNumber("");
		}
		if(contactNumberInfoEnt.getContact_Category()==null)
		{
			contactNumberInfoEnt.setContact_Category("");
		}
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileOutputStream, "UTF-8");
		serializer.startDocument(null, true);
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		serializer.startTag(null, "ContactNumberDetailsInfo");

		serializer.startTag(null, "Number");
		serializer.text(contactNumberInfoEnt.getNumber());
		serializer.endTag(null, "Number");

		serializer.startTag(null, "Orignal_Number");
		serializer.text(contactNumberInfoEnt.getOrignalNumber());
		serializer.endTag(null, "Orignal_Number");

		serializer.startTag(null, "Contact_Category");
		serializer.text(contactNumberInfoEnt.getContact_Category());
		serializer.endTag(null, "Contact_Category");

		serializer.endTag(null, "ContactNumberDetailsInfo");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();

		fileOutputStream.close();
	}
}
