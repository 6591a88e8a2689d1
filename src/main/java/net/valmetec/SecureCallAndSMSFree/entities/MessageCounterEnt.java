package net.valmetec.SecureCallAndSMSFree.entities;

public class MessageCounterEnt {
	/**
	 * All three ints default to 0 until set. A 0 id therefore cannot be told apart from one that
	 * was never assigned.
	 */
	private int _Id,_contact_Number_info_id,_IsMessageRead;
	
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
    //used to get read message or not...
    public int getIsMessageRead()
    {
    	return _IsMessageRead;
    }
    public void setIsMessageRead(int IsMessageRead)
    {
    	_IsMessageRead = IsMessageRead;
    }
}
