/*
 * Reads one contact details XML file into a ContactInfoEnt, covering name, address parts, email,
 * block flag and photo path. It pull-parses the file, remembers the open element's name, and
 * copies each text event into the setter for that element. A missing element leaves its field
 * unset, which is why RecoverContactDetails replaces a missing photo path with "". Any exception,
 * including a missing file or non-numeric IsBlock, is logged and null is returned.
 */
package com.valmetec.settings.DataRecovery;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadContactXML {
	
	public ContactInfoEnt parseXMLFile(String filePath , String fileName) {
	  		
	  		
	  		// Cleared at each end tag so whitespace between sibling elements falls to the default
	  		// case instead of overwriting the previous field.
	  		String currentTagName = ""; 
	  		 
	  		ContactInfoEnt contactInfoEnt ;
	  		
	  		FileInputStream fXml = null;
	  		try {
	  		
	  			contactInfoEnt = new ContactInfoEnt();  	
	    
	    		File myFile = new File(filePath, fileName);
	    		fXml = new FileInputStream(myFile);

	    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  		

	    		XmlPullParser parser = factory.newPullParser();
	    		// A null encoding lets the parser detect the encoding from the document itself.
	    		parser.setInput(fXml, null);
	    		int eventType = parser.getEventType();
	    		while (eventType != XmlPullParser.END_DOCUMENT) {
	    		
	    			switch (eventType) {
	    			
	    			    case XmlPullParser.START_TAG:
	    			    	
	    			    	// The name of the element just opened.
	    			    	currentTagName = parser.getName();
	    			    	break;
	    			    	
	    			    case XmlPullParser.END_TAG:
	    			    	
	    			    	currentTagName = "";
	    			    	break;
	    			            	
	    				case XmlPullParser.TEXT:
	    				
	    					{
	    					
	    						switch(currentTagName)
	    						{
	    							
	    						case "Name":
	    							contactInfoEnt.setName(parser.getText());
	    							break;
	    						case "Address":
	    							contactInfoEnt.setAddress(parser.getText());
	    							break;			
	    						case "Email":
	    							contactInfoEnt.setEmailId(parser.getText());
	    							break;
	    						case "Country":
	    							contactInfoEnt.SetCountry(parser.getText());
	    							break;
	    						case "Neighborhood":
	    							contactInfoEnt.SetNeighborhood(parser.getText());
	    							break;
	    						case "City":
	    							contactInfoEnt.SetCity(parser.getText());
	    							break;
	    						case "Street":
	    							contactInfoEnt.SetStreet(parser.getText());
	    							break;
	    						case "State":
	    							contactInfoEnt.SetState(parser.getText());
	    							break;
	    						case "ZipCode":
	    							contactInfoEnt.SetZipCode(parser.getText());
	    							break;
	    						case "POBox":
	    							contactInfoEnt.SetPOBox(parser.getText());
	    							break;
	    						case "IsBlock":
	    							// parseInt throws on empty or non-numeric text, which sends
	    							// control to the catch below and makes the whole contact null.
	    							contactInfoEnt.setIsBlocked(Integer.parseInt(parser.getText()));
	    							break;
	    						case "ContactPhotoPath":
	    							contactInfoEnt.setcontactPhotoPath(parser.getText());
	    							break;
	    						// The root element and any unlisted element are ignored, so extra
	    						// fields in the file do no harm.
	    						default:
	    								break;
	    						}
	    						break;
	    						
	    					}
	    				
	    				
	    			}
	    			
	    			eventType = parser.next();
	    		
	    		}
	    		
	    		}
	    		catch (Exception e)
	    		{
	    			// Discards the partly filled entity so callers see either a complete parse or
	    			// null.
	    			Log.e("", e.toString());
	    			contactInfoEnt = null;
	    		}
	    		finally
	    		{
	    			// Runs on both paths, so the file is closed before the caller renames it.
	    			try { if (fXml != null) fXml.close(); } catch (IOException e) { }
	    		}

				return contactInfoEnt;
	  		}
}
