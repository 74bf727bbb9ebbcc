/*
 * Stand-in for Firebase Analytics, which no registry here serves: each logged event is kept in
 * a list instead of being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Analytics of the app, one per process. */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** Every event logged, in order. */
    public final List<Event> events = new ArrayList<>();

    /** A logged event: its name and a copy of its parameters. */
    public static final class Event {

        public final String name;

        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    /** Returns the analytics of the app. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs an event with its parameters, which may be null. */
    public void logEvent(String name, Bundle params) {
        // Any name is kept here; Firebase Analytics drops events whose names break its naming
        // rules, such as a name over 40 characters.
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }
}
