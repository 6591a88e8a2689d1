package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.internal.view.menu.MenuBuilder;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.callsettings.CallSettingActivity;
import com.valmetec.settings.callsettings.CallSettingSharedPreferences;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.DeleteCallsAdapter;

import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The call log: its tabs, search, dialling, deleting and the call settings. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void loggedIn() {
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(context);
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetLoginType("None");
		Common.CurrentActivity = null;
	}

	/** A contact with one number, as the app stores it; returns the number's row id. */
	int contact(String name, String number) {
		ContactInfoEnt contact = new ContactInfoEnt();
		contact.setName(name);
		contact.setcontactPhotoPath("");
		ContactInfoDAL contacts = new ContactInfoDAL(context);
		contacts.open();
		contacts.AddContact(contact);
		int contactId = contacts.GetLastContactId();
		contacts.close();
		ContactNumberInfoEnt numberEnt = new ContactNumberInfoEnt();
		numberEnt.setcontact_info_id(contactId);
		numberEnt.setContact_Category("Mobile");
		numberEnt.setNumber(number);
		numberEnt.setOrignalNumber(number);
		ContactNumberInfoDAL numbers = new ContactNumberInfoDAL(context);
		numbers.open();
		numbers.AddContact(numberEnt);
		int numberId = numbers.GetLastContactId();
		numbers.close();
		return numberId;
	}

	/** A call row as the call watcher writes it. */
	void call(int numberId, String type, String time, String recording) {
		CallLogEnt call = new CallLogEnt();
		call.setcontact_Number_info_id(numberId);
		call.setCallType(type);
		call.setNetworkType("Net");
		call.setCreateDate(Utilites.GetDate());
		call.setCreateTime(time);
		call.setRecorded_Calls(recording);
		CallLogInfoDAL calls = new CallLogInfoDAL(context);
		calls.open();
		calls.AddCallHistory(call);
		calls.close();
	}

	static List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/** The end of a session: the screens still open go away, as when the app's process ends. */
	@After
	public void closeApp() {
		Common.IsAppDeactive = false;
		for (ActivityController<? extends Activity> screen : screens)
			if (!screen.get().isDestroyed())
				screen.pause().stop().destroy();
		screens.clear();
	}

	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			screens.add(screen);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that a screen started; the one that finished itself goes away first, as on a phone. */
	static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from, Class<?> expected) {
		idle();
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		if (from.get().isFinishing())
			from.pause().stop().destroy();
		return start(intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for work on another thread that ends in a screen being started. */
	static void waitForNext(Activity activity) {
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			SystemClock.sleep(20);
			idle();
		}
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_Yes).performClick();
	}

	ActivityController<? extends Activity> openCallLog() {
		ActivityController<? extends Activity> main = next(start(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName())), MainFeatureActivity.class);
		((MainFeatureActivity) main.get()).CallLog(null);
		return next(main, CallLogActivity.class);
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static String numbers(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.append(((CallLogEnt) list.getAdapter().getItem(i)).getNumber()).append(' ');
		return shown.toString().trim();
	}

	static MenuBuilder menu;

	static void tab(Activity log, int index) {
		log.getActionBar().setSelectedNavigationItem(index);
		idle();
	}

	/** Types in the action bar's search; the menu is made as the window makes it. */
	static MenuItem search(Activity activity, String text) {
		if (menu == null || menu.getContext() != activity) {
			menu = new MenuBuilder(activity);
			activity.onCreateOptionsMenu(menu);
		}
		MenuItem item = menu.findItem(R.id.action_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(text, false);
		return item;
	}

	static void press(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	static String dialled() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		return intent.getData().toString();
	}

	/** Types on the dial pad as a finger would, key by key. */
	static void dial(String number) {
		for (char c : number.toCharArray()) {
			for (Keyboard.Key key : CustomKeyboard.mKeyboardView.getKeyboard().getKeys()) {
				if (key.codes[0] == c) {
					float x = key.x + key.width / 2 + CustomKeyboard.mKeyboardView.getPaddingLeft();
					float y = key.y + key.height / 2 + CustomKeyboard.mKeyboardView.getPaddingTop();
					long now = SystemClock.uptimeMillis();
					CustomKeyboard.mKeyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					CustomKeyboard.mKeyboardView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				}
			}
		}
	}

	String rows(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("securecallandsmspro.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext())
			rows.append(cursor.getString(0)).append(' ');
		cursor.close();
		db.close();
		return rows.toString().trim();
	}

	@Test
	public void callLogShowsEachTabSearchesByNameAndClearsTheMissedCount() {
		int ann = contact("Ann", "5550101");
		int bob = contact("Bob", "5550202");
		call(ann, "Outgoing", "10:00:00", null);
		call(bob, "Incoming", "11:00:00", null);
		call(bob, "Missed", "12:00:00", null);
		call(ann, "Missed", "13:00:00", null);
		context.getSharedPreferences(CallLogActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(CallLogActivity.MissedCallsPathKey, 2).commit();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(0, new Notification());

		Activity log = openCallLog().get();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0, context.getSharedPreferences(CallLogActivity.MyPREFERENCES, Context.MODE_PRIVATE)
				.getInt(CallLogActivity.MissedCallsPathKey, -1));
		assertEquals("5550101 5550202 5550202 5550101", numbers(list(log, R.id.calllogListViewallcall)));
		search(log, "bO");
		assertEquals("5550202 5550202", numbers(list(log, R.id.calllogListViewallcall)));
		search(log, "").collapseActionView();
		tab(log, 1);
		assertEquals("5550101", numbers(list(log, R.id.calllogListViewoutgoingcall)));
		tab(log, 2);
		assertEquals("5550202", numbers(list(log, R.id.calllogListViewrecievedcalls)));
		tab(log, 3);
		assertEquals("5550101 5550202", numbers(list(log, R.id.calllogListViewmissedcalls)));
		search(log, "ann");
		assertEquals("5550101", numbers(list(log, R.id.calllogListViewmissedcalls)));

		((ViewGroup) log.findViewById(R.id.lyBottomBar)).getChildAt(1).performClick();
		idle();
		assertEquals(CallRecorderListActivity.class.getName(),
				shadowOf(log).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dialPadCallsANewNumberWhichBecomesAContactAndLogRowsDialTheirNumber() {
		call(contact("Ann", "5550101"), "Incoming", "10:00:00", null);
		ActivityController<? extends Activity> controller = openCallLog();
		CallLogActivity log = (CallLogActivity) controller.get();

		dial("5550303");
		assertEquals("5550303", ((EditText) log.findViewById(R.id.txtCallNumber)).getText().toString());
		log.CallButton(null);
		assertEquals("tel:5550303", dialled());
		assertEquals("Ann 5550303", rows("SELECT Name FROM tbl_contact_info ORDER BY Id"));
		assertEquals("5550101 5550303", rows("SELECT Number FROM tbl_contact_number_info ORDER BY Id"));

		shadowOf(list(log, R.id.calllogListViewallcall)).performItemClick(0);
		assertEquals("tel:5550101", dialled());
		assertEquals("Ann 5550303", rows("SELECT Name FROM tbl_contact_info ORDER BY Id"));

		log.findViewById(R.id.btnkeypad_cancel).performLongClick();
		dial("5550404");
		log.AddContact(null);
		Activity add = next(controller, AddContactsActivity.class).get();
		assertEquals("5550404", ((EditText) add.findViewById(R.id.etmobileno)).getText().toString());
	}

	@Test
	public void searchedRowsDialAndMarkTheEntryShown() {
		int ann = contact("Ann", "5550101");
		int bob = contact("Bob", "5550202");
		call(bob, "Outgoing", "09:00:00", null);
		call(ann, "Outgoing", "10:00:00", null);
		call(bob, "Incoming", "11:00:00", null);
		call(ann, "Incoming", "12:00:00", null);
		call(bob, "Missed", "13:00:00", null);
		call(ann, "Missed", "14:00:00", null);
		Activity log = openCallLog().get();
		int[] lists = { R.id.calllogListViewallcall, R.id.calllogListViewoutgoingcall,
				R.id.calllogListViewrecievedcalls, R.id.calllogListViewmissedcalls };
		for (int index = 0; index < 4; index++) {
			tab(log, index);
			search(log, "bob");
			ListView shown = list(log, lists[index]);
			shadowOf(shown).performItemClick(0);
			assertEquals("tel:5550202", dialled());
			press(shown, 0);
			assertEquals(DeleteCallsActivity.class.getName(),
					shadowOf(log).getNextStartedActivity().getComponent().getClassName());
			assertEquals(((CallLogEnt) shown.getAdapter().getItem(0)).getId(), Common.CallLogId);
			assertEquals("5550202", ((CallLogEnt) shown.getAdapter().getItem(0)).getNumber());
			search(log, "").collapseActionView();
		}
	}

	@Test
	public void theCallLogLeftForACallIsRebuiltWithItsTabs() {
		call(contact("Ann", "5550101"), "Missed", "10:00:00", null);
		ActivityController<? extends Activity> log = openCallLog();
		tab(log.get(), 3);
		shadowOf(list(log.get(), R.id.calllogListViewmissedcalls)).performItemClick(0);
		assertEquals("tel:5550101", dialled());
		log.recreate();
		tab(log.get(), 3);
		assertEquals("5550101", numbers(list(log.get(), R.id.calllogListViewmissedcalls)));
	}

	@Test
	public void deletingFromTheLogDeletesMissedCallsAndHidesTheOthers() {
		int ann = contact("Ann", "5550101");
		int bob = contact("Bob", "5550202");
		call(ann, "Outgoing", "10:00:00", null);
		call(bob, "Incoming", "11:00:00", null);
		call(bob, "Missed", "12:00:00", null);
		call(ann, "Missed", "13:00:00", null);
		ActivityController<? extends Activity> log = openCallLog();
		tab(log.get(), 3);
		press(list(log.get(), R.id.calllogListViewmissedcalls), 1);
		ActivityController<? extends Activity> delete = next(log, DeleteCallsActivity.class);
		DeleteCallsActivity screen = (DeleteCallsActivity) delete.get();
		assertEquals("1 Selected", DeleteCallsActivity.lblTopbarDeleteCalls.getText().toString());
		screen.btnDeleteSelectAllCalls(null);
		screen.btnDeleteSelectAllCalls(null);
		screen.DeleteMultipleCalls(null);
		assertEquals("Please select call(s) to delete", ShadowToast.getTextOfLatestToast());
		screen.btnDeleteSelectAllCalls(null);
		assertEquals("2 Selected", DeleteCallsActivity.lblTopbarDeleteCalls.getText().toString());
		screen.DeleteMultipleCalls(null);
		confirm();
		waitForNext(screen);
		assertEquals("2 contacts(s) deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Outgoing Incoming", rows("SELECT Call_Type FROM tbl_call_log ORDER BY Id"));
		log = next(delete, CallLogActivity.class);
		tab(log.get(), 0);
		assertEquals("5550202 5550101", numbers(list(log.get(), R.id.calllogListViewallcall)));

		press(list(log.get(), R.id.calllogListViewallcall), 0);
		screen = (DeleteCallsActivity) next(log, DeleteCallsActivity.class).get();
		screen.btnDeleteSelectAllCalls(null);
		screen.DeleteMultipleCalls(null);
		confirm();
		waitForNext(screen);
		assertEquals("1 1", rows("SELECT Log_Hide FROM tbl_call_log"));
	}

	@Test
	public void contactHistoryLongPressDeletesThatContactsCalls() {
		int ann = contact("Ann", "5550101");
		call(ann, "Incoming", "10:00:00", null);
		call(ann, "Missed", "11:00:00", null);
		call(contact("Bob", "5550202"), "Missed", "12:00:00", null);
		Common.initImageLoader(context);
		Common.ContactNumberInfoId = ann;
		ActivityController<? extends Activity> history = start(new Intent(context, ContactHistoryActivity.class));
		press(list(history.get(), R.id.ContactCallLogHistoryList), 0);
		DeleteCallsActivity screen = (DeleteCallsActivity) next(history, DeleteCallsActivity.class).get();
		screen.btnDeleteSelectAllCalls(null);
		screen.DeleteMultipleCalls(null);
		confirm();
		waitForNext(screen);
		assertEquals("Incoming Missed", rows("SELECT Call_Type FROM tbl_call_log ORDER BY Id"));
		assertEquals("1 0", rows("SELECT Log_Hide FROM tbl_call_log ORDER BY Id"));
		assertEquals(ContactHistoryActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRecycledDeleteRowTogglesItsOwnEntry() {
		ArrayList<CallLogEnt> calls = new ArrayList<CallLogEnt>();
		for (String number : new String[] { "5550101", "5550202" }) {
			CallLogEnt call = new CallLogEnt();
			call.setNumber(number);
			call.setName(number);
			call.setCallType("Missed");
			call.setcontactPhotoPath("");
			call.setFileCheck(calls.isEmpty());
			calls.add(call);
		}
		Common.initImageLoader(context);
		Activity screen = start(new Intent(context, DeleteCallsActivity.class)).get();
		DeleteCallsAdapter adapter = new DeleteCallsAdapter(context, android.R.layout.simple_list_item_1, calls, false);
		ListView list = list(screen, R.id.DeleteCallListView);
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		row.performClick();
		assertTrue(((DeleteCallsAdapter.ViewHolder) row.getTag()).cbcallItem.isChecked());
		assertEquals(true, calls.get(0).getFileCheck());
		assertEquals(true, calls.get(1).getFileCheck());
	}

	@Test
	public void callSettingsKeepWhereMissedCallsAreNotified() {
		ActivityController<? extends Activity> main = next(start(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName())), MainFeatureActivity.class);
		((MainFeatureActivity) main.get()).ApplicationSettings(null);
		ActivityController<? extends Activity> settings = next(main, SettingActivity.class);
		shadowOf(list(settings.get(), R.id.settingListView)).performItemClick(4);
		Activity screen = next(settings, CallSettingActivity.class).get();
		CheckBox byDefault = (CheckBox) screen.findViewById(R.id.cb_Setting_Missed_calls_notifications_Default);
		CheckBox insideApp = (CheckBox) screen.findViewById(R.id.cb_Setting_Missed_calls_notifications_Inside_app);
		assertTrue(byDefault.isChecked());
		insideApp.performClick();
		assertEquals("Missed call's notification set to inside app", ShadowToast.getTextOfLatestToast());
		assertTrue(CallSettingSharedPreferences.GetObject(context).GetIsMissCallNotificationDefault());
		assertEquals(false, byDefault.isChecked());

		screen = start(new Intent(context, CallSettingActivity.class)).get();
		byDefault = (CheckBox) screen.findViewById(R.id.cb_Setting_Missed_calls_notifications_Default);
		assertTrue(((CheckBox) screen.findViewById(R.id.cb_Setting_Missed_calls_notifications_Inside_app)).isChecked());
		byDefault.performClick();
		assertEquals("Missed call's notification set to default", ShadowToast.getTextOfLatestToast());
		assertEquals(false, CallSettingSharedPreferences.GetObject(context).GetIsMissCallNotificationDefault());
	}
}
