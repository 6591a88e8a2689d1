/*
 * Mutable holder for one contact. It has a list of ContactNumberInfoEnt records alongside ids, a
 * name, a single number, an email, an address and its parts, block and check flags, and the photo
 * as a Bitmap, a path and a URI string. Accessors store and return references as given. The class
 * never builds, copies or reads the number list, so a caller that changes the list returned by
 * getContactNumberInfo changes the one held here. The single _Number field and the list are
 * separate, and nothing keeps them in step.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImportContactEnt {
	/**
	 * _Id and _ContactId are separate ints, and both stay 0 until set.
	 */
	private int _Id,_ContactId;
	private String _Name,_Number;
	private String _EmailAddress;
	private String _Address,_Street,_POBox,_Neighborhood,_City,_State,_ZipCode,_Country;
	/**
	 * This is a boxed Boolean, so getFileCheck returns null before setFileCheck is called.
	 */
	private Boolean _isCheck;
	private int _IsBlocked;
	/**
	 * The Bitmap, path and URI are three separate fields; setting one leaves the others unchanged.
	 */
	private Bitmap _contactPhotoBitmap;
    private String _contactPhotoPath;
    private String _contactPhotoUri;
    /**
     * This stays null until setContactNumberInfo is called, and the class never creates an empty
     * list, so callers that iterate it must check for null first.
     */
    private ArrayList<ContactNumberInfoEnt> _contactNumberInfoEnt;
	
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
    
    //email address of the contact
    public String getEmailAddres()
    {
    	return _EmailAddress;
    }
    public void setEmailAddres(String emailAddress)
    {
    	_EmailAddress = emailAddress;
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
    
    //ContactNumber info items...
    public void setContactNumberInfo(ArrayList<ContactNumberInfoEnt> contactNumberInfoEnt)
    {
    	// This keeps the caller's own list object, so later adds or removes on that list show up
    	// here.
    	_contactNumberInfoEnt = contactNumberInfoEnt;
    }
    
    public ArrayList<ContactNumberInfoEnt> getContactNumberInfo()
    {
    	return _contactNumberInfoEnt;
    }
    
    public int getContactId()
    {
    	return _ContactId;
    }
    
    public void setContactId(int contactid)
    {
    	_ContactId = contactid;
    }
    //used to get contact bitmap
    public Bitmap getcontactPhotoBitmap()
    {
    	return _contactPhotoBitmap;
    }
    
    /**
     * The reference is kept as given.
     */
    public void setcontactPhotoBitmap(Bitmap contactPhotoBitmap)
    {
    	_contactPhotoBitmap = contactPhotoBitmap;
    }
    
    //used for Number
    public String getNumber()
    {
    	return _Number;
    }
    public void setNumber(String number)
    {
    	// This stores one number string, apart from the number records held in the list.
    	_Number = number;
    }

    public String getcontactPhotoPath()
    {
    	return _contactPhotoPath;
    }
    
    public void setcontactPhotoPath(String contactPhotoPath)
    {
    	_contactPhotoPath = contactPhotoPath;
    }
    
    public String getcontactPhotoUri()
    {
    	return _contactPhotoUri;
    }
    
    public void setcontactPhotoUri(String contactPhotoUri)
    {
    	_contactPhotoUri = contactPhotoUri;
    }
}
