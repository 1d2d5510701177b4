package com.selbero.azimov.custom;

/**
 * Where the product's meetings come from.
 */
public interface MeetingSource {
}
