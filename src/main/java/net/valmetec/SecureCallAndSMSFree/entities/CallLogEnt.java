/*
 * Mutable holder for one record: ids, name, number, separate date and time strings, call, network
 * and SIM type, and the photo as a path, a URI string and a decoded Bitmap. It also holds a file
 * path, a recording value and hide and block flags. Accessors only store and return values, and
 * nothing links one field to another, so callers must keep the photo path, URI and bitmap
 * consistent. Unset ints read 0, unset strings and the Bitmap read null, and the check flag is a
 * boxed Boolean that also starts as null.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

import android.graphics.Bitmap;

public class CallLogEnt {
	/**
	 * These four ints are independent; _IsLogHide and _contact_Number_info_id stay 0 until their
	 * setters are called.
	 */
	private int _Id,_ContactId,_contact_Number_info_id,_IsLogHide;
	/**
	 * Date and time are kept in separate strings; nothing here joins, parses or checks them.
	 */
	private String _Name,_Number,_CreateDate,_CallType,_CreateTime;
	/**
	 * This is a boxed Boolean rather than a boolean, so getFileCheck returns null until
	 * setFileCheck is called, and unboxing that null in a condition throws NullPointerException.
	 */
	private Boolean _isCheck;
	private int _IsBlocked;
	private String _NetworkType,_SimType;
	private String _contactPhotoPath;
	private String _contactPhotoUri;
	/**
	 * This holds a Bitmap reference, so the image memory stays reachable for as long as this
	 * object does.
	 */
	private Bitmap _contactPhotoBitmap;
	private String _calllog_file_path;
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
    
    //used for Contact Number Info Id...
    public int getcontact_Number_info_id()
    {
    	return _contact_Number_info_id;
    }
    public void setcontact_Number_info_id(int contact_Number_info_id)
    {
    	_contact_Number_info_id = contact_Number_info_id;
    }
    
    public String getCallType()
    {
    	return _CallType;
    }
    
    public void setCallType(String callType)
    {
    	_CallType = callType;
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
    
    public String getRecorded_Calls()
    {
    	return _Recorded_Calls;
    }
    
    public void setRecorded_Calls(String recorded_Calls)
    {
    	_Recorded_Calls = recorded_Calls;
    }
    
    public String getCreateDate()
    {
    	return _CreateDate;
    }
    
    public void setCreateDate(String CreateDate)
    {
    	_CreateDate = CreateDate;
    }
    
    public String getcontactPhotoPath()
    {
    	return _contactPhotoPath;
    }
    
    public void setcontactPhotoPath(String contactPhotoPath)
    {
    	_contactPhotoPath = contactPhotoPath;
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
    
  //to get contact is block or not
    public int getIsBlocked()
    {
    	return _IsBlocked;
    }
    public void setIsBlocked(int IsBlocked)
    {
    	_IsBlocked = IsBlocked;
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
    
    //used for the check flag
    public Boolean getFileCheck()
    {
    	return _isCheck;
    }
    
    public void setFileCheck(Boolean isCheck)
    {
    	_isCheck = isCheck;
    }
    //used for Create Time...
    public String getCreateTime()
    {
    	return _CreateTime;
    }
    
    public void setCreateTime(String CreateTime)
    {
    	_CreateTime = CreateTime;
    }
    
    /**
     * 
     * @return Contact Number Orignal Number Formate
     */
 
	public String getOrignalNumber() {
		// Returns only _OrignalNumber, which is set apart from _Number; the two are never synced
		// here.
		return _OrignalNumber;
	}

	public void setOrignalNumber(String OrignalNumber) {
		_OrignalNumber = OrignalNumber;
	}
	
    public int getContactId()
    {
    	return _ContactId;
    }
    
    public void setContactId(int contactid)
    {
    	_ContactId = contactid;
    }

    public String getcontactPhotoUri()
    {
    	return _contactPhotoUri;
    }
    
    public void setcontactPhotoUri(String contactPhotoUri)
    {
    	_contactPhotoUri = contactPhotoUri;
    }
    
    //used to get contact bitmap
    public Bitmap getcontactPhotoBitmap()
    {
    	return _contactPhotoBitmap;
    }
    
    public void setcontactPhotoBitmap(Bitmap contactPhotoBitmap)
    {
    	_contactPhotoBitmap = contactPhotoBitmap;
    }
    
    //used for call log file path...
    public String getCallLogFilePath()
    {
    	return _calllog_file_path;
    }
    
    public void setCallLogFilePath(String calllog_file_path)
    {
    	_calllog_file_path = calllog_file_path;
    }
    
    /**
     * This int flag has no fixed range here; any value stored by setIsLogHide is returned
     * unchanged.
     */
    public int getIsLogHide()
    {
    	return _IsLogHide;
    }
    
    public void setIsLogHide(int IsLogHide)
    {
    	_IsLogHide = IsLogHide;
    }
}
