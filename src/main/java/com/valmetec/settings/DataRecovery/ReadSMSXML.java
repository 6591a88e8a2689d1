/*
 * Reads one SMS XML file into a MessageLogEnt, filling message text, status, type, network, SIM,
 * date and time. The file is pull-parsed, and the name of the open element decides which setter
 * gets each text event. RecoverSMSDetails uses the result both to find duplicates and to build the
 * inserted row. Any exception is logged and the result becomes null.
 */
package com.valmetec.settings.DataRecovery;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadSMSXML {
	
	public MessageLogEnt parseXMLFile(String filePath , String fileName) {
  		
  		
  		// Reset at each end tag so text outside an element is not assigned to the one just closed.
  		String currentTagName = ""; 
  		 
  		MessageLogEnt messageLogEnt ;
  		
  		FileInputStream fXml = null;
  		try {
  		
  			messageLogEnt = new MessageLogEnt();  	
    
    		File myFile = new File(filePath, fileName);
    		fXml = new FileInputStream(myFile);

    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  		

    		XmlPullParser parser = factory.newPullParser();
    		parser.setInput(fXml, null);
    		// A null encoding passed to setInput lets the parser detect the encoding from the
    		// document.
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
    						
							case "Message":
								// With the number, date and time, the key the caller uses to find duplicates.
								messageLogEnt.setMessage(parser.getText());
								break;
							case "Message_Status":
								messageLogEnt.setMessage_Status(parser.getText());
								break;
							// RecoverSMSDetails compares this value with
							// Common.MessageType.Outgoing to decide whether a missing status
							// becomes Sent.
							case "Sms_Type":
								messageLogEnt.setSmsType(parser.getText());
								break;
							case "Network_Type":
								messageLogEnt.setNetworkType(parser.getText());
								break;
							case "Sim_Type":
								messageLogEnt.setSimType(parser.getText());
								break;
							case "CreatedDate":
								messageLogEnt.setCreateDate(parser.getText());
								break;
							case "CreatedTime":
								messageLogEnt.setCreateTime(parser.getText());
								break;
								
							// Unlisted elements are ignored, and an empty element leaves its field
							// unset, so a missing Message_Status stays null.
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
    			// Replaces the partial entity with null on any failure, and the stream is closed
    			// in the finally block.
    			Log.e("", e.toString());
    			messageLogEnt = null;
    		}
    		finally
    		{
    			try { if (fXml != null) fXml.close(); } catch (IOException e) { }
    		}

			return messageLogEnt;
  		}
}
