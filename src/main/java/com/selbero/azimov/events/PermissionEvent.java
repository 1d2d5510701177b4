/*
 * Carries one Choice, POSITIVE or NEGATIVE, fixed at construction for subscribers to read.
 */
package com.selbero.azimov.events;

/**
 * Posted on the bus with the user's answer to a permission rationale.
 */
public class PermissionEvent {

    public enum Choice {
        POSITIVE, NEGATIVE
    }

    public final Choice choice;

    public PermissionEvent(Choice choice) {
        this.choice = choice;
    }
}
