/*
 * Reads and writes phone-number rows of tbl_contact_number_info, each tied to a contact through
 * Contact_info_id. open, write or read must be called first to set the database field, and
 * DeleteContactPhoneInfo closes the helper when done. AddContactNumberInfo inserts a batch. After
 * each insert it reads back the highest Id, stamps it on the entity, and adds the entity to the
 * shared list in Common. Lookups match Number text exactly and return 0 or a default entity when
 * nothing matches.
 */
package net.valmetec.SecureCallAndSMSFree.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.DataBaseHelper;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

public class ContactNumberInfoDAL {
	
	Context context;

	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	
	public ContactNumberInfoDAL(Context context) {
		dbHelper = new DataBaseHelper(context);
	}
	 public void open() throws SQLException { 
	        database = dbHelper.getWritableDatabase();
	        
	    }
	 public void write() throws SQLException { 
	        database = dbHelper.getWritableDatabase();
	    }
	 public void read() throws SQLException { 
	        database = dbHelper.getReadableDatabase();
	    }

	 public void close() { 
	        dbHelper.close();
	    }
	 
	    /**
	     * Inserts one number row. Unlike AddContactNumberInfo, it neither reads back the new Id
	     * nor touches Common.contactNumberInfoList.
	     */
	    public void AddContact(ContactNumberInfoEnt contactNumberInfoEnt) 
		{
			 ContentValues values = new ContentValues();
			 values.put("Contact_info_id", contactNumberInfoEnt.getcontact_info_id());
			 values.put("Contact_Category", contactNumberInfoEnt.getContact_Category());
			 values.put("Orignal_Number", contactNumberInfoEnt.getOrignalNumber());
			 values.put("Number", contactNumberInfoEnt.getNumber());
			 values.put("Contact_Number_Details_File_Path", contactNumberInfoEnt.getContactNumberDetailsFilePath());
			 database.insert("tbl_contact_number_info", null, values);
		}
	    /**
	     * Inserts the entities in list order, and an empty list does nothing. Every entity gets
	     * the same Name and is appended to Common.contactNumberInfoList, so repeated calls keep
	     * growing that shared list.
	     */
	    public void AddContactNumberInfo(List<ContactNumberInfoEnt> contactNumberInfoEnts,String Name)
	    {
	    	ContentValues contentValues = null;
	    	
	    	int contactNumberId;
	    	
 	    	for (ContactNumberInfoEnt contactNumberInfoEnt : contactNumberInfoEnts)
	    	{
	    		contentValues = new ContentValues();
	    		contentValues.put("Contact_info_id", contactNumberInfoEnt.getcontact_info_id());
				contentValues.put("Contact_Category", contactNumberInfoEnt.getContact_Category());
				contentValues.put("Orignal_Number", contactNumberInfoEnt.getOrignalNumber());
			 	contentValues.put("Number", contactNumberInfoEnt.getNumber());
			 	contentValues.put("Contact_Number_Details_File_Path", contactNumberInfoEnt.getContactNumberDetailsFilePath());
			    database.insert("tbl_contact_number_info", null, contentValues);
			  
			  // The new row's Id is taken as the table's highest Id right after the insert. This
			  // holds only while Ids increase and nothing else inserts between the two statements.
			  // Example: if rows up to Id 41 exist and the insert gets 42, GetLastContactId
			  // returns 42.
			  contactNumberId = GetLastContactId();
			  contactNumberInfoEnt.setName(Name);
			  contactNumberInfoEnt.setcontact_Number_info_id(contactNumberId); 
			  Common.contactNumberInfoList.add(contactNumberInfoEnt);
		      
	    	}
	    }
	    
