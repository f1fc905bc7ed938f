package loaders;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.MBOTab;

import java.time.ZonedDateTime;

import scheduleview.ScheduleView;

/**
 * Loads a schedule of items from a date on, for a tab of the schedule, and hands it to its view in an adapter.
 */
public abstract class ScheduleData<T> {
    private Context context;
    private ScheduleView view;
    private MBOTab tab;
    private ZonedDateTime date;
    private RecyclerView.Adapter<?> adapter;
    private boolean lastPage = true;

    protected ScheduleData(Context context, MBOTab tab) {
        this.context = context;
        this.tab = tab;
    }

    /** Loads the schedule from the date set, then calls the view back. */
    public abstract void fetchData();

    /** Stops a load under way. */
    public abstract void cancel();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ScheduleView getView() {
        return view;
    }

    public void setView(ScheduleView view) {
        this.view = view;
    }

    public MBOTab getTab() {
        return tab;
    }

    public void setTab(MBOTab tab) {
        this.tab = tab;
    }

    public ZonedDateTime getDate() {
        return date;
    }

    public void setDate(ZonedDateTime date) {
        this.date = date;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    protected void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
