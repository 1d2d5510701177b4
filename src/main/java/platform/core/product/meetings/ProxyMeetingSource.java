package platform.core.product.meetings;

import com.selbero.azimov.custom.MeetingSource;

/**
 * Meetings served through the meetings proxy.
 */
public class ProxyMeetingSource implements MeetingSource {
}
