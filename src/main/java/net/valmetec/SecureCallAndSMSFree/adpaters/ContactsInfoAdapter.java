/*
 * Binds ContactsDataBindEnt items to contact rows, each with a photo, a blocked or secure badge,
 * the name, the number, a call button and a selection checkbox. getView inflates a row once,
 * attaches its listeners and caches the child views in a ViewHolder. On every call it then
 * refreshes the row from the item at the current position. The static Common.IsDeleteContact flag
 * picks the mode. In delete mode, ticking an item keeps its fileCheck in step with
 * DeleteContactActivity.count and the top-bar label. In normal mode, tapping a row opens the
 * contact's details and the call button dials the number.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.CallLogAllCalls;
import net.valmetec.SecureCallAndSMSFree.ContactsActivity;
import net.valmetec.SecureCallAndSMSFree.ContactsDetailsActivity;
import net.valmetec.SecureCallAndSMSFree.DeleteContactActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

public class ContactsInfoAdapter extends ArrayAdapter {
	/**
	 * Static and public; it is set to true each time a row's call button is pressed, and nothing
	 * in this class resets it.
	 */
	public static boolean isContactAlreadyAdded = false;

	Context context;
	private List<ContactsDataBindEnt> ListItem;
	LayoutInflater inflater;
	String ContactImagePath;
	DisplayImageOptions options;
	/**
	 * Ticks the checkbox only on newly inflated rows; in delete mode the refresh at the end of
	 * getView then sets the box from the item's fileCheck instead.
	 */
	boolean _isAllCheck = false;
	int _position = 0;

	public ContactsInfoAdapter(Context context, int textViewResourceId,
			List<ContactsDataBindEnt> values, Boolean isAllCheck, int postion) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.ListItem = values;
		this._isAllCheck = isAllCheck;
		this._position = postion;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Photos are cached on disk but not in memory and decoded as RGB_565, with
		// list_profile_pic shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.list_profile_pic)
				.showImageOnLoading(R.drawable.list_profile_pic)
				.showImageOnFail(R.drawable.list_profile_pic)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	/**
	 * Cached child views of one row, stored as the row's untyped tag so a recycled row skips
	 * findViewById.
	 */
	public class ViewHolder {
		public TextView textDisplayName;
		public TextView textPhoneNumber;
		public ImageView ivListProfilePic, ivListProfilePicIsblock;
		public ImageView ibCall;
		public CheckBox cbcontactItem;
		public LinearLayout lyText;
		public LinearLayout lydeletecontactitem;
		public LinearLayout lyCall;
		int id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a fresh row gets listeners, and recycled rows keep the listeners from their first
		// inflation, so those listeners read the position from view tags rather than from this
		// call's position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_item, null);
			holder.ivListProfilePic = (ImageView) convertView
					.findViewById(R.id.ivlistprofilepic);

			holder.textDisplayName = (TextView) convertView
					.findViewById(R.id.lblname);
			holder.textPhoneNumber = (TextView) convertView
					.findViewById(R.id.lblphone);
			holder.ivListProfilePicIsblock = (ImageView) convertView
					.findViewById(R.id.ivListProfilePicIsblock);
			holder.ibCall = (ImageView) convertView.findViewById(R.id.btn_call);
			holder.cbcontactItem = (CheckBox) convertView
					.findViewById(R.id.cbdeletecontactitem);
			holder.lyText = (LinearLayout) convertView
					.findViewById(R.id.lyText);
			holder.lydeletecontactitem = (LinearLayout) convertView
					.findViewById(R.id.lydeletecontactitem);
			holder.lyCall = (LinearLayout) convertView.findViewById(R.id.lyCall);

			ContactsDataBindEnt data = ListItem.get(position);

			holder.ivListProfilePic.setId(position);

			holder.ivListProfilePicIsblock.setId(position);

			holder.ibCall.setId(position);

			holder.cbcontactItem.setId(position);

			if (data.getIsBlocked() == 1) {
				holder.ivListProfilePicIsblock
						.setImageResource(R.drawable.list_pp_blocked);
			} else {
				holder.ivListProfilePicIsblock
						.setImageResource(R.drawable.list_pp_secure);
			}
			if (_isAllCheck) {
				holder.cbcontactItem.setChecked(true);
			} else {
				holder.cbcontactItem.setChecked(false);
			}

			Common.imageLoader.displayImage(
					"file:///"
							+ ListItem.get(position).getcontactPhotoPath()
									.toString(), holder.ivListProfilePic,
					options);

			// The guards compare the new state with fileCheck, so the count moves only on a real
			// change. Example: with count 2, ticking an unselected item sets fileCheck true, count
			// 3 and the label "3 Selected". The position comes from the tag because this listener
			// outlives recycling.
			holder.cbcontactItem
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int getPosition = (Integer) buttonView.getTag();
							if (isChecked
									&& ListItem.get(getPosition).getFileCheck() == false) {
								ListItem.get(getPosition).setFileCheck(
										buttonView.isChecked());
								DeleteContactActivity.count++;
								DeleteContactActivity.lblTopbarDeleteContacts
										.setText(DeleteContactActivity.count
												+ " Selected");
							} else if (!isChecked
									&& ListItem.get(getPosition).getFileCheck()) {
								ListItem.get(getPosition).setFileCheck(
										buttonView.isChecked());
								DeleteContactActivity.count--;
								DeleteContactActivity.lblTopbarDeleteContacts
										.setText(DeleteContactActivity.count
												+ " Selected");
							}
						}
					});

			holder.lyText.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (Common.IsDeleteContact == true) {

					} else {

					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			holder.ibCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int getPosition = (Integer) v.getTag();
					CallLogAllCalls callLogAllCalls = CallLogAllCalls
							.getInstance();
					String number = ListItem.get(getPosition).getNumber();
					ContactsInfoAdapter.isContactAlreadyAdded = true;
					ContactsActivity.isContactsActivity = false;
					callLogAllCalls.PhoneCall(number, context);
				}
			});

			if (Common.IsDeleteContact == true) {
				holder.lydeletecontactitem.setVisibility(View.VISIBLE);
				holder.lyCall.setVisibility(View.GONE);
			} else {
				holder.lydeletecontactitem.setVisibility(View.GONE);
			}
			holder.textDisplayName.setText(data.getName());
			holder.textPhoneNumber.setText(data.getNumber());

			// The holder is the untyped tag read back for recycled rows; the child views are also
			// stored as keyed tags under their own resource ids.
			convertView.setTag(holder);
			convertView.setTag(R.id.lblname, holder.textDisplayName);
			convertView.setTag(R.id.lblphone, holder.textPhoneNumber);
			convertView.setTag(R.id.ivlistprofilepic, holder.ivListProfilePic);
			convertView.setTag(R.id.ivListProfilePicIsblock,
					holder.ivListProfilePicIsblock);
			convertView.setTag(R.id.btn_call, holder.ibCall);
			convertView.setTag(R.id.cbdeletecontactitem, holder.cbcontactItem);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Refreshed on every call so the listeners from first inflation act on the item the row
		// now shows.
		holder.ivListProfilePic.setTag(position);
		holder.ivListProfilePicIsblock.setTag(position);
		holder.ibCall.setTag(position);
		holder.cbcontactItem.setTag(position);

		// In delete mode, fileCheck is set to the box's current state before the box flips, so the
		// checked-change listener sees a real change. Example: a ticked box gets fileCheck true
		// and is unticked, and that listener then sets fileCheck false and decrements the count.
		holder.lyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.IsDeleteContact == true) {
					if (holder.cbcontactItem.isChecked()) {
						ListItem.get(position).setFileCheck(true);
						holder.cbcontactItem.setChecked(false);
					} else {
						ListItem.get(position).setFileCheck(false);
						holder.cbcontactItem.setChecked(true);
					}
				} else {
					// The ids travel through static fields of Common, since the Intent carries no
					// extras, so they are set before the activity starts.
					Common.Contact_ID = ListItem.get(position).getContactId();
					Common.ContactNumberInfoId = ListItem.get(position)
							.getContactNumberId();
					Common.IsAppDeactive = false;
					ContactsActivity.isContactsActivity = false;
					Intent newActivity = new Intent(context,
							ContactsDetailsActivity.class);
					context.startActivity(newActivity);
					Common.CurrentActivity.finish();
				}
			}
		});

		// Reloaded on every call because a recycled row still shows the previous item's photo.
		Common.imageLoader.displayImage(
				"file:///" + ListItem.get(position).getcontactPhotoPath().toString(),
				holder.ivListProfilePic, options);
		// Setting the box from fileCheck fires the checked-change listener, but its guards leave
		// the count unchanged because the state already matches.
		if (Common.IsDeleteContact == true) {

			if (ListItem.get(position).getFileCheck()) {
				holder.cbcontactItem.setChecked(true);
			} else {
				holder.cbcontactItem.setChecked(false);
			}

			holder.lydeletecontactitem.setVisibility(View.VISIBLE);
			holder.lyCall.setVisibility(View.GONE);
		} else {
			holder.lydeletecontactitem.setVisibility(View.GONE);
		}

		if (ListItem.get(position).getIsBlocked() == 1) {
			holder.ivListProfilePicIsblock
					.setImageResource(R.drawable.list_pp_blocked);
		} else {
			holder.ivListProfilePicIsblock
					.setImageResource(R.drawable.list_pp_secure);
		}
		// Names longer than 14 characters are cut to 14 plus an ellipsis, so ABCDEFGHIJKLMNOP
		// shows as ABCDEFGHIJKLMN...; a null name shows as empty text.
		if (ListItem.get(position).getName() == null) {
			holder.textDisplayName.setText("");
		} else if (ListItem.get(position).getName().length() > 14) {
			holder.textDisplayName.setText(ListItem.get(position).getName()
					.substring(0, 14).concat("..."));
		} else {
			holder.textDisplayName.setText(ListItem.get(position).getName());
		}
		holder.textPhoneNumber.setText(ListItem.get(position).getNumber());
		holder.id = position;
		return convertView;
	}

}
