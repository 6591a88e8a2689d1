/*
 * Reads and writes rows of tbl_call_log through the helper's database, joining each log to its
 * contact number and contact to build CallLogEnt objects. A caller must first call open, write or
 * read, because every other method uses the shared database field they set. UpdateCallLog and both
 * delete methods close the helper when done, so the instance has to be reopened before its next
 * use. Inserts and queries leave it open for the caller to close. The query methods share one
 * column order and copy values into entities by position.
 */
package net.valmetec.SecureCallAndSMSFree.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.db.DataBaseHelper;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class CallLogInfoDAL {

	/**
	 * Set by open, write or read; null until one of them runs, and closed along with the helper by
	 * close.
	 */
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;

	public CallLogInfoDAL(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	/**
	 * Same as write; both return the helper's writable database, which SQLiteOpenHelper creates,
	 * with its schema, on first use.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void write() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * getReadableDatabase normally returns the same writable connection, falling back to read-only
	 * only when the database cannot be opened for writing, for example when the disk is full.
	 */
	public void read() throws SQLException {
		database = dbHelper.getReadableDatabase();
	}

	/**
	 * Closes the helper's open database, which also makes the database field unusable until open,
	 * write or read is called again.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Writes all nine data columns from the entity, so any field not filled in overwrites the
	 * stored value, then closes the helper. An Id with no matching row updates nothing and raises
	 * no error.
	 */
	public void UpdateCallLog(CallLogEnt objCallLogEnt) {
		
		ContentValues updateValues = new ContentValues();
		
		updateValues.put("Contact_Number_info_id",
				objCallLogEnt.getcontact_Number_info_id());
		updateValues.put("Call_Type",
				objCallLogEnt.getCallType());
		updateValues.put("Sim_Type",
				objCallLogEnt.getSimType());
		updateValues.put("Network_Type",
				objCallLogEnt.getNetworkType());
		updateValues.put("CreatedTime",
				objCallLogEnt.getCreateTime());
		updateValues.put("CreatedDate",
				objCallLogEnt.getCreateDate());
		updateValues.put("Calllog_File_Path",
				objCallLogEnt.getCallLogFilePath());
        updateValues.put("Log_Hide",
                objCallLogEnt.getIsLogHide());
		updateValues.put("Recorded_Calls",
				objCallLogEnt.getRecorded_Calls());
		
		// SQLite column names are case-insensitive, so 'id' here selects the Id primary key.
		database.update("tbl_call_log", updateValues,
				"id = ?",
				new String[] { String.valueOf(objCallLogEnt.getId()) });
		
		close();
	}

	/**
	 * Inserts a new row with the same columns UpdateCallLog writes, and Id is assigned by
	 * AUTOINCREMENT. Unlike the update, this leaves the helper open.
	 */
	public void AddCallHistory(CallLogEnt objCallLogEnt) {
		ContentValues values = new ContentValues();

		values.put("Contact_Number_info_id",
				objCallLogEnt.getcontact_Number_info_id());
		values.put("Call_Type",
				objCallLogEnt.getCallType());
		values.put("Sim_Type",
				objCallLogEnt.getSimType());
		values.put("Network_Type",
				objCallLogEnt.getNetworkType());
		values.put("CreatedTime",
				objCallLogEnt.getCreateTime());
		values.put("CreatedDate",
				objCallLogEnt.getCreateDate());
		values.put("Recorded_Calls",
				objCallLogEnt.getRecorded_Calls());
		values.put("Calllog_File_Path",
				objCallLogEnt.getCallLogFilePath());
        values.put("Log_Hide",
                objCallLogEnt.getIsLogHide());
        database.insert("tbl_call_log", null, values);
	}

    // Get visible call log entries of the given call type
    public ArrayList<CallLogEnt> GetCallTypeInfo(String CallType) {

        ArrayList<CallLogEnt> CallInfo = new ArrayList<CallLogEnt>();

        // Both INNER JOINs drop any log whose contact number or parent contact row is missing.
        // Log_Hide=0 also excludes rows where Log_Hide is NULL, since NULL=0 is not true in SQL.
        // Rows are ordered newest first by comparing CreatedDate and then CreatedTime as text,
        // which is chronological only when the stored format puts the largest unit first.
        String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
                + "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
                + "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
                + "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath , tbl_call_log.CreatedTime , tbl_call_log.Log_Hide "
                + "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
                + "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
                + "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
                + "tbl_call_log.Contact_Number_info_id Where tbl_call_log.Call_Type=? "
                + "AND tbl_call_log.Log_Hide=0 ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

        // CallType is bound as a parameter; String.valueOf turns a null argument into the text
        // "null", which matches only a Call_Type stored as that text.
        Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(CallType) });

        while (cursor.moveToNext()) {
            CallLogEnt objEntity = new CallLogEnt();

            objEntity.setName(cursor.getString(0));
            objEntity.setNumber(cursor.getString(1));
            objEntity.setCreateDate(cursor.getString(2));
            objEntity.setCallType(cursor.getString(3));
            objEntity.setSimType(cursor.getString(4));
            // Positions follow the SELECT list: index 5 is tbl_call_log.Id and 8 is
            // tbl_contact_number_info.Id. Log_Hide at index 11 is selected but not copied, and
            // Recorded_Calls is not selected, so this method leaves those entity fields unset.
            objEntity.setId(cursor.getInt(5));
            objEntity.setIsBlocked(cursor.getInt(6));
            objEntity.setNetworkType(cursor.getString(7));
            objEntity.setcontact_Number_info_id(cursor.getInt(8));
            objEntity.setcontactPhotoPath(cursor.getString(9));
            objEntity.setCreateTime(cursor.getString(10));
            CallInfo.add(objEntity);

        }
        cursor.close();
        return CallInfo;
    }

    // Get all Call Details Info
    public ArrayList<CallLogEnt> GetAllCallInfo() {

        ArrayList<CallLogEnt> CallInfo = new ArrayList<CallLogEnt>();

        // Uses the same joins, hidden-row filter and ordering as GetCallTypeInfo without the
        // call-type test, and adds Recorded_Calls at index 10, which shifts CreatedTime to 11.
        String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
                + "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
                + "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
                + "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath , tbl_call_log.Recorded_Calls , tbl_call_log.CreatedTime , tbl_call_log.Log_Hide "
                + "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
                + "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
                + "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
                + "tbl_call_log.Contact_Number_info_id Where tbl_call_log.Log_Hide=0 ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            CallLogEnt objEntity = new CallLogEnt();

            objEntity.setName(cursor.getString(0));
            objEntity.setNumber(cursor.getString(1));
            objEntity.setCreateDate(cursor.getString(2));
            objEntity.setCallType(cursor.getString(3));
            objEntity.setSimType(cursor.getString(4));
            objEntity.setId(cursor.getInt(5));
            objEntity.setIsBlocked(cursor.getInt(6));
            objEntity.setNetworkType(cursor.getString(7));
            objEntity.setcontact_Number_info_id(cursor.getInt(8));
            objEntity.setcontactPhotoPath(cursor.getString(9));
            objEntity.setRecorded_Calls(cursor.getString(10));
            objEntity.setCreateTime(cursor.getString(11));
            CallInfo.add(objEntity);
        }
        cursor.close();
        return CallInfo;
    }

    // Get Contacts Call Details Info
    public ArrayList<CallLogEnt> GetContactCallsLog(int ID) {

        ArrayList<CallLogEnt> CallInfo = new ArrayList<CallLogEnt>();

        // ID is an int appended directly into the SQL text, so it can only contribute digits and a
        // sign. The match is on the contact number's Id, so the non-hidden logs of that one number
        // are returned, newest first.
        String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
                + "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
                + "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
                + "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath, tbl_call_log.Recorded_Calls , tbl_call_log.CreatedTime "
                + "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
                + "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
                + "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
                + "tbl_call_log.Contact_Number_info_id Where tbl_contact_number_info.ID="
                + ID + " AND tbl_call_log.Log_Hide=0 ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            CallLogEnt objEntity = new CallLogEnt();

            objEntity.setName(cursor.getString(0));
            objEntity.setNumber(cursor.getString(1));
            objEntity.setCreateDate(cursor.getString(2));
            objEntity.setCallType(cursor.getString(3));
            objEntity.setSimType(cursor.getString(4));
            objEntity.setId(cursor.getInt(5));
            objEntity.setIsBlocked(cursor.getInt(6));
            objEntity.setNetworkType(cursor.getString(7));
            objEntity.setcontact_Number_info_id(cursor.getInt(8));
            objEntity.setcontactPhotoPath(cursor.getString(9));
            objEntity.setRecorded_Calls(cursor.getString(10));
            objEntity.setCreateTime(cursor.getString(11));
            CallInfo.add(objEntity);

        }
        cursor.close();
        return CallInfo;
    }
	
	// Get all Recorded Calls
	public ArrayList<CallLogEnt> GetAllRecordedCalls() {

		ArrayList<CallLogEnt> CallInfo = new ArrayList<CallLogEnt>();

		// Unlike the call-log lists, this does not test Log_Hide, so hidden logs that have a
		// recording are included. A log counts as recorded when Recorded_Calls is non-null, even
		// if it holds an empty string.
		String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
				+ "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
				+ "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
				+ "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath , tbl_call_log.Recorded_Calls , tbl_call_log.CreatedTime "
				+ "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
				+ "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
				+ "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
				+ "tbl_call_log.Contact_Number_info_id Where  tbl_call_log.Recorded_Calls IS NOT NULL ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			CallLogEnt objEntity = new CallLogEnt();

			objEntity.setName(cursor.getString(0));
			objEntity.setNumber(cursor.getString(1));
			objEntity.setCreateDate(cursor.getString(2));
			objEntity.setCallType(cursor.getString(3));
			objEntity.setSimType(cursor.getString(4));
			objEntity.setId(cursor.getInt(5));
			objEntity.setIsBlocked(cursor.getInt(6));
			objEntity.setNetworkType(cursor.getString(7));
			objEntity.setcontact_Number_info_id(cursor.getInt(8));
			objEntity.setcontactPhotoPath(cursor.getString(9));
			objEntity.setRecorded_Calls(cursor.getString(10));
			objEntity.setCreateTime(cursor.getString(11));
			CallInfo.add(objEntity);

		}
		cursor.close();
		return CallInfo;
	}
	
	// Get Recorded Calls By Number
	public ArrayList<CallLogEnt> GetRecordedCallByNumber() {

		ArrayList<CallLogEnt> RecordedCallByNumbers = new ArrayList<CallLogEnt>();

		// GROUP BY collapses the result to one row per contact number with at least one recording.
		// SQLite takes the other, non-aggregated columns from one row of each group, which need
		// not be that number's latest call, and ORDER BY then sorts the groups by those picked
		// values.
		String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
				+ "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
				+ "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
				+ "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath , tbl_call_log.Recorded_Calls , tbl_call_log.CreatedTime "
				+ "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
				+ "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
				+ "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
				+ "tbl_call_log.Contact_Number_info_id Where  tbl_call_log.Recorded_Calls IS NOT NULL Group by  tbl_contact_number_info.Id ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			CallLogEnt objEntity = new CallLogEnt();

			objEntity.setName(cursor.getString(0));
			objEntity.setNumber(cursor.getString(1));
			objEntity.setCreateDate(cursor.getString(2));
			objEntity.setCallType(cursor.getString(3));
			objEntity.setSimType(cursor.getString(4));
			objEntity.setId(cursor.getInt(5));
			objEntity.setIsBlocked(cursor.getInt(6));
			objEntity.setNetworkType(cursor.getString(7));
			objEntity.setcontact_Number_info_id(cursor.getInt(8));
			objEntity.setcontactPhotoPath(cursor.getString(9));
			objEntity.setRecorded_Calls(cursor.getString(10));
			objEntity.setCreateTime(cursor.getString(11));
			RecordedCallByNumbers.add(objEntity);

		}
		cursor.close();
		return RecordedCallByNumbers;
	}
	
	// Get Selected Number Recorded Calls
	public ArrayList<CallLogEnt> GetSelectedNumberRecordedCalls(String Number) {

		ArrayList<CallLogEnt> selectedNumberRecordedCalls = new ArrayList<CallLogEnt>();

		String selectQuery = "SELECT tbl_contact_info.Name, tbl_contact_number_info.Number , "
				+ "tbl_call_log.CreatedDate , tbl_call_log.Call_Type , tbl_call_log.Sim_Type ,"
				+ "tbl_call_log.Id , tbl_contact_info.IsBlock , tbl_call_log.Network_Type, "
				+ "tbl_contact_number_info.Id ,tbl_contact_info.ContactPhotoPath , tbl_call_log.Recorded_Calls , tbl_call_log.CreatedTime "
				+ "FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON "
				+ "tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id "
				+ "INNER JOIN tbl_call_log ON tbl_contact_number_info.Id = "
				+ "tbl_call_log.Contact_Number_info_id Where  tbl_contact_number_info.Number=? "
				+ "And tbl_call_log.Recorded_Calls IS NOT NULL ORDER BY tbl_call_log.CreatedDate DESC ,  tbl_call_log.CreatedTime DESC ";

		// The number is matched by exact text equality with tbl_contact_number_info.Number, so a
		// differently formatted copy of the same number, such as one with spaces or a country
		// prefix, finds nothing.
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(Number) });

		while (cursor.moveToNext()) {
			CallLogEnt objEntity = new CallLogEnt();

			objEntity.setName(cursor.getString(0));
			objEntity.setNumber(cursor.getString(1));
			objEntity.setCreateDate(cursor.getString(2));
			objEntity.setCallType(cursor.getString(3));
			objEntity.setSimType(cursor.getString(4));
			objEntity.setId(cursor.getInt(5));
			objEntity.setIsBlocked(cursor.getInt(6));
			objEntity.setNetworkType(cursor.getString(7));
			objEntity.setcontact_Number_info_id(cursor.getInt(8));
			objEntity.setcontactPhotoPath(cursor.getString(9));
			objEntity.setRecorded_Calls(cursor.getString(10));
			objEntity.setCreateTime(cursor.getString(11));
			selectedNumberRecordedCalls.add(objEntity);

		}
		cursor.close();

		return selectedNumberRecordedCalls;
	}
	
	
	// Get Number Of All Recorded Calls
	public ArrayList<CallLogEnt> GetNumberOfAllRecordedCalls() {

        ArrayList<CallLogEnt> RecordedCallByNumbers = new ArrayList<CallLogEnt>();

        // Returns only ids, so the list's size is the count of recorded logs across all contacts,
        // including hidden ones. Index 0 of SELECT * is Id because Id is the first column in the
        // table's CREATE statement.
        String selectQuery = "SELECT * From tbl_call_log Where Recorded_Calls IS NOT NULL";

        Cursor cursor = database.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            CallLogEnt objEntity = new CallLogEnt();

            objEntity.setId(cursor.getInt(0));
            RecordedCallByNumbers.add(objEntity);
        }
        cursor.close();
        return RecordedCallByNumbers;
    }
	
	
	// Check If Call Details Exists
	public boolean CheckIfCallDetailsExists(String CallDetailPath) {

		boolean IsNumberDetailsExists = false;

		// replace turns each '//' in the stored path into '/' before comparing, so a stored
		// "a//b.txt" matches the argument "a/b.txt". The argument itself is not normalized, so
		// passing "a//b.txt" would not match that row.
		String selectQuery = "SELECT Calllog_File_Path FROM tbl_call_log where replace(Calllog_File_Path, '//', '/') = ?";

		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(CallDetailPath) });

		// Any matching row sets the flag, and the loop only walks the remaining rows, so
		// duplicates still give true.
		while (cursor.moveToNext()) {
			IsNumberDetailsExists = true;
		}

		cursor.close();
		return IsNumberDetailsExists;
	}
	
	// Delete CallLog By ID
	public void DeleteCallLogInfo(int callLogId) {
		// Deleting an Id that does not exist removes nothing and raises no error; the helper is
		// closed afterwards either way.
		database.delete("tbl_call_log",
				"Id = ?",
				new String[] { String.valueOf(callLogId) });

		close();

	}

	// Delete the call logs of a contact number
	public void DeleteContactCallLogInfo(int contactNumberInfoId) {
		// Removes every log of the given contact number, hidden and recorded ones included, but
		// leaves the contact and number rows in place. The helper is then closed, as in
		// DeleteCallLogInfo.
		database.delete("tbl_call_log",
				"Contact_Number_info_id = ?",
				new String[] { String.valueOf(contactNumberInfoId) });
		close();
	}
}
