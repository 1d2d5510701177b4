/*
 * Declares what each feature supplies: its setup, the path it is routed by, the screen for that
 * path and its definition.
 */
package features;

import androidx.fragment.app.Fragment;

import com.pritelor.core.model.feature.definition.FeatureDefinition;

/**
 * A feature: the product initializes it when it starts and routes its path to its screen.
 */
public interface Feature {

    void initialize();

    String getPath();

    Fragment getFragment();

    FeatureDefinition getFeatureDefinition();
}
