/*
 * Shows one contact kept by this app and offers edit, delete, unhide, call, message and history
 * actions for it. onCreate binds the views, then calls ContactView, which reads the contact and
 * its numbers through the two DAL classes, removes empty address rows and adds table rows for each
 * number after the first. Delete and unhide share one confirmation dialog, whose text and Yes
 * action depend on the isDeleteContacts and isUnhideContacts flags set just before it opens.
 * Unhide copies the contact into the phone's address book unless a same-named match already
 * exists, then deletes it from this app; on Lollipop and later this app must first be the default
 * SMS app. Common.IsAppDeactive is set true on create and cleared by the navigation methods below,
 * and onPause ends the process while it is still true.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.provider.Telephony.Sms;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactsInfoAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

/**
 * The annotation lets KitKat-level calls such as Telephony.Sms pass lint; onCreate still checks
 * the SDK level before asking for the default SMS package.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ContactsDetailsActivity extends Activity implements OnItemSelectedListener {

	/**
	 * Set to true by MessageSend before it opens the message screen; it is static, so the value
	 * outlives this activity.
	 */
	static boolean isContactDetailContacts = false;

	/**
	 * ContactHistory fills these two static fields from the name and phone labels just before it
	 * finishes this activity, so the values are still readable after it is gone.
	 */
	static String ContactName = "";
	static String ContactNumber = "";

	TextView lblname, lbladdress, lblemailid, lblCity, lblState, lblZipCode, lblCountry, 
			 lblNeighborhood, lblPOBox, lblStreet;

	/**
	 * Static, so it keeps pointing at this screen's phone label after the activity is gone;
	 * MessageSend, PhoneCall and ContactHistory all read the first number from its text.
	 */
	public static TextView lblphone;

	ImageView ivDetailsProfilePic, ivListProfilePicIsblock;

	private ArrayList<ContactInfoEnt> contactinfoList;

	ContactInfoEnt contactinfoent;

	Drawable drawable;

	LinearLayout lydetailmobileno, lydetailemailid, lydetailaddressid, lyContactDetails, lyPhoneDetail,
				 lyStreet, lyPOBox, lyNeighborhood, lyCity, lySate, lyZipCode, lyCountry

	;

	/**
	 * Holds the number entries of the contact on show. ContactView fills it, UnhideToPhoneContacts
	 * reloads it, and DeleteContacts walks it to remove logs for each entry.
	 */
	ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList = new ArrayList<ContactNumberInfoEnt>();
	String Name;
	String Number;

	String contactImagePath;
	TextView lblPhoneDetail;

	TextView lblTopbar;
	/**
	 * Position counter for the number loop in ContactView. It is a field, not a local, so it
	 * starts at zero only because ContactView runs once per activity instance.
	 */
	int i = 0;
	/**
	 * Both ids are copied in ContactView; delete and unhide use contactInfoID to remove the
	 * contact from this app.
	 */
	int contactInfoID = 0;
	int contactNumberInfoId = 0;

	/**
	 * Only one of the two flags should be true when showConfirmationPopup opens, because the
	 * dialog text and the Yes action are chosen from them in that order.
	 */
	boolean isDeleteContacts = false;
	boolean isUnhideContacts = false;
	boolean isContactFound = false;

	/**
	 * Filled once in onCreate; the Yes handler reads it on Lollipop and later to decide whether to
	 * ask for the default SMS role first.
	 */
	boolean isAppDefault = false;
	/**
	 * Request code for the change-default-SMS screen; onActivityResult matches on it.
	 */
	final int Default_SMS_req = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsdetails);
		
		// Marks the activity as active, so onPause exits the process unless a navigation method
		// clears the flag first.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = ContactsDetailsActivity.this;
		// Keeps the screen on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		lblphone = (TextView) findViewById(R.id.tvdetailmobileno);
		lblname = (TextView) findViewById(R.id.lblTopBar);
		lbladdress = (TextView) findViewById(R.id.tvdetailaddressid);
		lblemailid = (TextView) findViewById(R.id.tvdetailemailid);

		lblPhoneDetail = (TextView) findViewById(R.id.tvPhoneDetail);

		lblTopbar = (TextView) findViewById(R.id.lblTopBar);

		ivDetailsProfilePic = (ImageView) findViewById(R.id.ivDetailsProfilePic);
		ivListProfilePicIsblock = (ImageView) findViewById(R.id.ivListProfilePicIsblock);

		lblStreet = (TextView) findViewById(R.id.tvStreet);
		lblPOBox = (TextView) findViewById(R.id.tvPOBox);
		lblNeighborhood = (TextView) findViewById(R.id.tvNeighborhood);
		lblCity = (TextView) findViewById(R.id.tvCity);
		lblState = (TextView) findViewById(R.id.tvSate);
		lblZipCode = (TextView) findViewById(R.id.tvZipCode);
		lblCountry = (TextView) findViewById(R.id.tvCountry);

		lydetailemailid = (LinearLayout) findViewById(R.id.lydetailemailid);
		lydetailaddressid = (LinearLayout) findViewById(R.id.lydetailaddressid);

		lyStreet = (LinearLayout) findViewById(R.id.lyStreet);
		lyPOBox = (LinearLayout) findViewById(R.id.lyPOBox);
		lyNeighborhood = (LinearLayout) findViewById(R.id.lyNeighborhood);
		lyCity = (LinearLayout) findViewById(R.id.lyCity);
		lySate = (LinearLayout) findViewById(R.id.lySate);
		lyZipCode = (LinearLayout) findViewById(R.id.lyZipCode);
		lyCountry = (LinearLayout) findViewById(R.id.lyCountry);

		lyContactDetails = (LinearLayout) findViewById(R.id.lyContactDetails);

		// -----------------------------------

		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		lblphone.setTypeface(font);
		
		lblphone.setTextColor(Color.parseColor("#afafaf"));
		
		lblname.setTypeface(font);

		lbladdress.setTypeface(font);
		lblemailid.setTypeface(font);

		lblPhoneDetail.setTypeface(font);

		lblStreet.setTypeface(font);
		lblCity.setTypeface(font);
		lblPOBox.setTypeface(font);
		lblCity.setTypeface(font);
		lblState.setTypeface(font);
		lblZipCode.setTypeface(font);
		lblCountry.setTypeface(font);

		lblTopbar.setTypeface(font);

		lydetailmobileno = (LinearLayout) findViewById(R.id.lydetailmobileno);
		lyPhoneDetail = (LinearLayout) findViewById(R.id.lyPhoneDetail);
		// The same LayoutParams object is set on both the mobile-number layout and the
		// phone-detail layout, so both get 15 px side margins.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lydetailmobileno.getLayoutParams();
		params.setMargins(15, 0, 15, 0);
		lydetailmobileno.setLayoutParams(params);
		lyPhoneDetail.setLayoutParams(params);
		
		// These margins match those in Dynamic, which lines the fixed first-number row up with the
		// rows added for the other numbers.
		TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		TableRow.LayoutParams fieldparams1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		fieldparams1.setMargins(13, 20, 7, 0);
		fieldparams.setMargins(14, 17, 5, 0);
		
		lblphone.setLayoutParams(fieldparams);
		
		lblPhoneDetail.setLayoutParams(fieldparams1);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			
			// The result is kept for the unhide flow, which checks it on Lollipop and later. The
			// default package is null when no SMS app is set, so it is the argument here.
			isAppDefault = getPackageName().equals(Sms.getDefaultSmsPackage(this));
			
		}
		
		// The contact id and number id are read from static fields in Common.
		ContactView(Common.Contact_ID, Common.ContactNumberInfoId);
	}

	/**
	 * Loads the contact and fills the screen. With no contact row found, the address and email
	 * views keep their layout defaults, but the number lookup still runs.
	 */
	public void ContactView(int ContactID, int ContactNumberInfoId) {

		ContactInfoDAL contactinfoDAL = new ContactInfoDAL(ContactsDetailsActivity.this);
		contactinfoDAL.open();
		
		// A null result skips the whole block below, including the DAL close inside it.
		contactinfoent = contactinfoDAL.GetContactInfo(ContactID);
		
		contactInfoID = ContactID;
		contactNumberInfoId = ContactNumberInfoId;
		
		if (contactinfoent != null) {

			lblemailid.setText(contactinfoent.getEmailId());
			lbladdress.setText(contactinfoent.getAddress());

			// A blocked value of 1 swaps in the blocked overlay image; any other value leaves the
			// default.
			if (contactinfoent.getIsBlocked() == 1) {

				ivListProfilePicIsblock.setBackgroundResource(R.drawable.edit_profile_pic_blocked);
			}

			contactImagePath = contactinfoent.getcontactPhotoPath();

			// The photo is decoded with ShrinkBitmap to about 400x400 or smaller, not at full
			// size, to keep memory use low on this screen.
			if (contactImagePath != null && contactImagePath.length() > 0) {

				Bitmap PhotoBitmap = ShrinkBitmap(contactImagePath, 400, 400);
				
				drawable = new BitmapDrawable(getResources(), PhotoBitmap);
				
				ivDetailsProfilePic.setBackground(drawable);
				
			}

			lblStreet.setText(contactinfoent.getStreet());
			lblPOBox.setText(contactinfoent.GetPOBox());
			
			lblNeighborhood.setText(contactinfoent.GetNeighborhood());
			lblCity.setText(contactinfoent.GetCity());
			lblState.setText(contactinfoent.GetState());
			lblZipCode.setText(contactinfoent.GetZipCode());
			lblCountry.setText(contactinfoent.GetCountry());

			// Each empty or null field takes its row out of lyContactDetails, so only filled
			// fields show. Removing a view that was already removed does nothing.
			if (contactinfoent.getEmailId() == null || contactinfoent.getEmailId().equals("")) {

				lyContactDetails.removeView(lydetailemailid);	
				
			}
			if (contactinfoent.getAddress() == null || contactinfoent.getAddress().equals("")) {

				lyContactDetails.removeView(lydetailaddressid);
			}

			if (contactinfoent.getStreet() == null || contactinfoent.getStreet().equals("")) {

				lyContactDetails.removeView(lyStreet);
			}

			if (contactinfoent.GetPOBox() == null || contactinfoent.GetPOBox().equals("")) {

				lyContactDetails.removeView(lyPOBox);
			}

			if (contactinfoent.GetNeighborhood() == null || contactinfoent.GetNeighborhood().equals("")) {

				lyContactDetails.removeView(lyNeighborhood);
			}

			if (contactinfoent.GetCity() == null || contactinfoent.GetCity().equals("")) {

				lyContactDetails.removeView(lyCity);
			}

			if (contactinfoent.GetState() == null || contactinfoent.GetState().equals("")) {

				lyContactDetails.removeView(lySate);
			}

			if (contactinfoent.GetZipCode() == null || contactinfoent.GetZipCode().equals("")) {

				lyContactDetails.removeView(lyZipCode);
			}

			if (contactinfoent.GetCountry() == null || contactinfoent.GetCountry().equals("")) {

				lyContactDetails.removeView(lyCountry);
			}
			contactinfoDAL.close();			
		}
		
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(ContactsDetailsActivity.this);
		
		contactNumberInfoDAL.open();
		
		contactNumberInfoEntList = contactNumberInfoDAL.GetContactNumberInfo(ContactID);
		
		// With no number entries, the phone label and the title stay as the layout set them.
		if (contactNumberInfoEntList != null && contactNumberInfoEntList.size() > 0) {
				
			String ContactCategory = contactNumberInfoEntList.get(0).getContact_Category();

			// Both branches show the first entry's number in the phone label whatever its
			// category.
			if (ContactCategory.equals("Mobile")) {
				
				lblphone.setText(contactNumberInfoEntList.get(0).getNumber());
			}

			else if (!contactNumberInfoEntList.get(0).getContact_Category().equals("Mobile")) {

				lblphone.setText(contactNumberInfoEntList.get(0).getNumber());

			}
			
			// A contact with no name is titled with its first number. Longer names are cut:
			// "Bartholomew" has 11 characters, so it becomes "Bartholome...".
			if (contactinfoent.getName() == null) {

				lblname.setText(contactNumberInfoEntList.get(0).getNumber());
			}
			
			else if (contactinfoent.getName().length() > 10){
				
				lblname.setText(contactinfoent.getName().substring(0, 10).concat("..."));				

			} else {

				lblname.setText(contactinfoent.getName());
			}
			
			// the first number is shown above, the others get their own rows
			for (ContactNumberInfoEnt contactNumberInfoEnts : contactNumberInfoEntList) {

				// Compares entries by reference, with i tracking the position of the current
				// element. Only the entry at index 0 matches itself, so every later entry goes to
				// Dynamic as a category row plus a number row.
				if (contactNumberInfoEntList.get(i) != contactNumberInfoEntList.get(0)) {

					Name = contactNumberInfoEnts.getContact_Category();
					Number = contactNumberInfoEnts.getNumber();

					Dynamic(Name, Number);

				}
				i++;
			}
			contactinfoDAL.close();
		}
	}

	@SuppressLint("ResourceAsColor")
	public void Dynamic(String Catagory, String Number) {

		if (Number.length() > 0) {
			
			///Dynamic Phone Number code
			
			android.widget.TableLayout.LayoutParams tableRowParams = new android.widget.TableLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TableRow row = new TableRow(this);
			TableRow row1 = new TableRow(this);

			TableLayout ll = (TableLayout) findViewById(R.id.tablelayoutdetails);

			Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
			// Margins and text styling copy the fixed first-number row set up in onCreate.
			tableRowParams.setMargins(15, 0, 15, 0);
			row.setLayoutParams(tableRowParams);
			row1.setLayoutParams(tableRowParams);
			row.setBackgroundResource(R.drawable.field_bg);

			TextView textView = new TextView(this);
			TextView categories = new TextView(this);
			
			TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			TableRow.LayoutParams fieldparams1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

			categories.setTextColor(getResources().getColor(R.color.gray_color_text_color));
			categories.setText(Catagory);
			
			categories.setTextSize(18.0f);
			
			categories.setTypeface(font);
			
			textView.setText(Number);
			
			textView.setTextSize(18.0f);
			
			textView.setTypeface(font);

			textView.setTextColor(Color.parseColor("#afafaf"));
			fieldparams1.setMargins(13, 20, 7, 0);
			fieldparams.setMargins(14, 17, 5, 0);
			
			row1.addView(categories, fieldparams1);
			row.addView(textView, fieldparams);
			// The category row is added before the number row so each label sits above its number.
			ll.addView(row1);
			ll.addView(row);
			
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Sets Common.IsEditContact to true so the add-contact screen opens in edit mode.
	 * IsAppDeactive is cleared first so the pause that follows does not exit the process.
	 */
	public void EditContact(View view) {
		Common.IsAppDeactive = false;
		Intent intent = new Intent(ContactsDetailsActivity.this, AddContactsActivity.class);
		Common.IsEditContact = true;
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * The flag only selects the dialog text and Yes action; nothing is deleted until Yes is
	 * pressed.
	 */
	public void DeleteContact(View view) {

		isDeleteContacts = true;
		showConfirmationPopup();
	}

	public void UnHideContacts(View view) {		
		
		
		isUnhideContacts = true;
		showConfirmationPopup();
	}

	/**
	 * Decodes the file at full size for the phone's address book. A missing file gives null, which
	 * UnhideToPhoneContacts checks for before adding a photo row.
	 */
	private static Bitmap DecodeBitmap(String backgroundimage) {
		Bitmap bit = null;
		final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		File file = new File(backgroundimage);
		if (file.exists()) {
			BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
			bmpFactoryOptions.inJustDecodeBounds = false;
			bit = BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
		}
		return bit;
	}

	/**
	 * Reads the bounds first, then decodes with a sample size taken from the larger ratio.
	 * Example: a 1600x1200 file at 400x400 gives heightRatio 3 and widthRatio 4, so inSampleSize
	 * is 4 and the result is about 400x300. Images already within the limits keep sample size 1.
	 */
	private static Bitmap ShrinkBitmap(String backgroundimage, int width, int height) {
		final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
	}

	/**
	 * Back goes to ContactsActivity with CLEAR_TOP and sets Common.IsContactDetailsActivity to
	 * true. IsAppDeactive is cleared first so onPause does not exit the process. Other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.IsAppDeactive = false;
			Intent oIntent = new Intent(getApplicationContext(), ContactsActivity.class);
			oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Common.IsContactDetailsActivity = true;
			startActivity(oIntent);
			finish();

			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Uses a shared confirmation layout and sets its text from whichever flag is true. The dialog
	 * is shown before its window background is made transparent and before the buttons get their
	 * listeners.
	 */
	public void showConfirmationPopup() {

		
		final Dialog dialog = new Dialog(ContactsDetailsActivity.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);

		TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);

		if(isDeleteContacts) {
			
			lblToast.setText(R.string.deleteContacts);
				
		} else if (isUnhideContacts) {
			
			lblToast.setText(R.string.unHideContacts);
			
		}


		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

					
					// Delete clears its flag and runs at once. DeleteContacts finishes the
					// activity, so this branch does not dismiss the dialog itself.
					if (isDeleteContacts) {
						
						isDeleteContacts = false;
						
						DeleteContacts();

					} else if (isUnhideContacts) {

						// From Lollipop on, unhide needs this app to be the default SMS app. If it
						// is not, the dialog closes and IsAppDefault asks for it. isUnhideContacts
						// stays true until onActivityResult or Cancel clears it.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
								
							if (!isAppDefault) {
								dialog.dismiss();
								IsAppDefault();
				
							} else {
								
								isUnhideContacts = false;
								UnhideToPhoneContacts();
								
							}				

						} else {
							
							isUnhideContacts = false;
							UnhideToPhoneContacts();
							
						}
					}

					
				}
			});

		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// No clears both flags, so the next dialog starts from neither action.
				isDeleteContacts = false;
				isUnhideContacts = false;
				dialog.dismiss();

			}
		});

	}

	/**
	 * Removes the contact's SMS and call logs for each of its numbers, then the contact
	 * itself, and returns to the contact list. The success toast is shown even if an IOException
	 * was printed.
	 */
	public void DeleteContacts() {

		try {
			// Logs are removed by each number entry's id before the contact row itself, which
			// Common.Delete removes by contact id.
			for (ContactNumberInfoEnt contactNumberInfoEnt : contactNumberInfoEntList)
				DeleteContactActivity.DeleteContactSMSLogAndPhoneLog(ContactsDetailsActivity.this, contactNumberInfoEnt.getId());

			Common.Delete(getApplicationContext(), contactInfoID);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Common.IsAppDeactive = false;
		Toast.makeText(getApplicationContext(), "Contact deleted successfully", Toast.LENGTH_SHORT).show();

		Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		finish();

	}

	/**
	 * Either copies the contact into the device address book or finds that it is already there,
	 * then removes it from this app and returns to the list. It reads contactinfoent, so
	 * ContactView must have loaded a contact first.
	 */
	public void UnhideToPhoneContacts() {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		isContactFound = false;

		ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt();

		contactsDataBindEnt.setName(contactinfoent.getName());		
		contactsDataBindEnt.setContactId(contactInfoID);
		contactsDataBindEnt.setFileCheck(true);

		DeleteContactActivity deleteContactActivity = new DeleteContactActivity();

		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(getApplicationContext());

		contactNumberInfoDAL.open();
		
		// Reloads the numbers from the database rather than trusting the list ContactView loaded,
		// then appends every entry to the shared Common list.
		contactNumberInfoEntList = contactNumberInfoDAL.GetContactNumberInfo(contactInfoID);

		contactNumberInfoDAL.close();
		
		for (ContactNumberInfoEnt contactNumberInfoEnts : contactNumberInfoEntList) {
			
			Common.contactNumberInfoListUnHideContact.add(contactNumberInfoEnts);

		}

			ContentResolver contentResolver = getContentResolver();
				
			// look up each number in the phone's address book to see whether the contact already exists there
			for (ContactNumberInfoEnt contactNumberInfoEntNumberInfo : contactNumberInfoEntList) {
				
				// Entries with a null or empty number are skipped for both the lookup and the save
				// call below.
				if (contactNumberInfoEntNumberInfo.getNumber() != null && contactNumberInfoEntNumberInfo.getNumber().length() > 0) {
					
					Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(contactNumberInfoEntNumberInfo.getNumber()));
					
					Cursor cur = getContentResolver().query(lookupUri, null, null, null, null);
					
					String DISPLAY_NAME = ContactsContract.PhoneLookup.DISPLAY_NAME;
					
					Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			        String _ID = ContactsContract.CommonDataKinds.Phone._ID;
			        String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
			        
		            // For each phone contact that matches this number, its phone rows are queried
		            // and its display name is compared with the stored name. The first exact match
		            // sets isContactFound and ends both loops. Any other match, including a
		            // different name, does not count.
		            if (cur.getCount() > 0) {
		                while (cur.moveToNext()) {
		                                
		                	
		                	String contact_id = cur.getString(cur.getColumnIndex(_ID));
					        String DispalyName = cur.getString(cur.getColumnIndex(DISPLAY_NAME));				                	
		                    
		                	Cursor phoneCursor = contentResolver.query(CONTENT_URI, null, Phone_CONTACT_ID+ " = ?" , new String[]{contact_id}, null);					
					        
					        while (phoneCursor.moveToNext()) {		        	
					        	
					        	if (DispalyName != null && DispalyName.equals(contactinfoent.getName())) {
					        		
					        		isContactFound = true;
					        		break;
					        		
					        	}						        	
					        }
					        
					        phoneCursor.close();
					        
					        if (isContactFound) {
					        	break;
					        }				                 
		                }
				    }				        
					
					cur.close();
					
					// Runs for each non-empty number, whether or not a match was found, with that
					// number entry's id.
					deleteContactActivity.SaveMessageToPhoneApplication(ContactsDetailsActivity.this, contactNumberInfoEntNumberInfo.getId());
					
				}
			}
			
			// With a match found, no insert is built and the contact is only removed from this app
			// below.
			if (!isContactFound) {
					
				// ops is empty here, so rawContactID is 0, the index of the RawContacts insert
				// added next. Every later row refers back to that index to attach to the new raw
				// contact.
				int rawContactID = ops.size();

				// Adding insert operation to operations list
				// to insert a new raw contact in the table ContactsContract.RawContacts
				ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

				// Adding insert operation to operations list
				// to insert display name in the table ContactsContract.Data
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(
						ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
						.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, contactinfoent.getName()).build());
				
				// Adding insert operation to operations list
				// to insert each phone number in the table ContactsContract.Data
				for (ContactNumberInfoEnt contactNumberInfoEnts : contactNumberInfoEntList) {

					// Categories map to phone types: "Mobile", "Home" and "Work" map to their own
					// types, and any other text becomes TYPE_OTHER. The match is exact and
					// case-sensitive.
					if (contactNumberInfoEnts.getContact_Category().equals("Mobile")) {

						ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
								.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
								.withValue(Phone.NUMBER, contactNumberInfoEnts.getNumber())
								.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());

					} else if (contactNumberInfoEnts.getContact_Category().equals("Home")) {

						ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
								.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
								.withValue(Phone.NUMBER, contactNumberInfoEnts.getNumber())
								.withValue(Phone.TYPE, Phone.TYPE_HOME).build());

					} else if (contactNumberInfoEnts.getContact_Category().equals("Work")) {

						ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
								.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
								.withValue(Phone.NUMBER, contactNumberInfoEnts.getNumber())
								.withValue(Phone.TYPE, Phone.TYPE_WORK).build());

					} else {

						ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
								.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
								.withValue(Phone.NUMBER, contactNumberInfoEnts.getNumber())
								.withValue(Phone.TYPE, Phone.TYPE_OTHER).build());

					}
				}					
				
				// Only a non-empty path whose file decodes adds a photo row, marked as the
				// super-primary photo. Otherwise the contact is inserted without a photo.
				contactImagePath = contactinfoent.getcontactPhotoPath();
				
				if (contactImagePath != null) {

					if (contactImagePath.length() > 0) {

						Bitmap PhotoBitmap = DecodeBitmap(contactImagePath);

						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						if (PhotoBitmap != null) {

							PhotoBitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);

							ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
									.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
									.withValue(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
									.withValue(Photo.PHOTO, stream.toByteArray()).build());

							try {
								
								stream.flush();
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}

				try {
					// All inserts are applied as one batch, so the back-references resolve to the
					// new raw contact. On a failure the contact stays in this app.
					getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (RemoteException e) {
					e.printStackTrace();
					// Returning here skips the delete and the navigation below, so the activity
					// stays open with the contact still stored in this app.
					return;
				} catch (OperationApplicationException e) {
					e.printStackTrace();
					return;
				}
			}

		// The contact is removed from this app once the phone has it, or had it already.
		try {
			// Deletes by the id kept in contactsDataBindEnt, which was copied from contactInfoID
			// at the start.
			Common.Delete(ContactsDetailsActivity.this, contactsDataBindEnt.getContactId());
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Cleared before starting ContactsActivity so the pause that follows does not exit the
		// process.
		Common.IsAppDeactive = false;
		Toast.makeText(getApplicationContext(), "Contact unhidden successfully", Toast.LENGTH_SHORT).show();
		Intent oIntent = new Intent(getApplicationContext(), ContactsActivity.class);
		oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(oIntent);

		finish();

	}

	/**
	 * Puts the name and first number as shown into the shared Common.contactsDataBindEntList, so a
	 * long name arrives cut to ten characters plus "...". Then it opens MessageSendActivity with
	 * the in-app flag set and finishes.
	 */
	public void MessageSend(View view) {

		isContactDetailContacts = true;
		Common.IsAppDeactive = false;
		ContactsDataBindEnt contactsDataBindEnt = new ContactsDataBindEnt();

		contactsDataBindEnt.setName(lblname.getText().toString());
		contactsDataBindEnt.setNumber(lblphone.getText().toString());
		contactsDataBindEnt.setFileCheck(true);
		Common.contactsDataBindEntList.add(contactsDataBindEnt);

		Intent intent = new Intent(ContactsDetailsActivity.this, MessageSendActivity.class);
		intent.putExtra("is_In_App_Message_Sent_key", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		finish();
	}

	/**
	 * Calls the first number shown in the phone label. ContactsInfoAdapter.isContactAlreadyAdded
	 * is set before the call is placed. IsAppDeactive is not cleared here.
	 */
	public void PhoneCall(View v) {

		CallLogAllCalls callLogAllCalls = CallLogAllCalls.getInstance();

		String PhoneNumber = lblphone.getText().toString();

		ContactsInfoAdapter.isContactAlreadyAdded = true;

		callLogAllCalls.PhoneCall(PhoneNumber, ContactsDetailsActivity.this);

	}

	/**
	 * The static name and number are set before the history screen starts and this activity
	 * finishes.
	 */
	public void ContactHistory(View v) {

		ContactName = lblname.getText().toString();
		ContactNumber = lblphone.getText().toString();

		Common.IsAppDeactive = false;
		Intent intent = new Intent(ContactsDetailsActivity.this, ContactHistoryActivity.class);
		startActivity(intent);
		
		finish();

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	/**
	 * A dialog that cannot be cancelled by back or outside touch, so the user must pick Ok or
	 * Cancel. Ok leads to the system prompt; Cancel drops the pending unhide.
	 */
	public void IsAppDefault() {

		final Dialog AppIsDefaultDialog = new Dialog(ContactsDetailsActivity.this, R.style.FullHeightDialog);
		AppIsDefaultDialog.setContentView(R.layout.defaultappconfirmation_dialog);

		LinearLayout ll_Ok = (LinearLayout) AppIsDefaultDialog.findViewById(R.id.ll_Ok);
		LinearLayout ll_Cancel = (LinearLayout) AppIsDefaultDialog.findViewById(R.id.ll_Cancel);

		AppIsDefaultDialog.setCancelable(false);
		AppIsDefaultDialog.setCanceledOnTouchOutside(false);
		AppIsDefaultDialog.show();

		ll_Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppIsDefaultDialog.dismiss();
				MakeThisAppDefault();
			}
		});

		ll_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isUnhideContacts = false;
				AppIsDefaultDialog.dismiss();
			}
		});
	}

	/**
	 * Clears IsAppDeactive before the system screen covers this activity, so onPause does not exit
	 * the process. The answer arrives in onActivityResult under Default_SMS_req.
	 */
	@SuppressLint("NewApi")
	public void MakeThisAppDefault() {
		
		Common.IsAppDeactive = false;
		
		Intent intent = new Intent(Sms.Intents.ACTION_CHANGE_DEFAULT);
		intent.putExtra(Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
		startActivityForResult(intent, Default_SMS_req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not used; the default SMS package is read again instead. Unhide runs
		// only if this app now holds the role, and the pending flag is cleared either way.
		switch (requestCode) {
		case Default_SMS_req:
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
			if (getPackageName().equals(defaultSmsPackageName)) {
				// this app is the default SMS client
				isUnhideContacts = false;
				UnhideToPhoneContacts();
				
			} else {
				// this app is not the default SMS client
				isUnhideContacts = false;
			}
			break;

		}
	}
	
	
	@Override
	protected void onPause() {

		super.onPause();
		
		// When IsAppDeactive is still true, the activity is leaving without one of the navigation
		// methods that clear it, so it finishes and the whole process exits.
		Common.isAppOpen = false;

		if (Common.IsAppDeactive == true) {

			this.finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// Marks the app as in front again after any pause.
		Common.isAppOpen = true;

	}

}
