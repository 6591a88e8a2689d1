/*
 * Mutable holder for one record: integer ids and a block flag, plus strings for name, number,
 * date, call type, network and SIM type, photo path and recording value, all read and written
 * through plain accessors. Nothing is validated or derived here; setters store what they get and
 * getters return it unchanged. Int fields read as 0 and string fields as null until their setters
 * run, so callers must handle both cases.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class CallLogDataBindEnt {
	/**
	 * _Id and _ContactId are separate ints with their own accessors, and neither one is ever
	 * filled from the other.
	 */
	private int _Id,_ContactId;
	private String _Name,_Number,_CreateDate,_CallType;
	/**
	 * _IsBlocked is an int, not a boolean, so it holds whatever number a caller stores; the class
	 * gives no meaning to particular values.
	 */
	private int _IsBlocked,_ContactNumberId;
	private String _NetworkType,_SimType;
	private String _contactPhotoPath;
	private String _OrignalNumber;
	private String _Recorded_Calls;
	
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
    public void setContactId(int contactId)
    {
    	_ContactId = contactId;
    }
    
    public int getContactNumberId()
    {
    	return _ContactNumberId;
    }
    public void setContactNumberId(int contactNumberid)
    {
    	_ContactNumberId = contactNumberid;
    }
    
    public int getIsBlocked()
    {
    	return _IsBlocked;
    }
    
    public void setIsBlocked(int IsBlocked)
    {
    	_IsBlocked = IsBlocked;
    }
    
    public String getNetworkType()
    {
    	return _NetworkType;
    }
    
    public void setNetworkType(String networkType)
    {
    	_NetworkType = networkType;
    }
    
    public String getSimType()
    {
    	return _SimType;
    }
    
    public void setSimType(String simType)
    {
    	_SimType = simType;
    }
    
    public String getCreateDate()
    {
    	return _CreateDate;
    }
    
    /**
     * The date is kept as a String, so no format is checked or parsed here.
     */
    public void setCreateDate(String CreateDate)
    {
    	_CreateDate = CreateDate;
    }
    
    public String getCallType()
    {
    	return _CallType;
    }
    
    public void setCallType(String callType)
    {
    	_CallType = callType;
    }
   
    public String getRecorded_Calls()
    {
    	return _Recorded_Calls;
    }
    
    public void setRecorded_Calls(String recorded_Calls)
    {
    	_Recorded_Calls = recorded_Calls;
    }
    
    public String getcontactPhotoPath()
    {
    	return _contactPhotoPath;
    }
    
    public void setcontactPhotoPath(String contactPhotoPath)
    {
    	_contactPhotoPath = contactPhotoPath;
    }
    
    /**
     * 
     * @return the stored Number
     */
 
	public String getOrignalNumber() {
		return _Number;
	}

	public void setOrignalNumber(String OrignalNumber) {
		_OrignalNumber = OrignalNumber;
	}
}
