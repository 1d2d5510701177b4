/*
 * Declares what a feature supplies: startup work, its screen, its route and its drawer row.
 */
package app.core.feature;

import androidx.fragment.app.Fragment;

/**
 * A feature module: the product initializes it when it starts and routes its path to its screen.
 */
public interface FeatureModule {

    void initialize();

    Fragment createFragment();

    String getRoute();

    /**
     * Fully qualified because the two FeatureDefinition types share a simple name.
     */
    app.core.framework.ui.drawer.item.FeatureDefinition getDrawerItem();

    /** The module's catalogue entry; modules outside the catalogue have none. */
    default com.pritelor.core.model.feature.definition.FeatureDefinition getDefinition() {
        return null;
    }
}
