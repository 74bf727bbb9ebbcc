/*
 * Stand-in for the analytics tracker of Google Analytics, which no registry here serves: each
 * hit is kept in a list instead of being sent.
 */
package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics tracker. */
public class l {

    /** Every hit sent, in order. */
    public final List<Map<String, String>> sent = new ArrayList<>();

    /** Makes a tracker with no hits. */
    public l() {
    }

    /** Sends a hit, built for example by {@link g}. */
    public void a(Map<String, String> hit) {
        sent.add(new HashMap<>(hit));
    }
}
