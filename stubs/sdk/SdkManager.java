/*
 * Plain stand-in for the outside "SdkManager" SDK that SubscribeActivity starts when it opens; no
 * registry serves it. It keeps only the calls the app makes (getInstance(Context), start()) and does
 * nothing beyond remembering that it was started. It has no part in payment or VIP state.
 */
package sdk;

import android.content.Context;

public final class SdkManager {
    private static SdkManager instance;

    private final Context context;
    private boolean started;

    private SdkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    public void start() {
        started = true;
    }
}
