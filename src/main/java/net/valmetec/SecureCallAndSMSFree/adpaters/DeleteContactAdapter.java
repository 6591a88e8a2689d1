/*
 * Binds each contact to a row showing a picture, a shortened name, a number and a check box, for
 * choosing contacts to delete. Row views are inflated once and then recycled through a ViewHolder
 * kept in the view's tag. Each bind writes the row position into the check box tag, so listeners
 * attached at inflation reach the item now shown. Every check change updates the item's flag
 * together with the static selection count and top-bar label of DeleteContactActivity, so the flag
 * and the count move together.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.graphics.Bitmap;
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

import net.valmetec.SecureCallAndSMSFree.DeleteContactActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

public class DeleteContactAdapter extends ArrayAdapter {

	Context context;
	private List<ContactsDataBindEnt> ListItem;
	LayoutInflater inflater;
	boolean _isAllCheck = false;
	int _position = 0;
	String ContactImagePath;

	public DeleteContactAdapter(Context context, int textViewResourceId,
			List<ContactsDataBindEnt> contactsDataBindEnt, Boolean isAllCheck,
			int position) {
		super(context, textViewResourceId, contactsDataBindEnt);
		this.context = context;
		ListItem = contactsDataBindEnt;
		_isAllCheck = isAllCheck;
		_position = position;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loading, empty-URI and failed images all fall back to the default profile drawable.
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_profile_pic)
				.showImageForEmptyUri(R.drawable.list_profile_pic)
				.showImageOnFail(R.drawable.list_profile_pic).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	DisplayImageOptions options;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.delete_contacts_item, null);
			holder.ivListProfilePic = (ImageView) convertView
					.findViewById(R.id.ivlistprofilepic);
			holder.textDisplayName = (TextView) convertView
					.findViewById(R.id.lblname);
			holder.textPhoneNumber = (TextView) convertView
					.findViewById(R.id.lblphone);
			holder.cbcontactItem = (CheckBox) convertView
					.findViewById(R.id.cbdeletecontactitem);
			holder.lyimageview = (RelativeLayout) convertView
					.findViewById(R.id.lyimageview);
			final ContactsDataBindEnt item = ListItem.get(position);

			holder.ivListProfilePic.setId(position);
			holder.cbcontactItem.setId(position);
			// No listener is attached yet, so this initial state changes neither the item nor the
			// count.
			if (_isAllCheck) {
				holder.cbcontactItem.setChecked(true);

			} else {
				holder.cbcontactItem.setChecked(false);

			}

			holder.cbcontactItem
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The tag is rewritten on every bind, so a recycled row's listener
							// acts on the current item rather than the one it was created for.
							int getPosition = (Integer) buttonView.getTag();
							// The flag comparison guards the count: a setChecked that matches the
							// item's flag changes nothing. A real change moves the count by one,
							// so with count 3, ticking an unchecked item shows "4 Selected".
							if (isChecked) {
								if (ListItem.get(getPosition).getFileCheck() == false) {
									ListItem.get(getPosition).setFileCheck(
											buttonView.isChecked());
									DeleteContactActivity.count++;
									DeleteContactActivity.lblTopbarDeleteContacts
											.setText(DeleteContactActivity.count
													+ " Selected");
								}
							} else {
								if (ListItem.get(getPosition).getFileCheck() == true) {
									ListItem.get(getPosition).setFileCheck(
											buttonView.isChecked());
									DeleteContactActivity.count--;
									DeleteContactActivity.lblTopbarDeleteContacts
											.setText(DeleteContactActivity.count
													+ " Selected");
								}
							}
						}
					});
			holder.lyimageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// the row view may have been recycled, so take the current position from the tag
					int currentPosition = (Integer) holder.cbcontactItem.getTag();
					// Tapping the picture area toggles the box. The flag is first set to the box's
					// current state so the listener sees a real change: a checked box is
					// unchecked, the listener finds the flag true, clears it and lowers the count.
					if (holder.cbcontactItem.isChecked()) {
						ListItem.get(currentPosition).setFileCheck(true);
						holder.cbcontactItem.setChecked(false);
					} else {
						ListItem.get(currentPosition).setFileCheck(false);
						holder.cbcontactItem.setChecked(true);
					}
				}
			});

			holder.textDisplayName.setText(item.getName());
			holder.textPhoneNumber.setText(item.getNumber());

			convertView.setTag(holder);
			convertView.setTag(R.id.lblname, holder.textDisplayName);
			convertView.setTag(R.id.lblphone, holder.textPhoneNumber);
			convertView.setTag(R.id.ivlistprofilepic, holder.ivListProfilePic);
			convertView.setTag(R.id.cbdeletecontactitem, holder.cbcontactItem);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// The tag is set before the setChecked calls below, which can fire the listener, so the
		// listener reads this row's position.
		holder.ivListProfilePic.setTag(position);

		holder.cbcontactItem.setTag(position);

		// A non-empty path is loaded as a file URI; otherwise only the scheme is passed, and the
		// options above supply the default picture.
		if (ListItem.get(position).getcontactPhotoPath() != null
				&& !ListItem.get(position).getcontactPhotoPath().equals("")) {
			Common.imageLoader.displayImage("file:///"
					+ ListItem.get(position).getcontactPhotoPath(),
					holder.ivListProfilePic, options);

		} else {
			Common.imageLoader.displayImage("file:///", holder.ivListProfilePic,
					options);
		}
		// Restores the item's flag on a recycled box; because it matches the flag, the count stays
		// unchanged.
		if (ListItem.get(position).getFileCheck()) {
			holder.cbcontactItem.setChecked(true);
		} else {
			holder.cbcontactItem.setChecked(false);
		}

		if (ListItem.get(position).getFileCheck() != null) {
			holder.cbcontactItem.setChecked(ListItem.get(position)
					.getFileCheck());
		} else {
			holder.cbcontactItem.setChecked(false);
		}

		if (ListItem.get(position).getName() == null) {
			holder.textDisplayName.setText("");
		} else if (ListItem.get(position).getName().length() > 12) {
			holder.textDisplayName.setText(ListItem.get(position).getName()
					.substring(0, 12).concat("..."));
		} else {
			holder.textDisplayName.setText(ListItem.get(position).getName());
		}
		holder.textPhoneNumber.setText(ListItem.get(position).getNumber());

		holder.id = position;
		return convertView;

	}

	public class ViewHolder {
		public ImageView ivListProfilePic;
		public TextView textDisplayName;
		public TextView textPhoneNumber;
		public CheckBox cbcontactItem;
		int id;
		public RelativeLayout lyimageview;

	}
}
