package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactInfoDAL;
import net.valmetec.SecureCallAndSMSFree.db.dal.ContactNumberInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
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
	}

	/** From the launcher, log in and tap Contacts on the main screen. */
	Activity contacts() {
		MainFeatureActivity main = (MainFeatureActivity) Screens.next(Screens.launch(), MainFeatureActivity.class);
		main.SecureContacts(null);
		return Screens.next(main, ContactsActivity.class);
	}

	/** Adds a contact through the add screen; extras are category/number pairs from the popup. */
	Activity add(Activity contacts, String name, String number, boolean blocked, String... extras) {
		shadowOf(contacts).clickMenuItem(R.id.add_new_contact);
		AddContactsActivity add = (AddContactsActivity) Screens.next(contacts, AddContactsActivity.class);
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
		return Screens.next(add, ContactsActivity.class);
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

	@Test
	public void addAndEditStoreRowsAndBackups() {
		Activity contacts = contacts();
		AddContactsActivity add;
		shadowOf(contacts).clickMenuItem(R.id.add_new_contact);
		add = (AddContactsActivity) Screens.next(contacts, AddContactsActivity.class);
		Screens.type(add, R.id.etusername, "Nobody");
		add.onAddContactClick(null);
		assertEquals("Please enter name and phone number", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored().size());
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		contacts = Screens.next(add, ContactsActivity.class);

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
	}
}
