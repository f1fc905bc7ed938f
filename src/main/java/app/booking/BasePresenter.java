package app.booking;

/**
 * A presenter that works while its screen is shown: attached on resume, detached on pause.
 */
public abstract class BasePresenter {
    private boolean attached;

    /** Prepares what the presenter needs before its first use. */
    public void initialize() {
    }

    /**
     * initialize runs only on the change from detached, so a second attach without a detach does
     * nothing.
     */
    public void attach() {
        if (!attached) {
            attached = true;
            initialize();
        }
    }

    public void detach() {
        // The next attach will run initialize again.
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    /** Forgets the views the presenter reports to (subclasses hold them). */
    public void clearListeners() {
        detach();
    }
}
