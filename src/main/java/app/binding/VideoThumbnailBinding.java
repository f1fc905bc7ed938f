/*
 * Resolves the views of a video thumbnail card, whose root is a CardView, into a holder object.
 * bind looks up six required child ids in a fixed order and stops at the first one missing,
 * throwing an exception with that resource's name; inflate creates the tree and delegates to bind.
 * Besides the root, only the image view and four text views are exposed.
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

public final class VideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView videoDifficultyText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView instructorAndCategory;

  @NonNull
  public final TextView titleText;

  /**
   * root duplicates rootView and thumbnailHolder is only checked for in bind; neither is stored.
   * difficultyText is kept as videoDifficultyText.
   */
  private VideoThumbnailBinding(@NonNull CardView rootView, @NonNull ImageView thumbnail,
      @NonNull CardView root, @NonNull TextView difficultyText, @NonNull TextView durationText,
      @NonNull TextView instructorAndCategory, @NonNull ConstraintLayout thumbnailHolder,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.videoDifficultyText = difficultyText;
    this.durationText = durationText;
    this.instructorAndCategory = instructorAndCategory;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout parameters, then adds the
    // view itself; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one error path. id always holds the last
    // id tried, so a layout without R.id.video_duration passes the thumbnail and difficulty
    // lookups and then reports that id.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // No lookup is needed because this is the card root itself; the cast throws
      // ClassCastException if the root is not a CardView.
      CardView root = (CardView) rootView;

      id = R.id.video_difficulty_text;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.video_instructor_and_category;
      TextView instructorAndCategory = ViewBindings.findChildViewById(rootView, id);
      if (instructorAndCategory == null) {
        break missingId;
      }

      // Required even though it is not kept, so a layout without this holder fails here.
      id = R.id.video_thumbnail_holder;
      ConstraintLayout thumbnailHolder = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailHolder == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new VideoThumbnailBinding((CardView) rootView, thumbnail, root, difficultyText,
          durationText, instructorAndCategory, thumbnailHolder, titleText);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
