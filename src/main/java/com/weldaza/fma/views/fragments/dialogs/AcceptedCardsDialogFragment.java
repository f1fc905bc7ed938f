/*
 * Shows a dialog with the accepted credit card types as images, three to a row, and one spoken
 * description of them for accessibility. The PaymentConfiguration travels as a JSON string, both
 * in the creation arguments and in saved state. onCreate reads it back before onCreateView builds
 * the grid from its accepted card types, plus an "Exchange" entry when CardImageUtils allows it.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cards.CardTypeMapper;

import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog;
import com.mindbodyonline.android.views.ViewUtils;
import com.mindbodyonline.connect.utils.CardImageUtils;

import java.util.Arrays;
import java.util.Objects;

import json.JsonUtils;

/**
 * This class is used to display a {@link com.mindbodyonline.android.views.fragment.dialog.MaterialDialog}
 * with a list of all of the acceptable credit card types.
 */

public final class AcceptedCardsDialogFragment extends MaterialDialog<AcceptedCardsDialogFragment> {
    /**
     * The same key is used for the arguments bundle and the saved state, so
     * restorePaymentConfiguration can read from either.
     */
    protected static final String ARG_PAYMENT_CONFIGURATION = TAG + ".ARG_PAYMENT_CONFIGURATION";

    /**
     * Filled in while the grid is built, then set as the layout's content description.
     */
    StringBuilder accessibilityDescription = new StringBuilder();

    private PaymentConfiguration paymentConfiguration;

    /**
     * @return a {@link ViewGroup} where the accepted cards are drawn in 3 items wide and
     * however many high until we run out of cards we can display.
     */
    private @NonNull ViewGroup buildCardLayout() {
        // A 4 dp gap, in pixels, used as the vertical margin of each row and the side margin of
        // each image.
        int padding = ViewUtils.dpToPx(getContext(), 4);

        accessibilityDescription.append(getString(R.string.image_description)).append(": ");

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The real description is only known after the loop, where it replaces this empty one.
        layout.setContentDescription("");

        // paymentConfiguration must already have been restored in onCreate; otherwise this line
        // throws NullPointerException.
        String[] cardTypes = paymentConfiguration.getCreditCardRules().getCreditCardTypesAccepted();
        if (CardImageUtils.isExchangeAccepted()) {
            // The array is copied one longer so the extra entry can go at the end without changing
            // the configuration's own array.
            cardTypes = Arrays.copyOf(cardTypes, cardTypes.length + 1);
            cardTypes[cardTypes.length - 1] = "Exchange";
        }

        // For example, 7 card types give (7 + 2) / 3 = 3 rows: two full rows and one row holding a
        // single card.
        int rows = ((cardTypes.length + 3 - 1)
            / 3); // We divide by 3 because we're only going to be 3 wide; `+ 3 - 1` rounds up.
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, padding, 0, padding);
            rowLayout.setLayoutParams(rowLayoutParams);
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int column = 0; column < 3; column++) {// We want to have it 3 wide.
                // Cards fill the rows left to right, so row 1, column 2 takes index 5.
                int index = (row * 3) + column;
                // Only the last row can be short; with 7 cards, the third row stops after index 6.
                if (index >= cardTypes.length) {
                    break;
                }

                String cardType = cardTypes[index];
                Drawable cardImage = CardImageUtils.getCardDrawable(CardTypeMapper.map(cardType), getContext(),
                    false, true);

                ImageView cardImageView = new ImageView(getContext());
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayoutParams.setMargins(padding, 0, padding, 0);
                cardImageView.setLayoutParams(itemLayoutParams);

                // The first card gets no separator, the last gets the "and" string, and each card
                // in between gets a comma. With three cards A, B, C the text reads A, B, then the
                // "and" string followed by C.
                if ((index == 0) || (index >= cardTypes.length - 1)) {
                    if (index > 0) {
                        accessibilityDescription.append(getString(R.string.and));
                    }
                } else {
                    accessibilityDescription.append(", ");
                }

                accessibilityDescription.append(cardType);
                cardImageView.setImageDrawable(cardImage);
                rowLayout.addView(cardImageView);
            }

            layout.addView(rowLayout);
        }

        // The closing phrase is appended directly after the last card name.
        accessibilityDescription.append(getString(R.string.cards_are_accepted_description));
        layout.setContentDescription(accessibilityDescription);

        return layout;
    }

    public static AcceptedCardsDialogFragment newInstance(PaymentConfiguration paymentConfiguration) {
        AcceptedCardsDialogFragment dialogFragment = new AcceptedCardsDialogFragment();
        Bundle args = new Bundle();
        // The configuration goes in as a JSON string so it can be stored in a Bundle.
        args.putString(ARG_PAYMENT_CONFIGURATION, JsonUtils.toJson(paymentConfiguration));
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    private void restorePaymentConfiguration(Bundle savedInstanceState) {
        paymentConfiguration = JsonUtils.fromJson(savedInstanceState.getString(ARG_PAYMENT_CONFIGURATION, null),
                PaymentConfiguration.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // On first creation there is no saved state, so the creation arguments are read
            // instead; both hold the same key.
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            restorePaymentConfiguration(savedInstanceState);
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The card layout becomes the dialog content before the superclass builds its view.
        this.setContentView(buildCardLayout());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under the argument key, so a recreated dialog restores it on the same path as a
        // new one.
        outState.putString(ARG_PAYMENT_CONFIGURATION, JsonUtils.toJson(paymentConfiguration));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set screen view to not important so it won't read the background after.
        Objects.requireNonNull(getDialog()).getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getContentView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
