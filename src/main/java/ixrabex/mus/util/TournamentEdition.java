/*
 * Turns an edition number into its Roman numeral in toString, greedily taking the largest value
 * that still fits.
 */
package ixrabex.mus.util;

/**
 * La edición de un torneo, que se escribe en números romanos.
 */
public class TournamentEdition {

    /**
     * Paired by index with NUMERALS and in descending order, with subtractive pairs such as 900
     * and 4 as their own entries, so the greedy loop never has to look back.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS =
            {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private final int edition;

    public TournamentEdition(int edition) {
        this.edition = edition;
    }

    @Override
    public String toString() {
        StringBuilder roman = new StringBuilder();
        int rest = edition;
        for (int i = 0; i < VALUES.length; i++) {
            // Example: 1994 takes M (994 left), CM (94), XC (4), IV, giving MCMXCIV; zero or a
            // negative edition gives an empty string.
            for (; rest >= VALUES[i]; rest -= VALUES[i]) {
                roman.append(NUMERALS[i]);
            }
        }
        return roman.toString();
    }
}
