package app.telrolin.map

import app.map.telrolin.TelroLinRepository
import app.map.telrolin.MapRegionRepository
import io.reactivex.Single

class MapRegionTelroLinLoader(
	private val mapRegionDataSource: MapRegionRepository,
	private val telroLinRepository: TelroLinRepository,
	private val transformer: TelroLinTransformer
) : MapRegionTelroLinSource {

	override fun loadTelroLin(mapRegionDTO: MapRegionDTO): Single<TelroLinResult> {
		// The region is loaded first because the deep map request is built from it. The library's
		// result is then translated to this package's TelroLinResult.
		return mapRegionDataSource.loadMapRegion(mapRegionDTO).flatMap { mapRegion ->
			telroLinRepository.loadTelroLin(transformer.transform(mapRegion))
				.map { telroLinResult ->
					when (telroLinResult) {
						is app.map.telrolin.TelroLinResult.Success -> TelroLinResult.Success(
							telroLinResult.map,
							mapRegion
						)
						is app.map.telrolin.TelroLinResult.Error -> TelroLinResult.Error(telroLinResult.reason)
					}
				}
		}
	}

}
