package com.valmetec.more;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valmetec.settings.securitycredentials.SecurityCredentialsCommon;

import java.io.IOException;

/**
 * Preview surface for the login screens' camera. The preview runs while the surface exists, so that
 * a picture can be taken on a wrong login. The camera itself is opened and owned by the activity.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			SecurityCredentialsCommon.IsPreviewStarted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mSurfaceHolder.getSurface() == null) {
			return;
		}
		// The preview is restarted on the changed surface.
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// No preview was running yet.
		}
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
			SecurityCredentialsCommon.IsPreviewStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Keeps the hack attempt thread from taking a picture without a preview.
		SecurityCredentialsCommon.IsPreviewStarted = false;
		mCamera.stopPreview();
	}
}
