package app.data.ext;

import android.location.Location;

public final class LocationUtil {

    /**
     * Builds a {@link Location} from latitude and longitude strings.
     * @param latStr latitude value in degrees.
     * @param longStr longitude value in degrees.
     * @return the Location object or null if one of the params is invalid.
     */
    public static Location parseLocation(String latStr, String longStr) {
        // A null accuracy leaves the accuracy of the result unset.
        return parseLocationWithAccuracy(latStr, longStr, null);
    }

    /**
     * Builds a {@link Location} from latitude and longitude strings and an accuracy string.
     * @param latStr latitude value in degrees.
     * @param longStr longitude value in degrees.
     * @param accuracyStr accuracy value in meters.
     * @return the Location object or null if one of the params is invalid.
     */
    public static Location parseLocationWithAccuracy(String latStr, String longStr, String accuracyStr) {
        // Checked first because Double.parseDouble(null) throws NullPointerException, which the
        // catch below would not handle.
        if (latStr == null || longStr == null) {
            return null;
        }

        try {
            Location location = new Location("");
            location.setLatitude(Double.parseDouble(latStr));
            location.setLongitude(Double.parseDouble(longStr));
            // Same reason: Float.parseFloat(null) would throw NullPointerException.
            if (accuracyStr != null) {
                location.setAccuracy(Float.parseFloat(accuracyStr));
            }
            return location;
        } catch (NumberFormatException e) {
            // Malformed text is logged and reaches callers only as a null result.
            DebugLog.logInfoWithThrowable("eb.LocationUtil", DebugLog.getCallerMethodName(), e);
            return null;
        }
    }
}
