/*
 * Shows the device's phone contacts from the shared list in Common, lets the user check some or
 * all of them, and then copies or moves the checked ones into the app's own store. When Common
 * already holds entries at start, ShowLoadedData waits for them on a background thread and posts
 * message 1, and the handler then binds the list. Tapping the import layout opens a copy-or-move
 * dialog and then a confirmation. Confirming runs ImportContacts on a worker thread, which writes
 * each contact through the DAL classes and the XML writers, and for a move deletes it from the
 * device. The handler then shows the result and returns to ContactsActivity. State is shared
 * through static fields here and in Common, so the order of these steps matters.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.ImportContactListAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

public class ImportPhoneContactsActivity extends FragmentActivity {
	/**
	 * List bound to the view. After SetContact it is the same object as
	 * Common.importContactEntList, so check flags set here are also seen through Common.
	 */
	ArrayList<ImportContactEnt> importContactEntList;
	ListView contactListView;
	ImportContactListAdapter importContactListAdapter;
	public static ActionBar actionBar;
	/**
	 * Static selection count used in the "N Selected" title and in the confirmation text.
	 * Select-all sets it here, and it is reset to 0 after an import and on back.
	 */
	public static int count = 0;
	/**
	 * Incremented once for each contact that ImportContacts writes. It is shown in the success
	 * toast and then reset to 0.
	 */
	public int contactCount = 0;
	/**
	 * State of the select-all menu toggle: true after a tap that checked every entry, false after
	 * one that cleared them.
	 */
	boolean _selectAll = false;
	LinearLayout lyProgressBar, lyImportListview;
	/**
	 * True once the user picks Move. ImportContacts then deletes each device contact after storing
	 * it, and the handler chooses the "moved" toast.
	 */
	public static Boolean isMoveContacts = false;
	MenuItem menuItem;
	/**
	 * Set once a search result has been bound, so collapsing the search view rebinds the full
	 * list.
	 */
	boolean IsSearchContact = false;
	ArrayList<ImportContactEnt> filteredEntList;
	LinearLayout ImportLayout;
	int contactid = 0;
	public Boolean isCopyContacts = false;
	/**
	 * Set by ShowLoadedData once Common's contacts are in place. It gates the import tap and
	 * search, and ImportContacts clears it at its start.
	 */
	public Boolean isContactsLoaded = false;
	ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList = new ArrayList<ContactNumberInfoEnt>();
	/**
	 * Row id read from ContactNumberInfoDAL.GetLastContactId after each imported contact.
	 */
	public static int contactNumberInfoId = -1;
	/**
	 * True from the confirmation "Yes" until the import result is handled, so onPause does not
	 * finish the activity mid-import.
	 */
	boolean isImportContacts = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importcontacts);
		// While IsAppDeactive stays true, onPause finishes the activity and ends the process. Only
		// the back key or a finished import set it to false.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = ImportPhoneContactsActivity.this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Marks a fresh login when Common holds no contacts yet; ShowLoadedData binds nothing
		// while Isfreshlogin is true.
		if (Common.importContactEntList.size() == 0
				|| Common.importContactEntList == null) {
			Common.Isfreshlogin = true;
			Utilites.context = this;
		}
		lyProgressBar = (LinearLayout) findViewById(R.id.lyProgressBar);
		lyImportListview = (LinearLayout) findViewById(R.id.lyImportListview);

		importContactEntList = new ArrayList<ImportContactEnt>();
		actionBar = this.getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f04b4c")));
		actionBar.setIcon(R.drawable.grid_icon_topbar_contact);
		// Title starts at zero and is later rewritten by select-all from count.
		actionBar.setTitle(" 0 Selected");
		actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(false);
		contactListView = (ListView) findViewById(R.id.imprtcontactListView);
		ImportLayout = (LinearLayout) findViewById(R.id.lyImportContact);
		// The loading task only starts when Common already has entries. Otherwise isContactsLoaded
		// stays false and the import tap can only show the "no contacts" toast.
		if (Common.importContactEntList.size() > 0) {
			new ShowLoadedData().execute();
		}
		ImportLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the dialog opens, both copy and move flags are cleared so a choice from
				// an earlier, cancelled dialog cannot carry over.
				if (isContactsLoaded) {
					isCopyContacts = false;
					isMoveContacts = false;

					// Without any checked entry, an empty list gets the "no contacts" toast and a
					// non-empty one asks the user to select.
					if (!IsFileCheck()) {
						if (importContactEntList.size() == 0) {
							Toast.makeText(
									ImportPhoneContactsActivity.this,
									"You have no contact(s) in your device to import",
									Toast.LENGTH_SHORT).show();
						} else if (importContactEntList.size() > 0) {
							Toast.makeText(ImportPhoneContactsActivity.this,
									"Please select contact(s) to import",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showPopup();
					}
				} else {
					// While loading is unfinished, the toast appears only if no import is running
					// and Common is still empty; otherwise the tap does nothing.
					if (Common.IsImportContact == false
							&& isContactsLoaded == false
							&& Common.importContactEntList.size() == 0) {
						Toast.makeText(ImportPhoneContactsActivity.this,
								"You have no contact(s) in your device to import",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	
	}

	/**
	 * Aliases the shared Common list rather than copying it, and clears every check flag so
	 * loading starts with nothing selected. It is called from ShowLoadedData's background thread.
	 */
	public void SetContact() {
		importContactEntList = Common.importContactEntList;
		for (ImportContactEnt importContactEnt : importContactEntList) {
			importContactEnt.setFileCheck(false);
		}

	}

	/**
	 * Runs on the worker thread started by the confirmation "Yes". Common.IsImportContact must
	 * stay true until handler message 3, which only acts when it is set, and it also makes the
	 * back key fall through while the import runs.
	 */
	public void ImportContacts(Context context) {
		Common.IsImportContact = true;
		isContactsLoaded = false;
		// A null list switches to the share path, where SetContactForShareContacts supplies and
		// checks the entries.
		if (importContactEntList == null) {
			SetContactForShareContacts();
		}

		// Nothing is written, and the delete service is not started, for a null or empty list.
		if (importContactEntList != null && importContactEntList.size() > 0) {
			{
				ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
				contactInfoDAL.open();
				// A single ContactInfoEnt is reused for every contact. Every field, photo and file
				// path included, is overwritten before each AddContact.
				ContactInfoEnt contactEnt = new ContactInfoEnt();
				for (ImportContactEnt importContactEnt : importContactEntList) {
					ImportContactEnt bindContactEnt;
					if (importContactEnt.getFileCheck() == true) {
						{
							bindContactEnt = new ImportContactEnt();

							// On the share path, every checked entry is used as it is already
							// held in memory; otherwise it is re-read from the device through
							// BindContact.
							if (Common.isShareContact == false) {
								bindContactEnt = BindContact(Integer
										.toString(importContactEnt
												.getContactId()));
							} else if (Common.isShareContact == true) {
								bindContactEnt = importContactEnt;
							}

							// Each nullable field is stored as an empty string. For example, a
							// contact with no city gets City "".
							if (bindContactEnt.getName() == null) {
								contactEnt.setName("");
							} else {
								contactEnt.setName(bindContactEnt.getName());
							}

							// Contacts imported while ActionTabIndex is 2 are stored with
							// IsBlocked 1; from any other tab they get 0.
							if (Common.ActionTabIndex == 2) {
								contactEnt.setIsBlocked(1);
							} else {
								contactEnt.setIsBlocked(0);
							}

							if (bindContactEnt.getEmailAddres() == null) {
								contactEnt.setEmailId("");
							} else {
								contactEnt.setEmailId(bindContactEnt
										.getEmailAddres());
							}

							if (bindContactEnt.getAddress() == null) {
								contactEnt.setAddress("");
							} else {
								contactEnt
										.setAddress(bindContactEnt.getAddress());
							}

							if (bindContactEnt.getStreet() == null) {
								contactEnt.SetStreet("");
							} else {
								contactEnt.SetStreet(bindContactEnt.getStreet());
							}

							if (bindContactEnt.GetPOBox() == null) {
								contactEnt.SetPOBox("");
							} else {
								contactEnt.SetPOBox(bindContactEnt.GetPOBox());
							}

							if (bindContactEnt.GetNeighborhood() == null) {
								contactEnt.SetNeighborhood("");
							} else {
								contactEnt.SetNeighborhood(bindContactEnt
										.GetNeighborhood());
							}

							if (bindContactEnt.GetCity() == null) {
								contactEnt.SetCity("");
							} else {
								contactEnt.SetCity(bindContactEnt.GetCity());
							}

							if (bindContactEnt.GetState() == null) {
								contactEnt.SetState("");
							} else {
								contactEnt.SetState(bindContactEnt.GetState());
							}

							if (bindContactEnt.GetZipCode() == null) {
								contactEnt.SetZipCode("");
							} else {
								contactEnt.SetZipCode(bindContactEnt
										.GetZipCode());
							}

							if (bindContactEnt.GetCountry() == null) {
								contactEnt.SetCountry("");
							} else {
								contactEnt.SetCountry(bindContactEnt
										.GetCountry());
							}

							// The photo goes to filesDir/ContactPhotoFolder/<name>.png. The file
							// name comes from the contact name alone, so two contacts named "Ann"
							// map to the same Ann.png.
							if (bindContactEnt.getcontactPhotoBitmap() != null) {
								String path = context.getFilesDir()
										+ "/ContactPhotoFolder";
								File dfile = new File(path);
								if (!dfile.exists()) {
									dfile.mkdirs();
								}
								path = path + "/" + bindContactEnt.getName()
										+ ".png";
								File file = new File(path);
								// If createNewFile fails, the error is only printed and savebitmap
								// still tries to write the file.
								if (!file.exists()) {
									try {
										file.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								// savebitmap returns the File it was given, so this path is stored
								// even when compressing failed.
								contactEnt.setcontactPhotoPath(savebitmap(
										bindContactEnt.getcontactPhotoBitmap(),
										file).toString());
							} else {
								contactEnt.setcontactPhotoPath("");
							}

							// Counted before AddContact, so the toast reports every checked
							// contact that reached this point.
							contactCount++;

							// For a contact named "Ann" this gives
							// StoragePath/Ann/ContactDetailsXML followed by
							// Common.TextFileExtension.
							contactEnt.setContactDetailsFilePath(Common.StoragePath
									+ "/"
									+ contactEnt.getName()
									+ "/"
									+ "ContactDetailsXML"
									+ Common.TextFileExtension);
							contactInfoDAL.AddContact(contactEnt);

							// Read right after AddContact so the numbers below are linked to the
							// row just inserted. This local shadows the contactid field.
							int contactid = contactInfoDAL.GetLastContactId();
							try {
								// XML write failures are only printed, and the import goes on to
								// the numbers.
								WriteXMLContactDetails
										.WriteContactDetails(contactEnt);
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalStateException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							// Each number gets its own path,
							// StoragePath/<name>/<number>/ContactNumberDetailsXML plus the
							// extension, and the new contact id before it is written. The same
							// entries are then passed to AddContactNumberInfo with that id already
							// set.
							for (ContactNumberInfoEnt contactNumberInfoEnt : bindContactEnt
									.getContactNumberInfo()) {

								contactNumberInfoEnt
										.setContactNumberDetailsFilePath(Common.StoragePath
												+ "/"
												+ contactEnt.getName()
												+ "/"
												+ contactNumberInfoEnt
														.getNumber()
												+ "/"
												+ "ContactNumberDetailsXML"
												+ Common.TextFileExtension);
								contactNumberInfoEnt
										.setcontact_info_id(contactid);
								try {
									WriteXMLContactNumberDetails
											.WriteContactNumberDetails(contactNumberInfoEnt);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}

							// A number DAL is opened and closed once per contact, inside the loop.
							ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(
									context);
							contactNumberInfoDAL.open();
							List<ContactNumberInfoEnt> contactNumberInfoEnts = bindContactEnt
									.getContactNumberInfo();

							contactNumberInfoEntList = bindContactEnt
									.getContactNumberInfo();

							// Insertion is skipped for a contact with no numbers, but
							// contactNumberInfoId is still refreshed below.
							if (contactNumberInfoEnts.size() > 0) {

								contactNumberInfoDAL.AddContactNumberInfo(
										contactNumberInfoEnts,
										contactEnt.getName());

							}
							contactNumberInfoId = contactNumberInfoDAL
									.GetLastContactId();
							contactNumberInfoDAL.close();

							// The device contact is found by its first number plus its name. With
							// an empty number list, get(0) throws, which ends the loop and reaches
							// the worker thread's catch, so message 2 is sent.
							if (isMoveContacts) {
								deleteContact(
										context,
										bindContactEnt
												.getContactNumberInfo().get(0)
												.getNumber(),
										bindContactEnt.getName());
							}
						}
					}
				}
				contactInfoDAL.close();
				// Cleared after the batch so the next import re-reads contacts from the device.
				Common.isShareContact = false;

				// Started after every non-empty batch, for copy and move alike.
				context.startService(new Intent(context,
						ContactPhoneLogsAndSmSHistoryDeleteService.class));
			}
		}
	}

	/**
	 * Returns true at the first checked entry and false for an empty list or one with nothing
	 * checked.
	 */
	private boolean IsFileCheck() {
		boolean fileCheck = false;
		for (ImportContactEnt importContactEnt : importContactEntList) {
			if (importContactEnt.getFileCheck() == true) {
				fileCheck = true;
				return fileCheck;
			}
		}
		return fileCheck;
	}

	/**
	 * Compresses the bitmap as PNG into the given file and returns that same file. Any exception
	 * is logged with the path and then swallowed.
	 */
	private File savebitmap(Bitmap PhotoBitmap, File file) {
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			PhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			Log.e("file", "ImportPhoto save bitmap" + file);
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Looks up device contacts that have this phone number through the PhoneLookup filter URI, and
	 * deletes only those whose display name equals name ignoring case. For example, if "555"
	 * belongs to both "Ann" and "Bob", name "ann" removes only Ann.
	 */
	public void deleteContact(Context ctx, String phone, String name) {
		Uri contactUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phone));
		Cursor cur = ctx.getContentResolver().query(contactUri, null, null,
				null, null);
		try {
			if (cur.moveToFirst()) {
				do {
					if (cur.getString(
							cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
							.equalsIgnoreCase(name)) {

						// From Lollipop on, every raw contact with the matched contact id is
						// deleted in one batch. Older versions delete through the contact's
						// lookup-key URI instead.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							String Id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.PhoneLookup._ID));

							ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

							ops.add(ContentProviderOperation
									.newDelete(
											ContactsContract.RawContacts.CONTENT_URI)
									.withSelection(
											ContactsContract.RawContacts.CONTACT_ID
													+ "=?",
											new String[] { String.valueOf(Id) })
									.build());
							ctx.getContentResolver().applyBatch(
									"com.android.contacts", ops);

						} else {
							String lookupKey = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
							Uri uri = Uri.withAppendedPath(
									ContactsContract.Contacts.CONTENT_LOOKUP_URI,
									lookupKey);
							ctx.getContentResolver().delete(uri, null, null);
						}
					}
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			System.out.println(e.getStackTrace());
		} finally {
			// The cursor is closed whether or not a delete failed.
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * First dialog: Copy or Move. Each button sets its flag before opening the confirmation, which
	 * reads that flag to word its text.
	 */
	public void showPopup() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsdialog);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		LinearLayout copyContacts = (LinearLayout) dialog
				.findViewById(R.id.ll_Copy);

		LinearLayout moveContacts = (LinearLayout) dialog
				.findViewById(R.id.ll_Move);

		copyContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCopyContacts = true;
				showConfirmationPopup();
				dialog.dismiss();
			}

		});

		moveContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isMoveContacts = true;
				showConfirmationPopup();
				dialog.dismiss();
			}

		});
	}

	/**
	 * Second dialog, worded from the static count and from whichever flag showPopup set.
	 */
	public void showConfirmationPopup() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);

		LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);

		TextView lblToast = (TextView) dialog
				.findViewById(R.id.lbl_text);

		if (isMoveContacts) {
			lblToast.setText("Are you sure you want to move " + count
					+ " contact(s)?");
		} else if (isCopyContacts)
			lblToast.setText("Are you sure you want to copy " + count
					+ " contact(s)?");

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the thread starts so that pausing during the import does not finish
				// the activity. The list is hidden behind the progress bar until the handler
				// answers.
				isImportContacts = true;
				lyProgressBar.setVisibility(View.VISIBLE);
				lyImportListview.setVisibility(View.GONE);

				// The import runs off the UI thread, and its outcome returns through handle: what
				// 3 on success, what 2 on any exception.
				Thread t = new Thread() {
					public void run() {
						Message alertMessage;
						try {
							ImportContacts(ImportPhoneContactsActivity.this);
							alertMessage = new Message();
							alertMessage.what = 3;
							handle.sendMessage(alertMessage);

						} catch (Exception e) {
							Log.e("", e.toString());
							alertMessage = new Message();
							alertMessage.what = 2;
							handle.sendMessage(alertMessage);
						}
					}
				};
				t.start();
				dialog.dismiss();
			}

		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "No" clears both flags, so nothing from this choice reaches a later import.
				isMoveContacts = false;
				isCopyContacts = false;
				dialog.dismiss();
			}

		});

	}

	/**
	 * Built on the UI thread along with the activity, so handleMessage can touch views. Message 1
	 * binds the loaded list, 3 finishes an import, and 2 restores the views after a failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {

			// Message 1 comes from ShowLoadedData once Common's list has been aliased and
			// unchecked.
			if (msg.what == 1) {
				lyProgressBar.setVisibility(View.GONE);
				lyImportListview.setVisibility(View.VISIBLE);

				if (importContactEntList != null
						&& importContactEntList.size() > 0) {
					importContactListAdapter = new ImportContactListAdapter(
							ImportPhoneContactsActivity.this,
							android.R.layout.simple_list_item_1,
							importContactEntList, false);
					contactListView.setAdapter(importContactListAdapter);

				} else if (importContactEntList.size() == 0) {
					Toast.makeText(ImportPhoneContactsActivity.this,
							"You have no contact(s) in your device to import",
							Toast.LENGTH_SHORT).show();
				} else {
					ImportLayout.setEnabled(false);
				}
			}

			else if (msg.what == 3) {
				// Acts only while Common.IsImportContact is still true, as set by ImportContacts.
				if (Common.IsImportContact) {
					if (isMoveContacts) {
						Toast.makeText(
								ImportPhoneContactsActivity.this,
								contactCount + " contact(s) moved successfully"
										+ "\t", Toast.LENGTH_SHORT).show();
						// After a move, Isfreshlogin is set to true, so a later ShowLoadedData
						// will not bind until it becomes false again.
						Common.Isfreshlogin = true;
						isMoveContacts = false;
					} else {
						isCopyContacts = false;
						Toast.makeText(
								ImportPhoneContactsActivity.this,
								contactCount + " contact(s) copied "
										+ " successfully" + "\t",
								Toast.LENGTH_SHORT).show();
					}
					lyProgressBar.setVisibility(View.GONE);
					lyImportListview.setVisibility(View.VISIBLE);
					// Counters and flags are reset before leaving, so the next visit starts at
					// zero.
					contactCount = 0;
					count = 0;
					// Cleared before starting ContactsActivity, so the onPause caused by this
					// switch does not end the process.
					Common.IsAppDeactive = false;
					isImportContacts = false;
					Intent intent = new Intent(ImportPhoneContactsActivity.this,
							ContactsActivity.class);

					// CLEAR_TOP brings back an existing ContactsActivity in the task and removes
					// the activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Common.IsImportPhoneContact = true;
					Common.IsImportContact = false;
					startActivity(intent);
					ImportPhoneContactsActivity.this.finish();
				}
			} else if (msg.what == 2) {
				lyProgressBar.setVisibility(View.GONE);
				lyImportListview.setVisibility(View.VISIBLE);
			}

			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.importphonecontacts_menu, menu);

		menuItem = menu.findItem(R.id.action_search);
		menuItem.setIcon(R.drawable.btn_topbar_icon_search).setTitle("");

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		SearchView.OnQueryTextListener txtListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String s) {
				// Filters the full list by case-insensitive substring of the name. For example,
				// "an" matches "Ann" and "Joanna", and an empty query matches all. Before loading
				// finishes, the search view just collapses.
				if (isContactsLoaded) {
					IsSearchContact = true;
					ArrayList<ImportContactEnt> filteredResults = new ArrayList<ImportContactEnt>();
					for (ImportContactEnt importContactEnt : importContactEntList) {
						if (importContactEnt.getName().toLowerCase()
								.contains(s.toLowerCase())) {
							filteredResults.add(importContactEnt);
						}
					}
					BindSearchResult(filteredResults);
					return true;
				} else {
					menuItem.collapseActionView();
				}

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String s) {
				return true;
			}
		};

		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// The full list is rebound only if a search result was shown, and only after
				// loading.
				if (IsSearchContact && isContactsLoaded) {
					if (importContactEntList != null
							&& importContactEntList.size() > 0) {
						importContactListAdapter = new ImportContactListAdapter(
								ImportPhoneContactsActivity.this,
								android.R.layout.simple_list_item_1,
								importContactEntList, false);
						contactListView.setAdapter(importContactListAdapter);
					}
					IsSearchContact = false;
				}
				return true;
			}

		});

		searchView.setOnQueryTextListener(txtListener);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_search) {
			return true;
		}

		else if (id == R.id.btnSelectAllContact) {
			// count restarts at 0 on every tap. Checking 12 entries gives "12 Selected", and the
			// next tap clears them all and shows "0 Selected".
			count = 0;
			if (_selectAll == false && importContactEntList != null
					&& importContactEntList.size() > 0) {
				for (ImportContactEnt importContactEnt : importContactEntList) {
					importContactEnt.setFileCheck(true);
					count = count + 1;
				}
				actionBar.setTitle(count + " Selected");
				item.setIcon(0).setIcon(
						getResources().getDrawable(
								R.drawable.import_checkbox_top_click));
				_selectAll = true;
			} else {
				for (ImportContactEnt importContactEnt : importContactEntList) {
					importContactEnt.setFileCheck(false);
				}
				actionBar.setTitle(count + " Selected");
				_selectAll = false;
				item.setIcon(0).setIcon(
						getResources().getDrawable(
								R.drawable.import_checkbox_top));
			}

			// The adapter is rebuilt over the full list, so a select-all tap during a search
			// replaces the filtered view.
			importContactListAdapter = new ImportContactListAdapter(
					ImportPhoneContactsActivity.this,
					android.R.layout.simple_list_item_1, importContactEntList,
					_selectAll);
			// The first visible row and its pixel offset are saved and restored around setAdapter,
			// so the list stays where the user had scrolled.
			int index = contactListView.getFirstVisiblePosition();
			View v = contactListView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			contactListView.setAdapter(importContactListAdapter);
			contactListView.setSelectionFromTop(index, top);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * An empty or null result leaves the current adapter in place. The filtered entries are the
	 * same objects as in importContactEntList, so check flags set on them stay on those objects.
	 */
	public void BindSearchResult(ArrayList<ImportContactEnt> filteredResults) {
		if (filteredResults != null && filteredResults.size() > 0) {
			filteredEntList = filteredResults;
			importContactListAdapter = new ImportContactListAdapter(
					ImportPhoneContactsActivity.this,
					android.R.layout.simple_list_item_1, filteredEntList, false);
			contactListView.setAdapter(importContactListAdapter);
		}
	}

	/**
	 * Points at the same shared list and checks every entry. It also switches ImportContacts to
	 * the share path for the whole batch.
	 */
	public void SetContactForShareContacts() {
		importContactEntList = Common.importContactEntList;
		Common.isShareContact = true;
		for (ImportContactEnt importContactEnt : importContactEntList) {
			importContactEnt.setFileCheck(true);
		}
	}

	/**
	 * Reads one device contact by id into a new entry: photo first, then, only when it has a phone
	 * number, its name, numbers, first email and first postal address. With no matching row, an
	 * empty entry is returned.
	 */
	public ImportContactEnt BindContact(String contactId) {

		ImportContactEnt importContactEnt = new ImportContactEnt();

		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String Phone_CONTACT_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

		Uri EmailCONTENTP_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		String email_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
		String EMAIL_ADDRESS = ContactsContract.CommonDataKinds.Email.DATA;

		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(CONTENT_URI, null, "_id=?",
				new String[] { contactId }, null);

		if (cursor.getCount() > 0) {

			// The query is on the primary key _id, so at most one row is visited.
			while (cursor.moveToNext()) {

				ArrayList<ContactNumberInfoEnt> contactNumberInfolist = new ArrayList<ContactNumberInfoEnt>();
				String contact_id = cursor.getString(cursor
						.getColumnIndex(_ID));

				String DispalyName = cursor.getString(cursor
						.getColumnIndex(DISPLAY_NAME));

				// HAS_PHONE_NUMBER decides whether the name and details below are read at all;
				// without a number the entry keeps a null name.
				int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(HAS_PHONE_NUMBER)));

				Uri my_contact_Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
						String.valueOf(contact_id));

				Uri photoUri = Uri.withAppendedPath(my_contact_Uri,
						ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

				importContactEnt.setcontactPhotoUri(photoUri.toString());
				
				InputStream photo_stream = ContactsContract.Contacts
						.openContactPhotoInputStream(getContentResolver(),
								my_contact_Uri);

				importContactEnt.setContactId(Integer.parseInt(contact_id));

				if (photo_stream != null) {
					BufferedInputStream stream = new BufferedInputStream(
							photo_stream);

					try {
						Bitmap PhotoBitmap = BitmapFactory
								.decodeStream(stream);
						importContactEnt.setcontactPhotoBitmap(PhotoBitmap);
					} catch (OutOfMemoryError e) {
						importContactEnt.setcontactPhotoBitmap(null);
						Log.v("OutOfMemoryError exception catch",
								"Decode stream error in Utilites.bindcontacts image");
					}

				}

				if (hasPhoneNumber > 0) {

					if (DispalyName == null) {
						DispalyName = "";
						importContactEnt.setName(DispalyName);
					} else {
						importContactEnt.setName(DispalyName);
					}

					Cursor phoneCursor = contentResolver.query(
							PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?",
							new String[] { contact_id }, null);

					while (phoneCursor.moveToNext()) {

						ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
						// These are the ContactsContract Phone.TYPE codes for home, mobile and
						// work. Any other type is stored as Other.
						final String home = "1";
						final String mobile = "2";
						final String work = "3";

						String phoneNumber = phoneCursor.getString(phoneCursor
								.getColumnIndex(NUMBER));

						if (phoneNumber != null) {

							// '#' is removed before anything is stored. For example, "12#34" is
							// kept as original "1234", and the stored number is whatever
							// Common.PhoneNumberInvalidWords returns for it.
							phoneNumber = phoneNumber.replace("#", "");

							contactNumberInfoEnt.setOrignalNumber(phoneNumber);
							String contactNumber = Common
									.PhoneNumberInvalidWords(phoneNumber);
							contactNumberInfoEnt.setNumber(contactNumber);
						} else {
							// A null number is stored as "" and no original number is set.
							phoneNumber = "";

							contactNumberInfoEnt.setNumber(phoneNumber);
						}
						final String PhoneType1 = phoneCursor
								.getString(
										phoneCursor
												.getColumnIndex(Phone_CONTACT_TYPE));

						// Compares TYPE as a string, so a null type falls through to Other.
						if (mobile.toString().equals(PhoneType1)) {
							contactNumberInfoEnt
									.setContact_Category(Common.PhoneType.Mobile
											.toString());

						}

						else if (home.toString().equals(PhoneType1)) {
							contactNumberInfoEnt
									.setContact_Category(Common.PhoneType.Home
											.toString());
						}

						else if (work.toString().equals(PhoneType1)) {
							contactNumberInfoEnt
									.setContact_Category(Common.PhoneType.Work
											.toString());
						}

						else {
							contactNumberInfoEnt
									.setContact_Category(Common.PhoneType.Other
											.toString());
						}

						// Drops entries whose cleaned number came back null.
						if (contactNumberInfoEnt.getNumber() != null) {

							contactNumberInfolist.add(contactNumberInfoEnt);
						}

					}

					phoneCursor.close();

					// Get Email
					Cursor emailCursor = contentResolver.query(
							EmailCONTENTP_URI, null, email_CONTACT_ID + " = ?",
							new String[] { contact_id }, null);
					// Takes the first non-null address and stops. Null rows only set "" and the
					// loop goes on.
					while (emailCursor.moveToNext()) {

						String email = emailCursor.getString(emailCursor
								.getColumnIndex(EMAIL_ADDRESS));
						if (email != null) {
							importContactEnt.setEmailAddres(email);
							break;
						} else {
							email = "";
							importContactEnt.setEmailAddres(email);
						}
					}
					emailCursor.close();

					importContactEnt.setFileCheck(false);

					// Selects this contact's Data rows with the StructuredPostal mimetype. Only
					// the first such row is used, with REGION stored as State.
					final String addrWhere = ContactsContract.Data.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.Data.MIMETYPE
							+ " = ?";

					final String[] addrWhereParams = new String[] {
							contact_id,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };

					Cursor addrCur = contentResolver.query(
							ContactsContract.Data.CONTENT_URI, null, addrWhere,
							addrWhereParams, null);
					if (addrCur.moveToNext()) {

						String Street = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));

						String City = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));

						String Neighborhood = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));

						String State = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));

						String ZipCode = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

						String Country = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

						String POBox = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));

						if (Street == null) {
							Street = "";
							importContactEnt.SetStreet(Street);
						} else {
							importContactEnt.SetStreet(Street);
						}
						if (City == null) {
							City = "";
							importContactEnt.SetCity(City);
						} else {
							importContactEnt.SetCity(City);
						}

						if (Country == null) {
							Country = "";
							importContactEnt.SetCountry(Country);
						} else {
							importContactEnt.SetCountry(Country);
						}

						if (POBox == null) {
							POBox = "";
							importContactEnt.SetPOBox(POBox);
						} else {
							importContactEnt.SetPOBox(POBox);
						}

						if (Neighborhood == null) {
							Neighborhood = "";
							importContactEnt.SetNeighborhood(Neighborhood);
						} else {
							importContactEnt.SetNeighborhood(Neighborhood);
						}

						if (State == null) {
							State = "";
							importContactEnt.SetState(State);
						} else {
							importContactEnt.SetState(State);
						}

						if (ZipCode == null) {
							ZipCode = "";
							importContactEnt.SetZipCode(ZipCode);
						} else {
							importContactEnt.SetZipCode(ZipCode);
						}
					}
					addrCur.close();

				}

				// The number list is attached only when a name was set, that is, only for contacts
				// with a phone number.
				if (importContactEnt.getName() != null) {
					importContactEnt.setContactNumberInfo(contactNumberInfolist);
				}
			}
			cursor.close();
			return importContactEnt;
		} else {
			cursor.close();
			return importContactEnt;
		}

	}

	/**
	 * Shows the progress bar while waiting for Common's contacts, then hands binding to the
	 * handler through message 1.
	 */
	private class ShowLoadedData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (ShowLoadedData.this != null) {
				lyProgressBar.setVisibility(View.VISIBLE);
				lyImportListview.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (ShowLoadedData.this != null) {

				// Restores the list view after the task; the handler's message 1 does the same and
				// also sets the adapter.
				lyProgressBar.setVisibility(View.GONE);
				lyImportListview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Wait until the phone contacts have been loaded into Common
				do {
					// Both conditions must hold: Isfreshlogin cleared and Common non-empty. Any
					// exception in the wait sends message 2 instead.
					if (Common.Isfreshlogin == false
							&& Common.importContactEntList.size() > 0) {

						SetContact();
						isContactsLoaded = true;
					}
				} while (isContactsLoaded == false);

				Message alertMessage = new Message();
				alertMessage.what = 1;
				handle.sendMessage(alertMessage);

			} catch (Exception ex) {
				Message alertMessage = new Message();
				alertMessage.what = 2;
				handle.sendMessage(alertMessage);
			}

			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Common.isAppOpen = false;
		// Leaving this screen while IsAppDeactive is still true and no import runs finishes the
		// activity and ends the whole process.
		if (Common.IsAppDeactive && !isImportContacts) {
			finish();
			System.exit(0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Marks the app as in the foreground; onPause clears this again.
		Common.isAppOpen = true;
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both counters are reset only when back leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& Common.IsImportContact == false) {
			contactCount = 0;
			count = 0;
			Common.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(),
					ContactsActivity.class);
			// Returns to the existing ContactsActivity with a fade instead of the default
			// transition.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
