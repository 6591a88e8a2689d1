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
import net.valmetec.SecureCallAndSMSFree.adpaters.ContactCallLogHistoryAdapter;
import net.valmetec.SecureCallAndSMSFree.db.dal.CallLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

/** The calls of one contact number, the first tab of ContactHistoryActivity. */
@SuppressLint("ValidFragment")
public class ContactCallLogHistory extends Fragment {
    private static ContactCallLogHistory instance = null;
    ListView callLogListView;
    /**
     * Set on long-press so the delete screen returns to this history list.
     */
    public static boolean isContactCallHistory = false;
    ArrayList<CallLogEnt> callLogEntList;

    public ContactCallLogHistory() {
    }

    public static ContactCallLogHistory getInstance() {
        if (instance == null) {
            instance = new ContactCallLogHistory();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contactcallloghistory, container, false);
        callLogListView = (ListView) rootView.findViewById(R.id.ContactCallLogHistoryList);
        callLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                isContactCallHistory = true;
                Common.CallLogId = callLogEntList.get(position).getId();
                Common.Contact_Postion = position;
                Common.IsAppDeactive = false;
                Intent intent = new Intent(getActivity(), DeleteCallsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                getActivity().finish();
                return true;
            }
        });
        BindContact();
        return rootView;
    }

    /** Reloads the calls of Common.ContactNumberInfoId and shares them with the delete screen. */
    public void BindContact() {
        CallLogInfoDAL callLogInfoDAL = new CallLogInfoDAL(getActivity());
        callLogInfoDAL.open();
        callLogEntList = callLogInfoDAL.GetContactCallsLog(Common.ContactNumberInfoId);
        callLogInfoDAL.close();
        Common.ContactCallLogHistoryList = CallLogAllCalls.FormatDateTime(callLogEntList);
        callLogListView.setAdapter(new ContactCallLogHistoryAdapter(getActivity(), android.R.layout.simple_list_item_1,
                callLogEntList, ((ContactHistoryActivity) getActivity()).playRecording));
    }
}
