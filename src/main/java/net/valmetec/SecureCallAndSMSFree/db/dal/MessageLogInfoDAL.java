/*
 * Reads and writes rows of the tbl_sms_log table through a DataBaseHelper, mapping each row to or
 * from a MessageLogEnt. A caller first runs open, write or read to set the shared database field,
 * and every query, insert, update and delete then goes through that field. The listing queries
 * join tbl_contact_info, tbl_contact_number_info and tbl_sms_log, so each entity also carries the
 * contact's name, block flag and number. The update and delete methods close the helper when they
 * finish, so the connection must be opened again before the next call on the same instance.
 */
package net.valmetec.SecureCallAndSMSFree.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.db.DataBaseHelper;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessageLogInfoDAL {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Made in the constructor and kept for the life of the instance; open, write and read take
	 * their database handle from it, and close goes through it.
	 */
	private DataBaseHelper dbHelper;
	

	public MessageLogInfoDAL(Context context) {
		dbHelper = new DataBaseHelper(context);		
	}

	// Open connection
	public void open() throws SQLException {
		// Same call as write; both store a writable handle, which the Get and Check queries can
		// also use.
		database = dbHelper.getWritableDatabase();
	}

	// Open for write query
	public void write() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	// Open for Read query
	public void read() throws SQLException {
		// Stores a readable handle for the Get and Check methods; AddMessage, the updates and the
		// deletes are meant to run after open or write.
		database = dbHelper.getReadableDatabase();
	}

	// close connection
	public void close() {
		// The database field still refers to the closed handle afterwards, so open, write or read
		// has to run again before any other method here.
		dbHelper.close();
	}

	
	// add new data into tbl_sms_log
	public void AddMessage(MessageLogEnt messageLogEnt) {
		
		ContentValues messageLogsInfo = new ContentValues();
		messageLogsInfo.put("Contact_Number_info_id", messageLogEnt.getcontact_Number_info_id());
		messageLogsInfo.put("Sms_Type", messageLogEnt.getSmsType());
		messageLogsInfo.put("Sim_Type", messageLogEnt.getSimType());
		messageLogsInfo.put("Network_Type", messageLogEnt.getNetworkType());
		messageLogsInfo.put("CreatedTime", messageLogEnt.getCreateTime());
		messageLogsInfo.put("CreatedDate", messageLogEnt.getCreateDate());
		messageLogsInfo.put("Message", messageLogEnt.getMessage());
		messageLogsInfo.put("Message_Status", messageLogEnt.getMessage_Status());
		messageLogsInfo.put("Is_Message_Read", messageLogEnt.getIsMessageRead());
		// The row id that insert returns, or -1 when the insert fails, is not passed back, so the
		// caller gets no result from this method.
		database.insert("tbl_sms_log", null, messageLogsInfo);		
	}
	
	
	// update tbl_sms_log
	public void UpdateMessage(MessageLogEnt messageLogEnt) {
		ContentValues messageLogsInfo = new ContentValues();
		messageLogsInfo.put("Contact_Number_info_id", messageLogEnt.getcontact_Number_info_id());
		messageLogsInfo.put("Sms_Type", messageLogEnt.getSmsType());
		messageLogsInfo.put("Sim_Type", messageLogEnt.getSimType());
		messageLogsInfo.put("Network_Type", messageLogEnt.getNetworkType());
		messageLogsInfo.put("CreatedTime", messageLogEnt.getCreateTime());
		messageLogsInfo.put("CreatedDate", messageLogEnt.getCreateDate());
		messageLogsInfo.put("Message", messageLogEnt.getMessage());
		messageLogsInfo.put("Message_Status", messageLogEnt.getMessage_Status());
		messageLogsInfo.put("Is_Message_Read", messageLogEnt.getIsMessageRead());
		// Rewrites all nine columns of the row whose Id equals the entity's Id; the Id itself is
		// only used to find the row, and if no row matches, the table stays as it was.
		database.update("tbl_sms_log", messageLogsInfo, "Id = ?", new String[] { String.valueOf(messageLogEnt.getId()) });
		// Unlike AddMessage, this closes the connection, so a caller doing more work on this
		// instance must reopen it first.
		this.close();	
	}
	
	
	// update tbl_sms_log Is_Message_Read field
	public void UpdateMessageCounter(MessageLogEnt messageLogEnt) {
		ContentValues messageLogsInfo = new ContentValues();		
		messageLogsInfo.put("Is_Message_Read", messageLogEnt.getIsMessageRead());
		// Only the read flag changes; every other column keeps its stored value.
		database.update("tbl_sms_log", messageLogsInfo, "Id = ?", new String[] { String.valueOf(messageLogEnt.getId()) });
		this.close();	
	}
	
	
	// Get SMS details from tbl_sms_log, tbl_Contact_info and tbl_Contact_number_info 
	public ArrayList<MessageLogEnt> GetSMSInfo() {
		ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
		
		// GROUP BY gives one row per contact number, and Count gives how many log rows that number
		// has. The other columns are bare columns, so SQLite takes them from one row of the group.
		// The inner joins drop messages whose number or contact row is missing. Within one
		// CreatedDate, the ORDER BY puts later times first, so 10:30 comes before 09:15.
		String query = "SELECT tbl_contact_info.Name, tbl_sms_log.Message , tbl_sms_log.CreatedDate , tbl_sms_log.Sms_Type , "
	    		+ "tbl_sms_log.Sim_Type ,tbl_sms_log.Id , tbl_contact_info.IsBlock , tbl_sms_log.Network_Type, tbl_contact_number_info.Id ,"
	    		+ "tbl_contact_info.ContactPhotoPath , tbl_contact_number_info.Number, tbl_sms_log.Is_Message_Read, Count(tbl_sms_log.Id) "
	    		+ "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id"
	    		+ " INNER JOIN tbl_sms_log ON tbl_contact_number_info.Id = tbl_sms_log.Contact_Number_info_id GROUP BY tbl_sms_log.Contact_Number_info_id ORDER BY tbl_sms_log.CreatedDate ASC, "
	    		+ " tbl_sms_log.CreatedTime DESC ";
		
		Cursor cursor = database.rawQuery(query, null);

		// Cursor indexes follow the SELECT list, 0 for Name through 12 for the count, so changing
		// the column order in the query means changing these getters too.
		while (cursor.moveToNext()) {
			MessageLogEnt messageLogEnt = new MessageLogEnt();
			messageLogEnt.setName(cursor.getString(0));
			messageLogEnt.setMessage(cursor.getString(1));
			messageLogEnt.setCreateDate(cursor.getString(2));
			messageLogEnt.setSmsType(cursor.getString(3));
			messageLogEnt.setSimType(cursor.getString(4));
			messageLogEnt.setId(cursor.getInt(5));
			messageLogEnt.setIsBlocked(cursor.getInt(6));
			messageLogEnt.setNetworkType(cursor.getString(7));
			messageLogEnt.setcontact_Number_info_id(cursor.getInt(8));
			messageLogEnt.setcontactPhotoPath(cursor.getString(9));
			messageLogEnt.setNumber(cursor.getString(10));
			messageLogEnt.setIsMessageRead(cursor.getInt(11));
			// Column 12 is the Count, so a number with three logged messages gives 3.
			messageLogEnt.setNumberOfMessages(cursor.getInt(12));
			
			messageLogEntList.add(messageLogEnt);
		}

		cursor.close();
		return messageLogEntList;
	}
	
	
	// Get SMS details from tbl_sms_log, tbl_Contact_info and tbl_Contact_number_info filtered by Blocked flag 
		public ArrayList<MessageLogEnt> GetMessageTypeInfo(int isBlocked) {
			ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
			// isBlocked is an int and is written into the SQL as digits, so 1 becomes IsBlock=1
			// and only contacts with that flag are listed. The grouping, ordering and column
			// layout match GetSMSInfo.
			String query = "SELECT tbl_contact_info.Name, tbl_sms_log.Message , tbl_sms_log.CreatedDate , tbl_sms_log.Sms_Type , tbl_sms_log.Sim_Type ,"
					+ "tbl_sms_log.Id , tbl_contact_info.IsBlock , tbl_sms_log.Network_Type, tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath ,"
					+ " tbl_contact_number_info.Number, tbl_sms_log.Is_Message_Read, Count(tbl_sms_log.Id) "
					+ "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id INNER JOIN tbl_sms_log ON tbl_contact_number_info.Id = tbl_sms_log.Contact_Number_info_id Where tbl_contact_info.IsBlock="+isBlocked+""
					+ " GROUP BY tbl_sms_log.Contact_Number_info_id ORDER BY tbl_sms_log.CreatedDate ASC,  tbl_sms_log.CreatedTime DESC ";
			
			Cursor cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				MessageLogEnt messageLogEnt = new MessageLogEnt();
				messageLogEnt.setName(cursor.getString(0));
				messageLogEnt.setMessage(cursor.getString(1));
				messageLogEnt.setCreateDate(cursor.getString(2));
				messageLogEnt.setSmsType(cursor.getString(3));
				messageLogEnt.setSimType(cursor.getString(4));
				messageLogEnt.setId(cursor.getInt(5));
				messageLogEnt.setIsBlocked(cursor.getInt(6));
				messageLogEnt.setNetworkType(cursor.getString(7));
				messageLogEnt.setcontact_Number_info_id(cursor.getInt(8));
				messageLogEnt.setcontactPhotoPath(cursor.getString(9));
				messageLogEnt.setNumber(cursor.getString(10));
				messageLogEnt.setIsMessageRead(cursor.getInt(11));
				messageLogEnt.setNumberOfMessages(cursor.getInt(12));
				
				messageLogEntList.add(messageLogEnt);
			}
			cursor.close();
			return messageLogEntList;
		}
	
	
	// Get SMS details from tbl_sms_log, tbl_Contact_info and tbl_Contact_number_info for one contact number Id 
	public ArrayList<MessageLogEnt> GetContactMessagesInfo(int ID) {
		ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
		
		// No grouping here, so every message for the given contact number row is returned, oldest
		// first by date and then by time. ID is an int and is written into the SQL as digits.
		String query = "SELECT tbl_contact_info.Name, tbl_sms_log.Message , tbl_sms_log.CreatedDate , tbl_sms_log.Sms_Type , "
	    		+ "tbl_sms_log.Sim_Type ,tbl_sms_log.Id ,tbl_contact_info.IsBlock ,tbl_sms_log.Network_Type , "
	    		+ "tbl_contact_number_info.Id , tbl_contact_number_info.Number , "
	    		+ "tbl_sms_log.CreatedTime , tbl_sms_log.Message_Status FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
	    		+ "INNER JOIN tbl_sms_log ON tbl_contact_number_info.Id = tbl_sms_log.Contact_Number_info_id Where  tbl_contact_number_info.ID="+ID+" ORDER BY tbl_sms_log.CreatedDate ASC ,  tbl_sms_log.CreatedTime ASC ";
		Cursor cursor = database.rawQuery(query, null);

		while (cursor.moveToNext()) {
			MessageLogEnt messageLogEnt = new MessageLogEnt();
			messageLogEnt.setName(cursor.getString(0));
			messageLogEnt.setMessage(cursor.getString(1));
			messageLogEnt.setCreateDate(cursor.getString(2));
			messageLogEnt.setSmsType(cursor.getString(3));
			messageLogEnt.setSimType(cursor.getString(4));
			messageLogEnt.setId(cursor.getInt(5));
			messageLogEnt.setIsBlocked(cursor.getInt(6));
			messageLogEnt.setNetworkType(cursor.getString(7));
			messageLogEnt.setcontact_Number_info_id(cursor.getInt(8));
			// This layout differs from the grouped queries: index 9 is Number, 10 is CreatedTime
			// and 11 is Message_Status, and there is no photo path or count.
			messageLogEnt.setNumber(cursor.getString(9));
			messageLogEnt.setCreateTime(cursor.getString(10));
			messageLogEnt.setMessage_Status(cursor.getString(11));

			messageLogEntList.add(messageLogEnt);
		}
		cursor.close();
		return messageLogEntList;
	}
	
	
	// Get unread Messages for Particular Contact number
	public ArrayList<MessageLogEnt> GetSmsCounter(int ContactNumberInfoId) {
		ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
		// For ContactNumberInfoId 7 the condition reads Contact_Number_info_id =7 AND
		// Is_Message_Read = 0, so every returned entity has read flag 0 and the list size is that
		// number's unread count.
		String query = "SELECT Is_Message_Read, Id From tbl_sms_log where Contact_Number_info_id =" + ContactNumberInfoId + " AND Is_Message_Read = 0";
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext()) {
			MessageLogEnt messageLogEnt = new MessageLogEnt();
			messageLogEnt.setIsMessageRead(cursor.getInt(0));
			messageLogEnt.setId(cursor.getInt(1));
			messageLogEntList.add(messageLogEnt);
		}
		cursor.close();
		return messageLogEntList;
	}
	
	
	// Get Un -Read Messages 
	public ArrayList<MessageLogEnt> GetUnReadSMS() {
		ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
		// Same as GetSmsCounter but across all contact numbers, so the list size is the total
		// unread count.
		String query = "SELECT Is_Message_Read, Id From tbl_sms_log where Is_Message_Read = 0";
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext()) {
			MessageLogEnt messageLogEnt = new MessageLogEnt();
			messageLogEnt.setIsMessageRead(cursor.getInt(0));
			messageLogEnt.setId(cursor.getInt(1));
			messageLogEntList.add(messageLogEnt);
		}
		cursor.close();
		return messageLogEntList;
	}
	
	
	// Get Ids of all Messages in tbl_sms_log
	public ArrayList<MessageLogEnt> GetNumberOfMessages() {
		ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();
		String query = "SELECT * From tbl_sms_log";
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext()) {
			MessageLogEnt messageLogEnt = new MessageLogEnt();
			// SELECT * gives columns in table order, and only the first is read as the Id; the
			// list size is the number of rows in the table.
			messageLogEnt.setId(cursor.getInt(0));
			messageLogEntList.add(messageLogEnt);
		}
		cursor.close();
		return messageLogEntList;
	}
	
	
	// Delete message from tbl_sms_log by Contact_Number_info_id id
	public void DeleteMessageLogInfo(int contactNumberInfoId) {
		// Removes every message logged for that contact number row, not just one.
		database.delete("tbl_sms_log", "Contact_Number_info_id = ?", new String[] { String.valueOf(contactNumberInfoId) });
		this.close();
	}

	
	// Delete Selected message from tbl_sms_log by Id
	public void DeleteSelectedMessageLogInfo(int messageLogId) {
		// Removes at most one row, since the match is on Id.
		database.delete("tbl_sms_log", "Id = ?", new String[] { String.valueOf(messageLogId) });
		this.close();
	}
	
	
	// check if SMS details is already exist in tbl_sms_log
	public boolean CheckIfSMSDetailsExists(MessageLogEnt messageLogEnt) {
		// Starts false, so when no row matches, the method returns false.
		boolean isMessageExists = false;
		String query = "SELECT Message FROM tbl_sms_log where Message = ? AND Contact_Number_info_id = ? AND CreatedDate = ? AND CreatedTime = ?";
		// Matches on the text, number, date and time, so the same text from a different number or
		// time is another message.
		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(messageLogEnt.getMessage()),
				String.valueOf(messageLogEnt.getcontact_Number_info_id()), String.valueOf(messageLogEnt.getCreateDate()),
				String.valueOf(messageLogEnt.getCreateTime()) });

		// One matching row or several duplicates both give true; the loop only tells whether any
		// row came back.
		while (cursor.moveToNext()) {
			// If match then true
			isMessageExists = true;
		}
		cursor.close();
		return isMessageExists;
	}
	
	
	// Get last Message Id 
	public int GetLastMessageId() {
		int Id = 0;
		// The subquery finds the largest Id. An empty table returns no row, so the loop never runs
		// and 0 is returned.
		String query = "SELECT Id FROM tbl_sms_log WHERE Id = (SELECT MAX(id)  FROM tbl_sms_log)";
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext()) {
			Id = cursor.getInt(0);
		}
		cursor.close();
		return Id;
	}
	
}
