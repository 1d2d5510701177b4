/*
 * Declares what the deep-map feature supplies beyond TelroLinMapCreator. It offers a check of a
 * map region apart from building that region's fragment, and a section presenter whose arguments
 * match the DetailsSection constructor.
 */
package app.telrolin

import android.database.Cursor
import androidx.fragment.app.Fragment
import com.pritelor.maps.MapRegion
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.model.DataObject

/**
 * Builds the deep-map screens: the full map of a region and the map section of a details page.
 */
interface TelroLinComponentProvider : TelroLinMapCreator {

    fun isMapRegionValid(mapRegion: MapRegion): Boolean

    fun createFragment(mapRegion: MapRegion): Fragment

    fun createSectionPresenter(sectionInfo: Cursor, view: DetailsView, dataObject: DataObject): DetailsSection
}
