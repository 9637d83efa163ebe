/*
 * Tests the scan path under Robolectric: with a camera registered and the permission granted, a
 * built preview frame holding a QR code is fed to the scanner view, and the decoded text goes back
 * to MainActivity and on to the matching shipment's detail. Without a camera, or with the
 * permission refused, the scanner finishes with the camera-not-available code.
 */
package com.obvoria.shpandapp;

import static com.obvoria.shpandapp.ShipPointTestService.await;
import static com.obvoria.shpandapp.ShipPointTestService.awaitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvoria.shpandapp.util.ZXingScannerViewExtended;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
	/**
	 * Preview size in pixels; frame holds one luminance byte per pixel, 640 × 480 = 307200 bytes.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	@BeforeClass
	public static void startService() throws Exception {
		ShipPointTestService.start();
	}

	/** A camera preview frame's luminance, holding the label as a QR code in its middle. */
	private static byte[] frame(String label) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(label, BarcodeFormat.QR_CODE, 200, 200);
		byte[] frame = new byte[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// The 200 × 200 code is offset by ((640 − 200) / 2, (480 − 200) / 2) = (220, 140),
				// so it sits in the middle.
				int cx = x - (WIDTH - 200) / 2, cy = y - (HEIGHT - 200) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
				// Dark modules become 0 and all else 255, leaving a white margin; rows follow each
				// other, index y × WIDTH + x.
				frame[y * WIDTH + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}

	private static Intent scanIntent(MainActivity main) {
		// The click goes through MainActivity.scan; the shadow records the intent instead of
		// starting the scanner.
		main.findViewById(R.id.btnScan).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
		return scan;
	}

	@Test
	public void scannedLabelOpensItsShipmentsDetail() throws Exception {
		// One registered camera lifts getNumberOfCameras above 0, and the granted CAMERA
		// permission lets onResume start the camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent scan = scanIntent(main);
		ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, scan).setup();
		ScannerActivity scanner = controller.get();
		ZXingScannerViewExtended view = (ZXingScannerViewExtended) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		// Waits until the scanner view has a second child laid out with a real height before any
		// frame is fed.
		await(() -> view.getChildCount() == 2 && view.getChildAt(1).getHeight() > 0);

		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// Set to 640 × 480 so the camera's preview size matches the byte layout of frame.
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		// Calls the preview callback directly, as the camera would; the view records this camera
		// in mCam.
		view.onPreviewFrame(frame("00340123450000000017"), camera);
		assertSame(camera, scanner.mCam);
		// Polls until handleResult has called finish.
		await(scanner::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// Pausing runs onPause, which stops the camera and clears mCam.
		controller.pause();
		assertNull(scanner.mCam);

		// The result intent carries scanResult, so MainActivity searches the label as scanned; its
		// single match opens the detail at once.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		DetailActivity detail = MainActivityTest.awaitDetail(main).get();
		assertEquals("00340123450000000017", ((TextView) detail.findViewById(R.id.valSSCC)).getText().toString());
	}

	@Test
	public void noCameraOrRefusedCameraEndsWith777AndTheGeneralError() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent scan = scanIntent(main);
		// With no camera registered, onCreate already ends the scanner during setup.
		ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
		assertTrue(scanner.isFinishing());
		assertEquals(Const.RETURN_CODE_CAMERA_NOT_AVAILABLE, shadowOf(scanner).getResultCode());
		// MainActivity uses this code itself as the dialog id, which shows the general error
		// message.
		shadowOf(main).receiveResult(scan, Const.RETURN_CODE_CAMERA_NOT_AVAILABLE, null);
		assertEquals(main.getString(R.string.msg_general_error), awaitMessage());

		// Now a camera exists but CAMERA was never granted in this test, so onCreate requests the
		// permission instead.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
		assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
		// A denied first result ends the scanner with the same code.
		scanner.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(scanner.isFinishing());
		assertEquals(Const.RETURN_CODE_CAMERA_NOT_AVAILABLE, shadowOf(scanner).getResultCode());
	}
}
