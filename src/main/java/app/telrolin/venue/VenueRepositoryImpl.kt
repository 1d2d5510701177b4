/*
 * Reads venues from the embedded database and favorite flags from the separate favorites database.
 * Each lookup is wrapped in a Single that runs its queries when subscribed. fetchVenue and
 * fetchVenueBySerial report a missing venue as a result value, not as a stream error.
 * fetchMapRegionVenue chains the private queries in this order: the region's venues, their
 * VenueFavorites serials, then (when the app config enables it) the event types linked to those
 * venues and their IndexFavorites flags, which override the venue-level flags. Ids pass between
 * these steps as decimal strings of serials.
 */
package app.telrolin.venue

import android.database.SQLException
import lib.platform.config.AppConfig
import app.telrolin.map.MapRegionDTO
import app.telrolin.map.VenueDTO
import app.telrolin.map.VenueSerialDTO
import app.data.ext.query
import app.telrolin.map.venues.MapRegionVenuesResult
import com.selbero.azimov.helper.database.DatabaseHelper
import com.selbero.azimov.model.Venue
import com.selbero.azimov.data.favorites.FavoritesDatabase
import com.selbero.azimov.util.SqlQuery
import io.reactivex.Single

/**
 * Handles venue data stored within the embedded database.
 */
class VenueRepositoryImpl : VenueRepository {

    /**
     * The serial is looked up from the original id first, so a Venue is built only for an existing
     * row.
     */
    override fun fetchVenue(venueDTO: VenueDTO): Single<VenueResult> {
        return Single.create { emitter ->
            val venueSerial = Venue.findSerialByOriginalId(venueDTO.originalId())
            // -1L means no venue has this original id. A missing venue is still emitted as
            // onSuccess, carrying a VenueResult.Error.
            if (venueSerial != -1L) {
                val venue = Venue(venueSerial)
                venue.name()
                emitter.onSuccess(VenueResult.Success(venue))
            } else {
                emitter.onSuccess(
                    VenueResult.Error(
                        IllegalArgumentException("A venue does not exist with the given original_serial")
                    )
                )
            }
        }
    }

    /**
     * Unlike fetchVenue, no lookup comes before building the Venue; the serial is checked only
     * through details().
     */
    override fun fetchVenueBySerial(venueSerialDTO: VenueSerialDTO): Single<VenueResult> {
        return Single.create { emitter ->
            val venue = Venue(venueSerialDTO.serial)
            // Null details are treated as an invalid serial, reported through VenueResult.Error
            // rather than a Single error.
            if (venue.details() != null) {
                emitter.onSuccess(VenueResult.Success(venue))
            } else {
                emitter.onSuccess(
                    VenueResult.Error(
                        IllegalArgumentException("A valid venue does not exist with the given serial")
                    )
                )
            }
        }
    }

