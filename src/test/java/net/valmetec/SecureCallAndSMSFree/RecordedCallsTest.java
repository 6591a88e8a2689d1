package net.valmetec.SecureCallAndSMSFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.CallRecordedAdapter;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recorded calls screen: list, search, one number's recordings, playing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class RecordedCallsTest {

	CallLogTest app = new CallLogTest();

	@Before
	public void loggedIn() {
		app.loggedIn();
	}

	@After
	public void closeApp() {
		app.closeApp();
	}

	/** A recording file where the recorder puts it, under the contact's folder. */
	String recording(String name, String number, String when) throws IOException {
		File file = new File(Common.StoragePath + name + "/" + number + "/Recording_" + when + Common.RecordingFileExtension);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file.getPath();
	}

	static View row(ListView list, int position, int id) {
		shadowOf(list).populateItems();
		return list.getChildAt(position).findViewById(id);
	}

	@Test
	public void recordingsAreListedSearchedPlayedAndDeleted() throws IOException {
		int ann = app.contact("Ann", "5550101");
		int bob = app.contact("Bob", "5550202");
		String annFirst = recording("Ann", "5550101", "1000");
		app.call(ann, "Outgoing", "10:00:00", annFirst);
		app.call(ann, "Incoming", "11:00:00", recording("Ann", "5550101", "1100"));
		app.call(bob, "Incoming", "12:00:00", recording("Bob", "5550202", "1200"));
		app.call(ann, "Missed", "13:00:00", null);
		ActivityController<? extends Activity> main = CallLogTest.next(CallLogTest.start(app.context.getPackageManager()
				.getLaunchIntentForPackage(app.context.getPackageName())), MainFeatureActivity.class);
		((MainFeatureActivity) main.get()).CallRecordedActivity(null);
		CallRecorderListActivity screen = (CallRecorderListActivity) CallLogTest.next(main, CallRecorderListActivity.class).get();
		assertTrue(((LinearLayout) screen.findViewById(R.id.rootViewGroup)).getChildAt(0) instanceof AdView);
		ListView list = CallLogTest.list(screen, R.id.callrecordedListView);
		assertEquals("5550202 5550101 5550101", CallLogTest.numbers(list));
		CallLogTest.search(screen, "BOB");
		assertEquals("5550202", CallLogTest.numbers(list));
		CallLogTest.search(screen, "").collapseActionView();
		assertEquals("5550202 5550101 5550101", CallLogTest.numbers(list));

		row(list, 1, R.id.lyCallRecorderDetails).performClick();
		assertEquals("5550101 5550101", CallLogTest.numbers(list));
		row(list, 1, R.id.btnPlayIcon).performClick();
		assertEquals("Ann", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblPlayingName)).getText().toString());
		assertTrue(new File(annFirst.replace("#", ".")).exists());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnStopPlaying).performClick();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("5550202 5550101 5550101", CallLogTest.numbers(list));
		assertTrue(new File(annFirst).exists());

		CallLogTest.press(list, 0);
		row(list, 0, R.id.lyCallRecorderDetails).performClick();
		row(list, 2, R.id.lyCallRecorderDetails).performClick();
		assertEquals("2 Selected", CallRecorderListActivity.lblTopBarRecordedCalls.getText().toString());
		screen.findViewById(R.id.btnDeleteIcon).performClick();
		CallLogTest.confirm();
		CallLogTest.waitForNext(screen);
		assertEquals(CallRecorderListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2 recorded call(s) deleted  successfully\t", ShadowToast.getTextOfLatestToast());
		assertEquals("Incoming", app.rows("SELECT Call_Type FROM tbl_call_log WHERE Recorded_Calls IS NOT NULL"));
	}

	@Test
	public void aRecycledRecordingRowOpensItsOwnNumber() throws IOException {
		app.call(app.contact("Ann", "5550101"), "Incoming", "10:00:00", recording("Ann", "5550101", "1000"));
		app.call(app.contact("Bob", "5550202"), "Incoming", "11:00:00", recording("Bob", "5550202", "1100"));
		CallRecorderListActivity screen = (CallRecorderListActivity) CallLogTest
				.start(new Intent(app.context, CallRecorderListActivity.class)).get();
		ListView list = CallLogTest.list(screen, R.id.callrecordedListView);
		ArrayList<CallLogEnt> calls = new ArrayList<CallLogEnt>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			calls.add((CallLogEnt) list.getAdapter().getItem(i));
		CallRecordedAdapter adapter = new CallRecordedAdapter(screen, android.R.layout.simple_list_item_1, calls, false,
				screen.playRecording, screen);
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		row.findViewById(R.id.lyCallRecorderDetails).performClick();
		assertEquals("5550101", CallLogTest.numbers(list));
	}

	@Test
	public void selectAllSelectsAllAgainAfterSelectionWasLeft() throws IOException {
		int ann = app.contact("Ann", "5550101");
		app.call(ann, "Incoming", "10:00:00", recording("Ann", "5550101", "1000"));
		app.call(ann, "Incoming", "11:00:00", recording("Ann", "5550101", "1100"));
		Activity screen = CallLogTest.start(new Intent(app.context, CallRecorderListActivity.class)).get();
		ListView list = CallLogTest.list(screen, R.id.callrecordedListView);
		ImageView selectAll = (ImageView) screen.findViewById(R.id.btnDeleteMultipleRecordedCalls);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		CallLogTest.press(list, 0);
		selectAll.performClick();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		CallLogTest.press(list, 0);
		selectAll.performClick();
		assertEquals("2 Selected", CallRecorderListActivity.lblTopBarRecordedCalls.getText().toString());
		assertEquals(R.drawable.import_checkbox_top_click, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
	}

	@Test
	public void deletedRecordingsLeaveNoFileBehind() throws IOException {
		int ann = app.contact("Ann", "5550101");
		String[] files = { recording("Ann", "5550101", "1000"), recording("Ann", "5550101", "1100"),
				recording("Ann", "5550101", "1200") };
		for (int i = 0; i < 3; i++)
			app.call(ann, "Incoming", (10 + i) + ":00:00", files[i]);
		ActivityController<? extends Activity> main = CallLogTest.next(CallLogTest.start(app.context.getPackageManager()
				.getLaunchIntentForPackage(app.context.getPackageName())), MainFeatureActivity.class);
		((MainFeatureActivity) main.get()).CallRecordedActivity(null);
		CallRecorderListActivity screen = (CallRecorderListActivity) CallLogTest.next(main, CallRecorderListActivity.class).get();
		ListView list = CallLogTest.list(screen, R.id.callrecordedListView);
		CallLogTest.press(list, 0);
		row(list, 0, R.id.lyCallRecorderDetails).performClick();
		row(list, 2, R.id.lyCallRecorderDetails).performClick();
		screen.findViewById(R.id.btnDeleteIcon).performClick();
		CallLogTest.confirm();
		CallLogTest.waitForNext(screen);
		assertEquals("2 recorded call(s) deleted  successfully\t", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(files[0]).exists() || new File(files[2]).exists());
		assertTrue(new File(files[1]).exists());
	}
}
