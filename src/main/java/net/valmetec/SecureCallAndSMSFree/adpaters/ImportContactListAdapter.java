/*
 * Binds the rows of a multi-select contact import list. Each row shows a photo or a placeholder, a
 * shortened name, the first phone number, and a checkbox that mirrors the entity's file-check
 * flag. Ticking the box or tapping the row updates that flag and moves the static
 * ImportPhoneContactsActivity.count, and the activity's static action bar title is rewritten as "N
 * Selected". The checkbox's tag carries the row position, so the listener, which is attached again
 * on each bind, finds the right entity even after the view is recycled. The activity's action bar
 * must be assigned before the first check change.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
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

import net.valmetec.SecureCallAndSMSFree.ImportPhoneContactsActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

/**
 * Keeps the same list reference it passes to the superclass, so flag changes made here are seen by
 * whoever owns that list.
 */
public class ImportContactListAdapter extends ArrayAdapter {

    Context context;
    private List<ImportContactEnt> ListItem;
    String ContactImagePath;
    LayoutInflater inflater;
    boolean _isAllCheck = false;
    String Number = "";
    int _position = 0;

    public ImportContactListAdapter(Context context, int textViewResourceId,
                                    List<ImportContactEnt> importContactEntlist, Boolean isAllCheck) {
        super(context, textViewResourceId, importContactEntlist);
        this.context = context;
        this.ListItem = importContactEntlist;
        this._isAllCheck = isAllCheck;
        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // children are looked up once and cached in a ViewHolder kept as the view's tag; a
        // recycled view just reads that holder back.
        if (v == null)
        {
            v = inflater.inflate(R.layout.import_contact_item,parent, false);
            holder = new ViewHolder();
            holder.lblcontactDisplayName = (TextView) v
                    .findViewById(R.id.lblContactDisplayName);
            holder.cbcontactItem = (CheckBox) v.findViewById(R.id.cbcontactitem);
            holder.ivContactItem =  (ImageView)v.findViewById(R.id.ivContactItem);
            holder.lblContactDisplayNumber = (TextView) v
                    .findViewById(R.id.lblContactDisplayNumber);
            holder.lyimportcontacts = (RelativeLayout) v.findViewById(R.id.lyimportcontacts);
            v.setTag(holder);

            // Each child is also stored under its own resource id as a keyed tag, next to the
            // holder tag.
            v.setTag(R.id.lblContactDisplayName, holder.lblcontactDisplayName);
            v.setTag(R.id.cbcontactitem, holder.cbcontactItem);
            v.setTag(R.id.lblContactDisplayNumber, holder.lblContactDisplayNumber);
            v.setTag(R.id.ivContactItem, holder.ivContactItem);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.ivContactItem.setId(position);
        holder.ivContactItem.setId(position);

        // This is set before the listener is attached and before setChecked below, so any callback
        // fired during this bind reads the new position rather than the row the view showed last.
        holder.cbcontactItem.setTag(position);
        // Both branches set an image, so a recycled row never keeps the previous contact's
        // picture.
        if(ListItem.get(position).getcontactPhotoBitmap() != null) {
            holder.ivContactItem.setImageBitmap(ListItem.get(position).getcontactPhotoBitmap());
        }
        else
        {
            holder.ivContactItem.setImageResource(R.drawable.list_profile_pic);
        }

        // The count only moves when the box state differs from the entity flag, so setChecked from
        // binding a row below leaves the count unchanged.
        holder.cbcontactItem.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked)
                    {
                        // The position comes from the tag rather than the captured parameter, so
                        // it always names the row the box currently shows.
                        int getPosition = (Integer) buttonView.getTag();
                        if (isChecked && !ListItem.get(getPosition).getFileCheck())
                        {
                            ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
                            ImportPhoneContactsActivity.count++;

                            ImportPhoneContactsActivity.actionBar.setTitle(
                                    (ImportPhoneContactsActivity.count) + " " + "Selected");

                        }
                        else if (!isChecked && ListItem.get(getPosition).getFileCheck())
                        {

                            ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
                            ImportPhoneContactsActivity.count--;
                            ImportPhoneContactsActivity.actionBar.setTitle((ImportPhoneContactsActivity.count) + " " + "Selected");
                        }

                    }
                });

        // A final copy is needed because the anonymous click listener can only capture final
        // locals.
        final ViewHolder holder1 = holder;

        holder.lyimportcontacts.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row toggles the box. Before toggling, the flag is set equal to the
                // current box state so the checkbox listener sees a difference. For example, an
                // unchecked row gets flag false, then setChecked(true) fires with isChecked true
                // and flag false, so the listener stores true and adds one to the count.
                if (holder1.cbcontactItem.isChecked())
                {
                    ListItem.get(position).setFileCheck(true);
                    holder1.cbcontactItem.setChecked(false);

                }
                else
                {
                    ListItem.get(position).setFileCheck(false);
                    holder1.cbcontactItem.setChecked(true);
                }
            }
        });
        if(ListItem.get(position).getcontactPhotoBitmap() != null) {
            holder.ivContactItem.setImageBitmap(ListItem.get(position).getcontactPhotoBitmap());
        }
        else
        {
            holder.ivContactItem.setImageResource(R.drawable.list_profile_pic);
        }

        // A null name shows empty text. A name longer than 12 characters keeps its first 12 plus
        // "...", so the 15-character "ABCDEFGHIJKLMNO" shows "ABCDEFGHIJKL...".
        if (ListItem.get(position).getName() == null) {
            holder.lblcontactDisplayName.setText("");
        } else if (ListItem.get(position).getName().length() > 12) {
            holder.lblcontactDisplayName
                    .setText(ListItem.get(position).getName()
                            .substring(0, 12).concat("..."));
        } else {
            holder.lblcontactDisplayName.setText(ListItem.get(position).getName());
        }

        holder.cbcontactItem.setChecked(ListItem.get(position).getFileCheck());
        // Only the first number entry is shown, so each entity needs at least one entry in
        // getContactNumberInfo or get(0) throws.
        holder.lblContactDisplayNumber.setText(ListItem.get(position)
                .getContactNumberInfo().get(0).getNumber());

        return v;

    }


    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView lblcontactDisplayName;
        public CheckBox cbcontactItem;
        public ImageView ivContactItem;
        public TextView lblContactDisplayNumber;
        public RelativeLayout lyimportcontacts;
    }
}
