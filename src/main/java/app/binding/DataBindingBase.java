package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.reviews.presentation.ReviewItemViewModel;

/**
 * The views of a review's summary row (layout review_header) under the names its binding sets them by: the rater's
 * picture and name, the rating, the visit's staff and date, and the review's text.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    @NonNull public final TextView authorText;
    @NonNull public final RatingBar ratingBar;
    @NonNull public final TextView reviewText;
    @NonNull public final ImageView profileImage;
    @NonNull public final TextView visitDate;
    @NonNull public final TextView dateText;
    @NonNull public final TextView visitText;

    /**
     * The review item the row shows; setViewModel replaces it and can take null.
     */
    @Bindable
    protected ReviewItemViewModel viewModel;

    /**
     * The views come in this parameter order, not in the order the class comment names them. Most
     * are TextViews, so a swapped pair compiles and binds the wrong view.
     */
    protected DataBindingBase(Object bindingComponent, View root, int localFieldCount, TextView authorText,
                              RatingBar ratingBar, TextView reviewText, ImageView profileImage, TextView visitDate,
                              TextView dateText, TextView visitText) {
        super(bindingComponent, root, localFieldCount);
        this.authorText = authorText;
        this.ratingBar = ratingBar;
        this.reviewText = reviewText;
        this.profileImage = profileImage;
        this.visitDate = visitDate;
        this.dateText = dateText;
        this.visitText = visitText;
    }

    public abstract void setViewModel(@Nullable ReviewItemViewModel viewModel);
}
