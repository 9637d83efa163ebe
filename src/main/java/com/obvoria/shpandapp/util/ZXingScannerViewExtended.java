package com.obvoria.shpandapp.util;

import android.hardware.Camera;

import com.obvoria.shpandapp.ScannerActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Class extending the ZXingScannerView. This class helps to offer
 * additional camera features to zXingScannerView.
 *
  */
public class ZXingScannerViewExtended extends ZXingScannerView {

    /** Related parent {@link ScannerActivity} */
    private ScannerActivity scanner = null;

    /**
     * Constructor receiving and assigning the related {@link ScannerActivity}
     *
     * @param context related {@link ScannerActivity}
     */
    public ZXingScannerViewExtended(ScannerActivity context) {
        super(context);
        this.scanner = context;
    }

    /**
     * Receives and sets the appropriate related camera to the ScannerActivity
     * that will be used by Scanner Activity
     *
     * @param data the bytes
     * @param camera the camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the first frame's camera is stored. Later frames leave scanner.mCam untouched until
        // something resets it to null.
        if (scanner != null && scanner.mCam == null){
            scanner.mCam = camera;
        }
        // Decoding still runs in the parent for every frame, including the one that stored the
        // camera.
        super.onPreviewFrame(data, camera);
    }
}
