package app.error;

/**
 * The platform, or the app on its behalf, refused what the client asked; the message says why, for the client.
 */
public class ApiMessageException extends Exception {
    public ApiMessageException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause while the message stays the one meant for the
     * client.
     */
    public ApiMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
