/*
 * Records a seat and whether it claims pares or juego; which of the two it claims is not kept.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.Category;

/**
 * Un jugador dice si tiene pares o juego.
 */
public class TengoMessage extends GameMessage {

    private final int player;
    private final boolean tengo;

    /**
     * (category: no se guarda, la pantalla no lo lee)
     */
    public TengoMessage(int player, Category category, boolean tengo) {
        this.player = player;
        this.tengo = tengo;
    }

    public int getPlayer() {
        return player;
    }

    public boolean isTengo() {
        return tengo;
    }
}
