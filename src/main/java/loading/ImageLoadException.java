package loading;

/** An image that could not be loaded, and why. */
public class ImageLoadException extends Exception {
    public ImageLoadException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
