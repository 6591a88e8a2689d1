/*
 * Reads one number details XML file into a ContactNumberInfoEnt, filling the number, the
 * "Orignal_Number" value and the category. It uses the same pull-parse pattern as the other
 * readers: the current element name selects which setter receives each text event. Any exception
 * is logged and turns the result into null.
 */
package com.valmetec.settings.DataRecovery;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadNumberXML {
	
	
	public ContactNumberInfoEnt parseXMLFile(String filePath , String fileName) {
  		
  		
  		// Reset to "" at each end tag so whitespace after a closed element is not assigned to it.
  		String currentTagName = ""; 
  		 
  		ContactNumberInfoEnt contactNumberInfoEnt ;
  		
  		FileInputStream fXml = null;
  		try {
  		
  			contactNumberInfoEnt = new ContactNumberInfoEnt();  	
    
    		File myFile = new File(filePath, fileName);
    		// A missing file throws FileNotFoundException here, which the catch turns into a null
    		// result.
    		fXml = new FileInputStream(myFile);

    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  		

    		XmlPullParser parser = factory.newPullParser();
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
    							
    						case "Number":
    							contactNumberInfoEnt.setNumber(parser.getText());
    							break;
    						
    						// The tag is matched exactly as spelled, so the file must use this
    						// spelling.
    						case "Orignal_Number":
    							contactNumberInfoEnt.setOrignalNumber(parser.getText());
    							break;			
    						
    						case "Contact_Category":
    							contactNumberInfoEnt.setContact_Category(parser.getText());
    							break;
    
    						// Unlisted elements are skipped, and an element with no text leaves
    						// its setter uncalled.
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
    			// Logs with an empty tag, then returns null in place of the partial entity.
    			Log.e("", e.toString());
    			contactNumberInfoEnt = null;
    		}
    		finally
    		{
    			try { if (fXml != null) fXml.close(); } catch (IOException e) { }
    		}

			return contactNumberInfoEnt;
  		}
}
