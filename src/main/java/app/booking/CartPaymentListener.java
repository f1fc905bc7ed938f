package app.booking;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

/**
 * Hears whether the cart's payment went through and tells the presenter that asked, if its screen is still there.
 */
class CartPaymentListener implements Response.Listener<Boolean> {
    /**
     * Weak, so a pending payment does not keep a closed screen's presenter alive.
     */
    private final WeakReference<CartPresenter> presenter;

    CartPaymentListener(CartPresenter presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    @Override
    public void onResponse(Boolean paid) {
        CartPresenter cartPresenter = presenter.get();
        // If the presenter is gone, the answer is dropped.
        if (cartPresenter != null) {
            confirm(cartPresenter, paid);
        }
    }

    /**
     * The step run on the answer. Subclasses replace it.
     */
    protected void confirm(CartPresenter cartPresenter, Boolean paid) {
        CartPresenter.confirmPayment(cartPresenter, paid);
    }
}
