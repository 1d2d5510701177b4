/*
 * Builds a BaseActivityHelper for one activity, passing that same activity to both the base class
 * and a new ActivityHelperDelegate.
 */
package com.selbero.azimov

import androidx.appcompat.app.AppCompatActivity
import com.pritelor.core.activity.helper.BaseActivityHelper

class ActivityOverlayHelper internal constructor(activity: AppCompatActivity)
    : BaseActivityHelper(
    activity,
    com.pritelor.core.activity.helper.ActivityHelperDelegate(
        activity
    )
)
