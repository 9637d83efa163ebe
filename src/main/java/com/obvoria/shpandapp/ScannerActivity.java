package com.obvoria.shpandapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.google.zxing.Result;
import com.obvoria.shpandapp.util.ZXingScannerViewExtended;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a label's barcode and returns its text as the extra "scanResult" with RESULT_OK. Without a
 * camera, or when its use is refused, it ends with Const.RETURN_CODE_CAMERA_NOT_AVAILABLE.
 */
public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
	/** camera of the first preview frame, set by {@link ZXingScannerViewExtended} */
	public Camera mCam;
	private ZXingScannerViewExtended scannerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scannerView = new ZXingScannerViewExtended(this);
		setContentView(scannerView);

		if (Camera.getNumberOfCameras() == 0) {
			cameraNotAvailable();
		}
		else if (!isCameraGranted()) {
			requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// when granted, onResume starts the camera
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			cameraNotAvailable();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCameraGranted()) {
			scannerView.setResultHandler(this);
			scannerView.startCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		scannerView.stopCamera();
		mCam = null;
	}

	public void handleResult(Result result) {
		setResult(RESULT_OK, new Intent().putExtra("scanResult", result.getText()));
		finish();
	}

	private boolean isCameraGranted() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	private void cameraNotAvailable() {
		setResult(Const.RETURN_CODE_CAMERA_NOT_AVAILABLE);
		finish();
	}
}
