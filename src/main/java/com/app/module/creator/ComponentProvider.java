package com.app.module.creator;

/**
 * A provider of screens and components that a module registers with the creator registry.
 */
public interface ComponentProvider {
}
