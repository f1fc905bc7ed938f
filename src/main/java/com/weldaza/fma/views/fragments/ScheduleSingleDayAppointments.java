package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.SessionType;
import com.weldaza.spineandextremetiescenter.R;

import loaders.AppointmentsLoader;

/**
 * The Book tab's appointments: the location's appointment types by program; an appointment type opens its staff
 * members' bookable times by day (from the chosen day on), and a time opens the appointment's details to book it.
 */
public class ScheduleSingleDayAppointments extends ToolbarScheduleFragment<AppointmentsLoader> {
    /** The appointment type whose times this screen shows (none: the screen shows the types). */
    static final String ARG_SESSION_TYPE = "sessionType";

    /**
     * Without arguments or without "sessionType", the screen lists the types; with a type, it
     * shows that type's times.
     */
    private SessionType sessionType() {
        return getArguments() != null ? (SessionType) getArguments().getSerializable(ARG_SESSION_TYPE) : null;
    }

    /**
     * The whole list comes in one load, so there is never more to load.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(Object item) {
        // A click after the view is gone has no nav controller to use, so it is dropped.
        if (getView() == null) {
            return;
        }
        Bundle args = new Bundle();
        // The type goes under ARG_SESSION_TYPE, which sessionType() reads when this screen shows
        // that type's times.
        if (item instanceof SessionType) {
            args.putSerializable(ARG_SESSION_TYPE, (SessionType) item);
            Navigation.findNavController(getView()).navigate(R.id.action_appointments_to_appointmentTimes, args);
        } else if (item instanceof ScheduleItem) {
            args.putSerializable("scheduleItem", (ScheduleItem) item);
            Navigation.findNavController(getView()).navigate(R.id.action_appointmentTimes_to_appointmentDetail, args);
        }
    }

    @Override
    protected void initPresenter() {
        setPresenter(new AppointmentsLoader(getActivity(), getSession(), tab, sessionType()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the type's name, or the tab's name on the list of types.
        SessionType type = sessionType();
        ((Toolbar) requireView().findViewById(R.id.appToolbar)).setTitle(type != null ? type.getName() : getString(R.string.tab_appointments));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Only a type's times have the schedule menu; the list of types adds no menu items.
        if (sessionType() != null) {
            inflater.inflate(R.menu.menu_schedule, menu);
        }
    }

}
