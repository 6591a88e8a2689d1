/*
 * Binds each message log entry to a row showing the contact picture, a blocked or secure badge, a
 * name or number, a shortened message preview, a date and a check box, for choosing messages to
 * delete. Row views are inflated once and then recycled through a ViewHolder kept in the view's
 * tag. Each bind writes the row position into the child tags, so listeners created at inflation
 * act on the item now shown. Check changes update the item's flag together with the static count
 * and top-bar label of DeleteMessagesActivity. The preview is bolded by comparing the entry
 * against two values read from the MyPrefs shared preferences on every bind.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.DeleteMessagesActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class DeleteMessagesAdapter extends ArrayAdapter {

	Context context;
	private List<MessageLogEnt> ListItem;
	LayoutInflater inflater;

	boolean _isAllCheck = false;

	String ContactImagePath;
	String date;
	String time;
	/**
	 * The preference file name and the two keys read in getView; a key absent from the file yields
	 * -1.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String UnReadMessageKey = "unreadmessagekey";
	public static final String ContactNumberInfoIdKey = "contactnumberinfoidkey";
	/**
	 * Holds the length of the message bound most recently and is overwritten on each getView call.
	 */
	int messageLength = 0;
	SharedPreferences sharedpreferences;

	Drawable drawable;

	public DeleteMessagesAdapter(Context context, int textViewResourceId,
			List<MessageLogEnt> messageLogEnt, Boolean isAllCheck) {
		super(context, textViewResourceId, messageLogEnt);
		this.context = context;
		ListItem = messageLogEnt;
		_isAllCheck = isAllCheck;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.delete_message_item,
					parent, false);
			holder = new ViewHolder();
			holder.textDisplayName = (TextView) convertView
					.findViewById(R.id.lblContactname);
			holder.textMessage = (TextView) convertView
					.findViewById(R.id.lblMessage);
			holder.textCreateDate = (TextView) convertView
					.findViewById(R.id.lblDate);
			holder.ivMessagelistprofilepic = (ImageView) convertView
					.findViewById(R.id.ivlistprofilepic);
			holder.ivMessagelistprofilepicBlock = (ImageView) convertView
					.findViewById(R.id.ivListProfilePicIsblock);
			holder.cbmessageItem = (CheckBox) convertView
					.findViewById(R.id.cbdeletemessageitem);
			holder.lyimageview = (RelativeLayout) convertView
					.findViewById(R.id.lyimageview);

			final MessageLogEnt MessageItem = ListItem.get(position);

			holder.ivMessagelistprofilepic.setId(position);
			holder.ivMessagelistprofilepicBlock.setId(position);
			holder.textCreateDate.setId(position);
			holder.textDisplayName.setId(position);
			holder.cbmessageItem.setId(position);
			if (_isAllCheck) {
				holder.cbmessageItem.setChecked(true);

			} else {
				holder.cbmessageItem.setChecked(false);

			}
			// The item's own flag is applied after the all-check value, so it decides a new row's
			// state. No listener is attached yet, so the count is unaffected.
			if (ListItem.get(position).getFileCheck().booleanValue() == true) {
				holder.cbmessageItem.setChecked(true);
			} else {
				holder.cbmessageItem.setChecked(false);
			}

			holder.cbmessageItem
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The tag is rewritten with the current position on every bind, so a
							// recycled row's listener updates the item now displayed.
							int getPosition = (Integer) buttonView.getTag();
							// The flag comparison guards the count: a bind-time setChecked that
							// matches the item's flag does nothing. Only a real change moves the
							// count by one, so with count 2, ticking an unchecked item shows "3
							// Selected".
							if (isChecked) {
								if (ListItem.get(getPosition).getFileCheck() == false) {

									ListItem.get(getPosition).setFileCheck(
											buttonView.isChecked());
									DeleteMessagesActivity.count++;
									DeleteMessagesActivity.lblTopbarDeleteSelectedMessages
											.setText(DeleteMessagesActivity.count
													+ " Selected");

								}
							} else {
								if (ListItem.get(getPosition).getFileCheck() == true) {
									ListItem.get(getPosition).setFileCheck(
											buttonView.isChecked());
									DeleteMessagesActivity.count--;
									DeleteMessagesActivity.lblTopbarDeleteSelectedMessages
											.setText(DeleteMessagesActivity.count
													+ " Selected");

								}
							}
						}
					});

			holder.lyimageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// the row view may have been recycled, so take the current position from the tag
					int currentPosition = (Integer) holder.cbmessageItem.getTag();
					// Tapping the picture area toggles the box. The flag is first set to the box's
					// current state so the listener's guard sees a change: an unchecked box gets
					// flag false, is checked, and the listener sets the flag true and raises the
					// count.
					if (holder.cbmessageItem.isChecked()) {
						ListItem.get(currentPosition).setFileCheck(true);
						holder.cbmessageItem.setChecked(false);
					} else {
						ListItem.get(currentPosition).setFileCheck(false);
						holder.cbmessageItem.setChecked(true);
					}
				}
			});

			// A value other than 1 or 0 sets no badge here.
			if (MessageItem.getIsBlocked() == 1) {
				holder.ivMessagelistprofilepicBlock
						.setImageResource(R.drawable.list_pp_blocked);
			} else if (MessageItem.getIsBlocked() == 0) {
				holder.ivMessagelistprofilepicBlock
						.setImageResource(R.drawable.list_pp_secure);
			}

			holder.textCreateDate.setText(ListItem.get(position)
					.getCreateDate());
			holder.textDisplayName.setText(MessageItem.getName());

			convertView.setTag(holder);

			convertView.setTag(R.id.lblContactname, holder.textDisplayName);
			convertView.setTag(R.id.lblMessage, holder.textMessage);
			convertView.setTag(R.id.lblDate, holder.textCreateDate);

			convertView.setTag(R.id.cbdeletemessageitem, holder.cbmessageItem);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// The tags are written before the setChecked calls below, which can fire the listener, so
		// it reads this row's position.
		holder.ivMessagelistprofilepic.setTag(position);
		holder.ivMessagelistprofilepicBlock.setTag(position);

		holder.textCreateDate.setTag(position);
		holder.textDisplayName.setTag(position);

		holder.cbmessageItem.setTag(position);

		// Restores the item's flag on a recycled box; because it matches the flag, the listener's
		// guard leaves the count unchanged.
		if (ListItem.get(position).getFileCheck()) {
			holder.cbmessageItem.setChecked(true);
		} else {
			holder.cbmessageItem.setChecked(false);
		}

		if (ListItem.get(position).getFileCheck() != null) {
			holder.cbmessageItem.setChecked(ListItem.get(position)
					.getFileCheck());
		} else {
			holder.cbmessageItem.setChecked(false);
		}

		// A missing name falls back to the number. Names over 12 characters show the first 12 plus
		// "...".
		if (ListItem.get(position).getName() == null) {
			holder.textDisplayName.setText(ListItem.get(position).getNumber());
		} else if (ListItem.get(position).getName().length() > 12) {
			holder.textDisplayName.setText(ListItem.get(position).getName()
					.substring(0, 12).concat("..."));
		} else {
			holder.textDisplayName.setText(ListItem.get(position).getName());
		}

		// Both values are -1 when their keys are absent, and an unread flag of -1 never makes a
		// preview bold.
		int isMessageRead = sharedpreferences.getInt(UnReadMessageKey, -1);
		int contactNumberInfoID = sharedpreferences.getInt(
				ContactNumberInfoIdKey, -1);
		messageLength = ListItem.get(position).getMessage().length();
		// Messages over 17 characters are cut to 14 plus "...", so a 30-character message shows 17
		// characters; a message of exactly 17 shows whole.
		if (messageLength > 17) {
			holder.textMessage.setText(ListItem.get(position).getMessage()
					.substring(0, 14).concat("..."));

			// The preview is bold only when the entry's contact_Number_info_id equals the stored
			// id and the stored flag is 0. Otherwise the typeface is reset to normal, because a
			// recycled view may still be bold from an earlier row.
			if (ListItem.get(position).getcontact_Number_info_id() == contactNumberInfoID
					&& isMessageRead == 0) {
				holder.textMessage.setTypeface(null, Typeface.BOLD);
			} else {
				holder.textMessage.setTypeface(null, Typeface.NORMAL);
			}
		} else {
			holder.textMessage.setText(ListItem.get(position).getMessage());

			if (ListItem.get(position).getcontact_Number_info_id() == contactNumberInfoID
					&& isMessageRead == 0) {
				holder.textMessage.setTypeface(null, Typeface.BOLD);
			} else {
				holder.textMessage.setTypeface(null, Typeface.NORMAL);
			}
		}

		// No display options are passed here, so the image loader's configured defaults govern
		// placeholders and caching.
		if (ListItem.get(position).getcontactPhotoPath() != null) {
			Common.imageLoader.displayImage("file:///"
					+ ListItem.get(position).getcontactPhotoPath().toString(),
					holder.ivMessagelistprofilepic);

		} else {
			Common.imageLoader.displayImage("file:///",
					holder.ivMessagelistprofilepic);
		}
		// The badge is set again on every bind because the one set at inflation belonged to the
		// row's first item. A value other than 1 or 0 leaves the badge a recycled row already had.
		if (ListItem.get(position).getIsBlocked() == 1) {
			holder.ivMessagelistprofilepicBlock
					.setImageResource(R.drawable.list_pp_blocked);
		} else if (ListItem.get(position).getIsBlocked() == 0) {
			holder.ivMessagelistprofilepicBlock
					.setImageResource(R.drawable.list_pp_secure);
		}
		holder.textCreateDate.setText(ListItem.get(position).getCreateDate());
		holder.id = position;
		return convertView;

	}

	public class ViewHolder {
		public RelativeLayout lyimageview;
		public ImageView ivMessagelistprofilepic;
		public ImageView ivMessagelistprofilepicBlock;
		public TextView textMessage;
		public TextView textDisplayName;
		public TextView textCreateDate;
		public CheckBox cbmessageItem;
		int id;
	}

}
