/*
 * Holds a mutable pile of cards. A full deck is built suit by suit in NUMBERS order, so before
 * shuffle each list position equals the card's getId. The end of the list is the top of the pile.
 */
package app.cardgame.deck;

import app.cardgame.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Un montón de cartas: la baraja entera de 40 o un montón vacío (los descartes).
 */
public class Deck {

    private final List<Card> cards = new ArrayList<>();

    /**
     * @param empty {@code true} para un montón vacío, {@code false} para las 40 cartas
     */
    public Deck(boolean empty) {
        if (!empty) {
            for (Card.Suit suit : Card.Suit.values()) {
                for (int number : Card.NUMBERS) {
                    cards.add(new Card(number, suit));
                }
            }
        }
    }

    /** Saca la carta de arriba. */
    public Card drawCard() {
        // Takes from the end of the list, so an empty pile throws IndexOutOfBoundsException.
        return cards.remove(cards.size() - 1);
    }

    public int size() {
        return cards.size();
    }

    public void addCards(List newCards) {
        // Appends to the end, so added cards are the first ones drawn.
        cards.addAll(newCards);
    }

    /** Una copia de las cartas del montón. */
    public List getCards() {
        return new ArrayList<>(cards);
    }

    public void shuffle() {
        Collections.shuffle(cards);
    }
}
