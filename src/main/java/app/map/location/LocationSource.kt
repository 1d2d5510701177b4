package app.map.location

import app.telrolin.map.location.LocationResult2
import io.reactivex.Flowable

interface LocationSource {
    /**
     * The shown sources emit lookup failures as LocationResult2.Error items, not as stream errors.
     */
    val locationStream: Flowable<LocationResult2>
}
