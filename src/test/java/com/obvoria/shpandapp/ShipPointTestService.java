package com.obvoria.shpandapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import shippoint.ShipPointService;

/** Starts the stand-in ShipPoint service once for the JVM and points shp.service.uri at it. */
final class ShipPointTestService {
	static HttpServer server;

	static synchronized void start() throws Exception {
		if (System.getProperty("shp.service.uri") == null) {
			server = ShipPointService.start(0, "stubs/shipments.json");
			System.setProperty("shp.service.uri", "http://127.0.0.1:" + server.getAddress().getPort() + ShipPointService.PATH);
		}
	}

	/** Runs the main looper until done holds, while the app's background calls go on. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 2000);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The message of the first message dialog that comes up. */
	static String awaitMessage() throws InterruptedException {
		await(() -> latestMessageDialog() != null);
		return shadowOf(latestMessageDialog()).getMessage().toString();
	}

	private static AlertDialog latestMessageDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog || dialog == null || !dialog.isShowing() ? null : dialog;
	}
}
