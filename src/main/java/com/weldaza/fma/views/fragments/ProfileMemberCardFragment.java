/*
 * Shows the signed-in client's member card: contact details, profile photo and a barcode of the
 * client ID. onCreate takes the client from the session store and onCreateView binds the views and
 * applies the hide-photo setting. refreshContent calls populateViews, which fills the texts and
 * starts the barcode. The barcode bitmap is drawn on a new thread by renderBarcode and handed back
 * to the UI thread, where showBarcode sets it and hides the loading bar. The client field, the
 * view fields and the session store's location settings are shared by these steps, so
 * populateViews needs onCreate and onCreateView to have run first.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import imageoptions.ImageRequestOptions;

import com.bumptech.glide.Glide;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mindbodyonline.data.services.MBAuthWrapper;
import com.mindbodyonline.domain.User;

import app.settings2.LocationSessionStore;

import app.account.ClientAccount;

import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import app.barcode.BarcodeFormats;

import app.logging.Logger;

public class ProfileMemberCardFragment extends ProfileAbstractFragment {


    /**
     * Resolved through Koin when getAuthWrapper first calls getValue; populateViews reads the
     * cached user from it.
     */
    private final Lazy<MBAuthWrapper> authWrapper;

    private ImageView profilePicImage;
    private TextView nameText;
    private TextView emailText;
    private TextView phoneText;
    private TextView addressText;
    private TextView cityText;
    private TextView countryText;
    private TextView cardIdText;
    private ImageView barcodeImage;
    private ProgressBar loadingBar;
    /**
     * Assigned only in onCreate from the session store; populateViews reads every contact field
     * and the barcode ID from it.
     */
    private Client client;

    public ProfileMemberCardFragment() {
        this.authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    }

    // region Utilities

    private String padBarcodeValue(String input, BarcodeFormat barcodeFormat) {
        // Left-pads with zeros to the fixed EAN length, and any other format comes back unchanged.
        // Prefixing the zeros and then dropping as many characters as the input had keeps the last
        // 8 (or 13) characters. For example, "123" under EAN_8 becomes "00000000123", and dropping
        // 3 leaves "00000123"; a 10-character input keeps only its last 8 characters.
        switch (barcodeFormat) {
            case EAN_8:
                int length = input.length();
                input =  "00000000" + input;
                input = input.substring(length).substring(0, 8);
                break;
            // Same steps for 13 digits: "42" becomes "0000000000042" after its first 2 characters
            // are dropped.
            case EAN_13:
                int inl = input.length();
                input =  "0000000000000" + input;
                input = input.substring(inl).substring(0, 13);
                break;
        }
        return input;
    }

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    /**
     * Hides the email, phone, address, city and country fields when requested; otherwise shows them.
     */
    private void updateFieldVisibility(boolean shouldHideMostFields) {
        // Only called with true, from populateViews, after each field has set its own visibility,
        // so the hiding here wins over those settings.
        emailText.setVisibility(shouldHideMostFields ? View.GONE : View.VISIBLE);
        phoneText.setVisibility(shouldHideMostFields ? View.GONE : View.VISIBLE);
        addressText.setVisibility(shouldHideMostFields ? View.GONE : View.VISIBLE);
        cityText.setVisibility(shouldHideMostFields ? View.GONE : View.VISIBLE);
        countryText.setVisibility(shouldHideMostFields ? View.GONE : View.VISIBLE);
    }

    private void showBarcode(ImageView barcodeImage, Bitmap bitmap) {
        barcodeImage.setImageBitmap(bitmap);
        // Runs on the UI thread; the loading bar stays up until a bitmap arrives, so it remains
        // visible when encoding failed.
        loadingBar.setVisibility(View.GONE);
    }

    private void renderBarcode(String barcodeText, BarcodeFormat barcodeFormat, ImageView barcodeImage) {
        // better to do this off the UI thread.
        final Activity activity = getActivity();
        // Runs on the worker thread started by generateBarcode; it returns early when the fragment
        // is no longer attached to an activity.
        if (activity == null) return;
        final Resources res = activity.getResources();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen width in pixels; on a 1080-pixel-wide display the barcode below is 1060 pixels
        // wide.
        display.getSize(size);

        // slightly narrower than the screen width.
        int barcodeWidth = size.x - 20;
        // Height comes from a dimension resource; together with the width it fixes both the encode
        // size and the bitmap size, so the pixel loops below cover the whole matrix.
        int barcodeHeight = res.getDimensionPixelSize(R.dimen.member_card_barcode_height);

        Writer writer = new MultiFormatWriter();
        Bitmap barcodeBmp = null;

        try {
            // Upper-cased with Locale.US so letters fall in the upper-case set Code 39 encodes,
            // whatever the device locale.
            BitMatrix matrix = writer.encode(barcodeText.toUpperCase(Locale.US), barcodeFormat, barcodeWidth, barcodeHeight);
            barcodeBmp = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < barcodeWidth; x++) {
                for (int y = 0; y < barcodeHeight; y++) {
                    // Copies the matrix one pixel at a time into the ARGB bitmap, black for set
                    // modules and white otherwise.
                    barcodeBmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException we) {
            // On failure barcodeBmp stays null, so nothing is posted below.
            we.printStackTrace();
        }

        // Posting is skipped when the fragment is no longer visible, so the views are not touched
        // after it leaves the screen.
        if (barcodeBmp != null && isVisible()) {
            final Bitmap bmpBarcode = barcodeBmp;

            // Views may only be changed on the UI thread, so the bitmap is handed over through
            // runOnUiThread; bmpBarcode is a final copy so the lambda can capture it.
            activity.runOnUiThread(() -> showBarcode(barcodeImage, bmpBarcode));
        }
    }

    private void loadProfileImage(String imagePath) {
        // A null or empty path from the cached user falls back to the client's photo URL; Glide
        // shows the placeholder color until the image loads.
        if (StringUtils.isNullOrEmpty(imagePath) && client != null) {
            imagePath = client.getPhotoURL();
        }

        Glide.with(requireContext()).load(imagePath)
                .placeholder(R.color.classDetailTextColor)
                .apply(ImageRequestOptions.defaultOptions())
                .into(profilePicImage);
    }

    // endregion

    // region Overrides

    @Override
    public void refreshContent() {
        // Rebuilds every field and starts a new barcode each time it is called.
        populateViews();
    }

    public void generateBarcode(String uniqueID, ImageView barcodeImage, BarcodeFormat barcodeFormat) {
        Logger.info("Generating code for ID %s", uniqueID);
        // Each call starts its own thread; renderBarcode posts the result back to the UI thread.
        new Thread(() -> renderBarcode(uniqueID, barcodeFormat, barcodeImage)).start();
    }

    // endregion

    // region Protected Methods

    protected void populateViews() {
        final User cachedUser = getAuthWrapper().getUser();
        String phoneForDisplay;

        // Use phone numbers in order of mobile, home, and work.
        if (client.getMobilePhone() != null && client.getMobilePhone().length() > 0)
            phoneForDisplay = client.getMobilePhone();
        else if (client.getHomePhone() != null && client.getHomePhone().length() > 0)
            phoneForDisplay = client.getHomePhone();
        else
            phoneForDisplay = client.getWorkPhone();

        final LocationSessionStore sessionStore = getFMAApplication().getSessionStore();
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        // the phone util needs a region code: use the location's, or fall back to the locale.
        final LocationMBOSettings mboSettings = sessionStore.getMboSettings();
        // With no MBO settings the device locale's country is used, for example "US" for an en_US
        // locale.
        String regionCode = mboSettings == null
                ? Locale.getDefault().getCountry()
                : mboSettings.getLocationCountryCode();

        Phonenumber.PhoneNumber parsedNumber = null;
        try {
            // If parsing throws, parsedNumber stays null and the stored number is shown
            // unformatted.
            parsedNumber = phoneNumberUtil.parse(phoneForDisplay, regionCode);
        } catch (NumberParseException e) {
            // ignore this.
        }

        if (parsedNumber != null) {
            // NATIONAL format drops the country code and uses the region's own digit grouping.
            phoneForDisplay = phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }

        // barcode type configured for the location, Code 39 when there is none.
        BarcodeFormat barcodeFormat;

        // clientAccount is null when the session has no location info or the location has no
        // client account; it also drives the hide-contact-info rule below.
        final ClientAccount clientAccount = sessionStore.getLocationInfo() == null
                ? null
                : sessionStore.getLocationInfo().getClientAccount();

        if (clientAccount == null) {
            barcodeFormat = BarcodeFormat.CODE_39;
        } else {
            // Maps the location's configured barcode type to a ZXing format.
            barcodeFormat = BarcodeFormats.fromType(clientAccount.getBarcodeType());
        }

        String userName = client.getFirstName() + " " + client.getLastName();
        nameText.setText(userName);

        emailText.setText(client.getEmail());

        // Each optional line is shown only when it has text and is removed with GONE otherwise, so
        // the card closes up around missing values.
        if (phoneForDisplay != null && !"".equals(phoneForDisplay)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phoneForDisplay);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        String addressLine1 = client.getAddressLine1();

        if (addressLine1 != null && !"".equals(addressLine1)) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(client.getAddressLine1());
        } else {
            addressText.setVisibility(View.GONE);
        }

        String cityValue = client.getCity();

        if (cityValue != null && !"".equals(cityValue)) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(client.getCity());
        } else {
            cityText.setVisibility(View.GONE);
        }

        String countryValue = client.getCountry();

        if (countryValue != null && !"".equals(countryValue)) {
            countryText.setVisibility(View.VISIBLE);
            countryText.setText(client.getCountry());
        } else {
            countryText.setVisibility(View.GONE);
        }

        // Applied after the individual visibility checks so that hidden contact info overrides
        // them; the name, card ID and barcode stay visible.
        boolean shouldHideFields = clientAccount != null && clientAccount.getHideContactInfo();
        if (shouldHideFields) updateFieldVisibility(true);

        // The padded value is both encoded and shown as text, so the printed ID matches the
        // barcode: ID "123" under EAN_8 shows as "00000123".
        String uniqueID = padBarcodeValue(client.getId(), barcodeFormat);
        generateBarcode(uniqueID, barcodeImage, barcodeFormat);
        cardIdText.setText(uniqueID);

        // Load profile picture here.
        loadProfileImage(cachedUser != null ? cachedUser.getProfileImageUrl() : "");
    }

    // endregion

    // region Fragment Overrides

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LocationSessionStore sessionStore = getFMAApplication().getSessionStore();
        // Read only here, so the card keeps showing this client until the fragment is created
        // again.
        client = sessionStore.getClient();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final LocationSessionStore sessionStore = getFMAApplication().getSessionStore();
        final ClientAccount clientAccount = sessionStore.getLocationInfo() == null
                ? null
                : sessionStore.getLocationInfo().getClientAccount();

        View layoutView = inflater.inflate(R.layout.fragment_profile_member_card, container, false);

        profilePicImage = layoutView.findViewById(R.id.profile_pic);
        nameText = layoutView.findViewById(R.id.profile_client_name);
        emailText = layoutView.findViewById(R.id.profile_client_mail);
        phoneText = layoutView.findViewById(R.id.profile_client_phone);
        addressText = layoutView.findViewById(R.id.profile_client_address);
        cityText = layoutView.findViewById(R.id.profile_client_city);
        countryText = layoutView.findViewById(R.id.profile_client_country);
        cardIdText = layoutView.findViewById(R.id.member_card_id);
        loadingBar = layoutView.findViewById(R.id.member_card_loading);
        barcodeImage = layoutView.findViewById(R.id.member_card_barcode);

        // Hide the profile picture altogether when the location asks for it.
        profilePicImage.setVisibility(clientAccount != null && clientAccount.getHideProfilePicture() ? View.GONE : View.VISIBLE);

        View studioLogo = layoutView.findViewById(R.id.studio_logo);
        // Builds the logo's spoken description from the app name for screen readers.
        String desc = getString(R.string.studio_logo_narration, getString(R.string.app_name));
        studioLogo.setContentDescription(desc);

        return layoutView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = view.findViewById(R.id.appToolbar);
        // The toolbar's up navigation is driven by the NavController found from this view.
        final NavController navController = Navigation.findNavController(view);

        NavigationUI.setupWithNavController(toolbar, navController);

        // Read through LocationSessionStore.getInstance here, whereas the other methods use the
        // application's session store.
        final LocationSessionStore store = LocationSessionStore.getInstance(view.getContext());

        // Use the location's name as the toolbar title when available.
        if (store.getLocationInfo() != null && store.getLocationInfo().getLocation() != null) {
            toolbar.setTitle(store.getLocationInfo().getLocation().getName());
        }
    }

    // endregion
}
