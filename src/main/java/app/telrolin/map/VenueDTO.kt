/*
 * Carries a venue's original serial, which fetchVenue resolves to a serial.
 */
package app.telrolin.map

/**
 * A venue as the map knows it: by its original serial.
 */
class VenueDTO(private val originalId: String) {
	fun originalId(): String = originalId
}
