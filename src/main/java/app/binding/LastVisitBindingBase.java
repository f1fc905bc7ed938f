/*
 * Abstract base that gives the last-visit card's views second names. The constructor forwards all
 * eleven views to LastVisitModuleBinding in the order it received them. It keeps five of those
 * same objects again as staffName, className, spotIcon, spotName and staffImage. It also holds a
 * LastVisitViewModel that it never sets itself.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel;

/**
 * The last visit card's views under the names its layout binds them by: the staff member's picture and name,
 * the class, the reserved spot's icon and name.
 */
public abstract class LastVisitBindingBase extends LastVisitModuleBinding {
    @NonNull public final TextView staffName;
    @NonNull public final TextView className;
    @NonNull public final ImageView spotIcon;
    @NonNull public final TextView spotName;
    @NonNull public final ImageView staffImage;

    /**
     * Starts null; only subclasses can assign it.
     */
    protected LastVisitViewModel viewModel;

    protected LastVisitBindingBase(Object bindingComponent, View root, int localFieldCount, Button actionButton,
                                   Barrier badgeBarrier, TextView staffName, TextView className, RatingBar ratingBar,
                                   ImageView spotIcon, TextView spotName, ImageView staffImage, TextView titleView) {
        // The parent receives every view unchanged, so each field kept below refers to the same
        // object the parent holds.
        super(bindingComponent, root, localFieldCount, actionButton, badgeBarrier, staffName, className, ratingBar,
                spotIcon, spotName, staffImage, titleView);
        this.staffName = staffName;
        this.className = className;
        this.spotIcon = spotIcon;
        this.spotName = spotName;
        this.staffImage = staffImage;
    }
}
