package net.valmetec.SecureCallAndSMSFree.entities;

/**
 * Plain holder for one row of the messages log joined with its contact details; fields start at 0
 * or null and no setter checks its input.
 */
public class MessagesLogDataBindEnt {

	/// <param name="_Id">messages logid
	/// <param name="_ContactId">contactid
	/// <param name="_ContactNumberId">contactnumber id
	/// <param name="_Name">contact name
	/// <param name="_Number">contact number
	/// <param name="_IsBlocked">is contact blocked or not 
	/// <param name="_NetworkType">contact network type
	/// <param name="_SimType">contact sim type
	/// <param name="_Message">messages
	/// <param name="_SmsType">messages type
	/// <param name="_CreateDate">messages log create date
	/// <param name="_contactPhotoPath">contact photo path
	
	private int _Id;
	private String _Name;
	private String _Number;
	private int _ContactId;
	private int _ContactNumberId;
	/**
	 * Kept as an int rather than a boolean, so callers compare against a number; any value is
	 * accepted here.
	 */
	private int _IsBlocked;
	private String _NetworkType;
	private String _SimType;
	private String _Message;
	private String _SmsType;
	/**
	 * Held as text, so ordering by this field sorts by string, not by time, unless the stored
	 * format sorts the same way.
	 */
	private String _CreateDate;
	private String _contactPhotoPath;
	
	
	//GET<T> and SET<T> method for this class are below:
	//------------------------------------------------------------------------------//

	//Start method according to the entity
	
	/// <param name="_Id">Associated with Message Id.
	public int getId(){
		return _Id ;
	}
	public void setId(int id){
		_Id = id;
	}
	
	/// <param name="_Name">Assoicated with Message Name.
	public String getName(){
		return _Name ;
	}
	public void setName(String name){
		_Name = name;
	}
	
	/// <param name="_Number">Assoicated with Message Number.
	public String getNumber(){
		return _Number ;
	}
	public void setNumber(String number){
		_Number = number;
	}
	
	/// <param name="_ContactId">Assoicated with Message ContactId.
	public int getContactId(){
		return _ContactId ;
	}
	public void setContactId(int contactId){
		_ContactId = contactId;
	}
	
	/// <param name="_ContactNumberId">Assoicated with Message ContactNumberId.
	public int getContactNumberId(){
		return _ContactNumberId ;
	}
	/**
	 * Separate from the contact id: one contact can have several numbers, and this picks which one
	 * the message used.
	 */
	public void setContactNumberId(int contactNumberid){
		_ContactNumberId = contactNumberid;
	}
	
	/// <param name="_IsBlocked">Assoicated with Message IsBlocked.
	public int getIsBlocked(){
		return _IsBlocked ;
	}
	public void setIsBlocked(int IsBlocked){
		_IsBlocked = IsBlocked;
	}
	
	/// <param name="_NetworkType">Assoicated with Message NetworkType.
	public String getNetworkType(){
		return _NetworkType ;
	}
	public void setNetworkType(String networkType){
		_NetworkType = networkType;
	}
	
	/// <param name="_SimType">Assoicated with Message SimType.
	public String getSimType(){
		return _SimType ;
	}
	public void setSimType(String simType){
		_SimType = simType;
	}
	
	/// <param name="_CreateDate">Assoicated with Message CreateDate.
	public String getCreateDate(){
		return _CreateDate ;
	}
	public void setCreateDate(String CreateDate){
		_CreateDate = CreateDate;
	}
	
	/// <param name="_SmsType">Assoicated with Message SmsType.
	public String getSmsType(){
		return _SmsType ;
	}
	public void setSmsType(String smsType){
		_SmsType = smsType;
	}
	
	/// <param name="_Message">Assoicated with Message Message.
	public String getMessage(){
		return _Message ;
	}
	public void setMessage(String message){
		_Message = message;
	}
	
	/// <param name="_contactPhotoPath">Assoicated with Message contactPhotoPath.
	public String getcontactPhotoPath(){
		return _contactPhotoPath ;
	}
	public void setcontactPhotoPath(String contactPhotoPath){
		_contactPhotoPath = contactPhotoPath;
	}
	//End method according to the entity
	//------------------------------------------------------------------------------//
}
