/*
 * Binds a profile header built on a ConstraintLayout, and exposes the class-count text, its
 * container, the name text and the profile photo. bind() searches for four children by id and
 * takes the container as the root itself. A missing child ends binding with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.views.widgets.ProfileBackgroundView;
import com.weldaza.spineandextremetiescenter.R;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classCount;

  @NonNull
  public final ConstraintLayout classCountContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePhoto;

  private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView classCount,
      @NonNull ConstraintLayout classCountContainer, @NonNull TextView name,
      @NonNull ProfileBackgroundView profileBackgroundView, @NonNull ImageView profilePhoto) {
    this.rootView = rootView;
    this.classCount = classCount;
    this.classCountContainer = classCountContainer;
    this.name = name;
    this.profilePhoto = profilePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.classCount;
      TextView classCount = ViewBindings.findChildViewById(rootView, id);
      if (classCount == null) {
        break missingId;
      }

      // The container is the root view cast to ConstraintLayout, so classCountContainer and
      // getRoot() return the same object.
      ConstraintLayout classCountContainer = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The background view is a custom ProfileBackgroundView type and must be present for bind()
      // to succeed, although it is not kept as a field.
      id = R.id.profileBackgroundView;
      ProfileBackgroundView profileBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (profileBackgroundView == null) {
        break missingId;
      }

      id = R.id.profilePhoto;
      ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      return new ProfileHeaderBinding((ConstraintLayout) rootView, classCount,
          classCountContainer, name, profileBackgroundView, profilePhoto);
    }
    // For example, if profileBackgroundView is absent, the earlier lookups succeed and id is left
    // at R.id.profileBackgroundView, which is the name reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
