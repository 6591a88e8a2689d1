/*
 * Lets the user tick entries from one of three message-log lists and delete the ticked ones from
 * the database. onCreate loads the list chosen by Common.MessageLogActionTabIndex through
 * BindContacts and pre-ticks the entry matching Common.MessageLogId. Row taps toggle ticks, while
 * the static count and the top-bar label track how many are ticked. DeleteMultipleMessages asks
 * for confirmation, then a worker thread deletes the ticked entries and posts code 3 on success or
 * 2 on failure to the Handler. Back, Cancel and the success path each reset count, clear the
 * all-messages list, set Common.IsDeleteMessageLog and return to MessagesActivity.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.DeleteMessagesAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class DeleteMessagesActivity extends Activity {

	/**
	 * Static, so it outlives this instance; each entry carries its own check flag, which
	 * IsFileCheck, SetContact and DeleteMessages read or write.
	 */
	static ArrayList<MessageLogEnt> messageLogEntList;
	ListView messagesListView;
	ImageView btnSelectAllMessages;
	public static TextView lblTopbarDeleteSelectedMessages;
	/**
	 * Static and public, so it survives across instances; every exit path in this class sets it
	 * back to 0.
	 */
	public static int count = 0;
	String contactImagePath;
	/**
	 * Flipped by btnDeleteAllMessages and passed to each new adapter it builds.
	 */
	boolean _selectAll = false;
	int i = 0;
	DeleteMessagesAdapter deleteMessagesAdapter;
	boolean IsDeleteMessageLog = false;
	/**
	 * Stays null until showProgress runs, which is why hideProgress checks it.
	 */
	ProgressDialog myProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletemessage);
		// While this is true, onPause finishes and exits the process, so each exit path sets it
		// false before starting MessagesActivity.
		Common.IsAppDeactive = true;
		Common.CurrentActivity = DeleteMessagesActivity.this;
		messagesListView = (ListView) findViewById(R.id.DeleteMessagesListView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		messagesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Toggles the tapped row and keeps count in step, e.g. with count 2,
						// tapping a ticked row gives 1 and the label "1 Selected".
						if (messageLogEntList.get(position).getFileCheck()) {
							messageLogEntList.get(position)
									.setFileCheck(false);

							deleteMessagesAdapter.notifyDataSetChanged();
							count--;
							lblTopbarDeleteSelectedMessages.setText(count
									+ " Selected");

						} else if (!messageLogEntList.get(position)
								.getFileCheck()) {
							messageLogEntList.get(position).setFileCheck(true);

							deleteMessagesAdapter.notifyDataSetChanged();
							count++;
							lblTopbarDeleteSelectedMessages.setText(count
									+ " Selected");

						}

					}
				});

		btnSelectAllMessages = (ImageView) findViewById(R.id.btnSelectAllMessages);
		// The label must be found before BindContacts runs, because SetContact writes to it.
		lblTopbarDeleteSelectedMessages = (TextView) findViewById(R.id.lblTopbarDeleteMessages);
		lblTopbarDeleteSelectedMessages.setText(" 0 Selected");

		BindContacts();

	}

	public void BindContacts() {
		// Starts empty, so a null or empty source list, or an index other than 0 to 2, leaves an
		// empty list rather than null.
		messageLogEntList = new ArrayList<MessageLogEnt>();

		if (Common.MessageLogActionTabIndex == 0) {
			if (MessagesLogAllMessages.messageLogEntList != null
					&& MessagesLogAllMessages.messageLogEntList.size() > 0) {
				messageLogEntList = MessagesLogAllMessages.messageLogEntList;
			}
		} else if (Common.MessageLogActionTabIndex == 2) {
			if (MessagesLogBlocked.messageLogEntList != null
					&& MessagesLogBlocked.messageLogEntList.size() > 0) {
				messageLogEntList = MessagesLogBlocked.messageLogEntList;
			}
		} else if (Common.MessageLogActionTabIndex == 1) {
			if (MessageLogSecure.messageLogEntList != null
					&& MessageLogSecure.messageLogEntList.size() > 0) {
				messageLogEntList = MessageLogSecure.messageLogEntList;
			}
		}

		// On first bind the adapter stays null when there are no entries, so setAdapter leaves the
		// list blank.
		if (messageLogEntList.size() > 0) {
			messageLogEntList = MessageDetailsActivity
					.FormatDateTime(messageLogEntList);
			deleteMessagesAdapter = new DeleteMessagesAdapter(
					getApplicationContext(),
					android.R.layout.simple_list_item_1, messageLogEntList,
					false);
		}
		SetContact();
		messagesListView.setAdapter(deleteMessagesAdapter);
		// Scrolls to the row position stored in Common.Contact_Postion.
		messagesListView.setSelection(Common.Contact_Postion);
		messagesListView.smoothScrollToPosition(Common.Contact_Postion);
	}

	private boolean IsFileCheck() {
		// Stops at the first ticked entry; an empty list gives false.
		boolean isChecked = false;

		for (MessageLogEnt messageLogEnt : messageLogEntList) {
			if (messageLogEnt.getFileCheck()) {
				isChecked = true;
				break;
			}
		}

		return isChecked;
	}

	// Selects or unselects all messages.
	public void btnDeleteAllMessages(View view) {

		// Count is rebuilt from zero: selecting all of 5 entries gives 5, unselecting leaves 0.
		count = 0;
		if (!_selectAll) {
			for (MessageLogEnt messageLogEnt : messageLogEntList) {
				messageLogEnt.setFileCheck(true);
				count++;
			}
			lblTopbarDeleteSelectedMessages.setText(count + " Selected");
			btnSelectAllMessages
					.setImageResource(R.drawable.import_checkbox_top_click);
			_selectAll = true;
		} else {
			for (MessageLogEnt messageLogEnt : messageLogEntList) {
				messageLogEnt.setFileCheck(false);

			}
			lblTopbarDeleteSelectedMessages.setText(count + " Selected");
			_selectAll = false;
			btnSelectAllMessages
					.setImageResource(R.drawable.import_checkbox_top);
		}
		// Records the first visible row and its pixel offset, because setting a new adapter resets
		// the scroll and setSelectionFromTop restores it.
		int index = messagesListView.getFirstVisiblePosition();
		View v = messagesListView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		deleteMessagesAdapter = new DeleteMessagesAdapter(
				getApplicationContext(), android.R.layout.simple_list_item_1,
				messageLogEntList, _selectAll);
		messagesListView.setAdapter(deleteMessagesAdapter);
		messagesListView.setSelectionFromTop(index, top);
	}

	public void SetContact() {
		// Only the entry whose id equals Common.MessageLogId starts ticked, with count 1; if none
		// matches, count and label keep their values.
		for (MessageLogEnt messageLogEnt : messageLogEntList) {
			if (messageLogEnt.getId() == Common.MessageLogId) {
				count = 1;
				lblTopbarDeleteSelectedMessages.setText(count + " Selected");
				messageLogEnt.setFileCheck(true);
			} else {
				messageLogEnt.setFileCheck(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets shared state like Cancel, then still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			count = 0;

			MessagesLogAllMessages.messageLogEntList.clear();
			Common.IsAppDeactive = false;
			Intent i = new Intent(getApplicationContext(),
					MessagesActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			Common.IsDeleteMessageLog = true;
		}
		// Every key, back included, also goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void Cancel(View v) {
		MessagesLogAllMessages.messageLogEntList.clear();
		count = 0;
		Common.IsAppDeactive = false;
		Intent i = new Intent(getApplicationContext(), MessagesActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		Common.IsDeleteMessageLog = true;
	}

	private void hideProgress() {
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
	}

	/**
	 * Shown on the UI thread before the worker starts; the Handler dismisses it on either outcome.
	 */
	private void showProgress() {
		myProgressDialog = new ProgressDialog(DeleteMessagesActivity.this,
				AlertDialog.THEME_HOLO_LIGHT);
		myProgressDialog
				.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and show toasts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 3 means DeleteMessages finished; the toast reports count, the tally of ticked
			// entries.
			if (msg.what == 3) {
				if (IsDeleteMessageLog) {
					IsDeleteMessageLog = false;
				}
				Toast.makeText(DeleteMessagesActivity.this,
						(count + " message(s) deleted successfully"), Toast.LENGTH_SHORT)
						.show();
				MessagesLogAllMessages.messageLogEntList.clear();
				hideProgress();
				count = 0;
				Common.IsAppDeactive = false;
				Intent i = new Intent(DeleteMessagesActivity.this,
						MessagesActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Set before leaving so that MessagesActivity can act on the deletion.
				Common.IsDeleteMessageLog= true;
				startActivity(i);
				finish();

			} else if (msg.what == 2) {
				hideProgress();
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Unless an exit path has cleared the flag first, leaving this screen ends the whole
		// process.
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Common.isAppOpen = true;
	}

	public void DeleteMultipleMessages(View view) {
		// With nothing ticked, a non-empty list shows a hint and an empty list does nothing.
		if (IsFileCheck()) {
			showConfirmationPopup();
		} else if (messageLogEntList.size() > 0) {
			Toast.makeText(getApplicationContext(),
					"Please select contact(s) to delete", Toast.LENGTH_SHORT).show();
		}
	}

	public void showConfirmationPopup() {

		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);
		TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);
		// The question uses the current count, e.g. "delete 3 message(s)?".
		lblToast.setText("Are you sure you want to delete " + count
				+ " message(s)?");

		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgress();
				// Runs the deletions off the UI thread; any exception turns into code 2.
				Thread t = new Thread() {
					public void run() {
						try {
							DeleteMessages();
							Message alertMessage = new Message();
							alertMessage.what = 3;
							handle.sendMessage(alertMessage);
						} catch (Exception e) {
							Message alertMessage = new Message();
							alertMessage.what = 2;
							handle.sendMessage(alertMessage);
						}
					}

				};
				t.start();
			}
		});

		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// Deletes the log entries of all checked messages.
	public void DeleteMessages() throws IOException {
		for (MessageLogEnt messageLogEnt : messageLogEntList) {
			if (messageLogEnt.getFileCheck()) {
				// A fresh DAL is opened and closed for each ticked entry, and rows are deleted by
				// getcontact_Number_info_id rather than by the id SetContact matches.
				MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(
						DeleteMessagesActivity.this);

				messageLogInfoDAL.open();

				messageLogInfoDAL.DeleteMessageLogInfo(messageLogEnt
						.getcontact_Number_info_id());
				messageLogInfoDAL.close();

			}
		}

	}
}
