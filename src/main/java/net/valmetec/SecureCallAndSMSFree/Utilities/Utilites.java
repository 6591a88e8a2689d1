package net.valmetec.SecureCallAndSMSFree.Utilities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.WriteXMLCallLog;
import net.valmetec.SecureCallAndSMSFree.WriteXMLSMSLog;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * Shared helpers: date and time strings, number matching, ending calls, and moving a contact's SMS
 * and calls out of the phone's own stores into the app.
 */
@SuppressLint("SimpleDateFormat")
public class Utilites {

	/**
	 * Set by the screens that start the app; EndCall and BindContact use it, so it must be set
	 * before either runs.
	 */
	public static Context context;

	// Stored form, sortable as text: "2015-03-05" and "14:07:09"
	private static final String DateFormat = "yyyy-MM-dd";
	private static final String TimeFormat = "HH:mm:ss";
	// Display form; the first dash-separated part is at most two characters, which is how the
	// lists tell a formatted date from a stored one
	private static final String DisplayDateFormat = "MM-dd-yyyy";
	private static final String DisplayTimeFormat = "h:mm a";

	private static final String SmsUri = "content://sms";

	public static String GetDate()
	{
		return new SimpleDateFormat(DateFormat).format(new Date());
	}

	public static String Gettime()
	{
		return new SimpleDateFormat(TimeFormat).format(new Date());
	}

	/**
	 * "2015-03-05" becomes "03-05-2015". A date that does not parse is returned unchanged.
	 */
	public static String FormatDate(String date)
	{
		try
		{
			Date d = new SimpleDateFormat(DateFormat).parse(date);
			return new SimpleDateFormat(DisplayDateFormat).format(d);
		}
		catch (ParseException e)
		{
			Log.e("Utilites FormatDate", e.toString());
			return date;
		}
	}

	/**
	 * "14:07:09" becomes "2:07 PM". A time that does not parse is returned unchanged.
	 */
	public static String Formattime(String time)
	{
		try
		{
			Date d = new SimpleDateFormat(TimeFormat).parse(time);
			return new SimpleDateFormat(DisplayTimeFormat).format(d);
		}
		catch (ParseException e)
		{
			Log.e("Utilites Formattime", e.toString());
			return time;
		}
	}

	/**
	 * The stored number row that matches the given phone number, or null when none does. Both
	 * sides are stripped with PhoneNumberInvalidWords, so "+1 (555) 123-4567" matches a stored
	 * "15551234567"; a number given with or without its country code also matches.
	 */
	public static ContactNumberInfoEnt GetContactNumberAfterCompare(String number, Context context)
	{
		if (number == null)
			return null;

		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		ArrayList<ContactNumberInfoEnt> contactNumberInfoEnts = contactNumberInfoDAL.GetAllContacts();
		contactNumberInfoDAL.close();

		for (ContactNumberInfoEnt contactNumberInfoEnt : contactNumberInfoEnts)
		{
			if (IsSameNumber(contactNumberInfoEnt.getNumber(), number))
				return contactNumberInfoEnt;
		}
		return null;
	}

	private static boolean IsSameNumber(String storedNumber, String number)
	{
		if (storedNumber == null || number == null || storedNumber.length() == 0)
			return false;
		String first = Common.PhoneNumberInvalidWords(storedNumber);
		String second = Common.PhoneNumberInvalidWords(number);
		return first.equals(second) || PhoneNumberUtils.compare(first, second);
	}

	/**
	 * Ends the current call through the hidden ITelephony of the phone service, found by reflection
	 * on TelephonyManager.getITelephony. Nothing happens when no call is active.
	 */
	public static void EndCall(String callType)
	{
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> c = Class.forName(telephonyManager.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			Object telephonyService = m.invoke(telephonyManager);
			c = Class.forName(telephonyService.getClass().getName());
			m = c.getDeclaredMethod("endCall");
			m.setAccessible(true);
			m.invoke(telephonyService);
		}
		catch (Exception ex)
		{
			Log.e("Utilites EndCall", callType + " call: " + ex.toString());
		}
	}

