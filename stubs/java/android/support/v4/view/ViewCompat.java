// Stand-in for the old support library's ViewCompat (support-v4 22, which no registry serves), as iconify's
// IconTextView calls it: the two members it uses, on the platform's own View.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    /**
     * Calls the View method directly, with none of the support library's fallbacks for older
     * platforms.
     */
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
