/*
 * Records the seat and its discards. The list is stored as given, without a copy, so later changes
 * to it show through getCards.
 */
package ixrabex.mus.mensajes;

import java.util.List;

/**
 * Un jugador se descarta.
 */
public class DealCardsMessage extends GameMessage {

    private final int player;
    private final List cards;

    /**
     * @param cards los descartes
     */
    public DealCardsMessage(int player, List cards) {
        this.player = player;
        this.cards = cards;
    }

    public int getPlayer() {
        return player;
    }

    public List getCards() {
        return cards;
    }
}
