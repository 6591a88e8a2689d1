package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessageLogAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

/**
 * A single shared fragment that lists the messages of blocked contacts, on the secure tab's layout,
 * had through getInstance(). The public constructor lets the system re-create it.
 */
@SuppressLint("ValidFragment")
public class MessagesLogBlocked extends Fragment{
	private static MessagesLogBlocked instance = null;
	ListView messagelogListView;
	MessageLogAdapter messageLogAdapter ;
	static ArrayList<MessageLogEnt> messageLogEntList;
	LinearLayout ll_No_Message,ll_message_list;
	int contactID =0;
	/**
	 * When above zero, this makes MessageDetailsActivity load this contact. It is reset to -1 on
	 * back.
	 */
	static int blockedMessagesContactID = 0;

    public MessagesLogBlocked(){}
	
	public static MessagesLogBlocked getInstance()
	  {
		  if(instance == null)
		   instance = new MessagesLogBlocked();
		  return instance;
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.messageslogsecure, container, false);
		// This calls onCreate from inside onCreateView.
		super.onCreate(savedInstanceState);
		
		messagelogListView = (ListView)rootView.findViewById(R.id.MessageLogListView);
		ll_No_Message = (LinearLayout)rootView.findViewById(R.id.ll_No_Message);
		ll_message_list = (LinearLayout)rootView.findViewById(R.id.ll_message_list);
		
		messagelogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  
			    Common.IsAppDeactive = false;
			    // Set before the detail screen starts, because that screen's bind reads it during
			    // onCreate.
			    blockedMessagesContactID = ((MessageLogEnt) parent.getItemAtPosition(position)).getcontact_Number_info_id();
				((MessagesActivity)getActivity()).MessageRead(blockedMessagesContactID,getActivity());
				Intent MessageDetailActivity = new Intent(getActivity(),MessageDetailsActivity.class);
				startActivity(MessageDetailActivity);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				
			}
		});
		
		messagelogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long arg3) {
				Common.MessageLogId = ((MessageLogEnt) parent.getItemAtPosition(position)).getId();
				Common.Contact_Postion = position;
				Common.IsAppDeactive = false;
				Intent DeleteMessage = new Intent(getActivity(),DeleteMessagesActivity.class);
				startActivity(DeleteMessage);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				getActivity().finish();
				return true;
			}
		});
		
		BindContact(getActivity());
		return rootView;
	 }
	
	public void BindContact(Context con) 
	{
		MessageLogInfoDAL messageentInfoDAL= new MessageLogInfoDAL(con);
		messageentInfoDAL.open();
		// Argument 1 selects the blocked contacts.
		messageLogEntList = messageentInfoDAL.GetMessageTypeInfo(1);
		messageentInfoDAL.close();
		// A list that is non-null but empty changes no visibility, so the layouts keep their
		// previous state.
		if(messageLogEntList != null)
		{
			if (messageLogEntList.size() >0)
			{
				ll_No_Message.setVisibility(View.INVISIBLE);
				ll_message_list.setVisibility(View.VISIBLE);
				// Formatting is done in place, and already-formatted entries are skipped.
				messageLogEntList = MessageDetailsActivity.FormatDateTime(messageLogEntList);
				messageLogAdapter = new MessageLogAdapter(con, android.R.layout.simple_list_item_1, messageLogEntList);
				messagelogListView.setAdapter(messageLogAdapter);
				NotificationManager notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
	            // Notification ID 1 is cleared once the messages are shown.
	            notificationManager.cancel(1);
				}
		}
		else
		{
			ll_No_Message.setVisibility(View.VISIBLE);
			ll_message_list.setVisibility(View.INVISIBLE);
		}
	}
	 
	 /**
	  * Only the adapter is replaced, so messageLogEntList still holds the full list.
	  */
	 public void BindSearchResult(ArrayList<MessageLogEnt> filteredResults)
	 {
        messageLogAdapter = new MessageLogAdapter(getActivity(), android.R.layout.simple_list_item_1, filteredResults);
		messagelogListView.setAdapter(messageLogAdapter);
	 }
}
