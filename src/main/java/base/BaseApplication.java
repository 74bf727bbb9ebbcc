/*
 * Keeps one l per application, created on first use.
 */
package base;

import android.app.Application;

import com.google.android.gms.a.l;

/**
 * La aplicación: guarda el único tracker de analítica de la app.
 */
public class BaseApplication extends Application {

    private l tracker;

    /**
     * synchronized so that two concurrent first calls cannot create two instances.
     */
    public synchronized l getTracker() {
        if (tracker == null) {
            tracker = new l();
        }
        return tracker;
    }
}
