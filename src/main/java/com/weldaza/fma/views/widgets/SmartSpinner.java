/*
 * Spinner that shows a list of SelectionItem values, optionally headed by a hint entry, and can
 * feed a chained next spinner with the children of whatever is picked. setSelectionItems
 * normalizes the list and sets the hasMultipleItems, shouldHideItem and emptyItems flags.
 * onItemSelected reads those flags to decide whether a pick is a real choice or counts as nothing
 * selected. Every constructor installs a listener on the base class that routes events to this
 * class's own handlers; a caller's listener is stored separately and is called only from those
 * handlers. A real pick fills the next spinner with the item's children, while nothing selected
 * clears it and cascades down the chain.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.weldaza.fma.util.ColorUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmartSpinner extends AppCompatSpinner {

    /**
     * text placed as the first item when there are multiple selection items
     */
    private String hint; //optional

    /**
     * When true, onItemSelected hides the spinner (GONE) while the list holds a single supplied
     * item.
     */
    private boolean visibleOnlyWithMultipleItems = false; //optional

    /**
     * Set by setSelectionItems only when exactly one item was supplied; read together with
     * visibleOnlyWithMultipleItems.
     */
    private boolean shouldHideItem = false;

    /**
     * Spinner further down the chain whose items are replaced by the children of the item picked
     * here.
     */
    private SmartSpinner nextSmartSpinner; //optional

    /**
     * Items exactly as given to the adapter, including any prepended hint entry, so indexes match
     * adapter positions.
     */
    private List<SelectionItem> selectionItems;

    /**
     * True when more than one item was supplied, counted before any hint entry is added.
     */
    private boolean hasMultipleItems = false;

    /**
     * Starts true and stays true while the list is only the hint placeholder; while true, every
     * selection is reported as nothing selected.
     */
    private boolean emptyItems = true;

    /**
     * Caller's listener; the base class never receives it, and it is called only after this
     * spinner's own handling.
     */
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Sets a null adapter for a null or empty list; lists passed in by setSelectionItems always
     * have at least one entry, so that path always builds an adapter.
     */
    private void configureAdapter(List<SelectionItem> selectionItems) {
        ArrayAdapter<SelectionItem> adapter = null;

        if (selectionItems != null && selectionItems.size() > 0) {
            adapter = new ArrayAdapter<>(this.getContext(), R.layout.init_location_selected_row, selectionItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        this.setAdapter(adapter);
    }

    /**
     * Forwards selection events to this spinner's own handlers.
     */
    private OnItemSelectedListener createOnItemSelectedListener() {
        return new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SmartSpinner.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                SmartSpinner.this.onNothingSelected(parent);
            }
        };
    }

    /**
     * Goes through super because this class overrides setOnItemSelectedListener to store caller
     * listeners instead.
     */
    private void init() {
        OnItemSelectedListener onItemSelectedListener = createOnItemSelectedListener();
        super.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Passes null children when the adapter returns no item, which leaves the next spinner with
     * only its hint placeholder; the next spinner is made visible either way.
     */
    private void updateNextSmartSpinner(int position) {
        Logger.debug("checking for nextSmartSpinner: %s", this.hint);
        if (this.nextSmartSpinner != null) {
            SelectionItem selectedItem = (SelectionItem) this.getAdapter().getItem(position);
            List<SelectionItem> children = null;
            if (selectedItem != null) {
                children = selectedItem.getChildren();
            }
            this.nextSmartSpinner.setVisibility(View.VISIBLE);
            this.nextSmartSpinner.setSelectionItems(children);
            Logger.debug("nextSmartSpinner updated");
        }
    }

    public SmartSpinner(Context context) {
        super(context);
        init();
    }

    public SmartSpinner(Context context, int mode) {
        super(context, mode);
        init();
    }

    public SmartSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmartSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public String getHint() {
        return hint;
    }

    /**
     * Indexes the stored list, so with a hint prepended position 0 returns the hint text and real
     * items start at 1.
     */
    public String getItemName(int position) {
        return this.selectionItems.get(position).getName();
    }

    public SmartSpinner getNextSmartSpinner() {
        return nextSmartSpinner;
    }

    public List<SelectionItem> getSelectionItems() {
        return selectionItems;
    }

    /**
     * @return <code>true</code> if the hint is not null and the selection items list size is greater than 2.
     */
    public boolean hasHint() {
        // Example: a hint plus two supplied items gives a three-entry list, so this is true; a
        // single supplied item never gets a hint prefix, so it is false.
        return this.hint != null && this.selectionItems != null && this.selectionItems.size() > 2;
    }

    public boolean hasMultipleItems() {
        return hasMultipleItems;
    }

    public boolean isVisibleOnlyWithMultipleItems() {
        return visibleOnlyWithMultipleItems;
    }

    /**
     * Called when an item in this SmartSpinner is selected
     *
     * @param parent   the adapter view
     * @param view     the view
     * @param position the position of the selection
     * @param id       the id
     */
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("onItemSelected pos=%1$d : %2$s", position, this.hint);

        // The spinner is shown again whenever either condition fails, so a later multi-item list
        // brings it back.
        this.setVisibility(this.visibleOnlyWithMultipleItems && this.shouldHideItem ? View.GONE : View.VISIBLE);

        TextView selectionText = (TextView) view;
        if (selectionText != null) {
            selectionText.setHintTextColor(ColorUtils.withAlpha(selectionText.getTextColors().getDefaultColor(), 0.7f));
        }

        // Position 0 is the hint entry only when a hint was prepended. Both cases clear the check
        // icon and report nothing selected, which also empties every chained spinner.
        if ((this.hasHint() && position == 0) || this.emptyItems) {
            if (selectionText != null) {
                selectionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            this.onNothingSelected(parent);
        } else {
            if (selectionText != null) {
                // show the check drawable for a single item, or when a hint is used
                if (!this.hasMultipleItems || (this.hint != null && this.selectionItems.size() > 1)) {
                    selectionText.setCompoundDrawablesWithIntrinsicBounds(null, null, new IconDrawable(this.getContext(), FontAwesomeIcons.fa_check_circle_o).colorRes(R.color.menuPrimaryText).sizeDp(25), null);
                }
            }
            // The next spinner is filled before the caller is notified, so the caller already sees
            // the children.
            updateNextSmartSpinner(position);
            if (this.onItemSelectedListener != null) {
                this.onItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }
    }

    protected void onNothingSelected(AdapterView<?> parent) {
        Logger.debug("onNothingSelected: %s", this.hint);
        // Resets the next spinner to its placeholder list and recurses into it, so every spinner
        // further down is cleared too.
        if (this.nextSmartSpinner != null) {
            this.nextSmartSpinner.setSelectionItems(null);
            this.nextSmartSpinner.onNothingSelected(parent);
        }
        if (this.onItemSelectedListener != null) {
            this.onItemSelectedListener.onNothingSelected(parent);
        }
    }

    public void setHint(String hintString) {
        this.hint = hintString;
    }

    public void setNextSmartSpinner(SmartSpinner nextSmartSpinner) {
        this.nextSmartSpinner = nextSmartSpinner;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // The chain follows a programmatic selection immediately, even before the base listener
        // fires.
        super.setSelection(position);
        this.updateNextSmartSpinner(position);
    }

    public void setSelectionItems(List<SelectionItem> selectionItems) {
        // Example: three supplied items give true, even before the hint makes the list four
        // entries long.
        this.hasMultipleItems = selectionItems != null && selectionItems.size() > 1;
        this.shouldHideItem = false;

        // The list becomes hint, item1, item2 and so on, so real items start at position 1.
        if (this.hint != null && this.hasMultipleItems) {
            List<SelectionItem> items = new ArrayList<>();
            items.add(new SelectionItem(this.hint, null, null));
            items.addAll(selectionItems);
            this.emptyItems = false;
            selectionItems = items;
        } else if (selectionItems != null && selectionItems.size() == 1) {
            this.shouldHideItem = true;
            this.emptyItems = false;
        } else if (this.hasMultipleItems) {
            this.emptyItems = false;
        } else {
            selectionItems = new ArrayList<>();
            selectionItems.add(new SelectionItem(this.hint, null, null));
            this.emptyItems = true;
        }
        this.selectionItems = selectionItems;
        // Re-enabled on every call, whatever the list.
        this.setEnabled(true);
        // generate the spinner
        this.configureAdapter(selectionItems);
    }

    public void setVisibleOnlyWithMultipleItems(boolean visibleOnlyWithMultipleItems) {
        this.visibleOnlyWithMultipleItems = visibleOnlyWithMultipleItems;
    }

    public void setHint(int hint) {
        this.setHint(this.getContext().getString(hint));
    }
}