	public static boolean isNetworkOnline(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows the unread message count on the main screen's badge while that screen is open; 0
	 * hides the badge.
	 */
	public static void MessageCounterUpdate(int numberOfUnReadMessages)
	{
		if (Common.IsMainFeatureActivity && MainFeatureActivity.lblMessageNotificationCount != null)
		{
			if (numberOfUnReadMessages > 0)
			{
				MainFeatureActivity.lblMessageNotificationCount.setVisibility(View.VISIBLE);
				MainFeatureActivity.lblMessageNotificationCount.setText(String.valueOf(numberOfUnReadMessages));
			}
			else
			{
				MainFeatureActivity.lblMessageNotificationCount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Deletes every SMS to or from this number from the phone's SMS store. From Android 4.4 this
	 * needs the SMS write permission (SmsWriteOpUtil) or the default SMS app role.
	 */
	public static void DeleteSmsFromInbox(String number, Context context)
	{
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(Uri.parse(SmsUri), new String[] { "_id", "address" }, null, null, null);
		if (cursor == null)
			return;
		while (cursor.moveToNext())
		{
			if (IsSameNumber(number, cursor.getString(1)))
			{
				contentResolver.delete(Uri.parse(SmsUri + "/" + cursor.getLong(0)), null, null);
			}
		}
		cursor.close();
	}

	/**
	 * Moves this number's received and sent SMS from the phone's SMS store into the app, oldest
	 * first: each one is saved with its own date and time, backed up as XML like the receivers do,
	 * then deleted from the phone. Received ones get the given read flag, sent ones are read.
	 */
	public static void ReadSmsFromInbox(String number, Context context, int contactNumberInfoId, String name, int isRead)
	{
		ContentResolver contentResolver = context.getContentResolver();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// type 1 is the inbox, 2 the sent box
		Cursor cursor = contentResolver.query(Uri.parse(SmsUri),
				new String[] { "_id", "address", "body", "date", "type" },
				"type = ? OR type = ?", new String[] { "1", "2" }, "date ASC");
		if (cursor == null)
			return;

		MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(context);
		messageLogInfoDAL.open();
		while (cursor.moveToNext())
		{
			if (!IsSameNumber(number, cursor.getString(1)))
				continue;
			// The free version takes no message past its limit, as the receivers refuse one
			if (Common.IsAppFree && messageLogInfoDAL.GetNumberOfMessages().size() >= Common.MaximumMessagesLimit)
				break;

			Date smsDate = new Date(cursor.getLong(3));
			String date = new SimpleDateFormat(DateFormat).format(smsDate);
			String time = new SimpleDateFormat(TimeFormat).format(smsDate);

			MessageLogEnt messageLogEnt = new MessageLogEnt();
			messageLogEnt.setcontact_Number_info_id(contactNumberInfoId);
			messageLogEnt.setMessage(cursor.getString(2));
			messageLogEnt.setNetworkType(telephonyManager.getNetworkOperatorName());
			messageLogEnt.setSimType("");
			messageLogEnt.setCreateDate(date);
			messageLogEnt.setCreateTime(time);
			if (cursor.getInt(4) == 1)
			{
				messageLogEnt.setSmsType(Common.MessageType.Incoming.toString());
				messageLogEnt.setIsMessageRead(isRead);
			}
			else
			{
				messageLogEnt.setSmsType(Common.MessageType.Outgoing.toString());
				messageLogEnt.setIsMessageRead(1);
				messageLogEnt.setMessage_Status(Common.MessageStatus.Sent.toString());
			}
			time = time.replace(" ", "").replace(":", "");
			messageLogEnt.setMessageFilePath(Common.StoragePath + name + "/" + number + "/" + Common.SMS
					+ "Message" + "_" + date + "_" + time + Common.TextFileExtension);
			messageLogInfoDAL.AddMessage(messageLogEnt);

			try
			{
				WriteXMLSMSLog writeXMLSMSLog = new WriteXMLSMSLog();
				writeXMLSMSLog.WriteSMSLog(messageLogEnt);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			contentResolver.delete(Uri.parse(SmsUri + "/" + cursor.getLong(0)), null, null);
		}
		cursor.close();
		messageLogInfoDAL.close();
	}

	/**
	 * Moves this number's incoming, outgoing and missed calls from the phone's call log into the
	 * app, oldest first, the way CallLogBroadCast stores a call (with the call's own date and
	 * time, and its XML backup), then deletes them from the phone's call log.
	 */
	public static void GetContactsCallLog(String number, Context context, int contactNumberInfoId, String name)
	{
		ContentResolver contentResolver = context.getContentResolver();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE },
				null, null, CallLog.Calls.DATE + " ASC");
		if (cursor == null)
			return;

		CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(context);
		callLogInfoDAL.open();
		while (cursor.moveToNext())
		{
			if (!IsSameNumber(number, cursor.getString(1)))
				continue;

			String callType;
			int type = cursor.getInt(3);
			if (type == CallLog.Calls.INCOMING_TYPE)
				callType = "Incoming";
			else if (type == CallLog.Calls.OUTGOING_TYPE)
				callType = "Outgoing";
			else if (type == CallLog.Calls.MISSED_TYPE)
				callType = "Missed";
			else
				continue;

			Date callDate = new Date(cursor.getLong(2));
			String date = new SimpleDateFormat(DateFormat).format(callDate);
			String time = new SimpleDateFormat(TimeFormat).format(callDate);

			CallLogEnt callLogEnt = new CallLogEnt();
			callLogEnt.setCallType(callType);
			callLogEnt.setcontact_Number_info_id(contactNumberInfoId);
			callLogEnt.setNetworkType(telephonyManager.getNetworkOperatorName());
			callLogEnt.setSimType("");
			callLogEnt.setCreateDate(date);
			callLogEnt.setCreateTime(time);
			callLogEnt.setIsLogHide(0);
			time = time.replace(" ", "").replace(":", "");
			callLogEnt.setCallLogFilePath(Common.StoragePath + name + "/" + number + "/" + Common.CallLog
					+ "CallLog" + "_" + date + "_" + time + Common.TextFileExtension);
			callLogInfoDAL.AddCallHistory(callLogEnt);

			try
			{
				WriteXMLCallLog.WriteCallLog(callLogEnt);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
					new String[] { cursor.getString(0) });
		}
		cursor.close();
		callLogInfoDAL.close();
	}

	/**
	 * Fills Common.importContactEntList, unchecked, with the contacts that have a phone number:
	 * from the phone's contacts, or, when Common.isShareContact is set, from the vCard file at
	 * Common.contactUri. Common.Isfreshlogin is cleared once the list is filled.
	 */
	public static void BindContact()
	{
		ArrayList<ImportContactEnt> importContactEnts;
		if (Common.isShareContact)
			importContactEnts = BindContactsFromVCard();
		else
			importContactEnts = BindContactsFromPhone();

		Common.importContactEntList.clear();
		Common.importContactEntList.addAll(importContactEnts);
		Common.Isfreshlogin = false;
	}

	/**
	 * Reads the phone's contacts with the same field rules as ImportPhoneContactsActivity's
	 * BindContact(String): numbers stripped with PhoneNumberInvalidWords, phone types 2, 1 and 3
	 * as Mobile, Home and Work and any other as Other, the first e-mail, the first postal address and the photo.
	 */
	private static ArrayList<ImportContactEnt> BindContactsFromPhone()
	{
		ArrayList<ImportContactEnt> importContactEnts = new ArrayList<ImportContactEnt>();
		ContentResolver contentResolver = context.getContentResolver();

		// numbers, e-mails and addresses of all contacts, keyed by contact id
		HashMap<String, ArrayList<ContactNumberInfoEnt>> numbers = new HashMap<String, ArrayList<ContactNumberInfoEnt>>();
		Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE }, null, null, null);
		while (phoneCursor.moveToNext())
		{
			String contactId = phoneCursor.getString(0);
			String phoneNumber = phoneCursor.getString(1);
			String phoneType = phoneCursor.getString(2);

			ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
			if (phoneNumber != null)
			{
				contactNumberInfoEnt.setOrignalNumber(phoneNumber);
				contactNumberInfoEnt.setNumber(Common.PhoneNumberInvalidWords(phoneNumber));
			}
			else
			{
				contactNumberInfoEnt.setNumber("");
			}

			if ("2".equals(phoneType))
				contactNumberInfoEnt.setContact_Category(Common.PhoneType.Mobile.toString());
			else if ("1".equals(phoneType))
				contactNumberInfoEnt.setContact_Category(Common.PhoneType.Home.toString());
			else if ("3".equals(phoneType))
				contactNumberInfoEnt.setContact_Category(Common.PhoneType.Work.toString());
			else
				contactNumberInfoEnt.setContact_Category(Common.PhoneType.Other.toString());

			if (!numbers.containsKey(contactId))
				numbers.put(contactId, new ArrayList<ContactNumberInfoEnt>());
			numbers.get(contactId).add(contactNumberInfoEnt);
		}
		phoneCursor.close();

		HashMap<String, String> emails = new HashMap<String, String>();
		Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID,
						ContactsContract.CommonDataKinds.Email.DATA }, null, null, null);
		while (emailCursor.moveToNext())
		{
			String contactId = emailCursor.getString(0);
			String email = emailCursor.getString(1);
			if (email != null && !emails.containsKey(contactId))
				emails.put(contactId, email);
		}
		emailCursor.close();

