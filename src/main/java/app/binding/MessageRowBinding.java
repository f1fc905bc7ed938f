/*
 * Binds a ConstraintLayout message row to its header text, icon and sub-header text. bind() looks
 * up each child by id in turn and throws with the resource name of the first one it cannot find.
 * The row's root is exposed twice, once as a public field and once through getRoot().
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class MessageRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageHeader;

  @NonNull
  public final ImageView messageIcon;

  /**
   * Refers to the same object as rootView; bind() passes the cast root view in for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView messageSubHeader;

  private MessageRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageHeader,
      @NonNull ImageView messageIcon, @NonNull ConstraintLayout root,
      @NonNull TextView messageSubHeader) {
    this.rootView = rootView;
    this.messageHeader = messageHeader;
    this.messageIcon = messageIcon;
    this.root = root;
    this.messageSubHeader = messageSubHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before it searches, so a break out of this block leaves id naming the
    // view that was not found.
    missingId: {
      id = R.id.messageHeader;
      TextView messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      // The root is not searched for but cast directly, so bind() requires rootView to be a
      // ConstraintLayout; any other type fails here with ClassCastException, before
      // messageSubHeader is looked up.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.messageSubHeader;
      TextView messageSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageSubHeader == null) {
        break missingId;
      }

      return new MessageRowBinding((ConstraintLayout) rootView, messageHeader, messageIcon, root,
          messageSubHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
