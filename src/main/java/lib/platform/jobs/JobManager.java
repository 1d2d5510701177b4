/*
 * Tracks with one flag whether a refresh is due, and runs the refresh through the API service
 * built from the multi-event config. refresh() sets the flag before any work, so
 * isRefreshRequired() turns false at once, and only a failed result sets it back. The result is
 * handled on the main thread, where reset listeners, the bus and the caller's listener are told in
 * that order.
 */
package lib.platform.jobs;

import com.selbero.azimov.Controller;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.interfaces.RefreshListener;
import com.selbero.azimov.model.MultiEventConfig;
import com.selbero.azimov.model.ServiceFactory;
import com.selbero.azimov.services.ApiService;
import com.selbero.azimov.util.MainThread;

/**
 * Runs the data refresh: once in each run of the app, and again whenever asked. It fetches and
 * stores the events of the event list service.
 */
public class JobManager {

    /**
     * False until refresh() is first called; written both in refresh() and in the callback posted
     * to the main thread.
     */
    private boolean refreshed;

    public boolean isRefreshRequired() {
        return !refreshed;
    }

    /**
     * Once the events are stored, tells every reset listener that the data was reloaded, the
     * screens through a RefreshedEvent on the bus, then the listener, if any. A failed refresh is
     * required again.
     */
    public void refresh(RefreshListener listener) {
        refreshed = true;
        ApiService service = ServiceFactory.create(MultiEventConfig.load(Controller.getAppContext()));
        // When no service can be built, the flag stays set, so no refresh is reported as required.
        if (service == null) {
            return;
        }
        // data and isCache are not read; the callback moves to the main thread before it touches
        // the flag or any listener.
        service.setListener((success, data, isCache) -> MainThread.post(() -> {
            if (!success) {
                refreshed = false;
                return;
            }
            ResetNotifier.notifyReset();
            BusProvider.post(new RefreshedEvent());
            if (listener != null) {
                listener.onRefreshed();
            }
        }));
        service.execute();
    }

    /** Posted on the bus when a refresh has stored the events. */
    public static class RefreshedEvent {
    }
}
