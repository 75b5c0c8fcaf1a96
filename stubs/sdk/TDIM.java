/*
 * Plain stand-in for the outside "TDIM" SDK that BamaiApplication starts; no registry serves it.
 * It keeps only the calls the app makes and does nothing beyond remembering that it was started.
 */
package sdk;

import android.content.Context;

public final class TDIM {
    private static TDIM instance;

    private final Context context;
    private boolean initialized;

    private TDIM(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TDIM getInstance(Context context) {
        if (instance == null) {
            instance = new TDIM(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
