package app.map.location

import app.telrolin.map.location.LocationFixResult
import io.reactivex.Flowable

interface LocationSource {
    /**
     * The shown sources emit lookup failures as LocationFixResult.Error items, not as stream errors.
     */
    val locationStream: Flowable<LocationFixResult>
}
