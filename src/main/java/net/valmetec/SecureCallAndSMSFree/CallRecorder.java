/*
 * Records a phone call into a file with MediaRecorder, keeping the recorder, output file and
 * recordStarted flag in static fields so the static StopRecording can end what StartRecording
 * began. The output path joins Common.StoragePath, CallLogBroadCast.Name,
 * CallLogBroadCast.phoneNumber, Common.Recording, and the current date and time.
 * createDirIfNotExists makes the parent folders and an empty file at that path. StartRecording
 * uses the VOICE_CALL source from Lollipop on and the MIC source below it. On an IOException or a
 * general exception it rebuilds the recorder with the CAMCORDER source and tries again; on an
 * IllegalStateException it shows a toast instead.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;
import net.valmetec.SecureCallAndSMSFree.Utilities.Utilites;

public class CallRecorder {

	/**
	 * Path without the file extension; createDirIfNotExists adds Common.RecordingFileExtension.
	 */
	String recording_path = "";
	/**
	 * Static, so one recorder is shared: a second StartRecording overwrites the reference to the
	 * first.
	 */
	static MediaRecorder recorder;
	static File file;
	/**
	 * True only after start() has returned; StopRecording depends on it.
	 */
	static boolean recordStarted = false;

	/**
	 * This method will start recording the call.
	 */
	public void StartRecording() {
		try{
			// The SDK level chooses the audio source, VOICE_CALL from Lollipop onward.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    			recorder = new MediaRecorder();
    			recorder.reset();
    			recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
    			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
    			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    			String datetime = Utilites.GetDate();
    			// Strips spaces and colons from the time, so a value such as 10:45 AM becomes
    			// 1045AM inside the file name.
    			String Time = Utilites.Gettime().replace(" ", "").replace(":",	"");
    			recording_path = Common.StoragePath + CallLogBroadCast.Name + "/" + CallLogBroadCast.phoneNumber + "/" + Common.Recording +  "Recording"+ "_"+ datetime + "_" + Time;
    			file = createDirIfNotExists(recording_path);
    			recorder.setOutputFile(file.getAbsolutePath());
    			
    			// Set before prepare and start, so it stays true when either of them throws.
    			Common.IsCallRecorder = true;
    			// prepare must follow setting the source, format, encoder and output file, in the
    			// order that MediaRecorder's states require.
    			recorder.prepare();
    			recorder.start();
    			recordStarted = true;

    		}else{

    			recorder = new MediaRecorder();
    			recorder.reset();
    			// Below Lollipop the microphone is recorded instead.
    			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
    			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    			String datetime = Utilites.GetDate();
    			String Time = Utilites.Gettime().replace(" ", "").replace(":",	"");
    			recording_path = Common.StoragePath + CallLogBroadCast.Name + "/" + CallLogBroadCast.phoneNumber + "/" + Common.Recording +  "Recording"+ "_"+ datetime + "_" + Time;
    			file = createDirIfNotExists(recording_path);
    			recorder.setOutputFile(file.getAbsolutePath());
    			
    			Common.IsCallRecorder = true;
    			recorder.prepare();
    			recorder.start();
    			recordStarted = true;
    			}
		}catch (IOException e) {
			// After an IOException, the recorder is rebuilt with the CAMCORDER source and a new
			// timestamped path.
			Log.e("Call recording start method in call recording class", e.toString());
			recorder = new MediaRecorder();
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String datetime = Utilites.GetDate();
			String Time = Utilites.Gettime().replace(" ", "").replace(":",	"");
	        recording_path = Common.StoragePath + CallLogBroadCast.Name + "/" + CallLogBroadCast.phoneNumber + "/" + Common.Recording +  "Recording"+ "_"+ datetime + "_" + Time;
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());
			Common.IsCallRecorder = true;
			// Start runs only after prepare succeeds; when prepare fails the call is not recorded
			// and recordStarted stays false.
			try {
				recorder.prepare();
				recorder.start();
				recordStarted = true;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(IllegalStateException e){
			// No retry here; recordStarted stays false, so a later StopRecording does nothing.
			Toast.makeText(CallLogBroadCast.DataBaseContext, "Cannot record! Please check if another application is trying to record at the same time.", Toast.LENGTH_SHORT).show();
		}
			catch(Exception e){
			// Any other exception takes the same CAMCORDER retry as the IOException branch.
			Log.e("Call recording start method in call recording class", e.toString());
			recorder = new MediaRecorder();
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String datetime = Utilites.GetDate();
			String Time = Utilites.Gettime().replace(" ", "").replace(":",	"");
	        recording_path = Common.StoragePath + CallLogBroadCast.Name + "/" + CallLogBroadCast.phoneNumber + "/" + Common.Recording +  "Recording"+ "_"+ datetime + "_" + Time;
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());
			Common.IsCallRecorder = true;
			try {
				recorder.prepare();
				recorder.start();
				recordStarted = true;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * This method will create directory for call recording.
	 * Find if directory present or not.
	 * @param recording_path
	 * @return
	 */
	public File createDirIfNotExists(String recording_path) {
	    // Only the parent folder is created as a directory; the last path segment becomes the file
	    // name.
	    File folder = new File(new File(recording_path).getParent());
	    if (!folder.exists()) {
	        //folder.mkdirs can create all the parent dirs mentioned in the path
	        if (!folder.mkdirs()) {
	          Log.e("TravellerLog :: ","folder is created");
	        }
	    }
	    // The extension is appended here, so the returned file and recording_path differ by it.
	    File file = new File(recording_path + Common.RecordingFileExtension);
	    try {
	        // A file already at this path is left as it is; createNewFile runs only when none
	        // exists.
	        if (!file.exists()) {
	            if (file.createNewFile()) {
	            	 Log.e("TravellerLog :: ","file is created");
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    // Returned whether or not the folder or file could be created.
	    return file;
	}
	
	/**
	 * This method will stop the recording.
	 */
	public static void StopRecording(){
		// Guards against stopping a recorder that never started, for example after the toast
		// branch or a failed retry.
		if(recordStarted){
			recordStarted = false;
			// Stops before the reset and release below; once released, the object is finished,
			// which is why StartRecording always creates a new MediaRecorder.
			recorder.stop();
			recorder.reset();   // You can reuse the object by going back to setAudioSource() step
			recorder.release(); // Now the object cannot be reused
		}
	}
}
