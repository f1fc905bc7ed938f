// Stand-in for the maker's dialog library (com.mindbodyonline.android.views.fragment.dialog): a dialog fragment with a
// title, a content view (or layout) of the subclass's and a button that closes it. The setters return the dialog for
// chaining.
package com.mindbodyonline.android.views.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mindbodyonline.android.views.ViewUtils;

public class MaterialDialog<T extends MaterialDialog<T>> extends DialogFragment {
    /** The prefix of the keys the dialogs keep their arguments under. */
    protected static final String TAG = MaterialDialog.class.getName();
    private static final String ARG_TITLE = TAG + ".ARG_TITLE";
    /** The prefix of the keys the dialogs keep their state under. */
    protected static final String KEY_PREFIX = TAG;
    @LayoutRes
    private int contentLayout;
    /** How many times the dialog's state has been restored (0: shown afresh). */
    protected int restoredState;

    /** The content view, as shown. */
    protected View contentView;

    @SuppressWarnings("unchecked")
    public T setTitle(CharSequence title) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putCharSequence(ARG_TITLE, title);
        setArguments(args);
        return (T) this;
    }

    /** The view the dialog shows below its title. */
    @SuppressWarnings("unchecked")
    public T setContentView(View view) {
        contentView = view;
        return (T) this;
    }

    /** The layout the dialog shows below its title, inflated as it shows. */
    @SuppressWarnings("unchecked")
    public T setContentLayout(@LayoutRes int layout) {
        contentLayout = layout;
        return (T) this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    /** Takes back what the dialog kept of its state. */
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredState++;
        }
    }

    public View getContentView() {
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = ViewUtils.dpToPx(inflater.getContext(), 24);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);
        CharSequence title = getArguments() == null ? null : getArguments().getCharSequence(ARG_TITLE);
        if (title != null) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            titleView.setTextSize(20);
            layout.addView(titleView);
        }
        if (contentView != null) {
            layout.addView(contentView);
        }
        Button close = new Button(inflater.getContext());
        close.setText(android.R.string.ok);
        close.setOnClickListener(view -> dismiss());
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentView == null && contentLayout != 0) {
            ViewGroup layout = (ViewGroup) view;
            contentView = LayoutInflater.from(view.getContext()).inflate(contentLayout, layout, false);
            layout.addView(contentView, layout.getChildCount() - 1);
        }
    }
}
