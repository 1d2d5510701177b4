/*
 * Builds a Venue from its id; each call makes a new object, and nothing is cached.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.model.Venue;

/**
 * Looks venues up by their serial.
 */
public final class VenueRepository {

    private VenueRepository() {
    }

    public static Venue load(long venueId) {
        return new Venue(venueId);
    }
}
