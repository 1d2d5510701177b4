/*
 * A named feature; only its package creates them, and they compare by identity.
 */
package com.pritelor.core.model.feature.definition;

/**
 * A feature of the catalogue, known by its name.
 */
public final class FeatureDefinition {

    private final String name;

    FeatureDefinition(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
