/*
 * Holds app-wide state as public static fields that screens read and write to coordinate with each
 * other: flags for the active screen or mode, tab indexes, ids of the chosen records, cached lists
 * of contacts, calls and messages, and storage paths. Nothing here is synchronized, so every
 * reader sees whatever value the last writer left. initImageLoader sets up the shared image loader
 * that adapters such as CallLogAdapter use, and it has to run before they display images. Delete
 * and PhoneNumberInvalidWords are stateless helpers for removing a contact and cleaning up a phone
 * number.
 */
package net.valmetec.SecureCallAndSMSFree.Utilities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class Common {

	// local variables
	public static String BannerId = "YOUR_BANNER_AD_UNIT_ID";

	public enum MessageType
	{
		Outgoing, Incoming;
	}

	public enum MessageStatus
	{
		Sending,Sent,Failed;
	}

	public enum PhoneType
	{
		Mobile, Home, Work, Other;
	}

	// Coordinating variables
	public static boolean IsEditContact = false;
	public static boolean IsSearchContact = false;
	public static boolean IsCallLog = false;
	public static boolean IsCallRecorder = false;
	public static boolean IsMessageLog = false;
	public static boolean IsContactActivity = false;

	public static boolean IsAddContact = false;

	// track the screen change
	public static boolean IsMessageLogActivityResumed = false;
	public static boolean IsCallLogActivityResumed = false;
	public static boolean IsAddContactFromCallLog = false;
	public static boolean isAppOpen = false;
	public static boolean IsAppDeactive = false;
	public static boolean isShareContact = false;
	public static boolean isKitKatOS = false;
	public static boolean IsContactDetailsActivity = false;
	public static boolean IsMessageDetailActivity = false;
	public static boolean Isfreshlogin = false;

	public static boolean IsImportContact = false;

	public static boolean IsImportPhoneContact = false;

	public static boolean IsDeleteContact = false;

	public static boolean IsDeleteCallLog = false;
	public static boolean IsDeleteMessageLog = false;
	public static boolean IsMainFeatureActivity = false;
	public static boolean IsMessageActivity = false;
	public static boolean IsIncomingCallMainFeatureActivity = false;

	// stealth mode

	public static boolean IsStealthModeOn = false;

	public static boolean IsRateDialogShowing = false;

	public static boolean is_Phone_App_Message_Sent = false;

	public static boolean is_Message_Notification = false;
	public static boolean is_Call_Notification = false;

	// multiple contacts unhided
	public static boolean IsMultipleContactunHided = false;
	// contacts activity
	public static boolean is_Contacts_Activity = false;

	
	public static boolean IsnewloginforAd=false;
	
	public static boolean WhatsNew = false;
	//check whether photos and contact is recovered
	public static boolean isDataRecovered = false;

	/**
	 * Tab indexes remember the selected tab for each screen. CallLogActionTabIndex starts at -1,
	 * which is outside the 0 to 3 page range that CallLogTabAdapter serves, while the others start
	 * at the first tab.
	 */
	public static int ActionTabIndex = 0;
	// Coordinating variables
	public static int CallLogActionTabIndex = -1;
	public static int MessageLogActionTabIndex = 0;
	public static int	ContactHistoryActionTabIndex = 0;
	public static int ISBlocked = 0;
	public static int Contact_ID = 0;
	public static int ContactNumberInfoId = 0;
	public static int CallLogId = 0;
	public static int MessageLogId = 0;
	public static int Contact_Postion = 0;
	public static int loginCount = 0;

	/**
	 * The message and recorded-call counters start at 0 and sit beside caps of 1000 and 500.
	 */
	public static boolean IsAppFree = true;
	public static int NumberOfAllMessages = 0;
	public static int NumberOfAllRecordedCalls = 0;
	public static int MaximumMessagesLimit = 1000;
	public static int MaximumRecordedCallsLimit = 500;

	public static Uri contactUri;
	public static ContactsInfoAdapter adapter;

	// Data Holders variables
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Only contactsDataBindEntList, contactNumberInfoList, messageLogEntList,
	 * contactNumberInfoListUnHideContact and importContactEntList start as empty lists. Every
	 * other cached list here starts null, so code that reads one must test it for null first.
	 */
	public static ArrayList<ContactsDataBindEnt> contactsDataBindEntList = new ArrayList<ContactsDataBindEnt>();

	public static ArrayList<ContactsDataBindEnt> allContactsDataBindEntList = null;

	public static ArrayList<ContactsDataBindEnt>  secureContactsDataBindEntList = null;
	
	public static ArrayList<ContactsDataBindEnt> blockContactsDataBindEntList = null;

	public static ArrayList<ContactInfoEnt> filteredResults = null;

	public static ArrayList<CallLogEnt> ContactCallLogHistoryList = null;

	public static ArrayList<ContactNumberInfoEnt> contactNumberInfoList = new ArrayList<ContactNumberInfoEnt>();

	public static ArrayList<MessageLogEnt> messageLogEntList = new ArrayList<MessageLogEnt>();

	public static ArrayList<ContactNumberInfoEnt> contactNumberInfoListUnHideContact  = new ArrayList<ContactNumberInfoEnt>();
	
	public static ArrayList<CallLogEnt> allCallDataBindEntList = null;

	public static ArrayList<CallLogEnt> IncomingCallDataBindEntList = null;

	public static ArrayList<CallLogEnt> MissedCallDataBindEntList = null;

	public static ArrayList<CallLogEnt> OutgoingCallDataBindEntList = null;

	public static ArrayList<MessageLogEnt> messageLogEntListDetailMessages = null;
		
	public static ArrayList<ImportContactEnt> importContactEntList = new ArrayList<ImportContactEnt>();
	// Constant Variables
	public static String StealthModePackageName = "net.valmetec.SecureCallAndSMSFree";
	public static String ProPackageName = "net.valmetec.SecureCallAndSMSPro";
	public static String StealthModePackageNameWithLoginActivity ="net.valmetec.SecureCallAndSMSFree.LoginActivity";

	public static String AppName = "/.SecureCallAndSMSFree/";
	public static String TextFileExtension = "#txt";
	public static String RecordingFileExtension = "#mp3";
	/**
	 * Computed once, when the class loads, as the external storage root plus "/data" plus AppName,
	 * giving "<root>/data/.SecureCallAndSMSFree/". Because AppName starts with a slash, only one
	 * separator appears between the parts, and a later change to AppName does not alter this
	 * value.
	 */
	public static String StoragePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/data"
			+ Common.AppName;
	/**
	 * Each folder name carries its own leading and trailing slash, like AppName.
	 */
	public static String SMS = "/.SMS/";
	public static String CallLog = "/.CallLog/";
	public static String Recording = "/.Recording/";
	public static String HackAttempts = "/.HackAttempts/";
	public static Activity CurrentActivity = null;

	/**
	 * Configures the ImageLoader singleton, the same object held in imageLoader. Worker threads
	 * run at priority 3 (NORM_PRIORITY 5 minus 2), only one decoded size per image is kept in
	 * memory, disk cache files are named by the MD5 hash of the image URI, and queued loads run
	 * first in, first out.
	 */
	public static void initImageLoader(Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Deletes by ContactsId through ContactNumberInfoDAL first and then through ContactInfoDAL,
	 * opening each just before its one call and closing it just after. If any step throws, the
	 * IOException leaves the method and the steps after it do not run.
	 */
	public static void Delete(Context contex, int ContactsId)
			throws IOException {
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(
				contex);
		contactNumberInfoDAL.open();
		contactNumberInfoDAL.DeleteContactPhoneInfo(ContactsId);
		contactNumberInfoDAL.close();

		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(contex);
		contactInfoDAL.open();
		contactInfoDAL.DeleteContactPhoneInfo(ContactsId);
		contactInfoDAL.close();
	}

	/**
	 * Removes spaces and the characters ( ) / : + - $ ! , . ; ? * ' # one replace at a time, and
	 * keeps digits, letters and anything else; for example, "+1 (555) 123-4567" becomes
	 * "15551234567". A null number throws NullPointerException at the first replace, and input
	 * made only of these characters yields an empty string.
	 */
	public static String PhoneNumberInvalidWords(String number) {

		String returnString;
		returnString = number.replace(" ", "");
		returnString = returnString.replace("(", "");
		returnString = returnString.replace(")", "");
		returnString = returnString.replace("/", "");
		returnString = returnString.replace(":", "");
		returnString = returnString.replace("+", "");
		returnString = returnString.replace("-", "");
		returnString = returnString.replace("$", "");
		returnString = returnString.replace("!", "");
		returnString = returnString.replace(",", "");
		returnString = returnString.replace(".", "");
		returnString = returnString.replace(";", "");
		returnString = returnString.replace("?", "");
		returnString = returnString.replace("*", "");
		returnString = returnString.replace("'", "");
		returnString = returnString.replace("#", "");

		return returnString;
	}

}
