/*
 * Binds the profile-editing layout's views by id and exposes each as a typed field. bind looks up
 * all seventeen ids in IDS through RequiredViews.find, which throws on the first one missing. The
 * private constructor then casts each found view by its position in that array. The toolbar entry
 * is bound again as a nested AppToolbarBinding. IDS and the constructor's indices must stay in the
 * same order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.weldaza.spineandextremetiescenter.R;

/** View binding for the profile form (layout fragment_edit_profile): the name above, the fields, the waiver, save. */
public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final TextView fullName;
  @NonNull
  public final TextInputLayout firstName;
  @NonNull
  public final TextInputLayout lastName;
  @NonNull
  public final TextInputLayout email;
  @NonNull
  public final TextInputLayout phone;
  @NonNull
  public final TextInputLayout address;
  @NonNull
  public final TextInputLayout city;
  @NonNull
  public final TextInputLayout state;
  @NonNull
  public final TextInputLayout postalCode;
  @NonNull
  public final TextInputLayout country;
  @NonNull
  public final TextInputLayout birthDate;
  @NonNull
  public final TextInputLayout gender;
  @NonNull
  public final TextInputLayout referredBy;
  @NonNull
  public final TextView liabilityWaiver;
  @NonNull
  public final Button save;

  /**
   * views[i] is the view found for IDS[i]; for example, views[5] is the email layout. If IDS is
   * reordered without changing these indices, a field gets the wrong view, or the cast throws
   * ClassCastException.
   */
  private EditProfileBinding(@NonNull View rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // The toolbar is an included layout, so its root view is wrapped in its own binding instead of
    // being stored as a plain View.
    this.appToolbar = AppToolbarBinding.bind(views[0]);
    this.scrollView = (NestedScrollView) views[1];
    this.fullName = (TextView) views[2];
    this.firstName = (TextInputLayout) views[3];
    this.lastName = (TextInputLayout) views[4];
    this.email = (TextInputLayout) views[5];
    this.phone = (TextInputLayout) views[6];
    this.address = (TextInputLayout) views[7];
    this.city = (TextInputLayout) views[8];
    this.state = (TextInputLayout) views[9];
    this.postalCode = (TextInputLayout) views[10];
    this.country = (TextInputLayout) views[11];
    this.birthDate = (TextInputLayout) views[12];
    this.gender = (TextInputLayout) views[13];
    this.referredBy = (TextInputLayout) views[14];
    this.liabilityWaiver = (TextView) views[15];
    this.save = (Button) views[16];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each id's position is the index the constructor reads: seventeen entries, 0 to 16, with the
   * save button last.
   */
  private static final int[] IDS = {
      R.id.appToolbar, R.id.scrollView, R.id.fullName, R.id.firstName, R.id.lastName, R.id.email, R.id.phone,
      R.id.address, R.id.city, R.id.state, R.id.postalCode, R.id.country, R.id.birthDate, R.id.gender,
      R.id.referredBy, R.id.liabilityWaiver, R.id.save,
  };

  /**
   * Throws NullPointerException naming the resource of the first id that findChildViewById cannot
   * find under rootView.
   */
  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    return new EditProfileBinding(rootView, RequiredViews.find(rootView, IDS));
  }
}
