/*
 * Test helper that creates an ActivePlayer and deals it cards with the given numbers.
 */
package app.cardgame;

import app.cardgame.cards.Card;
import app.cardgame.model.ActivePlayer;
import app.cardgame.model.Player;

/** Builds players holding given faces; the i-th card of every hand takes the i-th suit. */
public final class Hands {

    private Hands() {
    }

    public static Player player(String name, int... numbers) {
        Player player = new ActivePlayer(name);
        for (int i = 0; i < numbers.length; i++) {
            // Suits cycle every four cards, so a fifth card would share the first one's suit; with
            // no numbers the player holds an empty hand.
            player.addCard(new Card(numbers[i], Card.Suit.values()[i % 4]));
        }
        return player;
    }
}
