/*
 * Base for the booking presenters. It holds the listener and busy flag and gates each booking
 * behind a client check. beginBooking sets busy, creates a one-shot latch and starts the step
 * controller, and callbacks return through ClientCallback and ErrorCallback. onResult waits on the
 * latch from a worker thread, then posts to the handler of the creating thread. There, account
 * state decides whether to call the subclass's performRetry, ask for a retry, deliver booking data
 * or report an error. Subclasses build their request before calling beginBooking and resume in
 * performRetry.
 */
package app.booking;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.weldaza.fma.Application;
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationInteractor;
import com.weldaza.fma.model.Client;
import com.weldaza.spineandextremetiescenter.R;

import app.account.ClientAccount;

import app.callback.ClientCallback;
import callbacks.ErrorCallback;

import app.error.ApiMessageException;

import booking.BookingData;

import app.settings2.LocationSessionStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseBookingPresenter<T, L extends BaseBookingPresenter.BookingListener> extends BasePresenter
        implements ClientCallback, ErrorCallback {

    private L listener;
    private boolean busy;
    private LocationSessionStore session;
    /**
     * Created anew in each beginRequest and counted down by releaseLatch or unblock. Those
     * callbacks and onResult's worker rely on beginBooking having run first.
     */
    private CountDownLatch latch;
    /**
     * Resolved through Koin in the constructor and handed to the step controller.
     */
    private final Lazy<NavigationInteractor> navigationInteractor = KoinJavaComponent.inject(NavigationInteractor.class);
    /**
     * Used to post results back to the thread that created the presenter.
     */
    private Handler handler = new Handler();

    // Helpers
    private BookingFragmentHelper fragmentHelper;
    /**
     * Protected so subclasses can reach it. Its isBookingFlow and canContinue answers pick the
     * branch in onClientResult.
     */
    protected BookingStepController flow;

    public interface BookingListener {
        void onResult(BookingData data);
        void onNeedRetry();
        void onError(Exception e);
    }

    /**
     * The helper receives this presenter as its callback. attach falls back to the store singleton
     * if session is null.
     */
    public BaseBookingPresenter(Fragment fragmentAnchor, LocationSessionStore session, L listener) {
        this.listener = listener;

        this.fragmentHelper = new BookingFragmentHelper(session, fragmentAnchor, this);
        this.flow = new BookingStepController(this, navigationInteractor.getValue());

        this.session = session;
    }

    private void showProgress() {
        fragmentHelper.reloadClient(true);
    }

    /**
     * The latch is created before the helper and controller run, so any callback they trigger
     * finds it.
     */
    private void beginRequest() {
        latch = new CountDownLatch(1);
        showProgress();
        fetchData();
    }

    private void fetchData() {
        flow.start();
    }

    private void finishWithResult() {
        setBusy(false);
        if(listener != null)
            listener.onResult(flow.getBookingData());
    }

    protected void beginBooking() {
        setBusy(true);
        beginRequest();
    }

    // Retry the operation that failed previously.
    protected abstract void performRetry();

    //
    // Booking Fragment Helper callback(s)
    //
    
    @Override
    public void releaseLatch(Exception e) {
        // The exception is ignored. This only lets the worker waiting in onResult proceed.
        latch.countDown();
    }

    // region [ ClientCallback Implementation ]

    @Override
    public void onResult(final Client client, Exception e) {
        // The client is stored before waiting, even when it is null or arrives with an error.
        Application.getApplication().getCredentialsManager().setClient(client);

        // Runs on a worker thread since waiting for the latch to drop could take a while.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits at most 10 seconds. A timeout or interrupt still lets the result be
                    // posted, so the latch only bounds the wait.
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Now post our result of the upcoming handler call.
                handler.post(() -> onClientResult(e, client));
            }

            // Only called after the latch has finished waiting above.
           private void onClientResult(Exception e, Client client) {
                
                ClientAccount account = null;
                if(session.getLocationInfo() != null) {
                    account = session.getLocationInfo().getClientAccount();
                }

                // Both flags are false when location info or its client account is missing.
                boolean hasAccount = account != null && account.hasAccount();

                boolean enabled = account != null && account.isAccountCreationEnabled();

                // A null error together with either a client or an existing account counts as
                // success. Example: no error and no client, but an existing account, still enters
                // this branch.
                if(e == null && (client != null || hasAccount)) {

                    if(flow.isBookingFlow()) {
                        if(flow.canContinue()) {
                            // Continue booking.
                            performRetry();
                        } else if(enabled) {
                            // Booking cannot continue yet but account creation is enabled, so the
                            // listener is asked to retry.
                            setBusy(false);
                            if(listener != null) {
                                listener.onNeedRetry();
                            }
                        } else {
                            setBusy(false);
                            final String msg = Application.getApplication().getString(R.string.booking_create_account_disabled);
                            ApiMessageException coreException = new ApiMessageException(msg);
                            if(listener != null)
                                listener.onError(coreException);
                        }
                    } else {
                        // Not on the booking path: deliver the result directly
                        if(enabled) {
                            finishWithResult();
                        } else {
                            final String msg = Application.getApplication().getString(R.string.booking_create_account_disabled);
                            ApiMessageException coreException = new ApiMessageException(msg);
                            setBusy(false);
                            if(listener != null)
                                listener.onError(coreException);
                        }
                    }
                } else {
                    // With hasAccount true the error here is non-null, since a null error with an
                    // account takes the branch above. With no account, the create-account-disabled
                    // text is used and the original error becomes the cause.
                    ApiMessageException apiMsgException;
                    if(hasAccount == false) {
                        final String msg = Application.getApplication().getString(R.string.booking_create_account_disabled);
                        apiMsgException = new ApiMessageException(msg, e);
                    } else {
                        apiMsgException = new ApiMessageException(e.getMessage(), e);
                    }
                    setBusy(false);
                    if(listener != null)
                        listener.onError(apiMsgException);
                }
            }
        }).start();
    }

    @Override
    public void unblock() {
        latch.countDown();
    }

    @Override
    public void onNotAuthenticated() {
        // Routes expiry through onResult with a null client, so it also waits on the latch and
        // ends in the error branch.
        String errorMsg = Application.getApplication().getString(R.string.user_credentials_expired);
        ApiMessageException error = new ApiMessageException(errorMsg);

        onResult(null, error);
    }

    // Presenter API
    
    @Override
    public void detach() {
        super.detach();

        //don't send any more events
        setListener(null);
    }

    @Override
    public void attach() {
        super.attach();

        // Each helper is null-checked before re-attaching.
        if(fragmentHelper != null)
            fragmentHelper.attach();

        if(session == null)
            session = LocationSessionStore.getInstance(Application.getApplication());

        if(flow != null)
            flow.attach();
    }

    // region [ Bindable Properties ]

    public L getListener() {
        return listener;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    // endregion
}
