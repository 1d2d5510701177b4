/*
 * Supplies the texts and one on/off switch for deleting a personal time entry: a delete button, a
 * confirmation dialog with title, body, cancel and confirm buttons, and success and error
 * messages. The class keeps no fields, so every instance behaves the same, and BelbeLorFeature
 * hands out a new one on each getDeleteStrings call.
 */
package belbelor.ui

import com.selbero.azimov.R
import com.selbero.azimov.Settings

/**
 * Delete texts are read from Settings on every call, each with its R.string constant as
 * the second argument. Keys and constant names must stay matched.
 */
class BelbeLorDeleteStrings {

    fun getDeleteButton(): String = Settings.getString("SEMANTICS_personal_time_delete_button", R.string.SEMANTICS_personal_time_delete_button)

    fun getDeleteConfirmationCancelButton(): String = Settings.getString("SEMANTICS_personal_time_delete_confirmation_message_button_cancel", R.string.SEMANTICS_personal_time_delete_confirmation_message_button_cancel)

    fun getDeleteConfirmationConfirmButton(): String = Settings.getString("SEMANTICS_personal_time_delete_confirmation_message_button_confirm", R.string.SEMANTICS_personal_time_delete_confirmation_message_button_confirm)

    /**
     * Unlike the text getters, this reads a CONFIG_ key and passes the literal true as its second
     * argument instead of a resource constant; it is the only Boolean getter here.
     */
    fun isDeleteConfirmationEnabled(): Boolean = Settings.getBoolean("CONFIG_personal_time_delete_confirmation_enabled", true)

    fun getDeleteConfirmationBody(): String = Settings.getString("SEMANTICS_personal_time_delete_confirmation_message_body", R.string.SEMANTICS_personal_time_delete_confirmation_message_body)

    fun getDeleteConfirmationTitle(): String = Settings.getString("SEMANTICS_personal_time_delete_confirmation_message_title", R.string.SEMANTICS_personal_time_delete_confirmation_message_title)

    fun getDeleteErrorMessage(): String = Settings.getString("SEMANTICS_personal_time_error_delete_message", R.string.SEMANTICS_personal_time_error_delete_message)

    fun getDeleteSuccessfulMessage(): String = Settings.getString("SEMANTICS_personal_time_successful_delete_message", R.string.SEMANTICS_personal_time_successful_delete_message)
}
