/*
 * Mutable holder for one contact record: id, name, email, a full address string and its split
 * parts, block and check flags, photo and details file paths, and a reference to an
 * ImportContactEnt. Setters store values and getters return them unchanged. The address string and
 * its parts are separate fields, so updating one does not touch the others. Accessor names mix
 * getX, GetX and SetX casing, so callers must use the exact names shown.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class ContactInfoEnt {
	private int _Id;
	private String _Name,_EmailId;
	private String _Address,_Street,_POBox,_Neighborhood,_City,_State,_ZipCode,_Country;
	/**
	 * This is a boxed Boolean that starts as null, so getFileCheck returns null until it is set,
	 * and unboxing that value throws NullPointerException.
	 */
	private Boolean _isCheck;
	/**
	 * This int block flag defaults to 0 and is returned exactly as stored.
	 */
	private int _IsBlocked;
    private String _contactPhotoPath;
    private String _contact_details_file_path;
    /**
     * setImportContactEnt assigns the passed reference without copying it, so changes made through
     * either reference are seen by both.
     */
    private ImportContactEnt _ImportContactEnt;
	
	//used for ID
    public int getId()
    {
    	return _Id;
    }
    public void setId(int id)
    {
    	_Id = id;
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
    
    //used for Name
    public String getName()
    {
    	return _Name;
    }
    public void setName(String name)
    {
    	_Name = name;
    }
    
    //Used for EmailId...
    public String getEmailId()
    {
    	return _EmailId;
    }
    public void setEmailId(String emailid)
    {
    	_EmailId = emailid;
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
     * The setter is named SetStreet while its getter is getStreet; both act on _Street.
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
    public void SetCountry(String Country)
    {
    	_Country= Country;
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
    
    //ImportContactEnt item...
    public void setImportContactEnt(ImportContactEnt importContactEnt)
    {
    	_ImportContactEnt = importContactEnt;
    }
    
    public ImportContactEnt getImportContactEnt()
    {
    	return _ImportContactEnt;
    }
    
    public String getcontactPhotoPath()
    {
    	return _contactPhotoPath;
    }
    
    public void setcontactPhotoPath(String contactPhotoPath)
    {
    	_contactPhotoPath = contactPhotoPath;
    }
    
    //used for Contact Details file path
    public String getContactDetailsFilePath()
    {
    	return _contact_details_file_path;
    }
    
    public void setContactDetailsFilePath(String contact_details_file_path)
    {
    	// The path string is stored as given; no file is opened or checked.
    	_contact_details_file_path = contact_details_file_path;
    }
    
}
