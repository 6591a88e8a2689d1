/*
 * Reads and writes contacts in tbl_contact_info, joining tbl_contact_number_info when a contact's
 * phone number is needed. One of open, write or read must run first, because every query goes
 * through the database field they set. Reads map cursor columns by position into ContactInfoEnt,
 * ContactsDataBindEnt or ImportContactEnt objects. UpdateContactInfo, UpdateContactSecurity and
 * DeleteContactPhoneInfo close the helper when they finish, so a caller must reopen before the
 * next query.
 */
package net.valmetec.SecureCallAndSMSFree.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.db.DataBaseHelper;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

public class ContactInfoDAL {

	/**
	 * Null until open, write or read is called, and every query method uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	
	public ContactInfoDAL(Context context) {
		dbHelper = new DataBaseHelper(context);
	}
	 public void open() throws SQLException { 
	        database = dbHelper.getWritableDatabase();
	        
	    }
	 public void write() throws SQLException { 
	        database = dbHelper.getWritableDatabase();
	    }
	 /**
	  * open and write give the same writable handle. Use one of them, not this, before AddContact,
	  * the updates or the delete.
	  */
	 public void read() throws SQLException { 
	        database = dbHelper.getReadableDatabase();
	    }

		 /**
		  * Closes the helper's database, but the database field still holds the closed handle.
		  * open, write or read must be called again before any other method here.
		  */
		 public void close() { 
	        dbHelper.close();
	    }
 
			
		    /**
		     * Inserts one contact row from the entity's 13 column values. No id is supplied, so
		     * the database assigns it, and the insert's return value is dropped. GetLastContactId
		     * can read the highest id afterwards.
		     */
		    public void AddContact(ContactInfoEnt contactEnt) 
			{
				 ContentValues values = new ContentValues();
				 values.put("Name", contactEnt.getName());
				 values.put("Email", contactEnt.getEmailId());
				 values.put("Address", contactEnt.getAddress());
				 values.put("IsBlock", contactEnt.getIsBlocked());
				 values.put("POBox", contactEnt.GetPOBox());
				 values.put("Neighborhood", contactEnt.GetNeighborhood());
				 values.put("City", contactEnt.GetCity());
				 values.put("ZipCode", contactEnt.GetZipCode());
				 values.put("Country", contactEnt.GetCountry());
				 values.put("Street", contactEnt.getStreet());
				 values.put("State", contactEnt.GetState());
				 values.put("ContactPhotoPath", contactEnt.getcontactPhotoPath());
				 values.put("Contact_Details_File_Path", contactEnt.getContactDetailsFilePath());

				 database.insert("tbl_contact_info", null, values);
			}
				
				 /**
				  * Overwrites the same 13 columns of the row whose id equals getId(). An id with
				  * no row changes nothing. The helper is closed afterwards, so reopen before
				  * further calls.
				  */
				 public void UpdateContactInfo(ContactInfoEnt contactEnt) 
				{
					 ContentValues values = new ContentValues();
					 values.put("Name", contactEnt.getName());
					 values.put("Email", contactEnt.getEmailId());
					 values.put("Address", contactEnt.getAddress());
					 values.put("IsBlock", contactEnt.getIsBlocked());
					 values.put("POBox", contactEnt.GetPOBox());
					 values.put("Neighborhood", contactEnt.GetNeighborhood());
					 values.put("City", contactEnt.GetCity());
					 values.put("ZipCode", contactEnt.GetZipCode());
					 values.put("Country", contactEnt.GetCountry());
					 values.put("Street", contactEnt.getStreet());
					 values.put("State", contactEnt.GetState());
					 values.put("ContactPhotoPath", contactEnt.getcontactPhotoPath());
					 values.put("Contact_Details_File_Path", contactEnt.getContactDetailsFilePath());

					 database.update("tbl_contact_info", values, "id = ?", 
							 new String[] { String.valueOf(contactEnt.getId()) });
					 close();
				}

				 /**
				  * Changes only IsBlock, for the row keyed by getContactId() rather than getId(),
				  * then closes the helper.
				  */
				 public void UpdateContactSecurity(ImportContactEnt importContactEnt) 
					{
						 ContentValues values = new ContentValues();
						
						 values.put("IsBlock", importContactEnt.getIsBlocked());
						 
						 database.update("tbl_contact_info", values, "id = ?", 
								 new String[] { String.valueOf(importContactEnt.getContactId()) });
						 close();
					}
			   
			   
				
