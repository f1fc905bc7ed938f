package polling;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action, and runs it again a while later each time it asks to ({@link #retry()}), up to a number of times:
 * for an answer the platform is still putting together.
 */
public class PollingTask {
    private static final long DELAY_MILLIS = 500;
    private static final int MAX_ATTEMPTS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable action;
    private int attempts;

    public void setAction(Runnable action) {
        this.action = action;
    }

    public void start() {
        // start counts as attempt 1, so retry gives at most 19 more runs. Each runs 500 ms after
        // the retry, on the main thread.
        attempts = 1;
        // setAction must have been called first. This first run happens at once, on the calling
        // thread.
        action.run();
    }

    /** Runs the action again after a delay; false once the attempts are used up. */
    public boolean retry() {
        if (attempts >= MAX_ATTEMPTS) {
            return false;
        }
        attempts++;
        handler.postDelayed(action, DELAY_MILLIS);
        return true;
    }
}
