/*
 * Fills the rows of a conversation list from MessageLogEnt entries. Each row shows the contact
 * photo, loaded from a file path through the shared Common.imageLoader, a blocked or secure badge,
 * the name or number, a shortened message preview, the date and a message count in parentheses.
 * Unread entries are drawn bold and get a badge whose number comes from a database query made
 * during the bind itself. getView fills a freshly inflated row once, then fills every field again
 * on each call, so the code after the inflation branch decides what every shown row ends with. The
 * messageLength field is scratch space, overwritten on each bind.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.db.dal.MessageLogInfoDAL;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class MessageLogAdapter extends ArrayAdapter {

    Context context;
    private List<MessageLogEnt> ListItem;
    DisplayImageOptions options;
    String ContactImagePath;
    LayoutInflater inflater;
    int messageLength = 0;
    int dateTimeLength = 0;
    String date;
    String time;
    Drawable drawable;


    public MessageLogAdapter(Context context, int textViewResourceId,
                             List<MessageLogEnt> messageLogEntList) {
        super(context, textViewResourceId, messageLogEntList);
        this.context = context;

        this.ListItem = messageLogEntList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         // Images are cached on disk but not in memory and are decoded as RGB_565 (two bytes per
         // pixel rather than four), with EXIF orientation honored. The profile placeholder is
         // shown for an empty URI, while loading and on failure, so a recycled row shows it
         // instead of the old photo until the new one arrives.
         options = new DisplayImageOptions.Builder()

                .cacheInMemory(false)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.list_profile_pic)
                        .showImageOnLoading(R.drawable.list_profile_pic)
                        .showImageOnFail(R.drawable.list_profile_pic)

                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;

        // view lookup cache stored in tag
        ViewHolder messageviewHolder;

        // With no view to recycle, the row is inflated, its children are cached in a ViewHolder,
        // and its fields are filled for this position.
        if (v == null)
        {

            v = inflater.inflate(R.layout.message_item,
                    parent, false);
            messageviewHolder = new ViewHolder();

            messageviewHolder.textDisplayName = (TextView)v.findViewById(R.id.lblContactname);
            messageviewHolder.textMessage = (TextView)v.findViewById(R.id.lblMessage);
            messageviewHolder.textCreateDate =(TextView)v.findViewById(R.id.lblDate);
            messageviewHolder.ivMessagelistprofilepic = (ImageView)v.findViewById(R.id.ivlistprofilepic);
            messageviewHolder.ivMessagelistprofilepicBlock = (ImageView)v.findViewById(R.id.ivListProfilePicIsblock);
            messageviewHolder.lblMessageNotificationCount = (TextView)v.findViewById(R.id.lblMessageNotificationCount);
            messageviewHolder.textSMSCounter = (TextView)v.findViewById(R.id.lblSMSCounter);

            // Ids are set only at inflation, so a recycled view keeps the ids of the position it
            // was first built for; the tags set on every bind track the current position.
            messageviewHolder.ivMessagelistprofilepic.setId(position);
            messageviewHolder.ivMessagelistprofilepicBlock.setId(position);
            messageviewHolder.textCreateDate.setId(position);
            messageviewHolder.textDisplayName.setId(position);
            messageviewHolder.textSMSCounter.setId(position);

            Common.imageLoader.displayImage("file:///"+ListItem.get(position).getcontactPhotoPath().toString(), messageviewHolder.ivMessagelistprofilepic, options);

            messageviewHolder.textCreateDate.setText(ListItem.get(position).getCreateDate());
            messageviewHolder.textDisplayName.setText(ListItem.get(position).getName());
            messageviewHolder.textSMSCounter.setText("("+Integer.toString(ListItem.get(position).getNumberOfMessages())+")");
            messageLength = ListItem.get(position).getMessage().length();
            if(messageLength>22)
            {
                messageviewHolder.textMessage.setText(ListItem.get(position).getMessage().substring(0, 19).concat("..."));
                if(ListItem.get(position).getIsMessageRead() == 0)
                {
                    messageviewHolder.textMessage.setTypeface(null, Typeface.BOLD);
                    messageviewHolder.lblMessageNotificationCount.setVisibility(View.VISIBLE);

                    // The unread count is queried on each bind. The DAL is opened, GetSmsCounter
                    // returns the rows for this contact number id, and the DAL is closed before
                    // the size is used, so three returned rows show "3".
                    MessageLogInfoDAL dbLogData = new MessageLogInfoDAL(context);
                    dbLogData.open();
                    ArrayList<MessageLogEnt> MessageCounterEntlist;
                    MessageCounterEntlist = dbLogData.GetSmsCounter(ListItem.get(position).getcontact_Number_info_id());
                    dbLogData.close();
                    String Count = String.valueOf(MessageCounterEntlist.size());

                    messageviewHolder.lblMessageNotificationCount.setText(Count);
                }
                else
                {
                    messageviewHolder.textMessage.setTypeface(null, Typeface.NORMAL);
                    messageviewHolder.lblMessageNotificationCount.setVisibility(View.GONE);
                }


            }
            else
            {
                messageviewHolder.textMessage.setText(ListItem.get(position).getMessage());
                if(ListItem.get(position).getIsMessageRead() == 0)
                {
                    messageviewHolder.textMessage.setTypeface(null, Typeface.BOLD);

                    messageviewHolder.lblMessageNotificationCount.setVisibility(View.VISIBLE);

                    MessageLogInfoDAL dbLogData = new MessageLogInfoDAL(context);
                    dbLogData.open();
                    ArrayList<MessageLogEnt> MessageCounterEntlist;
                    MessageCounterEntlist = dbLogData.GetSmsCounter(ListItem.get(position).getcontact_Number_info_id());
                    dbLogData.close();
                    String Count = String.valueOf(MessageCounterEntlist.size());

                    messageviewHolder.lblMessageNotificationCount.setText(Count);

                }
                else
                {
                    messageviewHolder.textMessage.setTypeface(null, Typeface.NORMAL);
                    messageviewHolder.lblMessageNotificationCount.setVisibility(View.GONE);
                }
            }


            // The holder is stored as the view's tag so that later calls can reuse it; each text
            // child is also kept under its resource id.
            v.setTag(messageviewHolder);
            v.setTag(R.id.lblContactname, messageviewHolder.textDisplayName);
            v.setTag(R.id.lblMessage, messageviewHolder.textMessage);
            v.setTag(R.id.lblDate, messageviewHolder.textCreateDate);
            v.setTag(R.id.lblSMSCounter, messageviewHolder.textSMSCounter);
        }
        else
        {

            messageviewHolder = (ViewHolder) v.getTag();
        }
        // These tags are refreshed on every bind, so they always hold the position the row now
        // shows.
        messageviewHolder.ivMessagelistprofilepic.setTag(position);
        messageviewHolder.ivMessagelistprofilepicBlock.setTag(position);
        messageviewHolder.textCreateDate.setTag(position);
        messageviewHolder.textDisplayName.setTag(position);
        messageviewHolder.textSMSCounter.setTag(position);
        messageviewHolder.id =position;

        // The badge is set on each bind, so a recycled row shows its own contact's; only the
        // values 1 and 0 set one.
        if(ListItem.get(position).getIsBlocked()==1)
        {
            messageviewHolder.ivMessagelistprofilepicBlock.setImageResource(R.drawable.list_pp_blocked);
        }
        else if(ListItem.get(position).getIsBlocked()==0)
        {
            messageviewHolder.ivMessagelistprofilepicBlock.setImageResource(R.drawable.list_pp_secure);
        }

        // Without a name the number is shown. A name over 10 characters keeps its first 10 plus
        // "...", so the 14-character "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJ...".
        if (ListItem.get(position).getName() == null)
        {
            messageviewHolder.textDisplayName.setText(ListItem.get(position).getNumber());

        }
        else
        {
            if(ListItem.get(position).getName().length()>10)
            {
                messageviewHolder.textDisplayName.setText(ListItem.get(position).getName().substring(0, 10).concat("..."));
            }
            else
            {
                messageviewHolder.textDisplayName.setText(ListItem.get(position).getName());
            }
        }

        // A preview over 22 characters keeps its first 19 plus "...", so a 40-character message
        // shows exactly 22 characters, while a 22-character message is shown whole. The message
        // must be non-null for length() to work.
        messageLength = ListItem.get(position).getMessage().length();
        if(messageLength>22)
        {
            messageviewHolder.textMessage.setText(ListItem.get(position).getMessage().substring(0, 19).concat("..."));
            // Read state 0 means unread: bold text and a visible count badge. Any other value
            // gives normal text and hides the badge. Both branches set the typeface and the
            // visibility because a recycled row may carry the previous entry's style.
            if(ListItem.get(position).getIsMessageRead() == 0)
            {
                messageviewHolder.textMessage.setTypeface(null, Typeface.BOLD);

                messageviewHolder.lblMessageNotificationCount.setVisibility(View.VISIBLE);

                MessageLogInfoDAL dbLogData = new MessageLogInfoDAL(context);
                dbLogData.open();
                ArrayList<MessageLogEnt> MessageCounterEntlist;
                MessageCounterEntlist = dbLogData.GetSmsCounter(ListItem.get(position).getcontact_Number_info_id());
                dbLogData.close();
                String Count = String.valueOf(MessageCounterEntlist.size());

                messageviewHolder.lblMessageNotificationCount.setText(Count);
            }
            else
            {
                messageviewHolder.textMessage.setTypeface(null, Typeface.NORMAL);
                messageviewHolder.lblMessageNotificationCount.setVisibility(View.GONE);
            }


        }
        else
        {
            messageviewHolder.textMessage.setText(ListItem.get(position).getMessage());
            if(ListItem.get(position).getIsMessageRead() == 0)
            {
                messageviewHolder.textMessage.setTypeface(null, Typeface.BOLD);

                messageviewHolder.lblMessageNotificationCount.setVisibility(View.VISIBLE);

                MessageLogInfoDAL dbLogData = new MessageLogInfoDAL(context);
                dbLogData.open();
                ArrayList<MessageLogEnt> MessageCounterEntlist;
                MessageCounterEntlist = dbLogData.GetSmsCounter(ListItem.get(position).getcontact_Number_info_id());
                dbLogData.close();
                String Count = String.valueOf(MessageCounterEntlist.size());

                messageviewHolder.lblMessageNotificationCount.setText(Count);
            }
            else
            {
                messageviewHolder.textMessage.setTypeface(null, Typeface.NORMAL);
                messageviewHolder.lblMessageNotificationCount.setVisibility(View.GONE);
            }
        }



        // The photo is requested on every bind, so a recycled row starts loading this contact's
        // picture.
        Common.imageLoader.displayImage("file:///"+ListItem.get(position).getcontactPhotoPath().toString(), messageviewHolder.ivMessagelistprofilepic, options);


        messageviewHolder.textCreateDate.setText(ListItem.get(position).getCreateDate());



        // The message count is wrapped in parentheses, so 5 shows "(5)".
        String SMScounter = Integer.toString(ListItem.get(position).getNumberOfMessages());
        messageviewHolder.textSMSCounter.setText("("+SMScounter+")");


        return v;

    }


    /**
     * Caches one row's child views; id holds the position of its latest bind.
     */
    public class ViewHolder {
        public ImageView ivMessagelistprofilepic;
        public ImageView ivMessagelistprofilepicBlock;
        public TextView textDisplayName;
        public TextView textMessage;
        public TextView textCreateDate;
        public TextView textSMSCounter;
        public TextView lblMessageNotificationCount;
        int id;
    }
}
