package f.e.g.map

data class VenueSerialDTO(val serial: Long)
