package app.booking;

/**
 * Hears whether the payment of a cart with a package went through.
 */
class PackagePaymentListener extends CartPaymentListener {
    PackagePaymentListener(CartPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void confirm(CartPresenter cartPresenter, Boolean paid) {
        // A cart with a package confirms through confirmPackage instead of confirmPayment.
        CartPresenter.confirmPackage(cartPresenter, paid);
    }
}
