/*
 * Gives typed access to the views of a screen with a toolbar, client id and name labels, a list, a
 * user icon and a user-information block. bind looks up each of the six views by id in a fixed
 * order. It stops at the first absent one and throws with its resource name; otherwise it returns
 * an instance whose fields all point into the given tree.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar moreAppToolbar;

  @NonNull
  public final TextView moreClientId;

  @NonNull
  public final TextView moreClientName;

  @NonNull
  public final RecyclerView moreRecyclerView;

  @NonNull
  public final ImageView moreUserIcon;

  @NonNull
  public final ConstraintLayout moreUserInformation;

  /**
   * Private, so instances come only from bind, which checks every field for null before calling
   * it.
   */
  private MoreFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar moreAppToolbar, @NonNull TextView moreClientId,
      @NonNull TextView moreClientName, @NonNull RecyclerView moreRecyclerView,
      @NonNull ImageView moreUserIcon, @NonNull ConstraintLayout moreUserInformation) {
    this.rootView = rootView;
    this.moreAppToolbar = moreAppToolbar;
    this.moreClientId = moreClientId;
    this.moreClientName = moreClientName;
    this.moreRecyclerView = moreRecyclerView;
    this.moreUserIcon = moreUserIcon;
    this.moreUserInformation = moreUserInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names only the
      // earliest one; for example, a missing toolbar hides a missing list.
      id = R.id.moreAppToolbar;
      MaterialToolbar moreAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (moreAppToolbar == null) {
        break missingId;
      }

      id = R.id.moreClientId;
      TextView moreClientId = ViewBindings.findChildViewById(rootView, id);
      if (moreClientId == null) {
        break missingId;
      }

      id = R.id.moreClientName;
      TextView moreClientName = ViewBindings.findChildViewById(rootView, id);
      if (moreClientName == null) {
        break missingId;
      }

      id = R.id.moreRecyclerView;
      RecyclerView moreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreRecyclerView == null) {
        break missingId;
      }

      id = R.id.moreUserIcon;
      ImageView moreUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreUserIcon == null) {
        break missingId;
      }

      id = R.id.moreUserInformation;
      ConstraintLayout moreUserInformation = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInformation == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException after all
      // six lookups have succeeded.
      return new MoreFragmentBinding((LinearLayout) rootView, moreAppToolbar, moreClientId,
          moreClientName, moreRecyclerView, moreUserIcon, moreUserInformation);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
