/*
 * Shows one promo as a captioned image that opens the promo's link when tapped. newInstance stores
 * the Promo in the fragment arguments, and onCreateView binds the caption, image and progress
 * views and reads the Promo back. onResume then fills the caption, wires the tap handler and
 * starts the image load. A tap with a non-empty link records a "PromoClick" analytics event and
 * opens the link in a Custom Tab tinted with the theme's brand color. The promo field is assigned
 * only in onCreateView, and onResume does nothing when no Promo was passed.
 */
package com.weldaza.fma.views.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import app.theme.ThemeUtilsKt;

import imageoptions.ImageRequestOptions;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.weldaza.fma.model.Promo;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.spineandextremetiescenter.R;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.GlideException;

public class PromoFragment extends FMAFragment {
    /**
     * newInstance writes the Promo under this key and onCreateView reads it back, so both must use
     * this same constant.
     */
    private static final String ARGS_PROMO = "PromoFragment.ARGS_PROMO";

    private Promo promo;
    private TextView caption;
    private ImageView image;
    private ProgressBar loadingIndicator;

    public static Fragment newInstance(Promo promo) {
        Bundle args = new Bundle();
        // The Promo travels as a Serializable inside the arguments, so a page the system recreates
        // gets the same data back.
        args.putSerializable(ARGS_PROMO, promo);
        Fragment fragment = new PromoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onImageClick(View v) {
        openLink();
    }

    private void loadImage() {
        String promoUrl = promo.getUrl();
        // The indicator is shown before the request and hidden in both listener callbacks, so it
        // goes away whether the image arrives or fails.
        loadingIndicator.setVisibility(View.VISIBLE);
        Glide.with(image.getContext()).load(promoUrl).apply(ImageRequestOptions.defaultOptions()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                // Returning false lets Glide go on and put the drawable into the ImageView itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                // Returning false leaves the failure to Glide's normal handling, with whatever the
                // request options set up.
                return false;
            }
        }).into(image);
    }

    private void openLink() {
        String link = promo.getLink();
        // A null or empty link makes a tap do nothing at all, including no analytics event.
        if (link != null && !"".equals(link)) {
            Map<String, String> trackingSet = new HashMap<>();
            String flurryId = promo.getFlurryIdentifier();
            // The Identifier property is added only when present; otherwise the event goes out
            // with an empty property map.
            if (flurryId != null && !"".equals(flurryId)) {
                trackingSet.put("Identifier", flurryId);
            }
            AnalyticsTracker.getInstance().trackEventWithProperties("PromoClick", trackingSet);
            Context context = getContext();
            // With the fragment detached, getContext is null: the click is still tracked but no
            // tab opens.
            if (context != null) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder
                        .setToolbarColor(ThemeUtilsKt.getThemeColor(context, R.attr.brandColor))
                        .setShowTitle(true)
                        .build();
                customTabsIntent.launchUrl(context, Uri.parse(link));
            }
        }
    }

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promo, container, false);
        caption = (TextView) rootView.findViewById(R.id.promo_caption);
        image = (ImageView) rootView.findViewById(R.id.promo_image);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.loading);

        Bundle args = getArguments();
        if (args != null) {
            promo = (Promo) args.get(ARGS_PROMO);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (promo != null) {
            // The listener is set again on every resume, replacing the previous one.
            image.setOnClickListener(v -> onImageClick(v));
            if (promo.getTitle() != null && !promo.getTitle().isEmpty()) {
                caption.setVisibility(View.VISIBLE);
                caption.setText(promo.getTitle());
            } else {
                caption.setVisibility(View.GONE);
            }
            // Runs on every resume, so the image request is made again each time the page comes
            // back to the foreground.
            loadImage();
        }
    }
    //endregion
}
