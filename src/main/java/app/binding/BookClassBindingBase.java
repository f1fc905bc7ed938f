/*
 * Base data binding for a class header layout that holds the header's views, found once when the
 * binding is built, and a ClassCalendarState. Subclasses implement setViewModel and do the binding
 * work; this class only keeps the views, so screens can reach them by name.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassCalendarState;

/**
 * The binding of view_class_header: when the class is, its room, spaces, the client's standing and adding it to a calendar.
 */
public abstract class BookClassBindingBase extends ViewDataBinding {
    @NonNull
    public final Button bookClassAddToCalendar;

    /**
     * A constraint-layout Group, so one visibility change shows or hides every view it references
     * together.
     */
    @NonNull
    public final Group bookClassFull;

    @NonNull
    public final TextView addToCalendarPlus;

    @NonNull
    public final TextView bookClassStartTime;

    @NonNull
    public final TextView bookClassStatus;

    @NonNull
    public final TextView bookClassSummary;

    @NonNull
    public final TextView bookClassTeacher;

    @NonNull
    public final TextView bookClassTimeleft;

    @NonNull
    public final TextView bookClassTimeunderreview;

    @NonNull
    public final ImageView clockIcon;

    @NonNull
    public final ImageView enrolled;

    @NonNull
    public final TextView exit;

    @Bindable
    protected ClassCalendarState viewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observables the subclass tracks; the views
     * arrive already found by the subclass, in this parameter order.
     */
    protected BookClassBindingBase(Object bindingComponent, View root, int localFieldCount, Button bookClassAddToCalendar, Group bookClassFull, TextView addToCalendarPlus, TextView bookClassStartTime, TextView bookClassStatus, TextView bookClassSummary, TextView bookClassTeacher, TextView bookClassTimeleft, TextView bookClassTimeunderreview, ImageView clockIcon, ImageView enrolled, TextView exit) {
        super(bindingComponent, root, localFieldCount);
        this.bookClassAddToCalendar = bookClassAddToCalendar;
        this.bookClassFull = bookClassFull;
        this.addToCalendarPlus = addToCalendarPlus;
        this.bookClassStartTime = bookClassStartTime;
        this.bookClassStatus = bookClassStatus;
        this.bookClassSummary = bookClassSummary;
        this.bookClassTeacher = bookClassTeacher;
        this.bookClassTimeleft = bookClassTimeleft;
        this.bookClassTimeunderreview = bookClassTimeunderreview;
        this.clockIcon = clockIcon;
        this.enrolled = enrolled;
        this.exit = exit;
    }

    /**
     * Accepts null, so a header can be left without any state.
     */
    public abstract void setViewModel(@Nullable ClassCalendarState viewModel);
}