    /**
     * Queries venues sorted by name in given map region.
     */
    private fun queryVenuesByMapRegion(mapRegionDTO: MapRegionDTO): List<VenueObject> {
        // Cursor column positions follow this array's order, and the index lookups below search it
        // with the same literal strings. A column changed here must also be changed in those
        // lookups, or indexOf returns -1.
        val projection = arrayOf(
            "venue.serial as _id",
            "venue.original_serial",
            "venue.name",
            "venue.subtitle",
            "venue.picture_url"
        )
        val query = SqlQuery.Builder().apply {
            // The WHERE on the joined column drops unlinked rows, so the LEFT JOIN returns only
            // venues linked to the region.
            table("venue LEFT JOIN venue_map_region_links ON venue.serial = venue_map_region_links.venue")
            // Columns are selected in projection order, which keeps each indexOf result equal to
            // the cursor's column position.
            columns(*projection)
            where("venue_map_region_links.map_region = ${mapRegionDTO.regionId}")
            // Sorting by name happens in SQL, and fetchMapRegionVenue keeps this order when it
            // copies the flags.
            orderBy("venue.name")
        }.build()

        // With no database or no cursor the result is an empty list. use closes the cursor even if
        // reading throws.
        return DatabaseHelper.getDatabase()?.query(query)?.use { cursor ->
            ArrayList<VenueObject>().let { venues ->
                val idIndex = projection.indexOf("venue.serial as _id")
                val originalIdIndex = projection.indexOf("venue.original_serial")
                val nameIndex = projection.indexOf("venue.name")
                val subtitleIndex = projection.indexOf("venue.subtitle")
                val pictureUrlIndex = projection.indexOf("venue.picture_url")

                // A new cursor sits before its first row, so the loop visits every row once and
                // stops when moveToNext returns false.
                while (cursor.moveToNext()) {
                    // The serial becomes a string id, which is later matched against favorite
                    // serials and event-type venue refs.
                    val id = cursor.getInt(idIndex).toString()

                    // Rows without an original_serial are skipped.
                    if (!cursor.isNull(originalIdIndex)) {
                        val originalId = cursor.getString(originalIdIndex)
                        // A null name or subtitle becomes "", while a null picture URL stays null.
                        val venueName = if (!cursor.isNull(nameIndex)) cursor.getString(nameIndex) else ""
                        val venueSubtitle = if (!cursor.isNull(subtitleIndex)) cursor.getString(subtitleIndex) else ""
                        val venuePicture = if (!cursor.isNull(pictureUrlIndex)) cursor.getString(pictureUrlIndex) else null

                        // isFavorite starts false and is filled in by fetchMapRegionVenue.
                        val venue = VenueObject(
                            id,
                            originalId,
                            venueName,
                            venueSubtitle,
                            venuePicture,
                            false
                        )
                        venues.add(venue)
                    }
                }

                venues
            }
        } ?: listOf()
    }

    /**
     * Queries mapping from event type serial to venue serial for the given list of venues.
     */
    private fun queryEventTypeVenues(venues: List<VenueObject>): Map<String, String> {
        // Uses the same pairing of projection and indexOf as the venue query. venue_ref holds the
        // serial of the linked venue.
        val projection = arrayOf("event_type.serial as _id", "venue_ref")
        // The filter lists the venues' ids joined by commas. For example, ids "3" and "8" give
        // venue_ref IN (3,8), so only event types of this region's venues come back.
        val query = SqlQuery.Builder().apply {
            table("event_type")
            columns(*projection)
            where("venue_ref IN (${venues.map { it.id }.joinToString(",")})")
        }.build()

        // linkedMapOf keeps rows in cursor order. With no database or no cursor the result is an
        // empty map.
        return DatabaseHelper.getDatabase()?.query(query)?.use { cursor ->
            linkedMapOf<String, String>().let { eventTypeMap ->
                val eventTypeSerialIndex = projection.indexOf("event_type.serial as _id")
                val venueIdIndex = projection.indexOf("venue_ref")

                while (cursor.moveToNext()) {
                    val eventTypeSerial = cursor.getInt(eventTypeSerialIndex).toString()
                    // This is read as text so it can be compared with VenueObject ids, and it must
                    // have their form, the decimal serial.
                    val venueSerial = cursor.getString(venueIdIndex)
                    // Keys are event type serials, so several event types may point to the same
                    // venue serial.
                    eventTypeMap[eventTypeSerial] = venueSerial
                }

                eventTypeMap
            }
        } ?: mapOf()
    }

    /**
     * Queries venue favorite serials.
     *
     * Returns list of venue ids.
     */
    private fun queryFavoriteSerials(venues: List<VenueObject>): List<String> {
        val projection = arrayOf("serial")
        val query = SqlQuery.Builder().apply {
            table("VenueFavorites")
            columns(*projection)
            where("active>=1 AND serial IN (${venues.map { it.id }.joinToString(",")})")
        }.build()

        // Favorites live in a different database from the venue tables. This query therefore
        // cannot join them, and it takes the venue ids as an IN list instead.
        val database = FavoritesDatabase.getInstance().getDatabase()
        // toSql renders the built query. No bind arguments are passed because the ids are already
        // in the text, and a null cursor gives an empty list.
        return database.rawQuery(query.toSql(), null)?.use { cursor ->
            ArrayList<String>().let { serials ->
                val serialIndex = projection.indexOf("serial")
                while (cursor.moveToNext()) {
                    // Converted the same way as venue ids, so the results match VenueObject.id in
                    // favoriteVenueSerials.
                    val serial = cursor.getInt(serialIndex).toString()
                    serials.add(serial)
                }

                serials
            }
        } ?: listOf()
    }


