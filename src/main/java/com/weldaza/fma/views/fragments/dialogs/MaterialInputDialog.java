/*
 * Shows a dialog whose content is a single text field, with an optional hint, an input type and a
 * text-change listener. Settings given before the view exists are stored in fields and applied in
 * onViewCreated. That method loads the content layout, takes the field from the base class's
 * contentView, applies the hint, attaches any pending listener and sets the input type. The hint
 * and input type go into saved state and come back through restoreState. The hint list resource
 * itself is not saved.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog;

public final class MaterialInputDialog extends MaterialDialog<MaterialInputDialog> {
    /**
     * Both keys are built in the static block from the inherited KEY_PREFIX.
     */
    private static final String HINT_KEY;
    private static final String INPUT_TYPE_KEY;

    private EditText inputField;
    @Nullable
    private String hint;
    @StringRes
    private int hintResource;
    @Nullable
    private OnInputChangedListener changeListener;
    private TextWatcher textWatcher;
    private int inputType;

    /**
     * A non-empty hint string wins over the resource. For example, with hint null and hintResource
     * nonzero, the resource text is shown. The resolved text is then stored in hint, so it is
     * saved in state even though hintResource is not.
     */
    private void applyHint() {
        String hintValue = TextUtils.isEmpty(this.hint) && this.hintResource != 0 ? this.getString(this.hintResource) : this.hint;
        this.inputField.setHint(hintValue);
        this.hint = hintValue;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // The base restore and both fields run only for a non-null bundle. A restored hint and
        // input type replace values set earlier.
        if (savedInstanceState != null) {
            super.restoreState(savedInstanceState);
            this.hint = savedInstanceState.getString(HINT_KEY);
            this.inputType = savedInstanceState.getInt(INPUT_TYPE_KEY);
        }

    }

    @Nullable
    public String getInputText() {
        // Returns null until onViewCreated has assigned the field.
        return this.inputField != null ? this.inputField.getText().toString() : null;
    }

    public MaterialInputDialog setHintResource(@StringRes int hintResource) {
        this.hintResource = hintResource;
        return this;
    }

    public MaterialInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * If the field does not exist yet, only the listener is stored, and onViewCreated installs the
     * watcher later. Once installed, the watcher passes the full current text on every change.
     */
    public void setOnInputChangedListener(@Nullable final OnInputChangedListener listener) {
        this.changeListener = listener;
        if (this.inputField != null) {
            this.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onInputChanged(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            this.inputField.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Has no effect before the view exists; the text is not stored for later.
     */
    public void setText(String text) {
        if (this.inputField != null) {
            this.inputField.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HINT_KEY, this.hint);
        outState.putInt(INPUT_TYPE_KEY, this.inputType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The content layout is set before super.onViewCreated. contentView is read only after the
        // super call returns, and the cast means the layout's content must be an EditText.
        this.setContentLayout(R.layout.dialog_material_input);
        super.onViewCreated(view, savedInstanceState);
        this.inputField = (EditText) this.contentView;
        this.applyHint();
        // A null watcher with a listener present means the listener was set before the view
        // existed.
        if (this.textWatcher == null && this.changeListener != null) {
            this.setOnInputChangedListener(this.changeListener);
        }

        // Zero keeps whatever input type the layout declares.
        if (this.inputType != 0) {
            this.inputField.setInputType(this.inputType);
        }

        // Focus and the soft input mode are set only when the inherited restoredState is zero.
        if (this.restoredState == 0) {
            this.inputField.requestFocus();
            this.getDialog().getWindow().setSoftInputMode(4);
        }

    }

    static {
        HINT_KEY = KEY_PREFIX + ".SIS_HINT";
        INPUT_TYPE_KEY = KEY_PREFIX + ".SIS_INPUT_TYPE";
    }

    public interface OnInputChangedListener {
        void onInputChanged(String value);
    }
}
