/*
 * Stand-in for the games sign-in base activity of Google Play Games services, which no registry
 * here serves: the session starts signed out, a sign-in started with i() always succeeds, and the
 * answer reaches y_() or z_() later through the main looper, as the real service's would.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.c;

/** Base activity of the screens that use the games service. */
public abstract class a extends Activity {

    /** The process's games session, shared by all screens. */
    private static boolean signedIn;

    private static final c.Client CLIENT = new c.Client();

    private final Helper helper = new Helper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Helper object of the base activity. */
    public static final class Helper {

        /** A setting of the real helper (the screens pass 0); it has no effect here. */
        public void b(int value) {
        }
    }

    /** Tells y_() or z_(), after onStart has returned, whether the session is signed in. */
    @Override
    protected void onStart() {
        super.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (signedIn) {
                    z_();
                } else {
                    y_();
                }
            }
        });
    }

    /** Returns the helper object. */
    public Helper f() {
        return helper;
    }

    /** Returns the games client handle taken by the achievement and leaderboard calls. */
    public c.Client g() {
        return CLIENT;
    }

    /** Returns whether the session is signed in. */
    public boolean h() {
        return signedIn;
    }

    /** Starts a sign-in, which succeeds: marks the session signed in and then tells z_(). */
    public void i() {
        // signedIn is set before the post, so h() already returns true before z_() runs; with the
        // real games service, the signed-in state stays false until the connection succeeds.
        signedIn = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    z_();
                }
            }
        });
    }

    /** Signs out. */
    public void j() {
        signedIn = false;
    }

    /** Shows an alert with the text and an OK button. */
    public void b(String text) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Called when the session is not signed in (sign-in failed). */
    public abstract void y_();

    /** Called when the session is signed in. */
    public abstract void z_();
}
