/*
 * Checks how a hand reads: threes count as reyes and twos as ases, which named lance each hand
 * gets, and the pares and juego points that decide whether a player plays those lances.
 */
package app.cardgame.model;

import static app.cardgame.Hands.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cardgame.round.Category;
import app.cardgame.round.Lance;
import org.junit.Test;

public class HandRankTest {

    @Test
    public void threesCountAsReyesAndTwosAsAses() {
        // Faces 3, 12, 2, 1 read as two reyes and two ases; the juego total 22 is 10 + 10 + 1 + 1.
        Player p = player("p", 3, 12, 2, 1);
        assertEquals("RRAA", p.getHand().toString());
        assertEquals(22, p.getHand().getGameTotal());
    }

    @Test
    public void eachHandTakesTheFirstLanceItMatches() {
        // Each line deals one four-card hand and expects the lance the checks reach first for it.
        assertEquals(Lance.BONITA, player("p", 12, 3, 12, 1).getHandRank());
        assertEquals(Lance.TREINTA_UNA, player("p", 12, 11, 10, 1).getHandRank());
        assertEquals(Lance.DUPLES, player("p", 12, 12, 1, 1).getHandRank());
        assertEquals(Lance.TRES_CERDOS, player("p", 12, 12, 12, 7).getHandRank());
        assertEquals(Lance.TRES_PITOS, player("p", 1, 1, 2, 7).getHandRank());
        assertEquals(Lance.MEDIAS, player("p", 11, 11, 11, 4).getHandRank());
        assertEquals(Lance.DOS_CERDOS, player("p", 12, 3, 7, 6).getHandRank());
        assertEquals(Lance.DOS_PITOS, player("p", 7, 6, 1, 2).getHandRank());
        // 12, 7, 5, 4 has no pares and a total of only 26, yet it still gets CIEGO, unlike the
        // hands in the next test.
        assertEquals(Lance.CIEGO, player("p", 12, 7, 5, 4).getHandRank());
    }

    @Test
    public void handsWithoutALanceGiveNull() {
        assertNull(player("p", 12, 11, 7, 6).getHandRank()); // no pares, juego 33
        assertNull(player("p", 11, 11, 7, 6).getHandRank()); // a plain pair
        assertNull(player("p", 12, 3, 12).getHandRank());    // three cards
    }

    @Test
    public void paresAndJuegoDecideWhoPlaysTheLance() {
        Player medias = player("p", 11, 11, 11, 4);
        // Medias 11, 11, 11, 4 score 2 for pares; its juego total of 34 (10 + 10 + 10 + 4) is also
        // worth 2.
        assertEquals(2, medias.getHand().pointsFor(Category.PARES));
        assertEquals(2, medias.getHand().pointsFor(Category.JUEGO));
        // Duples score 3 for pares.
        assertEquals(3, player("p", 12, 12, 1, 1).getHand().pointsFor(Category.PARES));
        Player nothing = player("p", 12, 7, 5, 4);
        assertEquals(0, nothing.getHand().pointsFor(Category.PARES));
        // With no pares and a total of 26 the player sits out both lances, while 12, 11, 10, 1
        // reaches 31 and can play juego.
        assertEquals(false, nothing.canPlay(Category.PARES));
        assertEquals(false, nothing.canPlay(Category.JUEGO));
        assertEquals(true, player("p", 12, 11, 10, 1).canPlay(Category.JUEGO));
    }
}
