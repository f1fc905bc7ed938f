/*
 * Wraps an already inflated shimmer placeholder layout whose root is a ConstraintLayout, finding
 * four placeholder child views by resource ID and exposing them as final fields. Instances come
 * only from bind, which either returns a binding with every field set or throws an exception
 * naming the first ID it could not find, so no field is ever null once constructed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * <p>View binding for the shimmer placeholder layout of a video item.
 * Gives direct access to the views contained in that layout file.</p>
 */
public final class ShimmerVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View shimmerVideoDifficulty;

  @NonNull
  public final View shimmerVideoInstructorAndCategory;

  @NonNull
  public final View shimmerVideoName;

  @NonNull
  public final View shimmerVideoThumbnail;

  /**
   * Private so that the only way to get an instance is bind, which has already confirmed that
   * every argument was found.
   */
  private ShimmerVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View shimmerVideoDifficulty, @NonNull View shimmerVideoInstructorAndCategory,
      @NonNull View shimmerVideoName, @NonNull View shimmerVideoThumbnail) {
    this.rootView = rootView;
    this.shimmerVideoDifficulty = shimmerVideoDifficulty;
    this.shimmerVideoInstructorAndCategory = shimmerVideoInstructorAndCategory;
    this.shimmerVideoName = shimmerVideoName;
    this.shimmerVideoThumbnail = shimmerVideoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * IDs are checked in a fixed order: difficulty, instructor-and-category, name, thumbnail. id is
   * reassigned before each lookup, so after break missingId it holds the ID that failed. For
   * example, if the name view is absent, the error reports the shimmerVideoName resource name and
   * the thumbnail is never searched.
   */
  @NonNull
  public static ShimmerVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shimmerVideoDifficulty;
      View shimmerVideoDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoDifficulty == null) {
        break missingId;
      }

      id = R.id.shimmerVideoInstructorAndCategory;
      View shimmerVideoInstructorAndCategory = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoInstructorAndCategory == null) {
        break missingId;
      }

      id = R.id.shimmerVideoName;
      View shimmerVideoName = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoName == null) {
        break missingId;
      }

      id = R.id.shimmerVideoThumbnail;
      View shimmerVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoThumbnail == null) {
        break missingId;
      }

      // The root is cast only after all four children were found, and the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ShimmerVideoBinding((ConstraintLayout) rootView, shimmerVideoDifficulty,
          shimmerVideoInstructorAndCategory, shimmerVideoName, shimmerVideoThumbnail);
    }
    // This line is reached only through a break, and it turns the numeric ID into its full
    // resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