		// Street, POBox, Neighborhood, City, State, ZipCode, Country
		HashMap<String, String[]> addresses = new HashMap<String, String[]>();
		Cursor addrCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.CONTACT_ID,
						ContactsContract.CommonDataKinds.StructuredPostal.STREET,
						ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
						ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
						ContactsContract.CommonDataKinds.StructuredPostal.CITY,
						ContactsContract.CommonDataKinds.StructuredPostal.REGION,
						ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
						ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY },
				ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);
		while (addrCursor.moveToNext())
		{
			String contactId = addrCursor.getString(0);
			if (addresses.containsKey(contactId))
				continue;
			String[] address = new String[7];
			for (int i = 0; i < 7; i++)
			{
				address[i] = addrCursor.getString(i + 1);
				if (address[i] == null)
					address[i] = "";
			}
			addresses.put(contactId, address);
		}
		addrCursor.close();

		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[] { "1" },
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		while (cursor.moveToNext())
		{
			String contactId = cursor.getString(0);
			ArrayList<ContactNumberInfoEnt> contactNumberInfolist = numbers.get(contactId);
			if (contactNumberInfolist == null || contactNumberInfolist.size() == 0)
				continue;

			ImportContactEnt importContactEnt = new ImportContactEnt();
			importContactEnt.setContactId(Integer.parseInt(contactId));
			String displayName = cursor.getString(1);
			importContactEnt.setName(displayName == null ? "" : displayName);
			importContactEnt.setContactNumberInfo(contactNumberInfolist);
			importContactEnt.setFileCheck(false);

			if (emails.containsKey(contactId))
				importContactEnt.setEmailAddres(emails.get(contactId));

			String[] address = addresses.get(contactId);
			if (address != null)
			{
				importContactEnt.SetStreet(address[0]);
				importContactEnt.SetPOBox(address[1]);
				importContactEnt.SetNeighborhood(address[2]);
				importContactEnt.SetCity(address[3]);
				importContactEnt.SetState(address[4]);
				importContactEnt.SetZipCode(address[5]);
				importContactEnt.SetCountry(address[6]);
			}

			Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
			importContactEnt.setcontactPhotoUri(Uri.withAppendedPath(contactUri,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString());
			InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
			if (photoStream != null)
			{
				try
				{
					importContactEnt.setcontactPhotoBitmap(BitmapFactory.decodeStream(new BufferedInputStream(photoStream)));
				}
				catch (OutOfMemoryError e)
				{
					importContactEnt.setcontactPhotoBitmap(null);
					Log.v("OutOfMemoryError exception catch", "Decode stream error in Utilites.bindcontacts image");
				}
				try
				{
					photoStream.close();
				}
				catch (IOException e)
				{
					Log.e("Utilites BindContact", e.toString());
				}
			}

			importContactEnts.add(importContactEnt);
		}
		cursor.close();

		return importContactEnts;
	}

	/**
	 * Reads every contact of the shared vCard (versions 2.1, 3.0 and 4.0): FN (or N) as the name,
	 * each TEL with its TYPE (CELL as Mobile, HOME, WORK, anything else Other), the first EMAIL,
	 * the first ADR and an embedded base64 PHOTO. Contacts without a number are left out.
	 */
	private static ArrayList<ImportContactEnt> BindContactsFromVCard()
	{
		ArrayList<ImportContactEnt> importContactEnts = new ArrayList<ImportContactEnt>();
		String vCardText;
		try
		{
			InputStream inputStream = context.getContentResolver().openInputStream(Common.contactUri);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inputStream.read(buffer)) != -1)
				byteArrayOutputStream.write(buffer, 0, length);
			inputStream.close();
			vCardText = byteArrayOutputStream.toString("UTF-8");
		}
		catch (IOException e)
		{
			Log.e("Utilites BindContact vCard", e.toString());
			return importContactEnts;
		}

		ImportContactEnt importContactEnt = null;
		ArrayList<ContactNumberInfoEnt> contactNumberInfolist = null;
		String structuredName = null;

		for (String line : UnfoldVCardLines(vCardText))
		{
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;

			String[] nameAndParams = line.substring(0, colon).split(";");
			String property = nameAndParams[0].toUpperCase();
			if (property.contains("."))
				property = property.substring(property.lastIndexOf('.') + 1);
			String value = line.substring(colon + 1);

			Set<String> types = new HashSet<String>();
			String encoding = "";
			String charset = "UTF-8";
			for (int i = 1; i < nameAndParams.length; i++)
			{
				String param = nameAndParams[i];
				int equals = param.indexOf('=');
				if (equals < 0)
				{
					String bare = param.toUpperCase();
					if (bare.equals("QUOTED-PRINTABLE") || bare.equals("BASE64") || bare.equals("B"))
						encoding = bare;
					else
						types.add(bare);
					continue;
				}
				String key = param.substring(0, equals).toUpperCase();
				String paramValue = param.substring(equals + 1).replace("\"", "");
				if (key.equals("TYPE"))
				{
					for (String type : paramValue.split(","))
						types.add(type.toUpperCase());
				}
				else if (key.equals("ENCODING"))
					encoding = paramValue.toUpperCase();
				else if (key.equals("CHARSET"))
					charset = paramValue;
			}
			if (encoding.equals("QUOTED-PRINTABLE"))
				value = DecodeQuotedPrintable(value, charset);

			if (property.equals("BEGIN") && value.equalsIgnoreCase("VCARD"))
			{
				importContactEnt = new ImportContactEnt();
				contactNumberInfolist = new ArrayList<ContactNumberInfoEnt>();
				structuredName = null;
			}
			else if (importContactEnt == null)
			{
				continue;
			}
			else if (property.equals("END") && value.equalsIgnoreCase("VCARD"))
			{
				if (importContactEnt.getName() == null)
					importContactEnt.setName(structuredName == null ? "" : structuredName);
				if (contactNumberInfolist.size() > 0)
				{
					importContactEnt.setContactNumberInfo(contactNumberInfolist);
					importContactEnt.setFileCheck(false);
					importContactEnts.add(importContactEnt);
				}
				importContactEnt = null;
			}
			else if (property.equals("FN"))
			{
				String name = UnescapeVCardText(value).trim();
				if (name.length() > 0)
					importContactEnt.setName(name);
			}
			else if (property.equals("N"))
			{
				// Family;Given;Middle;Prefix;Suffix, shown as "Prefix Given Middle Family Suffix"
				ArrayList<String> parts = SplitVCardStructured(value);
				int[] order = { 3, 1, 2, 0, 4 };
				StringBuilder name = new StringBuilder();
				for (int index : order)
				{
					if (index < parts.size() && parts.get(index).trim().length() > 0)
					{
						if (name.length() > 0)
							name.append(" ");
						name.append(parts.get(index).trim());
					}
				}
				if (name.length() > 0)
					structuredName = name.toString();
			}
			else if (property.equals("TEL"))
			{
				String phoneNumber = value.trim();
				if (phoneNumber.toLowerCase().startsWith("tel:"))
					phoneNumber = phoneNumber.substring(4);
				if (phoneNumber.length() == 0)
					continue;

				ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
				contactNumberInfoEnt.setOrignalNumber(phoneNumber);
				contactNumberInfoEnt.setNumber(Common.PhoneNumberInvalidWords(phoneNumber));
				if (types.contains("CELL") || types.contains("MOBILE"))
					contactNumberInfoEnt.setContact_Category(Common.PhoneType.Mobile.toString());
				else if (types.contains("HOME"))
					contactNumberInfoEnt.setContact_Category(Common.PhoneType.Home.toString());
				else if (types.contains("WORK"))
					contactNumberInfoEnt.setContact_Category(Common.PhoneType.Work.toString());
				else
					contactNumberInfoEnt.setContact_Category(Common.PhoneType.Other.toString());
				contactNumberInfolist.add(contactNumberInfoEnt);
			}
			else if (property.equals("EMAIL"))
			{
				String email = UnescapeVCardText(value).trim();
				if (importContactEnt.getEmailAddres() == null && email.length() > 0)
					importContactEnt.setEmailAddres(email);
			}
			else if (property.equals("ADR"))
			{
				// POBox;Extended (neighborhood);Street;City;Region;Postal code;Country
				if (importContactEnt.getStreet() != null)
					continue;
				ArrayList<String> parts = SplitVCardStructured(value);
				while (parts.size() < 7)
					parts.add("");
				importContactEnt.SetPOBox(parts.get(0));
				importContactEnt.SetNeighborhood(parts.get(1));
				importContactEnt.SetStreet(parts.get(2));
				importContactEnt.SetCity(parts.get(3));
				importContactEnt.SetState(parts.get(4));
				importContactEnt.SetZipCode(parts.get(5));
				importContactEnt.SetCountry(parts.get(6));
			}
			else if (property.equals("PHOTO"))
			{
				String photoData = null;
				if (value.startsWith("data:") && value.contains("base64,"))
					photoData = value.substring(value.indexOf("base64,") + 7);
				else if (encoding.equals("BASE64") || encoding.equals("B"))
					photoData = value;
				if (photoData == null)
					continue;
				try
				{
					byte[] photoBytes = Base64.decode(photoData.replaceAll("\\s", ""), Base64.DEFAULT);
					Bitmap photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
					importContactEnt.setcontactPhotoBitmap(photoBitmap);
				}
				catch (IllegalArgumentException e)
				{
					Log.e("Utilites BindContact vCard photo", e.toString());
				}
				catch (OutOfMemoryError e)
				{
					importContactEnt.setcontactPhotoBitmap(null);
					Log.v("OutOfMemoryError exception catch", "Decode stream error in Utilites.bindcontacts image");
				}
			}
		}

		return importContactEnts;
	}

	/**
	 * Joins folded lines (a line starting with a space or tab continues the previous one) and
	 * quoted-printable soft line breaks (a quoted-printable value ending in "=").
	 */
	private static ArrayList<String> UnfoldVCardLines(String vCardText)
	{
		ArrayList<String> lines = new ArrayList<String>();
		StringBuilder current = null;
		for (String rawLine : vCardText.split("\r\n|\r|\n"))
		{
			if (current != null && (rawLine.startsWith(" ") || rawLine.startsWith("\t")))
			{
				current.append(rawLine.substring(1));
				continue;
			}
			if (current != null && IsQuotedPrintableSoftBreak(current))
			{
				current.setLength(current.length() - 1);
				current.append(rawLine);
				continue;
			}
			if (current != null)
				lines.add(current.toString());
			current = new StringBuilder(rawLine);
		}
		if (current != null)
			lines.add(current.toString());
		return lines;
	}

	private static boolean IsQuotedPrintableSoftBreak(StringBuilder line)
	{
		int colon = line.indexOf(":");
		return colon > 0 && line.length() > 0 && line.charAt(line.length() - 1) == '='
				&& line.substring(0, colon).toUpperCase().contains("QUOTED-PRINTABLE");
	}

	private static String DecodeQuotedPrintable(String value, String charset)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '=' && i + 2 < value.length() && IsHex(value.charAt(i + 1)) && IsHex(value.charAt(i + 2)))
			{
				bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
			{
				bytes.write((byte) c);
			}
		}
		try
		{
			return bytes.toString(charset);
		}
		catch (IOException e)
		{
			return bytes.toString();
		}
	}

	private static boolean IsHex(char c)
	{
		return Character.digit(c, 16) >= 0;
	}

	/**
	 * Splits a structured value (N, ADR) on the semicolons that are not escaped, and unescapes
	 * each part.
	 */
	private static ArrayList<String> SplitVCardStructured(String value)
	{
		ArrayList<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length())
			{
				part.append(c).append(value.charAt(i + 1));
				i++;
			}
			else if (c == ';')
			{
				parts.add(UnescapeVCardText(part.toString()));
				part.setLength(0);
			}
			else
			{
				part.append(c);
			}
		}
		parts.add(UnescapeVCardText(part.toString()));
		return parts;
	}

	private static String UnescapeVCardText(String value)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length())
			{
				char next = value.charAt(i + 1);
				text.append(next == 'n' || next == 'N' ? '\n' : next);
				i++;
			}
			else
			{
				text.append(c);
			}
		}
		return text.toString();
	}

	/**
	 * Renames a folder under the storage path, e.g. a contact's folder after its name or number
	 * was edited. Nothing happens when the old folder does not exist.
	 */
	public static void renameDir(String oldPath, String newPath)
	{
		new File(oldPath).renameTo(new File(newPath));
	}
}
