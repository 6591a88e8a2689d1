package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The messages screens: conversations, reading, replying, composing, deleting, settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void loggedIn() throws ReflectiveOperationException {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences
				.GetObject(RuntimeEnvironment.getApplication());
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		Common.CurrentActivity = null;
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		// The tabs' fragments are singletons kept in static fields across the test methods.
		for (Class<?> tab : new Class<?>[] {MessagesLogAllMessages.class, MessageLogSecure.class, MessagesLogBlocked.class}) {
			Field instance = tab.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** A contact of the app (blocked 1 or secure 0) with one number; returns the number's id. */
	private static int contact(String name, String number, int blocked) {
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
	private static void message(int numberId, String text, String type, String time, int read) {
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
}
