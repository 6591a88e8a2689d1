/*
 * Shows a screen whose one tap target starts a background recovery of files under
 * Common.StoragePath, with a modal progress dialog while it runs and a toast for the outcome.
 * While resumed it listens to the accelerometer and the proximity sensor. A shake, or a covered
 * proximity sensor, hands off to PanicSwitchActivityMethods.SwitchApp when the matching
 * panic-switch preference was on at creation. Common.IsAppDeactive and isDataRecoveryWorking are
 * shared by onCreate, the back paths, onPause and the task: pausing while the flag is set and no
 * recovery runs finishes the activity and ends the process.
 */
package com.valmetec.settings.DataRecovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.panicswitch.AccelerometerListener;
import com.valmetec.settings.panicswitch.AccelerometerManager;
import com.valmetec.settings.panicswitch.PanicSwitchActivityMethods;
import com.valmetec.settings.panicswitch.PanicSwitchSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class DataRecoveryActivity extends Activity implements AccelerometerListener,
		SensorEventListener{
	
	public ProgressDialog myProgressDialog=null;
	RelativeLayout lyRecover;
	private SensorManager sensorManager;
	/**
	 * True from onPreExecute until onPostExecute; while true, onPause does not end the process, so
	 * leaving the screen does not cut off a recovery in progress.
	 */
	private boolean isDataRecoveryWorking = false;
	/**
	 * Panic-switch preferences are read once in onCreate, so changes made elsewhere only take
	 * effect on a new instance of this screen.
	 */
	boolean IsFlickOn = false;
	boolean IsShakeOn = false;
	boolean IsPalmOn = false;
	ImageButton btnBack;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.datarecoveryactivity);	
		lyRecover = (RelativeLayout) findViewById(R.id.lyRecover);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		
		// Marks the app as leaving on pause; only the two back paths clear it, which lets onPause
		// tell a move back to settings apart from the user leaving the app.
		Common.IsAppDeactive = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences.GetObject(this);
		IsFlickOn  = panicSwitchSharedPreferences.GetIsFlickOn();	
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
		
		lyRecover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				
				// Each tap starts a new task; the dialog shown in onPreExecute is modal, so it
				// takes the touches while the task runs.
				new RecoverData().execute();
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before starting SettingActivity so that the onPause caused by this
				// navigation does not end the process.
				Common.IsAppDeactive=false;
				Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
				startActivity(intent);
				finish();							
			}
		});
	}	
	
	private void showDataRecoveryProgress()
    {    	   
	   myProgressDialog = ProgressDialog.show(this,null,"Your data is being recovered…\nWarning: Please be patient and do not close this app otherwise you may lose your data."
	   																				, true);    		
    }  
	
	private void hideProgress()
    {
		// Dismisses only a dialog that is still showing and swallows any exception from the
		// dismiss; the field is nulled in every case, so a second call does nothing.
		try{
	        if(myProgressDialog!=null && myProgressDialog.isShowing())
	        {   
	        	myProgressDialog.dismiss();
	        }
		}
		catch(IllegalArgumentException ex){
		}
		catch(Exception e){			
		}
		finally{
			myProgressDialog=null;
		}
    }	
	
	@Override
	protected void onPause()
	{		
		super.onPause();
		// Sensors are released on every pause and registered again in onResume, so panic gestures
		// are only seen while this screen is in front.
		sensorManager.unregisterListener(this);
		if (AccelerometerManager.isListening()) 
		{
			AccelerometerManager.stopListening();
		}
		
		// Example: pressing Home with no recovery running leaves IsAppDeactive true, so the
		// activity finishes and System.exit ends the whole process; during a recovery the process
		// is kept alive.
		if(!isDataRecoveryWorking && Common.IsAppDeactive)
		{
			finish();   
			System.exit(0);  
		}		
	}
	
	@Override
	protected void onResume()
	{	
		// Registration runs on every resume, matching the unregister calls in onPause.
		if (AccelerometerManager.isSupported(this)) 
		{
			AccelerometerManager.startListening(this);
		}
		
		sensorManager.registerListener(this,	//to register to proximity sensor
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}	

	@Override
	public void onBackPressed() {
		Common.IsAppDeactive=false;
		Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) {
		// The flick and shake settings both act on this one shake callback.
		if(IsFlickOn || IsShakeOn)
		{
			PanicSwitchActivityMethods.SwitchApp(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {		
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A proximity reading of 0 means something is against the sensor; with the palm option
			// on, that triggers the panic switch.
			if (event.values[0] == 0 && (IsPalmOn)) {				
				PanicSwitchActivityMethods.SwitchApp(this);
			}
		}
	}

	public class RecoverData extends AsyncTask<Void, Void, Void>{
		
		// Set when RecoverFiles throws, so the user is told the recovery failed.
		boolean isRecoveryFailed = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(this!=null){
				// Set on the UI thread before doInBackground starts, so a pause from then on
				// already sees the recovery as running.
				isDataRecoveryWorking=true;
				showDataRecoveryProgress();		
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(this!=null){
				isDataRecoveryWorking = false;
				hideProgress();
				// Common.isDataRecovered and isRecoveryFailed are the result channels; the former is
				// reset so a later run starts false.
				if(isRecoveryFailed)
				{
					Common.isDataRecovered = false;
					Toast.makeText(DataRecoveryActivity.this, "Your data could not be recovered.", Toast.LENGTH_SHORT).show();
				}
				else if(Common.isDataRecovered)
				{
					Common.isDataRecovered = false;
					Toast.makeText(DataRecoveryActivity.this, "Data recovered successfully.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(DataRecoveryActivity.this, "You have no data to be recovered.", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {					
			try{
				DataRecoveryMethods dataRecoveryMethods = new DataRecoveryMethods();
				// Recovery runs on the storage root with a trailing slash added; any exception
				// from RecoverFiles is caught here and reported through isRecoveryFailed instead
				// of ending the worker thread.
				String recoverpath = Common.StoragePath + "/";
				dataRecoveryMethods.RecoverFiles(recoverpath, DataRecoveryActivity.this);		
			}
			catch(Exception ex){				
				isRecoveryFailed = true;
			}
			return null;			
		}
	}	
}
