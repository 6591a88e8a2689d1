/*
 * Binds CallLogEnt entries to selectable rows for deleting calls. Each row shows the contact
 * photo, a blocked or secure badge, the name, number, date and time, network type and a call-type
 * icon. getView inflates a row once, attaches its listeners and caches the child views in a
 * ViewHolder, then on every call re-binds the fields from the entry at the current position. Each
 * entry's fileCheck holds its selection. The checkbox listener keeps DeleteCallsActivity.count and
 * its "N Selected" label in step with fileCheck, and tapping the photo area toggles the checkbox.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.DeleteCallsActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class DeleteCallsAdapter extends ArrayAdapter  {

    Context context;
    private List<CallLogEnt> ListItem;
    LayoutInflater inflater;
    String ContactImagePath;
    DisplayImageOptions options;
    Drawable drawable;
	/**
	 * Read only on first inflation, where the entry's fileCheck overrides it a few steps later.
	 */
	boolean _isAllCheck=false;
	
    public DeleteCallsAdapter(Context context, int textViewResourceId, List<CallLogEnt> values, Boolean isAllCheck) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.ListItem = values;
        this._isAllCheck=isAllCheck;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Photos are cached on disk only and decoded as RGB_565, with list_profile_pic shown while
        // loading, for an empty URI and on failure.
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

    /**
     * Cached child views of one row, kept as the row's untyped tag so a recycled row is bound
     * without findViewById.
     */
    public class ViewHolder {
        public TextView textDisplayName;
        public TextView textPhoneNumber;
        public TextView textCreateDate;
        public TextView textNetworkType;
        public CheckBox cbcallItem;
        public ImageView ivListProfilePic,
                ivListProfilePicIsblock,
                ivCallType;
        public RelativeLayout lyimageview;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            // Passing the parent lets the row's layout params apply without attaching it, since
            // the list attaches rows itself.
            convertView = inflater.inflate(R.layout.delete_call_item, parent, false);
            holder = new ViewHolder();
            holder.textDisplayName = (TextView) convertView.findViewById(R.id.lblname);
            holder.textPhoneNumber = (TextView) convertView.findViewById(R.id.lblphone);

            holder.textCreateDate = (TextView) convertView.findViewById(R.id.lblCreateDate);
            holder.textNetworkType = (TextView) convertView.findViewById(R.id.lblNetworkType);
            holder.ivListProfilePic = (ImageView) convertView.findViewById(R.id.ivlistprofilepic);
            holder.ivCallType = (ImageView) convertView.findViewById(R.id.ivCallType);
            holder.cbcallItem = (CheckBox) convertView.findViewById(R.id.cbdeletecallitem);
            holder.lyimageview = (RelativeLayout) convertView.findViewById(R.id.lyimageview);
            holder.ivListProfilePicIsblock = (ImageView) convertView.findViewById(R.id.ivListProfilePicIsblock);

            CallLogEnt data = ListItem.get(position);
            // These ids hold the position of the first binding and are not updated on recycling,
            // so the listeners take positions from tags instead.
            holder.ivListProfilePic.setId(position);
            holder.ivCallType.setId(position);
            holder.cbcallItem.setId(position);

            // The box is set several times in a row; the last step decides its state, using
            // fileCheck when it is non-null and false otherwise. No listener is attached yet, so
            // none of these changes touch the count.
            if (_isAllCheck) {
                holder.cbcallItem.setChecked(true);
            } else {
                holder.cbcallItem.setChecked(false);
            }

            if (ListItem.get(position).getFileCheck().equals(true)) {
                holder.cbcallItem.setChecked(true);
            } else {
                holder.cbcallItem.setChecked(false);
            }

            if (ListItem.get(position).getIsBlocked() ==1) {
                holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_blockedrecording);
            } else {
                holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_securerecording);
            }

            if(ListItem.get(position).getFileCheck()) {
                holder.cbcallItem.setChecked(true);
            } else {
                holder.cbcallItem.setChecked(false);
            }

            if (ListItem.get(position).getFileCheck() != null) {
                holder.cbcallItem.setChecked(ListItem.get(position).getFileCheck());
            } else {
                holder.cbcallItem.setChecked(false);
            }


            if (ListItem.get(position).getName() == null) {
                holder.textDisplayName.setText("");
            } else if (ListItem.get(position).getName().length() > 23) {
                holder.textDisplayName.setText(ListItem.get(position).getName().substring(0, 12)
                        .concat("..."));
            } else {
                holder.textDisplayName.setText(ListItem.get(position).getName());
            }

            Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), holder.ivListProfilePic, options);


            // The guards compare the new state with fileCheck, so only a real change moves the
            // count. Example: with count 4, unticking a selected entry sets fileCheck false, count
            // 3 and the label "3 Selected".
            holder.cbcallItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    if (isChecked && ListItem.get(getPosition).getFileCheck()==false) {

                        ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
                        DeleteCallsActivity.count++;
                        DeleteCallsActivity.lblTopbarDeleteCalls.setText( DeleteCallsActivity.count + " Selected");

                    }
                    else if (!isChecked && ListItem.get(getPosition).getFileCheck()) {
                        ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
                        DeleteCallsActivity.count--;
                        DeleteCallsActivity.lblTopbarDeleteCalls.setText( DeleteCallsActivity.count + " Selected");

                    }
                }
            });

            // This click listener is made only when the row is inflated, so it reads the row's
            // current position from the checkbox tag.
            final ViewHolder holderr = holder;
            // fileCheck is set to the box's current state before the box flips, so the
            // checked-change listener sees a change. Example: an unticked box gets fileCheck false
            // and is ticked, and that listener then sets fileCheck true and increments the count.
            holder.lyimageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) holderr.cbcallItem.getTag();
                    if(holderr.cbcallItem.isChecked()){
                        ListItem.get(position).setFileCheck(true);
                        holderr.cbcallItem.setChecked(false);
                    }else{
                        ListItem.get(position).setFileCheck(false);
                        holderr.cbcallItem.setChecked(true);
                    }
                }
            });

            // Only the exact strings Missed, Incoming and Outgoing pick an icon; any other value
            // leaves the image as it was.
            if (ListItem.get(position).getCallType().equals("Missed")) {
                holder.ivCallType.setImageResource(R.drawable.misscall_list_icon);
            } else if (ListItem.get(position).getCallType().equals("Incoming")) {
                holder.ivCallType.setImageResource(R.drawable.incoming_list_icon);
            } else if (ListItem.get(position).getCallType().equals("Outgoing")) {
                holder.ivCallType.setImageResource(R.drawable.outgoing_list_icon);
            }

            // On first inflation this shows the full name; the shared binding below sets it again
            // in the truncated form.
            holder.textDisplayName.setText(data.getName());
            holder.textPhoneNumber.setText(data.getNumber());
            // Date and time are joined with two spaces.
            holder.textCreateDate.setText(data.getCreateDate() + "  " + data.getCreateTime());
            holder.textNetworkType.setText(data.getNetworkType());


            // The holder is the untyped tag read back for recycled rows; the child views are also
            // stored as keyed tags under their own resource ids.
            convertView.setTag(holder);
            convertView.setTag(R.id.lblname, holder.textDisplayName);
            convertView.setTag(R.id.lblphone, holder.textPhoneNumber);
            convertView.setTag(R.id.lblCreateDate, holder.textCreateDate);
            convertView.setTag(R.id.lblNetworkType, holder.textNetworkType);
            convertView.setTag(R.id.ivlistprofilepic, holder.ivListProfilePic);
            convertView.setTag(R.id.ivCallType, holder.ivCallType);
            convertView.setTag(R.id.cbdeletecallitem, holder.cbcallItem);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every call so the listeners made at first inflation act on the entry the
        // row now shows.
        holder.ivListProfilePic.setTag(position);
        holder.ivCallType.setTag(position);
        holder.cbcallItem.setTag(position);
        // Re-syncing from fileCheck fires the checked-change listener, whose guards leave the
        // count unchanged because the state already matches.
        if(ListItem.get(position).getFileCheck()) {
            holder.cbcallItem.setChecked(true);
        } else {
            holder.cbcallItem.setChecked(false);
        }

        // Re-bound on every call because a recycled row keeps the previous entry's badge.
        if (ListItem.get(position).getIsBlocked() ==1) {
            holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_blockedrecording);
        } else {
            holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_securerecording);
        }

        // Names longer than 23 characters are cut to the first 12 plus an ellipsis, so a
        // 30-character name shows 12 characters and "..."; names of 13 to 23 characters appear
        // whole, and a null name shows as empty text.
        if (ListItem.get(position).getName() == null) {
            holder.textDisplayName.setText("");
        } else if (ListItem.get(position).getName().length() > 23) {
            holder.textDisplayName.setText(ListItem.get(position).getName().substring(0, 12)
                    .concat("..."));
        } else {
            holder.textDisplayName.setText(ListItem.get(position).getName());
        }
        // Reloaded on every call since a recycled row still holds the previous entry's photo.
        Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), holder.ivListProfilePic, options);

        if (ListItem.get(position).getCallType().equals("Missed")) {
            holder.ivCallType.setImageResource(R.drawable.misscall_list_icon);
        } else if (ListItem.get(position).getCallType().equals("Incoming")) {
            holder.ivCallType.setImageResource(R.drawable.incoming_list_icon);
        } else if (ListItem.get(position).getCallType().equals("Outgoing")) {
            holder.ivCallType.setImageResource(R.drawable.outgoing_list_icon);
        }


        holder.textPhoneNumber.setText(ListItem.get(position).getNumber());
        holder.textCreateDate.setText(ListItem.get(position).getCreateDate() + "  " + ListItem.get(position).getCreateTime());
        holder.textNetworkType.setText(ListItem.get(position).getNetworkType());

        return convertView;
    }
}
