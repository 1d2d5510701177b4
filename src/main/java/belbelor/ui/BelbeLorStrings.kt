/*
 * Supplies the texts for adding a personal time entry. These cover the add and submit buttons, the
 * headers and placeholders for title, date, times, location and description, and the validation
 * errors. They also cover the conflict, failure, success, unsaved-changes and past-date dialogs.
 * One switch, isDescriptionEnabled, is a Boolean read from a CONFIG_ key. With no fields, each new
 * instance from BelbeLorFeature.getStrings behaves the same.
 */
package belbelor.ui

import com.selbero.azimov.R
import com.selbero.azimov.Settings

/**
 * Each getter looks its text up in Settings by its SEMANTICS_ key on every call, so a changed
 * setting shows on the next call. The matching R.string constant goes in as the second
 * argument. The key string and the constant name must stay in step when either is renamed.
 */
class BelbeLorStrings {

    /**
     * The add button and getSubmitButton further down read separate keys, so changing one label
     * leaves the other as it was.
     */
    fun getAddButton(): String = Settings.getString("SEMANTICS_personal_time_add_button", R.string.SEMANTICS_personal_time_add_button)

    /**
     * This getter and the next two make up one conflict dialog, as body, button and title. Their
     * keys share the conflict_message prefix, so a key rename has to cover all three.
     */
    fun getConflictMessageBody(): String = Settings.getString("SEMANTICS_personal_time_conflict_message_body", R.string.SEMANTICS_personal_time_conflict_message_body)

    fun getConflictMessageButton(): String = Settings.getString("SEMANTICS_personal_time_conflict_message_button", R.string.SEMANTICS_personal_time_conflict_message_button)

    fun getConflictMessageTitle(): String = Settings.getString("SEMANTICS_personal_time_conflict_message_title", R.string.SEMANTICS_personal_time_conflict_message_title)

    /**
     * The date header and the date-and-time header come from different keys. A change to one does
     * not carry over to the other.
     */
    fun getDateHeader(): String = Settings.getString("SEMANTICS_personal_time_date_header", R.string.SEMANTICS_personal_time_date_header)

    fun getDateAndTimeHeader(): String = Settings.getString("SEMANTICS_personal_time_date_and_time_header", R.string.SEMANTICS_personal_time_date_and_time_header)

    fun getDatePlaceholder(): String = Settings.getString("SEMANTICS_personal_time_date_placeholder", R.string.SEMANTICS_personal_time_date_placeholder)

    /**
     * Boolean switch read from a CONFIG_ key with the literal true as second argument. It is the
     * only getter here that does not pass an R.string constant.
     */
    fun isDescriptionEnabled(): Boolean = Settings.getBoolean("CONFIG_personal_time_description_enabled", true)

    fun getDescriptionHeader(): String = Settings.getString("SEMANTICS_personal_time_description_header", R.string.SEMANTICS_personal_time_description_header)

    fun getDescriptionPlaceholder(): String = Settings.getString("SEMANTICS_personal_time_description_placeholder", R.string.SEMANTICS_personal_time_description_placeholder)

    /**
     * The start and end time placeholders are separate keys, so each time field can show its own
     * hint.
     */
    fun getEndTimePlaceholder(): String = Settings.getString("SEMANTICS_personal_time_end_time_placeholder", R.string.SEMANTICS_personal_time_end_time_placeholder)

    /**
     * This getter and the next two build the failure dialog, as body, confirm button and title,
     * all with the failed_message prefix.
     */
    fun getFailedMessageBody(): String = Settings.getString("SEMANTICS_personal_time_failed_message_body", R.string.SEMANTICS_personal_time_failed_message_body)

    fun getFailedMessageConfirm(): String = Settings.getString("SEMANTICS_personal_time_failed_message_confirm", R.string.SEMANTICS_personal_time_failed_message_confirm)

    fun getFailedMessageTitle(): String = Settings.getString("SEMANTICS_personal_time_failed_message_title", R.string.SEMANTICS_personal_time_failed_message_title)

