package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.messagesettings.MessageSettingActivity;
import com.valmetec.settings.messagesettings.MessageSettingSharedPreferences;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessageLogAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/** The messages screens: conversations, reading, replying, composing, deleting, settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private static final int LIMIT = Common.MaximumMessagesLimit;

	@Before
	public void loggedIn() throws ReflectiveOperationException {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences
				.GetObject(RuntimeEnvironment.getApplication());
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		Common.CurrentActivity = null;
		Common.MaximumMessagesLimit = LIMIT;
		Common.messageLogEntList.clear();
		Common.MessageLogActionTabIndex = 0;
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		// The tabs' fragments are singletons kept in static fields across the test methods.
		for (Class<?> tab : new Class<?>[] {MessagesLogAllMessages.class, MessageLogSecure.class, MessagesLogBlocked.class}) {
			Field instance = tab.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** A contact of the app (blocked 1 or secure 0) with one number; returns the number's id. */
	static int contact(String name, String number, int blocked) {
		ContactInfoDAL contacts = new ContactInfoDAL(RuntimeEnvironment.getApplication());
		contacts.open();
		ContactInfoEnt contact = new ContactInfoEnt();
		contact.setName(name);
		contact.setIsBlocked(blocked);
		contact.setcontactPhotoPath("");
		contacts.AddContact(contact);
		int contactId = contacts.GetLastContactId();
		contacts.close();
		ContactNumberInfoDAL numbers = new ContactNumberInfoDAL(RuntimeEnvironment.getApplication());
		numbers.open();
		ContactNumberInfoEnt entry = new ContactNumberInfoEnt();
		entry.setcontact_info_id(contactId);
		entry.setContact_Category("Mobile");
		entry.setOrignalNumber(number);
		entry.setNumber(number);
		numbers.AddContact(entry);
		int id = numbers.GetLastContactId();
		numbers.close();
		return id;
	}

	/** A message row as the receivers store it. */
	static void message(int numberId, String text, String type, String time, int read) {
		MessageLogInfoDAL log = new MessageLogInfoDAL(RuntimeEnvironment.getApplication());
		log.open();
		MessageLogEnt entry = new MessageLogEnt();
		entry.setcontact_Number_info_id(numberId);
		entry.setMessage(text);
		entry.setSmsType(type);
		entry.setSimType("");
		entry.setNetworkType("");
		entry.setCreateDate(Utilites.GetDate());
		entry.setCreateTime(time);
		entry.setIsMessageRead(read);
		entry.setMessage_Status(type.equals("Incoming") ? "" : Common.MessageStatus.Sent.toString());
		log.AddMessage(entry);
		log.close();
	}

	private static Activity messages() {
		MainFeatureActivity main = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
		main.MessageActivity(null);
		return shown(Screens.next(main, MessagesActivity.class));
	}

	/** The list of the tab's fragment shown now. */
	private static ListView list(Class<?> tab) {
		try {
			Field instance = tab.getDeclaredField("instance");
			instance.setAccessible(true);
			Field list = tab.getDeclaredField("messagelogListView");
			return (ListView) list.get(instance.get(null));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the screen draw its pages and its action bar menu. */
	private static <T extends Activity> T shown(T activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/** Name and unread badge of each row a list shows. */
	private static String rows(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView unread = (TextView) row.findViewById(R.id.lblMessageNotificationCount);
			shown.append(((TextView) row.getTag(R.id.lblContactname)).getText())
					.append(unread.getVisibility() == View.VISIBLE ? "(" + unread.getText() + ")" : "").append(' ');
		}
		return shown.toString().trim();
	}

	private static void search(Activity messages, String text) {
		// The screen's onCreateOptionsMenu fills a menu as the window's action bar does.
		Menu menu = new PopupMenu(messages, messages.getWindow().getDecorView()).getMenu();
		messages.onCreateOptionsMenu(menu);
		menu.findItem(R.id.action_search).expandActionView();
		SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
		search.setQuery(text, false);
	}

	/** Text of a row's view kept in the row's tag under the given id. */
	private static String text(View row, int id) {
		return ((TextView) row.getTag(id)).getText().toString();
	}

	private static Activity tap(Activity messages, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		return Screens.next(messages, MessageDetailsActivity.class);
	}

	@Test
	public void conversationsInThreeTabsWithUnreadCountsSearchAndBottomBar() {
		int ann = contact("Ann", "5550001", 0);
		int bob = contact("Bob", "5550002", 1);
		int cid = contact("Cid", "5550003", 0);
		message(ann, "hello ann", "Incoming", "10:00:00", 0);
		message(ann, "second", "Incoming", "10:01:00", 0);
		message(bob, "hi bob", "Outgoing", "10:02:00", 1);
		message(cid, "hi cid", "Incoming", "10:03:00", 0);
		MessagesActivity messages = (MessagesActivity) messages();
		assertEquals("Cid(1) Bob Ann(2)", rows(list(MessagesLogAllMessages.class)));
		assertEquals("Cid(1) Ann(2)", rows(list(MessageLogSecure.class)));
		messages.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bob", rows(list(MessagesLogBlocked.class)));
		messages.getActionBar().setSelectedNavigationItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		search(messages, "AN");
		assertEquals("Ann(2)", rows(list(MessagesLogAllMessages.class)));
		messages.CallLogActivity(null);
		assertEquals(CallLogActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
		assertTrue(messages.isFinishing());
	}

	@Test
	public void aConversationRowReusedForAnotherContactShowsThatContactsBadge() {
		message(contact("Ann", "5550001", 0), "a1", "Incoming", "09:00:00", 1);
		message(contact("Bob", "5550002", 1), "b1", "Incoming", "09:01:00", 1);
		messages();
		ListView all = list(MessagesLogAllMessages.class);
		View row = all.getAdapter().getView(1, all.getAdapter().getView(0, null, all), all);
		assertEquals("Ann", text(row, R.id.lblContactname));
		ImageView badge = ((MessageLogAdapter.ViewHolder) row.getTag()).ivMessagelistprofilepicBlock;
		assertEquals(R.drawable.list_pp_secure, shadowOf(badge.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backOnTheSecureTabASearchFiltersThatTab() {
		message(contact("Ann", "5550001", 0), "a1", "Incoming", "09:00:00", 1);
		message(contact("Bob", "5550002", 0), "b1", "Incoming", "09:01:00", 1);
		MessagesActivity messages = (MessagesActivity) messages();
		messages.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		MessageDetailsActivity detail = (MessageDetailsActivity) tap(messages, list(MessageLogSecure.class), 0);
		detail.MessageDetailBackKey(null);
		messages = (MessagesActivity) shown(Screens.next(detail, MessagesActivity.class));
		search(messages, "ann");
		assertEquals("Ann", rows(list(MessageLogSecure.class)));
	}

	@Test
	public void withoutADefaultSmsAppTheListShowsTheSecureSmsNotice() {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
		assertEquals(View.VISIBLE, messages().findViewById(R.id.lySecureSMSNoftication).getVisibility());
	}

	@Test
	public void theSystemRestoresTheMessagesScreenWithItsTabs() {
		message(contact("Ann", "5550001", 0), "a1", "Incoming", "09:00:00", 1);
		MessagesActivity messages = (MessagesActivity) messages();
		messages.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		Bundle state = new Bundle();
		ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(messages, state);
		Activity restored = shown(Robolectric.buildActivity(MessagesActivity.class, messages.getIntent()).setup(state).get());
		assertEquals("Ann", rows((ListView) restored.findViewById(R.id.MessageLogListView)));
	}

	@Test
	public void aSearchedConversationOpensAndIsPickedForDeleteInEachTab() {
		int ann = contact("Ann", "5550001", 0);
		int bob = contact("Bob", "5550002", 1);
		int cid = contact("Cid", "5550003", 0);
		int dan = contact("Dan", "5550004", 1);
		message(ann, "hello ann", "Incoming", "10:00:00", 0);
		message(bob, "hi bob", "Incoming", "10:02:00", 0);
		message(cid, "hi cid", "Incoming", "10:03:00", 0);
		message(dan, "hi dan", "Incoming", "10:04:00", 0);

		MessagesActivity messages = (MessagesActivity) messages();
		search(messages, "ann");
		Activity detail = tap(messages, list(MessagesLogAllMessages.class), 0);
		assertEquals("Ann", ((TextView) detail.findViewById(R.id.lblMessageContactName)).getText().toString());
		((MessageDetailsActivity) detail).MessageDetailBackKey(null);

		messages = (MessagesActivity) shown(Screens.next(detail, MessagesActivity.class));
		messages.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		search(messages, "ann");
		detail = tap(messages, list(MessageLogSecure.class), 0);
		assertEquals("Ann", ((TextView) detail.findViewById(R.id.lblMessageContactName)).getText().toString());
		((MessageDetailsActivity) detail).MessageDetailBackKey(null);

		messages = (MessagesActivity) shown(Screens.next(detail, MessagesActivity.class));
		messages.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		search(messages, "bob");
		ListView blocked = list(MessagesLogBlocked.class);
		longPress(blocked, 0);
		Activity delete = Screens.next(messages, DeleteMessagesActivity.class);
		ListView picked = (ListView) delete.findViewById(R.id.DeleteMessagesListView);
		assertEquals("1 Selected", ((TextView) delete.findViewById(R.id.lblTopbarDeleteMessages)).getText().toString());
		assertEquals("Bob", checked(picked));
	}

	private static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	/** Names of the checked rows of a delete list. */
	private static String checked(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((CheckBox) row.getTag(R.id.cbdeletemessageitem)).isChecked()) {
				names.append(text(row, R.id.lblContactname)).append(' ');
			}
		}
		return names.toString().trim();
	}

	@Test
	public void openingAConversationShowsItsMessagesInOrderMarksThemReadAndCallsTheContact() {
		int ann = contact("Ann", "5550001", 0);
		message(ann, "first", "Incoming", "09:00:00", 0);
		message(ann, "reply", "Outgoing", "09:05:00", 1);
		message(ann, "third", "Incoming", "09:10:00", 0);
		MessagesActivity messages = (MessagesActivity) messages();
		Activity detail = tap(messages, list(MessagesLogAllMessages.class), 0);
		assertEquals("5550001", ((TextView) detail.findViewById(R.id.lblMessageContactNumber)).getText().toString());
		assertEquals("( 3 )", ((TextView) detail.findViewById(R.id.lblMessageCounter)).getText().toString());
		ListView thread = (ListView) detail.findViewById(R.id.contactMessageDetail);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < thread.getAdapter().getCount(); i++) {
			View row = thread.getAdapter().getView(i, null, thread);
			shown.append(text(row, R.id.lblSmsType)).append(text(row, R.id.lblMessage)).append('|');
		}
		assertEquals("Recieved :first|Sent : reply|Recieved :third|", shown.toString());
		MessageLogInfoDAL log = new MessageLogInfoDAL(detail);
		log.open();
		assertEquals(0, log.GetUnReadSMS().size());
		log.close();

		((MessageDetailsActivity) detail).PhoneCallToContact(null);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550001", call.getDataString());
	}

	/** Rows of tbl_sms_log as "name:text:status" in the order of the given contact's thread. */
	private static String thread(int numberId) {
		MessageLogInfoDAL log = new MessageLogInfoDAL(RuntimeEnvironment.getApplication());
		log.open();
		StringBuilder rows = new StringBuilder();
		for (MessageLogEnt entry : log.GetContactMessagesInfo(numberId)) {
			rows.append(entry.getName()).append(':').append(entry.getMessage()).append(':').append(entry.getMessage_Status()).append(' ');
		}
		log.close();
		return rows.toString().trim();
	}

	private static void assertServiceStarted(boolean started) {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started) {
			assertEquals(MessageSendingService.class.getName(), service.getComponent().getClassName());
		} else {
			assertNull(service);
		}
	}

	@Test
	public void aReplyIsRefusedInAirplaneModeAndPastTheFreeLimitElseQueuedAsSending() {
		int ann = contact("Ann", "5550001", 0);
		message(ann, "hello", "Incoming", "00:00:00", 1);
		MessageDetailsActivity detail = (MessageDetailsActivity) tap(messages(), list(MessagesLogAllMessages.class), 0);
		Screens.type(detail, R.id.txtMessage, "see you");
		Settings.Global.putInt(detail.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		detail.MessageDetailSendingButton(null);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_Ok));
		Settings.Global.putInt(detail.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		assertTrue(Common.IsAppFree);
		Common.MaximumMessagesLimit = 1;
		detail.MessageDetailSendingButton(null);
		TextView limit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lbl_Limit_exceed_message);
		assertEquals(detail.getString(R.string.lbl_Message_limit_exceed), limit.getText().toString());
		assertEquals("Ann:hello:", thread(ann));
		assertServiceStarted(false);

		Common.MaximumMessagesLimit = LIMIT;
		detail.MessageDetailSendingButton(null);
		assertEquals("Ann:hello: Ann:see you:Sending", thread(ann));
		assertEquals(1, Common.messageLogEntList.size());
		assertServiceStarted(true);
		assertEquals("( 2 )", ((TextView) detail.findViewById(R.id.lblMessageCounter)).getText().toString());
		assertEquals("", ((TextView) detail.findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void composeToPickedContactsAndANewNumberWhichBecomesAnAppContact() {
		int ann = contact("Ann", "5550001", 0);
		int bob = contact("Bob", "5550002", 1);
		MessagesActivity messages = (MessagesActivity) messages();
		Menu menu = new PopupMenu(messages, messages.getWindow().getDecorView()).getMenu();
		messages.onCreateOptionsMenu(menu);
		messages.onOptionsItemSelected(menu.findItem(R.id.add_new_contact));
		MessageSendActivity compose = (MessageSendActivity) Screens.next(messages, MessageSendActivity.class);
		compose.AddContactNumberFromApp(null);
		Activity picker = Screens.next(compose, ImportAppContactsActivity.class);
		picker.findViewById(R.id.btnSelectMessageAllContact).performClick();
		picker.findViewById(R.id.lyImportContact).performClick();
		compose = (MessageSendActivity) Screens.next(picker, MessageSendActivity.class);
		EditText recipients = (EditText) compose.findViewById(R.id.txtPhoneNumber);
		assertEquals("Ann, Bob", recipients.getText().toString());

		compose.findViewById(R.id.btnMessageSend).performClick();
		assertServiceStarted(false);
		assertNull(shadowOf(compose).getNextStartedActivity());

		recipients.append(", 5559999");
		Screens.type(compose, R.id.txtMessage, "party at 8");
		compose.findViewById(R.id.btnMessageSend).performClick();
		assertEquals("Ann:party at 8:Sending", thread(ann));
		assertEquals("Bob:party at 8:Sending", thread(bob));
		ContactInfoDAL contacts = new ContactInfoDAL(compose);
		contacts.open();
		ContactsDataBindEnt added = contacts.GetContactDetailsFromNumber("5559999");
		contacts.close();
		assertEquals("5559999", added.getName());
		assertEquals("5559999:party at 8:Sending", thread(added.getContactNumberId()));
		assertTrue(new File(Common.StoragePath + "/5559999/ContactDetailsXML" + Common.TextFileExtension).isFile());
		assertTrue(new File(Common.StoragePath + "/5559999/5559999/ContactNumberDetailsXML" + Common.TextFileExtension).isFile());
		assertEquals(3, Common.messageLogEntList.size());
		assertServiceStarted(true);
		Screens.next(compose, MessagesActivity.class);
	}

	/** Waits for a screen's worker thread to hand its result to the main looper. */
	private static void await(Activity activity) {
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void deleteConversationsPickedByLongPressAndSelectAllAfterConfirming() {
		int ann = contact("Ann", "5550001", 0);
		int bob = contact("Bob", "5550002", 1);
		int cid = contact("Cid", "5550003", 0);
		message(ann, "a1", "Incoming", "09:00:00", 1);
		message(ann, "a2", "Incoming", "09:01:00", 1);
		message(bob, "b1", "Incoming", "09:02:00", 1);
		message(cid, "c1", "Incoming", "09:03:00", 1);
		Activity messages = messages();
		ListView all = list(MessagesLogAllMessages.class);
		longPress(all, 2);
		Activity delete = Screens.next(messages, DeleteMessagesActivity.class);
		ListView picked = (ListView) delete.findViewById(R.id.DeleteMessagesListView);
		assertEquals("Ann", checked(picked));
		delete.findViewById(R.id.btnSelectAllMessages).performClick();
		assertEquals("Cid Bob Ann", checked(picked));
		shadowOf(picked).performItemClick(0);
		assertEquals("2 Selected", ((TextView) delete.findViewById(R.id.lblTopbarDeleteMessages)).getText().toString());
		((DeleteMessagesActivity) delete).DeleteMultipleMessages(null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete 2 message(s)?", ((TextView) confirm.findViewById(R.id.lbl_text)).getText().toString());
		confirm.findViewById(R.id.ll_Yes).performClick();
		await(delete);
		assertEquals("2 message(s) deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", thread(ann));
		assertEquals("", thread(bob));
		assertEquals("Cid:c1:", thread(cid));
		Screens.next(delete, MessagesActivity.class);
	}

	@Test
	public void tickingAConversationLowInTheDeleteListKeepsItsPlace() {
		for (int i = 10; i < 22; i++) {
			message(contact("C" + i, "55500" + i, 0), "m", "Incoming", "09:" + i + ":00", 1);
		}
		Activity messages = messages();
		longPress(list(MessagesLogAllMessages.class), 11);
		Activity delete = shown(Screens.next(messages, DeleteMessagesActivity.class));
		ListView picked = (ListView) delete.findViewById(R.id.DeleteMessagesListView);
		int top = picked.getFirstVisiblePosition();
		assertTrue(top > 0);
		shadowOf(picked).performItemClick(10);
		shown(delete);
		assertEquals(top, picked.getFirstVisiblePosition());
		assertEquals("2 Selected", ((TextView) delete.findViewById(R.id.lblTopbarDeleteMessages)).getText().toString());
	}

	private static View longPressRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		return row;
	}

	@Test
	public void deleteSingleMessagesOfAConversationAndReturnToIt() {
		int ann = contact("Ann", "5550001", 0);
		message(ann, "a1", "Incoming", "09:00:00", 1);
		message(ann, "a2", "Outgoing", "09:01:00", 1);
		message(ann, "a3", "Incoming", "09:02:00", 1);
		Activity detail = tap(messages(), list(MessagesLogAllMessages.class), 0);
		longPress((ListView) detail.findViewById(R.id.contactMessageDetail), 0);
		Activity delete = Screens.next(detail, DeleteSelectedMessagesActivity.class);
		ListView picked = (ListView) delete.findViewById(R.id.DeleteSelectedMessagesListView);
		// A row first shown for a1 and then reused for a2 ticks a2 alone.
		View row = picked.getAdapter().getView(0, null, picked);
		row = picked.getAdapter().getView(1, row, picked);
		row.findViewById(R.id.lyroot).performClick();
		assertEquals("2 Selected", ((TextView) delete.findViewById(R.id.lblTopbarDeleteSelectedMessages)).getText().toString());
		assertTrue(Common.messageLogEntListDetailMessages.get(0).getFileCheck());
		assertTrue(Common.messageLogEntListDetailMessages.get(1).getFileCheck());
		((DeleteSelectedMessagesActivity) delete).DeleteMultipleMessages(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		await(delete);
		assertEquals("2 message(s) deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann:a3:", thread(ann));
		detail = Screens.next(delete, MessageDetailsActivity.class);
		assertEquals("( 1 )", ((TextView) detail.findViewById(R.id.lblMessageCounter)).getText().toString());
	}

	@Test
	public void otherKeysKeepTheTicksAndBackReturnsToTheConversationAfterTheReplyIsReported() throws Exception {
		message(contact("Ann", "5550001", 0), "a1", "Incoming", "09:00:00", 1);
		MessageDetailsActivity detail = (MessageDetailsActivity) tap(messages(), list(MessagesLogAllMessages.class), 0);
		Screens.type(detail, R.id.txtMessage, "see you");
		detail.MessageDetailSendingButton(null);
		Robolectric.buildService(MessageSendingService.class).create();
		TextSmsParams reply = SmsTest.await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		longPress((ListView) detail.findViewById(R.id.contactMessageDetail), 0);
		DeleteSelectedMessagesActivity delete = (DeleteSelectedMessagesActivity) Screens.next(detail, DeleteSelectedMessagesActivity.class);
		delete.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		delete.DeleteMultipleMessages(null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete 1 message(s)?", ((TextView) confirm.findViewById(R.id.lbl_text)).getText().toString());
		confirm.findViewById(R.id.ll_No).performClick();
		SmsTest.result(reply.getSentIntent(), Activity.RESULT_OK);
		delete.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.next(delete, MessageDetailsActivity.class);
	}

	@Test
	public void afterAWholeConversationIsDeletedAnotherTappedOnTheSecureTabOpens() {
		message(contact("Ann", "5550001", 0), "a1", "Incoming", "09:00:00", 1);
		message(contact("Bob", "5550002", 0), "b1", "Incoming", "09:01:00", 1);
		Activity detail = tap(messages(), list(MessagesLogAllMessages.class), 1);
		longPress((ListView) detail.findViewById(R.id.contactMessageDetail), 0);
		DeleteSelectedMessagesActivity delete = (DeleteSelectedMessagesActivity) Screens.next(detail, DeleteSelectedMessagesActivity.class);
		delete.btnDeleteSelectAllMessages(null);
		delete.DeleteMultipleMessages(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
		await(delete);
		MessagesActivity messages = (MessagesActivity) shown(Screens.next(delete, MessagesActivity.class));
		messages.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		detail = tap(messages, list(MessageLogSecure.class), 0);
		assertEquals("Bob", ((TextView) detail.findViewById(R.id.lblMessageContactName)).getText().toString());
	}

	@Test
	public void theMessagesMenuOffersNoContactImports() {
		Activity messages = messages();
		Menu menu = new PopupMenu(messages, messages.getWindow().getDecorView()).getMenu();
		messages.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.add_new_contact));
		assertNull(menu.findItem(R.id.import_phone_contacts));
		assertNull(menu.findItem(R.id.import_call_log_contacts));
	}

	@Test
	public void messageSettingsStoreTheNotificationChoiceAndTheSecureSmsSwitch() {
		MainFeatureActivity main = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
		main.ApplicationSettings(null);
		Activity settings = Screens.next(main, SettingActivity.class);
		shadowOf((ListView) settings.findViewById(R.id.settingListView)).performItemClick(5);
		Activity messageSettings = Screens.next(settings, MessageSettingActivity.class);
		CheckBox inside = (CheckBox) messageSettings.findViewById(R.id.cb_Setting_Missed_calls_notifications_Inside_app);
		CheckBox standard = (CheckBox) messageSettings.findViewById(R.id.cb_Setting_Missed_calls_notifications_Default);
		assertTrue(standard.isChecked());
		inside.performClick();
		assertTrue(MessageSettingSharedPreferences.GetObject(messageSettings).GetIsMessageNotificationDefault());
		assertFalse(standard.isChecked());
		standard.performClick();
		assertFalse(MessageSettingSharedPreferences.GetObject(messageSettings).GetIsMessageNotificationDefault());
		assertFalse(inside.isChecked());

		messageSettings.findViewById(R.id.cb_notification_settings).performClick();
		Activity secure = Screens.next(messageSettings, SecureSMSNotificationActivity.class);
		((SecureSMSNotificationActivity) secure).Enable(null);
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(secure);
		assertTrue(preferences.GetIsSecureSMSNotificationEnabled());
		messageSettings = Screens.next(secure, MessageSettingActivity.class);
		assertTrue(((CheckBox) messageSettings.findViewById(R.id.cb_notification_settings)).isChecked());

		preferences.SetIsSecureSMSNotificationEnabled(false);
		MainFeatureActivity main2 = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
		main2.MessageActivity(null);
		Activity messages = shown(Screens.next(main2, MessagesActivity.class));
		View banner = messages.findViewById(R.id.lySecureSMSNoftication);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		secure = Screens.next(messages, SecureSMSNotificationActivity.class);
		((SecureSMSNotificationActivity) secure).Enable(null);
		assertTrue(preferences.GetIsSecureSMSNotificationEnabled());
		Screens.next(secure, MessagesActivity.class);
	}
}
