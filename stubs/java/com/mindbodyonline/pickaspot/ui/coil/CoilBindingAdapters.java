// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.ui.coil): loads a spot's picture
// into an image view (through Glide here), or shows the placeholder when there is no picture.
package com.mindbodyonline.pickaspot.ui.coil;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class CoilBindingAdapters {
    private CoilBindingAdapters() {
    }

    public static void loadUrl(ImageView view, String url, Drawable placeholder) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(placeholder);
        } else {
            Glide.with(view).load(url).placeholder(placeholder).into(view);
        }
    }

    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        loadUrl(view, url, placeholder);
    }
}
