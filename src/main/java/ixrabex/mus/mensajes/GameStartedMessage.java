/*
 * Holds the first deal for the screen: one card list per seat, the mano seat and the corrido flag.
 * The array and its lists are kept by reference, not copied.
 */
package ixrabex.mus.mensajes;

import java.util.List;

/**
 * Primer reparto de un juego: las cartas de cada asiento y quién es mano.
 */
public class GameStartedMessage extends GameMessage {

    private final List[] cards;
    private final int mano;
    private final boolean corrido;

    /**
     * @param corrido si la mano se juega a mus corrido
     */
    public GameStartedMessage(List[] cards, int mano, boolean corrido) {
        this.cards = cards;
        this.mano = mano;
        this.corrido = corrido;
    }

    public List[] getCards() {
        return cards;
    }

    public int getMano() {
        return mano;
    }

    public boolean isCorrido() {
        return corrido;
    }
}
