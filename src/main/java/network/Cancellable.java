package network;

/** Work under way that its starter can call off, such as a request to the platform for a [T]. */
public interface Cancellable<T> {
    void cancel();
}
