package target;

import com.bumptech.glide.request.target.Target;

/** Where a loaded image goes: the view or target the load was made into. */
public class ImageTarget<R> {
    private final Target<R> target;

    public ImageTarget(Target<R> target) {
        this.target = target;
    }

    public Target<R> getTarget() {
        return target;
    }
}
