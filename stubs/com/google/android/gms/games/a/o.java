/*
 * Stand-in for the result of loading the player's leaderboard score in Google Play Games
 * services, which no registry here serves: a status code and the score, handed to a callback
 * through the main looper.
 */
package com.google.android.gms.games.a;

import android.os.Handler;
import android.os.Looper;

/** Result of loading the player's score on a leaderboard. */
public final class o {

    private final Status status;

    private final Score score;

    /** Makes a result with the status code (0 is success) and the score, or null for none. */
    public o(int statusCode, Score score) {
        this.status = new Status(statusCode);
        this.score = score;
    }

    /** Returns the status. */
    public Status b() {
        return status;
    }

    /** Returns the player's score, or null when the player has none on the board. */
    public Score c() {
        return score;
    }

    /** Status of a result. */
    public static final class Status {

        private final int code;

        Status(int code) {
            this.code = code;
        }

        /** Returns the status code; 0 means success. */
        public int f() {
            return code;
        }
    }

    /** The player's score on a leaderboard. */
    public static final class Score {

        private final long value;

        /** Makes a score with the raw value. */
        public Score(long value) {
            this.value = value;
        }

        /** Returns the raw score. */
        public long a() {
            return value;
        }
    }

    /** Receives a loaded result. */
    public interface Callback {

        /** Called on the main thread with the result. */
        void a(o result);
    }

    /** A result still to be delivered. */
    public static final class Pending {

        private final o result;

        /** Wraps the result to deliver. */
        public Pending(o result) {
            this.result = result;
        }

        /** Gives the result to the callback later, through the main looper. */
        public void a(final Callback callback) {
            // Each call posts again, so a second callback also gets the result; Play services
            // pending results throw when a callback is set twice.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.a(result);
                }
            });
        }
    }
}
