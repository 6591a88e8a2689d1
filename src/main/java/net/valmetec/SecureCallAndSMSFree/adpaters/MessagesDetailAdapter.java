/*
 * Renders each message of one conversation as a chat bubble with its text, date, time and a label.
 * The bubble's background and side margins are chosen by whether the entry is outgoing or
 * incoming. getView inflates the row and caches its children in a ViewHolder tag when it has no
 * recycled view, then rebinds the row on every call through MessageDetails, which reads the entity
 * by position from the adapter's list. Outgoing bubbles sit toward the right through a wide left
 * margin, and incoming ones toward the left.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessagesDetailAdapter extends ArrayAdapter {

    Context context;
    private List<MessageLogEnt> ListItem;
    LayoutInflater inflater;


    public MessagesDetailAdapter(Context context, int textViewResourceId,
                                 List<MessageLogEnt> messageLogEntList)
    {
        super(context, textViewResourceId, messageLogEntList);
        this.context = context;

        this.ListItem = messageLogEntList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;

        // view lookup cache stored in tag
        ViewHolder messagedetailviewHolder;

        // The fields filled during inflation are filled again below on every call, so the later
        // code sets what the row finally shows.
        if (v == null) {

            messagedetailviewHolder = new ViewHolder();

            v = inflater.inflate(R.layout.message_detail_item,
                    parent, false);


            messagedetailviewHolder.lyMsgBox = (LinearLayout)v.findViewById(R.id.lyMsgBox);
            messagedetailviewHolder.textMessage = (TextView)v.findViewById(R.id.lblMessage);
            messagedetailviewHolder.textCreateDate =(TextView)v.findViewById(R.id.lblDate);
            messagedetailviewHolder.textTime =(TextView)v.findViewById(R.id.lblTime);
            messagedetailviewHolder.textSmsType =(TextView)v.findViewById(R.id.lblSmsType);

            MessageLogEnt messageLogEnt = ListItem.get(position);

            messagedetailviewHolder.textMessage.setId(position);
            messagedetailviewHolder.textCreateDate.setId(position);
            messagedetailviewHolder.textTime.setId(position);
            messagedetailviewHolder.textSmsType.setId(position);
            messagedetailviewHolder.lyMsgBox.setId(position);



            messagedetailviewHolder.textMessage.setText(messageLogEnt.getMessage());
            MessageDetails(messagedetailviewHolder,ListItem.get(position),position);






            v.setTag(messagedetailviewHolder);
            v.setTag(R.id.lblMessage, messagedetailviewHolder.textMessage);
            v.setTag(R.id.lblDate, messagedetailviewHolder.textCreateDate);
            v.setTag(R.id.lblTime, messagedetailviewHolder.textTime);
            v.setTag(R.id.lblSmsType, messagedetailviewHolder.textSmsType);
            v.setTag(R.id.lyMsgBox, messagedetailviewHolder.lyMsgBox);
        }
        else {
            messagedetailviewHolder = (ViewHolder) v.getTag();
        }

        messagedetailviewHolder.id =position;
        // ArrayAdapter's getItemId returns the position itself, so this tag holds the same number
        // as the other tags.
        messagedetailviewHolder.textCreateDate.setTag(getItemId(position));

        messagedetailviewHolder.textTime.setTag(position);
        messagedetailviewHolder.textSmsType.setTag(position);
        messagedetailviewHolder.textMessage.setTag(position);
        messagedetailviewHolder.lyMsgBox.setTag(position);

        MessageDetails(messagedetailviewHolder,ListItem.get(position),position);

        messagedetailviewHolder.textMessage.setText(ListItem.get(position).getMessage());

        return v;

    }

    /**
     * Compares the entity's SMS type with the string form of Common.MessageType values. An
     * outgoing message gets its status followed by " : ", the msg_box2 background, and margins of
     * 80 left and 8 right (in pixels), which push the bubble right. An incoming message mirrors
     * this with 8 left and 80 right. Any other type sets no label, background or margins, so a
     * recycled row keeps what the previous message left there.
     */
    public void MessageDetails(ViewHolder messagedetailviewHolder,MessageLogEnt obj,int position)
    {
          messagedetailviewHolder.textTime.setText(ListItem.get(position).getCreateTime());
          messagedetailviewHolder.textCreateDate.setText(ListItem.get(position).getCreateDate());
          if (ListItem.get(position).getSmsType().equals(Common.MessageType.Outgoing.toString()))
        {
            messagedetailviewHolder.textSmsType.setText(ListItem.get(position).getMessage_Status()+" : ");
            messagedetailviewHolder.lyMsgBox.setBackgroundResource(R.drawable.msg_box2);
            // Fresh params are built on each bind because they replace the box's params as a
            // whole; the 18-pixel top margin separates consecutive bubbles.
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            relativeParams.setMargins(80, 18, 8, 0);
            messagedetailviewHolder.lyMsgBox.setLayoutParams(relativeParams);
        }
          else if (ListItem.get(position).getSmsType().equals(Common.MessageType.Incoming.toString()))
        {
            messagedetailviewHolder.textSmsType.setText("Recieved :");
            messagedetailviewHolder.lyMsgBox.setBackgroundResource(R.drawable.msg_box);
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            relativeParams.setMargins(8, 18, 80, 0);
            messagedetailviewHolder.lyMsgBox.setLayoutParams(relativeParams);
        }

    }


    /**
     * Caches one bubble row's children; id holds the position of its latest bind.
     */
    public class ViewHolder {
        public TextView textMessage;
        public TextView textCreateDate;
        public TextView textTime;
        public TextView textSmsType;
        public LinearLayout lyMsgBox;
        int id;
    }
}
