/*
 * An immutable pair of a region id and a flag telling whether the region has a map to show.
 */
package com.pritelor.maps;

/**
 * A map region of the event: its id, and whether it has a deep map to show.
 */
public class MapRegion {

    private final long id;
    private final boolean valid;

    public MapRegion(long id, boolean valid) {
        this.id = id;
        this.valid = valid;
    }

    public long getId() {
        return id;
    }

    public boolean isValid() {
        return valid;
    }
}
