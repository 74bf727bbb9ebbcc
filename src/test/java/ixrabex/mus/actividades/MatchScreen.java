/*
 * Plays the match screen for seat 0: open completes the host side by idling the looper and
 * reporting each sound as loaded. answer taps one control, picked by a fixed order of checks, and
 * playToTheEnd alternates moving the fake clock forward with calls to answer until a dialog
 * appears. The Random is passed in, so the same seed repeats the same taps and a failing run can
 * be replayed.
 */
package ixrabex.mus.actividades;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.View;
import android.widget.LinearLayout;
import ixrabex.mus.R;
import java.time.Duration;
import java.util.Random;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Plays the match screen as the human at seat 0 does, by tapping it, with choices at random. */
class MatchScreen {

    private static final int[] SOUNDS = {R.raw.barajeo, R.raw.reparte_carta, R.raw.echar_carta,
            R.raw.turno, R.raw.baza, R.raw.cante, R.raw.fin_juego, R.raw.gana, R.raw.pierde,
            R.raw.ouch, R.raw.cerdo};

    private final Random random;

    MatchScreen(Random random) {
        this.random = random;
    }

    /** Lays the table out, which starts the match, and answers the sound loads, as the host does. */
    MusActivity open(ActivityController<MusActivity> controller) {
        MusActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        // The pool is read from the private field soundPool by reflection, so renaming that field
        // breaks every test that opens the screen.
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        for (int sound : SOUNDS) {
            shadowOf(pool).notifyResourceLoaded(sound, true);
        }
        return activity;
    }

    private static boolean shown(MusActivity activity, int id) {
        View view = activity.findViewById(id);
        // A control counts only if it exists, is visible through all of its parents, and is
        // enabled.
        return view != null && view.isShown() && view.isEnabled();
    }

    private boolean tapAny(MusActivity activity, int... ids) {
        // Repeating an id in ids weights it: pasar is listed twice among four ids, so it is picked
        // half the time.
        return activity.findViewById(ids[random.nextInt(ids.length)]).performClick();
    }

    /** The dialog on screen, or null. */
    static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Answers whatever the screen asks; false when it asks nothing. */
    boolean answer(MusActivity activity) {
        // The checks run in this order and the first match returns, so continue takes priority
        // over any betting buttons shown at the same time.
        if (shown(activity, R.id.boton_continuar)) {
            return activity.findViewById(R.id.boton_continuar).performClick();
        } else if (shown(activity, R.id.boton_mus)) {
            return tapAny(activity, R.id.boton_mus, R.id.boton_cortar);
        } else if (shown(activity, R.id.boton_pasar)) {
            if (random.nextBoolean()) {
                activity.findViewById(R.id.boton_mas).performClick();
            }
            return tapAny(activity, R.id.boton_pasar, R.id.boton_pasar, R.id.boton_envidar, R.id.boton_ordago);
        } else if (shown(activity, R.id.boton_resp_no)) {
            return tapAny(activity, R.id.boton_resp_no, R.id.boton_resp_cerrar, R.id.boton_resp_cerrar,
                    R.id.boton_resp_envidar, R.id.boton_resp_ordago);
        } else if (activity.findViewById(R.id.boton_descartarse).isShown()) {
            LinearLayout cards = activity.findViewById(R.id.cartas_jugador);
            for (int i = 0; i < cards.getChildCount(); i++) {
                // Card 0 is always selected, so at least one card is discarded; each other card
                // has an even chance of being selected.
                if (i == 0 || random.nextBoolean()) {
                    cards.getChildAt(i).performClick();
                }
            }
            return activity.findViewById(R.id.boton_descartarse).performClick();
        }
        // Only when nothing else was asked does it sometimes tap sena, and it still returns false.
        if (shown(activity, R.id.boton_sena) && random.nextBoolean()) {
            activity.findViewById(R.id.boton_sena).performClick();
        }
        return false;
    }

    /** Plays until the end dialog shows, and returns it. */
    AlertDialog playToTheEnd(MusActivity activity) {
        // 20,000 steps of 250 ms move the looper clock forward by up to 5,000 seconds, and the
        // match is declared stuck after that.
        for (int step = 0; step < 20_000; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            AlertDialog dialog = shownDialog();
            if (dialog != null) {
                return dialog;
            }
            answer(activity);
        }
        fail("the match does not end");
        return null;
    }
}
