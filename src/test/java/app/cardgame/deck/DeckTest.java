/*
 * Draws a whole shuffled deck and checks that it holds forty cards, that none repeats, and how
 * many rank as rey and as as.
 */
package app.cardgame.deck;

import static org.junit.Assert.assertEquals;

import app.cardgame.cards.Card;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class DeckTest {

    @Test
    public void aShuffledDeckDealsFortyDistinctCardsWithEightReyesAndEightAses() {
        // false builds the full deck; true, checked at the end, builds an empty one.
        Deck deck = new Deck(false);
        deck.shuffle();
        Set<Byte> ids = new HashSet<>();
        int reyes = 0;
        int ases = 0;
        while (deck.size() > 0) {
            Card card = deck.drawCard();
            // Ids go into a set, so forty distinct ids means no card was dealt twice.
            ids.add(card.getId());
            // Eight of forty rank REY and eight AS, that is two faces per suit for each of these
            // ranks.
            reyes += card.getRank() == Card.Rank.REY ? 1 : 0;
            ases += card.getRank() == Card.Rank.AS ? 1 : 0;
        }
        assertEquals(40, ids.size());
        assertEquals(8, reyes);
        assertEquals(8, ases);
        assertEquals(0, new Deck(true).size());
    }
}
