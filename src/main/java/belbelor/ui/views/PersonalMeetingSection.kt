/*
 * Adds a button to a details page, with its label and target path taken from the BelbeLor feature.
 * The feature is looked up in ProductRegistry each time the view is built. A tap navigates to the
 * feature's path, and nothing from dataObject or sectionInfo is passed along.
 */
package belbelor.ui.views

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import belbelor.ui.BelbeLorFeatureApi
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.navigation.NavigationItem
import com.selbero.azimov.util.Navigator
import lib.platform.products.registry.ProductRegistry

/**
 * The button of a schedule object's details that opens the personal-time form.
 */
class PersonalMeetingSection(sectionInfo: Cursor, view: DetailsView, dataObject: DataObject) :
    DetailsSection(sectionInfo, view, dataObject) {

    override fun createView(group: ViewGroup?): View {
        val feature = ProductRegistry.getInstance().getComponent(BelbeLorFeatureApi::class.java)
        val button = Button(context)
        button.text = feature.getStrings().getAddButton()
        button.setOnClickListener { Navigator.navigate(NavigationItem(feature.getPath())) }
        return button
    }
}
