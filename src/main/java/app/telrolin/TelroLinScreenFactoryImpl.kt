/*
 * Supplies the map screen and the venue detail section for a TelroLin component, drawing on a
 * session object. createFragment takes the fragment the session holds and attaches the region's id
 * under the session's key. isMapRegionValid defers to the region itself, and section presenters
 * are built directly from the cursor, view and data object they receive.
 */
package app.telrolin

import android.database.Cursor
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.lanbemex.venue.TelroLinVenueSection
import com.pritelor.maps.MapRegion
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView

class TelroLinScreenFactoryImpl(override val telroLinSession: TelroLinSession) : TelroLinComponentProvider {

    override fun isMapRegionValid(mapRegion: MapRegion): Boolean = mapRegion.isValid

    override fun createFragment(mapRegion: MapRegion): Fragment {
        val fragment = telroLinSession.fragment

        val args = Bundle()
        // The key comes from the component, so whoever reads the region id must use the same
        // mapRegionIdKey value.
        args.putLong(telroLinSession.mapRegionIdKey, mapRegion.id)
        // Assigning a new Bundle replaces any arguments the fragment already carried, so only the
        // region id is left on it.
        fragment.arguments = args

        return fragment
    }

    override fun createSectionPresenter(
        sectionInfo: Cursor,
        view: DetailsView,
        dataObject: DataObject
    ): DetailsSection {
        return TelroLinVenueSection(sectionInfo, view, dataObject)
    }
}
