/*
 * Records only the seat that passed; the lance argument is dropped.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.Category;

/**
 * Un jugador pasa.
 */
public class PasoMessage extends GameMessage {

    private final int player;

    /**
     * (category: no se guarda, la pantalla no lo lee)
     */
    public PasoMessage(int player, Category category) {
        this.player = player;
    }

    public int getPlayer() {
        return player;
    }
}
