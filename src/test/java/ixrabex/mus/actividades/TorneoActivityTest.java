/*
 * Drives the tournament board: each test seeds the tournament keys in the preferences file, builds
 * TorneoActivity and taps continue. When a tap starts the match screen, the test feeds back a
 * made-up result Intent through receiveResult, as the match screen would on finishing. shown
 * captures the board's avatars and game counts so that two board instances can be compared, and
 * playTournament runs this round by round until a dialog ends it. The test then checks what ends
 * up in MusStats and in estado_torneo.
 */
package ixrabex.mus.actividades;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;
import app.mus.MusStats;
import ixrabex.mus.R;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The tournament's board, played with its continue button. */
@RunWith(RobolectricTestRunner.class)
public class TorneoActivityTest {

    /**
     * Extra keys read and written on both sides: RESULT holds the games as two lines with the
     * first pair's first, and in NAMES the first two names form the first pair.
     */
    private static final String RESULT = "ixrabex.mus.resultado_partida";
    private static final String NAMES = "ixrabex.mus.jugadores_partida";
    /**
     * The 14 avatar slots, read in this order into the first 14 entries of shown, followed by the
     * 6 game counters.
     */
    private static final int[] AVATARS = {R.id.avatar_s00, R.id.avatar_s01, R.id.avatar_s10,
            R.id.avatar_s11, R.id.avatar_s20, R.id.avatar_s21, R.id.avatar_s30, R.id.avatar_s31,
            R.id.avatar_f00, R.id.avatar_f01, R.id.avatar_f10, R.id.avatar_f11, R.id.avatar_g00,
            R.id.avatar_g01};
    private static final int[] GAMES = {R.id.puntos_s0, R.id.puntos_s1, R.id.puntos_s2,
            R.id.puntos_s3, R.id.puntos_f0, R.id.puntos_f1};

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MusConfigFILE", Context.MODE_PRIVATE);

    /** A new tournament, as the menu and the partner choice leave it. */
    @Before
    public void startANewTournament() {
        prefs.edit().putBoolean("torneo", true).putString("compi", "Ramona")
                .putInt("estado_torneo", 0).putString("puntuacion_torneo", "").commit();
    }

    private static TorneoActivity board(ActivityController<TorneoActivity> controller) {
        return controller.setup().get();
    }

