/*
 * Data binding for an upcoming-class row with no variables. mapBindings finds the name, time and
 * staff text views by id, and the constructor hands them on as fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.spineandextremetiescenter.R;

/**
 * The binding of view_upcoming_class: a row of Home's upcoming classes, with the class, its time and its teacher.
 */
public class ViewUpcomingClassBinding extends NoVariablesBinding {
    /**
     * Maps the three ids to slots 1 to 3. The root takes slot 0, so four slots are requested.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.upcoming_class_name, 1);
        sViewsWithIds.put(R.id.upcoming_class_time, 2);
        sViewsWithIds.put(R.id.upcoming_class_staff, 3);
    }

    @NonNull
    public final TextView name;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView staff;

    public ViewUpcomingClassBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ViewUpcomingClassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // These indices must match sViewsWithIds: 1 is the name, 2 the time and 3 the staff.
        name = (TextView) bindings[1];
        time = (TextView) bindings[2];
        staff = (TextView) bindings[3];
    }
}
