package lib.platform.products.registry;

import androidx.fragment.app.Fragment;

import com.pritelor.core.barcode.BarcodeListener;
import com.selbero.azimov.fragments.BarcodeCaptureFragment;

/**
 * Builds the camera screen that scans codes.
 */
public class ScannerFactory {

    /** A camera scanner that hands each code it detects to the listener. */
    public Fragment createScanner(BarcodeListener listener) {
        BarcodeCaptureFragment scanner = new BarcodeCaptureFragment();
        scanner.setDetectionListener(listener);
        return scanner;
    }
}
