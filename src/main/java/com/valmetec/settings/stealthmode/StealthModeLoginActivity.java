package com.valmetec.settings.stealthmode;

import android.app.Activity;
import android.content.ComponentName;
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
import android.view.KeyEvent;
import android.view.View;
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
import com.valmetec.settings.AppCommonMethods;
import com.valmetec.settings.securitycredentials.ConfirmLockPatternView;
import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;
import com.valmetec.settings.securitycredentials.SecurityCredentialsSharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.valmetec.SecureCallAndSMSFree.CallLogActivity;
import net.valmetec.SecureCallAndSMSFree.MainFeatureActivity;
import net.valmetec.SecureCallAndSMSFree.MessageBroadCast;
import net.valmetec.SecureCallAndSMSFree.MessageSendActivity;
import net.valmetec.SecureCallAndSMSFree.MessagesActivity;
import net.valmetec.SecureCallAndSMSFree.R;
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

/**
 * 
 * <p>
 * This is a main login activity . Through this activity application is accessed
 * </p>
 * <p> On startApplication by user , this activity is on the top of the stack
 * <br/>
 * and user needs to validate their credential and then if login is valid then
 * application opens, else a hack attempt is recorded</p>
 * 
 * 
 */
public class StealthModeLoginActivity extends Activity {

	/**
	 * Define password string for password entered by user to login in to
	 * application
	 */
	String password = "";

	/**
	 * reference object for TextView`s txtforgotpassword for Forget Password
	 * textview control
	 */

	private TextView txtforgotpassword;

	/**
	 * reference object for TextView`s txtforgotpattern for Forget password
	 * Pattern textview control
	 */
	private TextView txtforgotpattern;

	/**
	 * reference object for TextView`s lbl_App_Name for app name textview
	 * control
	 */
	private TextView lbl_App_Name;

	/**
	 * reference object for ImageView`s ivdailer for dialer image view control
	 */
	ImageView ivdailer;

	/**
	 * reference object for ImageButton`s btnLogin for Login button control to
	 * click to validate credential to login in to application
	 */
	private ImageButton btnLogin;

	/**
	 * reference object for EditText`s txtPassword for password edit text
	 * control to enter password for application to login
	 */
	static EditText txtPassword;

	/**
	 * reference object for Context of application
	 */
	Context con;

	/**
	 * reference object for context for application
	 */
	public static Context context = null;

	/**
	 * reference object for default wrong password entered by user
	 */
	public static String wrongPassword = "";

	/**
	 * reference object for ConfirmLockPAtternView for pattern control
	 * 
	 */

	protected ConfirmLockPatternView confirmLockPatternView;

	/**
	 * reference object for StealthModeSharedPreferences class to handle
	 * StealthMode setting
	 */
	StealthModeSharedPreferences stealthModeSharedPreferences;

	/**
	 * reference object for security credentials shared preferences
	 */
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;

	/**
	 * reference object for store type of login option like pin , password or
	 * pattern
	 * 
	 */

	String LoginOption = "";

	/**
	 * reference object for Boolean type variable for boolean to check if user
	 * is come from the message notification
	 */

	boolean is_Message_Notification = false;

	/**
	 * reference object for Boolean type variable for boolean to check if user
	 * is come from the call notification
	 */
	boolean is_Call_Notification = false;

	/**
	 * reference object for Boolean type variable for boolean to check message
	 * is sent from phone app
	 */
	boolean is_Phone_App_Message_Sent = false;

	/**
	 * reference object for Bundle class
	 */
	Bundle extras;

	static int hackAttemptCount = 0;

	static String hackAttemptPath = "";

	public static Camera mCamera;

	public static CameraPreview mCameraPreview;

	ArrayList<ImportContactEnt> importContactEntList;

	static Camera.PictureCallback mPicture = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			File pictureFiledir = new File(Common.StoragePath + Common.HackAttempts);

			if (!pictureFiledir.exists()) {

				pictureFiledir.mkdirs();
			}

			UUID uuid = UUID.randomUUID();
			String imgName = uuid.toString();

			File pictureFile = new File(Common.StoragePath + Common.HackAttempts + imgName + ".jpg");

			hackAttemptPath = Common.StoragePath + Common.HackAttempts + imgName + ".jpg";

