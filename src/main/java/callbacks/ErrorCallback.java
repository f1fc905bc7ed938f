package callbacks;

/**
 * Hears that a step that others wait for has ended: with the error that stopped it, or unblocked.
 */
public interface ErrorCallback {
    /**
     * releaseLatch ends the wait with error e; unblock ends it without one.
     */
    void releaseLatch(Exception e);

    void unblock();
}
