/*
 * Binds a placeholder layout of four video categories. It exposes plain views for each category's
 * two video slots, each category's name, and the view-all entries of categories two to four. bind
 * looks up fifteen child ids in a fixed order, takes the root itself as the scrolling content, and
 * returns the binding only if every id is found. Otherwise it throws naming the first missing id.
 * There is no inflate method, so callers pass an already inflated view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * Every field except the root and the content layout is typed as plain View, so callers get no
 * widget-specific methods and the lookups accept any view type under these ids.
 */
public final class ShimmerVideoCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View shimmerCategory1Video1;

  @NonNull
  public final View shimmerCategory1Video2;

  @NonNull
  public final View shimmerCategory2Video1;

  @NonNull
  public final View shimmerCategory2Video2;

  @NonNull
  public final View shimmerCategory3Video1;

  @NonNull
  public final View shimmerCategory3Video2;

  @NonNull
  public final View shimmerCategory4Video1;

  @NonNull
  public final View shimmerCategory4Video2;

  /**
   * Refers to the same object as the root; bind passes rootView for both.
   */
  @NonNull
  public final ConstraintLayout shimmerScrollingContent;

  @NonNull
  public final View shimmerVideoCategory1Name;

  @NonNull
  public final View shimmerVideoCategory2Name;

  /**
   * Category one has no view-all counterpart; only categories two to four have one, and bind
   * requires each of those three.
   */
  @NonNull
  public final View shimmerVideoCategory2ViewAll;

  @NonNull
  public final View shimmerVideoCategory3Name;

  @NonNull
  public final View shimmerVideoCategory3ViewAll;

  @NonNull
  public final View shimmerVideoCategory4Name;

  @NonNull
  public final View shimmerVideoCategory4ViewAll;

  /**
   * The contentLayout argument is stored as shimmerScrollingContent, so argument and field names
   * differ; bind passes the root view for it.
   */
  private ShimmerVideoCategoriesBinding(@NonNull ConstraintLayout root,
      @NonNull View shimmerCategory1Video1, @NonNull View shimmerCategory1Video2,
      @NonNull View shimmerCategory2Video1, @NonNull View shimmerCategory2Video2,
      @NonNull View shimmerCategory3Video1, @NonNull View shimmerCategory3Video2,
      @NonNull View shimmerCategory4Video1, @NonNull View shimmerCategory4Video2,
      @NonNull ConstraintLayout contentLayout, @NonNull View shimmerVideoCategory1Name,
      @NonNull View shimmerVideoCategory2Name, @NonNull View shimmerVideoCategory2ViewAll,
      @NonNull View shimmerVideoCategory3Name, @NonNull View shimmerVideoCategory3ViewAll,
      @NonNull View shimmerVideoCategory4Name, @NonNull View shimmerVideoCategory4ViewAll) {
    this.root = root;
    this.shimmerCategory1Video1 = shimmerCategory1Video1;
    this.shimmerCategory1Video2 = shimmerCategory1Video2;
    this.shimmerCategory2Video1 = shimmerCategory2Video1;
    this.shimmerCategory2Video2 = shimmerCategory2Video2;
    this.shimmerCategory3Video1 = shimmerCategory3Video1;
    this.shimmerCategory3Video2 = shimmerCategory3Video2;
    this.shimmerCategory4Video1 = shimmerCategory4Video1;
    this.shimmerCategory4Video2 = shimmerCategory4Video2;
    this.shimmerScrollingContent = contentLayout;
    this.shimmerVideoCategory1Name = shimmerVideoCategory1Name;
    this.shimmerVideoCategory2Name = shimmerVideoCategory2Name;
    this.shimmerVideoCategory2ViewAll = shimmerVideoCategory2ViewAll;
    this.shimmerVideoCategory3Name = shimmerVideoCategory3Name;
    this.shimmerVideoCategory3ViewAll = shimmerVideoCategory3ViewAll;
    this.shimmerVideoCategory4Name = shimmerVideoCategory4Name;
    this.shimmerVideoCategory4ViewAll = shimmerVideoCategory4ViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run through the eight video slots category by category, then the names and view-all
   * views; the first null ends the labeled block with id set to that view's id. Example: if
   * shimmerCategory3Video2 and shimmerVideoCategory1Name are both missing, the slot is checked
   * earlier and is the one reported.
   */
  @NonNull
  public static ShimmerVideoCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View shimmerCategory1Video1 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory1Video1);
      if (shimmerCategory1Video1 == null) {
        id = R.id.shimmerCategory1Video1;
        break missingId;
      }
      View shimmerCategory1Video2 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory1Video2);
      if (shimmerCategory1Video2 == null) {
        id = R.id.shimmerCategory1Video2;
        break missingId;
      }
      View shimmerCategory2Video1 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory2Video1);
      if (shimmerCategory2Video1 == null) {
        id = R.id.shimmerCategory2Video1;
        break missingId;
      }
      View shimmerCategory2Video2 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory2Video2);
      if (shimmerCategory2Video2 == null) {
        id = R.id.shimmerCategory2Video2;
        break missingId;
      }
      View shimmerCategory3Video1 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory3Video1);
      if (shimmerCategory3Video1 == null) {
        id = R.id.shimmerCategory3Video1;
        break missingId;
      }
      View shimmerCategory3Video2 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory3Video2);
      if (shimmerCategory3Video2 == null) {
        id = R.id.shimmerCategory3Video2;
        break missingId;
      }
      View shimmerCategory4Video1 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory4Video1);
      if (shimmerCategory4Video1 == null) {
        id = R.id.shimmerCategory4Video1;
        break missingId;
      }
      View shimmerCategory4Video2 = ViewBindings.findChildViewById(rootView, R.id.shimmerCategory4Video2);
      if (shimmerCategory4Video2 == null) {
        id = R.id.shimmerCategory4Video2;
        break missingId;
      }
      // findChildViewById searches only descendants, so the root, used as the content layout, is
      // cast directly. A root that is not a ConstraintLayout throws ClassCastException here, after
      // all eight video slots were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      View shimmerVideoCategory1Name = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory1Name);
      if (shimmerVideoCategory1Name == null) {
        id = R.id.shimmerVideoCategory1Name;
        break missingId;
      }
      View shimmerVideoCategory2Name = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory2Name);
      if (shimmerVideoCategory2Name == null) {
        id = R.id.shimmerVideoCategory2Name;
        break missingId;
      }
      View shimmerVideoCategory2ViewAll = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory2ViewAll);
      if (shimmerVideoCategory2ViewAll == null) {
        id = R.id.shimmerVideoCategory2ViewAll;
        break missingId;
      }
      View shimmerVideoCategory3Name = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory3Name);
      if (shimmerVideoCategory3Name == null) {
        id = R.id.shimmerVideoCategory3Name;
        break missingId;
      }
      View shimmerVideoCategory3ViewAll = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory3ViewAll);
      if (shimmerVideoCategory3ViewAll == null) {
        id = R.id.shimmerVideoCategory3ViewAll;
        break missingId;
      }
      View shimmerVideoCategory4Name = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory4Name);
      if (shimmerVideoCategory4Name == null) {
        id = R.id.shimmerVideoCategory4Name;
        break missingId;
      }
      View shimmerVideoCategory4ViewAll = ViewBindings.findChildViewById(rootView, R.id.shimmerVideoCategory4ViewAll);
      if (shimmerVideoCategory4ViewAll == null) {
        id = R.id.shimmerVideoCategory4ViewAll;
        break missingId;
      }
      // The same root is cast again; this cannot fail once the cast above succeeded.
      return new ShimmerVideoCategoriesBinding((ConstraintLayout) rootView, shimmerCategory1Video1,
          shimmerCategory1Video2, shimmerCategory2Video1, shimmerCategory2Video2,
          shimmerCategory3Video1, shimmerCategory3Video2, shimmerCategory4Video1,
          shimmerCategory4Video2, contentLayout, shimmerVideoCategory1Name, shimmerVideoCategory2Name,
          shimmerVideoCategory2ViewAll, shimmerVideoCategory3Name, shimmerVideoCategory3ViewAll,
          shimmerVideoCategory4Name, shimmerVideoCategory4ViewAll);
    }
    // Turns the numeric id into its package:type/name resource name for the message; reached only
    // through a break, since success returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
