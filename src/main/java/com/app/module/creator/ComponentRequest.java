/*
 * Holds one creator registry, made with the request; every getter call returns that same instance.
 */
package com.app.module.creator;

/**
 * The product's one request for module components: extensions register their creators here and
 * screens look them up.
 */
public class ComponentRequest {

    private final CreatorRegistry creatorRegistry = new CreatorRegistry();

    public CreatorRegistry getCreatorRegistry() {
        return creatorRegistry;
    }
}
