/*
 * View binding for a card's row in the wallet. bind finds all eight ids of IDS under the root
 * through RequiredViews.find, which throws naming the first id missing. The constructor then casts
 * each found view by its index in that array.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.spineandextremetiescenter.R;

/** View binding for a card's row in the wallet (layout fragment_profile_wallet_payment_method_row). */
public final class WalletCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleLabel;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final ImageView trashCanImage;
  @NonNull
  public final TextView detailText;
  @NonNull
  public final TextView footerText;

  /**
   * views[i] is the view for IDS[i], so IDS and these indices must stay in the same order; for
   * example, views[5] is the trash can image.
   */
  private WalletCardBinding(@NonNull View rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.iconImage = (ImageView) views[0];
    this.titleText = (TextView) views[1];
    this.subtitleLabel = (TextView) views[2];
    this.subtitleText = (TextView) views[3];
    this.messageText = (TextView) views[4];
    this.trashCanImage = (ImageView) views[5];
    this.detailText = (TextView) views[6];
    this.footerText = (TextView) views[7];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Eight ids, read by the constructor as indices 0 to 7.
   */
  private static final int[] IDS = {
      R.id.iconImage, R.id.titleText, R.id.subtitleLabel, R.id.subtitleText, R.id.messageText, R.id.trashCanImage,
      R.id.detailText, R.id.footerText,
  };

  /**
   * Throws NullPointerException naming the resource of the first id not found under rootView.
   */
  @NonNull
  public static WalletCardBinding bind(@NonNull View rootView) {
    return new WalletCardBinding(rootView, RequiredViews.find(rootView, IDS));
  }
}
