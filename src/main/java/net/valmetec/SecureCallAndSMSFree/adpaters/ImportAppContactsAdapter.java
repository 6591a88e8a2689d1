/*
 * Shows contacts as rows with a photo, name, number and a check box for choosing which to import.
 * Each contact entity's file-check flag holds its selection. getView builds or recycles a row,
 * binds it from the list and requests the photo through Common.imageLoader. Toggling a box, or
 * tapping the row, changes the flag and a static count in ImportAppContactsActivity, whose top-bar
 * label shows the count followed by " Selected". That activity's count and label must be set
 * before any row is toggled.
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

import net.valmetec.SecureCallAndSMSFree.ImportAppContactsActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.ContactsDataBindEnt;

public class ImportAppContactsAdapter extends ArrayAdapter{
	
	String ContactImagePath;
	/**
	 * When true, a new row's box starts checked before its listener exists. If the item's flag is
	 * non-null, it then overrides this on the same bind.
	 */
	boolean _isAllCheck=false;
	
	
	Context context;
	
                                                                   
	LayoutInflater inflater;
	/**
	 * Shared with the superclass. The selection flags written by the listeners live on these
	 * entities.
	 */
	private List<ContactsDataBindEnt> ListItem;

	/**
	 * Holds a row's views so a recycled row skips the lookups. id records the position last bound.
	 */
	public class ViewHolder
    {
        public  ImageView ivListProfilePic;
        public  TextView textDisplayName;
        public  TextView textPhoneNumber;
        public  CheckBox cbcontactItem;
        public  RelativeLayout lyimportcontacts;
        int id;

    }

	public  ImportAppContactsAdapter(final Context context,int textViewResourceId, List<ContactsDataBindEnt> contactsDataBindEnt, Boolean isAllCheck)
       
    {
        super(context, textViewResourceId, contactsDataBindEnt);

        this.context = context;
        ListItem = contactsDataBindEnt;
        _isAllCheck=isAllCheck;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and given listeners. A recycled row reuses them, and they
        // find the current item through the check box's tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.import_contact_item, null);
            viewHolder.ivListProfilePic = (ImageView) convertView.findViewById(R.id.ivContactItem);
            viewHolder.textDisplayName = (TextView)convertView.findViewById(R.id.lblContactDisplayName);
            viewHolder.textPhoneNumber = (TextView)convertView.findViewById(R.id.lblContactDisplayNumber);
            viewHolder.cbcontactItem=(CheckBox)convertView.findViewById(R.id.cbcontactitem);
            viewHolder.lyimportcontacts=(RelativeLayout)convertView.findViewById(R.id.lyimportcontacts);
            
            final ContactsDataBindEnt contactsDataBindEnt = ListItem.get(position);
            
            // The ids are replaced by the position, so these two views are reached through the
            // holder afterwards rather than by resource id.
            viewHolder.ivListProfilePic.setId(position); 
            viewHolder.cbcontactItem.setId(position);
            
            if(_isAllCheck){
            	viewHolder.cbcontactItem.setChecked(true);
            }
			
            // Changes the flag and the count only when the box and the flag disagree. Checking an
            // unflagged contact adds one and unchecking a flagged one subtracts one. When binding
            // sets the box to match the flag, nothing changes.
            viewHolder.cbcontactItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					int getPosition = (Integer) buttonView.getTag();
					
					
					if(isChecked && ListItem.get(getPosition).getFileCheck()==false)
					{
		                  ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
		                  ImportAppContactsActivity.count++;
		                  ImportAppContactsActivity.lblTopbarSelectedContacts.setText(ImportAppContactsActivity.count+" Selected");
					}
					else if(!isChecked && ListItem.get(getPosition).getFileCheck()==true )
					{
						ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
						ImportAppContactsActivity.count--;
						ImportAppContactsActivity.lblTopbarSelectedContacts.setText(ImportAppContactsActivity.count+" Selected");
					}
					
				}
			});
            
            

            
            final ViewHolder holder=viewHolder;
            // The flag is written to the current box state before toggling the box, so the checked
            // listener sees a mismatch and updates the count. The position is read from the box's
            // tag, so a recycled row acts on the item it now shows.
            viewHolder.lyimportcontacts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(holder.cbcontactItem.isChecked())
					{
						ListItem.get((Integer) holder.cbcontactItem.getTag()).setFileCheck(true);
						holder.cbcontactItem.setChecked(false);
					}
					else
					{
						ListItem.get((Integer) holder.cbcontactItem.getTag()).setFileCheck(false);
						holder.cbcontactItem.setChecked(true);
					}
					
					
				}
			});
            
            viewHolder.textDisplayName.setText(contactsDataBindEnt.getName());
            viewHolder.textPhoneNumber.setText(contactsDataBindEnt.getNumber());
            // The plain tag carries the holder for recycling. The keyed tags store each view under
            // a resource id.
            convertView.setTag(viewHolder);     
            convertView.setTag(R.id.lblname, viewHolder.textDisplayName);
            convertView.setTag(R.id.lblphone, viewHolder.textPhoneNumber);
            convertView.setTag(R.id.ivlistprofilepic, viewHolder.ivListProfilePic);
            convertView.setTag(R.id.cbdeletecontactitem, viewHolder.cbcontactItem);
           

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.ivListProfilePic.setTag(position);  
        
        if(ListItem.get(position).getcontactPhotoPath()!=null)
        {
        	Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(),viewHolder.ivListProfilePic);
        }
        else
        {
        	Common.imageLoader.displayImage("file:///",viewHolder.ivListProfilePic);
        }
       
        // Set before the box state below, so any listener call during binding reads this row's
        // position.
        viewHolder.cbcontactItem.setTag(position);
        // A null flag leaves the box as it was. For a recycled row, that is the state left by the
        // item it showed before.
        if(ListItem.get(position).getFileCheck() != null)
        {
        	viewHolder.cbcontactItem.setChecked(ListItem.get(position).getFileCheck());
        }
        viewHolder.textDisplayName.setText(ListItem.get(position).getName());
        viewHolder.textPhoneNumber.setText(ListItem.get(position).getNumber());
        
        // Records the position on every bind, for fresh and recycled rows alike.
        viewHolder.id=position;
        
        return convertView;
    }

}
