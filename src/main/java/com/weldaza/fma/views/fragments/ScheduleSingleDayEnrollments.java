/*
 * Shows one day's class enrollments in a list, with an instructor filter and navigation to
 * enrollment details. Loading, paging and per-item data come from an EnrollmentsLoader presenter.
 * In parallel, a StaffRequest fetches today's class instructors into staffList. The options-menu
 * filter opens a multiple-choice dialog over staffList, and the chosen staff go back to the
 * ClassListAdapter as a filter. After the first successful load, the list scrolls once to the
 * adapter's first available position.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weldaza.fma.feature.book.BookNavDirections;
import com.weldaza.fma.model.GetStaffResponse;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.views.fragments.dialogs.MultipleChoiceDialogFragment;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import converter.ClassDataConverter;

import requests.StaffRequest;

import app.adapter.ClassListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import loaders.EnrollmentsLoader;
import loaders.ScheduleData;


public class ScheduleSingleDayEnrollments
        extends ToolbarScheduleFragment<EnrollmentsLoader> {

    /**
     * Staff picked in the filter dialog; passed back to the dialog as the preselection and to the
     * adapter as the active filter.
     */
    private ArrayList<Staff> selectedStaff;
    /**
     * Request still in flight, or null once it has finished or failed; loadStaff cancels it before
     * starting another.
     */
    private StaffRequest staffRequest;
    private ArrayList<Staff> staffList;
    /**
     * Makes the first-available scroll happen only once per presenter; initPresenter resets it.
     */
    private boolean hasScrolled = false;

    private final MultipleChoiceDialogFragment.OnItemsSelectedListener<Staff> staffFilterListener =
            new MultipleChoiceDialogFragment.OnItemsSelectedListener<Staff>() {
                @Override
                public void onItemsSelected(List<Staff> items) {
                    // Copies the chosen items, so the clear() calls in onStaffResponse and
                    // onStaffError act on this fragment's own list only.
                    selectedStaff = new ArrayList<>(items);
                    // Before the first load there is no adapter yet; the selection is still kept
                    // and offered again the next time the dialog opens.
                    if (getAdapter() != null) {
                        ((ClassListAdapter) getAdapter()).setStaffFilter(selectedStaff);
                    }
                }
            };

    @Override
    protected void onLoadMore() {
        reloadSchedule();
    }

    @Override
    protected boolean canLoadMore() {
        // Paging stops once the presenter reports its last page.
        return !getPresenter().isLastPage();
    }

    @Override
    public void onItemClick(Object item) {
        // Every item in this list must be a ClassTypeObject, or the cast throws
        // ClassCastException.
        ClassTypeObject classTypeObject = (ClassTypeObject) item;

        // findNavController needs a view, so a click that arrives after the view is destroyed is
        // ignored.
        if (getView() != null) {
            NavController navController = Navigation.findNavController(getView());
            NavDirections action = BookNavDirections.BookNavDirectionsFactory.createScheduleEnrollmentDetailAction(
                    getPresenter().getEnrollment(classTypeObject), false);
            navController.navigate(action);
        }
    }

    /**
     * Sets up the {@link EnrollmentsLoader} presenter.
     */
    @Override
    protected void initPresenter() {
        // A new presenter starts a fresh list, so the one-time scroll is armed again.
        hasScrolled = false;
        setPresenter(new EnrollmentsLoader(getActivity(), getSession(), tab));
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up reference to support action bar
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter) {
            showStaffFilter();
        }
        // The filter item is handled here and still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Looks the dialog up by the same tag that showStaffFilter uses, so an open filter dialog
        // does not outlive the pause.
        FragmentManager fm = getParentFragmentManager();
        Fragment fragment = fm.findFragmentByTag(DIALOG_STAFF_FILTER);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.markStale();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStaff();
    }

    @Override
    public void onLoadSucceeded(ScheduleData<?> data, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onLoadSucceeded(data, adapter);
        if (!hasScrolled) {
            hasScrolled = true;
            // The position is read from the adapter that was just passed in, which must be a
            // ClassListAdapter.
            int scrollPosition = ((ClassListAdapter) adapter).findFirstAvailablePosition();
            if (getView() != null) {
                // Posted to the view's queue so the scroll runs after the current update has been
                // handled, not in the middle of it.
                getView().post(() -> {
                    scrollToPosition(scrollPosition);
                });
            }
        }
    }

    private void scrollToPosition(@SuppressWarnings("SameParameterValue") int scrollPosition) {
        if (getRecyclerView() == null) {
            return;
        }
        if (getRecyclerView().getLayoutManager() == null) {
            return;
        }
        getRecyclerView().getLayoutManager().scrollToPosition(scrollPosition);
    }

    private void loadStaff() {
        // At most one staff request runs at a time; an older one is cancelled even when no new
        // request is needed.
        if (staffRequest != null) {
            staffRequest.cancel();
        }

        // A list loaded earlier is reused when the view is recreated; a null or empty list, for
        // example after an error, leads to a new request.
        if (staffList == null || staffList.isEmpty()) {
            Calendar tmpCalendar = Calendar.getInstance();
            // Time of day is cleared so the request date is the start of today.
            CalendarHelper.clearTime(tmpCalendar);

            ScheduleSingleDayEnrollments self = this;

            // Only staff in the "ClassInstructor" role are requested; the two callbacks below
            // receive the result.
            staffRequest = new StaffRequest(tmpCalendar.getTime(), new String[]{"ClassInstructor"}, self::onStaffError, self::onStaffResponse);
            staffRequest.execute();
        }
    }

    private void onStaffError(final VolleyError error) {
        if (staffList != null) {
            staffList.clear();
        }

        if (selectedStaff != null) {
            selectedStaff.clear();
        }

        // Clearing the field lets the next loadStaff call go ahead without cancelling anything.
        staffRequest = null;
    }

    private void onStaffResponse(GetStaffResponse response) {
        staffRequest = null;
        if (staffList == null) {
            staffList = new ArrayList<>();
        } else {
            staffList.clear();
        }

        // Old selections may name staff who are no longer in the new list, so they are dropped.
        if (selectedStaff != null) {
            selectedStaff.clear();
        }

        // A failed response leaves staffList empty, so the next loadStaff call requests it again.
        if (response.isSuccess()) {
            for (com.weldaza.fma.model.Staff s: response.getStaffMembers()) {
                staffList.add(ClassDataConverter.toDomainStaff(s));
            }
        }
    }

    private void showStaffFilter() {
        MultipleChoiceDialogFragment dialog = MultipleChoiceDialogFragment.newInstance(getString(R.string.select_staff),
                staffList,
                selectedStaff,
                2,
                staffFilterListener);
        dialog.setDismissible(true);
        dialog.show(getParentFragmentManager(), DIALOG_STAFF_FILTER);
    }

    /**
     * One tag used both to show the dialog and to find it again in onPause.
     */
    private static final String DIALOG_STAFF_FILTER = "ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER";
}
