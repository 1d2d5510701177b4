/*
 * Each feature builds its own drawer row; the holder's type is up to the implementation.
 */
package app.core.framework.ui.drawer.item;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Builds a feature's row of the menu drawer and returns the holder of the row's view.
 */
public interface FeatureDefinition {
    Object create(LayoutInflater inflater, ViewGroup container);
}
