package a3;

import android.widget.TextView;

import app.theme.ThemeUtilsKt;

/**
 * The numbers that the data-binding layouts set on text views.
 */
public final class IntBindingAdapter {
    private IntBindingAdapter() {
    }

    /** Sets the text colour when there is one; otherwise the layout's colour stays. */
    public static void setTextColor(TextView view, Integer color) {
        // A null colour leaves the current text colour as it is; nothing is reset.
        if (color != null) {
            view.setTextColor(color);
        }
    }

    /** The colour of a text, when there is one. */
    public static void bindInteger(TextView view, Integer color) {
        setTextColor(view, color);
    }

    /** Colours a text with a theme colour attribute (a video's difficulty), when there is one. */
    public static void setIntText(TextView view, Integer colorAttribute) {
        // Zero is never a valid attribute id, so it is skipped like null and the layout's colour
        // stays.
        if (colorAttribute != null && colorAttribute != 0) {
            view.setTextColor(ThemeUtilsKt.getThemeColor(view.getContext(), colorAttribute));
        }
    }
}
