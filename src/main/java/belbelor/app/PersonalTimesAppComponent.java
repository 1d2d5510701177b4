package belbelor.app;

import java.util.Date;

/**
 * The personal-time module of the product, under which its implementation is registered.
 */
public interface PersonalTimesAppComponent {

    /** Saves a personal time of the user; its serial, or -1 when it could not be saved. */
    long savePersonalTime(String title, Date start, Date end, String location, String description);

    /** Removes the user's personal time with the serial; false when there is none. */
    boolean removePersonalTime(long serial);
}
