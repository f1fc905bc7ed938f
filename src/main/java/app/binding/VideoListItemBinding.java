/*
 * Binds one video list row: a ConstraintLayout root with a CardView, a preview ImageView and
 * TextViews for difficulty, duration, instructor and title. inflate always inflates the row
 * detached and adds it to the parent only when attachToParent is true, then hands the root to
 * bind. bind looks up the six children in order and throws NullPointerException naming the first
 * missing ID. A row lacking only video_title, for example, fails after the other five lookups
 * succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class VideoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the video_ prefix of their layout IDs; for example, difficulty comes from
   * video_difficulty.
   */
  @NonNull
  public final TextView difficulty;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView instructor;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView title;

  private VideoListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView videoCardView,
      @NonNull TextView difficulty, @NonNull TextView duration, @NonNull TextView instructor,
      @NonNull ImageView previewImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.duration = duration;
    this.instructor = instructor;
    this.previewImage = previewImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card view must be found for bind to succeed, and it is checked first, so its absence
      // is reported before any other.
      CardView videoCardView = ViewBindings.findChildViewById(rootView, R.id.video_card_view);
      if (videoCardView == null) {
        id = R.id.video_card_view;
        break missingId;
      }

      TextView difficulty = ViewBindings.findChildViewById(rootView, R.id.video_difficulty);
      if (difficulty == null) {
        id = R.id.video_difficulty;
        break missingId;
      }

      TextView duration = ViewBindings.findChildViewById(rootView, R.id.video_duration);
      if (duration == null) {
        id = R.id.video_duration;
        break missingId;
      }

      TextView instructor = ViewBindings.findChildViewById(rootView, R.id.video_instructor);
      if (instructor == null) {
        id = R.id.video_instructor;
        break missingId;
      }

      ImageView previewImage = ViewBindings.findChildViewById(rootView, R.id.video_preview_image);
      if (previewImage == null) {
        id = R.id.video_preview_image;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.video_title);
      if (title == null) {
        id = R.id.video_title;
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; a different type throws
      // ClassCastException.
      return new VideoListItemBinding((ConstraintLayout) rootView, videoCardView, difficulty,
          duration, instructor, previewImage, title);
    }
    // Every break above assigns id first, so the message names the view that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use the parent's layout params while the
    // actual add is left to the branch below.
    View root = inflater.inflate(R.layout.video_list_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
