/*
 * Shows a dialog listing strings as tappable, single-line rows and reports which row was tapped.
 * The caller sets the strings with setItems and a listener with setOnChoiceListener. onCreateView
 * builds an empty vertical container with dividers and hands it to the base dialog as its content.
 * onViewCreated then fills the container with one row per string, restoring the strings from saved
 * state if needed. onSaveInstanceState writes the strings back for that restore. The dialog itself
 * does not dismiss on a tap; the listener receives the dialog so it can act on it.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.weldaza.fma.views.widgets.custom.MBLinearLayoutCompat;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog;
import com.mindbodyonline.android.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class MaterialChoiceDialog extends MaterialDialog<MaterialChoiceDialog> {

    /**
     * Its children are exactly the item rows, in list order, so a child's index is also the item's
     * position in items. Dividers are drawn by the layout, not added as children, so they never
     * shift that index.
     */
    private MBLinearLayoutCompat optionsLayout;
    private List<String> items;
    private OnChoiceListener choiceListener;

    /**
     * Builds one row that spans the full width (-1 is MATCH_PARENT) and wraps its height, with
     * 16dp side padding and 8dp top and bottom padding, centered text in the primary action color,
     * and a selector background.
     */
    private View createItemView(String item) {
        int horizontalPadding = ViewUtils.dpToPx(getContext(), 16);
        int verticalPadding = ViewUtils.dpToPx(getContext(), 8);
        TextView tv = new TextView(getContext());
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(-1, -2);

        tv.setText(item);
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX. The
        // default sp unit would scale the size a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.header_font_size));
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setLines(1);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryAction));
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tv.setLayoutParams(params);
        tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.white_light_gray_selector));

        return tv;
    }

    /**
     * Returns this so calls can be chained. It must run before the view is created, because the
     * rows are built only once, in onViewCreated.
     */
    public MaterialChoiceDialog setItems(List<String> items) {
        this.items = items;
        return this;
    }

    /**
     * The listener is held only in this field and is not written to saved state.
     */
    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        optionsLayout = new MBLinearLayoutCompat(getContext());

        FrameLayout.LayoutParams optionsParams = new FrameLayout.LayoutParams(-1, -2);
        optionsParams.setMargins(0, ViewUtils.dpToPx(getContext(), 8), 0, 0);
        optionsLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        optionsLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        optionsLayout.setShowDividers(
                LinearLayoutCompat.SHOW_DIVIDER_BEGINNING |
                        LinearLayoutCompat.SHOW_DIVIDER_MIDDLE |
                        LinearLayoutCompat.SHOW_DIVIDER_END);
        optionsLayout.setLayoutParams(optionsParams);

        // The container is given to the base class before super.onCreateView runs, which returns
        // the view that is used.
        super.setContentView(optionsLayout);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a tap on the third row gives index 2, and items.get(2) is reported
                // along with the dialog.
                int position = optionsLayout.indexOfChild(view);
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(MaterialChoiceDialog.this, position, items.get(position));
                }
            }
        };

        // Fields are not kept when the fragment is recreated, so the list is read back from the
        // bundle written in onSaveInstanceState. A list set again through setItems takes
        // precedence.
        if (items == null && savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList("items");
        }

        for (String item : items) {
            View itemView = createItemView(item);
            itemView.setOnClickListener(clickListener);
            optionsLayout.addView(itemView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (items != null) {
            // The list is copied because putStringArrayList takes an ArrayList, while setItems
            // accepts any List.
            outState.putStringArrayList("items", new ArrayList<>(items));
        }
    }

    public interface OnChoiceListener {
        void onChoiceSelected(MaterialChoiceDialog dialog, int position, String item);
    }
}
