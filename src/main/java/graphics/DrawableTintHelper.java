package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.theme.ThemeUtilsKt;

/**
 * Turns drawables into what other libraries draw with.
 */
public final class DrawableTintHelper {
    private DrawableTintHelper() {
    }

    /** Tints each of [drawables] (those there are) in the colour the context's theme gives [colorAttr]. */
    public static void tint(Drawable[] drawables, Context context, @AttrRes int colorAttr) {
        // The colour is read once for all the drawables.
        int color = ThemeUtilsKt.getThemeColor(context, colorAttr);
        for (Drawable drawable : drawables) {
            // Null entries are skipped.
            if (drawable != null) {
                // mutate() keeps the tint off other drawables that share this one's constant
                // state.
                DrawableCompat.setTint(drawable.mutate(), color);
            }
        }
    }

    /** [drawable] drawn at its own size, as a map marker's icon. */
    public static BitmapDescriptor toBitmapDescriptor(Drawable drawable) {
        // A drawable with no intrinsic size reports -1; at least 1 pixel keeps createBitmap from
        // throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable fills all of it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