    /** Taps continue; returns the match screen's Intent when the human plays the round. */
    private static Intent tapContinue(TorneoActivity board) {
        board.findViewById(R.id.boton_continuar).performClick();
        shadowOf(getMainLooper()).idle();
        // A simulated round starts no activity, so this is null.
        ShadowActivity.IntentForResult started = shadowOf(board).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** The match's result as the match screen sends it: the first pair's games first. */
    private static Intent result(Intent match, boolean humanWins) {
        String[] names = match.getStringArrayExtra(NAMES);
        // The human's name contains Jugador, so finding it among the first two names puts the
        // human in the first pair.
        boolean humanFirst = names[0].contains("Jugador") || names[1].contains("Jugador");
        // For example, a human in the second pair who is meant to win gives humanFirst false and
        // humanWins true, which yields 1 then 3, so the second pair takes 3 games.
        return new Intent().putExtra(RESULT, humanFirst == humanWins ? "3\n1" : "1\n3");
    }

    private static void answer(TorneoActivity board, Intent match, Intent result) {
        shadowOf(board).receiveResult(match, Activity.RESULT_OK, result);
        // Three seconds of clock let the board's posted updates, and any end dialog, run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String[] shown(TorneoActivity board) {
        String[] shown = new String[AVATARS.length + GAMES.length];
        for (int i = 0; i < AVATARS.length; i++) {
            ImageView avatar = board.findViewById(AVATARS[i]);
            // Each avatar is recorded by the entry name of the resource its drawable came from, or
            // null when it is empty, so two boards can be compared by value.
            shown[i] = avatar.getDrawable() == null ? null
                    : board.getResources().getResourceEntryName(shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        for (int i = 0; i < GAMES.length; i++) {
            shown[AVATARS.length + i] = ((TextView) board.findViewById(GAMES[i])).getText().toString();
        }
        return shown;
    }

    /** Plays every round from the board; the human wins all its matches but maybe the final. */
    private AlertDialog playTournament(TorneoActivity board, boolean winTheFinal) {
        // At most three continue taps, stopping early as soon as a dialog is on screen.
        for (int round = 0; round < 3 && MatchScreen.shownDialog() == null; round++) {
            Intent match = tapContinue(board);
            if (match != null) {
                assertEquals(MusActivity.class.getName(), match.getComponent().getClassName());
                // State 3 marks the human's match as the final, and only there can winTheFinal
                // false make the human lose.
                boolean isFinal = prefs.getInt("estado_torneo", 0) == 3;
                answer(board, match, result(match, winTheFinal || !isFinal));
            }
            if (round == 1) {
                // reopened mid-tournament, the board shows the same draw and results
                assertArrayEquals(shown(board), shown(board(Robolectric.buildActivity(TorneoActivity.class))));
            }
        }
        return MatchScreen.shownDialog();
    }

    @Test
    public void winningEveryMatchEndsWithTheWinnersDialogAndTheHito() {
        TorneoActivity board = board(Robolectric.buildActivity(TorneoActivity.class));
        assertTrue(((TextView) board.findViewById(R.id.texto_titulo)).getText().toString()
                .startsWith("I  CAMPEONATO  DE  MUS"));
        AlertDialog end = playTournament(board, true);
        assertNotNull(end);
        // Winning the tournament adds 9 to the musometro and leaves state 5; losing the final, in
        // the next test, adds 3.
        assertTrue(shadowOf(end).getMessage().toString().startsWith("¡Ganador del torneo!\n9 puntos"));
        assertEquals(5, prefs.getInt("estado_torneo", 0));
        MusStats stats = new MusStats();
        stats.load(app);
        assertEquals(1, stats.tournamentWins);
        assertEquals(9, stats.musometro);
        assertEquals(1, stats.torneometro);
        assertTrue(stats.hitoTorneoChispas);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(board.isFinishing());
    }

    @Test
    public void losingTheFinalEndsWithTheFinalistsDialog() {
        AlertDialog end = playTournament(board(Robolectric.buildActivity(TorneoActivity.class)), false);
        assertTrue(shadowOf(end).getMessage().toString().startsWith("Finalista del torneo.\n3 puntos"));
        MusStats stats = new MusStats();
        stats.load(app);
        assertEquals(1, stats.tournamentFinals);
        assertEquals(3, stats.musometro);
    }

    @Test
    public void theHumansFirstMatchIsPlayedOnTheMatchScreen() {
        TorneoActivity board = board(Robolectric.buildActivity(TorneoActivity.class));
        Intent match = tapContinue(board);
        // When the first continue simulates a match without the human, a second tap reaches the
        // human's match.
        if (match == null) {
            match = tapContinue(board); // the first semifinal was simulated
        }
        MatchScreen screen = new MatchScreen(new Random(9));
        MusActivity table = screen.open(Robolectric.buildActivity(MusActivity.class, match).setup());
        String[] names = match.getStringArrayExtra(NAMES);
        boolean humanFirst = names[0].contains("Jugador") || names[1].contains("Jugador");
        screen.playToTheEnd(table).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // This is the result the match screen set when it finished, and it is passed to the board
        // unchanged.
        Intent played = shadowOf(table).getResultIntent();
        String[] games = played.getStringExtra(RESULT).split("\n");
        // The human's games are at index 0 for the first pair and at index 1 otherwise, and a win
        // means more games than the other pair.
        boolean humanWon = Integer.parseInt(games[humanFirst ? 0 : 1]) > Integer.parseInt(games[humanFirst ? 1 : 0]);
        answer(board, match, played);
        if (humanWon) {
            assertNull(MatchScreen.shownDialog());
            assertTrue(board.findViewById(R.id.boton_continuar).isShown());
        } else {
            // Losing the first match ends the tournament at once, with its own message.
            assertEquals("Derrota a las primeras de cambio.", shadowOf(MatchScreen.shownDialog()).getMessage().toString());
        }
    }

    @Test
    public void theBracketTakesEachRoundsWinnerAndWithdrawals() {
        String[] players = {"Jero", "Urelio", "Jugadora", "Ramona", "Calixto", "Lucio", "Icecube", "Manolito"};
        // Edition 3, state 4, the stored scores and the eight entrants below let the board be
        // built from stored results alone, without playing any match.
        SharedPreferences.Editor editor = prefs.edit().putInt("estado_torneo", 4).putInt("edicion_torneo", 3)
                .putString("puntuacion_torneo", "Ab\n0\n1\n3\n3\nAb");
        for (int i = 0; i < 8; i++) {
            editor.putString("j" + i + "_torneo", players[i]);
        }
        editor.commit();
        // Entries 8 to 13 of shown are the avatar_f and avatar_g slots, filled from the stored
        // results.
        String[] shown = shown(board(Robolectric.buildActivity(TorneoActivity.class)));
        // the first semifinal's first pair withdrew; the second semifinal went to its second pair;
        // the final's second pair withdrew
        assertArrayEquals(new String[] {"jugadora", "ramona", "icecube", "manolito",
                "jugadora_orgullo", "ramona_orgullo"}, Arrays.copyOfRange(shown, 8, 14));
    }
}
