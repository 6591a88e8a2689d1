package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.valmetec.settings.messagesettings.MessageSettingSharedPreferences;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTelephony;

/** SMS sent from the app and tracked, and SMS taken in from the phone's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	static final String RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	static final String DELIVER = "android.provider.Telephony.SMS_DELIVER";

	Context app;
	NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(app);
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The screens a test left behind in the shared static state
		Common.CurrentActivity = null;
		Common.IsMessageActivity = false;
		Common.MessageLogActionTabIndex = 0;
		Robolectric.setupContentProvider(PhoneSms.class, "sms");
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		// The app's storage path is fixed for the whole run: start each test with it empty
		try (Stream<Path> files = Files.walk(new File(Common.StoragePath).toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			// nothing stored yet
		}
	}

	@Test
	public void queuedMessagesGoOutOneByOneAndTheirRowsFollowTheResults() throws Exception {
		String longText = String.join(" ", Collections.nCopies(20, "Meeting at nine.")); // 339 characters
		ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		// The phone's SMS service, which SmsManager.divideMessage asks for the message format
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType().isPrimitive() ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
		Activity messages = compose(Screens.next(Screens.launch(), MainFeatureActivity.class), "5550101, 5550102", longText);

		TextMultipartParams first = sentMultipart(smsManager);
		assertEquals("5550101", first.getDestinationAddress());
		assertEquals(longText, String.join("", first.getParts()));
		result(first.getSentIntents().get(0), Activity.RESULT_OK);
		assertEquals("Sent\nSending\n", rows("SELECT Message_Status FROM tbl_sms_log ORDER BY Id"));
		TextMultipartParams second = sentMultipart(smsManager);
		assertEquals("5550102", second.getDestinationAddress());
		result(first.getDeliveryIntents().get(0), Activity.RESULT_CANCELED);
		result(second.getSentIntents().get(0), SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("Failed\nFailed\n", rows("SELECT Message_Status FROM tbl_sms_log ORDER BY Id"));
		assertTrue(backup("5550102/5550102/").contains("<Message_Status>Failed</Message_Status>"));
		assertEquals(MessageSendingService.class.getName(), shadowOf(application()).getNextStoppedService().getComponent().getClassName());
		assertTrue(Common.messageLogEntList.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(smsManager.getLastSentMultipartTextMessageParams());

		compose(messages, "5550101", "See you");
		TextSmsParams third = await(() -> smsManager.getLastSentTextMessageParams());
		assertEquals("5550101|See you", third.getDestinationAddress() + "|" + third.getText());
		result(third.getSentIntent(), Activity.RESULT_OK);
		result(third.getDeliveryIntent(), Activity.RESULT_OK);
		assertEquals("Failed\nFailed\nSent\n", rows("SELECT Message_Status FROM tbl_sms_log ORDER BY Id"));
		assertEquals(MessageSendingService.class.getName(), shadowOf(application()).getNextStoppedService().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** From the main screen or the messages list, writes a new message and sends it; returns the messages list it goes back to. */
	static Activity compose(Activity from, String to, String text) {
		if (from instanceof MainFeatureActivity) {
			((View) from.findViewById(R.id.lblMessageNotificationCount).getParent()).performClick();
			from = Screens.next(from, MessagesActivity.class);
		}
		shadowOf(from).clickMenuItem(R.id.add_new_contact);
		Activity send = Screens.next(from, MessageSendActivity.class);
		Screens.type(send, R.id.txtPhoneNumber, to);
		Screens.type(send, R.id.txtMessage, text);
		send.findViewById(R.id.btnMessageSend).performClick();
		Intent service = shadowOf(application()).getNextStartedService();
		assertEquals(MessageSendingService.class.getName(), service.getComponent().getClassName());
		sendingService = Robolectric.buildService(MessageSendingService.class, service).create();
		return Screens.next(send, MessagesActivity.class);
	}

	/** The sending service that compose started last. */
	static ServiceController<MessageSendingService> sendingService;

	@Test
	public void theSendingThreadEndsWithItsQueueOrItsService() throws Exception {
		ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		Activity messages = compose(Screens.next(Screens.launch(), MainFeatureActivity.class), "5550101, 5550102", "Hi");
		TextSmsParams first = sentText(smsManager);
		// No report within 5 seconds: the second goes out anyway
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TextSmsParams second = sentText(smsManager);
		result(first.getSentIntent(), Activity.RESULT_OK);
		result(second.getSentIntent(), Activity.RESULT_OK);
		assertFalse(sending());

		compose(messages, "5550103", "Bye");
		TextSmsParams third = sentText(smsManager);
		sendingService.destroy();
		assertFalse(sending());
		result(third.getSentIntent(), Activity.RESULT_OK);
	}

	static TextSmsParams sentText(ShadowSmsManager smsManager) throws InterruptedException {
		TextSmsParams params = await(() -> smsManager.getLastSentTextMessageParams());
		smsManager.clearLastSentTextMessageParams();
		return params;
	}

	/** Whether a thread of the sending service still runs, after a moment to end. */
	static boolean sending() throws InterruptedException {
		Thread.sleep(300);
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(thread -> thread.getClass().getName().startsWith(MessageSendingService.class.getName()));
	}

	static android.app.Application application() {
		return RuntimeEnvironment.getApplication();
	}

	static TextMultipartParams sentMultipart(ShadowSmsManager smsManager) throws InterruptedException {
		TextMultipartParams params = await(() -> smsManager.getLastSentMultipartTextMessageParams());
		smsManager.clearLastSentMultipartTextMessageParams();
		return params;
	}

	/** Waits for the sending service's own thread. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			T result = value.get();
			if (result != null)
				return result;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing sent");
	}

	/** The phone's answer through the PendingIntent the app handed SmsManager. */
	static void result(PendingIntent intent, int code) throws PendingIntent.CanceledException {
		intent.send(application(), code, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsFromAnAppContactIsKeptInTheAppAndAStrangersPasses() throws Exception {
		addContact("Alice", "5551234");
		addContact("Bob", "5559876");
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);
		phoneInbox("5551234", "Hi, it's Alice");
		phoneInbox("5550000", "You won a prize");

		assertFalse(broadcast(sms(RECEIVED, pdu("5551234", "Hi, it's Alice", 1, 1))));
		assertFalse(broadcast(sms(RECEIVED, pdu("+15559876", "Lunch at noon? ", 1, 2), pdu("+15559876", "Bring the notes.", 2, 2))));
		assertTrue(broadcast(sms(RECEIVED, pdu("5550000", "You won a prize", 1, 1))));

		assertEquals("1|Incoming|Hi, it's Alice|0\n2|Incoming|Lunch at noon? Bring the notes.|0\n",
				rows("SELECT Contact_Number_info_id, Sms_Type, Message, Is_Message_Read FROM tbl_sms_log ORDER BY Id"));
		String backup = backup("Alice/5551234");
		assertTrue(backup, backup.contains("<Sms_Type>Incoming</Sms_Type>") && backup.contains("<Message>Hi, it's Alice</Message>"));
		assertEquals("2 new messages", shadowOf(notifications).getNotification(1).tickerText.toString());
		assertEquals(MessagesActivity.class.getName(),
				shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("2", ((TextView) main.findViewById(R.id.lblMessageNotificationCount)).getText().toString());
		assertEquals("5550000|You won a prize\n", phoneRows());

		MessageSettingSharedPreferences.GetObject(app).SetIsMessageNotificationDefault(true);
		notifications.cancelAll();
		assertFalse(broadcast(sms(RECEIVED, pdu("5551234", "Call me", 1, 1))));
		assertNull(shadowOf(notifications).getNotification(1));
		assertEquals("3", ((TextView) main.findViewById(R.id.lblMessageNotificationCount)).getText().toString());
	}

	@Test
	public void pastTheFreeLimitAnSmsFromAContactIsNotTaken() {
		addContact("Alice", "5551234");
		Screens.next(Screens.launch(), MainFeatureActivity.class);
		assertTrue(Common.IsAppFree);
		stored(Common.MaximumMessagesLimit);
		phoneInbox("5551234", "Over the limit");

		assertTrue(broadcast(sms(RECEIVED, pdu("5551234", "Over the limit", 1, 1))));
		assertEquals("1000\n", rows("SELECT COUNT(*) FROM tbl_sms_log"));
		assertEquals("5551234|Over the limit\n", phoneRows());
		assertNull(shadowOf(notifications).getNotification(1));
	}

	/** Messages of the app's first contact stored before the test. */
	void stored(int count) {
		SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < count; i++)
			db.execSQL("INSERT INTO tbl_sms_log (Contact_Number_info_id, Sms_Type, Message) VALUES (1, 'Outgoing', ?)", new Object[] { "old " + i });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Test
	public void asTheDefaultSmsAppAContactsPhoneHistoryIsTakenOnlyUpToTheFreeLimit() throws Exception {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		addContact("Alice", "5551234");
		Screens.next(Screens.launch(), MainFeatureActivity.class);
		stored(Common.MaximumMessagesLimit - 1);
		for (int i = 0; i < 3; i++)
			phoneInbox("5551234", "Earlier " + i);

		deliver(pdu("5551234", "Hi, it's Alice", 1, 1));
		assertEquals("1000\n", rows("SELECT COUNT(*) FROM tbl_sms_log"));
	}

	@Test
	public void anSmsComingInWhileTheMessagesListIsOpenShowsThereAtOnce() {
		addContact("Alice", "5551234");
		addContact("Bob", "5559876");
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);
		((View) main.findViewById(R.id.lblMessageNotificationCount).getParent()).performClick();
		Activity messages = Screens.next(main, MessagesActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView all = (ListView) messages.findViewById(R.id.MessageLogListView);
		assertNull(all.getAdapter());

		assertFalse(broadcast(sms(RECEIVED, pdu("5551234", "Are you there?", 1, 1))));
		assertEquals(1, all.getAdapter().getCount());
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		assertFalse(broadcast(sms(DELIVER, pdu("5559876", "On my way", 1, 1))));
		assertEquals(2, all.getAdapter().getCount());
	}

	@Test
	public void asTheDefaultSmsAppAContactsSmsIsKeptAndAStrangersGoesToThePhone() throws Exception {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		addContact("Alice", "5551234");
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);

		deliver(pdu("5551234", "Hi, it's Alice", 1, 1));
		deliver(pdu("5550000", "You won ", 1, 2), pdu("5550000", "a prize", 2, 2));

		assertEquals("1|Incoming|Hi, it's Alice|0\n",
				rows("SELECT Contact_Number_info_id, Sms_Type, Message, Is_Message_Read FROM tbl_sms_log ORDER BY Id"));
		assertTrue(backup("Alice/5551234").contains("<Message>Hi, it's Alice</Message>"));
		assertEquals("1 new message", shadowOf(notifications).getNotification(1).tickerText.toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.lblMessageNotificationCount)).getText().toString());
		assertEquals("5550000|You won a prize|0|1\n", text(app.getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "address", "body", "read", "type" }, null, null, null)));

		Notification phoneApp = shadowOf(notifications).getNotification(2);
		Activity clear = Screens.open(shadowOf(phoneApp.contentIntent).getSavedIntent());
		assertTrue(clear instanceof PhoneMessageNotificationClear);
		assertNull(shadowOf(notifications).getNotification(2));
		Intent messaging = shadowOf(clear).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, messaging.getAction());
		assertEquals("vnd.android-dir/mms-sms", messaging.getType());
	}

	@Test
	public void aContactsSmsIsKeptWhileTheSecureOrBlockedTabLeftOpenIsRefreshed() {
		addContact("Alice", "5551234");
		Activity main = Screens.next(Screens.launch(), MainFeatureActivity.class);
		for (int tab = 1; tab <= 2; tab++) {
			((View) main.findViewById(R.id.lblMessageNotificationCount).getParent()).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ActivityController<MessagesActivity> messages = Robolectric.buildActivity(MessagesActivity.class,
					shadowOf(main).getNextStartedActivity()).setup();
			messages.get().getActionBar().setSelectedNavigationItem(tab);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tab, Common.MessageLogActionTabIndex);
			messages.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			messages.pause().stop().destroy();
			main = Screens.next(messages.get(), MainFeatureActivity.class);

			assertFalse(broadcast(sms(RECEIVED, pdu("5551234", "Tab " + tab, 1, 1))));
		}
		assertEquals("2\n", rows("SELECT COUNT(*) FROM tbl_sms_log"));
	}

	/** SMS_DELIVER to the default SMS app, then SMS_RECEIVED to all, as the phone sends them. */
	void deliver(byte[]... pdus) throws InterruptedException {
		broadcast(sms(DELIVER, pdus));
		broadcast(sms(RECEIVED, pdus));
		Thread.sleep(300);
	}

	void addContact(String name, String number) {
		SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
		db.execSQL("INSERT INTO tbl_contact_info (Name, IsBlock, ContactPhotoPath) VALUES (?, 0, '')", new Object[] { name });
		db.execSQL("INSERT INTO tbl_contact_number_info (Contact_info_id, Number) VALUES (last_insert_rowid(), ?)",
				new Object[] { number });
		db.close();
	}

	String rows(String query) {
		SQLiteDatabase db = new DataBaseHelper(app).getReadableDatabase();
		String rows = text(db.rawQuery(query, null));
		db.close();
		return rows;
	}

	static String text(Cursor cursor) {
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(i > 0 ? "|" : "").append(cursor.getString(i));
			rows.append('\n');
		}
		cursor.close();
		return rows.toString();
	}

	/** The contact's one SMS backup file under the app's storage. */
	static String backup(String contactFolder) throws Exception {
		File[] files = new File(Common.StoragePath + contactFolder + Common.SMS).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("Message_"));
		return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
	}

	void phoneInbox(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("type", 1);
		app.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	String phoneRows() {
		return text(app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "address", "body" }, null, null, null));
	}

	/** Sends an SMS broadcast in order, as the phone does; true when it reached the phone's own app after this one. */
	boolean broadcast(Intent intent) {
		boolean[] passed = { false };
		BroadcastReceiver phoneApp = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent received) {
				passed[0] = true;
			}
		};
		IntentFilter filter = new IntentFilter(intent.getAction());
		filter.setPriority(-1);
		app.registerReceiver(phoneApp, filter);
		app.sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
		app.unregisterReceiver(phoneApp);
		return passed[0];
	}

	static Intent sms(String action, byte[]... pdus) {
		Intent intent = new Intent(action);
		intent.putExtra("pdus", pdus);
		intent.putExtra("format", "3gpp");
		return intent;
	}

	/** A 3GPP SMS-DELIVER PDU in UCS-2; a part of several carries a concatenation header. */
	static byte[] pdu(String from, String text, int part, int parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(parts > 1 ? 0x44 : 0x04);
		String digits = from.replace("+", "");
		out.write(digits.length());
		out.write(from.startsWith("+") ? 0x91 : 0x81);
		digits = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(0);
		out.write(0x08);
		out.write(new byte[] { 0x42, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00 }, 0, 7);
		byte[] header = parts > 1 ? new byte[] { 5, 0, 3, 7, (byte) parts, (byte) part } : new byte[0];
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(header.length + body.length);
		out.write(header, 0, header.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	/** A small stand-in for the phone's SMS provider, content://sms. */
	public static class PhoneSms extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, read INTEGER, type INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("sms", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(Uri.parse("content://sms"), db.insert("sms", null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("sms", "_id = ?", new String[] { uri.getLastPathSegment() });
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
}
