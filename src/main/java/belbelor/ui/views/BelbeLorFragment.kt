/*
 * Fills the form's labels from the feature's strings when the view is built. On submit it reads
 * the trimmed fields, validates them and saves through feature.appComponent. A validation message
 * appears in the error view and stops the save. A failed save shows a dialog and keeps the form; a
 * successful one shows a toast and finishes the host activity. Dates and times are parsed together
 * in the event time zone, so the comparison with the current time uses absolute instants.
 */
package belbelor.ui.views

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import belbelor.ui.BelbeLorFeatureApi
import com.selbero.azimov.R
import com.selbero.azimov.util.TimeUtils
import lib.platform.products.registry.ProductRegistry
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The form of a personal time, in the feature's texts: title, date, start and end time (in the
 * event's time zone), location and, when enabled, description. A valid form is saved through the
 * personal-time module and the screen closes.
 */
class BelbeLorFragment : Fragment() {

    /**
     * Because this is a getter, each access asks ProductRegistry again instead of holding the
     * component for the fragment's lifetime.
     */
    private val feature: BelbeLorFeatureApi
        get() = ProductRegistry.getInstance().getComponent(BelbeLorFeatureApi::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_personal_time, container, false)
        val strings = feature.getStrings()
        view.findViewById<TextView>(R.id.personal_time_title_header).text = strings.getTitleHeader()
        view.findViewById<EditText>(R.id.personal_time_title).hint = strings.getTitlePlaceholder()
        view.findViewById<TextView>(R.id.personal_time_date_header).text = strings.getDateHeader()
        view.findViewById<EditText>(R.id.personal_time_date).hint = strings.getDatePlaceholder()
        view.findViewById<TextView>(R.id.personal_time_time_header).text = strings.getTimeHeader()
        view.findViewById<EditText>(R.id.personal_time_start).hint = strings.getStartTimePlaceholder()
        view.findViewById<EditText>(R.id.personal_time_end).hint = strings.getEndTimePlaceholder()
        view.findViewById<TextView>(R.id.personal_time_location_header).text = strings.getLocationHeader()
        view.findViewById<EditText>(R.id.personal_time_location).hint = strings.getLocationPlaceholder()
        view.findViewById<TextView>(R.id.personal_time_description_header).text = strings.getDescriptionHeader()
        view.findViewById<EditText>(R.id.personal_time_description).hint = strings.getDescriptionPlaceholder()
        // The header and the field are hidden together, and submit then ignores the field as well.
        if (!strings.isDescriptionEnabled()) {
            view.findViewById<View>(R.id.personal_time_description_header).visibility = View.GONE
            view.findViewById<View>(R.id.personal_time_description).visibility = View.GONE
        }
        val submit = view.findViewById<Button>(R.id.personal_time_submit)
        submit.text = strings.getSubmitButton()
        // The inflated view is passed in, so submit reads the fields from it and not from
        // getView().
        submit.setOnClickListener { submit(view) }
        return view
    }

    private fun submit(view: View) {
        val strings = feature.getStrings()
        val title = field(view, R.id.personal_time_title)
        // The one date string is combined with each time, so start and end always fall on the same
        // day.
        val date = field(view, R.id.personal_time_date)
        val start = parse(date, field(view, R.id.personal_time_start))
        val end = parse(date, field(view, R.id.personal_time_end))
        // Checks run in order and only the first failure is shown: a blank title, a blank or
        // malformed date or time, then an end that is not strictly after the start (start 10:00
        // with end 10:00 fails), then a start earlier than now. Location is never checked and may
        // be empty.
        val error = when {
            title.isEmpty() || start == null || end == null -> strings.getValidationEmptyField()
            !end.after(start) -> strings.getValidationInvalidEndTime()
            start.before(Date()) -> strings.getValidationTimeInPast()
            else -> null
        }
        val errorView = view.findViewById<TextView>(R.id.personal_time_error)
        // Setting null text and hiding the view also clears a message left by an earlier failed
        // submit.
        errorView.text = error
        errorView.visibility = if (error == null) View.GONE else View.VISIBLE
        if (error != null) {
            return
        }
        val description = if (strings.isDescriptionEnabled()) field(view, R.id.personal_time_description) else ""
        // Reaching this line means the first check found both times parsed, so neither is null
        // here.
        val serial = feature.appComponent.savePersonalTime(title, start!!, end!!, field(view, R.id.personal_time_location), description)
        // A negative serial means the save failed, and the fields stay filled so the user can
        // submit again.
        if (serial >= 0) {
            Toast.makeText(requireContext(), strings.getSuccessfulMessage(), Toast.LENGTH_SHORT).show()
            // This finishes the whole host activity, not just this fragment.
            requireActivity().finish()
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(strings.getFailedMessageTitle())
                .setMessage(strings.getFailedMessageBody())
                .setPositiveButton(strings.getFailedMessageConfirm(), null)
                .show()
        }
    }

    /**
     * The text is trimmed, so a title of only spaces counts as empty.
     */
    private fun field(view: View, id: Int): String = view.findViewById<EditText>(id).text.toString().trim()

    // null when the date or the time is missing or not of the form yyyy-MM-dd and HH:mm
    private fun parse(date: String, time: String): Date? {
        // A new format is made for each call. With leniency off, out-of-range values such as 24:30
        // or a thirteenth month throw ParseException and give null.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        // Reading the text in the event time zone makes the result the event's local time,
        // whatever the device's zone is.
        format.timeZone = TimeUtils.eventTimeZone()
        format.isLenient = false
        return try {
            format.parse("$date $time")
        } catch (e: ParseException) {
            null
        }
    }
}
