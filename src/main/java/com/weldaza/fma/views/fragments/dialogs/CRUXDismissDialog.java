/*
 * A self-dismissing dialog that shows an optional tinted icon above a message. Callers set the
 * icon, tint and message resource through chained setters before showing it. When the view is
 * created, applyContent turns the stored resource ids into a drawable and text and puts them into
 * the inflated layout. Across recreation, the icon and tint ids and the resolved message string
 * are saved and restored.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.views.fragment.dialog.SelfDismissDialog;

public class CRUXDismissDialog extends SelfDismissDialog<CRUXDismissDialog> {
    private static final String TAG = CRUXDismissDialog.class.getSimpleName();
    private static final String SAVED_INSTANCE_MESSAGE_KEY = TAG + ".SAVED_INSTANCE_MESSAGE";
    private static final String SAVED_INSTANCE_DRAWABLE_KEY = TAG + ".SAVED_INSTANCE_DRAWABLE_RES";
    private static final String SAVED_INSTANCE_TINT_KEY = TAG + ".SAVED_INSTANCE_TINT_RES";
    private @DrawableRes int drawableRes;
    /**
     * Filled lazily from drawableRes in applyContent; not saved, so it is rebuilt from the id
     * after recreation.
     */
    private Drawable drawable;
    private @ColorRes int tintRes;
    private String message;
    /**
     * Not saved itself; applyContent turns it into message, and that string is what gets saved.
     */
    private @StringRes int messageRes;
    private ImageView imageView;
    private TextView messageView;

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key gives 0, which applyContent treats as no icon or no tint.
            drawableRes = savedInstanceState.getInt(SAVED_INSTANCE_DRAWABLE_KEY, 0);
            tintRes = savedInstanceState.getInt(SAVED_INSTANCE_TINT_KEY, 0);
            message = savedInstanceState.getString(SAVED_INSTANCE_MESSAGE_KEY);
        }
    }

    private void applyContent() {
        // A drawable that has already been built is reused rather than loaded again from its
        // resource id.
        if (drawable == null) {
            if (drawableRes != 0) {
                drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
            }
        }

        if (drawable != null && tintRes != 0) {
            int color = ContextCompat.getColor(getContext(), tintRes);
            // mutate() gives this drawable its own state, so the tint does not reach other users
            // of the same resource.
            DrawableCompat.setTint(drawable.mutate(), color);
        }

        // With no icon id this sets a null drawable and the image stays empty.
        imageView.setImageDrawable(drawable);

        // A message string, for example one restored from saved state, takes precedence over the
        // resource id.
        if (message == null && messageRes != 0) {
            message = getString(messageRes);
        }

        messageView.setText(message);
    }

    /**
     * Returns this so calls can chain, e.g. setIconAndTint(icon, tint).setMessageRes(text); pass 0
     * as tintRes to keep the icon's own colours.
     */
    public CRUXDismissDialog setIconAndTint(@DrawableRes int drawableRes, @ColorRes int tintRes) {
        this.drawableRes = drawableRes;
        this.tintRes = tintRes;
        return this;
    }

    public CRUXDismissDialog setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_dismiss_dialog, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_INSTANCE_DRAWABLE_KEY, drawableRes);
        outState.putInt(SAVED_INSTANCE_TINT_KEY, tintRes);
        outState.putString(SAVED_INSTANCE_MESSAGE_KEY, message);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be found before applyContent, which writes straight into them.
        imageView = view.findViewById(sdk.pendo.io.R.id.image);
        messageView = view.findViewById(sdk.pendo.io.R.id.message);
        applyContent();
    }
}
