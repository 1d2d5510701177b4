/*
 * Keeps two pieces of state for one fragment: the callback waiting for a permission result, and
 * the dialog last shown. handle() either starts a permission request and parks its callback in
 * pending, or picks a message by error type and shows a dialog. onPermissionsResult() later takes
 * the parked callback and either retries through it or shows the denied message. The owning
 * fragment must forward its permission results to onPermissionsResult, because requestPermissions
 * delivers them to the fragment. Otherwise pending stays set and no later call asks again.
 */
package app.telrolin.map.location.error

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.telrolin.TelroLinConfig
import com.selbero.azimov.R

/**
 * Tells the user why their location could not be found. Without the location permission it asks
 * for it; otherwise it shows the config's message for the error with a retry button. A granted
 * permission or a retry calls the callback, so the caller asks again.
 */
class LocationErrorHandler(private val fragment: Fragment, private val config: TelroLinConfig) {

    /**
     * This is non-null only while a permission request is outstanding. A second handle() during
     * that time neither asks again nor keeps its own callback.
     */
    private var pending: LocationErrorCallback? = null
    /**
     * The last dialog shown, checked so that a second one is not stacked over it while it is
     * visible.
     */
    private var dialog: AlertDialog? = null

    fun handle(error: Throwable, callback: LocationErrorCallback) {
        // A detached fragment has no context, so the error is dropped and no callback runs.
        val context = fragment.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (pending == null) {
                pending = callback
                fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE)
            }
            return
        }
        // Any throwable that is not a LocationError gets the unsupported message.
        val message = when ((error as? LocationError)?.type) {
            LocationErrorType.BEACON_LOCATION_NOT_FOUND -> config.locationErrorNoBeacons
            LocationErrorType.GPS_LOCATION_NOT_FOUND -> config.locationErrorServiceDisabled
            else -> config.locationErrorUnsupported
        }
        show(message, callback)
    }

    fun onPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Results for other request codes of the same fragment are ignored.
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        // Cleared before any callback or dialog runs, so a later failure can request the
        // permission again.
        pending = null
        // An empty result array, which arrives when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onLocationError()
        } else {
            // With no callback, this dialog has only the cancel button.
            show(config.locationErrorServiceDenied, null)
        }
    }

    private fun show(message: String, callback: LocationErrorCallback?) {
        val context = fragment.context ?: return
        // While a dialog is up, a later message is dropped instead of being shown over it, even if
        // its callback differs.
        if (dialog?.isShowing == true) return
        val builder = AlertDialog.Builder(context).setMessage(message)
        if (callback != null) {
            builder.setPositiveButton(R.string.lanbemex_location_error_retry) { _, _ -> callback.onLocationError() }
        }
        dialog = builder.setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Called when the error is resolved and the location can be asked for again.
     */
    interface LocationErrorCallback {
        fun onLocationError()
    }

    companion object {
        private const val REQUEST_CODE = 41
    }
}
