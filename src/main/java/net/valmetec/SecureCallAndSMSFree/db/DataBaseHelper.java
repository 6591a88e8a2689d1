/*
 * Defines the SQLite schema of the app's database file: four tables for contacts, their numbers,
 * call logs and SMS logs. The tables are created together the first time the helper opens a file
 * that does not exist yet. Log rows point at tbl_contact_number_info through
 * Contact_Number_info_id, and number rows point at tbl_contact_info through Contact_info_id. These
 * links are plain integer columns with no foreign-key constraints, so the schema does not enforce
 * them.
 */
package net.valmetec.SecureCallAndSMSFree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "securecallandsmspro.db";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file; raising it makes
	 * existing databases go through onUpgrade instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_TABLE_SMS_LOG = "CREATE TABLE [tbl_sms_log] ("
			+ "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[Contact_Number_info_id] INTEGER NULL,"
			+ "[Sms_Type] TEXT  NULL,"
			+ "[Sim_Type] TEXT  NULL,"
			+ "[Message] TEXT  NULL,"
			+ "[Message_File_Path] TEXT NULL,"
			+ "[Network_Type] TEXT  NULL,"
			+ "[CreatedTime] TEXT NULL,"
			+ "[CreatedDate] TEXT NULL,"
			+ "[Message_Status] TEXT NULL,"
			+ "[Is_Message_Read] INTEGER  NULL"
			+ ");";

	private static final String CREATE_TABLE_CALL_LOG = "CREATE TABLE [tbl_call_log] ("
			+ "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[Contact_Number_info_id] INTEGER NULL,"
			+ "[Call_Type] TEXT  NULL,"
			+ "[Sim_Type] TEXT  NULL,"
			+ "[Recorded_Calls] TEXT  NULL,"
			+ "[Network_Type] TEXT  NULL,"
			+ "[Calllog_File_Path] TEXT NULL,"
			+ "[CreatedTime] TEXT NULL,"
			+ "[CreatedDate] TEXT NULL,"
            + "[Log_Hide] INTEGER NULL"
            + ");";

	/**
	 * CreatedTime here is filled by SQLite with the current UTC timestamp when an insert omits it,
	 * unlike the log tables, whose CreatedTime and CreatedDate are plain text supplied by the
	 * caller.
	 */
	private static final String CREATE_TABLE_CONTACT_NUMBER = "CREATE TABLE [tbl_contact_number_info] ("
			+ "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[Contact_info_id] INTEGER NULL,"
			+ "[Contact_Category] TEXT  NULL,"
			+ "[Orignal_Number] TEXT  NULL,"
			+ "[Number] TEXT  NULL,"
			+ "[CreatedTime] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL,"
			+ "[Contact_Number_Details_File_Path] TEXT NULL"
			+ ");";
	
	private static final String CREATE_TABLE_CONTACT_INFO = "CREATE TABLE [tbl_contact_info] ("
			+ "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[Name] TEXT  NULL,"
			+ "[Email] TEXT  NULL,"
			+ "[ContactPhotoPath] TEXT  NULL,"
			+ "[IsBlock] INTEGER NULL,"
			+ "[Address] TEXT  NULL,"
			+ "[POBox] TEXT  NULL,"
			+ "[Neighborhood] TEXT  NULL,"
			+ "[City] TEXT  NULL,"
			+ "[ZipCode] TEXT  NULL,"
			+ "[Country] TEXT  NULL,"
			+ "[Street] TEXT  NULL,"
			+ "[State] TEXT  NULL,"
			+ "[CreatedTime] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL,"
			+ "[Contact_Details_File_Path] TEXT NULL"
			+ ");";

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, inside the transaction
		// SQLiteOpenHelper opens around onCreate, so a failing statement leaves no partial schema
		// behind.
		db.execSQL(CREATE_TABLE_CONTACT_INFO);
		db.execSQL(CREATE_TABLE_CONTACT_NUMBER);
		db.execSQL(CREATE_TABLE_CALL_LOG);
		db.execSQL(CREATE_TABLE_SMS_LOG);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
		
	}
}
