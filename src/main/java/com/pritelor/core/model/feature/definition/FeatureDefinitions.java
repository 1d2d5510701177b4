/*
 * Fixed set of feature constants, each made once; the private constructor keeps the class from
 * being instantiated.
 */
package com.pritelor.core.model.feature.definition;

/**
 * The feature catalogue.
 */
public final class FeatureDefinitions {

    public static final FeatureDefinition DEEP_MAPS = new FeatureDefinition("deep_maps");
    public static final FeatureDefinition PERSONAL_TIME = new FeatureDefinition("personal_time");
    public static final FeatureDefinition DEFAULT_SORT = new FeatureDefinition("default_sort");

    private FeatureDefinitions() {
    }
}
