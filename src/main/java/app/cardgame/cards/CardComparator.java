/*
 * Sorts by Rank ordinal, so REY comes first, and breaks ties by getId so that the order stays
 * total for distinct cards.
 */
package app.cardgame.cards;

import java.util.Comparator;

/**
 * Ordena las cartas de mayor a menor valor (R C S 7 6 5 4 A) y, a igual valor, por id, de modo
 * que dos cartas distintas nunca comparan iguales.
 */
public class CardComparator implements Comparator<Card> {

    @Override
    public int compare(Card a, Card b) {
        int byRank = a.getRank().compareTo(b.getRank());
        return byRank != 0 ? byRank : Byte.compare(a.getId(), b.getId());
    }
}
