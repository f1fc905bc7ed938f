// Stand-in for the maker's dialog library (com.mindbodyonline.android.views.fragment.dialog): a dialog fragment that
// closes itself after a while, and then tells its dismiss listener.
package com.mindbodyonline.android.views.fragment.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class SelfDismissDialog<T extends SelfDismissDialog<T>> extends DialogFragment {
    private static final long SHOWN_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissal = this::dismissAllowingStateLoss;
    @Nullable
    private Runnable onDismissed;

    /** What happens once the dialog has closed. */
    @SuppressWarnings("unchecked")
    public T setOnDismissed(@Nullable Runnable onDismissed) {
        this.onDismissed = onDismissed;
        return (T) this;
    }

    @Override
    public void onViewCreated(View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(clicked -> dismissAllowingStateLoss());
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(dismissal, SHOWN_MILLIS);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(dismissal);
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
