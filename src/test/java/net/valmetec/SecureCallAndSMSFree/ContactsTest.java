package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactCallLogHistoryAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/** The protected contacts: the list and its tabs, adding and editing, details, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void loggedIn() {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(context);
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
		// A new process starts from the main screen on the first tab.
		Common.CurrentActivity = null;
		Common.ActionTabIndex = 0;
	}

	HashMap<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();

	Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			screens.put(screen.get(), screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** As Screens.next, and the screen left behind, when it finished, is destroyed as Android would. */
	Activity next(Activity activity, Class<?> expected) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		if (activity.isFinishing() && screens.containsKey(activity))
			screens.remove(activity).pause().stop().destroy();
		return open(intent);
	}

	/** The screens still open go away with the process, which frees the app's shared tab fragments. */
	@After
	public void closeScreens() {
		Common.IsAppDeactive = false;
		for (ActivityController<? extends Activity> screen : screens.values())
			screen.pause().stop().destroy();
	}

	/** From the launcher, log in and tap Contacts on the main screen. */
	Activity contacts() {
		MainFeatureActivity main = (MainFeatureActivity) next(open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())), MainFeatureActivity.class);
		main.SecureContacts(null);
		return next(main, ContactsActivity.class);
	}

	/** Adds a contact through the add screen; extras are category/number pairs from the popup. */
	Activity add(Activity contacts, String name, String number, boolean blocked, String... extras) {
		shadowOf(contacts).clickMenuItem(R.id.add_new_contact);
		AddContactsActivity add = (AddContactsActivity) next(contacts, AddContactsActivity.class);
		Screens.type(add, R.id.etusername, name);
		Screens.type(add, R.id.etmobileno, number);
		Screens.type(add, R.id.etemailid, name.toLowerCase() + "@mail.test");
		Screens.type(add, R.id.etcity, "Town of " + name);
		((android.widget.Spinner) add.findViewById(R.id.spinnerIsBlock)).setSelection(blocked ? 1 : 0);
		for (int i = 0; i < extras.length; i += 2) {
			add.findViewById(R.id.btnaddnewfield).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			int id = extras[i].equals("Home") ? R.id.tvHome : extras[i].equals("Work") ? R.id.tvWork
					: extras[i].equals("Mobile") ? R.id.tvMobile : R.id.tvOthers;
			popup.getContentView().findViewById(id).performClick();
			TableLayout table = (TableLayout) add.findViewById(R.id.tablelayout);
			TableRow row = (TableRow) table.getChildAt(table.getChildCount() - 1);
			((android.widget.EditText) row.getChildAt(1)).setText(extras[i + 1]);
		}
		add.onAddContactClick(null);
		return next(add, ContactsActivity.class);
	}

	ListView list(Activity contacts) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) contacts.findViewById(R.id.contactListView);
	}

	ArrayList<ContactsDataBindEnt> stored() {
		ContactInfoDAL dal = new ContactInfoDAL(context);
		dal.open();
		ArrayList<ContactsDataBindEnt> all = dal.GetAllContactDetail();
		dal.close();
		return all;
	}

	ArrayList<ContactNumberInfoEnt> numbers(int contactId) {
		ContactNumberInfoDAL dal = new ContactNumberInfoDAL(context);
		dal.open();
		ArrayList<ContactNumberInfoEnt> numbers = dal.GetContactNumberInfo(contactId);
		dal.close();
		return numbers;
	}

	/** A call row as the call watcher writes it. */
	void call(int numberId, String type, String recording) {
		CallLogEnt call = new CallLogEnt();
		call.setcontact_Number_info_id(numberId);
		call.setCallType(type);
		call.setNetworkType("Net");
		call.setCreateDate("2024-03-05");
		call.setCreateTime(recording == null ? "10:00:00" : "09:00:00");
		call.setRecorded_Calls(recording);
		call.setIsLogHide(0);
		CallLogInfoDAL calls = new CallLogInfoDAL(context);
		calls.open();
		calls.AddCallHistory(call);
		calls.close();
	}

	/** An SMS row as the SMS receiver writes it. */
	void sms(int numberId, String text) {
		MessageLogEnt sms = new MessageLogEnt();
		sms.setcontact_Number_info_id(numberId);
		sms.setSmsType("Incoming");
		sms.setMessage(text);
		sms.setCreateDate("2024-03-05");
		sms.setCreateTime("10:00:00");
		MessageLogInfoDAL messages = new MessageLogInfoDAL(context);
		messages.open();
		messages.AddMessage(sms);
		messages.close();
	}

	int calls(int numberId) {
		CallLogInfoDAL calls = new CallLogInfoDAL(context);
		calls.open();
		int count = calls.GetContactCallsLog(numberId).size();
		calls.close();
		return count;
	}

	int messages(int numberId) {
		MessageLogInfoDAL messages = new MessageLogInfoDAL(context);
		messages.open();
		int count = messages.GetContactMessagesInfo(numberId).size();
		messages.close();
		return count;
	}

	/** The phone's own contacts, SMS and media store: keeps what is inserted, refuses a row whose data1 is refused, finds the given rows. */
	public static class PhoneStore extends ContentProvider {
		static ArrayList<ContentValues> inserted = new ArrayList<ContentValues>();
		static ArrayList<Object[]> rows = new ArrayList<Object[]>();
		static String refused;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "_data" });
			for (Object[] row : rows)
				cursor.addRow(row);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (refused != null && refused.equals(values.getAsString("data1")))
				return null;
			inserted.add(new ContentValues(values));
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps Yes on the confirmation dialog and waits for the screen it hands on to. */
	Activity confirm(Activity screen, Class<?> next) {
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return next(screen, next);
	}

	View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Before
	public void phoneStores() {
		Robolectric.setupContentProvider(PhoneStore.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneStore.class, "sms");
		Robolectric.setupContentProvider(PhoneStore.class, "media");
		PhoneStore.inserted.clear();
		PhoneStore.rows.clear();
		PhoneStore.refused = null;
	}

	ListView tab(android.support.v4.app.Fragment tab, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) tab.getView().findViewById(id);
	}

	String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.lblname)).getText().toString();
	}

	void search(Activity contacts, String text) {
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(contacts);
		contacts.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
		search.setQuery(text, false);
	}

	@Test
	public void browseTabsSearchTapLongPressAndBottomBar() {
		Activity contacts = add(add(add(contacts(), "Ann", "5550101", false), "Bob", "5550201", true), "Cyd", "5550301", false);
		ListView all = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		assertEquals(3, all.getAdapter().getCount());
		ListView secure = tab(ContactsActivitySecure.getInstance(), R.id.contactListView);
		assertEquals(2, secure.getAdapter().getCount());
		assertEquals("Cyd", name(secure, 1));
		contacts.getActionBar().setSelectedNavigationItem(2);
		ListView blocked = tab(ContactsActivityBlocked.getInstance(), R.id.contactListView);
		assertEquals(1, blocked.getAdapter().getCount());
		assertEquals("Bob", name(blocked, 0));
		contacts.getActionBar().setSelectedNavigationItem(0);
		shadowOf(Looper.getMainLooper()).idle();

		// After a search the shown rows are the ones that open.
		search(contacts, "cy");
		assertEquals(1, all.getAdapter().getCount());
		all.getOnItemLongClickListener().onItemLongClick(all, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		assertEquals("1 Selected", DeleteContactActivity.lblTopbarDeleteContacts.getText().toString());
		for (ContactsDataBindEnt contact : Common.allContactsDataBindEntList)
			assertEquals(contact.getName().equals("Cyd"), contact.getFileCheck());
		delete.Cancel(null);
		contacts = next(delete, ContactsActivity.class);
		all = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		search(contacts, "bo");
		shadowOf(all).performItemClick(0);
		Activity details = next(contacts, ContactsDetailsActivity.class);
		assertEquals("Bob", ((TextView) details.findViewById(R.id.lblTopBar)).getText().toString());
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		contacts = next(details, ContactsActivity.class);
		contacts.getActionBar().setSelectedNavigationItem(1);
		secure = tab(ContactsActivitySecure.getInstance(), R.id.contactListView);
		search(contacts, "cy");
		shadowOf(secure).performItemClick(0);
		details = next(contacts, ContactsDetailsActivity.class);
		assertEquals("Cyd", ((TextView) details.findViewById(R.id.lblTopBar)).getText().toString());
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ContactsActivity back = (ContactsActivity) next(details, ContactsActivity.class);

		back.CallLogActivity(null);
		assertEquals(CallLogActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		back.MessagesActivity(null);
		assertEquals(MessagesActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		back.RecordedActivity(null);
		assertEquals(CallRecorderListActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addAndEditStoreRowsAndBackups() {
		Activity contacts = contacts();
		AddContactsActivity add;
		shadowOf(contacts).clickMenuItem(R.id.add_new_contact);
		add = (AddContactsActivity) next(contacts, AddContactsActivity.class);
		Screens.type(add, R.id.etusername, "Nobody");
		add.onAddContactClick(null);
		assertEquals("Please enter name and phone number", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored().size());
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		contacts = next(add, ContactsActivity.class);

		contacts = add(contacts, "Ann", "555-0101", false, "Home", "5550102", "Others", "5550103");
		contacts = add(contacts, "Bob", "5550201", true);
		ArrayList<ContactsDataBindEnt> all = stored();
		assertEquals(2, all.size());
		ContactsDataBindEnt ann = all.get(0);
		assertEquals("Ann", ann.getName());
		assertEquals("5550101", ann.getNumber());
		assertEquals(0, ann.getIsBlocked());
		assertEquals(1, all.get(1).getIsBlocked());
		ArrayList<ContactNumberInfoEnt> annNumbers = numbers(ann.getContactId());
		assertEquals(3, annNumbers.size());
		assertEquals("Home", annNumbers.get(1).getContact_Category());
		assertEquals("Others", annNumbers.get(2).getContact_Category());
		assertTrue(new File(Common.StoragePath + "/Ann/ContactDetailsXML" + Common.TextFileExtension).exists());
		assertTrue(new File(Common.StoragePath + "/Ann/5550102/ContactNumberDetailsXML" + Common.TextFileExtension).exists());
		assertTrue(new File(Common.StoragePath + "/Bob/5550201/ContactNumberDetailsXML" + Common.TextFileExtension).exists());

		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.EditContact(null);
		add = (AddContactsActivity) next(details, AddContactsActivity.class);
		assertEquals("Ann", ((TextView) add.findViewById(R.id.etusername)).getText().toString());
		Screens.type(add, R.id.etusername, "Anna");
		Screens.type(add, R.id.etmobileno, "5550109");
		add.onAddContactClick(null);
		assertEquals("Contact updated successfully", ShadowToast.getTextOfLatestToast());
		next(add, ContactsActivity.class);
		ArrayList<ContactNumberInfoEnt> annaNumbers = numbers(ann.getContactId());
		assertEquals("Anna", stored().get(0).getName());
		assertEquals("5550109", annaNumbers.get(0).getNumber());
		assertEquals(3, annaNumbers.size());
		assertFalse(new File(Common.StoragePath + "/Ann").exists());
		assertTrue(new File(Common.StoragePath + "/Anna/ContactDetailsXML" + Common.TextFileExtension).exists());
		assertTrue(new File(Common.StoragePath + "/Anna/5550109/ContactNumberDetailsXML" + Common.TextFileExtension).exists());
		assertTrue(new File(Common.StoragePath + "/Anna/5550103/ContactNumberDetailsXML" + Common.TextFileExtension).exists());
	}

	@Test
	public void detailsShowFieldsCallMessageDeleteAndUnhide() {
		Activity contacts = add(add(add(contacts(), "Ann", "5550101", false, "Home", "5550102", "Others", "5550103"),
				"Bob", "5550201", false), "Cyd", "5550301", false);
		ArrayList<ContactsDataBindEnt> all = stored();
		int ann = all.get(0).getContactNumberId(), bob = all.get(1).getContactNumberId();
		for (int i = 0; i < 5; i++)
			call(ann, "Incoming", null);
		call(bob, "Outgoing", null);
		sms(bob, "hello Bob");
		sms(all.get(2).getContactNumberId(), "hello Cyd");

		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		assertEquals("Ann", ((TextView) details.findViewById(R.id.lblTopBar)).getText().toString());
		assertEquals("5550101", ((TextView) details.findViewById(R.id.tvdetailmobileno)).getText().toString());
		assertEquals("ann@mail.test", ((TextView) details.findViewById(R.id.tvdetailemailid)).getText().toString());
		assertEquals("Town of Ann", ((TextView) details.findViewById(R.id.tvCity)).getText().toString());
		assertTrue(details.findViewById(R.id.lyCity) != null);
		assertTrue(details.findViewById(R.id.lydetailaddressid) == null);
		assertTrue(details.findViewById(R.id.lyCountry) == null);
		TableLayout extra = (TableLayout) details.findViewById(R.id.tablelayoutdetails);
		TextView home = (TextView) ((TableRow) extra.getChildAt(extra.getChildCount() - 4)).getChildAt(0);
		assertEquals("Home", home.getText().toString());
		assertEquals(context.getResources().getColor(R.color.gray_color_text_color), home.getCurrentTextColor());
		assertEquals("5550103", ((TextView) ((TableRow) extra.getChildAt(extra.getChildCount() - 1)).getChildAt(0)).getText().toString());

		details.PhoneCall(null);
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101", call.getDataString());
		details.MessageSend(null);
		assertEquals(MessageSendActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5550101", Common.contactsDataBindEntList.get(Common.contactsDataBindEntList.size() - 1).getNumber());
		screens.remove(details).pause().stop().destroy();

		// Delete Bob: his rows, calls and SMS go, Ann's calls stay.
		contacts = open(new Intent(context, ContactsActivity.class));
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(1);
		details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.DeleteContact(null);
		contacts = confirm(details, ContactsActivity.class);
		assertEquals(2, stored().size());
		assertEquals(0, numbers(all.get(1).getContactId()).size());
		assertEquals(0, calls(bob));
		assertEquals(0, messages(bob));
		assertEquals(5, calls(ann));

		// Unhide Cyd: the phone gets the contact and the SMS, the app drops it.
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(1);
		details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.UnHideContacts(null);
		confirm(details, ContactsActivity.class);
		assertEquals(1, stored().size());
		assertTrue(PhoneStore.inserted.toString().contains("data1=Cyd"));
		assertTrue(PhoneStore.inserted.toString().contains("data1=5550301"));
		assertTrue(PhoneStore.inserted.toString(), PhoneStore.inserted.toString().contains("body=hello Cyd"));
	}

	@Test
	public void deleteScreenDeletesAndUnhidesSeveral() {
		Activity contacts = add(add(add(contacts(), "Ann", "5550101", false, "Home", "5550102", "Others", "5550103"),
				"Bob", "5550201", false), "Cyd", "5550301", false);
		ArrayList<ContactsDataBindEnt> all = stored();
		int ann = all.get(0).getContactNumberId(), bob = all.get(1).getContactNumberId();
		for (int i = 0; i < 5; i++)
			call(ann, "Incoming", null);
		call(bob, "Outgoing", null);
		sms(bob, "hello Bob");
		sms(ann, "hello Ann");

		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		assertEquals("1 Selected", DeleteContactActivity.lblTopbarDeleteContacts.getText().toString());
		delete.DeleteMultipleContacts(null);
		contacts = confirm(delete, ContactsActivity.class);
		assertEquals(2, stored().size());
		assertEquals(0, calls(bob));
		assertEquals(0, messages(bob));
		assertEquals(5, calls(ann));

		list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.btnDeleteSelectAllContact(null);
		delete.btnDeleteSelectAllContact(null);
		assertEquals("0 Selected", DeleteContactActivity.lblTopbarDeleteContacts.getText().toString());
		delete.DeleteMultipleContacts(null);
		assertEquals("Please select contact(s) to delete", ShadowToast.getTextOfLatestToast());
		delete.btnDeleteSelectAllContact(null);
		assertEquals("2 Selected", DeleteContactActivity.lblTopbarDeleteContacts.getText().toString());
		delete.Unhide(null);
		confirm(delete, ContactsActivity.class);
		assertEquals(0, stored().size());
		assertEquals(0, calls(ann));
		String phone = PhoneStore.inserted.toString();
		assertTrue(phone.contains("data1=Ann") && phone.contains("data1=Cyd"));
		assertTrue(phone.contains("data1=5550102") && phone.contains("data1=5550301"));
		assertTrue(phone.contains("body=hello Ann"));
	}

	@Test
	public void historyShowsCallsAndMessagesPlaysRecordingsAndReturnsFromDelete() {
		Activity contacts = add(add(contacts(), "Ann", "5550101", false), "Bob", "5550201", false);
		int ann = stored().get(0).getContactNumberId();
		call(ann, "Incoming", null);
		call(ann, "Outgoing", Common.StoragePath + "/Ann/call.mp3");
		sms(ann, "first");
		sms(ann, "second");
		sms(stored().get(1).getContactNumberId(), "not Ann's");

		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.ContactHistory(null);
		Activity history = next(details, ContactHistoryActivity.class);
		assertEquals("Ann", history.getActionBar().getTitle());
		ListView calls = tab(ContactCallLogHistory.getInstance(), R.id.ContactCallLogHistoryList);
		assertEquals(2, calls.getAdapter().getCount());
		ListView messages = tab(ContactMessageLogHistory.getInstance(), R.id.ContactMessageLogHistoryList);
		assertEquals(2, messages.getAdapter().getCount());

		// A row first made for the call without a recording, then reused for the recorded one.
		View reused = calls.getAdapter().getView(1, row(calls, 0), calls);
		reused.findViewById(R.id.lyText).performClick();
		Dialog playing = ShadowDialog.getLatestDialog();
		assertTrue(playing.isShowing());
		assertEquals("Ann", ((TextView) playing.findViewById(R.id.lblPlayingName)).getText().toString());
		assertEquals("5550101", ((TextView) playing.findViewById(R.id.lblPlayingNumber)).getText().toString());
		playing.findViewById(R.id.btnStopPlaying).performClick();

		calls.getOnItemLongClickListener().onItemLongClick(calls, null, 0, 0);
		DeleteCallsActivity deleteCalls = (DeleteCallsActivity) next(history, DeleteCallsActivity.class);
		deleteCalls.Cancel(null);
		history = next(deleteCalls, ContactHistoryActivity.class);
		messages = tab(ContactMessageLogHistory.getInstance(), R.id.ContactMessageLogHistoryList);
		messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
		DeleteSelectedMessagesActivity deleteMessages = (DeleteSelectedMessagesActivity) next(history, DeleteSelectedMessagesActivity.class);
		deleteMessages.Cancel(null);
		history = next(deleteMessages, ContactHistoryActivity.class);
		assertEquals(1, history.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void unhideFromTheDeleteScreenKeepsEachNumbersType() {
		Activity contacts = add(contacts(), "Ann", "3125550411", false, "Work", "3125550412");
		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.Unhide(null);
		confirm(delete, ContactsActivity.class);
		String types = "";
		for (ContentValues values : PhoneStore.inserted)
			if (values.containsKey("data2"))
				types += values.getAsString("data1") + ":" + values.getAsString("data2") + " ";
		assertEquals("3125550411:2 3125550412:3 ", types);
	}

	@Test
	public void deletingAContactDeletesTheCallsAndSmsOfEachNumber() {
		Activity contacts = add(add(contacts(), "Ann", "5550101", false, "Work", "5550102"), "Bob", "5550201", false, "Home", "5550202");
		for (ContactsDataBindEnt contact : stored())
			for (ContactNumberInfoEnt number : numbers(contact.getContactId())) {
				call(number.getId(), "Incoming", null);
				sms(number.getId(), "hi");
			}
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.DeleteContact(null);
		contacts = confirm(details, ContactsActivity.class);
		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.DeleteMultipleContacts(null);
		confirm(delete, ContactsActivity.class);
		assertEquals(0, stored().size());
		assertEquals(java.util.List.of("0|0"), ImportContactsTest.app("SELECT (SELECT COUNT(*) FROM tbl_call_log), (SELECT COUNT(*) FROM tbl_sms_log)"));
	}

	@Test
	public void withoutADefaultSmsAppTheScreensOpenAndUnhideWaits() {
		Activity contacts = add(contacts(), "Ann", "5550101", false);
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.UnHideContacts(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Ok).performClick();
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		contacts = next(details, ContactsActivity.class);
		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.Unhide(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Ok).performClick();
		shadowOf(delete).receiveResult(shadowOf(delete).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(1, stored().size());
		assertTrue(PhoneStore.inserted.isEmpty());
	}

	@Test
	public void unhideKeepsAContactThePhoneBookRefusesAndGoesOnWithTheNext() {
		Activity contacts = add(add(contacts(), "Ann", "5550101", false), "Bob", "5550201", false);
		PhoneStore.refused = "Ann";
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.UnHideContacts(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		assertEquals(2, stored().size());
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		contacts = next(details, ContactsActivity.class);
		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.btnDeleteSelectAllContact(null);
		delete.Unhide(null);
		confirm(delete, ContactsActivity.class);
		assertEquals("Ann", stored().get(0).getName());
		assertEquals(1, stored().size());
		assertTrue(PhoneStore.inserted.toString().contains("data1=Bob"));
	}

	@Test
	public void unhidesAContactWithoutANameWhoseNumberThePhoneKnows() {
		for (String number : new String[] { "5550101", "5550201" }) {
			ContactInfoEnt contact = new ContactInfoEnt(); // as data recovery restores a backup with an empty name
			contact.setcontactPhotoPath("");
			ContactInfoDAL contactDal = new ContactInfoDAL(context);
			contactDal.open();
			contactDal.AddContact(contact);
			ContactNumberInfoEnt row = new ContactNumberInfoEnt();
			row.setcontact_info_id(contactDal.GetLastContactId());
			contactDal.close();
			row.setContact_Category("Mobile");
			row.setNumber(number);
			ContactNumberInfoDAL numberDal = new ContactNumberInfoDAL(context);
			numberDal.open();
			numberDal.AddContact(row);
			numberDal.close();
		}
		Activity contacts = contacts();
		ImportContactsTest.await(() -> !Common.Isfreshlogin); // the phone's contacts are read once per login
		PhoneStore.rows.add(new Object[] { 1, "Ann", null });
		shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
		ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
		details.UnHideContacts(null);
		contacts = confirm(details, ContactsActivity.class);
		ListView list = tab(ContactsActivityAll.getInstance(), R.id.contactListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DeleteContactActivity delete = (DeleteContactActivity) next(contacts, DeleteContactActivity.class);
		delete.Unhide(null);
		confirm(delete, ContactsActivity.class);
		assertEquals(0, stored().size());
		assertTrue(PhoneStore.inserted.toString().contains("data1=5550201"));
	}

	@Test
	public void editSavesTheNumbersAfterOneThatWasCleared() {
		Activity contacts = add(contacts(), "Ann", "5550101", false, "Home", "5550102", "Work", "5550103");
		for (int pass = 0; pass < 2; pass++) {
			shadowOf(tab(ContactsActivityAll.getInstance(), R.id.contactListView)).performItemClick(0);
			ContactsDetailsActivity details = (ContactsDetailsActivity) next(contacts, ContactsDetailsActivity.class);
			details.EditContact(null);
			AddContactsActivity edit = (AddContactsActivity) next(details, AddContactsActivity.class);
			TableLayout table = (TableLayout) edit.findViewById(R.id.tablelayout);
			TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
			if (pass == 0)
				((TableRow) table.getChildAt(table.getChildCount() - 2)).getChildAt(2).performClick();
			else
				((android.widget.EditText) last.getChildAt(1)).setText("5550109");
			edit.onAddContactClick(null);
			contacts = next(edit, ContactsActivity.class);
		}
		ArrayList<ContactNumberInfoEnt> numbers = numbers(stored().get(0).getContactId());
		assertEquals("", numbers.get(1).getNumber());
		assertEquals("5550109", numbers.get(2).getNumber());
	}

	@Test
	public void aPickedPhotoWhoseFileNameHasNoDotIsKept() {
		Activity contacts = contacts();
		shadowOf(contacts).clickMenuItem(R.id.add_new_contact);
		AddContactsActivity add = (AddContactsActivity) next(contacts, AddContactsActivity.class);
		Screens.type(add, R.id.etusername, "Ann");
		Screens.type(add, R.id.etmobileno, "5550101");
		add.imagephotoClick(null);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ImportContactsTest.await(() -> !Common.Isfreshlogin);
		PhoneStore.rows.add(new Object[] { 0, null, "/storage/emulated/0/DCIM/holiday" });
		shadowOf(context.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")));
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setDataAndType(photo, "image/jpeg"));
		add.onAddContactClick(null);
		next(add, ContactsActivity.class);
		assertTrue(stored().get(0).getcontactPhotoPath().endsWith("/Contact_Photos/contactphoto-holiday.jpg"));
	}

	@Test
	public void theContactsTabsComeBackWhenTheSystemRecreatesTheScreen() {
		Activity contacts = add(contacts(), "Ann", "5550101", false);
		contacts.getActionBar().setSelectedNavigationItem(1);
		ListView secure = tab(ContactsActivitySecure.getInstance(), R.id.contactListView);
		// A call from the list leaves the screen open while the system may drop the process.
		((View) row(secure, 0).getTag(R.id.btn_call)).performClick();
		Activity again = screens.get(contacts).recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ann", name((ListView) again.findViewById(R.id.contactListView), 0));
	}
}