			if (!pictureFile.exists()) {

				try {
					pictureFile.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (pictureFile == null) {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		// Set layout for this activity

		setContentView(R.layout.login_activity);

		context = StealthModeLoginActivity.this;

		// Set Common.IsFreshlogin to true as user need to enter password to
		// login

		Common.Isfreshlogin = true;

		// If IsAppDeactive is true then it show password else it show main list
		// activity

		Common.IsAppDeactive = true;

		// Set context to Utilites context

		Utilites.context = this;

		extras = getIntent().getExtras();

		// get flag from the intent if opened from a message notification

		is_Message_Notification = getIntent().getBooleanExtra("Is_Message_Notification_Key", false);

		// get flag from the intent if opened from a call notification

		is_Call_Notification = getIntent().getBooleanExtra("is_Call_Notification_Key", false);

		// get flag from the intent if a message was sent from the phone app

		is_Phone_App_Message_Sent = getIntent().getBooleanExtra("is_Phone_App_Message_Sent_key", false);

		stealthModeSharedPreferences = StealthModeSharedPreferences.GetObject(getApplicationContext());

		Common.IsStealthModeOn = stealthModeSharedPreferences.GetIsStealthModeOn();

		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(getApplicationContext());

		LoginOption = securityCredentialsSharedPreferences.GetLoginType();
		Common.loginCount = securityCredentialsSharedPreferences.GetRateCount();

		final StealthModeSharedPreferences stealthModeSharedPreferences = StealthModeSharedPreferences.GetObject(getApplicationContext());

		SecurityCredentialsCommon.IsStealthModeOn = stealthModeSharedPreferences.GetIsStealthModeOn();

		// check login option is None as per store perfernce for security
		// credential then proceed to main list activity

		if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption)) {

			Common.IsAppDeactive = false;

			if (Common.CurrentActivity != null && !Common.CurrentActivity.equals(MainFeatureActivity.class)) {

				Intent intent = new Intent(StealthModeLoginActivity.this, Common.CurrentActivity.getClass());
				startActivity(intent);

				StealthModeLoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				StealthModeLoginActivity.this.finish();

			} else {

				Intent intent = new Intent(StealthModeLoginActivity.this, MainFeatureActivity.class);
				startActivity(intent);
				StealthModeLoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				StealthModeLoginActivity.this.finish();
			}

		} else {

			// if login option is pattern then show pattern login screen

			if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {

				setContentView(R.layout.pattern_login_activity);

				confirmLockPatternView = (ConfirmLockPatternView) findViewById(R.id.pattern_view);

				txtforgotpattern = (TextView) findViewById(R.id.lblforgotpattern);

				Common.is_Message_Notification = is_Message_Notification;

				Common.is_Call_Notification = is_Call_Notification;

				Common.is_Phone_App_Message_Sent = is_Phone_App_Message_Sent;

				SecurityCredentialsCommon.PatternPassword = securityCredentialsSharedPreferences.GetSecurityCredential();

				confirmLockPatternView.setPracticeMode(true);

				confirmLockPatternView.invalidate();

				txtforgotpattern.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// If device is online then access backup password if it set by user

						if (AppCommonMethods.isNetworkOnline(StealthModeLoginActivity.this)) {

							if (securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0
									&& securityCredentialsSharedPreferences.GetEmail().length() > 0) {

								new MyAsyncTask().execute(SecurityCredentialsCommon.PatternPassword,
										securityCredentialsSharedPreferences.GetEmail(), LoginOption);

								Toast.makeText(StealthModeLoginActivity.this, "Backup pattern is sending...", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(StealthModeLoginActivity.this,
										"As you have not set your email in Recovery of Credentials , so your pattern can not be send to your email",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(StealthModeLoginActivity.this, "Error in connection", Toast.LENGTH_SHORT).show();
						}

					}
				});

			} else {

				// Else show default screen which contian password and button

				// set login_activity view

				setContentView(R.layout.login_activity);

				// Get handle to application private font file

				Typeface font = Typeface.createFromAsset(getAssets(), "ebrima.ttf");

				// set reference for the TextView`s lbl_App_Name

				lbl_App_Name = (TextView) findViewById(R.id.lbl_App_Name);

				// Set type face for this views

				lbl_App_Name.setTypeface(font, Typeface.BOLD);

				// set reference for the TextView`s txtforgotpassword

				txtforgotpassword = (TextView) findViewById(R.id.txtforgotpassword);

				// set reference for ImageView`s ivdailer

				ivdailer = (ImageView) findViewById(R.id.ivdailer);

				// Set Onclick listner for txtforgotpassword

				txtforgotpassword.setOnClickListener(new View.OnClickListener() {

					// Method to perform if txtforgotpassword is clicked

					@Override
					public void onClick(View v) {

						// If device is online then access backup password if it set by user

						if (AppCommonMethods.isNetworkOnline(StealthModeLoginActivity.this)) {

							if (securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0 && securityCredentialsSharedPreferences.GetEmail().length() > 0) {

								new MyAsyncTask().execute(securityCredentialsSharedPreferences.GetSecurityCredential(), securityCredentialsSharedPreferences.GetEmail(), LoginOption);

								if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
									Toast.makeText(StealthModeLoginActivity.this, "Backup pin is sending...", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(StealthModeLoginActivity.this, "Backup password is sending...", Toast.LENGTH_SHORT).show();
								}

							}

							else {

								if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {

									Toast.makeText(StealthModeLoginActivity.this,
											"As you have not set your email in Recovery of Credentials , so your PIN can not be send to your email", Toast.LENGTH_SHORT)
											.show();
								} else {

									Toast.makeText(StealthModeLoginActivity.this,
											"As you have not set your email in Recovery of Credentials , so your password can not be send to your email", Toast.LENGTH_SHORT)
											.show();
								}
							}

						} else {
							Toast.makeText(StealthModeLoginActivity.this, "Error in connection", Toast.LENGTH_SHORT).show();
						}
					}
				});

				// set reference for the EditText`s txtPassword

				txtPassword = (EditText) findViewById(R.id.txtPassword);

				// set reference for the ImageButton`s btnLogin

				btnLogin = (ImageButton) findViewById(R.id.btnLogin);

				// Set text to edittext hint suitable to password and pin

				if (securityCredentialsSharedPreferences.GetSecurityCredential().length() == 0) {
					if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
						txtPassword.setHint(R.string.lblsetting_SecurityCredentials_SetyourPin);
					} else {
						txtPassword.setHint(R.string.lblsetting_SecurityCredentials_SetyourPassword);
					}
				}

				if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {

					txtforgotpassword.setText(R.string.lblforgotPIN);

					// Set Input type for Edittext

					txtPassword.setHint(R.string.lbl_Enter_pin);
					txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
					txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

				}

			}

			// check Intent with extra type EXIT then close this activity

			if (getIntent().getBooleanExtra("EXIT", false)) {
				finish();
			}
		}

