/*
 * Shows the message log of one contact, whose ID is read from Common.ContactNumberInfoId, in a
 * list and opens DeleteSelectedMessagesActivity on a long press. onCreateView inflates the layout,
 * wires the long-press listener and then calls BindContact. BindContact loads the messages,
 * publishes them through Common and binds the adapter.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.adpaters.MessagesDetailAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

@SuppressLint("ValidFragment")
public class ContactMessageLogHistory extends Fragment {
    /**
     * Single shared instance handed out by getInstance, created on the first call.
     */
    private static ContactMessageLogHistory instance=null;
    ListView messagelogListView;
    int ContactNumberID=0;

    MessagesDetailAdapter messagesDetailAdapter;
    /**
     * Set to true on a long press so other code can tell the delete screen was opened from this
     * history; nothing here resets it.
     */
    public static boolean isMessageLogHistoy=false;
    /**
     * Rows as given to the adapter; a long press reads the entry at the pressed position, so this
     * must stay the list the adapter was built from.
     */
    ArrayList<MessageLogEnt> messageLogEntList;
    public ContactMessageLogHistory() {

    }
    public static ContactMessageLogHistory getInstance()
    {
        if(instance==null)
        {
            instance=new ContactMessageLogHistory();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contactmessageloghistory,
                container, false);
        super.onCreate(savedInstanceState);
        messagelogListView =(ListView)rootView.findViewById(R.id.ContactMessageLogHistoryList);
        messagelogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	isMessageLogHistoy=true;
            	// The chosen message's ID and row position reach the delete screen through Common,
            	// not through Intent extras.
            	Common.MessageLogId=messageLogEntList.get(position).getId();
				Common.Contact_Postion=position;
				Common.IsAppDeactive=false;
                Intent intent = new Intent(getActivity(), DeleteSelectedMessagesActivity.class);
				 startActivity(intent);
                 getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
				return true;
            }
        });
        
        // Must come after messagelogListView is assigned, since BindContact sets its adapter.
        BindContact();


        return rootView;
    }


  

	public void BindContact()
	{
		MessageLogInfoDAL messagelogdal = new MessageLogInfoDAL(getActivity());
		messagelogdal.open();		
		// The contact to show comes from Common, so that value must be set before this fragment is
		// created or rebound.
		ContactNumberID=Common.ContactNumberInfoId;
		messageLogEntList = messagelogdal.GetContactMessagesInfo(this.ContactNumberID);
		// Common receives the list as loaded from the DAL, before FormatDateTime runs on it.
		Common.messageLogEntListDetailMessages=messageLogEntList;
		messagelogdal.close();
		// Reassigned to the formatted result so the adapter and the long-press lookup index the
		// same list.
		messageLogEntList=MessageDetailsActivity.FormatDateTime(messageLogEntList);
		messagesDetailAdapter= new MessagesDetailAdapter(getActivity(),android.R.layout.simple_list_item_1,messageLogEntList);
		messagelogListView.setAdapter(messagesDetailAdapter);		
	}
}
