/*
 * Contract for a module's navigation entry: its screens, path prefix and feature, with a call that
 * registers its routes.
 */
package com.app.module

import androidx.fragment.app.Fragment
import com.pritelor.core.model.feature.definition.FeatureDefinition

/**
 * A module's screens: the path they live under, the main screen and the feature they make up.
 */
interface ComponentSession {
    val basePath: String
    val fragment: Fragment
    val featureDefinition: FeatureDefinition

    fun registerRoutes()
}