		initCamera();

	}

	/**
	 * Hanlder method to set up animation for dailer image view
	 */
	private void StartAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_dialer_animation);
		ivdailer.startAnimation(animation);
	}

	/**
	 * Handle event for the click on image button to login
	 */
	public void btnLoginonClick(View v) {

		if (securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0) {
			SignIn();
		} else {
			SignUp();
		}
	}

	/**
	 * Used to Signup by Password / Pin
	 */
	private void SignUp() {

		if (password.length() == 0) {
			if (txtPassword.getText().length() >= 4) {
				password = txtPassword.getText().toString();

				txtPassword.setText("");
				txtPassword.setHint(R.string.lblsetting_SecurityCredentials_Confirmpassword);
			} else {
				Toast.makeText(getApplicationContext(), R.string.lbl_Login_Password_Limit,
						Toast.LENGTH_SHORT).show();
			}
		} else {

			if (txtPassword.getText().toString().contentEquals(password)) {

				securityCredentialsSharedPreferences.SetSecurityCredential(password);
				StartAnimation();

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(getApplicationContext(), R.string.lbl_Signup_Successful,
								Toast.LENGTH_SHORT).show();

						Intent i = new Intent(getApplicationContext(), MainFeatureActivity.class);
						startActivity(i);
						StealthModeLoginActivity.this.finish();

						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}
				}, 500);
			} else {
				txtPassword.setText("");

				Toast.makeText(getApplicationContext(), R.string.lbl_Password_doesnt_match,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Used to Signin by Password / Pin
	 */
	private void SignIn() {

		if (txtPassword.getText().toString().length() > 0) {

			securityCredentialsSharedPreferences.GetEmail();

			if (securityCredentialsSharedPreferences.GetSecurityCredential().equals(txtPassword.getText().toString())) {
				StartAnimation();

				// Wait 500ms

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (is_Message_Notification || is_Call_Notification || is_Phone_App_Message_Sent) {
							// check user is come from notification bar

							if (is_Message_Notification) {

								Common.loginCount++;
								is_Message_Notification = false;

								// Intent to open messages activity from
								// notification bar

								Intent i = new Intent(StealthModeLoginActivity.this, MessagesActivity.class);

								startActivity(i);
								StealthModeLoginActivity.this.finish();

							} else if (is_Call_Notification) {

								Common.loginCount++;
								is_Call_Notification = false;

								// Intent to open calllog activity from
								// notification bar

								Intent i = new Intent(StealthModeLoginActivity.this, CallLogActivity.class);
								Common.CallLogActionTabIndex = 3;
								startActivity(i);
								StealthModeLoginActivity.this.finish();

							} else if (is_Phone_App_Message_Sent) {

								is_Phone_App_Message_Sent = false;

								Common.loginCount++;

								// Intent to open message send activity

								Intent i = new Intent(StealthModeLoginActivity.this, MessageSendActivity.class);

								// set extra for to open messages list to
								// conversation

								i.putExtra("is_In_App_Message_Sent_key", true);
								startActivity(i);
								StealthModeLoginActivity.this.finish();

							}

						} else {

							if (Common.IsAppDeactive && Common.CurrentActivity != null) {

								Common.loginCount++;

								// Create intent to reopen the last active activity

								Intent intFeatures = new Intent(StealthModeLoginActivity.this, Common.CurrentActivity.getClass());
								startActivity(intFeatures);
								StealthModeLoginActivity.this.finish();

								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							} else {

								Common.loginCount++;

								// Create intent to open mainfeatures activity

								Intent i = new Intent(StealthModeLoginActivity.this, MainFeatureActivity.class);
								startActivity(i);
								StealthModeLoginActivity.this.finish();

								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}
					}
				}, 500);
			} else {
				// Read by the photo callback, so it is set before the photo is taken.
				wrongPassword = txtPassword.getText().toString();

				HackAttempt();

				txtPassword.setText("");

				if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {

					Toast.makeText(getApplicationContext(), R.string.lbl_Invalid_pin, Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(getApplicationContext(), R.string.lbl_Invalid_password,
							Toast.LENGTH_SHORT).show();
				}

			}
		} else {

			if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {

				Toast.makeText(getApplicationContext(), R.string.lbl_Please_enter_pin, Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(getApplicationContext(), R.string.lbl_Please_enter_password,
						Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Takes a picture with the camera once the preview has started
	 */
	public static void HackAttempt() {

		if (mCamera != null) {

			new Thread() {
				@Override
				public void run() {
					try {

						Boolean isWaitingForPreview = true;

						while (isWaitingForPreview) {
							
							if (SecurityCredentialsCommon.IsPreviewStarted) {
								
								mCamera.takePicture(null, null, mPicture);
								
								isWaitingForPreview = false;
							}

										
						}
					}

					catch (Exception e) {
					}

				};
			}.start();
		}
	}

	private void initCamera() {

		

		try {

			PackageManager packageManager = this.getPackageManager();

			// Check device version is supported with camera or not

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

				if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

					// only for gingerbread and newer versions

						if (Camera.getNumberOfCameras() == 2) {

							mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
						} 
						else if (Camera.getNumberOfCameras() == 1) {

							mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

						}
					

					if (mCamera != null) {

						mCameraPreview = new CameraPreview(this, mCamera);

						FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
						preview.addView(mCameraPreview);

						SecurityCredentialsCommon.IsPreviewStarted = true;
					}
				}

			}

		} catch (Exception e) {


			SecurityCredentialsCommon.IsPreviewStarted = false;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		super.onPause();

		Common.isAppOpen = false;
		Common.IsMainFeatureActivity = false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();

		// Set IsAppOpen to true

		Common.isAppOpen = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// Create ComponentName object for the MessageBroadCast receiver

			ComponentName component = new ComponentName(getApplicationContext(), MessageBroadCast.class);

			// Disable the MessageBroadCast receiver

			getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

	}

	// Handle back button pressed

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Common.IsAppDeactive = true;

			finishAffinity();
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		wrongPassword = null;
		 txtPassword = null;
		 context = null; 
		 hackAttemptCount = -1;
		 // The camera opened in onCreate is freed for later opens and other apps; its preview,
		 // whose surface may go after this, is told first to leave the released camera alone.
		 if (mCamera != null) {
			 mCameraPreview.getHolder().removeCallback(mCameraPreview);
			 mCamera.release();
		 }
		 mCamera = null;
		 mCameraPreview = null;
		
		 hackAttemptPath = null; 
		 
	}

	// ********************** Background Task for forgot password***********************************//

	private class MyAsyncTask extends AsyncTask<String, Integer, Double> {

		// Perform this task in background by passing parameters

		@Override
		protected Double doInBackground(String... params) {

			postData(params[0], params[1], params[2]);
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Double result) {

			if (SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Password has been Sent", Toast.LENGTH_LONG).show();
			} else if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Pin has been Sent", Toast.LENGTH_LONG).show();
			} else if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Pattern has been Sent", Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		public void postData(String password, String email, String passwordType) {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();

			// Credential recovery endpoint

			HttpPost httppost = new HttpPost(System.getProperty("stealth.recovery.server.url",
					"https://recovery.example/php/web/FLPhoneUsersPwdRecovery.php"));

			// Some very basic error handing is in place
			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

				nameValuePairs.add(new BasicNameValuePair("AppType", "FL1.0 - Android"));
				nameValuePairs.add(new BasicNameValuePair("Email", email));
				nameValuePairs.add(new BasicNameValuePair("Pass", password));
				nameValuePairs.add(new BasicNameValuePair("PassType", passwordType));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				String s = inputStreamToString(response.getEntity().getContent()).toString();

				if (s.equalsIgnoreCase("Successfully")) {

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		private StringBuilder inputStreamToString(InputStream is) {
			String line = "";
			StringBuilder total = new StringBuilder();
			// Wrap a BufferedReader around the InputStream
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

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

}
