package request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import loading.ImageLoadException;
import target.ImageTarget;

/**
 * Hears how an image load ends, in the app's terms; return true to handle the result instead of the target.
 */
public abstract class ImageRequestListener<R> implements RequestListener<R> {
    public abstract boolean onResourceReady(R resource, Object model, ImageTarget<R> target, DataSource dataSource,
                                            boolean isFirstResource);

    public abstract boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<R> target, boolean isFirstResource);

    @Override
    public final boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                         boolean isFirstResource) {
        return onResourceReady(resource, model, new ImageTarget<>(target), dataSource, isFirstResource);
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(new ImageLoadException(e), model, new ImageTarget<>(target), isFirstResource);
    }
}
