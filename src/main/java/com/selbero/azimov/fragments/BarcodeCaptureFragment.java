/*
 * Shows a live back-camera preview, detects barcodes in it and hands the selected one to the
 * listener given through setDetectionListener, while keeping the screen on. onViewCreated either
 * builds the camera source or asks for camera permission with request code 8.
 * onRequestPermissionsResult and onResume start the source, onPause stops the preview and
 * onDestroy releases it. Detections come in through the tracker factory's listener and are
 * reposted with MainThread.post, so selectBarcode runs on the main thread, reads the overlay's
 * first graphic and records it in lastBarcode. A single tap re-runs selection, a double tap flips
 * the flash switch, and a pinch zooms the camera when the gesture ends.
 */
package com.selbero.azimov.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import com.pritelor.core.barcode.BarcodeCameraSource;
import com.pritelor.core.barcode.BarcodeGraphic;
import com.pritelor.core.barcode.BarcodeListener;
import com.pritelor.core.barcode.BarcodeResult;
import com.pritelor.core.barcode.BarcodeTrackerFactory;
import com.pritelor.core.barcode.CameraSourcePreview;
import com.pritelor.core.barcode.GraphicOverlay;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.permissions.PermissionRequest;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.Notifier;

public class BarcodeCaptureFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Most recently selected result. It is null until the first selection and is never reset here,
     * so once set, selectBarcode returns true from then on.
     */
    private BarcodeResult lastBarcode = null;

    /**
     * Null until onViewCreated runs, which is why the lifecycle methods check it before use.
     */
    private CameraSourcePreview preview;

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;

    // detection listener
    private BarcodeListener detectionListener;

    /**
     * Shared with the tracker factory, which draws the graphics, and read by selectBarcode through
     * getFirstGraphic.
     */
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;

    /**
     * Null until createCameraSource runs, and set back to null when starting fails. A null value
     * makes startCameraSource show the no-camera text in place of the preview.
     */
    private BarcodeCameraSource cameraSource;

    private PermissionRequest cameraPermission = new PermissionRequest(
            Manifest.permission.CAMERA);

    private TextView noCameraText;

    /**
     * Its checked state drives the torch through onCheckedChanged, and a double tap flips it.
     */
    private Switch flashSwitch;


    @SuppressLint("MissingPermission")
    private void startCameraSource() {


        // When Play services are not available, an error dialog is shown but the method still goes
        // on to try the camera.
        int code = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(Controller.getAppContext());

        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 9001);
            dialog.show();
        }

        // The preview starts only when a source exists and permission is held. Without permission
        // no source is built, so this stays false.
        if (cameraSource != null && cameraPermission.isGranted()) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (Exception e) {
                Logger.error("Barcode-reader", "Unable to start camera source.", e);
                // A source that failed to start is released and dropped, so the visibility check
                // below switches to the no-camera text.
                cameraSource.release();
                cameraSource = null;
            }
        }

        if (noCameraText != null && preview != null) {

            // Exactly one of the text and the preview is visible, chosen by whether a camera
            // source remains after the start attempt.
            if (cameraSource == null) {
                noCameraText.setVisibility(View.VISIBLE);
                preview.setVisibility(View.GONE);
            } else {
                noCameraText.setVisibility(View.GONE);
                preview.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the flash switch is handled here, and isChecked is its new checked state.
        if (compoundButton.equals(flashSwitch)) {
            if (cameraSource != null)
                cameraSource.setFlashMode(isChecked ? "torch" : "off");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.barcode_capture, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preview != null)
            preview.release();
        // The window no longer needs to stay awake once the scanner is gone.
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the preview is stopped. cameraSource stays set, so onResume can start the same
        // source again.
        if (preview != null)
            preview.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // 8 must match the request code passed in onViewCreated. On denial the permission is asked
        // for again, unless the user chose not to be asked again.
        if (requestCode == 8) {

            if (cameraPermission.isGranted(grantResults)) {
                Logger.info("Barcode-reader", "Camera permission granted - initialize the camera source");
                // Autofocus on and flash off. The new source is started right away instead of
                // waiting for another onResume.
                createCameraSource(true, false);
                startCameraSource();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                cameraPermission.request(getActivity());
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission there is no source to start. The permission result path starts it
        // instead.
        if (cameraPermission.isGranted())
            startCameraSource();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Both detectors are called before combining the results, so the || cannot skip the
        // gesture detector for an event the scale detector handled.
        boolean scaleHandled = scaleDetector.onTouchEvent(motionEvent);

        boolean gestureHandled = gestureDetector.onTouchEvent(motionEvent);

        return scaleHandled || gestureHandled;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the display on while scanning. onDestroy clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preview = view.findViewById(R.id.preview);
        noCameraText = view.findViewById(R.id.tv_no_camera);
        flashSwitch = view.findViewById(R.id.use_flash);

        graphicOverlay = view.findViewById(R.id.graphicOverlay);


            // If permission is already held, the source is built now and started in onResume.
            // Otherwise a request is made with code 8, which onRequestPermissionsResult checks.
            if (cameraPermission.isGranted()) {
                // Start camera as permission has been already been granted.
                createCameraSource(true, false);
            } else {
                cameraPermission.request(R.string.error_message_camera_qr_reader, this, 8);
            }



        gestureDetector = new GestureDetector(Controller.getAppContext(), new TapListener());
        scaleDetector = new ScaleGestureDetector(Controller.getAppContext(), new ScaleListener());

        // Every touch on the fragment's root view goes to onTouch and from there to both
        // detectors.
        view.setOnTouchListener(this);
        flashSwitch.setOnCheckedChangeListener(this);
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (flashSwitch != null) {
                boolean checked = flashSwitch.isChecked();
                // setChecked fires onCheckedChanged, which switches the torch, so a double tap
                // acts like tapping the switch.
                flashSwitch.setChecked(!checked);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // lastBarcode is passed in, so once a barcode has been selected a tap only returns
            // true. Until then a tap selects whatever the overlay shows first. Example: after "A"
            // is selected, result == lastBarcode, the lookup is skipped and the method returns
            // true.
            return selectBarcode(lastBarcode) || super.onSingleTapConfirmed(e);
        }

    }

    /**
     * Because onScale returns false, the detector keeps measuring from the start of the pinch.
     * getScaleFactor in onScaleEnd then covers the whole gesture. For example, fingers moving from
     * 100 px to 200 px apart give about 2.0, and zoom is applied once.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts the gesture, so onScaleEnd is reached.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null)
                cameraSource.zoom(detector.getScaleFactor());
        }
    }

    /**
     * Select a barcode.
     *
     * @return true if a barcode has been selected
     */
    private boolean selectBarcode(final BarcodeResult result) {

        // The same result as last time is skipped. Otherwise the new result is read from the
        // overlay's first graphic, not from result. The method returns true whenever some barcode was
        // selected earlier, even if this call finds none.
        if (result == null || result != lastBarcode) {
            BarcodeGraphic graphic = graphicOverlay.getFirstGraphic();
            if (graphic != null) {

                Barcode barcode = graphic.getBarcode();
                if (barcode != null) {
                    // Only the raw value is kept. detectionListener is called without a null
                    // check, so it must be set before a barcode is selected.
                    this.lastBarcode = new BarcodeResult(barcode.rawValue);
                    detectionListener.onBarcodeScanned(lastBarcode);
                } else {
                    Logger.info("Barcode-reader", "barcode data is null");
                }
            } else {
                Logger.info("Barcode-reader", "no barcode detected");
            }
        }

        return lastBarcode != null;
    }

    /**
     * Creates the camera source.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(final boolean autoFocus, final boolean useFlash) {
        Context context = Controller.getAppContext();

        // A barcode detector whose multi-processor uses the factory to create a
        // tracker for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();

        // The factory draws each tracked barcode on the overlay. Its listener reposts the result
        // to the main thread, because selectBarcode touches views and lastBarcode.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, new BarcodeListener() {
            @Override
            public void onBarcodeScanned(final BarcodeResult result) {
                // detect the barcode
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        selectBarcode(result);
                    }
                });
            }
        });

        // The multi-processor asks the factory for one tracker per detected barcode.
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // A detector that is not operational only triggers a warning and a long message. The
        // camera source is still built with it.
        if (!barcodeDetector.isOperational()) {
            Logger.warn("Barcode-reader", "Detector dependencies are not yet available.");
            Notifier.Builder.getInstance()
                    .showMessage(R.string.barcode_detection_unsupported)
                    .setDuration(Notifier.Message.Duration.LONG)
                    .show();

        }

        // A camera source is created with the desired parameters.
        BarcodeCameraSource.Builder builder = new BarcodeCameraSource.Builder(context, barcodeDetector);

        // Back camera, a requested 1600x1600 preview at 30 fps. The focus and flash modes are null
        // when their flags are false.
        builder.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        builder.setRequestedPreviewSize(1600, 1600);
        builder.setRequestedFps(30.0f);
        builder.setFocusMode(autoFocus ? "continuous-picture" : null);
        builder.setFlashMode(useFlash ? "torch" : null);

        cameraSource = builder.build();

    }

    /**
     * Must be called before detections arrive, because selectBarcode calls this listener directly.
     */
    public void setDetectionListener(BarcodeListener detectionListener) {
        this.detectionListener = detectionListener;
    }
}
