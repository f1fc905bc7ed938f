/*
 * Holds typed references to the views of a video player layout: the player view, a thumbnail with
 * its container and play icon, and an included set of completion actions. bind looks each one up
 * by id in a fixed order and throws NullPointerException naming the first id that is missing. It
 * only binds an existing root and does not inflate one.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressActionsBinding videoCompletedActions;

  @NonNull
  public final PlayerView videoPlayerView;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final FrameLayout videoThumbnailContainer;

  @NonNull
  public final ImageView videoThumbnailPlay;

  private VideoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressActionsBinding videoCompletedActions,
      @NonNull PlayerView videoPlayerView, @NonNull ImageView videoThumbnail,
      @NonNull FrameLayout videoThumbnailContainer, @NonNull ImageView videoThumbnailPlay) {
    this.rootView = rootView;
    this.videoCompletedActions = videoCompletedActions;
    this.videoPlayerView = videoPlayerView;
    this.videoThumbnail = videoThumbnail;
    this.videoThumbnailContainer = videoThumbnailContainer;
    this.videoThumbnailPlay = videoThumbnailPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view that was
    // not found.
    missingId: {
      id = R.id.videoCompletedActions;
      View videoCompletedActions = ViewBindings.findChildViewById(rootView, id);
      if (videoCompletedActions == null) {
        break missingId;
      }
      // The included layout's root is passed to ProgressActionsBinding.bind and kept as that
      // binding rather than as a plain view.
      ProgressActionsBinding binding_videoCompletedActions = ProgressActionsBinding.bind(videoCompletedActions);

      id = R.id.videoPlayerView;
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.videoThumbnailContainer;
      FrameLayout videoThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.videoThumbnailPlay;
      ImageView videoThumbnailPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailPlay == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type throws ClassCastException.
      return new VideoPlayerBinding((FrameLayout) rootView, binding_videoCompletedActions,
          videoPlayerView, videoThumbnail, videoThumbnailContainer, videoThumbnailPlay);
    }
    // The id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