    /**
     * Queries the favorite flag for the event types and returns a map of venue serial to that flag.
     */
    private fun queryFavoriteFlags(venues: Map<String, String>): Map<String, Boolean> {
        // Filters IndexFavorites by the map's keys, which are event type serials, not venue
        // serials.
        val projection = arrayOf("serial")
        val query = SqlQuery.Builder().apply {
            table("IndexFavorites")
            columns(*projection)
            where("active>=1 AND serial IN (${venues.entries.asSequence()
                .map { it.key }.joinToString(",")})")
        }.build()

        val database = FavoritesDatabase.getInstance().getDatabase()
        val favoritedEventTypes = database.rawQuery(query.toSql(), null)?.use { cursor ->
            ArrayList<String>().let { serials ->
                val serialIndex = projection.indexOf("serial")
                while (cursor.moveToNext()) {
                    val serial = cursor.getInt(serialIndex).toString()
                    serials.add(serial)
                }

                serials
            }
        } ?: listOf()

        // The result is keyed by venue serial. When several event types share a venue, the venue
        // is a favourite when any of them is. E.g. 10→"5" favorited and 11→"5" not favorited gives
        // "5"→true.
        return venues.entries.asSequence()
            .groupBy({ it.value }, { favoritedEventTypes.contains(it.key) }).mapValues { it.value.any { f -> f } }
    }

    /**
     * Only SQLException becomes a MapRegionVenuesResult.Error. Any other exception thrown inside
     * create reaches the subscriber as a stream error.
     */
    override fun fetchMapRegionVenue(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult> {
        return Single.create { emitter ->
            try {
                // The venue query runs first, because its ids make up the IN lists of every later
                // query.
                val mapRegionVenues = queryVenuesByMapRegion(mapRegionDTO)

                // The set is mutable so the event-type step can remove and add ids, and duplicate
                // ids collapse.
                val favoriteVenueSerials = queryFavoriteSerials(mapRegionVenues).toMutableSet()

                // When enabled, a venue linked to an event type takes its flag from that event
                // type, overriding VenueFavorites. Venues with no event type keep their
                // VenueFavorites state.
                if (AppConfig.isVenueEventTypeFavoritesEnabled()) {
                    val eventTypeMap = queryEventTypeVenues(mapRegionVenues)
                    val favoriteEventTypeFlags = queryFavoriteFlags(eventTypeMap)
                    // Every venue with at least one linked event type has an entry, so a false
                    // entry clears a VenueFavorites flag and a true entry sets one. For example,
                    // VenueFavorites {"5","7"} with flags "5"→false and "9"→true ends as
                    // {"7","9"}.
                    val venuesToBeRemoved = favoriteEventTypeFlags.asSequence()
                        .filter { !it.value }
                        .map {
                            it.key
                        }

                    favoriteVenueSerials.removeAll(venuesToBeRemoved)

                    val venuesToBeAdded = favoriteEventTypeFlags.entries.asSequence()
                        .filter { it.value }
                        .map {
                            it.key
                        }

                    favoriteVenueSerials.addAll(venuesToBeAdded)
                }

                // The name order of mapRegionVenues is kept, and only isFavorite changes in each
                // copy.
                val mapRegionVenuesWithFavorites = mapRegionVenues.map {
                    // Matching is by string id, so ids here and in favoriteVenueSerials must share
                    // the same format.
                    it.copy(isFavorite = it.id in favoriteVenueSerials)
                }

                emitter.onSuccess(MapRegionVenuesResult.Success(mapRegionVenuesWithFavorites))
            } catch (e: SQLException) {
                // Emitted through onSuccess, so subscribers detect failure by matching the result
                // type.
                emitter.onSuccess(MapRegionVenuesResult.Error(e))
            }
        }
    }
}
