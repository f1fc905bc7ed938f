// Stand-in for the Pendo SDK's resource class (not served by the registry): as in any library's R, its ids are the
// app's merged ones.
package sdk.pendo.io;

public final class R {
    private R() {
    }

    public static final class id extends com.weldaza.spineandextremetiescenter.R.id {
    }
}
