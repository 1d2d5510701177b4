/*
 * Immutable holder of the user's attendee id and the URLs of the full picture and its thumbnail,
 * all set once in the constructor.
 */
package com.selbero.azimov.data;

/**
 * The signed-in user's profile.
 */
public class UserProfile {

    private final String attendeeId;
    private final String pictureUrl;
    private final String thumbnailUrl;

    public UserProfile(String attendeeId, String pictureUrl, String thumbnailUrl) {
        this.attendeeId = attendeeId;
        this.pictureUrl = pictureUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
