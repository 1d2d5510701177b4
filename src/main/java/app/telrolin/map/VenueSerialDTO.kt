/*
 * Carries a venue's serial; fetchVenueBySerial builds the Venue from it directly.
 */
package app.telrolin.map

data class VenueSerialDTO(val serial: Long)
