package com.weldaza.fma.views.fragments;

import android.os.Bundle;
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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        markStale();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AppCompatActivity) requireActivity()).setSupportActionBar(null);
    }
}
