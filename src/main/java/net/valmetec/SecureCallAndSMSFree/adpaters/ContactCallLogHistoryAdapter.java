/*
 * Binds a contact's call-history entries into list rows. Each row shows date and time, network
 * type, a missed, incoming or outgoing icon, and a play button only for entries that have a
 * recording path. Rows are inflated once and recycled through a ViewHolder kept as the row tag.
 * The click listeners attached at inflation find their entry through the position tag set on the
 * clicked view at each bind. Tapping the play button or the text area hands the recording path to
 * the supplied PlayRecording, and renames the file first when its name contains "#".
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.CallRecorderListActivity;
import net.valmetec.SecureCallAndSMSFree.ContactHistoryActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class ContactCallLogHistoryAdapter extends ArrayAdapter<CallLogEnt> {


	/**
	 * Caches the row's child views; id holds the position the row was last bound to.
	 */
	public class ViewHolder
    {
		public TextView  textCreateDate,textNetworkType;   
		public ImageView ivCallType;	
		int id;		
		public ImageButton btnPlayIcon;
		public LinearLayout lyText;
     }
	
	Context context;	
	
	LayoutInflater inflater;	
	
	private List<CallLogEnt> ListItem;
	
	ContactHistoryActivity.PlayRecording _playRecording;
	
	
	/**
	 * textViewResourceId goes only to ArrayAdapter, and rows are inflated from
	 * contact_history_item. The list is kept as ListItem so the click handlers can look up entries
	 * by their tagged position.
	 */
	public ContactCallLogHistoryAdapter(Context context, int textViewResourceId,List<CallLogEnt> CallLogEntlist, ContactHistoryActivity.PlayRecording playRecording) 
	{
		super(context, textViewResourceId, CallLogEntlist); 
		
		this.context = context;		
        ListItem = CallLogEntlist;
        _playRecording = playRecording;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}	
	
	/**
	 * The click handlers are built only on inflation and read the row's position from the tags,
	 * which are refreshed with icons, play visibility and text for every bind.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
    {	
		 View row = convertView;      
		 ViewHolder Holder = null;
		 
		
	     // This runs only on first use of a row, to inflate it and wire listeners. The icon, play
	     // button and text set here are set again on every bind further down.
	     if(row == null)
	     {
	    	 row = inflater.inflate(R.layout.contact_history_item, parent, false);
	    	 Holder = new ViewHolder();    	 	 
	    	 Holder.textCreateDate = (TextView)row.findViewById(R.id.lblCreateDate); 
	    	 Holder.textNetworkType = (TextView)row.findViewById(R.id.lblNetworkType); 
	    	 Holder.ivCallType = (ImageView)row.findViewById(R.id.ivCallType);	    	
	    	 Holder.btnPlayIcon = (ImageButton)row.findViewById(R.id.btnPlayIcon);	    	
	    	 Holder.lyText = (LinearLayout)row.findViewById(R.id.lyText);	    	
	    	 
	    	 CallLogEnt callLogEnt = ListItem.get(position);	
	    	 
	    	 Holder.ivCallType.setId(position);

	    			 
	    	 // Only "Missed", "Incoming" and "Outgoing" choose an icon, and any other call type
	    	 // keeps the layout's image.
	    	 if(ListItem.get(position).getCallType().equals("Missed"))
			 {
				 Holder.ivCallType.setImageResource(R.drawable.misscal_history_icon); 				 
			 }
			 else if(ListItem.get(position).getCallType().equals("Incoming"))
			 {
				 Holder.ivCallType.setImageResource(R.drawable.incoming_history_icon); 
			 }
			 else if(ListItem.get(position).getCallType().equals("Outgoing"))
	         {
				 Holder.ivCallType.setImageResource(R.drawable.outgoing_history_icon); 
			 }
			
			 // A null or empty recording path hides the play button with GONE, so the button takes
			 // no space in the row.
			 if(ListItem.get(position).getRecorded_Calls() != null && !ListItem.get(position).getRecorded_Calls().isEmpty())
			 {			
				 Holder.btnPlayIcon.setVisibility(View.VISIBLE);
				 Holder.btnPlayIcon.setImageResource(R.drawable.play_icon);				
			 }
			 else
			 {	
				 Holder.btnPlayIcon.setVisibility(View.GONE);
			 }
	    	 
	    	 Holder.btnPlayIcon.setOnClickListener(new View.OnClickListener() 
			 {
				@Override
				public void onClick(View v) 
				{	
					// The position comes from the button's own tag, set on each bind, so a
					// recycled row plays the entry it now shows.
					int position = (Integer) v.getTag();
					String AppPath = "";	
					
					// A name containing "#" is renamed on disk in the same folder to
					// ChangeFileExtentionToOrignal's result, and the new path is played. Any other
					// path is played as stored, and an empty path plays nothing.
					String Filename = CallRecorderListActivity.FileName(ListItem.get(position).getRecorded_Calls());
					if(Filename.contains("#"))
					{
						String renamefile = CallRecorderListActivity.ChangeFileExtentionToOrignal(Filename);
		                File from = new File(ListItem.get(position).getRecorded_Calls());
		                File to = new File(from.getParent() + "/"+ renamefile);
		                from.renameTo(to);	  
		                AppPath = to.getAbsolutePath();
					}
					else
					{	
						AppPath = ListItem.get(position).getRecorded_Calls();
					}
										
					if(AppPath.length()>0)
					{
						_playRecording.PlaySong(AppPath, context, ListItem.get(position).getName(), ListItem.get(position).getNumber());     
						_playRecording.isDialogShowing = true;
					}

				}				
            }); 
	    	 
	    	 
	    	Holder.lyText.setOnClickListener(new View.OnClickListener() {			
				
				@Override
				public void onClick(View v) 
				{					
					int position = (Integer) v.getTag();
					// A tap on the text area plays only when the entry has a recording path and
					// otherwise does nothing. The path handling then matches the play button's.
					if(ListItem.get(position).getRecorded_Calls() != null && !ListItem.get(position).getRecorded_Calls().isEmpty())
						 {
						String AppPath = "";	
					
						String Filename = CallRecorderListActivity.FileName(ListItem.get(position).getRecorded_Calls());
						if(Filename.contains("#"))
						{
							String renamefile = CallRecorderListActivity.ChangeFileExtentionToOrignal(Filename);
			                File from = new File(ListItem.get(position).getRecorded_Calls());
			                File to = new File(from.getParent() + "/"+ renamefile);
			                from.renameTo(to);	  
			                AppPath = to.getAbsolutePath();
						}
						else
						{	
							AppPath = ListItem.get(position).getRecorded_Calls();
						}
											
						if(AppPath.length()>0)
						{
							_playRecording.PlaySong(AppPath, context, ListItem.get(position).getName(), ListItem.get(position).getNumber()); 
							_playRecording.isDialogShowing = true;
						}
					}					
				}									
			  }); 
	    	 
	    	 Holder.lyText.setOnLongClickListener(new View.OnLongClickListener()
				{
							
					@Override
					public boolean onLongClick(View v) 
					{	
						// Returning false leaves the long press unconsumed, and nothing else
						// happens.
						return false;
					}
				}); 
	    	 
	    	 Holder.textCreateDate.setText(ListItem.get(position).getCreateDate()+"  "+ListItem.get(position).getCreateTime());
		
	    	 Holder.textNetworkType.setText(callLogEnt.getNetworkType());	    	 
	    	 
	    	 // The holder is stored as the main tag for reuse on recycling, and the keyed tags
	    	 // hold single views under their own ids.
	    	 row.setTag(Holder);
	    	 row.setTag(R.id.btnPlayIcon, Holder.btnPlayIcon);	    	 
	    	 row.setTag(R.id.lblCreateDate, Holder.textCreateDate);
	    	 row.setTag(R.id.lblNetworkType, Holder.textNetworkType);	    	 
	    	 row.setTag(R.id.ivCallType, Holder.ivCallType);	    	
	    	 
	    	 
	     }
	     else
	     {
	    	 Holder= (ViewHolder)row.getTag();    
	     }
	     
	     // The tags are refreshed on every bind because the listeners, made once, read their
	     // position from the clicked view's tag.
	     Holder.id = position;
	     
	     Holder.ivCallType.setTag(position);
	       	
    	 Holder.btnPlayIcon.setTag(position);
    	 Holder.lyText.setTag(position);
    		 
	     
	     if(ListItem.get(position).getCallType().equals("Missed"))
		 {		    	
			 Holder.ivCallType.setImageResource(R.drawable.misscal_history_icon);			
		 }
		 else if(ListItem.get(position).getCallType().equals("Incoming"))
		 {		    	
			 Holder.ivCallType.setImageResource(R.drawable.incoming_history_icon);			
		 }
		 else if(ListItem.get(position).getCallType().equals("Outgoing"))
		 {
			 Holder.ivCallType.setImageResource(R.drawable.outgoing_history_icon); 
		 }		 
	  
	     // Visibility is set both ways here because a recycled row may still show the previous
	     // entry's play button state.
	     if(ListItem.get(position).getRecorded_Calls() != null && !ListItem.get(position).getRecorded_Calls().isEmpty())
  		 {			
   			 Holder.btnPlayIcon.setVisibility(View.VISIBLE);
   			 Holder.btnPlayIcon.setImageResource(R.drawable.play_icon);				
   		 }
   		 else
   		 {	
   			 Holder.btnPlayIcon.setVisibility(View.GONE);
   		 }
	     
	     
	     Holder.textCreateDate.setText(ListItem.get(position).getCreateDate()+"  "+ListItem.get(position).getCreateTime());
				
		 Holder.textNetworkType.setText(ListItem.get(position).getNetworkType()); 
	     
	     return row;		
	}	
		
}
