/*
 * Stand-in for the analytics entry point of Google Analytics, which no registry here serves:
 * activity starts and stops are reported to nobody.
 */
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

/** Analytics entry point, one per process. */
public final class c {

    private static final c INSTANCE = new c();

    private c() {
    }

    /** Returns the analytics entry point. */
    public static c a(Context context) {
        return INSTANCE;
    }

    /** Reports that the activity started; does nothing here. */
    public void a(Activity activity) {
    }

    /** Reports that the activity stopped; does nothing here. */
    public void c(Activity activity) {
    }
}
