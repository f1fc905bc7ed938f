/*
 * Declares the data-binding contract for the new-videos module layout. The layout has three views
 * (title, video list, empty text) and a NewVideosViewModel variable that subclasses apply through
 * setViewModel. Both inflate overloads go through ViewDataBinding.inflateInternal with
 * view_new_videos_module. The first supplies the default binding component. A concrete subclass
 * such as NewVideosModuleBindingImpl fills in the view fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class NewVideosModuleBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView newVideosTitle;

  @NonNull
  public final RecyclerView videosList;

  @Bindable
  protected NewVideosViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive in
   * title, list, empty-text order, which differs from the field declaration order.
   */
  protected NewVideosModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView newVideosTitle, RecyclerView videosList, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newVideosTitle = newVideosTitle;
    this.videosList = videosList;
    this.emptyText = emptyText;
  }

  public abstract void setViewModel(@Nullable NewVideosViewModel viewModel);

  @NonNull
  public static NewVideosModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewVideosModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view whose layout params come from
    // the layout alone.
    return ViewDataBinding.<NewVideosModuleBinding>inflateInternal(inflater, R.layout.view_new_videos_module, root, attachToRoot, component);
  }
}
