/*
 * Shows the app's "more" menu, where each row opens an in-app screen, a store or web page, or a
 * dialog when tapped. The two static IsAppDeactive flags are state shared with onPause. onCreate
 * sets Common.IsAppDeactive true, so any pause ends the process. Most navigating taps clear it
 * first, so handing off to the next screen survives the pause that follows. The back key returns
 * to MainFeatureActivity the same way.
 */
package com.valmetec.more;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valmetec.more.tutorial.TutorialActivity;
import com.valmetec.settings.AppCommonMethods;
import com.valmetec.settings.SettingActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.R;
import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.apppromotion.PromotionAppsAdClickCountTask;
import net.valmetec.apppromotion.PromotionAppsAdClickCountTaskEntity;

public class MoreActivity extends Activity{

	LinearLayout ll_more_list,ll_hack_attempt,ll_rate_and_review,ll_tell_a_friend,ll_get_pro,ll_moreproduct,ll_tutorilas,ll_license_agrement,ll_about, ll_desktop_more_products;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		
		// Setting Static variable for deactivate application  
		SecurityCredentialsCommon.IsAppDeactive = true;
		// Common.IsAppDeactive stays true until a handler clears it, so pressing Home or leaving
		// the screen any other way makes onPause finish and exit the process.
		Common.IsAppDeactive = true;
	
		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Each lookup needs its id in more_activity; a row missing from the layout leaves its
		// field null, and the setOnClickListener call for it below then throws.
		ll_more_list =(LinearLayout)findViewById(R.id.ll_more_list);
		ll_hack_attempt =(LinearLayout)findViewById(R.id.ll_hack_attempt);
		ll_rate_and_review =(LinearLayout)findViewById(R.id.ll_rate_and_review);
		ll_get_pro =(LinearLayout)findViewById(R.id.ll_Get_Pro);
		ll_tell_a_friend =(LinearLayout)findViewById(R.id.ll_tell_friend_icon);
		ll_moreproduct =(LinearLayout)findViewById(R.id.ll_more_products);
		ll_tutorilas =(LinearLayout)findViewById(R.id.ll_tutorial);
		ll_license_agrement =(LinearLayout)findViewById(R.id.ll_license_agrement);
		ll_about =(LinearLayout)findViewById(R.id.ll_about);
		ll_get_pro =(LinearLayout)findViewById(R.id.ll_Get_Pro);
			ll_desktop_more_products=(LinearLayout)findViewById(R.id.ll_desktop_more_products);
		ll_moreproduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting Static variable for Exit application false
				SecurityCredentialsCommon.IsAppDeactive = true;
				// Clearing Common.IsAppDeactive before startActivity stops the pause that follows
				// from exiting the process while the store opens.
				// SecurityCredentialsCommon.IsAppDeactive stays true for outside links, as in the
				// desktop-products and license handlers.
				Common.IsAppDeactive = false;
				
				//Update ads count result
				if (AppCommonMethods.isNetworkOnline(MoreActivity.this))
				{
					// The entity carries the app name, advertised app, ad type and platform that
					// the task reports for this tap.
					PromotionAppsAdClickCountTaskEntity promocountclick= new PromotionAppsAdClickCountTaskEntity();
					promocountclick.set_appName("SecureCallAndSMSFree");
					promocountclick.set_adAppName("ALL");
					promocountclick.set_adType("MA");
					promocountclick.set_platform("Android");
					
					PromotionAppsAdClickCountTask promocounttask=new PromotionAppsAdClickCountTask();
					promocounttask.execute(promocountclick);
				}
				
				Intent internet = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Vendor"));
				startActivity(internet);
			}
		});
			ll_desktop_more_products.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SecurityCredentialsCommon.IsAppDeactive = true;
					Common.IsAppDeactive = false;
					Intent internet = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.vendor.example/"));
					startActivity(internet);

				}
			});
		
		ll_hack_attempt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Setting Static variable for Exit application false
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive = false;
				
				Intent intHackAttempt = new Intent(MoreActivity.this, HackAttemptActivity.class);
				
				startActivity(intHackAttempt);
				// finish removes this screen, so leaving the next screen does not come back here.
				finish();
			
			}
		});
		
		ll_rate_and_review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Setting Static variable for Exit application false
				Common.IsAppDeactive = false;
				
				// IsRateReview is set before leaving for the store listing, whose package id comes
				// from Common.StealthModePackageName.
				SecurityCredentialsCommon.IsRateReview = true;
				SecurityCredentialsCommon.IsAppDeactive =false;
				
		startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Common.StealthModePackageName)));
				
			}
		}); 
		
		ll_get_pro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Pro Ad
				SettingActivity.ProAd(MoreActivity.this);
			}
		});
		
		ll_tell_a_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoreCommonMethods.TellaFriendDialog(MoreActivity.this);
			}
		});
		
		ll_tutorilas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Setting Static variable for Exit application 
				Common.IsAppDeactive = false;
			
				Intent intent = new Intent(MoreActivity.this,TutorialActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		ll_license_agrement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting Static variable for Exit application false
				SecurityCredentialsCommon.IsAppDeactive = true;
				Common.IsAppDeactive = false;
		
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/secure-call-and-sms/license"));
		    	startActivity(browserIntent);
		    	
			}
		});
		
		ll_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Setting Static variable for Exit application 
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive = false;
				
				Intent intAbout = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intAbout);
				finish();
				
			}
		});
	}
	
	private SensorManager sensorManager;
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back clears both flags so that onPause, which runs as this screen finishes, does not
		// exit; it then reopens the main feature screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			//Setting Static variable for Exit application
			SecurityCredentialsCommon.IsAppDeactive = false;
			Common.IsAppDeactive = false;
		
				Intent intent = new Intent(getApplicationContext(), MainFeatureActivity.class);				
				startActivity(intent);	
				finish();
		}
		// The key event still goes to the superclass, including a back press already handled
		// above.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// isAppOpen is cleared on every pause, whether or not the process is then exited.
		Common.isAppOpen =false;
		
		// Killing Application
		if(Common.IsAppDeactive)
		{
		// When no handler cleared the flag, the screen is finished and System.exit(0) ends the
		// whole process, including any other activities in it.
		finish();
		System.exit(0);
		}
	}
	
}
