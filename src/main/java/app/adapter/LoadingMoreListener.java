package app.adapter;

/**
 * A list that shows, at its end, that more of it is loading.
 */
public interface LoadingMoreListener {
    /**
     * True shows the loading row at the end of the list; false removes it.
     */
    void setLoadingMore(boolean isLoadingMore);
}
