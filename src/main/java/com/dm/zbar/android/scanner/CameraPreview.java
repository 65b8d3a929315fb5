package com.dm.zbar.android.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Hosts the camera's SurfaceView. Once it has both a camera and a surface it starts the preview
 * with the scanner's frame callback and asks for the first autofocus; the scanner's focus
 * callback keeps the focus loop going from there.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
	private final SurfaceView mSurfaceView;
	private final SurfaceHolder mHolder;
	private final Camera.PreviewCallback mPreviewCallback;
	private final Camera.AutoFocusCallback mAutoFocusCallback;
	private Camera mCamera;
	private boolean mSurfaceReady = false;

	public CameraPreview(Context context, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		mPreviewCallback = previewCallback;
		mAutoFocusCallback = autoFocusCb;
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView);
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
		startPreview();
	}

	public void showSurfaceView() {
		mSurfaceView.setVisibility(VISIBLE);
	}

	public void hideSurfaceView() {
		mSurfaceView.setVisibility(INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mSurfaceView.layout(0, 0, r - l, b - t);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	private void startPreview() {
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			return;
		}
		mCamera.setPreviewCallback(mPreviewCallback);
		mCamera.startPreview();
		mCamera.autoFocus(mAutoFocusCallback);
	}
}
