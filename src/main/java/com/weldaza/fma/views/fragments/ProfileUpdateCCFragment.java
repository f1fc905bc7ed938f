/*
 * Lets the client enter a new credit card and save it to their profile. refreshContent prefills
 * the form from the session client and fetches fresh client info to show the stored card, or
 * restores the form from the card kept in savedInstanceState. The expiry comes only from a date
 * picker through setExpiry, which keeps expMonth and expYear for the request. A validated save
 * sends a Client holding just the ID and card, and a success dialog then pops the back stack and
 * posts a fragment result. Pending fetch and save requests are kept in fields so a new call or
 * onPause can cancel them.
 */
package com.weldaza.fma.views.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cards.CardTypeMapper;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.AddOrUpdateClientResponse;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.ClientCreditCard;
import com.weldaza.fma.model.GetClientsResponse;
import com.mindbodyonline.android.views.ViewUtils;
import com.weldaza.fma.util.ConfirmationDialogs;
import com.weldaza.fma.views.fragments.dialogs.DateDialogFragment;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import requests.AddOrUpdateClientRequest;
import requests.ClientRequest;

import app.error.ApiMessageException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import network.Cancellable;

public class ProfileUpdateCCFragment extends ProfileAbstractFragment {
    // region Fields

    private ClientCreditCard savedCard;

    private TextInputLayout cardNumberLayout;
    private TextInputLayout cardHolderLayout;
    private TextInputLayout expirationLayout;

    private TextInputEditText cardNumberField;
    private TextInputEditText cardHolderField;
    private TextInputEditText expirationField;
    private TextInputEditText addressField;
    private TextInputEditText cityField;
    private TextInputEditText postalCodeField;
    /**
     * Pending save request; cleared by both save callbacks and by onPause, and cancelled before a
     * new save starts.
     */
    private AddOrUpdateClientRequest saveTask;
    /**
     * Pending fetch request; cleared by both fetch callbacks and by onPause, and cancelled before
     * a new fetch starts.
     */
    private ClientRequest clientFetchTask;
    private TextView storedCcInfoText;

