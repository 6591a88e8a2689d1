/*
 * Lets the user tick messages of one conversation and delete them from the app's message log.
 * onCreate wires the list, then BindContacts loads the shared detail list and SetContact pre-ticks
 * the current message. Row taps and the select-all button flip each entry's file-check flag, while
 * the static count drives the top label. Confirming the popup runs DeleteMessages on a worker
 * thread, which reports back to the handler. The handler, Cancel and back each pick the next
 * screen from shared Common and activity flags, then finish.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.DeleteSelectedMessagesAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class DeleteSelectedMessagesActivity extends Activity {

	ListView messagesListView;
	public static TextView lblTopbarDeletemessages;
	DeleteSelectedMessagesAdapter deleteSelectedMessagesAdapter;
	ImageView btnSelectAllMessages;
	/**
	 * Number of ticked entries, kept by the row toggles, select-all and SetContact. It is static,
	 * so every way out zeroes it, and the handler reads it for the toast and the all-deleted
	 * check.
	 */
	public static int count = 0;
	/**
	 * Entries shown on screen and ticked by the user; DeleteMessages and IsFileCheck walk this
	 * list.
	 */
	static ArrayList<MessageLogEnt> messageLogEntList;
	String contactImagePath;
	/**
	 * True after select-all ticked everything; it picks the top icon and the adapter's initial
	 * state, and after deletion it sends the user to the message list.
	 */
	boolean _selectAll = false;
	int i = 0;
	boolean IsDeleteMessageLog = false;
	ProgressDialog myProgressDialog = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deleteselectedmessages);

		messagesListView = (ListView) findViewById(R.id.DeleteSelectedMessagesListView);
		// Set true so that onPause ends the process if the screen is left by any other route; each
		// in-app route sets it false before starting the next activity.
		Common.IsAppDeactive = true;
		messagesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Toggles the tapped row and adjusts count by one; the shown rows are
						// redrawn from the flags.
						if (messageLogEntList.get(position).getFileCheck()) {
							messageLogEntList.get(position)
									.setFileCheck(false);
							deleteSelectedMessagesAdapter
									.notifyDataSetChanged();
							--count;
							lblTopbarDeletemessages.setText(count
									+ " Selected");
						} else if (!messageLogEntList.get(position)
								.getFileCheck()) {
							messageLogEntList.get(position).setFileCheck(true);
							deleteSelectedMessagesAdapter
									.notifyDataSetChanged();
							++count;
							lblTopbarDeletemessages.setText(count
									+ " Selected");
						}
					}
				});

		btnSelectAllMessages = (ImageView) findViewById(R.id.btnSelectAllMessages);
		lblTopbarDeletemessages = (TextView) findViewById(R.id.lblTopbarDeleteSelectedMessages);
		lblTopbarDeletemessages.setText(" 0 Selected");

		// bind contact details
		BindContacts();
	}

	// bind contacts
	public void BindContacts() {
		// Starts empty so that IsFileCheck, SetContact and the toggles always have a list; when
		// the shared detail list is null or empty, no adapter is built and the list view gets
		// none.
		messageLogEntList = new ArrayList<MessageLogEnt>();
		if (Common.messageLogEntListDetailMessages != null
				&& Common.messageLogEntListDetailMessages.size() > 0) {
			messageLogEntList = Common.messageLogEntListDetailMessages;
			messageLogEntList = MessageDetailsActivity
					.FormatDateTime(messageLogEntList);
			deleteSelectedMessagesAdapter = new DeleteSelectedMessagesAdapter(getApplicationContext(),
					android.R.layout.simple_list_item_1, messageLogEntList, false);
		}

		// SetContact for multiple delete
		SetContact();

		messagesListView.setAdapter(deleteSelectedMessagesAdapter);
		// Common.Contact_Postion scrolls the list to the row the user came from.
		messagesListView.setSelection(Common.Contact_Postion);
		messagesListView.smoothScrollToPosition(Common.Contact_Postion);
	}

	/**
	 * Returns true as soon as one entry is ticked, and false for an empty list.
	 */
	private boolean IsFileCheck() {
		for (MessageLogEnt vContact : messageLogEntList) {
			if (vContact.getFileCheck()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Flips between ticking and unticking every entry, rebuilding count from zero: with 7 entries
	 * the first press shows "7 Selected" and the second shows "0 Selected".
	 */
	public void btnDeleteSelectAllMessages(View view) {
		count = 0;
		if (!_selectAll) {
			for (MessageLogEnt vContact : messageLogEntList) {
				vContact.setFileCheck(true);
				++count;
			}
			lblTopbarDeletemessages.setText(count + " Selected");

			btnSelectAllMessages
					.setImageResource(R.drawable.import_checkbox_top_click);
			_selectAll = true;
		} else {
			for (MessageLogEnt vContact : messageLogEntList) {
				vContact.setFileCheck(false);
			}
			lblTopbarDeletemessages.setText(count + " Selected");
			_selectAll = false;
			btnSelectAllMessages.setImageResource(R.drawable.import_checkbox_top);
		}

		// code for list view position
		int index = messagesListView.getFirstVisiblePosition();
		View v = messagesListView.getChildAt(0);
		// Pixel offset of the first visible row from the top, or 0 when no row is laid out;
		// together with index it restores the scroll position after the adapter is replaced.
		int i = (v == null) ? 0 : (v.getTop());
		// A new adapter is built with _selectAll as its last argument, instead of calling
		// notifyDataSetChanged on the old one.
		deleteSelectedMessagesAdapter = new DeleteSelectedMessagesAdapter(getApplicationContext(),
				android.R.layout.simple_list_item_1, messageLogEntList, _selectAll);
		messagesListView.setAdapter(deleteSelectedMessagesAdapter);
		messagesListView.setSelectionFromTop(index, i);
	}

	// Preselect the current message for deletion
	public void SetContact() {
		// Ticks only the entry whose id equals Common.MessageLogId and unticks the rest, so count
		// starts at 1 when that message is present; with no match, count keeps its previous value.
		for (MessageLogEnt vEntContacts : messageLogEntList) {
			if (vEntContacts.getId() == Common.MessageLogId) {
				count = 1;
				lblTopbarDeletemessages.setText(count + " Selected");
				vEntContacts.setFileCheck(true);
			} else
				vEntContacts.setFileCheck(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to contact history, on its tab index 1, when that screen opened this one;
		// otherwise it returns to the conversation. Cancel follows the same route.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			count = 0;

			Intent intent = null;
			if (ContactMessageLogHistory.isMessageLogHistoy == true) {
				// IsAppDeactive is cleared before finish so that onPause does not exit the
				// process.
				Common.IsAppDeactive = false;
				intent = new Intent(getApplicationContext(),
						ContactHistoryActivity.class);
				ContactMessageLogHistory.isMessageLogHistoy = false;
				Common.ContactHistoryActionTabIndex = 1;
			} else {
				// Opened from the conversation, whose flag a sent or delivery report may have cleared
				Common.IsAppDeactive = false;
				intent = new Intent(getApplicationContext(),
						MessageDetailsActivity.class);
				MessageDetailsActivity.isMessageDetailActivity = false;
			}

			// clear activities above the target
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			// refresh the message logs on return
			Common.IsDeleteMessageLog = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the same route as the back key, triggered from the cancel button.
	 */
	public void Cancel(View v) {

		count = 0;
		Intent intent = null;
		if (ContactMessageLogHistory.isMessageLogHistoy == true) {
			Common.IsAppDeactive = false;
			intent = new Intent(getApplicationContext(),
					ContactHistoryActivity.class);
			ContactMessageLogHistory.isMessageLogHistoy = false;
			Common.ContactHistoryActionTabIndex = 1;
		} else {
			Common.IsAppDeactive = false;
			intent = new Intent(getApplicationContext(),
					MessageDetailsActivity.class);
			MessageDetailsActivity.isMessageDetailActivity = false;
		}

		// clear activities above the target
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

		// refresh the message logs on return
		Common.IsDeleteMessageLog = true;
	}

	/**
	 * Dismisses the dialog from the last showProgress call, and does nothing if none was shown.
	 */
	private void hideProgress() {
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
	}

	private void showProgress() {
		myProgressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		myProgressDialog
				.setMessage("Please be patient... this may take a few moments...");
		myProgressDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
		// While IsAppDeactive is still true, any pause, such as leaving the app, finishes the
		// screen and exits the process.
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

	/**
	 * Runs on the main thread and receives the worker's result. Message 3 means DeleteMessages
	 * returned; message 2 means it threw, which only hides the progress dialog and leaves the
	 * screen open.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {

				if (IsDeleteMessageLog) {
					IsDeleteMessageLog = false;
				}

				Toast.makeText(DeleteSelectedMessagesActivity.this, count + " message(s) deleted successfully", Toast.LENGTH_SHORT)
						.show();
				hideProgress();

				Intent intent = null;
				// After a select-all, or when every message of the conversation was deleted, the
				// detail screen would be empty, so the user goes to the message list instead. This
				// applies only when not coming from contact history. The conversation's ids are reset as
				// on back, so the next tapped conversation opens.
				if (_selectAll && ContactMessageLogHistory.isMessageLogHistoy == false) {
					Common.IsAppDeactive = false;
					intent = new Intent(getApplicationContext(),MessagesActivity.class);
					_selectAll = false;
					MessagesLogAllMessages.allMessagesContactID = MessagesLogBlocked.blockedMessagesContactID = MessageLogSecure.secureMessagesContactID = -1;
				} else if (Common.messageLogEntListDetailMessages.size() == count && ContactMessageLogHistory.isMessageLogHistoy == false) {
					Common.IsAppDeactive = false;
					intent = new Intent(getApplicationContext(),MessagesActivity.class);
					MessagesLogAllMessages.allMessagesContactID = MessagesLogBlocked.blockedMessagesContactID = MessageLogSecure.secureMessagesContactID = -1;
				} else if (ContactMessageLogHistory.isMessageLogHistoy == true) {
					Common.IsAppDeactive = false;
					intent = new Intent(getApplicationContext(),ContactHistoryActivity.class);
					ContactMessageLogHistory.isMessageLogHistoy = false;
					Common.ContactHistoryActionTabIndex = 1;
				} else {
					Common.IsAppDeactive = false;
					intent = new Intent(getApplicationContext(),MessageDetailsActivity.class);	
					MessageDetailsActivity.isMessageDetailActivity = false;
				}

				// Cleared after the comparison above and after the toast, both of which read
				// the deleted total.
				count = 0;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// refresh the message logs on return
				Common.IsDeleteMessageLog = true;
				startActivity(intent);
				finish();

			} else if (msg.what == 2) {
				hideProgress();
			}
			super.handleMessage(msg);
		}
	};

	// delete multiple messages custom popup
	public void DeleteMultipleMessages(View view) {
		// Asks for confirmation only when at least one entry is ticked; with nothing ticked it
		// shows a hint, and with an empty list it does nothing.
		if (IsFileCheck()) {
			showConfirmationPopup();
		} else {
			if (messageLogEntList.size() > 0) {
				Toast.makeText(getApplicationContext(),"Please select contact(s) to delete",Toast.LENGTH_SHORT).show();
			}		
		}
	}

	public void showConfirmationPopup() {
		final Dialog dialog = new Dialog(DeleteSelectedMessagesActivity.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.importcontactsconfirmationdialog);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.ll_Yes);
		LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.ll_No);
		TextView lblToast = (TextView) dialog.findViewById(R.id.lbl_text);
		// The prompt shows the count of ticked entries kept by the toggles.
		lblToast.setText("Are you sure you want to delete " + count + " message(s)?");

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The progress dialog shows first; deletion then runs off the main thread and
				// reports back through handle.
				showProgress();
				final Thread myThread = new Thread() {
					@Override
					public void run() {
						try {
							DeleteMessages();
							Message alertMessage = new Message();
							alertMessage.what = 3;
							handle.sendMessage(alertMessage);
						} catch (Exception ex) {
							Message alertMessage = new Message();
							alertMessage.what = 2;
							handle.sendMessage(alertMessage);
						}
					}
				};
				myThread.start();
			}			
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Deletes each ticked entry by id, opening and closing a MessageLogInfoDAL for each one; an
	 * exception stops the loop, so later ticked entries stay in place.
	 */
	public void DeleteMessages() throws IOException {
		for (MessageLogEnt vEntMessageLog : messageLogEntList) {
			if (vEntMessageLog.getFileCheck()) {
				MessageLogInfoDAL messageLogInfoDAL = new MessageLogInfoDAL(DeleteSelectedMessagesActivity.this);
				messageLogInfoDAL.open();
				messageLogInfoDAL.DeleteSelectedMessageLogInfo(vEntMessageLog.getId());
				messageLogInfoDAL.close();
			}
		}
	}
}
