package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.DataRecovery.DataRecoveryActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.ContactNumberInfoEnt;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** Data recovery from the XML backups, opened from Settings, and its panic switch. */
@RunWith(RobolectricTestRunner.class)
public class DataRecoveryTest {

	/** The app's storage path is fixed for the whole run: each test starts with no backups, from the main screen. */
	@Before
	public void noBackups() {
		Common.CurrentActivity = null;
		try (Stream<Path> files = Files.walk(new File(Common.StoragePath).toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			// nothing stored yet
		}
	}

	/** Backs up a contact with one number, a call and a sent message, as the app's writers lay them out. */
	static void backUp(String name, String number, String recording, String message) throws Exception {
		ContactInfoEnt contact = new ContactInfoEnt();
		contact.setName(name);
		contact.setContactDetailsFilePath(Common.StoragePath + "/" + name + "/" + "ContactDetailsXML" + Common.TextFileExtension);
		WriteXMLContactDetails.WriteContactDetails(contact);
		ContactNumberInfoEnt contactNumber = new ContactNumberInfoEnt();
		contactNumber.setNumber(number);
		contactNumber.setOrignalNumber(number);
		contactNumber.setContact_Category("Mobile");
		contactNumber.setContactNumberDetailsFilePath(Common.StoragePath + "/" + name + "/" + number + "/"
				+ "ContactNumberDetailsXML" + Common.TextFileExtension);
		WriteXMLContactNumberDetails.WriteContactNumberDetails(contactNumber);
		CallLogEnt call = new CallLogEnt();
		call.setCallType("Incoming");
		call.setRecorded_Calls(recording);
		call.setCreateDate("2024-05-01");
		call.setCreateTime("10:00");
		call.setCallLogFilePath(Common.StoragePath + name + "/" + number + "/" + Common.CallLog + "CallLog" + "_"
				+ "2024-05-01" + "_" + "10:00" + Common.TextFileExtension);
		WriteXMLCallLog.WriteCallLog(call);
		MessageLogEnt sms = new MessageLogEnt();
		sms.setSmsType(Common.MessageType.Outgoing.toString());
		sms.setMessage_Status(Common.MessageStatus.Sent.toString());
		sms.setMessage(message);
		sms.setCreateDate("2024-05-01");
		sms.setCreateTime("10:05");
		sms.setMessageFilePath(Common.StoragePath + name + "/" + number + "/" + Common.SMS + "Message" + "_"
				+ "2024-05-01" + "_" + "10:05" + Common.TextFileExtension);
		new WriteXMLSMSLog().WriteSMSLog(sms);
	}

	static List<String> rows(Context context, String query) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("securecallandsmspro.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		try (Cursor cursor = db.rawQuery(query, null)) {
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.append(i == 0 ? "" : "|").append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
		}
		db.close();
		return rows;
	}

	static void recover(Activity recovery, String expectedToast) {
		recovery.findViewById(R.id.lyRecover).performClick();
		for (int i = 0; i < 200 && !expectedToast.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
	}

	static Activity openFromSettings() {
		Activity settings = SettingsTest.settings("None", "");
		settings.findViewById(R.id.lblDataRecovery).performClick();
		return Screens.next(settings, DataRecoveryActivity.class);
	}

	@Test
	public void contactsNumbersCallsAndMessagesComeBackOnceIntoAnEmptyDatabase() throws Exception {
		backUp("Ann", "5551001", null, "See you at noon");
		backUp("Bob", "5552002", Common.StoragePath + "Bob/5552002" + Common.Recording + "Recording_1", "Call me back");
		Activity recovery = openFromSettings();
		String query = "SELECT c.Name, n.Number, l.Call_Type, l.Recorded_Calls IS NOT NULL, s.Message, s.Message_Status"
				+ " FROM tbl_contact_info c JOIN tbl_contact_number_info n ON n.Contact_info_id = c.Id"
				+ " JOIN tbl_call_log l ON l.Contact_Number_info_id = n.Id"
				+ " JOIN tbl_sms_log s ON s.Contact_Number_info_id = n.Id ORDER BY c.Name";
		assertEquals(0, rows(recovery, query).size());

		recover(recovery, "Data recovered successfully.");
		List<String> expected = List.of("Ann|5551001|Incoming|0|See you at noon|Sent",
				"Bob|5552002|Incoming|1|Call me back|Sent");
		assertEquals(expected, rows(recovery, query));
		List<Path> openBackups = new ArrayList<Path>();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				openBackups.add(Files.readSymbolicLink(fd.toPath()));
			} catch (IOException e) {
				// closed meanwhile
			}
		}
		Path storage = Path.of(Common.StoragePath).toRealPath();
		openBackups.removeIf(file -> !file.startsWith(storage));
		assertEquals(List.of(), openBackups);

