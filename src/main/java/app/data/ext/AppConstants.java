package app.data.ext;

import java.util.HashMap;
import java.util.HashSet;

public final class AppConstants {

    static {
        new HashMap<>();
        new HashMap<>();
        new HashSet<>();
        String[] imageProxyUrls = {"https://util.imageproxy.example/proxy/image", "https://img.cdn.example"};
        String[] unitPrefixes = {"", "k", "M", "G", "T", "P", "E", "Z", "Y"};
        String[] propertyPrefixes = {"SEMANTICS_", "INFO_", "API_", "AUTH_"};
    }

    /**
     * The checks run in this order: Boolean, then Number, then an integer string, then
     * yes/true/no/false ignoring case. Null and anything else give dflt.
     */
    public static boolean toBoolean(Object in, boolean dflt) {
        if (in == null) {
            return dflt;

        }

        // we can return true/false for Boolean
        if (in instanceof Boolean) {
            return ((Boolean)in).booleanValue();
        }

        // for a Number, only positive values are true
        if (in instanceof Number) {
            // intValue truncates first, so 0.9 is false and 1.5 is true.
            return ((Number)in).intValue() > 0 ? true : false;
        }

        String text = in.toString();

        try {
            // for any integer string, only values of 1 or more are true
            int value = Integer.parseInt(text);

            return (value >= 1) ?  true : false;
        } catch (NumberFormatException e) {
            // not an integer, check the words below
        }
        // "yes" or "true" is true; "no" or "false" is false; everything else dflt
        if ("yes".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("no".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return false;
        }

        return dflt;
    }
}
