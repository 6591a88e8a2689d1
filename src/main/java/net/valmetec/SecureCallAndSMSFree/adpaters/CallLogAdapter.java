/*
 * Binds CallLogEnt items to rows inflated from add_contact_item, showing name, number, date and
 * time, network type, a call-type icon, a blocked or secure badge and the contact photo. Items are
 * read by position from the same list object given to the constructor. getView uses the
 * view-holder pattern: a new row is inflated and its child views are cached in a ViewHolder, then
 * every call, for a fresh or a recycled row, rebinds all fields from the item at that position.
 * Photos load asynchronously through the loader in Common, which must be initialised first.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class CallLogAdapter extends ArrayAdapter<CallLogEnt> {

	Context context;
	LayoutInflater inflater;
	private List<CallLogEnt> ListItem;
	String ContactImagePath;
	Drawable drawable;
	DisplayImageOptions options;

	public CallLogAdapter(Context context, int textViewResourceId,
			List<CallLogEnt> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		ListItem = objects;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// Photos are cached on disk but not in memory and decoded as RGB_565, which takes 2 bytes
		// per pixel instead of 4 for ARGB_8888. EXIF orientation is honoured, and list_profile_pic
		// is shown while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.list_profile_pic)
				.showImageOnLoading(R.drawable.list_profile_pic)
				.showImageOnFail(R.drawable.list_profile_pic)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Caches a row's child views so that a recycled row skips findViewById; it is stored as the
	 * row's unkeyed tag.
	 */
	public class ViewHolder {
		public TextView textDisplayName;
		public TextView textPhoneNumber;
		public TextView textCreateDate;
		public TextView textNetworkType;
		public ImageView ivListProfilePic;
		public ImageView ivCallType;
		public ImageView ivListProfilePicIsblock;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and given a holder; a recycled row gets its holder back from
		// getTag, which works only because every row is created in this branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.add_contact_item, parent,
					false);
			holder = new ViewHolder();
			holder.textDisplayName = (TextView) convertView
					.findViewById(R.id.lblname);
			holder.textPhoneNumber = (TextView) convertView
					.findViewById(R.id.lblphone);

			holder.textCreateDate = (TextView) convertView
					.findViewById(R.id.lblCreateDate);
			holder.textNetworkType = (TextView) convertView
					.findViewById(R.id.lblNetworkType);
			holder.ivListProfilePic = ((ImageView) convertView
					.findViewById(R.id.ivlistprofilepic));

			holder.ivCallType = ((ImageView) convertView
					.findViewById(R.id.ivCallType));

			holder.ivListProfilePicIsblock = ((ImageView) convertView
					.findViewById(R.id.ivListProfilePicIsblock));

			CallLogEnt rowItem = ListItem.get(position);

			// These two views take the row position as their view id, replacing the layout ids
			// used to find them above. This is set only when the row is created, so a recycled row
			// keeps the position it was first built for as the id.
			holder.ivListProfilePic.setId(position);
			holder.ivCallType.setId(position);

			if (rowItem.getCallType().equals("Missed")) {
				holder.ivCallType.setImageResource(R.drawable.misscall_list_icon);
			} else if (rowItem.getCallType().equals("Incoming")) {
				holder.ivCallType.setImageResource(R.drawable.incoming_list_icon);
			} else if (rowItem.getCallType().equals("Outgoing")) {
				holder.ivCallType.setImageResource(R.drawable.outgoing_list_icon);
			}

			if (rowItem.getIsBlocked() == 1) {
				holder.ivListProfilePicIsblock
						.setImageResource(R.drawable.list_pp_blockedrecording);
			} else {
				holder.ivListProfilePicIsblock
						.setImageResource(R.drawable.list_pp_securerecording);
			}

			Common.imageLoader.displayImage("file:///"
					+ ListItem.get(position).getcontactPhotoPath().toString(),
					holder.ivListProfilePic,options);

			holder.textDisplayName.setText(rowItem.getName());
			holder.textPhoneNumber.setText(rowItem.getNumber());
			holder.textCreateDate.setText(ListItem.get(position)
					.getCreateDate() + "  " + ListItem.get(position).getCreateTime());
			holder.textNetworkType.setText(rowItem.getNetworkType());

			convertView.setTag(holder);

			// Keyed tags use resource ids as keys, as View.setTag(int, Object) requires, and
			// expose each child view except ivListProfilePicIsblock.
			convertView.setTag(R.id.lblname, holder.textDisplayName);
			convertView.setTag(R.id.lblphone, holder.textPhoneNumber);
			convertView.setTag(R.id.lblCreateDate, holder.textCreateDate);
			convertView.setTag(R.id.lblNetworkType, holder.textNetworkType);
			convertView.setTag(R.id.ivlistprofilepic, holder.ivListProfilePic);

			convertView.setTag(R.id.ivCallType, holder.ivCallType);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike the ids, these tags are refreshed on every call, so they always hold the position
		// currently bound. A call type other than Missed, Incoming or Outgoing leaves whatever
		// icon the view already showed.
		holder.ivListProfilePic.setTag(position);
		holder.ivCallType.setTag(position);

		// refresh the call type icon for recycled rows
		if ("Missed".equals(ListItem.get(position).getCallType())) {
			holder.ivCallType.setImageResource(R.drawable.misscall_list_icon);
		} else if ("Incoming".equals(ListItem.get(position).getCallType())) {
			holder.ivCallType.setImageResource(R.drawable.incoming_list_icon);
		} else if ("Outgoing".equals(ListItem.get(position).getCallType())) {
			holder.ivCallType.setImageResource(R.drawable.outgoing_list_icon);
		}

		// A null name shows blank. A name longer than 23 characters is cut to its first 12 plus
		// "...", so a 30-character name shows as 15 characters, while a name of exactly 23 shows
		// whole.
		if (ListItem.get(position).getName() == null) {
			holder.textDisplayName.setText("");
		} else if (ListItem.get(position).getName().length() > 23) {
			holder.textDisplayName.setText(ListItem.get(position).getName()
					.substring(0, 12).concat("..."));
		} else {
			holder.textDisplayName.setText(ListItem.get(position).getName());
		}

		// An IsBlocked value of 1 shows the blocked badge; any other value, including 0, shows the
		// secure one.
		if (ListItem.get(position).getIsBlocked() == 1) {
			holder.ivListProfilePicIsblock
					.setImageResource(R.drawable.list_pp_blockedrecording);
		} else {
			holder.ivListProfilePicIsblock
					.setImageResource(R.drawable.list_pp_securerecording);
		}
		Common.imageLoader.displayImage("file:///"
				+ ListItem.get(position).getcontactPhotoPath().toString(),
				holder.ivListProfilePic,options);
		holder.textPhoneNumber.setText(ListItem.get(position).getNumber());
		holder.textCreateDate.setText(ListItem.get(position).getCreateDate()
				+ "  " + ListItem.get(position).getCreateTime());

		holder.textNetworkType.setText(ListItem.get(position).getNetworkType());

		return convertView;
	}
}
