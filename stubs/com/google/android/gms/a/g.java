/*
 * Stand-in for the event hit builder of Google Analytics, which no registry here serves: builds
 * a map with the event's category, action and label.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/** Builder of an event hit. */
public class g {

    /** Key of the event's category in the built map. */
    public static final String CATEGORY = "category";

    /** Key of the event's action in the built map. */
    public static final String ACTION = "action";

    /** Key of the event's label in the built map. */
    public static final String LABEL = "label";

    private final Map<String, String> hit = new HashMap<>();

    /** Sets the category. */
    public g a(String category) {
        hit.put(CATEGORY, category);
        return this;
    }

    /** Sets the action. */
    public g b(String action) {
        hit.put(ACTION, action);
        return this;
    }

    /** Sets the label. */
    public g c(String label) {
        hit.put(LABEL, label);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        // Only the fields set here go into the map; the Google Analytics event builder also adds
        // the hit's type.
        return new HashMap<>(hit);
    }
}
