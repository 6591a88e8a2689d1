package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts that come in from the phone: its contacts, its call log, a shared vCard, and app contacts as SMS recipients. */
@RunWith(RobolectricTestRunner.class)
public class ImportContactsTest {

	static final String NAME = "vnd.android.cursor.item/name", PHONE = "vnd.android.cursor.item/phone_v2",
			EMAIL = "vnd.android.cursor.item/email_v2", POSTAL = "vnd.android.cursor.item/postal-address_v2",
			PHOTO = "vnd.android.cursor.item/photo";

	/** The phone's own contacts, call log and SMS store, each an authority over one small in-memory database. */
	public static class PhoneProvider extends ContentProvider {
		SQLiteDatabase db;
		List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT");
			for (int i = 1; i <= 15; i++)
				data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
			db.execSQL(data + ")");
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, type INTEGER)");
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER)");
			return true;
		}

		/** The table or view a uri reads. */
		String from(Uri uri) {
			List<String> path = uri.getPathSegments();
			String authority = uri.getAuthority();
			if (authority.equals("sms"))
				return "sms";
			if (authority.equals("call_log"))
				return "calls";
			String first = path.get(0);
			if (first.equals("phone_lookup"))
				return "(SELECT p.contact_id AS _id, n.data1 AS display_name, p.contact_id AS lookup FROM data p JOIN data n"
						+ " ON n.contact_id = p.contact_id AND n.mimetype = '" + NAME + "' WHERE p.mimetype = '" + PHONE
						+ "' AND replace(p.data1, '-', '') = " + DatabaseUtils.sqlEscapeString(path.get(1)) + ")";
			if (first.equals("contacts") && path.size() == 3)
				return "(SELECT data15 FROM data WHERE mimetype = '" + PHOTO + "' AND contact_id = " + Long.parseLong(path.get(1)) + ")";
			if (first.equals("contacts"))
				return "(SELECT contact_id AS _id, data1 AS display_name, '1' AS has_phone_number, contact_id AS lookup FROM data WHERE mimetype = '" + NAME + "')";
			if (path.size() == 2)
				return "(SELECT * FROM data WHERE mimetype = '" + (path.get(1).equals("phones") ? PHONE : EMAIL) + "')";
			return "data";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			Cursor cursor = db.query(from(uri), projection, selection, args, null, null,
					sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.getPathSegments().get(0).equals("raw_contacts"))
				return Uri.withAppendedPath(uri, String.valueOf(1000 + DatabaseUtils.queryNumEntries(db, "data")));
			values.put("contact_id", values.getAsLong("raw_contact_id"));
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("data", null, values)));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			List<String> path = uri.getPathSegments();
			if (uri.getAuthority().equals("sms") && path.size() == 1)
				return db.delete("sms", "_id = ?", new String[] { path.get(0) });
			if (path.get(0).equals("contacts"))
				return db.delete("data", "contact_id = ?", new String[] { path.get(2) });
			return db.delete(uri.getAuthority().equals("call_log") ? "calls" : "data", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	PhoneProvider contacts, callLog, sms;
	ServiceController<ContactPhoneLogsAndSmSHistoryDeleteService> history;
	int historyStarts;

	@Before
	public void setUp() {
		Common.CurrentActivity = null;
		Context context = RuntimeEnvironment.getApplication();
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(context);
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		contacts = Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
		callLog = Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
		sms = Robolectric.setupContentProvider(PhoneProvider.class, "sms");
	}

	void phoneContact(long id, String name, String... numbersAndTypes) {
		row(contacts, "data", "contact_id", id, "mimetype", NAME, "data1", name);
		for (int i = 0; i < numbersAndTypes.length; i += 2)
			row(contacts, "data", "contact_id", id, "mimetype", PHONE, "data1", numbersAndTypes[i], "data2", numbersAndTypes[i + 1]);
	}

	void history(String number, long date, int type, String body) {
		row(callLog, "calls", "number", number, "date", date, "type", type);
		row(sms, "sms", "address", number, "date", date, "type", type, "body", body);
	}

	static void row(PhoneProvider provider, String table, Object... columns) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columns.length; i += 2) {
			Object value = columns[i + 1];
			if (value instanceof byte[])
				values.put((String) columns[i], (byte[]) value);
			else
				values.put((String) columns[i], String.valueOf(value));
		}
		provider.db.insert(table, null, values);
	}

	static List<String> rows(SQLiteDatabase db, String sql, String... args) {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				row.append(i == 0 ? "" : "|").append(cursor.getString(i));
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	static List<String> app(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("securecallandsmspro.db").getPath(), null, 0);
		try {
			return rows(db, sql);
		} finally {
			db.close();
		}
	}

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** Clicks the screen's button that shows this label. */
	static void press(Activity activity, String label) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((android.widget.TextView) view).getText().toString().equals(label)) {
				(view.isClickable() ? view : (View) view.getParent()).performClick();
				return;
			}
		}
		throw new AssertionError(label);
	}

	/** The contacts screen reached from the launcher, once it has read the phone's contacts. */
	static Activity contactsScreen() {
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);
		press(main, "Contacts");
		Activity contacts = Screens.next(main, ContactsActivity.class);
		await(() -> !Common.Isfreshlogin);
		return contacts;
	}

	static Activity menu(Activity activity, int item) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(item));
		return activity;
	}

	/** The screen a menu item opens. */
	static Activity open(Activity activity, int item, Class<?> next) {
		shadowOf(activity).clickMenuItem(item);
		return Screens.next(activity, next);
	}

	/** The import screen once its list shows. */
	static Activity loaded(Activity activity) {
		await(() -> ((ListView) activity.findViewById(R.id.imprtcontactListView)).getAdapter() != null);
		return activity;
	}

	/** Taps the rows of an import list at these positions, one row view recycled from each to the next as a scrolled list does; returns the row. */
	static View tap(Activity activity, int... positions) {
		ListView list = (ListView) activity.findViewById(R.id.imprtcontactListView);
		View row = null;
		for (int position : positions) {
			row = list.getAdapter().getView(position, row, list);
			row.findViewById(R.id.lyimportcontacts).performClick();
		}
		return row;
	}

	/** Every cursor the phone's stores handed out has been closed. */
	static void allClosed(PhoneProvider... providers) {
		for (PhoneProvider provider : providers)
			for (Cursor cursor : provider.cursors)
				assertTrue(cursor.isClosed());
	}

	/** The import button, then Copy or Move, then Yes; returns the screen the import hands on to. */
	static Activity importAs(Activity activity, int copyOrMove, String question, Class<?> next) {
		activity.findViewById(R.id.lyImportContact).performClick();
		ShadowDialog.getLatestDialog().findViewById(copyOrMove).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		if (question != null)
			assertEquals(question, ((android.widget.TextView) confirm.findViewById(R.id.lbl_text)).getText().toString());
		confirm.findViewById(R.id.ll_Yes).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return Screens.next(activity, next);
	}

	/** Runs the history service for its latest start, as Android does: a running service gets the start, a stopped one is made anew. */
	void runHistoryService() {
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ContactPhoneLogsAndSmSHistoryDeleteService.class.getName(), start.getComponent().getClassName());
		if (history == null || shadowOf(history.get()).isStoppedBySelf())
			history = Robolectric.buildService(ContactPhoneLogsAndSmSHistoryDeleteService.class, start).create();
		history.startCommand(0, ++historyStarts);
		await(() -> Common.contactNumberInfoList.isEmpty());
	}

	@Test
	public void phoneContactsAreCopiedThenMovedWithTheirHistory() {
		phoneContact(1, "Ann Lee", "555-0101", "1");
		row(contacts, "data", "contact_id", 1, "mimetype", EMAIL, "data1", "ann@example.org");
		row(contacts, "data", "contact_id", 1, "mimetype", POSTAL, "data4", "1 Elm St", "data7", "Springfield", "data10", "US");
		row(contacts, "data", "contact_id", 1, "mimetype", PHOTO, "data15", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// 12 is Phone.TYPE_MAIN, none of Home, Mobile, Work and Other
		phoneContact(2, "Bob Ray", "5550202", "2", "5550203", "12");
		phoneContact(3, "Cid Moe", "5550303", "3");
		history("5550101", 1000, 1, "hi ann");
		history("5550202", 2000, 2, "hi bob");
		history("5550303", 3000, 1, "hi cid");
		history("5559999", 4000, 1, "not a contact");

		Activity screen = loaded(open(contactsScreen(), R.id.import_phone_contacts, ImportPhoneContactsActivity.class));
		tap(screen, 0, 1);
		Activity contactsScreen = importAs(screen, R.id.ll_Copy, "Are you sure you want to copy 2 contact(s)?", ContactsActivity.class);
		assertEquals("2 contact(s) copied  successfully\t", ShadowToast.getTextOfLatestToast());
		runHistoryService();

		assertEquals(List.of("Ann Lee|ann@example.org|1 Elm St|Springfield|US|0", "Bob Ray|||||0"),
				app("SELECT Name, Email, Street, City, Country, IsBlock FROM tbl_contact_info ORDER BY Id"));
		assertTrue(new File(app("SELECT ContactPhotoPath FROM tbl_contact_info WHERE Name = 'Ann Lee'").get(0)).length() > 0);
		assertEquals(List.of("Ann Lee|Home|5550101", "Bob Ray|Mobile|5550202", "Bob Ray|Other|5550203"),
				app("SELECT c.Name, n.Contact_Category, n.Number FROM tbl_contact_number_info n JOIN tbl_contact_info c ON c.Id = n.Contact_info_id ORDER BY n.Id"));
		assertTrue(new File(Common.StoragePath + "/Ann Lee/ContactDetailsXML" + Common.TextFileExtension).exists());
		assertTrue(new File(Common.StoragePath + "/Bob Ray/5550203/ContactNumberDetailsXML" + Common.TextFileExtension).exists());
		assertEquals(List.of("5550101|Incoming|hi ann", "5550202|Outgoing|hi bob"),
				app("SELECT n.Number, s.Sms_Type, s.Message FROM tbl_sms_log s JOIN tbl_contact_number_info n ON n.Id = s.Contact_Number_info_id ORDER BY s.Id"));
		assertEquals(List.of("5550101|Incoming", "5550202|Outgoing"),
				app("SELECT n.Number, c.Call_Type FROM tbl_call_log c JOIN tbl_contact_number_info n ON n.Id = c.Contact_Number_info_id ORDER BY c.Id"));
		assertEquals(List.of("5550303", "5559999"), rows(sms.db, "SELECT address FROM sms ORDER BY _id"));
		assertEquals(List.of("5550303", "5559999"), rows(callLog.db, "SELECT number FROM calls ORDER BY _id"));
		assertEquals(List.of("1", "2", "3"), rows(contacts.db, "SELECT contact_id FROM data WHERE mimetype = ? ORDER BY contact_id", NAME));

		// Select all from the screen's own menu, untick the two already copied, and move the third
		screen = loaded(open(contactsScreen, R.id.import_phone_contacts, ImportPhoneContactsActivity.class));
		menu(screen, R.id.btnSelectAllContact);
		assertEquals("3 Selected", screen.getActionBar().getTitle());
		tap(screen, 0, 1);
		importAs(screen, R.id.ll_Move, "Are you sure you want to move 1 contact(s)?", ContactsActivity.class);
		runHistoryService();
		assertEquals(List.of("Ann Lee", "Bob Ray", "Cid Moe"), app("SELECT Name FROM tbl_contact_info ORDER BY Id"));
		assertEquals("5550303|Incoming|hi cid",
				app("SELECT n.Number, s.Sms_Type, s.Message FROM tbl_sms_log s JOIN tbl_contact_number_info n ON n.Id = s.Contact_Number_info_id ORDER BY s.Id").get(2));
		assertEquals(List.of("5559999"), rows(sms.db, "SELECT address FROM sms"));
		assertEquals(List.of("5559999"), rows(callLog.db, "SELECT number FROM calls"));
		assertEquals(List.of("1", "2"), rows(contacts.db, "SELECT contact_id FROM data WHERE mimetype = ? ORDER BY contact_id", NAME));
		allClosed(contacts, callLog, sms);
	}

	@Test
	public void callLogNumbersAreCopiedThenMoved() {
		new DataRecoveryTest().noBackups();
		phoneContact(1, "Ann Lee", "5550101", "2");
		phoneContact(5, "Eve Fox", "5550505", "2");
		row(callLog, "calls", "number", "5550101", "name", "Ann Lee", "date", 3000, "type", 1);
		row(callLog, "calls", "number", "5550404", "date", 2000, "type", 3);
		row(callLog, "calls", "number", "5550505", "name", "Eve Fox", "date", 1000, "type", 2);

		// newest first: Ann, the unnamed number, Eve; the row of Ann is recycled for the number, with its call type
		Activity screen = loaded(open(contactsScreen(), R.id.import_call_log_contacts, ImportCallLogContactsActivity.class));
		View row = tap(screen, 0, 1);
		assertEquals(R.drawable.misscall_list_icon, shadowOf(((ImageView) row.getTag(R.id.ivCallType)).getDrawable()).getCreatedFromResId());
		Activity contactsScreen = importAs(screen, R.id.ll_Copy, null, ContactsActivity.class);
		assertEquals("2 contact(s) copied  successfully\t", ShadowToast.getTextOfLatestToast());
		runHistoryService();
		assertEquals(List.of("Ann Lee|Mobile|5550101", "5550404|Mobile|5550404"),
				app("SELECT c.Name, n.Contact_Category, n.Number FROM tbl_contact_number_info n JOIN tbl_contact_info c ON c.Id = n.Contact_info_id ORDER BY n.Id"));
		assertTrue(new File(Common.StoragePath + "/5550404/5550404/ContactNumberDetailsXML" + Common.TextFileExtension).exists());
		assertEquals(List.of("5550101|Incoming", "5550404|Missed"),
				app("SELECT n.Number, c.Call_Type FROM tbl_call_log c JOIN tbl_contact_number_info n ON n.Id = c.Contact_Number_info_id ORDER BY c.Id"));
		assertEquals(List.of("5550505"), rows(callLog.db, "SELECT number FROM calls"));
		Common.CurrentActivity = null; // a new start, as the recovery is opened from the launcher
		DataRecoveryTest.recover(DataRecoveryTest.openFromSettings(), "You have no data to be recovered.");
		assertEquals(List.of("Ann Lee", "5550404"), app("SELECT Name FROM tbl_contact_info ORDER BY Id"));

		screen = loaded(open(contactsScreen, R.id.import_call_log_contacts, ImportCallLogContactsActivity.class));
		menu(screen, R.id.btnSelectAllContact);
		importAs(screen, R.id.ll_Move, "Are you sure you want to move 1 contact(s)?", ContactsActivity.class);
		assertEquals("1 contact(s) moved successfully\t", ShadowToast.getTextOfLatestToast());
		runHistoryService();
		assertEquals(List.of("Ann Lee", "5550404", "Eve Fox"), app("SELECT Name FROM tbl_contact_info ORDER BY Id"));
		assertEquals(List.of(), rows(callLog.db, "SELECT number FROM calls"));
		assertEquals(List.of("1"), rows(contacts.db, "SELECT contact_id FROM data WHERE mimetype = ?", NAME));
		allClosed(contacts, callLog, sms);
	}

	@Test
	public void anUnreadableCallLogEndsTheLoading() {
		Activity contactsScreen = contactsScreen();
		callLog.db.execSQL("DROP TABLE calls"); // reading the call log now throws
		open(contactsScreen, R.id.import_call_log_contacts, ImportCallLogContactsActivity.class);
		await(() -> "You have no contact(s) in your device to import".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSharedVCardOfTwoContactsIsImportedWhole() {
		String vCard = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\nTEL;CELL:555-0101\r\nEMAIL;HOME:ann@example.org\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Bob Ray\r\nTEL;WORK:5550202\r\nTEL;FAX:5550209\r\nEND:VCARD\r\n";
		Context context = RuntimeEnvironment.getApplication();
		Uri one = Uri.parse("content://com.android.contacts/contacts/as_multi_vcard/one");
		Uri other = Uri.parse("content://com.android.contacts/contacts/as_multi_vcard/other");
		shadowOf(context.getContentResolver()).registerInputStream(one, new java.io.ByteArrayInputStream(vCard.getBytes()));
		shadowOf(context.getContentResolver()).registerInputStream(other, new java.io.ByteArrayInputStream(vCard.getBytes()));

		share(new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, one), R.id.ll_Copy);
		assertEquals(" contact copied  successfully ", ShadowToast.getTextOfLatestToast());
		share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/x-vcard")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(List.of(other))), R.id.ll_Move);
		assertEquals(" contact moved successfully\t", ShadowToast.getTextOfLatestToast());

		List<String> twice = List.of("Ann Lee|ann@example.org|Mobile|5550101", "Bob Ray||Work|5550202", "Bob Ray||Other|5550209");
		List<String> numbers = new ArrayList<String>(twice);
		numbers.addAll(twice);
		assertEquals(numbers, app("SELECT c.Name, c.Email, n.Contact_Category, n.Number FROM tbl_contact_number_info n JOIN tbl_contact_info c ON c.Id = n.Contact_info_id ORDER BY n.Id"));
		assertTrue(new File(Common.StoragePath + "/Bob Ray/ContactDetailsXML" + Common.TextFileExtension).exists());
	}

	@Test
	public void everyFileOfAMultipleShareIsImported() {
		ArrayList<Uri> files = new ArrayList<Uri>();
		for (String[] pair : new String[][] { { "Ann Lee", "5550101", "Bob Ray", "5550202" }, { "Cid Moe", "5550303", "Dee Kay", "5550404" } }) {
			Uri file = Uri.parse("content://com.android.contacts/contacts/as_multi_vcard/" + pair[1]);
			String vCard = "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:%s\r\nTEL;CELL:%s\r\nEND:VCARD\r\n";
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(file,
					new java.io.ByteArrayInputStream(String.format(vCard + vCard, (Object[]) pair).getBytes()));
			files.add(file);
		}
		share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/x-vcard").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files), R.id.ll_Copy);
		assertEquals(List.of("Ann Lee|5550101", "Bob Ray|5550202", "Cid Moe|5550303", "Dee Kay|5550404"),
				app("SELECT c.Name, n.Number FROM tbl_contact_number_info n JOIN tbl_contact_info c ON c.Id = n.Contact_info_id ORDER BY n.Id"));
	}

	/** Shares to the app as another app would, through the activity Android resolves, and imports by Copy or Move. */
	void share(Intent intent, int copyOrMove) {
		Context context = RuntimeEnvironment.getApplication();
		android.content.pm.ActivityInfo target = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		Activity screen = Screens.open(intent.setClassName(target.packageName, target.name));
		ShadowDialog.getLatestDialog().findViewById(copyOrMove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		await(() -> screen.isFinishing());
		runHistoryService();
	}

	@Test
	public void appContactsBecomeTheRecipientsOfANewMessage() {
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "Bob Ray", "Ann Lee", "Cid Moe" }) {
			net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL contactInfoDAL = new net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL(context);
			contactInfoDAL.open();
			net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt contact = new net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt();
			contact.setName(name);
			contactInfoDAL.AddContact(contact);
			net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt number = new net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt();
			number.setcontact_info_id(contactInfoDAL.GetLastContactId());
			contactInfoDAL.close();
			number.setContact_Category("Mobile");
			number.setNumber("555" + name.length() + name.charAt(0));
			net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL numberDAL = new net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL(context);
			numberDAL.open();
			numberDAL.AddContact(number);
			numberDAL.close();
		}
		org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);
		press(main, "Messages");
		Activity compose = open(Screens.next(main, MessagesActivity.class), R.id.add_new_contact, MessageSendActivity.class);
		press(compose, "Contacts");
		Activity screen = Screens.next(compose, ImportAppContactsActivity.class);
		screen.findViewById(R.id.lyImportContact).performClick();
		assertEquals("Please select contact(s) to add", ShadowToast.getTextOfLatestToast());

		// by name: Ann, Bob, Cid; the row of Ann is recycled for Cid; a key other than Back keeps the selection
		tap(screen, 0, 2);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		screen.findViewById(R.id.lyImportContact).performClick();
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("2 contact(s) added successfully", ShadowToast.getTextOfLatestToast());
		compose = Screens.next(screen, MessageSendActivity.class);
		assertEquals("Ann Lee, Cid Moe", ((android.widget.EditText) compose.findViewById(R.id.txtPhoneNumber)).getText().toString());
	}
}
