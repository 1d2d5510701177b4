/*
 * Builds a delete button. A click either shows a confirmation dialog, when the delete strings
 * enable it, or removes at once, and both paths end in remove(). remove() passes this section's
 * dataObject.serial to removePersonalTime and shows a success or error toast based on the boolean
 * result. The feature is looked up again on each access, so remove() reads the delete strings
 * current at the time of the tap.
 */
package belbelor.ui.views

import android.app.AlertDialog
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import belbelor.ui.BelbeLorFeatureApi
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.model.DataObject
import lib.platform.products.registry.ProductRegistry

/**
 * The button of a personal meeting's details that removes it through the personal-time module,
 * after the user confirms when confirmation is enabled.
 */
class RemovePersonalMeetingSection(sectionInfo: Cursor, view: DetailsView, dataObject: DataObject) :
    DetailsSection(sectionInfo, view, dataObject) {

    private val feature: BelbeLorFeatureApi
        get() = ProductRegistry.getInstance().getComponent(BelbeLorFeatureApi::class.java)

    override fun createView(group: ViewGroup?): View {
        val strings = feature.getDeleteStrings()
        val button = Button(context)
        button.text = strings.getDeleteButton()
        button.setOnClickListener {
            // The flag is read at click time, from the strings fetched when the view was built.
            if (strings.isDeleteConfirmationEnabled()) {
                AlertDialog.Builder(context)
                    .setTitle(strings.getDeleteConfirmationTitle())
                    .setMessage(strings.getDeleteConfirmationBody())
                    .setPositiveButton(strings.getDeleteConfirmationConfirmButton()) { _, _ -> remove() }
                    .setNegativeButton(strings.getDeleteConfirmationCancelButton(), null)
                    .show()
            } else {
                remove()
            }
        }
        return button
    }

    private fun remove() {
        val strings = feature.getDeleteStrings()
        // False, meaning no personal time has this serial, leads to the error toast.
        val removed = feature.appComponent.removePersonalTime(dataObject.serial)
        Toast.makeText(context, if (removed) strings.getDeleteSuccessfulMessage() else strings.getDeleteErrorMessage(),
            Toast.LENGTH_SHORT).show()
    }
}
