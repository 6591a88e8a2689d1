/*
 * Runs the screen for creating or editing one contact. It fills a form from the contact tables
 * when Common.IsEditContact is set, or pre-fills the phone number from the call log, and lets the
 * user add typed number rows, pick a photo and choose Secured or Blocked. onAddContactClick checks
 * the input, then AddContact saves the contact and its numbers through the two DAL classes,
 * renames or names per-contact folders under Common.StoragePath, writes XML detail files and
 * returns to ContactsActivity. Edit mode relies on parallel lists kept in the same order: the
 * loaded number entities, a snapshot of their old numbers, and the edit-row fields, with the main
 * phone field at index 0. State is shared with other screens through static Common flags, and
 * onPause ends the process unless the path that leaves the screen has first cleared
 * Common.IsAppDeactive.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;

public class AddContactsActivity extends Activity 
{	
	/**
	 * Request code passed to startActivityForResult by imagephotoClick and checked again in
	 * onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	
	TextView txtPhoneCategory;
	EditText txtaddress,txtname,txtphone,txtemailid,txtCountry,txtCity,txtPOBox,txtNeighborhood,
			 txtState,txtZipCode,txtStreet;
	ScrollView DynamicAddDropDown;
	LinearLayout lyAddContacts,lyPhone;
	ImageView ContactsImage,ivProfilePic;
	Button btnaddContact;
	Drawable drawable;
	String selectedImagePath;
	
	/**
	 * Numbers loaded by EditContact in database order. Index 0 is shown in the main phone field,
	 * and later entries line up with the edit rows. The list stays empty until EditContact runs,
	 * so the edit branch of AddContact needs it loaded first.
	 */
	ArrayList<ContactNumberInfoEnt> contactNumberInfoEnt=new ArrayList<ContactNumberInfoEnt>();
	/**
	 * Snapshot of each loaded number before the user edits it, built in the same order as
	 * contactNumberInfoEnt, with id 0 at index 0. AddContact uses it to rename each old number
	 * folder to the new number.
	 */
	ArrayList<ContactNumberInfoEnt> contactNumberInfoEntOldNumber=new ArrayList<ContactNumberInfoEnt>();
	
	/**
	 * Number fields created from the category popup. Each tag holds the category name, and rows
	 * left empty are skipped on save.
	 */
	ArrayList<EditText> edittextaddList=new ArrayList<EditText>();
	/**
	 * Number fields created for stored numbers. Each tag holds the stored row id as text, which
	 * AddContact parses back.
	 */
	ArrayList<EditText> edittexteditList=new ArrayList<EditText>();
	
	ImageButton imagebuttonAddNewField,btnAddressClear,btnusernameclear;
	ImageButton btnphoneclear,btnemailclear,btnStreetClear,btnPOBoxClear,btnNeighborhoodClear,
	btnCityClear,btnStateClear,btnZipCodeClear,btnCountryClear;
	TextView tvcontacts;
	Uri selectedImageUri = null;
	
	/**
	 * True while the category popup opened by AddNewField is shown. Touches on the form reset it.
	 */
	boolean IsDropdown=false;
	/**
	 * Id of the contact just inserted by AddContact's add branch, used as the parent id for its
	 * numbers.
	 */
	int contactid=0;	
	/**
	 * Path of the saved photo file. An empty string means no photo, and the value is stored as the
	 * contact's photo path.
	 */
	private String ContactImagePath="";
	
	
	Spinner IsBlocked;
	/**
	 * Name holds the name as loaded in edit mode, so AddContact can rename the contact's folder
	 * when the name changes.
	 */
	String Name,Number,IsBlock;
	
	/**
	 * Spinner order matters: index 0 is saved as IsBlocked 0 and index 1 as 1, and onCreate and
	 * EditContact select items by these positions.
	 */
	String[] IsBlockedItems = { "Secured","Blocked"};
	
	/**
	 * Loop index for EditContact's walk over the numbers; it starts at 0 and only that loop
	 * advances it.
	 */
	int i=0;
	
	/**
	 * Binds the views, applies the asset font, wires the focus and touch listeners, then picks
	 * edit, call log or plain add mode from the Common flags.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontacts_activity);
		
		// Set to true so onPause ends the app if the screen goes to the background. Each path that
		// leaves on purpose sets it to false first.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = AddContactsActivity.this;
		
		/* Spinner for Block */		
		IsBlocked = (Spinner)findViewById(R.id.spinnerIsBlock);
		
		ArrayAdapter<String> IsBlockedadapter  = new ArrayAdapter<String>
										(this,R.layout.spinner_layout,IsBlockedItems );
			
		IsBlocked.setAdapter(IsBlockedadapter);
		
		imagebuttonAddNewField= (ImageButton)findViewById(R.id.btnaddnewfield);
		btnphoneclear= (ImageButton)findViewById(R.id.btncancelphone);
		btnusernameclear= (ImageButton)findViewById(R.id.btncancelusername);
		btnAddressClear= (ImageButton)findViewById(R.id.btncanceladdress);
		btnemailclear= (ImageButton)findViewById(R.id.btnemailcancel);
		btnStreetClear= (ImageButton)findViewById(R.id.btncancelstreet);
		btnPOBoxClear= (ImageButton)findViewById(R.id.btncancelpobox);
		btnNeighborhoodClear= (ImageButton)findViewById(R.id.btncancelneighborhood);
		btnCityClear= (ImageButton)findViewById(R.id.btncancelcity);
		btnStateClear= (ImageButton)findViewById(R.id.btncancelstate);
		btnZipCodeClear= (ImageButton)findViewById(R.id.btncancelzipcode);
		btnCountryClear= (ImageButton)findViewById(R.id.btncancelcountry);
		
		lyAddContacts=(LinearLayout)findViewById(R.id.lyaddcontacts);		
		ContactsImage=(ImageView)findViewById(R.id.ivadd);		
		ivProfilePic=(ImageView)findViewById(R.id.ivProfilepic);
		txtaddress= (EditText) findViewById(R.id.etaddressid);
		txtname=(EditText) findViewById(R.id.etusername);
		txtphone=(EditText)findViewById(R.id.etmobileno);
		txtemailid=(EditText)findViewById(R.id.etemailid);
		txtStreet=(EditText)findViewById(R.id.etstreet);
		txtPOBox=(EditText)findViewById(R.id.etpobox);
		txtNeighborhood=(EditText)findViewById(R.id.etneighborhood);
		txtCity=(EditText)findViewById(R.id.etcity);
		txtState=(EditText)findViewById(R.id.etstate);
		txtZipCode=(EditText)findViewById(R.id.etzipcode);
		txtCountry=(EditText)findViewById(R.id.etcountry);
		DynamicAddDropDown=(ScrollView)findViewById(R.id.scrollViewAddContacts);
		tvcontacts=(TextView) findViewById(R.id.tvaddcontacts);
		txtPhoneCategory=(TextView) findViewById(R.id.txtPhoneCategory);
		lyPhone=(LinearLayout)findViewById(R.id.lyPhone);	
		
		getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");		
			
		txtaddress.setTypeface(font);
		txtname.setTypeface(font);
		txtphone.setTypeface(font);
		txtemailid.setTypeface(font);
		txtPOBox.setTypeface(font);
		txtNeighborhood.setTypeface(font);
		txtZipCode.setTypeface(font);
		txtCountry.setTypeface(font);
		txtStreet.setTypeface(font);
		txtCity.setTypeface(font);
		txtState.setTypeface(font);
		tvcontacts.setTypeface(font);
		
		// The side margins of 15 match those given to the added number rows in
		// AddContactNumberLayout and EditContactNumberLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lyPhone.getLayoutParams();
		params.setMargins(15, 0, 15, 0);
		lyPhone.setLayoutParams(params);
		
		// Weight 1 on the phone field gives it the row's spare width, while the label and the
		// clear button keep their own size. The dynamic rows use the same three parameter sets.
		TableRow.LayoutParams fieldparams= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
		TableRow.LayoutParams fieldparams1= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,1);
		TableRow.LayoutParams fieldparams2= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
		fieldparams.setMargins(10, 17, 6, 0);
		fieldparams1.setMargins(10, 17, 0, 0);
		fieldparams2.setMargins(0, 30, 10, 0);
		
		txtPhoneCategory.setLayoutParams(fieldparams);
		txtphone.setLayoutParams(fieldparams1);
		btnphoneclear.setLayoutParams(fieldparams2);
			
		// Each field shows its clear button only while it has focus; CancelButton does the
		// clearing.
		txtphone.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtphone.hasFocus())
				{
					btnphoneclear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnphoneclear.setVisibility(View.GONE);
				}
			}
		});
		
		txtaddress.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtaddress.hasFocus())
				{
					btnAddressClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnAddressClear.setVisibility(View.GONE);
				}
			}
		});
			
		txtname.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtname.hasFocus())
				{
					btnusernameclear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnusernameclear.setVisibility(View.GONE);
				}
			}
		});
		txtemailid.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtemailid.hasFocus())
				{
					btnemailclear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnemailclear.setVisibility(View.GONE);
				}
			}
		});
		
		txtPOBox.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtPOBox.hasFocus())
				{
					btnPOBoxClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnPOBoxClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtNeighborhood.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtNeighborhood.hasFocus())
				{
					btnNeighborhoodClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnNeighborhoodClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtZipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtZipCode.hasFocus())
				{
					btnZipCodeClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnZipCodeClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtCountry.hasFocus())
				{
					btnCountryClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnCountryClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtStreet.hasFocus())
				{
					btnStreetClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnStreetClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtCity.hasFocus())
				{
					btnCityClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnCityClear.setVisibility(View.GONE);
				}
			}
		});
		
		txtState.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{				
				if(txtState.hasFocus())
				{
					btnStateClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnStateClear.setVisibility(View.GONE);
				}
			}
		});
		
		// Touching the form marks the popup as closed and restores the add button's image.
		// Returning false lets the touch reach the views as usual.
		lyAddContacts.setOnTouchListener(new View.OnTouchListener() 
		{		
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(IsDropdown==true)
				{
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);
					IsDropdown = false;					
				}				
				return false;
			}
		});
		
		DynamicAddDropDown.setOnTouchListener(new View.OnTouchListener() 
		{		
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(IsDropdown==true)
				{
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);
					IsDropdown = false;					
				}				
				return false;
			}
		});
		
		// Edit mode loads the stored contact. Otherwise, when the screen is opened from the call
		// log, only the phone field is filled.
		if(Common.IsEditContact==true)
		{
			tvcontacts.setText(R.string.editcontacts);
			tvcontacts.setTypeface(font);
			ContactsImage.setBackgroundResource(R.drawable.topbar_edit_icon);
				
			EditContact(Common.Contact_ID);			
		}
		
		else if(Common.IsAddContactFromCallLog == true)
		{
			tvcontacts.setText(R.string.addcontact);
			tvcontacts.setTypeface(font);
			ContactsImage.setBackgroundResource(R.drawable.topbar_edit_icon);
			
			AddNewContactFromCallLog(CallLogAllCalls.phoneNumber);
		}
		
		// This runs after EditContact, so on tab index 2 the spinner shows Blocked even when the
		// loaded contact was Secured.
		if(Common.ActionTabIndex == 2)
		{
			//Set to blocked from spinner
			IsBlocked.setSelection(1);
			
		}
	}
	
	/**
	 * Saving needs a non-empty name plus a main phone number or at least one extra number row. A
	 * row counts even if it is empty or was cleared.
	 */
	public void onAddContactClick(View v)
	{
		if(txtname.getText().toString().length()>0&&(edittextaddList.size()>0||edittexteditList.size()>0||txtphone.getText().length()>0))
		{
			AddContact();
		}
		else
		{
			Toast.makeText(this,"Please enter name and phone number", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Builds a ContactInfoEnt from the form. It then either updates the existing contact and its
	 * numbers or inserts a new one, writing a folder and an XML file for each number and one XML
	 * file for the contact, and finally returns to ContactsActivity. In edit mode EditContact must
	 * have filled contactNumberInfoEnt and contactNumberInfoEntOldNumber, because both are read by
	 * index. Each phone number is stored twice: as the original text with '#' removed, and as the
	 * value returned by Common.PhoneNumberInvalidWords.
	 */
	private void AddContact()
	{
		ContactInfoEnt contactEnt=new ContactInfoEnt();
		ContactInfoDAL contactInfoDAL= new ContactInfoDAL(this);
		ContactNumberInfoDAL contactNumberInfoDAL=new ContactNumberInfoDAL(this);
		
		contactEnt.setName(txtname.getText().toString());
        
		// The selected spinner text decides IsBlocked. A value that matches neither item leaves
		// the entity's default.
		String isBlocked = IsBlocked.getSelectedItem().toString();
		 
		if(isBlocked.equals(IsBlockedItems[0]))
		{
			contactEnt.setIsBlocked(0);
		}
		else if(isBlocked.equals(IsBlockedItems[1]))
		{
			contactEnt.setIsBlocked(1);
		}
		contactEnt.setId(Common.Contact_ID);

		// Empty form fields are saved as empty strings, not left unset.
		if(txtemailid.getText().length()>0)
		{
			contactEnt.setEmailId(txtemailid.getText().toString());			
		}
		else
		{
			contactEnt.setEmailId("");
		}
			
		if(txtaddress.getText().length()>0)
		{
			contactEnt.setAddress(txtaddress.getText().toString());			
		}
		else
		{
			contactEnt.setAddress("");
		}
			
		if(txtStreet.getText().length()>0)
		{
			contactEnt.SetStreet(txtStreet.getText().toString());			
		}
		else
		{
			contactEnt.SetStreet("");
		}
			
		if(txtPOBox.getText().length()>0)
		{
			contactEnt.SetPOBox(txtPOBox.getText().toString());			
		}
		else
		{
			contactEnt.SetPOBox("");
		}
		
		if(txtNeighborhood.getText().length()>0)
		{
			contactEnt.SetNeighborhood(txtNeighborhood.getText().toString());			
		}
		else
		{
			contactEnt.SetNeighborhood("");
		}
		
		if(txtCity.getText().length()>0)
		{
			contactEnt.SetCity(txtCity.getText().toString());			
		}
		else
		{
			contactEnt.SetCity("");
		}
			
		if(txtState.getText().length()>0)
		{
			contactEnt.SetState(txtState.getText().toString());			
		}
		else
		{
			contactEnt.SetState("");
		}
			
		if(txtZipCode.getText().length()>0)
		{
			contactEnt.SetZipCode(txtZipCode.getText().toString());			
		}
		else
		{
			contactEnt.SetZipCode("");
		}
			
		if(txtCountry.getText().length()>0)
		{
			contactEnt.SetCountry(txtCountry.getText().toString());			
		}
		else
		{
			contactEnt.SetCountry("");
		}
			
		contactEnt.setcontactPhotoPath(ContactImagePath);
		
		contactInfoDAL.open();
		
		// The contact's XML sits in a folder named after the contact, so this path changes
		// whenever the name changes.
		contactEnt.setContactDetailsFilePath(Common.StoragePath+"/"
					+contactEnt.getName()+"/"+"ContactDetailsXML"+Common.TextFileExtension);
		
		if(Common.IsEditContact==true)
		{	
			contactInfoDAL.UpdateContactInfo(contactEnt);
			contactInfoDAL.close();
			
			// When the name differs from the one loaded in EditContact, the contact folder is
			// renamed first. The number folders inside it are then renamed under the new name.
			if(Name!=contactEnt.getName())
			{
				Utilites.renameDir(Common.StoragePath+"/"+Name,
						Common.StoragePath+"/"+contactEnt.getName());
			}
			
			
			contactNumberInfoDAL.open();
			
			// Index 0 is the main phone field. Its row id comes from the loaded entity and its old
			// number from the snapshot's index 0, so its folder moves from the old number to the
			// typed text as entered.
			if(contactNumberInfoEnt.get(0)!=null)
			{
				ContactNumberInfoEnt contactNumber=new ContactNumberInfoEnt();
				contactNumber.setId(contactNumberInfoEnt.get(0).getId());
				contactNumber.setcontact_info_id(Common.Contact_ID);
				contactNumber.setContact_Category("Mobile");
				// Worked case: typed text '12#34' is stored as original number '1234', and the
				// number becomes whatever PhoneNumberInvalidWords returns for '12#34'.
				String etNumber = txtphone.getText().toString();
				etNumber = etNumber.replace("#", "");
				contactNumber.setOrignalNumber(etNumber);
				etNumber = Common.PhoneNumberInvalidWords(txtphone.getText().toString());
				contactNumber.setNumber(etNumber);
				
				contactNumber.setContactNumberDetailsFilePath(Common.StoragePath+"/"
						+contactEnt.getName()+"/"+txtphone.getText().toString()+"/"
						+"ContactNumberDetailsXML"+Common.TextFileExtension);
				
				Utilites.renameDir(Common.StoragePath+"/"+ contactEnt.getName()+"/"
						+contactNumberInfoEntOldNumber.get(0).getNumber(), 
						Common.StoragePath+"/"+ contactEnt.getName()+"/"+txtphone.getText().toString());
				
				// Write failures are only printed, and the database update below still runs.
				try 
				{
					WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumber);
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
				
				contactNumberInfoDAL.UpdateContactNumberInfo(contactNumber);				
			}
		
			// Starts at 1 because index 0 of both entity lists belongs to the main phone field.
			// Edit rows are in the same order as entries 1 and up that have a number.
			int i=1;
			for(EditText editTxtEditUserInfo:edittexteditList)
			{
				// A stored empty number got no edit row (see EditContactNumberLayout); skip it.
				while(contactNumberInfoEnt.get(i).getNumber().length()==0) i++;
				// The tag is the stored id set by EditContactNumberLayout. A row with an empty tag
				// is skipped but still advances i.
				if(editTxtEditUserInfo.getTag().toString().length()>0)
				{
					int id = Integer.parseInt(editTxtEditUserInfo.getTag().toString());
					ContactNumberInfoEnt contactNumberInfo=contactNumberInfoEnt.get(i);
					ContactNumberInfoEnt contactNumberInfoOldNumber=contactNumberInfoEntOldNumber.get(i);
					
					// A row is applied only when its id matches the entity at the same index. A
					// row cleared by its cancel button still matches and is saved with an empty
					// number.
					if(id==contactNumberInfo.getId())
					{
						String etdefaultphoneNumber=editTxtEditUserInfo.getText().toString();
						etdefaultphoneNumber = etdefaultphoneNumber.replace("#", "");
						contactNumberInfo.setOrignalNumber(etdefaultphoneNumber);
						etdefaultphoneNumber= Common.PhoneNumberInvalidWords(editTxtEditUserInfo.getText().toString());
						contactNumberInfo.setNumber(etdefaultphoneNumber);
						
						// The snapshot entry at the same index must carry the same id before the
						// folder is renamed from the old number to the new cleaned one and the XML
						// is rewritten.
						if(id==contactNumberInfoOldNumber.getId())
						{
							
							
							contactNumberInfo.setContactNumberDetailsFilePath(Common.StoragePath+"/"
									+contactEnt.getName()+"/"+etdefaultphoneNumber+"/"
									+"ContactNumberDetailsXML"+Common.TextFileExtension);
							Utilites.renameDir(Common.StoragePath+"/"+contactEnt.getName()
									+"/"+contactNumberInfoOldNumber.getNumber(),
									Common.StoragePath+"/"+contactEnt.getName()+"/"+etdefaultphoneNumber);
							
							try 
							{
								WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumberInfo);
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
						}
						
						contactNumberInfoDAL.UpdateContactNumberInfo(contactNumberInfo);					
					}
				}
				i++;
			}
			
			// In edit mode, rows added from the popup are inserted as new numbers of the existing
			// contact. Empty rows, including cleared ones, are skipped.
			for(EditText editTxtAddUserInfo:edittextaddList)
			{
				if(editTxtAddUserInfo.getText().toString().length()>0)
				{
					ContactNumberInfoEnt contactNumberInfo=new ContactNumberInfoEnt();
					String etphoneNumber=editTxtAddUserInfo.getText().toString();
					etphoneNumber = etphoneNumber.replace("#", "");
					contactNumberInfo.setcontact_info_id(Common.Contact_ID);
					contactNumberInfo.setOrignalNumber(etphoneNumber);
					// The row's tag is the category chosen in the popup.
					contactNumberInfo.setContact_Category(editTxtAddUserInfo.getTag().toString());		
					etphoneNumber= Common.PhoneNumberInvalidWords(editTxtAddUserInfo.getText().toString());
					contactNumberInfo.setNumber(etphoneNumber);
					contactNumberInfo.setContactNumberDetailsFilePath(Common.StoragePath+"/"
					+contactEnt.getName()+"/"+etphoneNumber+"/"+"ContactNumberDetailsXML"+Common.TextFileExtension);
					 
					contactNumberInfoDAL.AddContact(contactNumberInfo);
					
					try {
						WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumberInfo);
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
				}				
			}
			contactNumberInfoDAL.close();
			Toast.makeText(this,"Contact updated successfully", Toast.LENGTH_SHORT).show();
			// Clearing the flag means the next opening of this screen starts as an add unless the
			// flag is set again.
			Common.IsEditContact=false;
			
		}
		else 
		{
			// Common.ISBlocked follows the current tab, while the saved entity uses the spinner
			// value.
			if(Common.ActionTabIndex == 2)
			{
				Common.ISBlocked = 1;
			}			
			else
			{
				Common.ISBlocked = 0;
			}
			
			// The new contact's id is read back with GetLastContactId right after the insert and
			// before the DAL is closed. The numbers below depend on it.
			contactInfoDAL.AddContact(contactEnt);
			contactid=contactInfoDAL.GetLastContactId();
			contactInfoDAL.close();
			
			contactNumberInfoDAL.open();
			// This local variable shadows the list field of the same name; add mode does not touch
			// the field.
			ContactNumberInfoEnt contactNumberInfoEnt=new ContactNumberInfoEnt();
			contactNumberInfoEnt.setcontact_info_id(contactid);
			contactNumberInfoEnt.setContact_Category("Mobile");
			
			String phoneNumber = txtphone.getText().toString();
			phoneNumber = phoneNumber.replace("#", "");
			contactNumberInfoEnt.setOrignalNumber(phoneNumber);
			phoneNumber= Common.PhoneNumberInvalidWords(txtphone.getText().toString());
			contactNumberInfoEnt.setNumber(phoneNumber);
			contactNumberInfoEnt.setContactNumberDetailsFilePath(Common.StoragePath+"/"
					+contactEnt.getName()+"/"+phoneNumber+"/"+"ContactNumberDetailsXML"+Common.TextFileExtension);
			
			contactNumberInfoDAL.AddContact(contactNumberInfoEnt);
			
			try 
			{
				WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumberInfoEnt);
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
			
			// Each non-empty popup row becomes another number of the new contact, with its
			// category taken from the tag.
			for(EditText txtAddContact:edittextaddList)
			{
				if(txtAddContact.getText().toString().length()>0)
				{
					ContactNumberInfoEnt contactNumberInfo=new ContactNumberInfoEnt();
					String contactNumber=txtAddContact.getText().toString();
					contactNumber = contactNumber.replace("#", "");
					contactNumberInfo.setcontact_info_id(contactid);
					contactNumberInfo.setContact_Category(txtAddContact.getTag().toString());
					contactNumberInfo.setOrignalNumber(contactNumber);
					contactNumber=Common.PhoneNumberInvalidWords(txtAddContact.getText().toString());
					contactNumberInfo.setNumber(contactNumber);	
					contactNumberInfo.setContactNumberDetailsFilePath(Common.StoragePath+"/"
							+contactEnt.getName()+"/"+contactNumber+"/"+"ContactNumberDetailsXML"+Common.TextFileExtension);							
					contactNumberInfoDAL.AddContact(contactNumberInfo);
					
					try {
						WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumberInfo);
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
				}				
			}
			contactNumberInfoDAL.close();
			Toast.makeText(this,"Contact added successfully", Toast.LENGTH_SHORT).show();
		}
		
		// In both modes the contact XML is written after the database work, using the folder of
		// the current name.
		try 
		{
			WriteXMLContactDetails.WriteContactDetails(contactEnt);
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
		// The flags are reset and IsAppDeactive is cleared before ContactsActivity starts, so the
		// onPause that follows does not exit the app.
		Common.IsAddContactFromCallLog = false;
		Common.IsAddContact=true;
        Common.IsAppDeactive=false;
		Intent intent = new Intent(AddContactsActivity.this, ContactsActivity.class);
		startActivity(intent); 
        finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * Handles the clear buttons. Each check compares the clicked view's id with one clear button
	 * and empties the field that goes with it.
	 */
	public void CancelButton(View v)
	{		
		if(v.getId()==btnemailclear.getId())
			txtemailid.setText("");
		if(v.getId()==btnphoneclear.getId())
			txtphone.setText("");
		if(v.getId()==btnusernameclear.getId())
			txtname.setText("");
		if(v.getId()==btnAddressClear.getId())
			txtaddress.setText(""); 
		if(v.getId()==btnStreetClear.getId())
			txtStreet.setText(""); 
		if(v.getId()==btnPOBoxClear.getId())
			txtPOBox.setText("");
		if(v.getId()==btnNeighborhoodClear.getId())
			txtNeighborhood.setText("");
		if(v.getId()==btnCityClear.getId())
			txtCity.setText("");
		if(v.getId()==btnZipCodeClear.getId())
			txtZipCode.setText("");
		if(v.getId()==btnStateClear.getId())
			txtState.setText("");
		if(v.getId()==btnCountryClear.getId())
			txtCountry.setText("");
	}
	
	/**
	 * Toggles the category popup under the add button, with the popup as wide as the button. When
	 * it opens, each choice adds a number row of that category, restores the button image and
	 * dismisses the popup. A new PopupWindow is created on every call.
	 */
	public void AddNewField(View v)
	{
		LayoutInflater layoutInflater 
		   = (LayoutInflater)getBaseContext()
		   .getSystemService(LAYOUT_INFLATER_SERVICE);  
		  
		View popupView = layoutInflater.inflate(R.layout.addnewcontactdialog, null); 
		final PopupWindow popupWindow = new PopupWindow(popupView, 
		                       imagebuttonAddNewField.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		
		if(IsDropdown==false)
		{			
			TextView Home=(TextView) popupView.findViewById(R.id.tvHome);	
			TextView Work=(TextView) popupView.findViewById(R.id.tvWork);
			TextView Mobile=(TextView) popupView.findViewById(R.id.tvMobile);
			TextView Others=(TextView) popupView.findViewById(R.id.tvOthers);
			
			Home.setTypeface(font);
			Work.setTypeface(font);
			Mobile.setTypeface(font);
			Others.setTypeface(font);
			
			// Choosing a category adds an empty row tagged with that category.
			Home.setOnClickListener(new OnClickListener() 
			{
				TableLayout.LayoutParams tableRowParams=
				new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
	
				TableRow row=new TableRow(AddContactsActivity.this);
				
				@Override
				public void onClick(View v) 
				{
					AddContactNumberLayout("Home",null,null);
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);	
					popupWindow.dismiss();
		        }
		      });
			
			Work.setOnClickListener(new OnClickListener() {			
				TableLayout.LayoutParams tableRowParams=
				new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
	
				TableRow row=new TableRow(AddContactsActivity.this);
				 
				@Override
				public void onClick(View v) 
				{
					AddContactNumberLayout("Work",null,null);
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);	
					popupWindow.dismiss();
		        }
		      });
			Mobile.setOnClickListener(new OnClickListener() {			
				TableLayout.LayoutParams tableRowParams=
				new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
	
				TableRow row=new TableRow(AddContactsActivity.this);
				 
				@Override
				public void onClick(View v) 
				{
					AddContactNumberLayout("Mobile",null,null);
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);	
					popupWindow.dismiss();
		        }
		      });
			Others.setOnClickListener(new OnClickListener() {			
				TableLayout.LayoutParams tableRowParams=
				new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
	
				TableRow row=new TableRow(AddContactsActivity.this);
				 
				@Override
				public void onClick(View v) 
				{
					AddContactNumberLayout("Others",null,null);
					imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);	
					popupWindow.dismiss();
		        }
		      });
			
			// Making the popup touchable outside and giving it a background drawable lets a tap
			// outside the popup dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        
	        // The button switches to its pressed image. IsDropdown records the open state until a
	        // choice, a second tap or a touch on the form resets it.
	        popupWindow.showAsDropDown(imagebuttonAddNewField, 2, 0);
	        imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn_click);
	        IsDropdown = true;
		}
		else
		{
			popupWindow.dismiss();
			imagebuttonAddNewField.setBackgroundResource(R.drawable.add_field_btn);
			IsDropdown=false;
		}       
				
	}
	
	/**
	 * Fills the form from contact contactID and records what AddContact needs to update it: the
	 * loaded name, the photo path, the number entities and a snapshot of their old numbers. The
	 * first stored number goes into the main phone field whatever its category. Each later number
	 * gets an edit row, unless it is empty, since EditContactNumberLayout skips empty numbers.
	 */
	@SuppressLint("NewApi")
	public void EditContact(int contactID)
	{
		ContactInfoDAL contactinfoDAL=new ContactInfoDAL(this);
		contactinfoDAL.open();
		ContactInfoEnt contactInfoEnt= contactinfoDAL.GetContactInfo(contactID);
		
		if(contactInfoEnt!=null)
		{
			txtname.setText(contactInfoEnt.getName());
			txtemailid.setText(contactInfoEnt.getEmailId());
			txtaddress.setText(contactInfoEnt.getAddress());
			txtStreet.setText(contactInfoEnt.getStreet());
			txtPOBox.setText(contactInfoEnt.GetPOBox());
			txtNeighborhood.setText(contactInfoEnt.GetNeighborhood());
			txtCity.setText(contactInfoEnt.GetCity());
			txtState.setText(contactInfoEnt.GetState());
			txtZipCode.setText(contactInfoEnt.GetZipCode());
			txtCountry.setText(contactInfoEnt.GetCountry());
			
			ContactImagePath=contactInfoEnt.getcontactPhotoPath();
			Name=contactInfoEnt.getName();
			// Common.ISBlocked takes the stored state, and the spinner is then set to the matching
			// position. Any other value leaves the spinner unchanged.
			Common.ISBlocked = contactInfoEnt.getIsBlocked();	
			
			//Spinner Value
			if(contactInfoEnt.getIsBlocked() == 0)
			{
				//Set to secured from spinner
				IsBlocked.setSelection(0);
			}
			else if(contactInfoEnt.getIsBlocked() == 1)
			{
				//Set to blocked from spinner
				IsBlocked.setSelection(1);
			}
			
			contactinfoDAL.close();
			
			// A stored photo is decoded and scaled down toward 400x400 by ShrinkBitmap. An empty
			// path shows the default picture, and a null path changes nothing.
			if(ContactImagePath!=null)
			{
				if(ContactImagePath.length()>0)
				{
					drawable = new BitmapDrawable(getResources(), ShrinkBitmap(ContactImagePath, 400, 400));
					ivProfilePic.setBackground(drawable);
				}
				else
				{
					ivProfilePic.setBackgroundResource(R.drawable.edit_profile_pic);
				}
			}
			
			ContactNumberInfoDAL contactNumberInfoDAL=new ContactNumberInfoDAL(this);	
			
			// The snapshot is rebuilt on each load so that its indexes match the freshly loaded
			// list.
			contactNumberInfoEntOldNumber=new ArrayList<ContactNumberInfoEnt>();
			contactNumberInfoDAL.open();
			contactNumberInfoEnt= contactNumberInfoDAL.GetContactNumberInfo(contactID);
			
			// With no stored numbers, the phone field falls back to the last call log number.
			if(contactNumberInfoEnt.size()==0)
			{
				txtphone.setText(CallLogAllCalls.phoneNumber);
			}
			else if(contactNumberInfoEnt!=null)
			{
				// Both branches do the same thing: index 0 fills the main field and is snapshotted
				// with id 0, whatever its category.
				if(contactNumberInfoEnt.get(0).getContact_Category().equals("Mobile"))
				{
					txtphone.setText(contactNumberInfoEnt.get(0).getNumber());
					Number = contactNumberInfoEnt.get(0).getNumber();
					ContactNumberInfoEnt contactNumberInfo=new ContactNumberInfoEnt();
					contactNumberInfo.setNumber(Number); 
					contactNumberInfo.setId(0); 
					contactNumberInfoEntOldNumber.add(contactNumberInfo);
				}
				//default set Number when contact category is not Mobile 
				else if(!contactNumberInfoEnt.get(0).getContact_Category().equals("Mobile")) 
				{
					txtphone.setText(contactNumberInfoEnt.get(0).getNumber());
					Number = contactNumberInfoEnt.get(0).getNumber();
					ContactNumberInfoEnt contactNumberInfo=new ContactNumberInfoEnt();
					contactNumberInfo.setNumber(Number); 
					contactNumberInfo.setId(0); 
					contactNumberInfoEntOldNumber.add(contactNumberInfo);
				}
				
				// Field i moves along with the for-each, so get(i) is the current entry when i
				// starts at 0. Each entry other than the first is snapshotted with its real id and
				// given an edit row tagged with that id.
				for(ContactNumberInfoEnt contactNumberInfoEnts:contactNumberInfoEnt)
				{
					if(contactNumberInfoEnt.get(i)!=contactNumberInfoEnt.get(0))
					{
						ContactNumberInfoEnt contactNumberInfo=new ContactNumberInfoEnt();
						
						contactNumberInfo.setNumber(contactNumberInfoEnts.getNumber());
						contactNumberInfo.setId(contactNumberInfoEnts.getId());
						contactNumberInfoEntOldNumber.add(contactNumberInfo);
						  
						EditContactNumberLayout
						(Integer.toString(contactNumberInfoEnts.getId()), contactNumberInfoEnts.getContact_Category(), contactNumberInfoEnts.getNumber());
					}				
					i++;
				}
			}	
			contactNumberInfoDAL.close();
		}		
	}
	
	/**
	 * Appends a row holding a label, an empty number field and a cancel button to the table, and
	 * registers the field in edittextaddList. The category goes into both the label and the
	 * field's tag, and AddContact reads it back from the tag.
	 */
	public void AddContactNumberLayout(String Catagory,String Name,String Number)
	{
		EditText txtContactNumber=new EditText(this);
		ImageButton imgcancel=new ImageButton(this);
		TextView lblcategories=new TextView(this);
		TableLayout.LayoutParams tableRowParams=
							new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);	
		TableRow row=new TableRow(this);
		
		TableLayout tableLayout=(TableLayout)findViewById(R.id.tablelayout);
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
		
		tableRowParams.setMargins(15, 0, 15, 0);
		row.setLayoutParams(tableRowParams);
		row.setBackgroundResource(R.drawable.field_bg);
		
		TableRow.LayoutParams fieldparams= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
		TableRow.LayoutParams fieldparams1= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,1);
		TableRow.LayoutParams fieldparams2= new TableRow.LayoutParams
				(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
		imgcancel.setBackgroundResource(R.drawable.cancel_feild);
		
		lblcategories.setTextColor(Color.parseColor("#5d5d5d"));
		lblcategories.setTextSize(18);
		lblcategories.setText(Catagory);
		
		txtContactNumber.setMaxEms(10);
		txtContactNumber.setTag(Catagory);
		txtContactNumber.setTextColor(Color.BLACK);
		txtContactNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtContactNumber.setHint(R.string.Hint_Phone_Number);
		txtContactNumber.setTextSize(18);
		txtContactNumber.setHintTextColor(Color.parseColor("#7d7d7d"));
		txtContactNumber.setTypeface(font);
		
		txtContactNumber.requestFocus();
		edittextaddList.add(txtContactNumber);
		
		// A transparent background lets the row's field_bg show behind the field.
		txtContactNumber.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));	
		
		fieldparams.setMargins(10, 17, 6, 0);
		fieldparams1.setMargins(0, 17, 0, 0);
		fieldparams2.setMargins(0, 30, 10, 0);
		 
		row.addView(lblcategories,fieldparams);
		row.addView(txtContactNumber,fieldparams1);
		row.addView(imgcancel,fieldparams2);			
		
		tableLayout.addView(row);
		
		// Cancel hides the row and empties the field. The field stays in edittextaddList, where
		// its empty text makes AddContact skip it.
		imgcancel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				row.removeView((View) txtContactNumber.getParent());
		        ((View) imgcancel.getParent()).setVisibility(View.GONE);
		        txtContactNumber.setText("");
			}
		});	
	}
	
	/**
	 * Builds the same row for a stored number, filled in and tagged with the stored id as text for
	 * AddContact to match. An empty number builds no row, which is why AddContact steps over empty
	 * entries when pairing rows with entities.
	 */
	public void EditContactNumberLayout(String id,String Catagory,String Number)
		{
			if(Number.length()>0)
			{
				EditText txtContactNumber=new EditText(this);
				ImageButton imgcancel=new ImageButton(this);
				TextView lblcategories=new TextView(this);
				Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");
				
				TableLayout.LayoutParams tableRowParams=
						new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
				
				TableRow row=new TableRow(this);
				
				TableLayout ll=(TableLayout)findViewById(R.id.tablelayout);
				
				tableRowParams.setMargins(15, 0, 15, 0);
				row.setLayoutParams(tableRowParams);
				row.setBackgroundResource(R.drawable.field_bg);
				
				TableRow.LayoutParams fieldparams= new TableRow.LayoutParams
						(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
				TableRow.LayoutParams fieldparams1= new TableRow.LayoutParams
						(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,1);
				TableRow.LayoutParams fieldparams2= new TableRow.LayoutParams
						(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,0);
				
				imgcancel.setBackgroundResource(R.drawable.cancel_feild);
				lblcategories.setTextColor(Color.parseColor("#5d5d5d"));
				lblcategories.setTextSize(18);
				lblcategories.setText(Catagory);
				txtContactNumber.setTag(id);
				txtContactNumber.setMaxEms(10);
				txtContactNumber.setText(Number);
				txtContactNumber.setTextColor(Color.BLACK);
				txtContactNumber.setHint(R.string.Hint_Phone_Number);
				txtContactNumber.setHintTextColor(Color.parseColor("#7d7d7d"));
				txtContactNumber.setTypeface(font);
				txtContactNumber.setTextSize(18);
				txtContactNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
				txtContactNumber.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
				edittexteditList.add(txtContactNumber);
				
				fieldparams.setMargins(10, 17, 6, 0);
				fieldparams1.setMargins(0, 17, 0, 0);
				fieldparams2.setMargins(0, 30, 10, 0);
				
				row.addView(lblcategories,fieldparams);
				row.addView(txtContactNumber,fieldparams1);
				row.addView(imgcancel,fieldparams2);
				
				ll.addView(row);
				// Cancel hides the row and empties the field. The field stays in edittexteditList,
				// so saving stores an empty number for that id.
				imgcancel.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						row.removeView((View) txtContactNumber.getParent());
				        ((View) imgcancel.getParent()).setVisibility(View.GONE);
				        txtContactNumber.setText("");
					}
					
				});	
			}
		}
		
	/**
	 * Any key first clears IsAppDeactive, so the navigation below does not trigger the exit in
	 * onPause. A first Back press returns to ContactsDetailsActivity in edit mode, to
	 * CallLogActivity when the screen was opened from the call log, and to ContactsActivity
	 * otherwise, all without saving. Repeated Back events and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		boolean handled;
        Common.IsAppDeactive=false;
        
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
		 {		
			if(Common.IsEditContact==true)
			{
				Intent intent = new Intent(getApplicationContext(), ContactsDetailsActivity.class);
                startActivity(intent);
               
                finish();
                
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
			else
			{
				if(Common.IsAddContactFromCallLog == true)
                {
                	Common.IsAddContactFromCallLog = false;
                	Intent intent = new Intent(getApplicationContext(), CallLogActivity.class);
                	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	startActivity(intent);
                   
                    finish();
                    
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                
                else if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                	Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);
                	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
		        	             
		            finish();
		            
		            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
			}
			
			handled = true;
        } 
                
        else 
        {
        	handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;         
	}
	
	/**
	 * Clears IsAppDeactive before opening the picker, so pausing for it does not end the app. From
	 * Lollipop on, the document picker is used with persistable read permission, which
	 * onActivityResult takes when the path lookup fails. Older versions use a chooser over
	 * GET_CONTENT.
	 */
	public void imagephotoClick(View v)
	{
		Common.IsAppDeactive = false;
		
		if(android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        startActivityForResult(intent, SELECT_PICTURE);
		}
		else
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
		}
		
	          
	}
	
	/**
	 * Returns true only when 'jpeg' appears after the first character of the path; the jpg, png
	 * and gif checks leave the result false. Example: '/a/b.jpeg' gives true and '/a/b.jpg' gives
	 * false.
	 */
	public boolean isFilePicture(String picturePath )
	{
		boolean isPicture = false;
		String[] fileExtensions = {"jpg","png","gif","jpeg"};		
		int jpg = 0;
		int png = 1;
		if(picturePath.indexOf(fileExtensions[jpg]) > 0)
		{
			
		}
		if(picturePath.indexOf(fileExtensions[png]) > 0)
		{
			
		}
		int gif = 2;
		if(picturePath.indexOf(fileExtensions[gif]) > 0)
		{
			
		}
		int jpeg = 3;
		if(picturePath.indexOf(fileExtensions[jpeg]) > 0)
		{
			isPicture = true;
		}
		return isPicture;
	}
	
	/**
	 * Handles the picked image. The result passes when the Intent's string form has 'image' after
	 * its first character or isFilePicture accepts it. The file path comes from the MediaStore
	 * DATA column. If that gives null, the document id after the ':' in the URI's last segment,
	 * for example '42' from 'image:42', is looked up in MediaStore instead. The bitmap is then
	 * resized to 400x400, shown and saved as this contact's photo file.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		if (resultCode == RESULT_OK) 
		{
			  String picturePath = data.toString();
			  boolean isPicture = isFilePicture(picturePath);
			  boolean isImage = false;
			  
			  if(picturePath.indexOf("image") > 0)
			  {
				  isImage = true;
			  }
			  
			  if (requestCode == SELECT_PICTURE && (isPicture || isImage))
			  {
				selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				 
				System.out.println("Image Path : " + selectedImagePath); 
			
				if (selectedImagePath == null)
				{
					if (requestCode == SELECT_PICTURE)
					{
						if (resultCode == RESULT_OK)
						{
							if (data != null) 
							{
								Uri originalUri = data.getData();
								int takeFlags = data.getFlags()
										& (Intent.FLAG_GRANT_READ_URI_PERMISSION 
										   | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
								// Taking the persistable grant keeps read access to the chosen
								// document after this result has been handled.
								getContentResolver().takePersistableUriPermission(originalUri,
										takeFlags);
								String id = originalUri.getLastPathSegment().split(":")[1];
								final String[] imageColumns = { MediaStore.Images.Media.DATA };
								Uri uri = getUri();
								// If the query finds no row, this placeholder stays, so the save
								// below still runs with it.
								selectedImagePath = "path";
								Cursor imageCursor = getContentResolver().query(uri,
										imageColumns, MediaStore.Images.Media._ID + "=" + id,
										null, null);
								if (imageCursor.moveToFirst()) 
								{
									selectedImagePath = imageCursor.getString(imageCursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
								}
							}
						}
					}
				}
				
				if(selectedImagePath!=null)
				{
					// Photos are kept in the app's private files directory. mkdir creates only the
					// last level, which is enough because getFilesDir already exists.
					File dir = new File(getFilesDir().getAbsoluteFile()+"/Contact_Photos/");
					if(!dir.isDirectory())
					{
						dir.mkdir();
					}
			
					// Stays null if decoding fails or runs out of memory; each failure is only
					// logged.
					Bitmap resizedbitmap=null;
					
					try 
					{
						Bitmap thumbnail=MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
										selectedImageUri);
								
						resizedbitmap=getRoundedShape(thumbnail);
						ivProfilePic.setImageBitmap(resizedbitmap);
					} 
					catch (FileNotFoundException e) 
					{
						Log.e("Add contacts photo",e.toString());
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						Log.e("Add contacts photo",e.toString());
						e.printStackTrace();
					}
					 
					catch (OutOfMemoryError e) 
					{
						Log.e("Add contacts photo",e.toString());
						e.printStackTrace();
					} 
	
					// This is the text after the last '/'; see FileName. A name without a '.'
					// is kept whole.
					String filename=FileName(selectedImagePath);
					int dot=filename.lastIndexOf(".");
					
					// Example: selectedImagePath '/sdcard/DCIM/IMG_1.png' gives filename
					// 'IMG_1.png' and dot 5, so the photo path ends in
					// 'Contact_Photos/contactphoto-IMG_1.jpg'.
					ContactImagePath=getFilesDir().getAbsoluteFile()
							+"/Contact_Photos/contactphoto-"+filename.substring(0, dot<0 ? filename.length() : dot)+".jpg";
					
					File file=new File(ContactImagePath);	
					File PhotoFilePath=savebitmap(resizedbitmap,file);
					// The path is kept in ContactImagePath, and AddContact saves it with the
					// contact.
					ContactImagePath=PhotoFilePath.toString();
				}
			}
		}
	}
	
	/**
	 * Picks the internal MediaStore images table when external storage is not mounted, and the
	 * external table otherwise.
	 */
	private Uri getUri() 
	{
		String state = Environment.getExternalStorageState();
		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}
	
	/**
	 * Stretches the whole source into a 400x400 bitmap, ignoring its aspect ratio, then rotates
	 * that bitmap by the orientation of selectedImageUri, which must be set first. Example: an
	 * orientation of 90 returns the 400x400 square turned a quarter turn.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) 
	{
		int targetWidth = 400;
		int targetHeight = 400;
		
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
				targetHeight,Bitmap.Config.ARGB_8888);
		
		Matrix matrix = new Matrix();
		
		float rotation = rotationForImage(this, selectedImageUri);
	    
		if (rotation != 0f) {matrix.preRotate(rotation);}
	    
		Canvas canvas = new Canvas(targetBitmap);
	    canvas.drawBitmap(scaleBitmapImage, new Rect(0, 0, scaleBitmapImage.getWidth(), 
	    		scaleBitmapImage.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
			
	    return Bitmap.createBitmap(targetBitmap, 0, 0, 
	    		targetWidth, targetHeight, matrix, true);
	    }
	
	/**
	 * Returns the text after the last '/' by scanning from the end; the outer loop runs at most
	 * once. Example: '/sdcard/DCIM/IMG_1.png' gives 'IMG_1.png'. A path shorter than two
	 * characters, or with '/' only at index 0 or nowhere, gives an empty string.
	 */
	public String FileName(String path)
	{
		String s;
		String f=" /";
		boolean c=false;
	 	for( int i = 0 ; i < path.length() - 1 ; i++ )
		{
	 		for(int j=path.length()-1;j>0;j--)
			{
	 			if(c==false && path.charAt(j) == f.charAt(1))
				{
	 				s=path.substring(j+1,path.length());
					return s;
				}
			}
	 		break;
	 	}
		s="";
	 	return s;
	 }
	
	/**
	 * Reads only the image size first, then decodes with a sample size equal to the larger of the
	 * two ratios to width and height. Example: a 1600x1200 file with a target of 400x400 gives
	 * widthRatio 4 and heightRatio 3, so inSampleSize is 4. An image within 400x400 is decoded at
	 * full size.
	 */
	private static Bitmap ShrinkBitmap(String backgroundimage, int width, int height)
	{ 
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options(); 
		bmpFactoryOptions.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight/(float)height);    
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth/(float)width);    
		if (heightRatio > 1 || widthRatio > 1) 
		{
			if (heightRatio > widthRatio) 
			{
				bmpFactoryOptions.inSampleSize = heightRatio;    
			}
			else
			{
				bmpFactoryOptions.inSampleSize = widthRatio;     
			}
		} 
		bmpFactoryOptions.inJustDecodeBounds = false; 
		
		return BitmapFactory.decodeFile(backgroundimage, bmpFactoryOptions);
	}
	   
	/**
	 * Looks up the file path of a content URI in the MediaStore DATA column. It returns null when
	 * the provider gives no value there, which sends onActivityResult to its id lookup.
	 */
	public String getPath(Uri uri) 
	{
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Copies sourceFile into destFile through file channels, creating destFile if needed.
	 * transferFrom may move fewer bytes than asked for, so the loop adds each count until size is
	 * reached: a 10 byte file copied as 6 and then 4 ends with count 10. Both channels are closed
	 * in finally, even when the copy throws.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException 
	{
	    if(!destFile.exists()) 
	    {
	        destFile.createNewFile();
	    }

	    FileChannel source = null;
	    FileChannel destination = null;

	    try 
	    {
	        source = new FileInputStream(sourceFile).getChannel();
	        destination = new FileOutputStream(destFile).getChannel();
	        long count = 0;
	        long size = source.size();              
	        while((count += destination.transferFrom(source, count, size-count))<size);
	    }
	    finally 
	    {
	        if(source != null)
	        {
	            source.close();
	        }
	        if(destination != null) 
	        {
	            destination.close();
	        }
	    }
	}
	
	/**
	 * For content URIs it reads the MediaStore ORIENTATION column, which is already in degrees.
	 * For file URIs it reads the EXIF tag and converts it. Any other scheme, a read failure or a
	 * query with no row gives 0.
	 */
	public static float rotationForImage(Context context, Uri uri) 
	{
		if (uri.getScheme().equals("content")) 
		{
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
			if (c.moveToFirst()) 
			{
			    return c.getInt(0);
			}
		}
		
		else if (uri.getScheme().equals("file")) 
		{
		    try 
		    {
		        ExifInterface exif = new ExifInterface(uri.getPath());
		        return exifOrientationToDegrees(
		        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
		        ExifInterface.ORIENTATION_NORMAL));
		    } 
		    catch (IOException e) 
		    {
		    }
		}
		return 0f;
	}
	
	/**
	 * Maps the three EXIF rotate values to 90, 180 and 270 degrees. Every other value, including
	 * the mirrored ones, gives 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation) 
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) 
        {
            return 90;
        } 
        
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) 
        {
            return 180;
        } 
        
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0f;
    }
	
	/**
	 * Writes the bitmap as PNG at quality 100. Any exception, including one from a null bitmap, is
	 * printed and the same File is still returned, so the caller records the path whether or not
	 * the write worked.
	 */
	private File savebitmap(Bitmap PhotoBitmap,File file)
	{			
		try 
		{
			OutputStream outStream = new FileOutputStream(file);
			PhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();		 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.e("file",""+file);
		return file;
	}
	
	/**
	 * Fills only the main phone field; AddContact later inserts it as a Mobile number of the new
	 * contact.
	 */
	public void AddNewContactFromCallLog(String phoneNumber)
	{
		txtphone.setText(phoneNumber);
	}
	
	/**
	 * If IsAppDeactive is still true, leaving this screen finishes it and stops the whole process
	 * with System.exit(0). isAppOpen is cleared here and set again in onResume.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		Common.isAppOpen = false;
		 if(Common.IsAppDeactive)
		 {
			 finish();
			 
			 System.exit(0);
		 }
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Common.isAppOpen = true;
	}

}
