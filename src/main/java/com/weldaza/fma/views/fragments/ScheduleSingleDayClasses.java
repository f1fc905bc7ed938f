/*
 * Lists the studio's classes through a ClassesLoader presenter and opens a class's details when it
 * is tapped. When the list is scrolled to its end it loads more, until the loader reports its last
 * page. After the first successful load of each presenter, it scrolls once to the adapter's first
 * available class. The menu adds the schedule and book items, whose appointments and enrollments
 * entries navigate to those screens.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.feature.book.BookNavDirections;
import com.weldaza.spineandextremetiescenter.R;

import app.adapter.ClassListAdapter;
import app.ui.decoration.ClassRowSeparatorDecoration;
import loaders.ClassesLoader;
import loaders.ScheduleData;

/**
 * The Book tab: the studio's classes by day, from the chosen day on; a class opens its details. Its menu opens the
 * appointments and the enrollments.
 */
public class ScheduleSingleDayClasses extends ToolbarScheduleFragment<ClassesLoader> {
    /**
     * Set after the first scroll, so later loads such as further pages keep the user's place; it
     * is reset whenever a new presenter is made.
     */
    private boolean hasScrolled = false;

    @Override
    protected void onLoadMore() {
        reloadSchedule();
    }

    @Override
    protected boolean canLoadMore() {
        return !getPresenter().isLastPage();
    }

    @Override
    public void onItemClick(Object item) {
        // The cast holds only while this list's adapter hands out classes; any other item throws
        // here.
        ClassTypeObject classTypeObject = (ClassTypeObject) item;
        if (getView() != null) {
            Navigation.findNavController(getView()).navigate(
                    BookNavDirections.BookNavDirectionsFactory.createClassDetailAction(classTypeObject.getId(),
                            classTypeObject.getLocation().getSiteId(), false, false));
        }
    }

    @Override
    protected void initPresenter() {
        hasScrolled = false;
        setPresenter(new ClassesLoader(getActivity(), getSession(), tab));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new ClassRowSeparatorDecoration(requireContext()));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Both menus are inflated into one menu. Because this override does not call the base
        // class, it replaces the base's staff menu.
        inflater.inflate(R.menu.menu_schedule, menu);
        inflater.inflate(R.menu.menu_book, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.appointments || item.getItemId() == R.id.enrollments) {
            Navigation.findNavController(requireView()).navigate(item.getItemId() == R.id.appointments
                    ? R.id.action_navigationBook_to_appointments : R.id.action_navigationBook_to_enrollments);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onLoadSucceeded(ScheduleData<?> data, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onLoadSucceeded(data, adapter);
        // The guard makes the scroll run once per presenter, and only while the view and its
        // layout manager exist.
        if (!hasScrolled && getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            hasScrolled = true;
            // The cast assumes the loader builds a ClassListAdapter.
            getRecyclerView().getLayoutManager().scrollToPosition(((ClassListAdapter) adapter).findFirstAvailablePosition());
        }
    }
}
