// Stand-in for the Flurry analytics SDK (not served by the registry): logs events to logcat and sends nothing.
package flurry;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryClient {
    private static final String TAG = "Flurry";
    private static String versionName;
    private static String userId;

    private FlurryClient() {
    }

    public interface Listener {
        void onSessionStarted();
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(String eventName, Map<String, String> properties) {
        Log.d(TAG, eventName + " " + properties + " user=" + userId + " version=" + versionName);
    }

    public static final class Builder {
        private Listener listener;

        /**
         * Ignored here; the Flurry SDK turns its log output on or off with it.
         */
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the session at once: there is no server to wait for. */
        public void build(Context context, String apiKey) {
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
