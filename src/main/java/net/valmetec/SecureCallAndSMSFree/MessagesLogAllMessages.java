/*
 * Fragment for the all-messages tab. It reads message threads from the database into a static list
 * that MessagesActivity's search filters by name. Tapping a row marks the thread read through
 * MessagesActivity.MessageRead and opens the details screen. Long-pressing a row stores its id and
 * position in Common and opens the delete screen. Both paths finish the host activity.
 * getInstance() keeps one shared fragment but replaces it whenever any of six reset flags in
 * Common is raised.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessageLogAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * Tab fragment that displays all message threads and offers search and
 * delete.
 */

@SuppressLint({"ValidFragment", "NewApi"})
public class MessagesLogAllMessages extends Fragment {
	/**
	 * Single shared instance, recreated whenever one of the reset flags in
	 * Common is set.
	 */

	private static MessagesLogAllMessages instance = null;

	// A new fragment is returned when there is none yet or any of the six flags is true, and then
	// all six flags are cleared together. For example, with IsCallLog true, the first call builds
	// a fresh fragment and the next call reuses it.
	public static MessagesLogAllMessages getInstance() {
		if (instance == null || Common.IsCallLog || Common.IsMessageLog || Common.IsCallRecorder
				|| Common.IsMessageLogActivityResumed || Common.IsDeleteMessageLog|| Common.IsMessageDetailActivity) {
			instance = new MessagesLogAllMessages();

			Common.IsCallLog = false;
			Common.IsCallRecorder = false;
			Common.IsMessageLog = false;
			Common.IsMessageLogActivityResumed = false;
			Common.IsDeleteMessageLog = false;
			Common.IsMessageDetailActivity = false;
		}
		return instance;
	}

	public MessagesLogAllMessages() {
	}

	// Static full list. It is replaced by onCreateView and BindContact, read by the activity's
	// search filter, and cleared by the activity's navigation methods.
	static ArrayList<MessageLogEnt> messageLogEntList;
	ArrayList<MessageLogEnt> searchResults;
	ArrayList<MessageLogEnt> messageCounterEntlist;

	// Set on row tap to the thread's contact number info id before the details screen opens.
	public static int allMessagesContactID = 0;

	MessageLogAdapter messageLogAdapter;

	LinearLayout lySecureSMSNoftication, ll_message_list, ll_No_Message;

	int contactID = 0;

	ListView messagelogListView;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.messageslogallmessages, container, false);
		super.onCreate(savedInstanceState);

		// Initialization
		messagelogListView = (ListView) rootView.findViewById(R.id.MessageLogListView);
		messageLogEntList = new ArrayList<MessageLogEnt>();
		searchResults = new ArrayList<MessageLogEnt>();
		messageCounterEntlist = new ArrayList<MessageLogEnt>();
		ll_No_Message = (LinearLayout) rootView.findViewById(R.id.ll_No_Message);
		ll_message_list = (LinearLayout) rootView.findViewById(R.id.ll_message_list);
		lySecureSMSNoftication = (LinearLayout) rootView.findViewById(R.id.lySecureSMSNoftication);

		// Starts with the empty view showing. BindContact switches to the list only when rows
		// exist.
		ll_No_Message.setVisibility(View.VISIBLE);
		ll_message_list.setVisibility(View.INVISIBLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Secure SMS msg notification
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences
					.GetObject(getActivity());

			// The banner appears only on KitKat and later, only while the secure SMS notification
			// setting is off, and only when this app is not the default SMS app.
			if ((securityCredentialsSharedPreferences.GetIsSecureSMSNotificationEnabled() == false)
					&& !(getActivity().getPackageName()
							.equals(Telephony.Sms.getDefaultSmsPackage(getActivity())))) {
				lySecureSMSNoftication.setVisibility(View.VISIBLE);
			}

		}

		BindContact(getActivity());

		// Opening the selected message thread
		messagelogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Common.IsAppDeactive = false;

				// The row comes from whichever adapter is bound. During a search, that is the
				// filtered list.
				allMessagesContactID = ((MessageLogEnt) parent.getItemAtPosition(position)).getcontact_Number_info_id();

				// Marking the thread's messages as read
				((MessagesActivity) getActivity()).MessageRead(allMessagesContactID, getActivity());

				Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
				startActivity(intent);
				getActivity().finish();

			}
		});

		messagelogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

				// To store active array index for delete
				Common.MessageLogId = ((MessageLogEnt) parent.getItemAtPosition(position)).getId();

				Common.Contact_Postion = position;

				Common.IsAppDeactive = false;

				Intent in = new Intent(getActivity(), DeleteMessagesActivity.class);
				startActivity(in);

				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				getActivity().finish();

				return true;
			}

		});

		// Opening the secure SMS notification settings
		lySecureSMSNoftication.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;

				Intent intent = new Intent(getActivity(), SecureSMSNotificationActivity.class);

				// Tells the notification settings screen that it was opened from the messages
				// screen.
				intent.putExtra("is_Messages_Activity", true);

				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				getActivity().finish();

			}
		});

		return rootView;

	}

	// getting stored message threads from database

	public void BindContact(Context context) {

		// The DAL is opened only for the read and closed before any views are touched.
		MessageLogInfoDAL messagelogdal = new MessageLogInfoDAL(context);
		messagelogdal.open();
		messageLogEntList = messagelogdal.GetSMSInfo();
		messagelogdal.close();

		if ((messageLogEntList != null)) {
			// A null result shows the empty view. A non-null but empty result changes no
			// visibility and leaves the previous adapter in place.
			if ((messageLogEntList.size() > 0)) {

				ll_No_Message.setVisibility(View.INVISIBLE);
				ll_message_list.setVisibility(View.VISIBLE);

				// The list with formatted dates replaces the static list, so searches filter the
				// formatted rows.
				messageLogEntList = MessageDetailsActivity.FormatDateTime(messageLogEntList);

				messageLogAdapter = new MessageLogAdapter(context, android.R.layout.simple_list_item_1,
						messageLogEntList);

				messagelogListView.setAdapter(messageLogAdapter);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels the notification with id 1 once threads are on screen.
				notificationManager.cancel(1);

			}
		} else {
			ll_No_Message.setVisibility(View.VISIBLE);
			ll_message_list.setVisibility(View.INVISIBLE);
		}

	}

	// showing the filtered search results

	public void BindSearchResult(ArrayList<MessageLogEnt> searchResults) {

		// Only the adapter is swapped. The static full list stays intact, so BindContact can
		// restore it when the search view collapses.
		this.searchResults = searchResults;

		messageLogAdapter = new MessageLogAdapter(getActivity(), android.R.layout.simple_list_item_1, searchResults);
		messagelogListView.setAdapter(messageLogAdapter);

	}

}
