package f.e.g.map

data class MapRegionDTO(val regionId: Long)
