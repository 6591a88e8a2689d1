package net.valmetec.SecureCallAndSMSFree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.more.CameraPreview;
import com.valmetec.more.HackAttemptMethods;
import com.valmetec.more.tutorial.TutorialActivity;
import com.valmetec.settings.AppCommonMethods;
import com.valmetec.settings.securitycredentials.ConfirmLockPatternView;
import com.valmetec.settings.securitycredentials.SecurityCredentialsActivity;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;
import com.valmetec.settings.stealthmode.StealthModeSharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;
import net.valmetec.SecureCallAndSMSFree.entities.ImportContactEnt;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity {

	public final String Ebrima = "ebrima.ttf";
	public static String wrongPassword = "";
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
	private TextView lbl_App_Name, lbl_App_Name_Continued,txtforgotpattern, txtforgotpassword;
	private ImageButton btnLogin;
	ImageView ivdailer;
	static int hackAttemptCount = 0;
	static String hackAttemptPath = "";
	String password = "";
	protected ConfirmLockPatternView confirmLockPatternView;
	Bundle extras;
	static EditText txtPassword;
	public static Context context;
	public static Camera mCamera;
	public static CameraPreview mCameraPreview;
    
	ArrayList<ImportContactEnt> importContactEntList;  
	StealthModeSharedPreferences stealthModeSharedPreferences;
	String LoginOption = "";
	boolean is_Message_Notification = false;
	boolean is_Call_Notification = false;
	boolean is_Phone_App_Message_Sent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_activity);
		LoginActivity.context = this;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		extras = getIntent().getExtras(); 
		is_Call_Notification  = getIntent().getBooleanExtra("is_Call_Notification_Key", false); 
		is_Message_Notification  = getIntent().getBooleanExtra("Is_Message_Notification_Key", false); 
		is_Phone_App_Message_Sent  = getIntent().getBooleanExtra("is_Phone_App_Message_Sent_key", false); 
		Common.Isfreshlogin = true;
		Utilites.context = this;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if(!SmsWriteOpUtil.isWriteEnabled(LoginActivity.context)){
				SmsWriteOpUtil.setWriteEnabled(LoginActivity.context, true);
			}
		}
		
		Common.IsAppFree = true;
		FeatureLimitionMethods.NumberOfAllMessages(getApplicationContext());
		FeatureLimitionMethods.NumberOfAllRecordedCalls(getApplicationContext());
		stealthModeSharedPreferences = StealthModeSharedPreferences.GetObject(getApplicationContext());
		Common.IsStealthModeOn = stealthModeSharedPreferences.GetIsStealthModeOn();  
		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		LoginOption = securityCredentialsSharedPreferences.GetLoginType(); 
		Common.loginCount = securityCredentialsSharedPreferences.GetRateCount();
		setDefaultFont(this);
		if (securityCredentialsSharedPreferences.GetShowFirstTimeTutorial()){
			Common.IsAppDeactive = false;
			Intent intent = new Intent(this, TutorialActivity.class);
			startActivity(intent);
			finish();
		}
		  else if (securityCredentialsSharedPreferences.GetIsFirstLogin()) {
				// No security credential exists yet. Navigate to SecurityCredentialsActivity.
			SecurityCredentialsCommon.IsFirstLogin = true;
			Common.IsAppDeactive = false;
			Intent intent = new Intent(this, SecurityCredentialsActivity.class);
			startActivity(intent);
			finish();
			
		} else {
			if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption)) {

				Common.IsnewloginforAd = true;
				Common.loginCount++;

				if(Common.CurrentActivity == null || Common.CurrentActivity.equals(MainFeatureActivity.class)){
					Intent intent = new Intent(this, MainFeatureActivity.class);  
					startActivity(intent);  
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}else{
					Intent intent = new Intent(this, Common.CurrentActivity.getClass()); 
					startActivity(intent);  
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}

			} else {
				SecurityCredentialsCommon.PatternPassword = securityCredentialsSharedPreferences
						.GetSecurityCredential();
				
				if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {
					setContentView(R.layout.pattern_login_activity);
					confirmLockPatternView = (ConfirmLockPatternView) findViewById(R.id.pattern_view);
					txtforgotpattern = (TextView) findViewById(R.id.lblforgotpattern);
					Common.is_Message_Notification = is_Message_Notification;
					Common.is_Call_Notification = is_Call_Notification; 
					Common.is_Phone_App_Message_Sent = is_Phone_App_Message_Sent;
					Typeface font = Typeface.createFromAsset(this.getAssets(), Ebrima);
					lbl_App_Name = (TextView) findViewById(R.id.lbl_App_Name);
					lbl_App_Name_Continued = (TextView) findViewById(R.id.lbl_App_Name_Continued);
					lbl_App_Name.setTypeface(font, Typeface.BOLD);
					lbl_App_Name_Continued.setTypeface(font, Typeface.BOLD);

					confirmLockPatternView.setPracticeMode(true);
					confirmLockPatternView.invalidate();
					txtforgotpattern.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(AppCommonMethods.isNetworkOnline(LoginActivity.this)){	
								if(securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0 
									&& securityCredentialsSharedPreferences.GetEmail().length() >0){	
								new MyAsyncTask().execute(SecurityCredentialsCommon.PatternPassword,securityCredentialsSharedPreferences.GetEmail(),LoginOption);
								
									Toast.makeText(LoginActivity.this,"Backup pattern is sending...",Toast.LENGTH_SHORT).show();		
								}
								else
								{
									Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Credentials , so your pattern can not be send to your email",Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(LoginActivity.this,"Error in connection",Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					setContentView(R.layout.login_activity);
					txtforgotpassword = (TextView) findViewById(R.id.txtforgotpassword);
					ivdailer = (ImageView) findViewById(R.id.ivdailer);
					txtforgotpassword.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(AppCommonMethods.isNetworkOnline(LoginActivity.this)){
								if(securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0 
										&& securityCredentialsSharedPreferences.GetEmail().length() >0){								
									new MyAsyncTask().execute(SecurityCredentialsCommon.PatternPassword,securityCredentialsSharedPreferences.GetEmail(),LoginOption);
									if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
										Toast.makeText(LoginActivity.this,"Backup pin is sending...",Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(LoginActivity.this,"Backup password is sending...",Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
									Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Credentials , so your PIN can not be send to your email",Toast.LENGTH_SHORT).show();
									}else{
									Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Credentials , so your password can not be send to your email",Toast.LENGTH_SHORT).show();
									}
								}
							}else{
								Toast.makeText(LoginActivity.this,"Error in connection",Toast.LENGTH_SHORT).show();
							}
						}
					});
					txtPassword = (EditText) findViewById(R.id.txtPassword);
					txtPassword.getText().clear();
					btnLogin = (ImageButton) findViewById(R.id.btnLogin);

					Typeface font = Typeface.createFromAsset(this.getAssets(), Ebrima);
					lbl_App_Name = (TextView) findViewById(R.id.lbl_App_Name);
					lbl_App_Name_Continued = (TextView) findViewById(R.id.lbl_App_Name_Continued);
					lbl_App_Name.setTypeface(font, Typeface.BOLD);
					lbl_App_Name_Continued.setTypeface(font, Typeface.BOLD);
					if (securityCredentialsSharedPreferences
							.GetSecurityCredential().length() == 0) {
						if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
							txtPassword.setHint(R.string.lblsetting_SecurityCredentials_SetyourPin);
						}else{
							txtPassword.setHint(R.string.lblsetting_SecurityCredentials_SetyourPassword);
						}
					}
					
					if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
						txtforgotpassword.setText(R.string.lblforgotPIN);
						txtPassword.setHint(R.string.lbl_Enter_pin);
						txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
						txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
				}
				if (getIntent().getBooleanExtra("EXIT", false)) {
					finish();
				}
				
			}
			initCamera();
		}
	}

	public void btnLoginonClick(View v) {
		if (securityCredentialsSharedPreferences.GetSecurityCredential()
				.length() > 0) {
			SignIn();
		} else {
			SignUp();
		}
	}

	private void SignUp() {
		if (password.length() == 0) {
			if (txtPassword.getText().length() >= 4) {
				password = txtPassword.getText().toString();
				txtPassword.setText("");
				txtPassword.setHint(R.string.lblsetting_SecurityCredentials_Confirmpassword);
			} else {
				Toast.makeText(LoginActivity.this,R.string.lbl_Login_Password_Limit, Toast.LENGTH_SHORT).show();
			}
		} else if (txtPassword.getText().toString().contentEquals(password)) {
			securityCredentialsSharedPreferences.SetSecurityCredential(password);
			StartAnimation();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					Toast.makeText(LoginActivity.this, R.string.lbl_Signup_Successful,Toast.LENGTH_SHORT).show();
					
					Intent i = new Intent(LoginActivity.this, MainFeatureActivity.class);
					startActivity(i);
					LoginActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}, 500);
		} else {
			txtPassword.setText("");
			Toast.makeText(LoginActivity.this, R.string.lbl_Password_doesnt_match, Toast.LENGTH_SHORT).show(); 
		}
	}

	private void StartAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.login_dialer_animation);
		ivdailer.startAnimation(animation);
	}

	// This method override the default font ,which is set for the whole app.
	// Now We doesn't need to write typeface font = Typeface.craeteFromAsset.. to every TextView on an activity
	public void setDefaultFont(Context context) {
		try { 
			final Typeface ebrimaFont = Typeface.createFromAsset(context.getAssets(), Ebrima);
	        final Field DEFAULT = Typeface.class.getDeclaredField("DEFAULT");
	        DEFAULT.setAccessible(true);
	        DEFAULT.set(null, ebrimaFont);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (Throwable e) {
			Log.e("", e.toString());
		}
	}

	private void SignIn() {
		if (txtPassword.getText().toString().length() > 0) {
			securityCredentialsSharedPreferences.GetEmail();
			if (securityCredentialsSharedPreferences.GetSecurityCredential()
					.equals(txtPassword.getText().toString()) ) {
				StartAnimation();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {  
						
						if(is_Message_Notification == false && is_Call_Notification == false && is_Phone_App_Message_Sent == false){
							
							if(Common.IsAppDeactive == true && Common.CurrentActivity != null){
								Common.loginCount++;
								Common.IsnewloginforAd = true;
								Intent intFeatures = new Intent(LoginActivity.this,Common.CurrentActivity.getClass());
								startActivity(intFeatures);
								finish();
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}else{
								Common.IsnewloginforAd = true;
								Common.loginCount++;
								Intent i = new Intent(LoginActivity.this,MainFeatureActivity.class);
								startActivity(i);
								finish();
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
							
						}else if(is_Message_Notification == true){
							Common.loginCount++;
							is_Message_Notification = false;
							Common.IsnewloginforAd = true;
								Intent i = new Intent(LoginActivity.this,MessagesActivity.class);
								startActivity(i);
								finish();
						}else if(is_Call_Notification == true){
							Common.loginCount++;
							is_Call_Notification = false;
							Common.IsnewloginforAd = true;
								Intent i = new Intent(LoginActivity.this,CallLogActivity.class);
								Common.CallLogActionTabIndex = 3;
								startActivity(i);
								finish();
						}
						else if(is_Phone_App_Message_Sent == true){
							is_Phone_App_Message_Sent = false;
							Common.loginCount++;
							Intent i = new Intent(LoginActivity.this,MessageSendActivity.class); 
								i.putExtra("is_In_App_Message_Sent_key", true);
								startActivity(i);  
								finish();
							
						}
					}
				}, 500);  
			} else { 
							// Read by the photo callback, so it is set before the photo is taken.
							wrongPassword = txtPassword.getText().toString();
							HackAttempt();    
							txtPassword.setText("");
								if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
									Toast.makeText(LoginActivity.this, R.string.lbl_Invalid_pin, Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(LoginActivity.this, R.string.lbl_Invalid_password,Toast.LENGTH_SHORT).show();
								}
			}
		} else { 
			if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
				Toast.makeText(this, R.string.lbl_Please_enter_pin, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, R.string.lbl_Please_enter_password,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public static void HackAttempt()
	{
		if(mCamera != null)
		{
			 new Thread(){
					@Override
					public void run() {
					 
						try{
							// Wait until the camera preview is running, then take a single picture
							Boolean isPr = true;
							while (isPr) {
								if (SecurityCredentialsCommon.IsPreviewStarted) {
							mCamera.takePicture(null, null, mPicture);
							isPr = false;
								}
							}
						}catch (Exception e) {						
						}
						
					  }
					}.start();
		}
	}
	
	private void initCamera() {
		try {
			PackageManager pm = getPackageManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
					pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

				// With two cameras use the second one (usually the front camera)
				if (Camera.getNumberOfCameras() == 2) {
					mCamera = Camera.open(1);
				} else if (Camera.getNumberOfCameras() == 1) {
					mCamera = Camera.open(0);
				}

				if (mCamera != null) {			
					mCameraPreview = new CameraPreview(this, mCamera);			
					FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
					preview.addView(mCameraPreview);				
					SecurityCredentialsCommon.IsPreviewStarted = true;		
				}
			}
		} catch (Exception e) {			
			SecurityCredentialsCommon.IsPreviewStarted = false;
		}
	}
	
	
	
	static Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			
			File pictureFiledir = new File(Common.StoragePath + Common.HackAttempts);
		    if (!pictureFiledir.exists()) {
		    	pictureFiledir.mkdirs();
		    }
		    UUID uuid= UUID.randomUUID();
		    String randomUUIDString = uuid.toString();
		    
		    File pictureFile = new File(Common.StoragePath  + Common.HackAttempts+randomUUIDString +"#jpg");
		    hackAttemptPath = Common.StoragePath  + Common.HackAttempts+ randomUUIDString +"#jpg";
		   
		    if(!pictureFile.exists()){
		    	
		        try {
		            pictureFile.createNewFile();
		        } catch (IOException e1) { 
		            e1.printStackTrace();
		        }
		    }
		    if (pictureFile == null){
		        return;
		    } 
		   
		    try {
		        FileOutputStream fos = new FileOutputStream(pictureFile);
		        fos.write(data);  
		        fos.close();
		        
		        HackAttemptMethods.AddHackAttempToSharedPreference(context, wrongPassword, hackAttemptPath);
		    } catch (FileNotFoundException e) {
		    } catch (IOException e) {
		    }  
		    
		    camera.startPreview();
		}
	};
	
	
	private class MyAsyncTask extends AsyncTask<String, Integer, Double> {

		@Override
		protected Double doInBackground(String... params) {
			postData(params[0], params[1], params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Double result) {
			if(SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption)){
			Toast.makeText(getApplicationContext(),"Password has been Sent", Toast.LENGTH_LONG).show();
			}
			else if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)){
				Toast.makeText(getApplicationContext(),"Pin has been Sent", Toast.LENGTH_LONG).show();
			}
			else if(SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)){
				Toast.makeText(getApplicationContext(),"Pattern has been Sent", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		public void postData(String password,String email,String passwordType) {
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(System.getProperty("recovery.server.url",
		    		"https://secure.vendor.example/php/web/SCSPhoneUsersPwdRecovery.php")); 
		    
		    try {
		        // Add your data
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		        nameValuePairs.add(new BasicNameValuePair("AppType", "SCS1.0 - Android"));
		        nameValuePairs.add(new BasicNameValuePair("Email", email));
		        nameValuePairs.add(new BasicNameValuePair("Pass", password));	
		        nameValuePairs.add(new BasicNameValuePair("PassType", passwordType));	
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		        // Execute HTTP Post Request
		        HttpResponse response = httpclient.execute(httppost);
		        	        
		        String result = inputStreamToString(response.getEntity().getContent()).toString();
		        
		        if (result.toString().equalsIgnoreCase("Successfully")) {
		        	
		        } 
		        
		    } catch (ClientProtocolException e) {
		        e.printStackTrace();
		    } catch (IOException e) {  
		    	//if i am offline, i will get this IOException
		        e.printStackTrace();
		    } 
		}
		   
		private StringBuilder inputStreamToString(
		    InputStream content) {
			
			String line = "";
			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(content));

			// Read response until the end
			
			try {
				while ((line = rd.readLine()) != null) { 
					total.append(line); 
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// Return full string
		return total;
	
		}
	}

	@SuppressLint("NewApi") 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.IsAppDeactive = true;
			
		       if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			        finishAffinity();
			   }else{
				   finish();
			   }
	    }

		return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
			if (extras == null) {
				extras = intent.getExtras();
			}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Common.isAppOpen = false;
	}

	@Override
	protected void onResume() {
		super.onResume();	
		Common.isAppOpen = true;
	}
	
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	LoginActivity.wrongPassword = null;
    	LoginActivity.txtPassword = null;
    	LoginActivity.context = null;
    	LoginActivity.hackAttemptCount = -1;
    	// The camera opened in onCreate is freed for later opens and other apps; its preview,
    	// whose surface may go after this, is told first to leave the released camera alone.
    	if (LoginActivity.mCamera != null) {
    		LoginActivity.mCameraPreview.getHolder().removeCallback(LoginActivity.mCameraPreview);
    		LoginActivity.mCamera.release();
    	}
    	LoginActivity.mCamera = null;
    	LoginActivity.mCameraPreview = null;
    	LoginActivity.hackAttemptPath = null;
    }
	
}
