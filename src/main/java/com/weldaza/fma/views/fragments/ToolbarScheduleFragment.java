package com.weldaza.fma.views.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldaza.spineandextremetiescenter.R;

import loaders.ScheduleData;

/**
 * A schedule of the Book tab whose toolbar is the screen's action bar (with its menu), loaded afresh each time it shows.
 */
public abstract class ToolbarScheduleFragment<T extends ScheduleData<?>> extends ScheduleMainAbstract<T> {

    /** The toolbar becomes the action bar as the screen shows: the screen it follows lets go of it only as it leaves. */
    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = requireView().findViewById(R.id.appToolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /** The day to show and the staff to show it for; schedules with other choices override this. */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_schedule_by_staff, menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start marks the list stale, so coming back to the screen loads it afresh.
        markStale();
    }

    @Override
    public void onDestroyView() {
        // Lets go of the toolbar as the view goes, so the activity keeps no toolbar from a
        // destroyed view.
        super.onDestroyView();
        ((AppCompatActivity) requireActivity()).setSupportActionBar(null);
    }
}
