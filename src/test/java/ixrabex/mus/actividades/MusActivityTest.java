/*
 * Plays whole matches through MatchScreen against MusActivity and checks the end dialog, the
 * statistics saved, the back-key dialog, and that an activity saved and then restored keeps its
 * seats and scores. @Before writes the player, the partner and the single-match flag that the
 * screen reads on startup, so every test starts from the same table. The fixed seed 5 makes every
 * run produce the same random taps.
 */
package ixrabex.mus.actividades;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import app.cardgame.round.GameConfig;
import app.mus.MusStats;
import ixrabex.mus.R;
import java.time.Duration;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The match screen, played by tapping it as the human at seat 0. */
@RunWith(RobolectricTestRunner.class)
public class MusActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final MatchScreen screen = new MatchScreen(new Random(5));

    @Before
    public void chooseThePartnerAsThePartnerChoiceScreenDoes() {
        app.getSharedPreferences("MusConfigFILE", Context.MODE_PRIVATE).edit()
                .putString("jugador", "Jugadora")
                .putString("compi", "Lucio")
                .putBoolean("torneo", false)
                .commit();
    }

    /**
     * Reads a score label as an int; text that is not a number throws NumberFormatException and
     * fails the test.
     */
    static int number(MusActivity activity, int id) {
        return Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void aWholeMatchIsPlayedByTappingTheScreenAndItsStatisticsAreSaved() {
        MusActivity activity = screen.open(Robolectric.buildActivity(MusActivity.class).setup());
        activity.findViewById(R.id.boton_callar).performClick();
        AlertDialog end = screen.playToTheEnd(activity);

        assertEquals("Fin de la partida", shadowOf(end).getTitle().toString());
        int ours = number(activity, R.id.juegos_equipo_jugador);
        int theirs = number(activity, R.id.juegos_equipo_otros);
        // Exactly one side reaches 3 games, which ends the match; the other side ends with 0 to 2.
        assertEquals(3, Math.max(ours, theirs));
        String message = shadowOf(end).getMessage().toString();
        // The expected message depends on which side won, taken from the game counters, and the
        // message itself is passed as the failure text so a mismatch shows it.
        assertTrue(message, ours == 3 ? message.startsWith("¡Los buenos ganan!") : message.equals("Otra derrota más..."));

        MusStats stats = new MusStats();
        stats.load(app);
        // A won match counts one individual win and 15 on the musometro; a lost match counts one
        // loss and leaves the musometro at 0.
        assertEquals(ours == 3 ? 1 : 0, stats.individualWins);
        assertEquals(ours == 3 ? 0 : 1, stats.individualLosses);
        assertEquals(ours, stats.gameWins);
        assertEquals(theirs, stats.gameLosses);
        assertEquals(ours == 3 ? 15 : 0, stats.musometro);
        // hitoEquipoLucio is set exactly when the match was won, with Lucio as the partner written
        // in @Before.
        assertEquals(ours == 3, stats.hitoEquipoLucio);

        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The end dialog's positive button finishes the match screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        MusActivity activity = screen.open(Robolectric.buildActivity(MusActivity.class).setup());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        // The screen stays open while the question is shown, and it is the negative button that
        // leaves.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRestoredMatchKeepsEachNameOnItsSeatAndTheScores() {
        ActivityController<MusActivity> first = Robolectric.buildActivity(MusActivity.class).setup();
        MusActivity activity = screen.open(first);
        // Plays until the two point counters together reach 10, so the saved state holds non-zero
        // scores; the step cap stops the loop if that never happens.
        for (int step = 0; step < 20_000 && number(activity, R.id.puntos_equipo_jugador)
                + number(activity, R.id.puntos_equipo_otros) < 10; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            screen.answer(activity);
        }
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            // The names are read from the GameConfig singleton, which the restored activity fills
            // again, so comparing the names after restoring checks that each one lands on the same
            // seat.
            names[i] = GameConfig.getInstance().getPlayerName(i);
        }
        int[] scores = {number(activity, R.id.juegos_equipo_jugador), number(activity, R.id.juegos_equipo_otros),
                number(activity, R.id.puntos_equipo_jugador), number(activity, R.id.puntos_equipo_otros)};
        assertTrue(scores[2] + scores[3] >= 10);
        Bundle saved = new Bundle();
        // The first activity saves its state into the Bundle and is then destroyed, and that
        // Bundle is all the second activity is given.
        first.saveInstanceState(saved).pause().stop().destroy();

        MusActivity restored = screen.open(Robolectric.buildActivity(MusActivity.class).setup(saved));
        // The extra second lets the work posted during restoring run before the labels are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], GameConfig.getInstance().getPlayerName(i));
        }
        assertEquals("Jugadora", names[0]);
        // Seat 0 holds the player and seat 2 the partner, both from @Before.
        assertEquals("Lucio", names[2]);
        assertEquals(scores[0], number(restored, R.id.juegos_equipo_jugador));
        assertEquals(scores[1], number(restored, R.id.juegos_equipo_otros));
        assertEquals(scores[2], number(restored, R.id.puntos_equipo_jugador));
        assertEquals(scores[3], number(restored, R.id.puntos_equipo_otros));
    }
}
