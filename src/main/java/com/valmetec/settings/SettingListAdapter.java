/*
 * Builds each row of the settings list from a SettingEnt (heading, description, icon), colouring
 * the two labels from CommonAppTheme and setting a font loaded from assets. Rows at positions 3
 * and 6 also drive a checkbox: row 3 mirrors the stealth-mode preference and row 6 the
 * call-recording preference. The checkbox listener writes back, or reacts, through the matching
 * preferences object. The rules are keyed to fixed positions, so the list passed in must keep
 * those two settings at indices 3 and 6.
 */
package com.valmetec.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.settings.callsettings.CallSettingSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeSharedPreferences;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class SettingListAdapter extends ArrayAdapter {
	private final Context con;
	private final ArrayList<SettingEnt> settingEntList;
	LayoutInflater layoutInflater;
	Resources res;	
	Dialog dialog;
	/**
	 * Scratch copies of preferences, shared by all rows and overwritten whenever row 3 or 6 is
	 * built or toggled.
	 */
	boolean IsStealthModeOn = false;
	boolean isRecordingOn = false;
	

	public SettingListAdapter(Context con, int resourceId,
			ArrayList<SettingEnt> objects) {
		super(con, resourceId, objects);
		this.con = con;
		this.settingEntList = objects;
		res = con.getResources();
		layoutInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not used, so no checkbox state
		// or listener from an earlier row carries into this one.
		View itemView = layoutInflater.inflate(
				R.layout.setting_activity_item, null);

		final TextView lblsettingheading = (TextView) itemView
				.findViewById(R.id.lblsettingheadingitem);
		TextView lbldescription = (TextView) itemView
				.findViewById(R.id.lbldescriptionitem);
		ImageView ivsettingitem = (ImageView) itemView
				.findViewById(R.id.ivsettingitem);
		final CheckBox cb_stealth_mode = (CheckBox) itemView
				.findViewById(R.id.cb_stealth_mode);

		lblsettingheading.setTextColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		Typeface lblsettingheadingfont = Typeface.createFromAsset(
				con.getAssets(), "ebrima.ttf");
		lblsettingheading.setTypeface(lblsettingheadingfont);
		
		lbldescription.setTextColor(Color.parseColor(CommonAppTheme.AppSettingdescriptionColor));
		Typeface lbldescriptionfont = Typeface.createFromAsset(
				con.getAssets(), "ebrima.ttf");
		lbldescription.setTypeface(lbldescriptionfont);
		
		final StealthModeSharedPreferences stealthModeSharedPreferences = StealthModeSharedPreferences.GetObject(con);
		final CallSettingSharedPreferences callSettingSharedPreferences = CallSettingSharedPreferences.GetObject(con);
		
		// Row 3 is the stealth-mode entry; its checkbox is made visible and set from the saved
		// preference.
		if(position == 3)
		{		
			
			cb_stealth_mode.setVisibility(View.VISIBLE);
			
			IsStealthModeOn  = stealthModeSharedPreferences.GetIsStealthModeOn();
			if(IsStealthModeOn)
			{
				cb_stealth_mode.setChecked(true);
			}
			else
			{
				cb_stealth_mode.setChecked(false);
			}			
		}
		
		else if(position == 6)
		{
			isRecordingOn = callSettingSharedPreferences.GetIsRecordingCallOn();
			
			// When the recorded-call count has reached the limit, the box shows unchecked even if
			// recording is on; only equality is tested, so a count of 50 against a limit of 50
			// shows off, while 49 shows the stored setting.
			if(Common.NumberOfAllRecordedCalls == Common.MaximumRecordedCallsLimit)
			{				
				cb_stealth_mode.setChecked(false);				
			}
			else if(isRecordingOn)
			{
				cb_stealth_mode.setChecked(true);								
			}
			else
			{
				cb_stealth_mode.setChecked(false);
			}
		}
		
		else
		{
			// Rows other than 3 and 6 hide the box but keep its space in the layout.
			cb_stealth_mode.setVisibility(View.INVISIBLE);
		}	
		
		// The listener is attached after the initial setChecked calls above, so filling in the
		// saved state writes no preferences and shows no toasts.
		cb_stealth_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// On a device without telephony every toggle is undone and a message is shown,
				// whatever the row.
				boolean hasTelephony = con.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY); 
		        if (hasTelephony) {
		        	
		        	IsStealthModeOn  = stealthModeSharedPreferences.GetIsStealthModeOn();	
		        	if(!isChecked && position == 3)
		    		{
		    			cb_stealth_mode.setChecked(false);
		    		}
		    		else if(position == 3)
		    		{
		    			// Turning stealth mode on is not stored: ProAd is shown and the box is
		    			// unchecked again, which calls this listener again with isChecked false
		    			// and lands in the branch above.
		    			SettingActivity.ProAd(con);						
		    			cb_stealth_mode.setChecked(false);
		    		}
		    		else if(!isChecked && position == 6)
		    		{	
						// Row 6 stores the new recording choice at once and confirms it with a
						// toast.
						callSettingSharedPreferences.SetIsRecordingCallOn(false);
						Toast.makeText(con, R.string.toast_Recording_Calls_Off, Toast.LENGTH_SHORT).show();					
		    		}	
		    		else if(position == 6)
		    		{								
	    					callSettingSharedPreferences.SetIsRecordingCallOn(true);						
	    					Toast.makeText(con, R.string.toast_Recording_Calls_On, Toast.LENGTH_SHORT).show();					
		    		}	
				 }
				 else {
					 cb_stealth_mode.setChecked(false);
					 Toast.makeText(con, R.string.toast_setting_Stealth_Mode_NoSim_Message, Toast.LENGTH_SHORT).show();				  
				 }
			}
		});		
		
		// The entry is looked up by the same position the checkbox rules use, which ties those
		// rules to list order.
		final SettingEnt settingEnt = settingEntList.get(position);
		lblsettingheading.setText(settingEnt.GetSettingHeading());
		lbldescription.setText(settingEnt.GetSettingDesc()); 
		ivsettingitem.setBackgroundResource(settingEnt.GetDrawable());

		LinearLayout.LayoutParams LParams;
		// The icon gets wrap-content size and centre gravity, replacing the layout params it was
		// inflated with.
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.gravity = Gravity.CENTER;
		ivsettingitem.setLayoutParams(LParams);
		return (itemView);
	}	
}
