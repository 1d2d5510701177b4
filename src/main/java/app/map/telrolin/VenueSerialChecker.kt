/*
 * Resolves a venue serial to a map region id through a database lookup that runs on subscription.
 * The Single succeeds with a positive id, or errors, unless already disposed, when no region
 * matches.
 */
package app.map.telrolin

import app.telrolin.onErrorIfNotDisposed
import com.selbero.azimov.data.DatabaseQueries
import io.reactivex.Single

open class VenueSerialChecker : (Long) -> Single<Long> {

    override fun invoke(venueSerial: Long): Single<Long> =
        Single.create {
            val mapRegionId = DatabaseQueries.findMapRegionIdByVenueSerial(venueSerial)
            // Ids of zero or below mean no region matched the serial.
            if(mapRegionId > 0){
                it.onSuccess(mapRegionId)
            }
            else{
                it.onErrorIfNotDisposed(IllegalArgumentException("No MapRegion found with given venue serial"))
            }
        }

}