	    /**
	     * Returns IsBlock and the contact Id of the first contact that owns this exact Number.
	     * With no match, the returned entity keeps its default values.
	     */
	    public ImportContactEnt isContactNumberExits(String Number)
	    {
	    	ImportContactEnt importContactEnt = new ImportContactEnt();
	    	
	    	String query = "SELECT tbl_contact_info.IsBlock ,tbl_contact_info.Id FROM tbl_contact_info  "
	    	 + "INNER JOIN tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id "
	    	 + " where Number = ?";
	    	
	    	Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(Number) });
	    	 if (cursor.moveToNext())
				 {
	    		importContactEnt.setIsBlocked(cursor.getInt(0));
	    		importContactEnt.setContactId(cursor.getInt(1));
				 }else{
					 cursor.close();
				 }
		return importContactEnt;
	    }
	    
			   
	 /**
	  * Lists every number row. Index 3 is skipped and Number is read from index 4, so the table's
	  * column order must keep Number fifth.
	  */
	 public ArrayList<ContactNumberInfoEnt> GetAllContacts() 
	 {
		 ArrayList<ContactNumberInfoEnt> contactNumberInfoEnts = new ArrayList<ContactNumberInfoEnt>();
		 
		 String query = "SELECT * FROM tbl_contact_number_info ";
		 
		 Cursor cursor = database.rawQuery(query, null);
			 while (cursor.moveToNext()) 
			 {
				 ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
				 contactNumberInfoEnt.setId(cursor.getInt(0));
				 contactNumberInfoEnt.setcontact_info_id(cursor.getInt(1));
				 contactNumberInfoEnt.setContact_Category(cursor.getString(2));
				 contactNumberInfoEnt.setNumber(cursor.getString(4));
				 contactNumberInfoEnts.add(contactNumberInfoEnt);
			 }
			 
			 cursor.close();
		
		return contactNumberInfoEnts;
	 }
	 
	 
	 /**
	  * Returns all number rows of one contact, with the same column mapping as GetAllContacts. An
	  * unknown contactId gives an empty list.
	  */
	 public ArrayList<ContactNumberInfoEnt> GetContactNumberInfo(int contactId) 
	 {
		 ArrayList<ContactNumberInfoEnt> contactNumberInfoEnt = new ArrayList<ContactNumberInfoEnt>(); 
		 String query = "SELECT * FROM tbl_contact_number_info where Contact_info_id =" + contactId;
		 Cursor cursor = database.rawQuery(query, null);
		 while (cursor.moveToNext())
		 {
			 ContactNumberInfoEnt ContactNumberEnt = new ContactNumberInfoEnt();
			
			 ContactNumberEnt.setId(cursor.getInt(0));
			 ContactNumberEnt.setcontact_info_id(cursor.getInt(1));
			 ContactNumberEnt.setContact_Category(cursor.getString(2));
			 ContactNumberEnt.setNumber(cursor.getString(4));
				
			 contactNumberInfoEnt.add(ContactNumberEnt);
		 }
		 cursor.close();
		return contactNumberInfoEnt;
	 }
	 
	 /**
	  * Rewrites all five data columns of the row with getId(). Unlike the delete, it leaves the
	  * helper open.
	  */
	 public void UpdateContactNumberInfo(ContactNumberInfoEnt contactNumberInfoEnt) 
		{
			 ContentValues values = new ContentValues();
			 values.put("Contact_info_id", contactNumberInfoEnt.getcontact_info_id());
			 values.put("Contact_Category", contactNumberInfoEnt.getContact_Category());
			 values.put("Number", contactNumberInfoEnt.getNumber());
			 values.put("Orignal_Number", contactNumberInfoEnt.getOrignalNumber());
			 values.put("Contact_Number_Details_File_Path", contactNumberInfoEnt.getContactNumberDetailsFilePath());
			 database.update("tbl_contact_number_info", values, "id = ?", 
	        new String[] { String.valueOf(contactNumberInfoEnt.getId()) });
			}
	 
	 
	 /**
	  * Performs the same check as ContactInfoDAL.CheckIfContactDetailsExists, on this table. Only
	  * stored paths have '//' collapsed, and the argument is compared exactly as given.
	  */
	 public boolean CheckIfNumberDetailsExists(String path)
	 {
		 boolean isNumberDetailsExists = false;
		 String query = "SELECT Contact_Number_Details_File_Path FROM tbl_contact_number_info"
				 + " where replace(Contact_Number_Details_File_Path, '//', '/') = ?";
		
		 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(path) });

			while (cursor.moveToNext()) 
			 {
			
				isNumberDetailsExists = true;
				
			 }
			 cursor.close();
	
		
		return isNumberDetailsExists;
		 
	 }
	
		/**
		 * Deletes every number of the contact, or zero rows if it has none, then closes the
		 * helper.
		 */
		public void DeleteContactPhoneInfo(int contactinfoId)
		{
			database.delete("tbl_contact_number_info", "Contact_info_id = ?",
					new String[] { String.valueOf(contactinfoId) });
			close();
		}
 
	 /**
	  * Returns the Id of the first row with this exact Number, or 0 when none.
	  */
	 public int GetContactNumberIdFromNumber(String  Number) 
	 {
		 int id = 0;
		 String query = " SELECT tbl_contact_number_info.Id FROM  tbl_contact_number_info  where tbl_contact_number_info.Number =?";
		 
		 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(Number) });
		 if (cursor.moveToNext())
		 {
			 id = cursor.getInt(0);
		 }
		return id;
	 }
	 
	 
	 /**
	  * Returns the highest Id, or 0 on an empty table. AddContactNumberInfo relies on it to learn
	  * each inserted row's Id.
	  */
	 public int GetLastContactId() 
	 {
		 int Id = 0;
		 String query = "SELECT Id FROM tbl_contact_number_info"
				 + " WHERE Id = (SELECT MAX(id)  FROM tbl_contact_number_info)";
		 Cursor cursor = database.rawQuery(query, null);
		 while (cursor.moveToNext())
		 {
			 Id =cursor.getInt(0);
		 }
		 cursor.close();
		return Id;
	 }
}
