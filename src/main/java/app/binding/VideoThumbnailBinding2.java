/*
 * Abstract data-binding base for the video thumbnail card, holding its image, card and text views
 * plus a bindable view model field. inflate delegates to the data binding runtime, which inflates
 * the thumbnail layout. Because this class is abstract, the object returned is a concrete subclass
 * that supplies setViewModel.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class VideoThumbnailBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView viewCountText;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  protected HomeGymViewModel mViewModel;

  /**
   * The binding component, root view and local field count go straight to ViewDataBinding. The
   * ConstraintLayout argument is not kept in a field.
   */
  protected VideoThumbnailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnailImage, CardView card, TextView titleText, TextView durationText,
      TextView viewCountText, ConstraintLayout root, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailImage = thumbnailImage;
    this.card = card;
    this.titleText = titleText;
    this.durationText = durationText;
    this.viewCountText = viewCountText;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable HomeGymViewModel viewModel);

  @NonNull
  public static VideoThumbnailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoThumbnailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the thumbnail layout and returns the binding typed as this class;
    // whether the view is attached to root follows attachToRoot.
    return ViewDataBinding.<VideoThumbnailBinding2>inflateInternal(inflater, R.layout.view_video_thumbnail, root, attachToRoot, component);
  }
}
