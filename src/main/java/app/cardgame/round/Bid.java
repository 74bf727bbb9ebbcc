/*
 * Has a single method, so a lambda can receive the Deck.
 */
package app.cardgame.round;

import app.cardgame.deck.Deck;

/**
 * Recibe de vuelta el mazo que se entregó para barajar.
 */
public interface Bid {

    void onDeckReady(Deck deck);
}
