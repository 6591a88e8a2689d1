/*
 * Fills a list of messages for picking which to delete. Each row shows the message text, date,
 * time and a direction label, with a check box beside it. Each entity's file-check flag holds
 * whether it is selected. getView builds a fresh row or reuses a recycled one through a ViewHolder
 * kept as the row's tag, then MessageDetails styles the row as outgoing or incoming. Check changes
 * update static fields of DeleteSelectedMessagesActivity, whose count and top-bar label must exist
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.valmetec.SecureCallAndSMSFree.DeleteSelectedMessagesActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.MessageLogEnt;

public class DeleteSelectedMessagesAdapter extends ArrayAdapter  {

	
	
	/**
	 * Supplied by the caller. getView applies it to a new row's box, but the item's own flag is
	 * applied right after and decides the final state.
	 */
	boolean _isAllCheck=false;
	
	Context context;
	LayoutInflater inflater;
	/**
	 * The same list handed to the superclass. Rows read and write each entity's selection flag
	 * through it, and the static count in the activity is kept in step with those flags.
	 */
	private List<MessageLogEnt> ListItem;

	
	
	public  DeleteSelectedMessagesAdapter(final Context context,int textViewResourceId, List<MessageLogEnt> messageLogEntList, Boolean isAllCheck)
       
    {
        super(context, textViewResourceId, messageLogEntList);

        this.context = context;
        ListItem = messageLogEntList;
        _isAllCheck=isAllCheck;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    
    /**
     * Caches a row's views so a recycled row needs no lookups. id is set to the position last
     * bound.
     */
    public class ViewHolder {
        int id;
        public  RelativeLayout lyMsgBox;
        public  TextView textMessage;
        public  TextView textCreateDate;
        public  TextView textTime;
        public  TextView textSmsType;
        public  CheckBox cbselectedmessageItem;
        public  RelativeLayout lyimageview;

    }

 

    @Override
    public  View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row. It is inflated, its views are looked up and its
        // listeners are attached once. Recycled rows keep those listeners, which find their item
        // through the check box's tag rather than a captured position.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.delete_selected_messages_item, parent, false);
            viewHolder.lyMsgBox = (RelativeLayout) convertView.findViewById(R.id.lyMsgBox);
            viewHolder.textMessage = (TextView)convertView.findViewById(R.id.lblMessage);
            viewHolder.textCreateDate = (TextView)convertView.findViewById(R.id.lblDate);
            viewHolder.textTime = (TextView)convertView.findViewById(R.id.lblTime);
            viewHolder.textSmsType=(TextView)convertView.findViewById(R.id.lblSmsType);
            viewHolder.cbselectedmessageItem = (CheckBox) convertView.findViewById(R.id.cbdeleteselectedmessageitem);
            viewHolder.lyimageview=(RelativeLayout)convertView.findViewById(R.id.lyroot);
            
            final MessageLogEnt messageLogEnt = ListItem.get(position);
            
           
            // Replacing the view ids with the position means a later lookup by resource id on this
            // row no longer finds these views. The holder's direct references stay valid.
            viewHolder.textMessage.setId(position); 
            viewHolder.textCreateDate.setId(position); 
            viewHolder.textTime.setId(position); 
            viewHolder.textSmsType.setId(position); 
            viewHolder.lyMsgBox.setId(position); 
            
            viewHolder.cbselectedmessageItem.setId(position);
            // This runs before any listener is attached, so it changes no count. The item's flag
            // just below overrides it: with all-check true and a false flag, the box ends
            // unchecked.
            if(_isAllCheck){
            	viewHolder.cbselectedmessageItem.setChecked(true);
            }else{
            	viewHolder.cbselectedmessageItem.setChecked(false);
            }
           
            if(ListItem.get(position).getFileCheck().equals(true))
            {
            	viewHolder.cbselectedmessageItem.setChecked(true);
            }
            else
            {
            	viewHolder.cbselectedmessageItem.setChecked(false);
            }
            // Acts only when the new box state differs from the item's flag. Checking an unflagged
            // item sets the flag, adds one to the count and shows, for example, "3 Selected".
            // Unchecking a flagged item clears the flag and subtracts one. When binding merely
            // sets the box to match the flag, neither branch runs, so the count is unchanged.
            viewHolder.cbselectedmessageItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					// Reads the position from the tag written on every bind, so a recycled row
					// changes the entity it currently shows rather than the one it was created
					// for.
					int getPosition = (Integer) buttonView.getTag();
					
					
					if(isChecked && ListItem.get(getPosition).getFileCheck()==false)
					{
		                  ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
		                  DeleteSelectedMessagesActivity.count++;
		                  DeleteSelectedMessagesActivity.lblTopbarDeletemessages.setText(DeleteSelectedMessagesActivity.count+" Selected");
					}
					else if(!isChecked && ListItem.get(getPosition).getFileCheck()==true )
					{
						ListItem.get(getPosition).setFileCheck(buttonView.isChecked());
						DeleteSelectedMessagesActivity.count--;
						DeleteSelectedMessagesActivity.lblTopbarDeletemessages.setText(DeleteSelectedMessagesActivity.count+" Selected");
					}
					
				}
			});
            
            
            
            final ViewHolder holder=viewHolder;
          
            // The flag is set to the current box state before toggling the box, so the checked
            // listener sees a mismatch and applies the change and the count update.
            viewHolder.lyimageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(holder.cbselectedmessageItem.isChecked())
					{
						ListItem.get((Integer) holder.cbselectedmessageItem.getTag()).setFileCheck(true);
						holder.cbselectedmessageItem.setChecked(false);
					}
					else
					{
						ListItem.get((Integer) holder.cbselectedmessageItem.getTag()).setFileCheck(false);
						holder.cbselectedmessageItem.setChecked(true);
					}
					
					
				}
			});
            
            viewHolder.textMessage.setText(messageLogEnt.getMessage());
            // The box already matches the item's flag at this point, so the setChecked calls
            // inside change no state. The listener, whose tag is not yet set, therefore does not
            // fire.
            MessageDetails(viewHolder,ListItem.get(position),position);
            // Recycled rows read the plain tag back as their holder. The keyed tags also store
            // each view under a resource id.
            convertView.setTag(viewHolder);     
            convertView.setTag(R.id.lblMessage, viewHolder.textMessage);
            convertView.setTag(R.id.lblDate, viewHolder.textCreateDate);
            convertView.setTag(R.id.lblTime, viewHolder.textTime);
            convertView.setTag(R.id.lblSmsType, viewHolder.textSmsType);
            convertView.setTag(R.id.lyMsgBox, viewHolder.lyMsgBox);
            convertView.setTag(R.id.cbdeletemessageitem, viewHolder.cbselectedmessageItem);
         

        }
        else
        {
        	// A recycled row: its listeners and views come along, and everything below rebinds it
        	// to the new position.
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        
        viewHolder.id=position;
        

        // ArrayAdapter's getItemId returns the position, so this tag holds the position as a Long,
        // while the other views get Integer tags.
        viewHolder.textCreateDate.setTag(getItemId(position));
           
        viewHolder.textTime.setTag(position);
        viewHolder.textSmsType.setTag(position);
        viewHolder.textMessage.setTag(position);
        viewHolder.lyMsgBox.setTag(position);
        // Written before the setChecked below, so that if the box changes state, the listener
        // reads this row's current position.
        viewHolder.cbselectedmessageItem.setTag(position);
        if(ListItem.get(position).getFileCheck()== true)
        {
        	viewHolder.cbselectedmessageItem.setChecked(true);
        }
        else{
        	viewHolder.cbselectedmessageItem.setChecked(false);
        }
        // Runs on every bind so a row recycled from the other message direction gets its label,
        // background and margins replaced.
        MessageDetails(viewHolder,ListItem.get(position),position);
        viewHolder.textMessage.setText(ListItem.get(position).getMessage());
        
        return convertView;
    }

    /**
     * Sets the box to the item's flag and fills in the time and date. It then styles the row by
     * comparing the SMS type with the Outgoing and Incoming names of Common.MessageType. Fresh
     * layout params are built on every call, so the LEFT_OF rule from an outgoing row does not
     * carry over to an incoming one. A type matching neither name leaves the row's previous
     * styling in place.
     */
    public void MessageDetails(ViewHolder viewholder, MessageLogEnt messageLogEnt, int position)
    {
    	if(ListItem.get(position).getFileCheck() == true)
    	{
    		viewholder.cbselectedmessageItem.setChecked(true);
    		
    	}
    	else{
    		viewholder.cbselectedmessageItem.setChecked(false);
    	}
    	
    	if(ListItem.get(position).getFileCheck() != null)
        {
    		viewholder.cbselectedmessageItem.setChecked(ListItem.get(position).getFileCheck());
        	
        }
    	else{
    		viewholder.cbselectedmessageItem.setChecked(false);
    	}
    	
    	viewholder.textTime.setText(ListItem.get(position).getCreateTime());
    	viewholder.textCreateDate.setText(ListItem.get(position).getCreateDate());
    	
    	// Outgoing: the label is the message status followed by " : " and the bubble uses
    	// msg_box2. The bubble has margins of 80 px left, 18 top and 18 right, and sits to the
    	// left of the check-box area.
    	if(ListItem.get(position).getSmsType().equals(Common.MessageType.Outgoing.toString()))
    	{
    		viewholder.textSmsType.setText(ListItem.get(position).getMessage_Status()+" : ");
    		viewholder.lyMsgBox.setBackgroundResource(R.drawable.msg_box2);
			
    		RelativeLayout.LayoutParams lblrelativeParams = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.WRAP_CONTENT,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
    		lblrelativeParams.setMargins(13, 0, 0, 0);
    		viewholder.textSmsType.setLayoutParams(lblrelativeParams);
    		
    		RelativeLayout.LayoutParams relativeParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    		relativeParams.setMargins(80, 18, 18, 0);
    		relativeParams.addRule(RelativeLayout.LEFT_OF, R.id.lyCheckBox);
    		viewholder.lyMsgBox.setLayoutParams(relativeParams);
    	}
    	else if(ListItem.get(position).getSmsType().equals(Common.MessageType.Incoming.toString()))
    	{
    		// Incoming: the label is fixed text and the bubble uses msg_box. It has an 8 px left
    		// margin and a 250 px right margin and has no LEFT_OF rule.
    		viewholder.textSmsType.setText("Recieved :");
    		viewholder.lyMsgBox.setBackgroundResource(R.drawable.msg_box);
			
    		RelativeLayout.LayoutParams lblrelativeParams = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.WRAP_CONTENT,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
    		lblrelativeParams.setMargins(13, 0, 0, 0);
    		viewholder.textSmsType.setLayoutParams(lblrelativeParams);
    		
    		RelativeLayout.LayoutParams relativeParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    		relativeParams.setMargins(8, 18, 250, 0);
    		viewholder.lyMsgBox.setLayoutParams(relativeParams);
    	}
    
    }

}
