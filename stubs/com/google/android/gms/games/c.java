/*
 * Stand-in for the achievements and leaderboards calls of Google Play Games services, which no
 * registry here serves: nothing leaves the device; what is sent is kept in static collections
 * that a test can read, and a loaded score is the best one submitted before for that board.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.a.o;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Entry points of the games service. */
public final class c {

    private c() {
    }

    /** Handle of the games client, given as first argument to every call. */
    public static final class Client {
    }

    /** Achievements. */
    public static final class g {

        /** Action of the Intent for the achievements screen. */
        public static final String ACTION = "com.google.android.gms.games.stub.ACHIEVEMENTS";

        /** Ids of the unlocked achievements, in the order first unlocked. */
        public static final Set<String> unlocked = new LinkedHashSet<>();

        /** Sum of the increments sent, per achievement id. */
        public static final Map<String, Integer> increments = new LinkedHashMap<>();

        private g() {
        }

        /** Unlocks the achievement. */
        public static void a(Client client, String id) {
            unlocked.add(id);
        }

        /** Increments the achievement by count. */
        public static void a(Client client, String id, int count) {
            // A sum here never unlocks anything: Play Games unlocks an incremental achievement
            // once its steps reach the total, but this id is never added to unlocked.
            increments.merge(id, count, Integer::sum);
        }

        /** Returns the Intent for the achievements screen. */
        public static Intent a(Client client) {
            return new Intent(ACTION);
        }
    }

    /** Leaderboards. */
    public static final class j {

        /** Action of the Intent for the leaderboards screen. */
        public static final String ACTION = "com.google.android.gms.games.stub.LEADERBOARDS";

        /** Best score submitted, per leaderboard id. */
        public static final Map<String, Long> bestScores = new LinkedHashMap<>();

        private j() {
        }

        /** Submits a score; the board keeps the best one. */
        public static void a(Client client, String id, long score) {
            // Math::max treats higher as better; a Play Games board set to rank lower scores first
            // would keep the smaller one.
            bestScores.merge(id, score, Math::max);
        }

        /** Returns the Intent for the leaderboards screen. */
        public static Intent a(Client client) {
            return new Intent(ACTION);
        }

        /**
         * Loads the player's score on the board; span and collection are ignored. The result,
         * whose score is null when none was submitted, is given to the callback later.
         */
        public static o.Pending a(Client client, String id, int span, int collection) {
            Long best = bestScores.get(id);
            return new o.Pending(new o(0, best == null ? null : new o.Score(best)));
        }
    }
}
