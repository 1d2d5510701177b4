/*
 * A name-keyed map of component providers.
 */
package com.app.module.creator;

import java.util.HashMap;
import java.util.Map;

/**
 * Providers by the class name they are registered under.
 */
public class CreatorRegistry {

    private final Map<String, ComponentProvider> providers = new HashMap<>();

    /** The provider registered under the name, or null. */
    public ComponentProvider get(String name) {
        return providers.get(name);
    }

    /**
     * Registering a name again replaces its provider; HashMap also accepts a null name or
     * provider.
     */
    public void register(String name, ComponentProvider provider) {
        providers.put(name, provider);
    }
}