    fun getInfoHeader(): String = Settings.getString("SEMANTICS_personal_time_info_header", R.string.SEMANTICS_personal_time_info_header)

    fun getLocationHeader(): String = Settings.getString("SEMANTICS_personal_time_location_header", R.string.SEMANTICS_personal_time_location_header)

    fun getLocationPlaceholder(): String = Settings.getString("SEMANTICS_personal_time_location_placeholder", R.string.SEMANTICS_personal_time_location_placeholder)

    fun getStartTimePlaceholder(): String = Settings.getString("SEMANTICS_personal_time_start_time_placeholder", R.string.SEMANTICS_personal_time_start_time_placeholder)

    fun getSubmitButton(): String = Settings.getString("SEMANTICS_personal_time_submit_button", R.string.SEMANTICS_personal_time_submit_button)

    /**
     * Unlike the delete texts, this success text has no dialog title or button getter in this
     * class.
     */
    fun getSuccessfulMessage(): String = Settings.getString("SEMANTICS_personal_time_successful_message", R.string.SEMANTICS_personal_time_successful_message)

    fun getTimeHeader(): String = Settings.getString("SEMANTICS_personal_time_time_header", R.string.SEMANTICS_personal_time_time_header)

    fun getTitleHeader(): String = Settings.getString("SEMANTICS_personal_time_title_header", R.string.SEMANTICS_personal_time_title_header)

    fun getTitlePlaceholder(): String = Settings.getString("SEMANTICS_personal_time_title_placeholder", R.string.SEMANTICS_personal_time_title_placeholder)

    /**
     * This getter and the next three build the unsaved-changes dialog: accept button, body, cancel
     * button and title, all under the unsaved_message prefix.
     */
    fun getUnsavedMessageAcceptButton(): String = Settings.getString("SEMANTICS_personal_time_unsaved_message_accept_button", R.string.SEMANTICS_personal_time_unsaved_message_accept_button)

    fun getUnsavedMessageBody(): String = Settings.getString("SEMANTICS_personal_time_unsaved_message_body", R.string.SEMANTICS_personal_time_unsaved_message_body)

    fun getUnsavedMessageCancelButton(): String = Settings.getString("SEMANTICS_personal_time_unsaved_message_cancel_button", R.string.SEMANTICS_personal_time_unsaved_message_cancel_button)

    fun getUnsavedMessageTitle(): String = Settings.getString("SEMANTICS_personal_time_unsaved_message_title", R.string.SEMANTICS_personal_time_unsaved_message_title)

    /**
     * The validation keys drop the time segment and start with SEMANTICS_personal_validation_. A
     * search for personal_time misses these five getters.
     */
    fun getValidationEmptyField(): String = Settings.getString("SEMANTICS_personal_validation_empty_field", R.string.SEMANTICS_personal_validation_empty_field)

    fun getValidationInvalidEndTime(): String = Settings.getString("SEMANTICS_personal_validation_invalid_end_time", R.string.SEMANTICS_personal_validation_invalid_end_time)

    fun getValidationTimeInPast(): String = Settings.getString("SEMANTICS_personal_validation_time_in_past", R.string.SEMANTICS_personal_validation_time_in_past)

    fun getValidationTimeTooEarly(): String = Settings.getString("SEMANTICS_personal_validation_time_too_early", R.string.SEMANTICS_personal_validation_time_too_early)

    fun getValidationTimeTooLate(): String = Settings.getString("SEMANTICS_personal_validation_time_too_late", R.string.SEMANTICS_personal_validation_time_too_late)

    /**
     * The past valid date dialog has a title and a button getter here, both under the
     * past_valid_date_message prefix.
     */
    fun getPastValidDateMessageTitle(): String = Settings.getString("SEMANTICS_personal_time_past_valid_date_message_title", R.string.SEMANTICS_personal_time_past_valid_date_message_title)

    fun getPastValidDateMessageButton(): String = Settings.getString("SEMANTICS_personal_time_past_valid_date_message_button", R.string.SEMANTICS_personal_time_past_valid_date_message_button)
}