				 /**
				  * Lists contacts in id order but fills only id, Name and IsBlock (index 4). All
				  * other entity fields keep their defaults.
				  */
				 public ArrayList<ContactInfoEnt> GetAllContacts() 
				 {
					 ArrayList<ContactInfoEnt> contactInfoList = new ArrayList<ContactInfoEnt>();
					
					 String query = "SELECT * FROM tbl_contact_info ORDER BY id";
					 
					 Cursor cursor = database.rawQuery(query, null);
						 while (cursor.moveToNext()) 
						 {
							 ContactInfoEnt contactEnt = new ContactInfoEnt();
							 contactEnt.setId(cursor.getInt(0));
							 contactEnt.setName(cursor.getString(1)); 
							 contactEnt.setIsBlocked(cursor.getInt(4));
							 contactInfoList.add(contactEnt);
						 }
						 cursor.close();
					  
					 
					return contactInfoList;
				 }
				 
				 /**
				  * Returns one row per contact together with its first phone number. The INNER
				  * JOIN drops contacts with no number in the four listed categories. GROUP BY with
				  * Min(Id) makes SQLite take Number and Contact_Category from the lowest-Id
				  * matching number row. Example: a contact with a Work number of Id 7 and a Mobile
				  * number of Id 3 yields the Id 3 number, category Mobile and ContactNumberId 3.
				  * Results are sorted by Name, ignoring case.
				  */
				 public ArrayList<ContactsDataBindEnt> GetAllContactDetail() 
				 {
					 ArrayList<ContactsDataBindEnt> contactInfoList = new ArrayList<ContactsDataBindEnt>();
					
					 String query = " SELECT tbl_contact_info.*, tbl_contact_number_info.Number , tbl_contact_number_info.Contact_Category , Min(tbl_contact_number_info.Id) "
							 + " FROM  tbl_contact_info  INNER JOIN  tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id "
							 + " where tbl_contact_number_info.Contact_Category = 'Mobile' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Home' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Work' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Other' "
							 + " Group by tbl_contact_number_info.Contact_info_id "
							 + " ORDER BY tbl_contact_info.Name COLLATE NOCASE";
					 
					 Cursor cursor = database.rawQuery(query, null);
						 while (cursor.moveToNext()) 
						 {
							 ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt();
							 // Indexes 0 to 12 are tbl_contact_info columns by position, and 13
							 // and 14 are not read. Indexes 15 to 17 are the three joined columns
							 // after tbl_contact_info.*, so adding or reordering table columns
							 // shifts all of these.
							 contactsDataBindEnt.setContactId(cursor.getInt(0));
							 contactsDataBindEnt.setName(cursor.getString(1));
							 contactsDataBindEnt.setEmailId(cursor.getString(2));
							 contactsDataBindEnt.setcontactPhotoPath(cursor.getString(3));
							 contactsDataBindEnt.setIsBlocked(cursor.getInt(4));
							 contactsDataBindEnt.setAddress(cursor.getString(5));
							 contactsDataBindEnt.SetPOBox(cursor.getString(6));
							 contactsDataBindEnt.SetNeighborhood(cursor.getString(7));
							 contactsDataBindEnt.SetCity(cursor.getString(8));
							 contactsDataBindEnt.SetZipCode(cursor.getString(9));
							 contactsDataBindEnt.SetCountry(cursor.getString(10));
							 contactsDataBindEnt.SetStreet(cursor.getString(11));
							 contactsDataBindEnt.SetState(cursor.getString(12));
							 contactsDataBindEnt.setNumber(cursor.getString(15));
							 contactsDataBindEnt.setContact_Category(cursor.getString(16));
							 contactsDataBindEnt.setContactNumberId(cursor.getInt(17));
							 
							 contactInfoList.add(contactsDataBindEnt);
						 }
						 
					 
					return contactInfoList;
				 }
				 /**
				  * Returns the first joined row for an exact Name match. The query has no ORDER
				  * BY, so for a contact with several numbers, which number comes back is not
				  * fixed. No match returns an entity with default fields.
				  */
				 public ContactsDataBindEnt GetContactDetailsFromName(String  Name) {
					 ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt(); 
					 String query = " SELECT tbl_contact_info.Id, tbl_contact_info.Name  , tbl_contact_number_info.Id,tbl_contact_number_info.Number"
							 + " FROM  tbl_contact_info  INNER JOIN tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id "
							 + " where tbl_contact_info.Name =?";
					 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(Name) });
					 if (cursor.moveToNext())
					 {
						 contactsDataBindEnt.setContactId(cursor.getInt(0));
						 contactsDataBindEnt.setName(cursor.getString(1));
						 contactsDataBindEnt.setContactNumberId(cursor.getInt(2));
						 contactsDataBindEnt.setNumber(cursor.getString(3));
		
					 }
					return contactsDataBindEnt;
				 }
				 
					 /**
					  * Works like GetContactDetailsFromName but matches the stored Number text
					  * exactly. A number written in another format than the stored one finds
					  * nothing.
					  */
					 public ContactsDataBindEnt GetContactDetailsFromNumber(String  Number) {
						 ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt(); 
						 String query = " SELECT tbl_contact_info.Id, tbl_contact_info.Name  , tbl_contact_number_info.Id,  tbl_contact_number_info.Number"
								 + " FROM  tbl_contact_info  INNER JOIN tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id "
								 + " where tbl_contact_number_info.Number =?";
						 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(Number) });
						 if (cursor.moveToNext())
						 {
							 contactsDataBindEnt.setContactId(cursor.getInt(0));
							 contactsDataBindEnt.setName(cursor.getString(1));
							 contactsDataBindEnt.setContactNumberId(cursor.getInt(2));
							 contactsDataBindEnt.setNumber(cursor.getString(3));
			
						 }
						return contactsDataBindEnt;
					 }
			
				 
				 /**
				  * Returns one entry per contact that has at least one Mobile number, ignoring
				  * other categories. The query has no aggregate, so when a contact has several
				  * Mobile numbers, SQLite takes Number from an arbitrary row of the group.
				  */
				 public ArrayList<ImportContactEnt> GetAllContactDetailForMessage() 
				 {
					 ArrayList<ImportContactEnt> importContactEnt = new ArrayList<ImportContactEnt>();
					
					 String query = "SELECT tbl_contact_info.*, tbl_contact_number_info.Number , tbl_contact_number_info.Contact_Category"
							 + " FROM tbl_contact_info INNER JOIN tbl_contact_number_info ON tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id"
							 + " where tbl_contact_number_info.Contact_Category = 'Mobile'"
							 + " Group by tbl_contact_number_info.Contact_info_id";
				
					 
					 Cursor cursor = database.rawQuery(query, null);
						 while (cursor.moveToNext()) 
						 {
							 ImportContactEnt importContactBindEnt = new ImportContactEnt();
							 importContactBindEnt.setContactId(cursor.getInt(0));
							 importContactBindEnt.setName(cursor.getString(1)); 
							 importContactBindEnt.setIsBlocked(cursor.getInt(4));
							 // The number is read by position: it follows the 15 columns of
							 // tbl_contact_info, so this index depends on how many it has.
							 importContactBindEnt.setNumber(cursor.getString(15));
							 importContactBindEnt.setFileCheck(false);
							
							 importContactEnt.add(importContactBindEnt);
						 }
						 
					
					return importContactEnt;
				 }
				 
				 
				 
				 /**
				  * Has the same result shape and column mapping as GetAllContactDetail, restricted
				  * to contacts whose IsBlock equals the given value. That value is appended to the
				  * SQL as a number.
				  */
				 public ArrayList<ContactsDataBindEnt> GetContactsDetail(int isBlock) 
				 {
					 ArrayList<ContactsDataBindEnt> contactInfoList = new ArrayList<ContactsDataBindEnt>();
					
					 // The parentheses around the category tests are needed. AND binds tighter
					 // than OR, so without them Home, Work and Other rows would match whatever
					 // their IsBlock value.
					 String query = " SELECT tbl_contact_info.*, tbl_contact_number_info.Number , tbl_contact_number_info.Contact_Category , Min(tbl_contact_number_info.Id) "
							 + " FROM  tbl_contact_info  INNER JOIN  tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id "
							 + " where tbl_contact_info.IsBlock =" + isBlock
							 + " AND (tbl_contact_number_info.Contact_Category = 'Mobile' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Home' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Work' "
							 + " OR tbl_contact_number_info.Contact_Category = 'Other' )"
							 + " Group by tbl_contact_number_info.Contact_info_id "
							 + " ORDER BY tbl_contact_info.Name COLLATE NOCASE";
					 
					 Cursor cursor = database.rawQuery(query, null);
						 while (cursor.moveToNext()) 
						 {
							 ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt();
							 contactsDataBindEnt.setContactId(cursor.getInt(0));
							 contactsDataBindEnt.setName(cursor.getString(1));
							 contactsDataBindEnt.setEmailId(cursor.getString(2));
							 contactsDataBindEnt.setcontactPhotoPath(cursor.getString(3));
							 contactsDataBindEnt.setIsBlocked(cursor.getInt(4));
							 contactsDataBindEnt.setAddress(cursor.getString(5));
							 contactsDataBindEnt.SetPOBox(cursor.getString(6));
							 contactsDataBindEnt.SetNeighborhood(cursor.getString(7));
							 contactsDataBindEnt.SetCity(cursor.getString(8));
							 contactsDataBindEnt.SetZipCode(cursor.getString(9));
							 contactsDataBindEnt.SetCountry(cursor.getString(10));
							 contactsDataBindEnt.SetStreet(cursor.getString(11));
							 contactsDataBindEnt.SetState(cursor.getString(12));
							 contactsDataBindEnt.setNumber(cursor.getString(15));
							 contactsDataBindEnt.setContact_Category(cursor.getString(16));
							 contactsDataBindEnt.setContactNumberId(cursor.getInt(17));
							 contactInfoList.add(contactsDataBindEnt);
						 }
					
					return contactInfoList;
				 }
				 
				 /**
				  * Fills the fields from indexes 0 to 12 of the row with this id, and columns past
				  * index 12 are not read. With no match the entity keeps its defaults.
				  */
				 public ContactInfoEnt GetContactInfo(int contactId) 
				 {
					 ContactInfoEnt ContactInfoEnt = new ContactInfoEnt(); 
					 String query = "SELECT * FROM tbl_contact_info where id =" + contactId;
					 Cursor cursor = database.rawQuery(query, null);
					 while (cursor.moveToNext())
					 {
						 ContactInfoEnt.setId(cursor.getInt(0));
						 ContactInfoEnt.setName(cursor.getString(1));
						 ContactInfoEnt.setEmailId(cursor.getString(2));
						 ContactInfoEnt.setcontactPhotoPath(cursor.getString(3));
						 ContactInfoEnt.setIsBlocked(cursor.getInt(4));
						 ContactInfoEnt.setAddress(cursor.getString(5));
						 ContactInfoEnt.SetPOBox(cursor.getString(6));
						 ContactInfoEnt.SetNeighborhood(cursor.getString(7));
						 ContactInfoEnt.SetCity(cursor.getString(8));
						 ContactInfoEnt.SetZipCode(cursor.getString(9));
						 ContactInfoEnt.SetCountry(cursor.getString(10));
						 ContactInfoEnt.SetStreet(cursor.getString(11));
						 ContactInfoEnt.SetState(cursor.getString(12));
	
					 }
					 cursor.close();
					return ContactInfoEnt;
				 }
				 
				 /**
				  * Returns the highest id in the table, or 0 when the table is empty. In that case
				  * MAX gives NULL, and Id = NULL matches no row.
				  */
				 public int GetLastContactId() 
				 {
					 int Id = 0;
					 String query = "SELECT Id FROM tbl_contact_info WHERE Id = (SELECT MAX(id)  FROM tbl_contact_info)";
					 Cursor cursor = database.rawQuery(query, null);
					 while (cursor.moveToNext())
					 {
						 Id =cursor.getInt(0);
					 }
					 cursor.close();
					return Id;
				 }
				 /**
				  * Returns the id of the first contact whose Name matches exactly, or 0 when none
				  * does. With duplicate names, it is whichever row SQLite yields first.
				  */
				 public int GetContactIdFromName(String  Name) {
					 int id = 0;
					 String query = " SELECT tbl_contact_info.Id FROM  tbl_contact_info  where tbl_contact_info.Name =?";
					 
					 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(Name) });
					 if (cursor.moveToNext())
					 {
						 id = cursor.getInt(0);
					 }
					return id;
				 }
				 
				 /**
				  * True when at least one contact row already has this details file path. A doubled
				  * "/" in a stored path matches a single one.
				  */
				 public boolean CheckIfContactDetailsExists(String path)
				 {
					 boolean isContactDetailsExists = false;
					 // Only the stored value is normalised, not the argument, and replace works
					 // left to right on non-overlapping pairs. A stored 'a///b' becomes 'a//b',
					 // which matches the argument 'a//b' but not 'a/b'.
					 String query = "SELECT Contact_Details_File_Path FROM tbl_contact_info where replace(Contact_Details_File_Path, '//', '/') = ?";
					
					 Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(path) });

						// Any matching row sets the flag. The loop runs over all rows, so one
						// match and many matches give the same result.
						while (cursor.moveToNext()) 
						 {
						
							isContactDetailsExists = true;
						 }
						 cursor.close();
					return isContactDetailsExists;
					 
				 }
				
					/**
					 * Deletes only the tbl_contact_info row with this Id, then closes the helper.
					 * This call issues no delete on tbl_contact_number_info;
					 * ContactNumberInfoDAL.DeleteContactPhoneInfo removes those rows by
					 * Contact_info_id.
					 */
					public void DeleteContactPhoneInfo(int contactinfoId) {
						  database.delete("tbl_contact_info", "Id = ?",
						        new String[] { String.valueOf(contactinfoId) });
						    close();
									}
				

}