    /**
     * Last month chosen by the picker or by fillForm; while null, the picker opens on today.
     */
    private Calendar expiryCalendar;
    /**
     * Month as two digits from 01 to 12 and the year as a decimal string, sent with the card; set
     * only when setExpiry accepts a date.
     */
    private String expMonth, expYear;
    /**
     * Display format for the expiry field: month, slash, four-digit year, in the default locale.
     */
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
    /**
     * Bound to this instance so the same listener can be given to the picker and re-attached to a
     * restored date dialog.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = this::onDateSet;

    // endregion

    // region Private Methods

    private void fetchClientInfo() {
        // Only one fetch runs at a time, so an earlier pending one is cancelled first.
        if (this.clientFetchTask != null) {
            this.clientFetchTask.cancel();
        }

        this.clientFetchTask = new ClientRequest(
                this::onFetchError,
                this::onFetchSuccess,
                true);

        // The progress dialog is shown before executing and is dismissed by both fetch callbacks.
        getDialogHelper().showProgressWithMessage(R.string.checkout_retrieving_user_info);
        this.clientFetchTask.execute();
    }

    private void setExpiry(int month, int year) {
        // expiryCalendar is replaced before the check, so a rejected date still becomes the
        // picker's starting point next time, while the field, expMonth and expYear keep their
        // previous values.
        this.expiryCalendar = buildExpiryCalendar(month, year);
        // Compared against the current moment. Because the calendar sits on the last day of the
        // chosen month at midnight, picking the current month passes on any earlier day of that
        // month.
        if (this.expiryCalendar.before(Calendar.getInstance())) {
            getDialogHelper().showAlert(android.R.string.dialog_alert_title,
                    R.string.dialog_expiration_date_invalid);
        } else {
            String expiryMonthYear = this.expiryFormat.format(this.expiryCalendar.getTime());
            this.expirationField.setText(expiryMonthYear);
            // month is zero-based as in Calendar, so month 2 is stored as "03".
            this.expMonth = String.format(Locale.US, "%02d", month + 1);
            this.expYear = Integer.toString(year);
        }
    }

    private ClientCreditCard buildCardFromClient(Client client) {
        ClientCreditCard clientCard = new ClientCreditCard();
        // Card holder defaults to "first last" from the client profile.
        clientCard.setCardHolder(String.format("%1$s %2$s", client.getFirstName(),
                client.getLastName()));
        clientCard.setAddress(client.getAddressLine1());
        clientCard.setCity(client.getCity());
        clientCard.setPostalCode(client.getPostalCode());

        // blank out the card info.
        clientCard.setCardType(null);
        clientCard.setLastFour(null);
        clientCard.setExpMonth(null);
        clientCard.setExpYear(null);

        return clientCard;
    }

    private ClientCreditCard buildCardFromForm() {
        ClientCreditCard clientCard = new ClientCreditCard();
        String cardHolder = this.cardHolderField.getText() != null
                ? this.cardHolderField.getText().toString().trim()
                : "";
        // Holds the full entered number with spaces removed, not just four digits, and is sent as
        // the card's lastFour value.
        String lastFour = this.cardNumberField.getText() != null
                ? this.cardNumberField.getText().toString().replace(" ", "")
                : "";
        String billingAddr = this.addressField.getText() != null
                ? this.addressField.getText().toString()
                : "";
        String city = this.cityField.getText() != null
                ? this.cityField.getText().toString()
                : "";
        String postalCode = this.postalCodeField.getText() != null
                ? this.postalCodeField.getText().toString()
                : "";

        // These stay null until setExpiry has accepted a date.
        clientCard.setExpMonth(this.expMonth);
        clientCard.setExpYear(this.expYear);
        clientCard.setLastFour(lastFour);
        clientCard.setCardHolder(cardHolder);
        clientCard.setAddress(billingAddr);
        clientCard.setCity(city);
        clientCard.setPostalCode(postalCode);

        return clientCard;
    }

    private static Calendar buildExpiryCalendar(int month, int year) {
        // GregorianCalendar months are zero-based; the day is then moved to the month's real last
        // day, so month 1 ends on the 28th or the 29th depending on the leap year.
        Calendar calendar = new GregorianCalendar(year, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return calendar;
    }

    // endregion

    // region Network Call handlers

    private void onFetchError(VolleyError error) {
        // use blank.
        showStoredCard(null);

        // remove task
        this.clientFetchTask = null;

        // dismiss progress and show error.
        getDialogHelper().dismissProgress();
        // The form keeps its prefilled values; only the stored-card line falls back to the no-card
        // text.
        getDialogHelper().showError(error);
    }

    private void onFetchSuccess(GetClientsResponse response) {
        // dismiss the progress first.
        getDialogHelper().dismissProgress();
        ClientCreditCard client = null;

        // remove task
        this.clientFetchTask = null;

        // On success the session client is replaced with the fetched one, so later prefills use
        // fresh data; an unsuccessful response leaves client null and shows the no-card text.
        if (response.isSuccess()) {
            getFMAApplication().getSessionStore().setClient(response.getClient());
            client = response.getClient().getClientCreditCard();
        }

        showStoredCard(client);
    }

    // endregion

    // region Network Callback Handlers

    private void onSaveError(VolleyError error) {
        // clear the save task.
        this.saveTask = null;

        getDialogHelper().dismissProgress();
        // The form keeps its contents, so the user can retry the save.
        getDialogHelper().showError(error);
    }

    private void onSuccessDialogDismissed(DialogInterface dialog) {
        // Resets the form from the session client, then pops this screen and reports true under
        // the result key for the parent to read.
        prefillFromClient();
        // Send the result
        NavController navController = FragmentKt.findNavController(ProfileUpdateCCFragment.this);
        navController.popBackStack();
        Bundle result = new Bundle();
        result.putBoolean("profile.update.credit.card.result", true);
        getParentFragmentManager().setFragmentResult("profile.update.credit.card.result", result);
    }

    private void onSaveResponse(AddOrUpdateClientResponse response) {
        getDialogHelper().dismissProgress();

        if (response.isSuccess()) {
            // Display success dialog before send result
            final FragmentActivity activity = getActivity();

            if (activity != null) {
                // The success dialog is shown on the activity's fragment manager, and navigation
                // and the result wait until it is dismissed; with no activity attached, nothing
                // further happens.
                ConfirmationDialogs.createSuccessDialog(activity.getSupportFragmentManager(), "SUCCESS_DIALOG_TAG",
                        this::onSuccessDialogDismissed)
                        .show(activity.getSupportFragmentManager(), "SUCCESS_DIALOG_TAG");
            }
        } else {
            final String baseMessage = getString(response.getHumanizedMessageResource());
            String particularMessage = "";
            // Only the first server message on the returned client is considered.
            if (response.getClient() != null && response.getClient().getMessages() != null && !response.getClient().getMessages().isEmpty()) {
                particularMessage = response.getClient().getMessages().get(0);
            }

            // replace "required" errors with a generic missing fields message.
            String finalMessage;

            // Any message containing "required" is replaced by the missing-fields text; other
            // failures use the humanized message resource of the response.
            if (!TextUtils.isEmpty(particularMessage) && particularMessage.contains("required")) {
                finalMessage = getString(R.string.profile_missing_required_fields);
            } else {
                finalMessage = baseMessage;
            }

            // Wrapped in an exception so showError can display it the same way as request errors.
            ApiMessageException apiMessageException = new ApiMessageException(
                    getString(R.string.profile_updatemyinfo_error_updating, finalMessage));

            getDialogHelper().showError(apiMessageException);
        }

        // clear the task, we're done with it.
        this.saveTask = null;
    }

    // endregion

    // region OnClick Handlers

    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, which matches what setExpiry expects; the day is
        // ignored.
        setExpiry(month, year);
    }

    private void onSaveClick(View view) {
        submitForm();
    }

    private void onExpirationClick(View view) {
        // The first open starts the picker on today; later opens start on the last chosen month.
        if (this.expiryCalendar == null) {
            this.expiryCalendar = Calendar.getInstance();
        }

        getDialogHelper().showDatePicker(R.string.checkout_hint_cc_expiration, this.expiryCalendar, this.dateSetListener);
    }

    // endregion

    // region Form Handling

    private void submitForm() {
        // Nothing is sent unless every check in validateForm passes.
        hideKeyboard();
        if (validateForm()) {
            saveCard();
        }
    }

    private void fillForm(ClientCreditCard card) {
        // setup the card holder
        this.cardHolderField.setText(card.getCardHolder());

        // set the billing address
        this.addressField.setText(card.getAddress());

        // city
        this.cityField.setText(card.getCity());

        // postal Code
        this.postalCodeField.setText(card.getPostalCode());

        // set the last card digits
        this.cardNumberField.setText(card.getLastFour());

        // now expiration date.
        int month, year;

        try {
            // Stored months are 1-based strings, and the minus one turns them into the zero-based
            // month setExpiry takes. A null or non-numeric value throws and lands in the fallback.
            month = Integer.parseInt(card.getExpMonth()) - 1;
            year = Integer.parseInt(card.getExpYear());
        } catch (NumberFormatException nfe) {
            // set exp to next month.
            Calendar calendar = Calendar.getInstance();
            // Fallback is next month: in December, month 11 plus one gives 12, which wraps to
            // January of the next year.
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);

            // wrap to January of the next year.
            if (month > 11) {
                month = 0;
                year += 1;
            }
        }

        // Goes through the same past-date check, so a stored expiry already in the past shows an
        // alert instead of filling the field.
        setExpiry(month, year);
    }

    private void prefillFromClient() {
        // Reads the session client, so it has to be set before this runs.
        ClientCreditCard clientCard = buildCardFromClient(getFMAApplication().getSessionStore().getClient());
        fillForm(clientCard);
    }

    private boolean validateForm() {
        boolean isFormValid = true;
        // Errors from an earlier attempt are cleared first; every check then runs, so all failing
        // fields are marked at once.
        this.cardHolderLayout.setError(null);
        this.cardNumberLayout.setError(null);
        this.expirationLayout.setError(null);

        // Spaces are stripped only for the emptiness test, so a holder name made only of spaces
        // counts as empty.
        String cardName = this.cardHolderField.getText() != null
                ? this.cardHolderField.getText().toString().replace(" ", "")
                : "";
        String testCardNumber = "";
        String testExpiration = "";

        if (cardName.isEmpty()) {
            this.cardHolderLayout.setError(getString(R.string.profile_update_cc_card_holder_error));
            isFormValid = false;
        }

        if (this.cardNumberField.getText() != null) {
            testCardNumber = this.cardNumberField.getText().toString().replace(" ", "");
        }

        if (testCardNumber.isEmpty()) {
            this.cardNumberLayout.setError(getString(R.string.profile_update_cc_card_error));
            isFormValid = false;
        } else if (!CardTypeMapper.isValidCardNumber(testCardNumber)) {
            this.cardNumberLayout.setError(getString(R.string.checkout_cc_number_invalid));
            isFormValid = false;
        }

        if (this.expirationField.getText() != null) {
            testExpiration = this.expirationField.getText().toString().trim();
        }

        if (testExpiration.isEmpty()) {
            this.expirationLayout.setError(getString(R.string.dialog_expiration_date_invalid));
            isFormValid = false;
        }

        return isFormValid;
    }

    // endregion

    // region Public Methods

    @Override
    public void refreshContent() {
        // savedCard is null on a fresh start; it is set from savedInstanceState in onCreate or by
        // onSaveInstanceState.
        if (this.savedCard == null) {
            prefillFromClient();
            fetchClientInfo();
        } else {
            // don't refresh from the client, since we're restoring dirty state.  Instead
            // use the saved card object to repopulate, but grab the updated info from the
            // client.
            Client client = getFMAApplication().getSessionStore().getClient();
            fillForm(this.savedCard);
            // The stored card comes from the session client without a new fetch.
            showStoredCard(client.getClientCreditCard());
        }
    }

    public void saveCard() {
        getDialogHelper().showProgress();

        if (this.saveTask != null) {
            // A pending save is cancelled so only the newest request is kept.
            this.saveTask.cancel();
        }

        Client theClient = new Client();

        // Only the ID and the card are set on the outgoing client.
        theClient.setId(getFMAApplication().getSessionStore().getClientId());
        theClient.setClientCreditCard(buildCardFromForm());

        Map<String, String> fieldsToSave = new HashMap<>();
        // Names ClientCreditCard as the single field the request saves.
        fieldsToSave.put("ClientCreditCard", "");
        this.saveTask = new AddOrUpdateClientRequest(theClient, fieldsToSave, this::onSaveError, this::onSaveResponse);
        this.saveTask.execute();
    }

    protected void showStoredCard(ClientCreditCard card) {
        // hasValidFields decides whether there is a card to describe; otherwise the no-card
        // message is shown.
        if (card == null || !card.hasValidFields()) {
            this.storedCcInfoText.setText(R.string.profile_update_cc_no_card);
        } else {
            String cardName = getString(R.string.stored_cc_info_name_on_card, card.getCardHolder());
            // The second line lists the card type, last four digits and expiry month and year; the
            // card type also picks the icon drawn at the end.
            String cardInfo = getString(R.string.stored_cc_info, card.getCardType(),
                    card.getLastFour(), card.getExpMonth(), card.getExpYear());
            this.storedCcInfoText.setText(cardName + "\n" + cardInfo);
            ViewUtils.setCompoundDrawable(this.storedCcInfoText, CardTypeMapper.getCardIcon(card.getCardType()), Gravity.END);
        }
    }

    // endregion

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the form contents written by onSaveInstanceState; refreshContent then fills
            // the form from this card instead of the client.
            this.savedCard = savedInstanceState.getParcelable("SAVED_UPDATED_CC");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_update_cc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.appToolbar);
        final NavController navController = FragmentKt.findNavController(this);
        final AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        // Toolbar up navigation follows the nav graph's top-level destinations.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

        this.storedCcInfoText = view.findViewById(R.id.stored_cc_info);

        Button saveBtn = view.findViewById(R.id.update);

        this.cardNumberField = view.findViewById(R.id.cardNumber);
        this.cardHolderField = view.findViewById(R.id.cardHolderName);
        this.expirationField = view.findViewById(R.id.expirationDate);
        this.addressField = view.findViewById(R.id.billingAddress);
        this.cityField = view.findViewById(R.id.city);
        this.postalCodeField = view.findViewById(R.id.postalCode);
        this.cardNumberLayout = view.findViewById(R.id.cardNumberInputLayout);
        this.cardHolderLayout = view.findViewById(R.id.cardHolderNameInputLayout);
        this.expirationLayout = view.findViewById(R.id.expirationDateInputLayout);

        this.storedCcInfoText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        ViewUtils.setupCardNumberInput(this.cardNumberField);

        // The card number stays left-to-right even in right-to-left layouts.
        ViewCompat.setLayoutDirection(cardNumberField, ViewCompat.LAYOUT_DIRECTION_LTR);
        // Not focusable, so the keyboard never opens for it; a tap opens the date picker, and only
        // the picker path sets its text.
        this.expirationField.setFocusable(false);
        saveBtn.setOnClickListener(this::onSaveClick);
        this.expirationField.setOnClickListener(this::onExpirationClick);

        DialogFragment dialogFragment = getDialogHelper().getCurrentDialog();

        // A date dialog restored with the activity may still be showing; attaching this instance's
        // listener sends the chosen date to setExpiry here.
        if (dialogFragment instanceof DateDialogFragment) {
            ((DateDialogFragment) dialogFragment).setOnDateSetListener(this.dateSetListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The form is captured into savedCard as well as into the bundle, so a later
        // refreshContent on this same instance also restores it instead of refetching.
        super.onSaveInstanceState(outState);

        // save the current entry form contents into a saved card object.
        outState.putParcelable("SAVED_UPDATED_CC", savedCard = buildCardFromForm());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pending requests are cancelled and dropped on pause; a later refreshContent or save
        // starts new ones, and the progress dialog is dismissed whether or not one was running.
        if (this.clientFetchTask != null) {
            this.clientFetchTask.cancel();
            this.clientFetchTask = null;
        }

        if (this.saveTask != null) {
            this.saveTask.cancel();
            this.saveTask = null;
        }

        // always dismiss just in case..
        getDialogHelper().dismissProgress();
    }
}
