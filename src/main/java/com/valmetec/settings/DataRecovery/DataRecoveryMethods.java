/*
 * Restores contacts, their numbers, and their SMS and call logs into the database from a folder
 * tree of XML text files. RecoverFiles walks the tree in a fixed order: the contact file first,
 * then each number file, then each number's log files. It hands each path to RecoverData, which
 * dispatches to one Recover*Details method per kind. Each of those renames the file to ".txt",
 * parses it with the matching Read*XML class, renames it back to the Common.TextFileExtension
 * form, and inserts the entity through a DAL that is opened and closed within the call. Numbers
 * find their contact, and logs find their number, by the name of a parent folder, so parents must
 * be stored first.
 */
package com.valmetec.settings.DataRecovery;

import android.content.Context;

import java.io.File;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class DataRecoveryMethods {
	
	/**
	 * Expects Path/<contact folder>/<contact file>, <contact folder>/<number folder>/<number
	 * file>, and <number folder>/<log folder>/<log files>. Plain files at the top level are
	 * skipped, and a Path that does not exist does nothing. Files are accepted in either the
	 * Common.TextFileExtension form or the ".txt" form, and isDotTxt is true for the latter.
	 */
	public void RecoverFiles(String Path, Context context ) {
		
		String filePath = null;
		File folderIterator = new File(Path);
		
		if (folderIterator.exists()) {
			
			for (File folder : folderIterator.listFiles()) {
				
				if (folder.isDirectory()) {
					
					// only the first plain file in a contact folder holds the contact details
					for (File contactNamefolder : folder.listFiles() ) {
						
						
						if (contactNamefolder.isDirectory()) {
							continue;
						}
						File contactDetailsFile = contactNamefolder;
						filePath = contactDetailsFile.getAbsolutePath();
						 // The Common.TextFileExtension test runs before the ".txt" test. A file
						 // matching neither is skipped, yet the break below still ends the search,
						 // so no later file in the folder is tried. The order of entries comes
						 // from File.listFiles, which promises none.
						 if (contactDetailsFile.isFile() && filePath.contains(Common.TextFileExtension))
							 RecoverData(context, filePath, "Contact", false );
						 else if(contactDetailsFile.isFile() && filePath.contains(".txt"))
							 RecoverData(context, filePath, "Contact", true) ;
						break;
					}
					
					// This second pass over the same listing runs after the contact is stored,
					// because RecoverNumberDetails looks the contact up by this folder's name.
					for (File contactNamefolder : folder.listFiles() ) {
						
						if (contactNamefolder.isDirectory()) {
							
							for (File contactNumberFolder : contactNamefolder.listFiles() ) {
								
								if (contactNumberFolder.isDirectory()) {
									continue;
								}
								File contactNumberFile = contactNumberFolder;
								filePath = contactNumberFile.getAbsolutePath();
								
								if (contactNumberFile.isFile() && filePath.contains(Common.TextFileExtension))
									RecoverData(context, filePath, "Number", false );
								else if(contactNumberFile.isFile() && filePath.contains(".txt"))
									RecoverData(context, filePath, "Number", true) ;
								
								// As with the contact folder, only the first plain file in a
								// number folder is read as the number's details.
								break;
									
							}
							
							// Log folders are scanned after the number is stored, since SMS and
							// call rows look up the number id by the number folder's name.
							for (File contactNumberFolder : contactNamefolder.listFiles() ) {

								if (contactNumberFolder.isDirectory()) {

									for (File contactLogFile : contactNumberFolder.listFiles() ) {

										filePath = contactLogFile.getAbsolutePath();

										if (contactLogFile.isFile() && filePath.contains(Common.TextFileExtension))
										{
											// The tests are made on the whole path, and a file
											// whose path contains neither ".SMS" nor ".CallLog" is
											// ignored.
											if (filePath.contains(".SMS")) {
												RecoverData(context, filePath, "SMS", false );
											} else if (filePath.contains(".CallLog")) {
												RecoverData(context, filePath, "CallLog", false );
											}
												
										}
										else if(contactLogFile.isFile() && filePath.contains(".txt"))
										{
											if (filePath.contains(".SMS")) {
												RecoverData(context, filePath, "SMS", true );
											} else if (filePath.contains(".CallLog")) {
												RecoverData(context, filePath, "CallLog", true );
											}
											
										}
										
											
									}
								}
								
							}
						}
						
						
					}
				}
			}
		}
	}
	
	/**
	 * Only the four exact literals passed by RecoverFiles are handled; any other value does
	 * nothing.
	 */
	public void RecoverData(Context context, String filePath, String XMLDataType, boolean isDotTxt ) {
		
		if (XMLDataType.equals("Contact")) {
				
		RecoverContactDetails(context, filePath, isDotTxt);
						
		} 
		else if (XMLDataType.equals("Number")) {
			RecoverNumberDetails(context, filePath, isDotTxt);
		}
		
		else if (XMLDataType.equals("SMS")) {
			RecoverSMSDetails(context, filePath, isDotTxt );
		}
		
		else if (XMLDataType.equals("CallLog")) {
			RecoverCallDetails(context, filePath, isDotTxt );
		}
		
	    
	}
	
	
	
	/**
	 * A stored contact is recognised by its Common.TextFileExtension path, which is why a ".txt"
	 * input is renamed to that form before the existence check.
	 */
	public void RecoverContactDetails(Context context, String filePath, boolean isDotTxt) {
		
		if (isDotTxt) {
		  filePath = ChangeFileExtention(filePath);
		}

		
		if(CheckIfContactDetails(context, filePath)) {
			
			return;
			
		}
		
		// Renames the file back to ".txt" for parsing. A call below renames it to "#txt" again, and
		// that "#txt" path is what gets stored.
		String filePathTXT = ChangeFileExtentionToOrignal(filePath);
		
		// The substring keeps the leading '/', which the next line strips, so "/r/Ann/Ann.txt"
		// yields "Ann.txt".
		String fileName = filePathTXT.substring(filePathTXT.lastIndexOf('/'));
		fileName = fileName.replace("/", "");

		// filePath and filePathTXT share one directory, so the slash index found in filePathTXT
		// also cuts filePath down to that directory, for example "/r/Ann".
		filePath = filePath.substring(0, filePathTXT.lastIndexOf('/'));
		
		
		ReadContactXML readContactXML = new ReadContactXML();
		
		ContactInfoEnt contactInfoEnt = readContactXML.parseXMLFile(filePath, fileName);
		// The parse has already closed its stream, so the file can be renamed back. The renamed
		// path is what the check above compares against on later runs.
		contactInfoEnt.setContactDetailsFilePath(ChangeFileExtention(filePathTXT));
		
		if(contactInfoEnt.getcontactPhotoPath() == null)
		{
			contactInfoEnt.setcontactPhotoPath("");
		}
				
		
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		contactInfoDAL.AddContact(contactInfoEnt);
		contactInfoDAL.close();
		
		
	}
	
	/**
	 * Follows the same steps as RecoverContactDetails. Common.isDataRecovered is set only when a
	 * number not yet stored is found, and is left unchanged otherwise.
	 */
	public void RecoverNumberDetails(Context context, String filePath, boolean isDotTxt)
	  {
		  if (isDotTxt)
		 {
	        filePath = ChangeFileExtention(filePath);
		 }
		  

		 if (CheckIfNumberDetails(context, filePath)) {
			 return;
		 }
		 else {
			 Common.isDataRecovered = true;
		 }
		 
		 String filePathTXT = ChangeFileExtentionToOrignal(filePath);
		
		 String fileName = filePathTXT.substring(filePathTXT.lastIndexOf('/'));
		 fileName = fileName.replace("/", "");

		 filePath = filePath.substring(0, filePathTXT.lastIndexOf('/'));


		 ReadNumberXML readNumberXML = new ReadNumberXML();
		 ContactNumberInfoEnt contactNumberInfoEnt = readNumberXML.parseXMLFile(filePath, fileName);
		 contactNumberInfoEnt.setContactNumberDetailsFilePath(ChangeFileExtention(filePathTXT));

		 // filePath is now the number folder, so GetContactId resolves the contact from its parent
		 // folder's name. That contact must already have been inserted by RecoverContactDetails.
		 contactNumberInfoEnt.setcontact_info_id(GetContactId(filePath, context));
		
		 ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		 contactNumberInfoDAL.open();
		 contactNumberInfoDAL.AddContact(contactNumberInfoEnt);
		 contactNumberInfoDAL.close();
					
		}
	
	
	 /**
	  * Adds an SMS row unless the same message of the same number, date and time already exists.
	  */
	 public void RecoverSMSDetails(Context context, String filePath, boolean isDotTxt)
	 {
		  if (isDotTxt)
		  {
		    filePath = ChangeFileExtention(filePath);
		  }
		  
		  // Messages are matched by their content rather than by file path. The file must
		  // therefore be renamed to ".txt" and parsed before the duplicate check can run.
		  String filePathTXT = ChangeFileExtentionToOrignal(filePath);
		  
		  String fileName = filePathTXT.substring(filePathTXT.lastIndexOf('/'));
		  fileName = fileName.replace("/", "");

		  filePath = filePath.substring(0, filePathTXT.lastIndexOf('/'));
		  
		  ReadSMSXML readSMSXML = new ReadSMSXML();
		  MessageLogEnt messageLogEnt = readSMSXML.parseXMLFile(filePath, fileName);
		
		  // filePath here is the log folder, and GetContactNumberId uses the name of its parent,
		  // the number folder.
		  messageLogEnt.setcontact_Number_info_id(GetContactNumberId(filePath, context));

		  boolean isMessageExists = CheckIfSMSDetails(context, messageLogEnt);
		  
		  // The file is renamed back before the early return, so a duplicate still leaves its file
		  // in the Common.TextFileExtension form. The returned path is dropped because messages
		  // store no file path.
		  ChangeFileExtention(filePathTXT);
		 
		  if(isMessageExists)
		  {
		       return;
		  }

		  messageLogEnt.setIsMessageRead(1);
		  // A file without Message text is not inserted, though it has already been renamed back.
		  if(messageLogEnt.getMessage() != null)
		  {
			   
		     // An outgoing message with no status gets Sent; other types keep whatever status they
		     // were parsed with, null included.
		     if (messageLogEnt.getMessage_Status() == null && 
		     
		     messageLogEnt.getSmsType().equals(Common.MessageType.Outgoing.toString()) )
		     {
		    	 messageLogEnt.setMessage_Status(Common.MessageStatus.Sent.toString());
		     }

		    MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		    messageLogInfoDAL.open();
		    messageLogInfoDAL.AddMessage(messageLogEnt);
		    messageLogInfoDAL.close();
		  
		  }
		  
	 }
	 
	 
	 public void RecoverCallDetails(Context context, String filePath, boolean isDotTxt)
	 {
		  if (isDotTxt)
		  {
		    filePath = ChangeFileExtention(filePath);
		  }
		  // As with contacts, a call log is treated as a duplicate when its
		  // Common.TextFileExtension path is already stored.
		  if (CheckIfCallDetails(context, filePath))
		  {
		    return;
		  }
		  String filePathTXT = ChangeFileExtentionToOrignal(filePath);
		  
		  String fileName = filePathTXT.substring(filePathTXT.lastIndexOf('/'));
		  fileName = fileName.replace("/", "");

		  filePath = filePath.substring(0, filePathTXT.lastIndexOf('/'));
		  
		  ReadCallXML readCallXML = new ReadCallXML();
		  CallLogEnt callLogEnt = readCallXML.parseXMLFile(filePath, fileName);

		  callLogEnt.setcontact_Number_info_id(GetContactNumberId(filePath, context));

		  
		  callLogEnt.setCallLogFilePath(ChangeFileExtention(filePathTXT));
		 
		  // A file lacking Call_Type is parsed and renamed but not stored.
		  if (callLogEnt.getCallType() != null)
		  {
		    CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(context);
		    callLogInfoDAL.open();
		    callLogInfoDAL.AddCallHistory(callLogEnt);
		    callLogInfoDAL.close();
		  
		  }
		  
	 }

	 /**
	  * Takes a number folder path, drops its last segment, and looks up the contact named by the
	  * new last segment; for "/r/Ann/555" that name is "Ann". The result for an unknown name is
	  * whatever ContactInfoDAL returns.
	  */
	 public int GetContactId(String filePath, Context context)
	 {
	  	 filePath = filePath.substring(0, filePath.lastIndexOf('/'));
	   	 String fileName = filePath.substring(filePath.lastIndexOf('/'));
	 	 fileName = fileName.replace("/", "");
	  

	 	ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
	  	contactInfoDAL.open();
	  	int id = contactInfoDAL.GetContactIdFromName(fileName);
	  	contactInfoDAL.close();
	  
	  	return id;
	  
	 }
	 
	 /**
	  * Works like GetContactId one level lower: for the log folder "/r/Ann/555/x", the number
	  * looked up is "555".
	  */
	 public int GetContactNumberId(String filePath, Context context)
	 {
	  	 filePath = filePath.substring(0, filePath.lastIndexOf('/'));
	   	 String fileName = filePath.substring(filePath.lastIndexOf('/'));
	 	 fileName = fileName.replace("/", "");
	  

	 	ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
	 	contactNumberInfoDAL.open();
	  	int id = contactNumberInfoDAL.GetContactNumberIdFromNumber(fileName);
	    contactNumberInfoDAL.close();
	  
	    return id;
	  
	 }
	 
	 
	 /**
	  * Each Check method opens its own DAL, runs one existence query, and closes it before
	  * returning.
	  */
	 public boolean CheckIfContactDetails(Context context, String contactFilePath )
	 {
	 
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		  
		boolean isContactExists = contactInfoDAL.CheckIfContactDetailsExists(contactFilePath);
		contactInfoDAL.close();
		  
		return isContactExists;
	 
	 }
	 
	 public boolean CheckIfNumberDetails(Context context, String contactNumberFilePath )
	 {
	 
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		  
		boolean isNumberDetailsExists = contactNumberInfoDAL.CheckIfNumberDetailsExists(contactNumberFilePath);
		contactNumberInfoDAL.close();
		  
		return isNumberDetailsExists;
	 
	 }
	 
	 
	 public boolean CheckIfSMSDetails(Context context, MessageLogEnt message )
	 {
	 
		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		messageLogInfoDAL.open();
		  
		boolean isMessageExists = messageLogInfoDAL.CheckIfSMSDetailsExists(message);
		messageLogInfoDAL.close();
		  
		return isMessageExists;
	 
	 }
	 
	 public boolean CheckIfCallDetails(Context context, String callLogFilePath )
	 {
	 
		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(context);
		callLogInfoDAL.open();
		  
		boolean isCallDetailsExists = callLogInfoDAL.CheckIfCallDetailsExists(callLogFilePath);
		callLogInfoDAL.close();
		  
		return isCallDetailsExists;
	 
	 }
	 
/**
 * Cuts the name at its last '#', renames dir/name + Common.TextFileExtension to dir/name.txt, and
 * returns the ".txt" path. A path with no '#' makes substring throw. The result of renameTo is not
 * checked, so the target path is returned either way.
 */
public String ChangeFileExtentionToOrignal(String fileName)
{
	      
	int pos = fileName.lastIndexOf('#');
	// sourceFileName keeps a leading '/', which File(dirPath, child) still resolves under dirPath.
	String sourceFileName = fileName.substring(fileName.lastIndexOf('/'), pos);
  
	String filePath = fileName.substring(0, fileName.lastIndexOf('/'));
	
 	File dirPath = new File(filePath);
 	
 	File from      = new File(dirPath, sourceFileName + Common.TextFileExtension);
 	File to        = new File(dirPath, sourceFileName + ".txt");
 	from.renameTo(to);
 	
 	return to.toString();
  
 }

 /**
  * Does the reverse of ChangeFileExtentionToOrignal, cutting at the last '.'. For example,
  * "/r/Ann/555/x/1.SMS.txt" becomes "/r/Ann/555/x/1.SMS" followed by Common.TextFileExtension. A
  * name with no '.' makes substring throw.
  */
 public String ChangeFileExtention(String fileName)
 {
  
  	int pos = fileName.lastIndexOf('.');
  	String sourceFileName = fileName.substring(fileName.lastIndexOf('/'), pos);
  
  	String filePath = fileName.substring(0, fileName.lastIndexOf('/'));
	
  	File dirPath = new File(filePath);
 	
 	File from      = new File(dirPath, sourceFileName + ".txt");
 	File to        = new File(dirPath, sourceFileName + Common.TextFileExtension);
 	from.renameTo(to);
 	
 	return to.toString();
  
 }
	
}
