// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.ui.coil): the image view extension
// that loads a spot's icon.
package com.mindbodyonline.pickaspot.ui.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView

fun ImageView.loadImage(url: String?, placeholder: Drawable?) = CoilBindingAdapters.loadImage(this, url, placeholder)
