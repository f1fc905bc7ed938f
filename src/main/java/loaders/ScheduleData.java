package loaders;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.MBOTab;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;

import app.adapter.SectionedAdapter;
import requests.PlatformRequest;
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
    private PlatformRequest<?> request;

    protected ScheduleData(Context context, MBOTab tab) {
        this.context = context;
        this.tab = tab;
    }

    /** Loads the schedule from the date set, then calls the view back. */
    public abstract void fetchData();

    /** Sends [request], the load's one request, in place of one under way. */
    protected void send(PlatformRequest<?> request) {
        // Cancelling first keeps one request per loader, so an older answer never overwrites a
        // newer one.
        cancel();
        this.request = request;
        request.execute();
    }

    /** The load's answer came: no request is under way. */
    protected void answered() {
        // Called first in each success handler, so a later cancel() does not reach a request that
        // is done.
        request = null;
    }

    /** The load failed: the view hears why. */
    protected void onFailed(VolleyError error) {
        // With no view attached, the failure is dropped.
        request = null;
        if (view != null) {
            // The message may be null.
            view.onLoadFailed(this, error.getMessage());
        }
    }

    /** Stops a load under way. */
    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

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

    /** Puts [items] in [adapter] (the one shown, or a new one) and hands it to the view. */
    protected <A> void show(SectionedAdapter<A> adapter, List<A> items) {
        // The sections are cleared first, so a reused adapter shows only this load's items.
        adapter.clearSections();
        adapter.addItems(items);
        // The adapter is kept so the next load can reuse it.
        setAdapter(adapter);
        if (getView() != null) {
            getView().onLoadSucceeded(this, adapter);
        }
    }

    protected static <A> List<A> orEmpty(List<A> items) {
        // A missing list is shown as an empty schedule.
        return items != null ? items : new ArrayList<>();
    }

    /** The schedules load their whole window at once: there is no further page. */
    public boolean isLastPage() {
        return true;
    }
}
