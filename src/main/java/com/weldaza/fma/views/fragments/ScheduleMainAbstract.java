/*
 * Base for schedule screens that load one day's schedule through a ScheduleData presenter and show
 * it in a sectioned recycler list. Subclasses create the presenter in initPresenter, and
 * setPresenter binds this view and the selected date to it. The selected date is kept in the
 * session's time zone, or in the device zone if the session has none, and it survives recreation
 * as epoch millis together with the tab. onResume reconnects the presenter to this view, the
 * activity and the current adapter, and loads if a refresh is due. onPause cancels work and
 * disconnects; date picks and pull-to-refresh reload the list.
 */
package com.weldaza.fma.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.views.widgets.calendarview.CalendarDialog;
import com.weldaza.fma.views.widgets.calendarview.CalendarView;
import com.weldaza.spineandextremetiescenter.R;

import app.adapter.SectionedAdapter;
import app.settings2.LocationSessionStore;

import domain.BusinessInfo;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import scheduleview.ScheduleView;

import loaders.ScheduleData;

/**
 * Base class for a screen displaying the schedule
 *
 */
public abstract class ScheduleMainAbstract<T extends ScheduleData<?>> extends EngageRecyclerViewFragment
        implements ScheduleView, SectionedAdapter.ItemClickListener {

    private T presenter;
    protected MBOTab tab;
    private LocationSessionStore session;
    /**
     * Always held in the zone field: setSelectedDate converts into it, and selectDate builds
     * start-of-day times in it.
     */
    private ZonedDateTime selectedDate;
    private ZoneId zone;
    private com.weldaza.fma.views.widgets.calendarview.CalendarDialog datePicker;

    /**
     * No section is ever locked in this base class.
     */
    @Override
    public boolean isSectionLocked(String section) {
        return false;
    }

    @Override
    public void onLoadFailed(ScheduleData<?> presenter, String error) {

        // A failure clears every loading indicator and shows a network error.
        updateVisibility();
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showNetworkError();
        setLoadingMore(false);
        setRefreshing(false);
    }

    @Override
    public void onLoadSucceeded(ScheduleData<?> presenter, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        markRefreshed();
        // The adapter is installed and given this click listener only on the first success; later
        // successes keep the existing one. The cast assumes a SectionedAdapter.
        if (getAdapter() == null) {
            setAdapter(adapter);
            ((SectionedAdapter) adapter).setItemClickListener(this);
        }
        updateVisibility();
        getDialogHelper().dismissProgressDialog();
        setLoadingMore(false);
        setRefreshing(false);
    }

    private void setDateFromPicker(int year, int month, int dayOfMonth) {
        // The picker's months start at zero, so month 0 becomes January in LocalDate.
        selectDate(LocalDate.of(year, month + 1, dayOfMonth));
    }

    private void onDatePicked(CalendarView view, int year, int monthOfYear, int dayOfMonth) {
        setDateFromPicker(year, monthOfYear, dayOfMonth);
    }

    private final com.weldaza.fma.views.widgets.calendarview.CalendarDialog.DateSelectionListener dateListener = this::onDatePicked;

    /**
     * Request a schedule reload
     */
    protected void reloadSchedule() {
        loadSchedule(null);
    }

    /**
     * Request a reload of the schedule
     *
     * @param date the selected date, if null the presenter's current date is kept
     */
    protected void loadSchedule(ZonedDateTime date) {
        // The loading dialog appears only when neither pull-to-refresh nor load-more already shows
        // progress.
        if (!isRefreshing() && !isLoadingMore()) {
            getDialogHelper().showLoadingDialog();
        }
        if (date != null) {
            // A null date keeps the presenter's current date, which is how reloadSchedule works.
            getPresenter().setDate(date);
        }
        getPresenter().fetchData();
    }

    /**
     * @return a configured presenter
     */
    public T getPresenter() {
        return presenter;
    }

    /**
     * @return our credential store
     */
    public LocationSessionStore getSession() {
        return session;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        session = getFMAApplication().getCredentialsManager();
        // Falls back to the device zone when the session has no time zone id.
        zone = session.getTimezoneId2() != null ? ZoneId.of(session.getTimezoneId2()) : ZoneId.systemDefault();
        selectedDate = ZonedDateTime.now().withZoneSameInstant(zone);
        if (saved != null) {
            tab = (MBOTab) saved.getSerializable("ScheduleMainAbstract.SAVED_MBO_TAB");
            // The saved epoch millis are placed back into the zone worked out just above.
            selectedDate = Instant.ofEpochMilli(saved.getLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE")).atZone(zone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        int layoutId = getLayoutResId();
        View root = inflater.inflate(layoutId, container, false);
        BusinessInfo business = session != null && session.getLocationInfo() != null ? session.getLocationInfo().getBusinessInfo()
                : null;
        if (business != null && getActivity() != null) {
            getActivity().setTitle(business.getName());
        }
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, the program IDs from them are set on the tab, creating a tab
            // first if none was restored.
            if (tab == null) {
                tab = new MBOTab();
            }
            tab.setProgramIDs(args.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS"));
        }
        // On first creation initPresenter runs; after a view rebuild the existing presenter only
        // gets the current tab.
        if (presenter == null) {
            initPresenter();
        } else {
            getPresenter().setTab(tab);
        }

        return root;
    }

    /**
     * Initializes the presenter.
     */
    protected abstract void initPresenter();

    /**
     *
     * @return The layout id to inflate, fragment_schedule by default
     */
    protected int getLayoutResId()
    {
        return R.layout.fragment_schedule;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dateSelector) {
            createDatePicker().show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending loads and clears the view and context so the presenter holds no
        // reference to a paused screen.
        getPresenter().cancel();
        getDialogHelper().dismissProgressDialog();
        getPresenter().setView(null);
        getPresenter().setContext(null);
    }

    @Override
    public void onRefresh() {
        loadSchedule(selectedDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        T presenter = getPresenter();
        if (presenter != null) {
            presenter.setView(this);
            presenter.setContext(getActivity());
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                // Gives the existing adapter back to the presenter so later loads use the list
                // already on screen.
                getPresenter().setAdapter(adapter);
            }
        }
        if (shouldRefresh()) {
            loadSchedule(selectedDate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saved) {
        saved.putSerializable("ScheduleMainAbstract.SAVED_MBO_TAB", tab);
        // Only epoch millis are stored; the zone is applied again in onCreate.
        saved.putLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE", selectedDate.toInstant().toEpochMilli());
        super.onSaveInstanceState(saved);
    }

    /**
     * @return the date picker dialog to use for the schedule
     */
    protected Dialog createDatePicker() {
        // The dialog is built once and then reset to the selected date each time, with one
        // subtracted from the month for the picker's zero-based months.
        if (datePicker == null) {
            datePicker = new CalendarDialog(getActivity(), dateListener,
                        selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());
        } else {
            datePicker.setDate(selectedDate.getYear(), selectedDate.getMonthValue() - 1,
                        selectedDate.getDayOfMonth());
        }
        return datePicker;
    }

    /**
     * Changes the currently selected date.
     *
     * Loads the schedule for that day.
     *
     * @param date The date to load a schedule for.
     */
    protected void selectDate(LocalDate date) {
        // The picked day starts at midnight in the schedule zone, and the schedule for that day
        // loads at once.
        selectedDate = date.atStartOfDay(zone);
        loadSchedule(selectedDate);
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
        // Binds this view and the current selected date; the presenter must not be null.
        presenter.setView(this);
        presenter.setDate(selectedDate);
    }

    public void setSelectedDate(ZonedDateTime calendar) {
        // Converts the time into the schedule zone without loading anything.
        selectedDate = calendar.withZoneSameInstant(zone);
    }
}
