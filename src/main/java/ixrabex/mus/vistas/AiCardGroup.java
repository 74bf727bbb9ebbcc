/*
 * Face-down card row for a computer seat, laid sideways on the side seats.
 */
package ixrabex.mus.vistas;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Las cartas de un jugador de la máquina, boca abajo; tumbadas en los asientos 1 y 3.
 */
public class AiCardGroup extends CardGroup {

    /**
     * @param seat el asiento, de 1 a 3
     */
    public AiCardGroup(LinearLayout layout, Context context, int seat) {
        // Odd seats, 1 and 3, lie sideways; seat 2 stays upright. The context argument is not
        // used.
        super(layout, false, seat % 2 == 1);
    }
}
