/*
 * Mutable holder that puts contact-level fields (ids, name, email, address parts, photo path,
 * block flag) and number-level fields (number, category, number id) into one flat object with
 * plain accessors. Nothing is validated or derived, and the address string and its split parts are
 * stored independently. Ints read 0 and strings read null until they are set. Accessor casing
 * varies, for example getStreet with SetStreet and GetPOBox with SetPOBox, so callers must match
 * the names shown.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class ContactsDataBindEnt {
	/**
	 * _Id, _ContactId and _ContactNumberId (declared further down) are independent ints; none is
	 * computed from the others.
	 */
	private int _Id,_ContactId;
	/**
	 * This is a boxed Boolean that stays null until setFileCheck runs; unboxing it before then
	 * throws NullPointerException.
	 */
	private Boolean _isCheck;
	/**
	 * _Contact_Category is a free String with no fixed set of values here.
	 */
	private String _Name,_Number,_Contact_Category;
	private String _EmailId;
	/**
	 * The address parts are separate strings; setAddress does not fill or clear Street, City or
	 * the others.
	 */
	private String _Address,_Street,_POBox,_Neighborhood,_City,_State,_ZipCode,_Country;
	private int _ContactNumberId;
	/**
	 * This int block flag has no range check and defaults to 0.
	 */
	private int _IsBlocked;
	private String _contactPhotoPath;
	
	//used for ID
    public int getId()
    {
    	return _Id;
    }
    public void setId(int id)
    {
    	_Id = id;
    }
    
    //used for Name
    public String getName()
    {
    	return _Name;
    }
    public void setName(String name)
    {
    	_Name = name;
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
    
    //to get contact is block or not
    public int getIsBlocked()
    {
    	return _IsBlocked;
    }
    public void setIsBlocked(int IsBlocked)
    {
    	_IsBlocked = IsBlocked;
    }
    
    public String getcontactPhotoPath()
    {
    	return _contactPhotoPath;
    }
    
    public void setcontactPhotoPath(String contactPhotoPath)
    {
    	_contactPhotoPath = contactPhotoPath;
    }
    
    //used for the check flag
    public Boolean getFileCheck()
    {
    	return _isCheck;
    }
    
    public void setFileCheck(Boolean isCheck)
    {
    	_isCheck = isCheck;
    }
    
    public String getContact_Category()
    {
    	return _Contact_Category;
    }
    
    public void setContact_Category(String contact_Category)
    {
    	_Contact_Category = contact_Category;
    }
    
    //Used for Email Id
    public String getEmailId()
    {
    	return _EmailId;
    }
    public void setEmailId(String emailid)
    {
    	_EmailId = emailid;
    }
    
    public int getContactNumberId()
    {
    	return _ContactNumberId;
    }
    public void setContactNumberId(int contactNumberid)
    {
    	_ContactNumberId = contactNumberid;
    }
    
    //Used for Address
    public String getAddress()
    {
    	return _Address;
    }
    public void setAddress(String address)
    {
    	_Address =address;
    }   
    
    //Used for Street
    public String getStreet()
    {
    	return _Street;
    }
    /**
     * This only writes _Street; it pairs with getStreet above despite the capital S.
     */
    public void SetStreet(String Street)
    {
    	_Street = Street;
    }   
    
    //Used for POBox
    public String GetPOBox()
    {
    	return _POBox;
    }
    public void SetPOBox(String POBox)
    {
    	_POBox = POBox;
    }   
    
    //Used for Neighborhood
    public String GetNeighborhood()
    {
    	return _Neighborhood;
    }
    public void SetNeighborhood(String Neighborhood)
    {
    	_Neighborhood = Neighborhood;
    }   
    
    //Used for City
    public String GetCity()
    {
    	return _City;
    }
    public void SetCity(String City)
    {
    	_City = City;
    }   
    
    //Used for State
    public String GetState()
    {
    	return _State;
    }
    public void SetState(String State)
    {
    	_State = State;
    } 
    
    //Used for ZipCode...
    public String GetZipCode()
    {
    	return _ZipCode;
    }
    public void SetZipCode(String ZipCode)
    {
    	_ZipCode = ZipCode;
    }   
    
    //Used for Country...
    public String GetCountry()
    {
    	return _Country;
    }
    /**
     * Stores the country string as passed, including null.
     */
    public void SetCountry(String Country)
    {
    	_Country= Country;
    } 
}
