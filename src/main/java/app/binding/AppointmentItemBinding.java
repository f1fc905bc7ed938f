/*
 * Holds typed references to the child views of an appointment row whose root is a
 * ConstraintLayout, so callers reach each label, button, icon and progress indicator through a
 * public final field instead of repeated lookups. The static bind method is the only place an
 * instance is built. It finds each required child by id in a fixed order, then either passes all
 * of them to the private constructor or throws at the first one it cannot find. Three Barrier
 * views are required by bind but are not kept as fields, and getRoot returns the layout the views
 * were found in.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class AppointmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final CircularProgressIndicator primaryProgressBar;

  @NonNull
  public final MaterialButton secondaryAction;

  @NonNull
  public final CircularProgressIndicator secondaryProgressBar;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView staffSubstituteLabel;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final TextView waitlistLabel;

  @NonNull
  public final TextView waitlistPosition;

  /**
   * Only bind calls this. The actionsBarrier, bottomDividerBarrier and guideline arguments are
   * accepted but never stored, so their only effect is that bind refuses a layout lacking them.
   */
  private AppointmentItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Barrier actionsBarrier, @NonNull Barrier bottomDividerBarrier,
      @NonNull TextView className, @NonNull TextView duration, @NonNull Barrier guideline,
      @NonNull TextView locationName, @NonNull CircularProgressIndicator primaryProgressBar,
      @NonNull MaterialButton secondaryAction,
      @NonNull CircularProgressIndicator secondaryProgressBar, @NonNull ImageView spotIcon,
      @NonNull TextView spotName, @NonNull TextView staffName,
      @NonNull TextView staffSubstituteLabel, @NonNull TextView startDate,
      @NonNull TextView startTime, @NonNull TextView timeZone, @NonNull TextView waitlistLabel,
      @NonNull TextView waitlistPosition) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.className = className;
    this.duration = duration;
    this.locationName = locationName;
    this.primaryProgressBar = primaryProgressBar;
    this.secondaryAction = secondaryAction;
    this.secondaryProgressBar = secondaryProgressBar;
    this.spotIcon = spotIcon;
    this.spotName = spotName;
    this.staffName = staffName;
    this.staffSubstituteLabel = staffSubstituteLabel;
    this.startDate = startDate;
    this.startTime = startTime;
    this.timeZone = timeZone;
    this.waitlistLabel = waitlistLabel;
    this.waitlistPosition = waitlistPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so that when a lookup fails the code after the
    // labeled block can report exactly which view was missing.
    int id;
    // Every path through this block either returns a finished binding or breaks out on a null
    // lookup, and a break skips the return and lands on the error code below. For example, if
    // actionButton is present but actionsBarrier is not, id still equals R.id.actionsBarrier when
    // the break happens, and later lookups never run.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Barriers are checked like the other views even though nothing keeps them, so a layout
      // missing one is rejected here instead of producing a partly usable binding.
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

      // As with every lookup here, the declared type fixes what findChildViewById is expected to
      // return; a view of another class at this id fails with a ClassCastException rather than the
      // missing-view error below.
      id = R.id.guideline;
      Barrier guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.primary_progress_bar;
      CircularProgressIndicator primaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (primaryProgressBar == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      MaterialButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_progress_bar;
      CircularProgressIndicator secondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgressBar == null) {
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

      id = R.id.staffSubstituteLabel;
      TextView staffSubstituteLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffSubstituteLabel == null) {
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

      id = R.id.waitlistLabel;
      TextView waitlistLabel = ViewBindings.findChildViewById(rootView, id);
      if (waitlistLabel == null) {
        break missingId;
      }

      id = R.id.waitlistPosition;
      TextView waitlistPosition = ViewBindings.findChildViewById(rootView, id);
      if (waitlistPosition == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root cast runs last, so a root that
      // is not a ConstraintLayout throws ClassCastException only after every child was found.
      return new AppointmentItemBinding((ConstraintLayout) rootView, actionButton, actionsBarrier,
          bottomDividerBarrier, className, duration, guideline, locationName, primaryProgressBar,
          secondaryAction, secondaryProgressBar, spotIcon, spotName, staffName,
          staffSubstituteLabel, startDate, startTime, timeZone, waitlistLabel, waitlistPosition);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
