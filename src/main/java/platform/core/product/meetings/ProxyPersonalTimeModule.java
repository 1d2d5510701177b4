/*
 * Only titles are kept and the other arguments are dropped. Serials come from an in-memory
 * counter, so they start over in a new process.
 */
package platform.core.product.meetings;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import belbelor.app.PersonalTimesAppComponent;

/**
 * Holds personal times in memory, in place of the product's own personal-time module until that
 * is registered.
 */
public class ProxyPersonalTimeModule implements PersonalTimesAppComponent {

    private final Map<Long, String> titles = new LinkedHashMap<>();
    private long lastSerial;

    @Override
    public synchronized long savePersonalTime(String title, Date start, Date end, String location, String description) {
        // Pre-increment: the first save returns 1 and the second 2, and a removed serial is never
        // reused.
        titles.put(++lastSerial, title);
        return lastSerial;
    }

    @Override
    public synchronized boolean removePersonalTime(long serial) {
        return titles.remove(serial) != null;
    }
}
