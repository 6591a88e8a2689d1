/*
 * Lists call-log entries for choosing which to import. Each row shows a photo, name, number, date,
 * network type and an icon for the call type, plus a check box. getView creates or recycles rows
 * through a ViewHolder and rebinds every field from the list on each call, since a recycled row
 * still holds the previous entry's values. Each entry's file-check flag holds its selection. Box
 * changes adjust a static count in ImportCallLogContactsActivity and write "N Selected" into its
 * action bar, so that count and action bar must be set before rows are toggled.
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

import net.valmetec.SecureCallAndSMSFree.ImportCallLogContactsActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class ImportCallLogContactsAdapter extends ArrayAdapter<CallLogEnt>{

	
	
	/**
	 * Applied to a new row's box before its listener exists. The entry's flag, set later in the
	 * same bind, decides the state actually shown.
	 */
	boolean _isAllCheck=false;
	
	Context context;
	LayoutInflater inflater;
	/**
	 * The list backing the adapter. Listeners write the selection flag on its entries, and each
	 * bind reads it back.
	 */
	private List<CallLogEnt> ListItem;

	
       
	
	
	public  ImportCallLogContactsAdapter(final Context context,int textViewResourceId, List<CallLogEnt> callLogEntList, Boolean isAllCheck)
       
    {
        super(context, textViewResourceId, callLogEntList);

        this.context = context;
        ListItem = callLogEntList;
        _isAllCheck=isAllCheck;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    
    /**
     * Caches the row's views. Unlike the other adapters' holders, it has no position field; the
     * position lives in view tags.
     */
    public class ViewHolder {
        public  RelativeLayout lyCallType;
        public  RelativeLayout lyimportcontacts;
        public  ImageView ivCallType;
        
        public  ImageView ivContactItem;
        public  TextView textDisplayName;
        public  TextView textPhoneNumber;
        public  TextView textCreateDate;
        public  TextView textNetworkType;
        public  CheckBox cbcontactItem;

    }

 

    @Override
    public  View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        
        
        // A fresh row is inflated into the parent's layout params without being attached. Its
        // views are looked up, and its listeners are added once.
        if (convertView == null)
        {
           
            convertView = inflater.inflate(R.layout.import_contact_item, parent, false);
            
            viewHolder = new ViewHolder();
          
            viewHolder.textDisplayName = (TextView)convertView.findViewById(R.id.lblContactDisplayName);
            viewHolder.textPhoneNumber = (TextView)convertView.findViewById(R.id.lblContactDisplayNumber);
            viewHolder.textCreateDate = (TextView)convertView.findViewById(R.id.lblCreateDate);
            viewHolder.textNetworkType = (TextView)convertView.findViewById(R.id.lblNetworkType);
            viewHolder.ivCallType = (ImageView) convertView.findViewById(R.id.ivCallType);
            
            viewHolder.cbcontactItem = (CheckBox) convertView.findViewById(R.id.cbcontactitem);
            viewHolder.lyCallType = (RelativeLayout) convertView.findViewById(R.id.lyCallType);
            viewHolder.lyimportcontacts = (RelativeLayout) convertView.findViewById(R.id.lyimportcontacts);
            viewHolder.ivContactItem=(ImageView)convertView.findViewById(R.id.ivContactItem);
            final CallLogEnt callLogEnt = ListItem.get(position);
            
            // Shown on fresh rows here and again on every bind below, so a recycled row always
            // shows its call-type area.
            viewHolder.lyCallType.setVisibility(View.VISIBLE);
            // The ids become the position, so later access to these views goes through the holder.
            viewHolder.ivCallType.setId(position); 
            viewHolder.ivContactItem.setId(position);
            
            // Falls back to the default profile picture when the entry has no bitmap. The same
            // choice is repeated on every bind.
            if(callLogEnt.getcontactPhotoBitmap()!=null)
			{   
				viewHolder.ivContactItem.setImageBitmap(callLogEnt.getcontactPhotoBitmap());
			}
			else
			{
				viewHolder.ivContactItem.setImageResource(R.drawable.list_profile_pic);
			}
            
            // Set before the listener is attached, so it never changes the count.
            if(_isAllCheck){
            	viewHolder.cbcontactItem.setChecked(true);
            }else{
            	viewHolder.cbcontactItem.setChecked(false);
            }
            
            // Reacts only when the box state and the entry's flag disagree. A check on an
            // unflagged entry sets the flag, adds one to the count and retitles the action bar. An
            // uncheck on a flagged entry clears it and subtracts one.
            viewHolder.cbcontactItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					// The position comes from the tag refreshed on each bind, so a recycled row
					// updates the entry it currently shows.
					int getPosition = (Integer) buttonView.getTag();
					
					
					if(isChecked && ListItem.get(getPosition).getFileCheck()==false)
					{
		                  ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
		                  ImportCallLogContactsActivity.count++;
		                  ImportCallLogContactsActivity.actionBar.setTitle(ImportCallLogContactsActivity.count+" Selected");
					}
					else if(!isChecked && ListItem.get(getPosition).getFileCheck()==true )
					{
						ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
						ImportCallLogContactsActivity.count--;
						ImportCallLogContactsActivity.actionBar.setTitle(ImportCallLogContactsActivity.count+" Selected");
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
            
            viewHolder.textDisplayName.setText(callLogEnt.getName());
            viewHolder.textPhoneNumber.setText(callLogEnt.getNumber());
            // Date and network type are filled here and again in the per-bind section below.
            viewHolder.textCreateDate.setText(ListItem.get(position).getCreateDate());
          
            viewHolder.textNetworkType.setText(callLogEnt.getNetworkType());
            
            
            
            // The plain tag holds the holder read back for recycled rows. Each view is also stored
            // under a resource-id key.
            convertView.setTag(viewHolder);     
            convertView.setTag(R.id.lblname, viewHolder.textDisplayName);
            convertView.setTag(R.id.lblphone, viewHolder.textPhoneNumber);
            convertView.setTag(R.id.lblCreateDate, viewHolder.textCreateDate);
            convertView.setTag(R.id.lblNetworkType, viewHolder.textNetworkType);
            convertView.setTag(R.id.ivCallType, viewHolder.ivCallType);
            convertView.setTag(R.id.cbcontactitem, viewHolder.cbcontactItem);
            convertView.setTag(R.id.ivContactItem, viewHolder.ivContactItem);
           

        }
        else
        {
            // A recycled row: all fields below are rebound for the new position.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.lyCallType.setVisibility(View.VISIBLE);
        viewHolder.ivCallType.setTag(position);
        
        // Set on each bind, so a recycled row shows the call type of the item it now holds. The
        // loader keeps only the call types "Missed", "Incoming" and "Outgoing".
        if(ListItem.get(position).getCallType().equals("Missed"))
        {
        	viewHolder.ivCallType.setImageResource(R.drawable.misscall_list_icon);
        }
        else if(ListItem.get(position).getCallType().equals("Incoming"))
        {
        	viewHolder.ivCallType.setImageResource(R.drawable.incoming_list_icon);
        }
        else if(ListItem.get(position).getCallType().equals("Outgoing"))
        {
        	viewHolder.ivCallType.setImageResource(R.drawable.outgoing_list_icon);
        }
        
        // Written before setChecked at the end, so a listener call caused by binding sees this
        // row's position.
        viewHolder.cbcontactItem.setTag(position);
        viewHolder.ivContactItem.setId(position);
        
        if(ListItem.get(position).getcontactPhotoBitmap()!=null)
		{   
			viewHolder.ivContactItem.setImageBitmap(ListItem.get(position).getcontactPhotoBitmap());
		}
		else
		{
			viewHolder.ivContactItem.setImageResource(R.drawable.list_profile_pic);
		}
        
        // A null name shows as empty text. A name longer than 23 characters is cut to its first 12
        // plus "...": a 25-character name shows as 15 characters. Names of 23 characters or fewer
        // are shown whole.
        if(ListItem.get(position).getName()== null){
        	viewHolder.textDisplayName.setText("");
        } else if(ListItem.get(position).getName().length() > 23){
        viewHolder.textDisplayName.setText(ListItem.get(position).getName().substring(0,12).concat("..."));
        } else {
        viewHolder.textDisplayName.setText(ListItem.get(position).getName());
        }
        viewHolder.textPhoneNumber.setText(ListItem.get(position).getNumber());
        // Applied on every bind. If this flips the box, the listener fires, but it finds the box
        // and flag already equal, so the count is left alone.
        viewHolder.cbcontactItem.setChecked(ListItem.get(position).getFileCheck());
        viewHolder.textCreateDate.setText(ListItem.get(position).getCreateDate());
        viewHolder.textNetworkType.setText(ListItem.get(position).getNetworkType());
       
        return convertView;
    }

   

}
