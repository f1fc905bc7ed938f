/*
 * Fills a booking header with location, item name, staff and a "time | date" line taken from an
 * appointment, a class or an enrollment. A layout attribute can defer inflation: when set, the
 * child views do not exist until inflate() is called. Each initWith method checks that flag first
 * and throws if the views are missing. Time strings come from DateFormatUtils, using the session
 * store's timezone for appointments and for enrollments that have a set time.
 */
package com.weldaza.fma.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldaza.fma.Application;
import com.weldaza.fma.Styleables;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.domain.ClassTypeObject;

import com.weldaza.fma.util.DateFormatUtils;
import com.weldaza.fma.util.DateFormats;
import app.account.ClientAccount;
import app.settings2.LocationSessionStore;

public class BookAndBuyHeader extends FrameLayout {
    private TextView locationNameView;
    private TextView itemNameView;
    private TextView staffNameView;
    private TextView itemDateTimeView;
    /**
     * True while inflation is deferred; the four TextView fields stay null until it is cleared.
     */
    private boolean isLazyInflate = false;
    public BookAndBuyHeader(Context context) {
        super(context);
        // With no attributes, isLazyInflate returns false, so this constructor always inflates
        // right away.
        init(null);
    }

    private void inflateView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_book_and_buy_header, this, true);
        locationNameView = (TextView) findViewById(R.id.text_location_name);
        itemNameView = (TextView) findViewById(R.id.text_item_name);
        staffNameView = (TextView) findViewById(R.id.text_staff_name);
        itemDateTimeView = (TextView) findViewById(R.id.text_item_datetime);
    }

    private void init(AttributeSet attrs) {
        isLazyInflate = isLazyInflate(attrs);
        if (!isLazyInflate)
            inflateView();
    }

    /**
     * Reads the first entry of Styleables.BookAndBuyHeader as a boolean, defaulting to false. The
     * TypedArray is recycled in finally so it is released even if reading fails.
     */
    private boolean isLazyInflate(AttributeSet attrs) {
        boolean isLazyInflate = false;
        if (attrs != null){
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    Styleables.BookAndBuyHeader,
                    0, 0
            );
            try {
                isLazyInflate = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }
        return isLazyInflate;
    }

    /**
     * Idempotent: a second call finds the flag cleared and does nothing. Clearing the flag before
     * inflating is what makes inflated() report true afterwards.
     */
    public void inflate() {
        if(!inflated()) {
            isLazyInflate = false;
            inflateView();
        }
    }

    public boolean inflated() {
        return !isLazyInflate;
    }

    /**
     * When the location is null, the location text is left as it was, while item and staff are
     * cleared to null.
     */
    public void initWithAppointment(Appointment appointment) throws RuntimeException {
        if(isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();

        final boolean hideEndTime;
        final ClientAccount clientAccount = Application.getApplication().getCredentialsManager().getLocationConfig();
        // A missing account, or a null hide-end-time setting, both mean the end time is shown.
        if (clientAccount != null && clientAccount.getHideEndTime() != null) {
            hideEndTime = clientAccount.getHideEndTime();
        } else {
            hideEndTime = false;
        }

        if(appointment.getLocation() != null)
            locationNameView.setText(appointment.getLocation().getName());

        if(appointment.getSessionType() != null) {
            itemNameView.setText(appointment.getSessionType().getName());
        } else {
            itemNameView.setText(null);
        }

        if(appointment.getStaff() != null)
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name, appointment.getStaff().getName()));
        else
            staffNameView.setText(null);

        StringBuilder sb = new StringBuilder();
        // The string becomes "<time range> | <start date>"; passing null as the end makes the
        // range show the start only when hideEndTime is set.
        String timezoneId = LocationSessionStore.getInstance(context).getTimezoneId2();
        sb.append(DateFormatUtils.formatTimeRange(
                appointment.getLocalStartDateTime(),
                hideEndTime ? null : appointment.getLocalEndDateTime(),
                timezoneId))
                .append(" | ")
                .append(DateFormatUtils.formatDate(appointment.getLocalStartDateTime(), DateFormats.getDefaultDateFormat()));
        itemDateTimeView.setText(sb.toString());
    }

    public void initWithClass(ClassTypeObject classObj) throws RuntimeException {
        if(isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();

        if(classObj.getLocation() != null)
            locationNameView.setText(classObj.getLocation().getStudioName());

        itemNameView.setText(classObj.getName());

        if(classObj.getStaff() != null)
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name, classObj.getStaff().toString()));
        else
            staffNameView.setText(null);

        StringBuilder sb = new StringBuilder();
        // For a class with a time to be decided, the TBD text replaces the time range, but the
        // start date is still appended after the separator.
        if (classObj.isClassTimeTBD()) {
            sb.append(context.getString(R.string.enrollment_time_tbd));
        }else{
            // Unlike the appointment path, no timezone is passed here.
            sb.append(DateFormatUtils.formatTimeRange(classObj.getStartDateTime(), classObj.getEndDateTime()));
        }
        sb.append(" | ")
                .append(DateFormatUtils.formatDate(classObj.getStartDateTime(), DateFormats.getDefaultDateFormat()));
        itemDateTimeView.setText(sb.toString());
    }

    public void initWithEnrollment(ClassSchedule enrollment) throws RuntimeException {
        if(isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();

        if(enrollment.getLocation() != null)
            locationNameView.setText(enrollment.getLocation().getName());

        if(enrollment.getClassDescription() != null) {
            itemNameView.setText(enrollment.getClassDescription().getName());
        } else {
            itemNameView.setText(null);
        }

        if(enrollment.getStaff() != null)
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name, enrollment.getStaff().getName()));
        else
            staffNameView.setText(null);

        StringBuilder sb = new StringBuilder();
        // The timezone lookup happens only when the enrollment has a set time.
        if (enrollment.isTbd()) {
            sb.append(context.getString(R.string.enrollment_time_tbd));
        }else{
            String timezoneId = LocationSessionStore.getInstance(context).getTimezoneId2();
            sb.append(DateFormatUtils.formatClassTime(enrollment.getStartDateTime(), enrollment.getLocalEndTime(), timezoneId));
        }
        sb.append(" | ")
                .append(DateFormatUtils.formatDateRange(enrollment.getLocalStartDate(), enrollment.getLocalEndDate(), DateFormats.getDefaultDateFormat()));
        itemDateTimeView.setText(sb.toString());
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }
}