		recover(recovery, "You have no data to be recovered.");
		assertEquals(expected, rows(recovery, query));
		assertEquals(List.of("2|2|2|2"), rows(recovery, "SELECT (SELECT COUNT(*) FROM tbl_contact_info),"
				+ " (SELECT COUNT(*) FROM tbl_contact_number_info), (SELECT COUNT(*) FROM tbl_call_log),"
				+ " (SELECT COUNT(*) FROM tbl_sms_log)"));

		recovery.findViewById(R.id.btnBack).performClick();
		Screens.next(recovery, SettingActivity.class);
	}

	@Test
	public void aDamagedBackupIsReportedAsNotRecovered() throws Exception {
		backUp("Gus", "5556006", null, "Hello");
		Files.writeString(Path.of(Common.StoragePath, "Gus", "ContactDetailsXML" + Common.TextFileExtension), "<root><ContactInfo><Na");
		recover(openFromSettings(), "Your data could not be recovered.");
	}

	@Test
	public void aContactAndCallStillStoredAreNotAddedAgain() {
		ContactsTest contacts = new ContactsTest();
		contacts.loggedIn();
		contacts.phoneStores();
		contacts.add(contacts.contacts(), "Cyd", "5553003", false);
		contacts.closeScreens();
		contacts.loggedIn();
		PhoneCallsTest phone = new PhoneCallsTest();
		phone.setUp();
		phone.ring("5553003", true);
		String counts = "SELECT (SELECT COUNT(*) FROM tbl_contact_info), (SELECT COUNT(*) FROM tbl_contact_number_info), (SELECT COUNT(*) FROM tbl_call_log)";
		Activity recovery = openFromSettings();
		assertEquals(List.of("3|3|1"), rows(recovery, counts));
		recover(recovery, "You have no data to be recovered.");
		assertEquals(List.of("3|3|1"), rows(recovery, counts));
	}

	@Test
	public void theSameTextFromTwoContactsComesBackForEach() throws Exception {
		backUp("Dan", "5554004", null, "On my way");
		backUp("Eve", "5555005", null, "On my way");
		Activity recovery = openFromSettings();
		String query = "SELECT c.Name, s.Message FROM tbl_sms_log s JOIN tbl_contact_number_info n ON n.Id = s.Contact_Number_info_id"
				+ " JOIN tbl_contact_info c ON c.Id = n.Contact_info_id ORDER BY c.Name";
		recover(recovery, "Data recovered successfully.");
		assertEquals(List.of("Dan|On my way", "Eve|On my way"), rows(recovery, query));
		recover(recovery, "You have no data to be recovered.");
		assertEquals(List.of("Dan|On my way", "Eve|On my way"), rows(recovery, query));
	}

	@Test
	public void aShakeSwitchesAwayWhenThePanicSwitchSaysSo() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowSensors.addSensor(accelerometer);
		shadowSensors.addSensor(proximity);
		RuntimeEnvironment.getApplication().getSharedPreferences("PanicSwitchSettings", 0).edit()
				.putBoolean("IsShakeOn", true).commit();
		Activity recovery = openFromSettings();

		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0, 0, 0 }).build(), proximity);
		assertNull(shadowOf(recovery).getNextStartedActivity());
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 0 }).build(), accelerometer);
		Intent home = shadowOf(recovery).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
	}
}
