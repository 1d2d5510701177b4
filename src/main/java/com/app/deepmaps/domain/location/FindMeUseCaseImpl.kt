/*
 * Chooses which location sources feed the user's location and turns each fix result into a view
 * model. With both sources on, the merged stream uses a per-subscriber timer to decide when GPS
 * may answer.
 */
package com.app.deepmaps.domain.location

import app.map.location.LocationSource
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.UserLocationViewModel
import app.telrolin.TelroLinConfig
import app.telrolin.map.location.LocationFixResult
import app.telrolin.map.location.error.LocationError
import app.telrolin.map.location.error.LocationErrorType
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

/**
 * Beacons and GPS as the config enables them. With both, beacon fixes win, and GPS is used once
 * beacons have found none for the GPS fallback period.
 */
class FindMeUseCaseImpl(
    private val beaconDataSource: LocationSource,
    private val gpsDataSource: LocationSource,
    private val locationMapper: LocationMapper,
    private val config: TelroLinConfig
) : FindMeUseCase {

    override fun execute(findMe: FindMeViewModel): Flowable<UserLocationViewModel> {
        val beacon = config.isFindMyLocationWithBeaconEnabled
        val gps = config.isFindMyLocationWithGpsEnabled
        // With neither flag set, one not-found error is emitted and the stream completes.
        val results = when {
            beacon && gps -> beaconWithGpsFallback()
            beacon -> beaconDataSource.locationStream
            gps -> gpsDataSource.locationStream
            else -> Flowable.just<LocationFixResult>(LocationFixResult.Error(LocationError(LocationErrorType.GPS_LOCATION_NOT_FOUND)))
        }
        return results.map { locationMapper.map(it, findMe.isCentered) }
    }

    /**
     * Within the fallback period a missed beacon gives no answer yet; after it, the latest GPS
     * report does.
     */
    private fun beaconWithGpsFallback(): Flowable<LocationFixResult> = Flowable.defer {
        var lastBeaconFix = System.currentTimeMillis()
        // combineLatest waits until both sources have reported once, then re-pairs the latest of
        // each on every report, so one GPS result can be emitted again.
        Flowable.combineLatest(beaconDataSource.locationStream, gpsDataSource.locationStream,
            BiFunction<LocationFixResult, LocationFixResult, List<LocationFixResult>> { beaconResult, gpsResult ->
                val now = System.currentTimeMillis()
                when {
                    beaconResult is LocationFixResult.Success -> listOf(beaconResult).also { lastBeaconFix = now }
                    // The period is in seconds: with 10, a beacon miss 4 s after the last fix or
                    // subscription gives nothing, and one 12 s after gives the GPS result, success
                    // or error.
                    now - lastBeaconFix >= config.gpsFallbackPeriod * 1000 -> listOf(gpsResult)
                    else -> emptyList()
                }
            }).concatMapIterable { it }
    }
}
