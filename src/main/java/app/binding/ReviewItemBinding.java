/*
 * Holds typed references to the views of a review list row whose root is a ConstraintLayout. bind
 * looks up every required child of the given root by id and fails with a NullPointerException
 * naming the first missing id. Otherwise it passes the found views to the private constructor,
 * which keeps the root plus the button, text views, rating bar and spot icon as fields for callers
 * to fill.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class ReviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public so callers can set text, rating and listeners directly; each is non-null once bind
   * succeeds.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  /**
   * Barriers and guidelines are taken as arguments, so bind insists they exist in the layout, but
   * only the content views become fields.
   */
  private ReviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Barrier actionsBarrier, @NonNull Barrier bottomDividerBarrier,
      @NonNull TextView className, @NonNull TextView duration, @NonNull Barrier guideline,
      @NonNull Guideline guidelineStart, @NonNull TextView locationName,
      @NonNull RatingBar ratingBar, @NonNull ImageView spotIcon, @NonNull TextView spotName,
      @NonNull TextView staffName, @NonNull TextView startDate, @NonNull TextView startTime,
      @NonNull TextView timeZone) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.className = className;
    this.duration = duration;
    this.locationName = locationName;
    this.ratingBar = ratingBar;
    this.spotIcon = spotIcon;
    this.spotName = spotName;
    this.staffName = staffName;
    this.startDate = startDate;
    this.startTime = startTime;
    this.timeZone = timeZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order, so when several views are missing the exception names the
   * earliest. For example, a layout lacking both duration and ratingBar reports duration. The cast
   * of rootView to ConstraintLayout happens only after every lookup succeeds.
   */
  @NonNull
  public static ReviewItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id set to the
    // view it was seeking.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionsBarrier;
      Barrier actionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarrier == null) {
        break missingId;
      }

      id = R.id.bottomDividerBarrier;
      Barrier bottomDividerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerBarrier == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.guideline;
      Barrier guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.spot_icon;
      ImageView spotIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotIcon == null) {
        break missingId;
      }

      id = R.id.spot_name;
      TextView spotName = ViewBindings.findChildViewById(rootView, id);
      if (spotName == null) {
        break missingId;
      }

      id = R.id.staffName;
      TextView staffName = ViewBindings.findChildViewById(rootView, id);
      if (staffName == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.timeZone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view.
      return new ReviewItemBinding((ConstraintLayout) rootView, actionButton, actionsBarrier,
          bottomDividerBarrier, className, duration, guideline, guidelineStart, locationName,
          ratingBar, spotIcon, spotName, staffName, startDate, startTime, timeZone);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
