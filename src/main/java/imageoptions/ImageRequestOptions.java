package imageoptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The options the app loads its images with.
 */
public final class ImageRequestOptions {
    private ImageRequestOptions() {
    }

    /** Cached on disk as Glide sees fit, shown without a cross-fade. */
    public static RequestOptions defaultOptions() {
        // Each call returns a new object, so one caller's changes never reach another's options.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate();
    }
}
