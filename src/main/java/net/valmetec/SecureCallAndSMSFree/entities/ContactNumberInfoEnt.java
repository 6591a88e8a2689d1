/*
 * Mutable holder for one phone-number record: three int ids, a name, a number, a category, a
 * second number string and a details file path. Accessors only store and return values, with no
 * checks.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class ContactNumberInfoEnt {
	/**
	 * _Id, _contact_info_id and _contact_Number_info_id are three distinct ints; setting one never
	 * changes another, and all three read 0 until set.
	 */
	private int _Id,_contact_info_id;
	/**
	 * The category is a free String; no set of allowed values is enforced.
	 */
	private String _Name,_Number,_Contact_Category;
	/**
	 * This is kept apart from _Number; setNumber and setOrignalNumber each write only their own
	 * field.
	 */
	private String _OrignalNumber;
	private int _contact_Number_info_id;
	private String _contact_number_details_file_path;
	
	//used for ID
    public int getId()
    {
    	return _Id;
    }
    public void setId(int id)
    {
    	_Id = id;
    }
    
    public String getName()
    {
    	return _Name;
    }
    public void setName(String name)
    {
    	_Name = name;
    }
    //used for ID
    public int getcontact_info_id()
    {
    	return _contact_info_id;
    }
    public void setcontact_info_id(int contact_info_id)
    {
    	_contact_info_id= contact_info_id;
    }
    
    //used for ID
    public int getcontact_Number_info_id()
    {
    	return _contact_Number_info_id;
    }
    public void setcontact_Number_info_id(int contact_Number_info_id)
    {
    	_contact_Number_info_id= contact_Number_info_id;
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
    /**
     * 
     * @return Contact Number Orignal Number Formate
     */
 
	public String getOrignalNumber() {
		return _OrignalNumber;
	}

	public void setOrignalNumber(String OrignalNumber) {
		_OrignalNumber = OrignalNumber;
	}
	//used for Contact Number Details file path
    public String getContactNumberDetailsFilePath()
    {
    	return _contact_number_details_file_path;
    }
    
    public void setContactNumberDetailsFilePath(String contact_number_details_file_path)
    {
    	_contact_number_details_file_path = contact_number_details_file_path;
    }
}
