/*
 * Reads one call log XML file into a CallLogEnt by pull-parsing it and copying the text of known
 * elements into the matching setters. Any failure, such as a missing file, malformed XML or a bad
 * number, returns null instead of a partly filled entity.
 */
package com.valmetec.settings.DataRecovery;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadCallXML {
	
	public CallLogEnt parseXMLFile(String filePath , String fileName) {
  		
  		
  		// Holds the name of the element whose text is being read. It is reset to "" at every end
  		// tag, so text between elements, such as whitespace, is not assigned to the element before
  		// it.
  		String currentTagName = "";
   		
  		CallLogEnt callLogEnt;
  		
  		FileInputStream fXml = null;
  		try {
  		
  			callLogEnt = new CallLogEnt();
  	
    		File myFile = new File(filePath, fileName);
    		fXml = new FileInputStream(myFile);

    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  		

    		XmlPullParser parser = factory.newPullParser();
    		// A null encoding lets the parser detect the encoding from the document.
    		parser.setInput(fXml, null);
    		int eventType = parser.getEventType();
    		
    		while (eventType != XmlPullParser.END_DOCUMENT) {
    		
    			switch (eventType) {
    			
    			    case XmlPullParser.START_TAG:
    			    	
    			    	currentTagName = parser.getName();
    			    	break;
    			    	
    			    case XmlPullParser.END_TAG:
    			    	
    			    	currentTagName = "";
    			    	break;
    			            	
    				case XmlPullParser.TEXT:
    				
    					{
    					
    						switch(currentTagName)
    						{
    						
							case "Recorded_Calls":
								callLogEnt.setRecorded_Calls(parser.getText());
								break;
							case "Network_Type":
								callLogEnt.setNetworkType(parser.getText());
								break;
							case "Sim_Type":
								callLogEnt.setSimType(parser.getText());
								break;
							case "Call_Type":
								callLogEnt.setCallType(parser.getText());
								break;
							case "CreatedDate":
								callLogEnt.setCreateDate(parser.getText());
								break;
							case "CreatedTime":
								callLogEnt.setCreateTime(parser.getText());
								break;
							case "Log_Hide":
								// A non-numeric Log_Hide throws NumberFormatException, which the
								// catch turns into a null result.
								callLogEnt.setIsLogHide(Integer.parseInt(parser.getText()));
								break;
								
							// Unknown elements, including the root, are ignored. An element with
							// no text produces no TEXT event, so its setter is never called.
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
    			Log.e("", e.toString());
    			callLogEnt = null;
    		}
    		finally
    		{
    			// Closes the stream on success and on failure alike; an error while closing is
    			// ignored.
    			try { if (fXml != null) fXml.close(); } catch (IOException e) { }
    		}

			return callLogEnt;
  		}
}
