/*
 * Application class whose startup only runs BaseApplication's onCreate.
 */
package ixrabex.mus.actividades;

import base.BaseApplication;

public class MusApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
