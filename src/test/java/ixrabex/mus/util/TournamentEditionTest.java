/*
 * Checks that toString writes an edition number as a Roman numeral, including subtractive forms.
 */
package ixrabex.mus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TournamentEditionTest {

    @Test
    public void editionsAreWrittenInRomanNumerals() {
        assertEquals("I", new TournamentEdition(1).toString());
        assertEquals("IV", new TournamentEdition(4).toString());
        assertEquals("IX", new TournamentEdition(9).toString());
        assertEquals("XIV", new TournamentEdition(14).toString());
        assertEquals("XL", new TournamentEdition(40).toString());
        // 1994 is M + CM + XC + IV, so three subtractive pairs appear in one number.
        assertEquals("MCMXCIV", new TournamentEdition(1994).toString());
    }
}
