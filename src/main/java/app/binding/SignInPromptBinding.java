/*
 * View binding for a sign-in prompt on a ConstraintLayout root, with create-account and sign-in
 * buttons and a header text. bind looks the children up by the ids createAccount, header and
 * signIn, whose names differ from the fields they fill. It throws an exception naming the first id
 * that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class SignInPromptBinding implements ViewBinding {
    @NonNull
    public final Button createAccountButton;
    /**
     * Holds the same view as rootView, since bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView headerView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button signInButton;

    /**
     * constraintLayout and constraintLayout2 are the same root view when built by bind.
     */
    private SignInPromptBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout2, @NonNull Button button2) {
        this.rootView = constraintLayout;
        this.createAccountButton = button;
        this.headerView = textView;
        this.container = constraintLayout2;
        this.signInButton = button2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SignInPromptBinding bind(@NonNull View view) {
        // i is assigned only when a lookup fails, recording which id was missing.
        int i;
        ConstraintLayout constraintLayout;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.createAccount);
        if (button != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.header);
            if (textView != null) {
                // The cast waits until the button and header are found, so a wrong root type with
                // either of them missing still gives the missing-view error.
                constraintLayout = (ConstraintLayout) view;
                Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.signIn);
                if (button2 != null) {
                    return new SignInPromptBinding(constraintLayout, button, textView, constraintLayout, button2);
                }
                // Reached only when the sign-in button is absent after the other two were found.
                i = R.id.signIn;
            } else {
                i = R.id.header;
            }
        } else {
            i = R.id.createAccount;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
