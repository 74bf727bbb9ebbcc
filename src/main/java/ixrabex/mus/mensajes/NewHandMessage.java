/*
 * Holds the deal after discards: the card list for each seat, the mano seat, how many cards each
 * seat receives and the corrido flag. Both arrays are kept by reference, so the screen reads
 * whatever the sender left in them.
 */
package ixrabex.mus.mensajes;

import java.util.List;

/**
 * Reparto tras los descartes: las cartas de cada asiento y cuántas recibe cada uno.
 */
public class NewHandMessage extends GameMessage {

    private final List[] cards;
    private final int mano;
    private final int[] cardsToDeal;
    private final boolean corrido;

    public NewHandMessage(List[] cards, int mano, int[] cardsToDeal, boolean corrido) {
        this.cards = cards;
        this.mano = mano;
        this.cardsToDeal = cardsToDeal;
        this.corrido = corrido;
    }

    public List[] getCards() {
        return cards;
    }

    public int getMano() {
        return mano;
    }

    public int[] getCardsToDeal() {
        return cardsToDeal;
    }

    public boolean isCorrido() {
        return corrido;
    }
}
