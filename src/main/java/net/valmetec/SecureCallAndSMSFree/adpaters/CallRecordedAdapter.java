/*
 * Binds recorded-call entries into list rows. Each row shows date and time, network type, name,
 * number, a call-direction icon, a blocked or secure badge and a contact photo loaded from a local
 * file path. Rows are inflated once and recycled through a ViewHolder. The listeners are wired
 * only on inflation and find their entry through the position stored in the checkbox tag on every
 * bind. The static CallRecorderListActivity.isDeleteContacts flag switches rows between play mode
 * and selection mode, and a long press turns it on. In selection mode the checkbox listener keeps
 * each entry's fileCheck flag in step with the static count and its top-bar "N Selected" label.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import net.valmetec.SecureCallAndSMSFree.CallRecorderListActivity;
import net.valmetec.SecureCallAndSMSFree.ContactHistoryActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.entities.CallLogEnt;

public class CallRecordedAdapter extends ArrayAdapter{

	/**
	 * Caches the row's child views so a recycled row skips findViewById; it is stored as the row's
	 * main tag.
	 */
	public class ViewHolder
    {
		public TextView  textCreateDate,textNetworkType, textName,textPhone;
		public ImageView ivCallType;
		public ImageView ivListProfilePic,ivListProfilePicIsblock;
		public ImageButton btnPlayIcon;        
        public LinearLayout  lyCallRecorderDetails, lyPlayIcon,lycbRecordItem;
        public CheckBox cbRecordItem; 
     }
	
	Context context;	
	LayoutInflater inflater;	
	private List<CallLogEnt> ListItem;
	ContactHistoryActivity.PlayRecording _playRecording;
	CallRecorderListActivity _callRecorderListActivity;
	/**
	 * Photo options cache on disk only, not in memory, and show list_profile_pic while loading, on
	 * failure or for an empty URI. RGB_565 decodes bitmaps at two bytes per pixel.
	 */
	DisplayImageOptions options;
	/**
	 * When true, a freshly inflated row starts with its checkbox ticked; the bind code at the end
	 * of getView then replaces that with the entry's own fileCheck.
	 */
	boolean _isAllCheck = false;
	
	/**
	 * textViewResourceId is passed only to ArrayAdapter, and rows are inflated from
	 * callrecorded_item. The list is kept as ListItem so the handlers below can read and flag
	 * entries directly.
	 */
	public CallRecordedAdapter(Context context, int textViewResourceId,List<CallLogEnt> CallLogEntlist, Boolean isAllCheck, ContactHistoryActivity.PlayRecording playRecording, CallRecorderListActivity callRecorderListActivity) 
	{
		super(context, textViewResourceId, CallLogEntlist); 
		
		this.context = context;		
        ListItem = CallLogEntlist;   
        _isAllCheck = isAllCheck;
        _playRecording = playRecording;
        _callRecorderListActivity = callRecorderListActivity;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Listeners are attached only when a row is inflated, so the click and play handlers read the
	 * row's current position from the checkbox tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
    {		
	     View row = convertView;    
	     ViewHolder Holder = null;		 
		
	     if(row == null)
	     {
	    	 row = inflater.inflate(R.layout.callrecorded_item, parent, false);
	    	 Holder = new ViewHolder();    	 	 
	    	 Holder.textCreateDate = (TextView)row.findViewById(R.id.lblCreateDate); 
	    	 Holder.textNetworkType = (TextView)row.findViewById(R.id.lblNetworkType); 
	    	 Holder.ivCallType = (ImageView)row.findViewById(R.id.ivCallType);	    	 
	    	 
	    	 Holder.textName = (TextView)row.findViewById(R.id.lblname);	    
	    	 Holder.textPhone = (TextView)row.findViewById(R.id.lblphone); 
	    	 Holder.btnPlayIcon = (ImageButton)row.findViewById(R.id.btnPlayIcon);	    	
	    	 Holder.lyCallRecorderDetails = (LinearLayout)row.findViewById(R.id.lyCallRecorderDetails);
	    	 Holder.ivListProfilePic = (ImageView) row.findViewById(R.id.ivlistprofilepic); 
	    	 Holder.cbRecordItem = (CheckBox)row.findViewById(R.id.cbRecordItem);
	    	 Holder.lyPlayIcon = (LinearLayout)row.findViewById(R.id.lyPlayIcon);
	    	 Holder.lycbRecordItem = (LinearLayout)row.findViewById(R.id.lycbRecordItem);
	    	 Holder.ivListProfilePicIsblock = (ImageView) row.findViewById(R.id.ivListProfilePicIsblock); 

	    	 CallLogEnt entity = ListItem.get(position);	
	    	 	    	 
	    	 Holder.ivListProfilePic.setId(position);
	    	 Holder.ivCallType.setId(position);	    	
	    			 
	    	 // Only "Incoming" and "Outgoing" pick an icon, and any other call type keeps the
	    	 // layout's image. Like the text set below, these values are set again on every bind
	    	 // before the row is returned.
	    	 if(ListItem.get(position).getCallType().equals("Incoming"))
			 {
				 Holder.ivCallType.setImageResource(R.drawable.incoming_history_icon); 
			 }
			 else if(ListItem.get(position).getCallType().equals("Outgoing"))
	         {
				 Holder.ivCallType.setImageResource(R.drawable.outgoing_history_icon); 
			 }	
			
			 // The checkbox listener is not attached yet, so this first tick does not touch the
			 // selection count.
			 if(_isAllCheck)
			 {			 		
				 Holder.cbRecordItem.setChecked(true);					
			 }
			 else
			 {	
				 Holder.cbRecordItem.setChecked(false);	
			 }	
			    
	    	 // A final copy lets the anonymous listeners capture this row's holder.
	    	 final ViewHolder holder = Holder;   
	    							
	    	 Holder.lyCallRecorderDetails.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{					
					// The position comes from the checkbox tag, which is refreshed on each bind,
					// not from the getView parameter, which only matches the row's first use.
					int position = (Integer) holder.cbRecordItem.getTag();
					if(CallRecorderListActivity.isDeleteContacts)
					{	
						// In selection mode a tap toggles the box. The entry's flag is first set
						// to the box's current state so that the checkbox listener sees a
						// mismatch. A ticked entry gets fileCheck true, then setChecked(false)
						// makes the listener clear fileCheck and decrement count. An unticked
						// entry goes the other way and increments count.
						if(holder.cbRecordItem.isChecked())
						{
							ListItem.get(position).setFileCheck(true);							
							holder.cbRecordItem.setChecked(false);								
						}
						else
						{
							ListItem.get(position).setFileCheck(false);							
							holder.cbRecordItem.setChecked(true);								
						}	
					}
					else if(!CallRecorderListActivity.isDeleteContacts)
					{
						// Outside selection mode a tap passes the entry's number and the context
						// to the activity's BindSelectedNumberRecordedCalls.
						_callRecorderListActivity.BindSelectedNumberRecordedCalls(ListItem.get(position).getNumber(),context);
							
					}	
				}									
			  }); 	
	    	 
	    	 Holder.lyCallRecorderDetails.setOnLongClickListener(new View.OnLongClickListener()
				{
							
					@Override
					public boolean onLongClick(View v) 
					{	
						// A long press turns on selection mode for every row through the static
						// flag, and rows show their checkbox layout on their next bind. Returning
						// false leaves the event unconsumed, so on release the click listener can
						// also run and, now in selection mode, toggle this row.
						CallRecorderListActivity.isDeleteContacts=true;
						return false;
					}
				});   	
	    					    									   	
	    	 Holder.btnPlayIcon.setOnClickListener(new View.OnClickListener() 
			 {
				@Override
				public void onClick(View v) 
				{	
					int position = (Integer) holder.cbRecordItem.getTag();
					String AppPath = "";	
					// A file name containing "#" is renamed on disk, in the same folder, to the
					// name ChangeFileExtentionToOrignal returns, and that new path is played. Any
					// other path is played as stored.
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
										
					// An empty stored path gives an empty AppPath, and nothing is played.
					// isDialogShowing is raised only after PlaySong is called.
					if(AppPath.length()>0)
					{
						_playRecording.PlaySong(AppPath, context, ListItem.get(position).getName(), ListItem.get(position).getNumber());   
						_playRecording.isDialogShowing = true;
					}

				}				
            }); 
				
		    	Holder.cbRecordItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				   {			
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{								
						// The paired conditions change count only when the box and the entry's
						// fileCheck disagree, so a bind-time setChecked with the entry's own value
						// leaves count alone. Example: with count 2, ticking an unflagged entry
						// sets fileCheck true, makes count 3 and shows "3 Selected".
						int getPosition = (Integer) buttonView.getTag();			
						
						if(isChecked && !ListItem.get(getPosition).getFileCheck())
						{								
							ListItem.get(getPosition).setFileCheck(buttonView.isChecked());	
							CallRecorderListActivity.count++ ;
							CallRecorderListActivity.lblTopBarRecordedCalls.setText(""+ CallRecorderListActivity.count +" Selected");			
												
						}									
						else if(!isChecked && ListItem.get(getPosition).getFileCheck())
						{								
							ListItem.get(getPosition).setFileCheck(buttonView.isChecked());	
							CallRecorderListActivity.count-- ;	
							CallRecorderListActivity.lblTopBarRecordedCalls.setText(""+ CallRecorderListActivity.count +" Selected");		
						}			
					}
				});  
		    
		    	// Selection mode hides the play layout and shows the checkbox layout. Otherwise
		    	// only the play layout is made visible, and the checkbox layout keeps its current
		    	// visibility.
		    	if(CallRecorderListActivity.isDeleteContacts)
		    	{
		    		Holder.lyPlayIcon.setVisibility(View.GONE);	
		    		Holder.lycbRecordItem.setVisibility(View.VISIBLE);	
		    	}
		    	else
		    	{
		    		Holder.lyPlayIcon.setVisibility(View.VISIBLE);	
		    	}
		    	 
		    	 // An isBlocked value of 1 shows the blocked badge, and any other value shows the
		    	 // secure badge.
		    	 if(ListItem.get(position).getIsBlocked() == 1)
		    	 {	
		    		 Holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_blockedrecording);
		    	 }
		    	 else
		    	 {	
		    		 Holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_securerecording);
		    	 }			 				
				//UniversalImageLoader
			 Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), Holder.ivListProfilePic, options);
			 Holder.textCreateDate.setText(ListItem.get(position).getCreateDate()+"  "+ListItem.get(position).getCreateTime());		
			 Holder.textNetworkType.setText(ListItem.get(position).getNetworkType());	    	 
	    	 Holder.textName.setText(ListItem.get(position).getName());
	    	 Holder.textPhone.setText(ListItem.get(position).getNumber());
	    	 
	    	 // The holder is the plain tag read back when a row is recycled, and the keyed tags
	    	 // hold the single views under their own ids.
	    	 row.setTag(Holder);	
	    	 row.setTag(R.id.ivlistprofilepic, Holder.ivListProfilePic);	    	 
	    	 row.setTag(R.id.lblCreateDate, Holder.textCreateDate);
	    	 row.setTag(R.id.lblNetworkType, Holder.textNetworkType);	    	 
	    	 row.setTag(R.id.ivCallType, Holder.ivCallType);	    	 
	    	 row.setTag(R.id.lblname, Holder.textName);	    	 
	    	 row.setTag(R.id.lblphone, Holder.textPhone);
	    	 row.setTag(R.id.cbRecordItem, Holder.cbRecordItem);
	    	 
	     }
	     else
	     {
	    	 // On a recycled row the cached views are reused, and the listeners attached at
	    	 // inflation stay on them.
	    	 Holder= (ViewHolder)row.getTag();  
	     }	
	     
	     // Positions are re-tagged on every bind because the listeners were made once and must act
	     // on whichever entry the row now shows.
	     Holder.ivCallType.setTag(position);
	    	
    	 Holder.cbRecordItem.setTag(position);	    	
    	 
    	 Holder.ivListProfilePic.setTag(position);	
    	  
    	 Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), Holder.ivListProfilePic, options);
    	 if(ListItem.get(position).getIsBlocked() == 1)
    	 {	
    		 Holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_blockedrecording);
    	 }
    	 else
    	 {	
    		 Holder.ivListProfilePicIsblock.setImageResource(R.drawable.list_pp_securerecording);
    	 }	 
    	 
    	 // A null name shows as empty. A name longer than 23 characters is cut to its first 12
    	 // plus "...", so a 30-character name shows as 15 characters, while a 20-character name
    	 // shows in full.
    	 if(ListItem.get(position).getName()==null)
    	 {
    		 Holder.textName.setText(""); 
    	 }
    	 else if(ListItem.get(position).getName().length() > 23)
    	 {
    		 
    		 Holder.textName.setText(ListItem.get(position).getName().substring(0,12).concat("...")); 
    	 }
    	 else
    	 {	
    		 Holder.textName.setText(ListItem.get(position).getName());
    	 }
	 
		if(ListItem.get(position).getCallType().equals("Incoming"))
		{
		
			Holder.ivCallType.setImageResource(R.drawable.incoming_history_icon);
		}
		else if(ListItem.get(position).getCallType().equals("Outgoing"))
		{
		
			Holder.ivCallType.setImageResource(R.drawable.outgoing_history_icon);
		}
		
		if(CallRecorderListActivity.isDeleteContacts)
    	{
    		Holder.lyPlayIcon.setVisibility(View.GONE);	
    		Holder.lycbRecordItem.setVisibility(View.VISIBLE);	
    	}
     	else
     	{
     		Holder.lyPlayIcon.setVisibility(View.VISIBLE);	
     	}
		
		Holder.textCreateDate.setText(ListItem.get(position).getCreateDate()+"  "+ListItem.get(position).getCreateTime());
		
		// Setting the box from fileCheck fires the checkbox listener, but because both values
		// agree, the flag and count stay unchanged. This keeps ticks with their entries when rows
		// are recycled.
		Holder.cbRecordItem.setChecked(ListItem.get(position).getFileCheck());
		
		Holder.textNetworkType.setText(ListItem.get(position).getNetworkType());	    	 
	   		 
	     return row;		
       }	
}
