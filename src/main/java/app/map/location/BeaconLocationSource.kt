/*
 * Polls for the newest stored beacon position and turns each lookup into a fix result. The
 * interval fires every findMeFrequency seconds, and startWith adds an immediate first lookup.
 * switchMapSingle runs one lookup per tick and drops a lookup still pending when the next tick
 * arrives. A missing beacon becomes an Error item, so polling goes on.
 */
package app.map.location

import android.location.Location
import app.telrolin.TelroLinConfig
import app.telrolin.map.location.LocationFix
import app.telrolin.map.location.LocationFixResult
import app.telrolin.map.location.error.LocationError
import app.telrolin.map.location.error.LocationErrorType
import com.selbero.azimov.data.beacon.BeaconPosition
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit

class BeaconLocationSource(
        val config: TelroLinConfig) : LocationSource {

    override val locationStream: Flowable<LocationFixResult> by lazy {
        Flowable.interval(config.findMeFrequency, TimeUnit.SECONDS)
                .startWith(0)
                .switchMapSingle {

                    // Read on each tick, unlike findMeFrequency, which is read once when the lazy
                    // stream is built.
                    val timeout = config.lastLocationExpiry

                    Single.create<LocationFixResult> { emitter ->
                        val now = Date().time
                        // The expiry is converted from seconds to milliseconds, so an expiry of 30
                        // puts the cutoff 30000 ms before now.
                        val beacon = BeaconPosition.findLatest(
                                now - (timeout * 1000),
                                timeout.toInt())
                        if (beacon != null) {
                            val location = Location("")
                            location.longitude = beacon.longitude
                            location.latitude = beacon.latitude
                            location.time = beacon.time

                            emitter.onSuccess(LocationFixResult.Success(LocationFix(location, beacon.level, LocationType.BEACON)))
                        } else {
                            emitter.onSuccess(LocationFixResult.Error(LocationError(LocationErrorType.BEACON_LOCATION_NOT_FOUND)))
                        }
                    }
                }
    }
}
