package scheduleview;

import androidx.recyclerview.widget.RecyclerView;

import loaders.ScheduleData;

/**
 * A screen that shows what a {@link ScheduleData} loads.
 */
public interface ScheduleView {
    /**
     * Each call names the ScheduleData it reports on, with the adapter ready to show.
     */
    void onLoadSucceeded(ScheduleData<?> presenter, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);

    void onLoadFailed(ScheduleData<?> presenter, String error);
}
