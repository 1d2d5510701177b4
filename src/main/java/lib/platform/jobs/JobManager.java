package lib.platform.jobs;

import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.interfaces.RefreshListener;

/**
 * Runs the data refresh: once in each run of the app, and again whenever asked.
 */
public class JobManager {

    private boolean refreshed;

    public boolean isRefreshRequired() {
        return !refreshed;
    }

    /** Tells every reset listener that the data was reloaded, then the listener, if any. */
    public void refresh(RefreshListener listener) {
        refreshed = true;
        ResetNotifier.notifyReset();
        if (listener != null) {
            listener.onRefreshed();
        }
    }
}
