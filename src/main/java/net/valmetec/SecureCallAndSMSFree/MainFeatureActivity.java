/*
 * Runs the home screen shown after login, with entry points to contacts, call log, recorded calls,
 * messages, settings and a more screen. onCreate loads an interstitial ad, may show a
 * limit-exceeded dialog, copies theme colours from settings into CommonAppTheme, shows unread and
 * missed badges, then may show the first-time email popup, the rate prompt and the what's-new
 * dialog. State is shared through static fields on Common, LoginActivity and
 * SecurityCredentialsCommon. The main rule is Common.IsAppDeactive: every deliberate navigation
 * sets it false before leaving, onPause ends the process if it is still true, and otherwise sets
 * it back to true.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valmetec.more.MoreActivity;
import com.valmetec.settings.AppCommonMethods;
import com.valmetec.settings.AppSettingsSharedPreferences;
import com.valmetec.settings.CommonAppTheme;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.apppromotion.PromotionAppsAdClickCountTask;
import net.valmetec.apppromotion.PromotionAppsAdClickCountTaskEntity;

public class MainFeatureActivity extends Activity 
{		
	ImageButton btnGetPro, btnAdd;
	LinearLayout lyGetPro,lyMore;	
	TextView lbl_More,lblGetPro,lbl_App_Name,lbl_App_Name_Continued;
	/**
	 * Static, so these hold the badge views of the most recently created instance and can be
	 * reached without a reference to it.
	 */
	public static TextView  lblMessageNotificationCount ,lblCallNotificationCount;	
		
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
	/**
	 * Login type read from the security preferences in onCreate. It is compared with
	 * LoginOptions.None.toString() to decide whether the email popup is offered and how the back
	 * key behaves.
	 */
	String LoginOption = "";	
	String myPackageName = null;
	int numberOfUnReadMessages = 0;
	int numberOfUnReadMessageskitkat = 0;
	/**
	 * Created and loaded in onCreate. Its listener shows it at most once per login flag.
	 */
	private InterstitialAd mInterstitial;
	
	@Override
	protected void onStart() 
	{
		super.onStart();		
		// Clears LoginActivity's static references to its views, context and camera objects, and
		// resets the attempt count to -1, so this screen does not keep them alive.
		LoginActivity.wrongPassword = null;
		LoginActivity.txtPassword = null;
		LoginActivity.context = null;
		LoginActivity.hackAttemptCount = -1;
		LoginActivity.mCamera = null;
		LoginActivity.mCameraPreview = null;
		LoginActivity.hackAttemptPath = null;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.features_activity);	
		Common.IsIncomingCallMainFeatureActivity = true;
		Common.IsMainFeatureActivity = true;
		// Armed to true, so a pause that no tracked navigation caused will end the app in onPause.
		Common.IsAppDeactive = true;	
		Common.CurrentActivity = this;
		// Keeps the screen on while this window is visible.
		MainFeatureActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	
		mInterstitial.setAdListener(new ToastAdListener(this){
		@Override
		  public void onAdLoaded() 
		 {
			super.onAdLoaded();
			// Shows the ad only when a new-login flag is set and the ad is ready. Clearing
			// IsAppDeactive first stops onPause from ending the process when the ad covers this
			// screen. Resetting the flag afterwards limits it to one ad per login.
			if(Common.IsnewloginforAd && mInterstitial.isLoaded())
			{														
			   Common.IsAppDeactive = false;   

			   mInterstitial.show();
			   
			   Common.IsnewloginforAd = false;
			}
		  }
		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
		  super.onAdFailedToLoad(errorCode);
		}						 
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);		
		
		myPackageName = this.getPackageName();
		// Both counting calls come before ShowLimitExceedDialog, which decides from the Common
		// counters whether to show anything.
		FeatureLimitionMethods.NumberOfAllMessages(getApplicationContext());
		FeatureLimitionMethods.NumberOfAllRecordedCalls(getApplicationContext());
		ShowLimitExceedDialog(this);
			
		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);		
		LoginOption = securityCredentialsSharedPreferences.GetLoginType();
		
		lblMessageNotificationCount = (TextView) findViewById(R.id.lblMessageNotificationCount);
		lblCallNotificationCount = (TextView) findViewById(R.id.lblCallNotificationCount);
		
		AppSettingsSharedPreferences appSettingsSharedPreferences = AppSettingsSharedPreferences.GetObject(this);		
		// The colours go into static CommonAppTheme fields. FirstTimeEmailDialog parses them with
		// Color.parseColor, so this copy must run before that dialog opens; parseColor throws
		// IllegalArgumentException on text it cannot parse.
		CommonAppTheme.ApptopbaarColor = appSettingsSharedPreferences.GetAppTopBaarColor();		
		CommonAppTheme.AppSettingdescriptionColor = appSettingsSharedPreferences.GetAppSettingDescriptionColor();
		CommonAppTheme.AppButtonClickOrFocusColor = appSettingsSharedPreferences.GetAppButtonClickOrFocusColor();
		CommonAppTheme.AppButtonDefaultColor = appSettingsSharedPreferences.GetAppButtonDefaultColor();		
		CommonAppTheme.AppButtonTextColor = appSettingsSharedPreferences.GetAppButtonTextColor();
		
		// The email popup is offered only while its flag is still set and a login type other than
		// None is in use.
		if(securityCredentialsSharedPreferences.GetShowFirstTimeEmailPopup() && !SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption))
		{					
			FirstTimeEmailDialog();			
		}
		
		lbl_More = (TextView)findViewById(R.id.lbl_More);		
		lblGetPro = (TextView)findViewById(R.id.lblGetPro);
		lyGetPro = (LinearLayout)findViewById(R.id.lyGetPro);
		
		lbl_App_Name = (TextView)findViewById(R.id.lbl_App_Name);
		lbl_App_Name_Continued = (TextView)findViewById(R.id.lbl_App_Name_Continued);
		btnGetPro = (ImageButton)findViewById(R.id.btnGetPro);
		btnAdd = (ImageButton)findViewById(R.id.btnAdd);
		lyMore = (LinearLayout)findViewById(R.id.lyMore);
		
		lyGetPro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				SettingActivity.ProAd(MainFeatureActivity.this);
			}
		});
		
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// Cleared before leaving, so onPause does not end the process when the store page
				// opens.
				Common.IsAppDeactive = false;
				// The click is reported only when a network is available, but the store page is
				// opened either way.
				if(AppCommonMethods.isNetworkOnline(MainFeatureActivity.this))
				{			
				   PromotionAppsAdClickCountTaskEntity promotionAppsAdClickCountTaskEntity = new PromotionAppsAdClickCountTaskEntity();
				   promotionAppsAdClickCountTaskEntity.set_appName("SecureCallAndSMSFree");				   
				   promotionAppsAdClickCountTaskEntity.set_adAppName("AppLockandGalleryVault");
				   promotionAppsAdClickCountTaskEntity.set_adType("TA");
				   promotionAppsAdClickCountTaskEntity.set_platform("Android");		
				   
					new PromotionAppsAdClickCountTask().execute(promotionAppsAdClickCountTaskEntity);
				}
				MainFeatureActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valmetec.applockandgalleryvault")));	
				
			}
		});
		
		//for changing font
		Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf" );
		lbl_More.setTypeface(font);
		lbl_App_Name.setTypeface(font, Typeface.BOLD);
		lbl_App_Name_Continued.setTypeface(font, Typeface.BOLD);
		
		lblGetPro.setTypeface(font);	
		
		lyMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				Common.IsAppDeactive = false;
				// Also clears the separate flag kept in SecurityCredentialsCommon before
				// MoreActivity starts.
				SecurityCredentialsCommon.IsAppDeactive = false;
				Intent intent = new Intent(MainFeatureActivity.this, MoreActivity.class);			  	 		
			    startActivity(intent);
			    MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
			    finish();
			}
		});		
		
		// Two unread counters are read. The badge is visible when either is positive, and its text
		// comes from the first counter.
		numberOfUnReadMessages = MessageBroadCast.UnReadMessagesCounter(this);
		numberOfUnReadMessageskitkat = KitkatMessageBroadCastReciever.UnReadMessagesCounter(this);	
		
		if (numberOfUnReadMessages > 0 || numberOfUnReadMessageskitkat > 0) 
		{
			lblMessageNotificationCount.setVisibility(View.VISIBLE);
			lblMessageNotificationCount.setText(String.valueOf(numberOfUnReadMessages));
		}
		else
		{
			lblMessageNotificationCount.setVisibility(View.GONE);
		}		
		
		// The missed-call count is a static field on CallLogBroadCast, read once here.
		if (CallLogBroadCast.numberOfMissedCalls > 0) 
		{
			lblCallNotificationCount.setVisibility(View.VISIBLE);	
			lblCallNotificationCount.setText(String.valueOf(CallLogBroadCast.numberOfMissedCalls));
		}
		else
		{
			lblCallNotificationCount.setVisibility(View.GONE);	
		}		
		
		 // The rate prompt waits until the email popup is no longer pending, so the two dialogs
		 // are not stacked on first use.
		 if (!securityCredentialsSharedPreferences.GetShowFirstTimeEmailPopup()) 
		 {
			 Rate();
		 }
		
		 // Runs on every create. whatsnew itself decides whether anything is shown.
		 whatsnew();
	}
	
	
		
	/**
	 * This and the next four handlers take a View so they fit the android:onClick handler
	 * signature. Each clears IsAppDeactive, starts its screen with a fade, and finishes this one.
	 */
	public void SecureContacts(View v)
	{	
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MainFeatureActivity.this, ContactsActivity.class);
		// Resets the shared tab index to 0 before ContactsActivity starts.
		Common.ActionTabIndex = 0;
		startActivity(intent);
		MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
		finish();	
	}
	
	public void CallLog(View v)
	{
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MainFeatureActivity.this, CallLogActivity.class);			  	 		
		startActivity(intent);
		MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();	
	}
	
	public void CallRecordedActivity(View v)
	{
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MainFeatureActivity.this, CallRecorderListActivity.class);
		startActivity(intent);
		MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
		finish();	
	}

	public void ApplicationSettings(View v)
	{
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MainFeatureActivity.this, SettingActivity.class);
		startActivity(intent);
		MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
		finish();	
	}
	
	public void MessageActivity(View v)
	{
		Common.IsAppDeactive = false;
		Intent intent = new Intent(MainFeatureActivity.this, MessagesActivity.class);
		startActivity(intent);
		MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
		finish();
	}	
	
	//create method of creating dialog for first time email 
		public void FirstTimeEmailDialog()
		{
			//font style
			Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf" );
			// Builds the backup-email popup with the top-bar and button-text colours from
			// CommonAppTheme, which onCreate must fill first.
			final Dialog dialog = new Dialog(MainFeatureActivity.this,R.style.FullHeightDialog);
	     	dialog.setContentView(R.layout.backup_email_popup);				
			final EditText txtemail = (EditText) dialog.findViewById(R.id.txtemailid);		
			LinearLayout ll_email_popup_top = (LinearLayout)dialog.findViewById(R.id.ll_email_popup_top);		
			ll_email_popup_top.setBackgroundColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));			
			
			TextView lblEmail_popup_title = (TextView)dialog.findViewById(R.id.lblEmail_popup_title);
			TextView lbl_email_warning_title = (TextView)dialog.findViewById(R.id.lbl_email_warning_title);
			TextView lbl_email_warning_desc = (TextView)dialog.findViewById(R.id.lbl_email_warning_desc);
			TextView lblSave = (TextView)dialog.findViewById(R.id.lblSave);		
			TextView lblSkip = (TextView)dialog.findViewById(R.id.lblSkip);		
						
			lblEmail_popup_title.setTypeface(font);	
			txtemail.setTypeface(font);			
			lbl_email_warning_title.setTypeface(font);
			lbl_email_warning_desc.setTypeface(font);
			lblSave.setTypeface(font);			
			lblSave.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));
			lblSkip.setTypeface(font);			
			lblSkip.setTextColor(Color.parseColor(CommonAppTheme.AppButtonTextColor));
			
	     		LinearLayout dialogSaveButton = (LinearLayout) dialog.findViewById(R.id.ll_Save);		
	     		dialogSaveButton.setOnClickListener(new View.OnClickListener() 
			    {		    	    
	     				public void onClick(View v) 
	     				{						
		    			    // Empty input shows the enter-email toast and an invalid address shows
		    			    // the invalid toast. In both cases the dialog stays open.
		    			    if(txtemail.getText().length()>0 )	
		    			    {
		    			       String email = txtemail.getText().toString();
		    			       if(AppCommonMethods.isEmailValid(email))		    			    
			    			       {	    			    	   
	    			            	   // A valid address is stored and the popup flag is cleared
	    			            	   // before the screen restarts.
	    			            	   securityCredentialsSharedPreferences.SetEmail(email);
	    			            	   securityCredentialsSharedPreferences.SetShowFirstTimeEmailPopup(false);	    			            	                    	 		    			            		    			         
	    			            	   Toast.makeText(MainFeatureActivity.this, R.string.toast_Email_Saved,Toast.LENGTH_LONG).show();	 	    			            		    			            	   		    			            	   
	    			            	   dialog.dismiss();	
	    			            	   Common.IsAppDeactive = false;
	    			          	       // Restarting this activity runs onCreate again with the
	    			          	       // flag now false, so the popup is skipped and Rate runs
	    			          	       // instead.
	    			          	       Intent intent = new Intent(MainFeatureActivity.this, MainFeatureActivity.class);
	    			                   startActivity(intent);
	    			                   MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
	    			                   finish();
			    			           }	    			    	
			    			    else
			    			    {
			    			    	Toast.makeText(MainFeatureActivity.this, R.string.toast_Invalid_Email,Toast.LENGTH_SHORT).show();
			    			    	
			    			    }
				   			}
		    			    else
		    			    	{
		    			    	
		    			    	  Toast.makeText(MainFeatureActivity.this, R.string.toast_Enter_Email,Toast.LENGTH_SHORT).show();
		    			    	
		    			        }
		    		    }
	    			
	     		});
		        //If user click on skip button
		        LinearLayout btnDialogSkip = (LinearLayout) dialog.findViewById(R.id.ll_Skip);	 		    						
				btnDialogSkip.setOnClickListener(new View.OnClickListener() 
				{					
		    			public void onClick(View v) 
		    			{		    				
		        		   // Skip clears the flag without storing an email, then restarts the
		        		   // screen the same way as Save.
		        		   securityCredentialsSharedPreferences.SetShowFirstTimeEmailPopup(false);		        		 
		        		   Toast.makeText(MainFeatureActivity.this, R.string.toast_Skip,Toast.LENGTH_LONG).show();	
		        		   dialog.dismiss();	
		        		   Common.IsAppDeactive = false;
		    			   Intent intent = new Intent(MainFeatureActivity.this, MainFeatureActivity.class);
		    			   startActivity(intent);
		    			   MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
		    			   finish();
		    		    }  	
	    			
	    	    }); 
				dialog.show();
		}
	
	
		/**
		 * Shows the what's-new dialog once per installed versionName. The name is compared with
		 * the one stored in the "whatsnew" preferences, which defaults to "" on first run.
		 */
		public void whatsnew()
		{
			 PackageInfo pInfo = null;
			   try 
			   {
				pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			   } catch (PackageManager.NameNotFoundException e) 
			   {
				e.printStackTrace();
			   }
	 
			   String version = pInfo.versionName;
			 
			   SharedPreferences myPrefs = this.getSharedPreferences("whatsnew", Context.MODE_PRIVATE);
			   SharedPreferences.Editor prefsEditor = myPrefs.edit();
			 
			   Common.WhatsNew= myPrefs.getBoolean("WhatsNew", false);  
			   String OldVersion=myPrefs.getString("AppVersion", "");
			   
			   // A changed version stores the new name and sets the flag. For example, stored A
			   // and installed B stores B and shows the dialog; the next launch finds B equal to B
			   // and a false flag, so nothing is shown.
			   if(!OldVersion.equals(version))
			   {
			      Common.WhatsNew=true;  
			      prefsEditor.putBoolean("WhatsNew", true);
			      prefsEditor.putString("AppVersion", version);
	              prefsEditor.commit();			                        
			   }
			    
			   // The stored flag is cleared and committed before the dialog opens. Each version
			   // therefore shows the dialog at most once, even if the app stops while the dialog
			   // is up.
			   if(Common.WhatsNew)
			   {
				  Common.WhatsNew=false;  
				  prefsEditor.putBoolean("WhatsNew", Common.WhatsNew);
		          prefsEditor.commit(); 			  		            
		          WhatsNewDialog();
			   }
		}
		public void WhatsNewDialog()
		{
			final Dialog dialog = new Dialog(MainFeatureActivity.this,R.style.FullHeightDialog);
	     	dialog.setContentView(R.layout.whats_new_activity);			
	     	// Cancelable, so back or an outside tap also closes it as well as the Cancel button.
	     	dialog.setCancelable(true);	     		

			Button Cancel = (Button)dialog.findViewById(R.id.btnDialogCancel);
			Cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{	
					dialog.dismiss();
				}
			});
			
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) 
				{
				}
			});
			
		}
				

		public void RateDialog()
		{
			// The shared IsRateDialogShowing flag keeps a second copy from opening. It is set once
			// the dialog is built, and each button and onPause clear it again.
			if(!Common.IsRateDialogShowing)
			{
				Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf" );
				//create custom dialog
				final Dialog dialog = new Dialog(MainFeatureActivity.this,R.style.FullHeightDialog);
				
				dialog.setContentView(R.layout.ratedialog);
				// Not cancelable, so one of the three buttons must be used to close it.
				dialog.setCancelable(false);						
				dialog.show();
				// A transparent background, so only the layout's own shape is drawn, not the
				// default dialog frame.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				TextView lbl_ratePopupHeading = (TextView)dialog.findViewById(R.id.lbl_ratePopupHeading);
				TextView lbl_rate_heading = (TextView)dialog.findViewById(R.id.lbl_rate_heading);
				TextView lbl_ratePopupDesc = (TextView)dialog.findViewById(R.id.lbl_ratePopupDesc);
				TextView lbl_dislike = (TextView)dialog.findViewById(R.id.lbl_dislike);
				TextView lbl_rate_five_star = (TextView)dialog.findViewById(R.id.lbl_rate_five_star);
				TextView lbl_later = (TextView)dialog.findViewById(R.id.lbl_later);
				
				lbl_ratePopupHeading.setTypeface(font, Typeface.BOLD);
				lbl_rate_heading.setTypeface(font, Typeface.BOLD);
				lbl_ratePopupDesc.setTypeface(font);
				lbl_dislike.setTypeface(font);
				lbl_rate_five_star.setTypeface(font);
				lbl_later.setTypeface(font);
				
				Common.IsRateDialogShowing = true;
				LinearLayout ll_rate_five_star = (LinearLayout) dialog.findViewById(R.id.ll_rate_five_star);
				ll_rate_five_star.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Common.IsRateDialogShowing = false;
						Common.IsAppDeactive = false;
                        // Opens the store page for the package named in
                        // Common.StealthModePackageName. Marking the app as rated stops Rate from
                        // ever offering the dialog again.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Common.StealthModePackageName)));
                        securityCredentialsSharedPreferences.SetIsAppRated(true);
					  	dialog.dismiss();
					}
				});
				
				LinearLayout ll_dislike = (LinearLayout) dialog.findViewById(R.id.ll_dislike);
				ll_dislike.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						Common.IsRateDialogShowing = false;
						Common.IsAppDeactive = false;
						// Dislike also counts as rated, then offers an email chooser.
						securityCredentialsSharedPreferences.SetIsAppRated(true);						
						
						Intent i = new Intent(Intent.ACTION_SEND);
						
					    i.setType("text/plain");
					    
					    i.putExtra(Intent.EXTRA_EMAIL  , new String[] {"support@vendor.example"});
					    i.putExtra(Intent.EXTRA_SUBJECT, "I dislike Hide SMS and Call Recorder because");
					    i.putExtra(Intent.EXTRA_TEXT   , "");
					    
					    try 
					    {
					    	SecurityCredentialsCommon.IsAppDeactive=false;
					    	// If no app can handle the send intent, the exception is ignored and
					    	// the dialog is still dismissed.
					    	startActivity(Intent.createChooser(i, "Support via email..."));
					    } catch (android.content.ActivityNotFoundException ex) {					       
					    }
					  	dialog.dismiss();
					}
					});
				
				LinearLayout ll_later = (LinearLayout) dialog.findViewById(R.id.ll_later);
				ll_later.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Later resets the count to 0 and stores it but leaves the app unrated, so
						// the prompt can come back once the count reaches 4 again.
						Common.loginCount = 0;
					    Common.IsRateDialogShowing = false;
						securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
					 	dialog.dismiss();
					}
				});
			}
		}
		
	public void Rate()
	{
		// Nothing happens once the app has been marked rated.
		if(!securityCredentialsSharedPreferences.GetIsAppRated())
	    {
			// Offline logins are not counted towards showing the rate dialog
			if(AppCommonMethods.isNetworkOnline(this))
			{
				// The count is read here but never raised by this class; it is stored for the next
				// start, and reaching 4 resets it to 0 and stores it before the dialog opens.
				securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
				if(Common.loginCount >= 4)
				{
				  Common.loginCount = 0;
				  securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
			      RateDialog();
				}
			}
			else
			{
				// Offline starts lower the count by one and store it. For example, a count of 4
				// becomes 3, so one more online start is needed before the dialog opens.
				Common.loginCount--;
				securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
			}
	    }
	}
	@SuppressLint("NewApi") @Override	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{			
		// Only the back key is handled here. Every other key goes straight to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{					
			// With no login configured, back closes the whole task on API 16 and later, or just
			// this activity on older versions, and disarms the exit in onPause.
			if(SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption))
			{
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						     finishAffinity();
						else
						     finish();
						
						Common.IsAppDeactive = false;				    		    		 																			
			}
			else
			{
				// Once the email popup is handled, the flag is cleared and the default back
				// handling closes the screen without onPause ending the process.
				if(!securityCredentialsSharedPreferences.GetShowFirstTimeEmailPopup())
				{									
					if(SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption))
					{
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						     finishAffinity();
						else
						     finish();
					}
					
					Common.IsAppDeactive = false;										
				}
				else
				{
					// While the email popup is still pending, back restarts this screen, which
					// offers the popup again.
					Intent intent = new Intent(MainFeatureActivity.this, MainFeatureActivity.class);			  	 		
				    startActivity(intent);
				    MainFeatureActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
				    finish();
				}
				
			}		      
	    }
	    // Runs after every branch, including those that already finished the activity.
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() 
	{
		super.onPause();  
		// Paired with onResume, so isAppOpen is true only while this screen is in the foreground.
		Common.isAppOpen=false;	
		Common.IsMainFeatureActivity = false;
		Common.CurrentActivity = this;		
		// Still true means no tracked navigation happened, for example the home key was pressed.
		// The rate flag is cleared, the activity finishes and System.exit(0) ends the process.
		if(Common.IsAppDeactive)
		{
		   Common.IsRateDialogShowing = false;
		   finish();
		   System.exit(0);
		}		
		
		// Re-armed for the next pause. For example, tapping Call log clears the flag, this pause
		// skips the exit, and the flag is true again afterwards.
		Common.IsAppDeactive = true;
	}
	
	@SuppressLint("NewApi") 
	@Override	
	protected void onResume()
	{
		super.onResume();		
		Common.isAppOpen=true;
	}		
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();	
		// Cleared only on destroy, unlike IsMainFeatureActivity, which onPause clears.
		Common.IsIncomingCallMainFeatureActivity = false;
	}
	
	/**
	 * Static and given a Context, so it can be used outside this activity. It builds the limit
	 * dialog and shows it only when at least one count has reached its maximum.
	 */
	public static void ShowLimitExceedDialog(final Context context) 
	{
				final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.popup_limit_exceed);
				dialog.setCancelable(true);
				// A colour value of 0 is fully transparent, so only the layout's own background is
				// drawn.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				TextView lbl_Limit_exceed_message = (TextView) dialog.findViewById(R.id.lbl_Limit_exceed_message);
				LinearLayout ll_Skip = (LinearLayout) dialog.findViewById(R.id.ll_Skip);
				LinearLayout ll_Get_Pro = (LinearLayout) dialog.findViewById(R.id.ll_GetPro);

				ll_Skip.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog.dismiss();
							
							}
						});

				ll_Get_Pro.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Starts the pro offer with the Context that was passed in, then
								// closes the dialog.
								SettingActivity.ProAd(context);
								dialog.dismiss();
							}
						});

				// The combined case is tested first, so reaching both limits shows the joint
				// message rather than either single one. Below both limits the dialog is built but
				// never shown.
				if (Common.NumberOfAllRecordedCalls >= Common.MaximumRecordedCallsLimit
							&& Common.NumberOfAllMessages >= Common.MaximumMessagesLimit) {

					lbl_Limit_exceed_message.setText(R.string.lbl_Message_Recording_limit_exceed);
					dialog.show();
				} else if (Common.NumberOfAllMessages >= Common.MaximumMessagesLimit) {

					lbl_Limit_exceed_message.setText(R.string.lbl_Message_limit_exceed);
					dialog.show();
				} else if (Common.NumberOfAllRecordedCalls >= Common.MaximumRecordedCallsLimit) {

					lbl_Limit_exceed_message.setText(R.string.lbl_Recording_limit_exceed);
					dialog.show();
				}
	}
		
	
}
