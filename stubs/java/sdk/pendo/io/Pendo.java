// Stand-in for the Pendo SDK (not served by the registry): remembers the visitor and sends nothing.
package sdk.pendo.io;

import android.app.Application;

import java.util.Map;

public final class Pendo {
    private static String visitorId;
    private static String accountId;

    private Pendo() {
    }

    /**
     * Unlike the Pendo SDK, sets nothing up here.
     */
    public static void initSDK(Application application, String apiKey, Object options) {
    }

    public static synchronized void switchVisitor(String visitor, String account,
            Map<String, Object> visitorData, Map<String, Object> accountData) {
        visitorId = visitor;
        accountId = account;
    }

    public static synchronized void clearVisitor() {
        visitorId = null;
        accountId = null;
    }

    public static synchronized String getVisitorId() {
        return visitorId;
    }
}
