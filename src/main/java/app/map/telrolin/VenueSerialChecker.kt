package app.map.telrolin

import app.telrolin.onErrorIfNotDisposed
import com.selbero.azimov.data.DatabaseQueries
import io.reactivex.Single

open class VenueSerialChecker : (Long) -> Single<Long> {

    override fun invoke(venueSerial: Long): Single<Long> =
        Single.create {
            // The query runs at subscribe time, on the subscribing thread.
            val venueId = DatabaseQueries.findVenueIdBySerial(venueSerial)
            // Ids of zero or below mean no venue matched the serial.
            if(venueId > 0){
                it.onSuccess(venueId)
            }
            else{
                it.onErrorIfNotDisposed(IllegalArgumentException("No MapRegion found with given venue serial"))
            }
        }

}
