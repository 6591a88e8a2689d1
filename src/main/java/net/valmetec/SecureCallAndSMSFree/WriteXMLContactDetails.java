/*
 * Writes one contact's details as an XML file at the path the entity holds, replacing any earlier
 * contents. WriteContactDetails creates missing folders and the file, opens a stream and starts
 * the document. It then replaces null string fields with empty strings and writes a root element
 * holding a ContactDetailsInfo element with twelve children. Unlike the call-log writer, it closes
 * the stream only at the end of the normal path, with no finally block.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;

import org.xmlpull.v1.XmlSerializer;

public class WriteXMLContactDetails 
{
	public static void WriteContactDetails(  ContactInfoEnt contactInfoEnt )throws IllegalArgumentException, IllegalStateException,IOException 
	{
		FileOutputStream fileOutputStream = null;
		// The path must have a folder part; for a bare file name getParent returns null and this
		// constructor throws NullPointerException.
		File desfile = new File(new File(contactInfoEnt.getContactDetailsFilePath()).getParent());
		File newxmlfile = new File(contactInfoEnt.getContactDetailsFilePath());
		// Errors creating folders or the file are only logged, and writing is still attempted.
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
			// FileOutputStream without the append flag truncates the file, so each call replaces
			// the whole document.
			fileOutputStream = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) 
		{
			Log.e("FileNotFoundException", e.toString());
		}
		
		// The serializer starts before the null checks, but no text is written until they have all
		// run.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileOutputStream, "UTF-8");
		serializer.startDocument(null, true);
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		serializer.startTag(null, "ContactDetailsInfo");

		// The empty-string defaults are written back into contactInfoEnt and remain after the
		// call.
		if(contactInfoEnt.getName()==null)
		{
			contactInfoEnt.setName("");
		}
		if(contactInfoEnt.getEmailId()==null)
		{
			contactInfoEnt.setEmailId("");
		}
		if(contactInfoEnt.getcontactPhotoPath()==null)
		{
			contactInfoEnt.setcontactPhotoPath("");
		}
		if(contactInfoEnt.getAddress()==null)
		{
			contactInfoEnt.setAddress("");
		}
		if(contactInfoEnt.GetPOBox()==null)
		{
			contactInfoEnt.SetPOBox("");
		}
		if(contactInfoEnt.GetNeighborhood()==null)
		{
			contactInfoEnt.SetNeighborhood("");
		}
		if(contactInfoEnt.GetCity()==null)
		{
			contactInfoEnt.SetCity("");
		}
		if(contactInfoEnt.GetCountry()==null)
		{
			contactInfoEnt.SetCountry("");
		}
		if(contactInfoEnt.GetZipCode()==null)
		{
			contactInfoEnt.SetZipCode("");
		}
		if(contactInfoEnt.getStreet()==null)
		{
			contactInfoEnt.SetStreet("");
		}
		if(contactInfoEnt.GetState()==null)
		{
			contactInfoEnt.SetState("");
		}
			// The element order here differs from the order of the null checks: ZipCode comes
			// before Country, and Street and State come last.
			serializer.startTag(null, "Name");
			serializer.text(contactInfoEnt.getName());
			serializer.endTag(null,"Name");
			
			serializer.startTag(null, "Email");
			serializer.text(contactInfoEnt.getEmailId());
			serializer.endTag(null, "Email");

			serializer.startTag(null, "ContactPhotoPath");
			serializer.text(contactInfoEnt.getcontactPhotoPath());
			serializer.endTag(null, "ContactPhotoPath");
			
			serializer.startTag(null, "IsBlock");
			// The blocked flag is an int written as decimal text, such as "0" or "1".
			serializer.text(Integer.toString(contactInfoEnt.getIsBlocked()));
			serializer.endTag(null, "IsBlock");
			
			serializer.startTag(null, "Address");
			serializer.text(contactInfoEnt.getAddress());
			serializer.endTag(null, "Address");
			
			serializer.startTag(null, "POBox");
			serializer.text(contactInfoEnt.GetPOBox());
			serializer.endTag(null, "POBox");
			
			serializer.startTag(null, "Neighborhood");
			serializer.text(contactInfoEnt.GetNeighborhood());
			serializer.endTag(null, "Neighborhood");
			
			serializer.startTag(null, "City");
			serializer.text(contactInfoEnt.GetCity());
			serializer.endTag(null, "City");
			
			serializer.startTag(null, "ZipCode");
			serializer.text(contactInfoEnt.GetZipCode());
			serializer.endTag(null, "ZipCode");
			
			serializer.startTag(null, "Country");
			serializer.text(contactInfoEnt.GetCountry());
			serializer.endTag(null, "Country");
			
			serializer.startTag(null, "Street");
			serializer.text(contactInfoEnt.getStreet());
			serializer.endTag(null, "Street");
			
			serializer.startTag(null, "State");
			serializer.text(contactInfoEnt.GetState());
			serializer.endTag(null, "State");
		
		serializer.endTag(null, "ContactDetailsInfo");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();

		// Reached only after every serializer call has returned normally.
		fileOutputStream.close();
	}
}
