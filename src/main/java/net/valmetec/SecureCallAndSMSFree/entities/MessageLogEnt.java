/*
 * Mutable holder for one message record: name and number, type, network, SIM, text, date and time
 * strings, flags and a message count. It also defines the class's natural ordering. compareTo
 * orders records by comparing their date strings as text, which lets lists of them be sorted with
 * Collections.sort. The other methods only store and return values.
 */
package net.valmetec.SecureCallAndSMSFree.entities;

public class MessageLogEnt implements Comparable<MessageLogEnt>{
	private int _Id,_contact_Number_info_id;
	private String _Name,_Number,_SmsType,_NetworkType,_SimType,_Message,_CreateDate,_CreateTime;
	private int _IsBlocked;
	/**
	 * This is a boxed Boolean that stays null until setFileCheck is called; unboxing it before
	 * then throws NullPointerException.
	 */
	private Boolean _isCheck;
    private String _contactPhotoPath;
    private String _message_file_path;
    /**
     * This int read flag has no fixed range and stays 0 until set.
     */
    private int _IsMessageRead;
    private String _Message_Status;
    /**
     * The count is stored as given; the class does not count messages itself.
     */
    private int _NumberOfMessages;
    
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
    
  //used for SmsType
    public String getSmsType()
    {
    	return _SmsType;
    }
    public void setSmsType(String smsType)
    {
    	_SmsType = smsType;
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
    //used for Message
    public String getMessage()
    {
    	return _Message;
    }
    public void setMessage(String message)
    {
    	_Message = message;
    }
    
    public String getCreateDate()
    {
    	return _CreateDate;
    }
    
    public void setCreateDate(String CreateDate)
    {
    	_CreateDate = CreateDate;
    }
    
    public String getCreateTime()
    {
    	return _CreateTime;
    }
    
    public void setCreateTime(String CreateTime)
    {
    	_CreateTime = CreateTime;
    }
    
  //for is block or not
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
    
  //used for message file path...
    public String getMessageFilePath()
    {
    	return _message_file_path;
    }
    
    public void setMessageFilePath(String message_file_path)
    {
    	_message_file_path = message_file_path;
    }
    
    //used to get read message or not...
    public int getIsMessageRead()
    {
    	return _IsMessageRead;
    }
    public void setIsMessageRead(int IsMessageRead)
    {
    	_IsMessageRead = IsMessageRead;
    }
    
    @Override
    public int compareTo(MessageLogEnt custom)
    {
         // Ordering is lexicographic on the strings, not by real date: "2" sorts after "10"
         // because '2' is greater than '1'. If either date is null the two records compare equal
         // (0), so they keep their relative order under a stable sort. A null argument throws
         // NullPointerException when custom.getCreateDate() runs.
         if((getCreateDate() != null) && (custom.getCreateDate() != null))
        {
             // Only the date is compared, so two records with equal date strings return 0 whatever
             // their separate time strings are.
             return this.getCreateDate().compareTo(custom.getCreateDate());
        }
         else
        {
             return 0;
        }
    }
    
    public String getMessage_Status()
    {
    	return _Message_Status;
    }
    
    public void setMessage_Status(String Message_Status)
    {
    	_Message_Status = Message_Status;
    }
    
    public int getNumberOfMessages()
    {
    	return _NumberOfMessages;
    }
    
    public void setNumberOfMessages(int NumberOfMessages)
    {
    	_NumberOfMessages = NumberOfMessages;
    }
}
