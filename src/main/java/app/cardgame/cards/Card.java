/*
 * Models one card by its face number and suit, and derives from those the rank used in play, the
 * values for each lance and a compact id. getRank folds 2 into AS and 3 into REY. The declaration
 * order of Rank then gives both the grande and chica values and the sort order that CardComparator
 * uses. getId packs the suit and the face position into one byte.
 */
package app.cardgame.cards;

/**
 * Una carta de la baraja española de 40 cartas, jugada a ocho reyes y ocho ases: cada tres
 * cuenta como rey y cada dos como as.
 */
public class Card {

    /** Palos de la baraja. */
    public enum Suit { OROS, COPAS, ESPADAS, BASTOS }

    /** Valor de la carta en el mus, de mayor a menor. */
    public enum Rank {
        /**
         * Declared from highest to lowest. getGrandeValue, getChicaValue and CardComparator all
         * read ordinal(), so reordering these constants changes every comparison.
         */
        REY('R', 10), CABALLO('C', 10), SOTA('S', 10), SIETE('7', 7), SEIS('6', 6),
        CINCO('5', 5), CUATRO('4', 4), AS('A', 1);

        private final char symbol;
        private final int gameValue;

        Rank(char symbol, int gameValue) {
            this.symbol = symbol;
            this.gameValue = gameValue;
        }

        public char getSymbol() {
            return symbol;
        }

        /** Lo que la carta suma para el juego y el punto. */
        public int getGameValue() {
            return gameValue;
        }

        /** Para la grande: el rey vale 8 y el as 1. */
        public int getGrandeValue() {
            // With eight ranks, REY (ordinal 0) gives 8 - 0 = 8 and AS (ordinal 7) gives 8 - 7 =
            // 1.
            return values().length - ordinal();
        }

        /** Para la chica: el as vale 8 y el rey 1. */
        public int getChicaValue() {
            return ordinal() + 1;
        }
    }

    /** Números de cada palo, en el orden que fija el id. */
    public static final int[] NUMBERS = {1, 2, 3, 4, 5, 6, 7, 10, 11, 12};

    private final int number;
    private final Suit suit;

    /**
     * @param number número de la cara: 1 a 7, 10, 11 o 12
     * @param suit   palo
     */
    public Card(int number, Suit suit) {
        this.number = number;
        this.suit = suit;
    }

    public int getNumber() {
        return number;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        // Several faces share a rank: 1 and 2 are AS, 3 and 12 are REY, and the default branch
        // covers 4.
        switch (number) {
            case 1: case 2: return Rank.AS;
            case 3: case 12: return Rank.REY;
            case 11: return Rank.CABALLO;
            case 10: return Rank.SOTA;
            case 7: return Rank.SIETE;
            case 6: return Rank.SEIS;
            case 5: return Rank.CINCO;
            default: return Rank.CUATRO;
        }
    }

    /** Un byte distinto para cada carta de la baraja, de 0 a 39. */
    public byte getId() {
        int index = 0;
        // number must be one of NUMBERS, or this loop throws ArrayIndexOutOfBoundsException. For
        // example, 10 of COPAS sits at position 7, so its id is 1 * 10 + 7 = 17.
        while (NUMBERS[index] != number) {
            index++;
        }
        return (byte) (suit.ordinal() * NUMBERS.length + index);
    }
}
