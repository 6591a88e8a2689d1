/*
 * Mutable holder for an id, a contact id, a number and a category string, with plain accessors
 * that store and return values unchanged.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class ImportNumberInfoEnt {
	private int _Id;
	/**
	 * This is separate from _Id; both ints read 0 until their setters run.
	 */
	private int _ContactId;
	private String _Number,_Contact_Category;

//used for ID
    public int getId()
    {
    	return _Id;
    }
    public void setId(int id)
    {
    	_Id = id;
    }
    
    public String getContact_Category()
    {
    	return _Contact_Category;
    }
    
    public void setContact_Category(String contact_Category)
    {
    	_Contact_Category = contact_Category;
    }
  //used for Number
    public String getNumber()
    {
    	return _Number;
    }
    public void setNumber(String number)
    {
    	_Number = number;
    }
    
    public int getContactId()
    {
    	return _ContactId;
    }
    public void setContactId(int contactid)
    {
    	_ContactId = contactid;
    }
}
