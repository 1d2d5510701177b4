/*
 * Feature contract that also exposes the personal time component and text holders.
 */
package belbelor.ui

import features.Feature
import belbelor.app.PersonalTimesAppComponent

interface BelbeLorFeatureApi : Feature {

    val appComponent: PersonalTimesAppComponent

    fun getStrings(): BelbeLorStrings

    fun getDeleteStrings(): BelbeLorDeleteStrings
}
