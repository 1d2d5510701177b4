/*
 * Wraps fused location provider updates in a Flowable of fix results that are delivered on the
 * main thread. Subscribing registers a high-accuracy request. Its callback pushes each last
 * location as a Success item, or as an Error item when the result has no location, and cancelling
 * removes the callback. GPS fixes pass null where beacon fixes pass a level. BUFFER keeps every
 * update when the downstream is slower, and the lazy property builds the stream once for all its
 * users.
 */
package app.map.location

import android.annotation.SuppressLint
import app.telrolin.TelroLinConfig
import app.telrolin.map.location.LocationFix
import app.telrolin.map.location.LocationFixResult
import app.telrolin.map.location.error.LocationError
import app.telrolin.map.location.error.LocationErrorType
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.selbero.azimov.Controller
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The lint permission check is suppressed, so location permission must already be granted when the
 * stream is subscribed.
 */
@SuppressLint("MissingPermission")
class GpsLocationSource(
        val config: TelroLinConfig) : LocationSource{

    override val locationStream: Flowable<LocationFixResult> by lazy {
        Flowable.create<LocationFixResult>({ emitter ->

            val request = LocationRequest
                    .create()
                    .apply {
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        // findMeFrequency is in seconds; 5 gives a 5000 ms interval.
                        interval = config.findMeFrequency * 1000
                        // Updates requested by other clients may reach this callback as often as
                        // once per second, faster than the requested interval.
                        fastestInterval = 1 * 1000
                    }

            val client = LocationServices.getFusedLocationProviderClient(Controller.getAppContext())

            client?.requestLocationUpdates(request,
                    object : LocationCallback() {
                        init {
                            // Cancelling the stream unregisters the callback.
                            emitter.setCancellable { client.removeLocationUpdates(this) }
                        }

                        override fun onLocationResult(result: LocationResult?) {
                            // A result that still arrives after cancellation unregisters it too.
                            if (emitter.isCancelled) {
                                client.removeLocationUpdates(this)
                            } else if (result?.lastLocation == null) {
                                // A result without a location becomes an Error item instead of a
                                // stream error, so the registration stays active and later updates
                                // still arrive.
                                emitter.onNext(LocationFixResult.Error(LocationError(LocationErrorType.GPS_LOCATION_NOT_FOUND)))
                            } else {
                                // lastLocation is the newest location in the delivered batch.
                                emitter.onNext(LocationFixResult.Success(LocationFix(result.lastLocation, null, LocationType.GPS)))
                            }
                        }

                        override fun onLocationAvailability(availability: LocationAvailability) {
                            // availability changes are not passed to the stream
                        }

                    },
                    null)
            ?: run {
                emitter.onNext(LocationFixResult.Error(LocationError(LocationErrorType.GPS_LOCATION_NOT_FOUND)))
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
