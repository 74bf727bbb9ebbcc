/*
 * Checks two things Bet refuses: accepting when nothing has been bet, and raising after an ordago.
 */
package app.cardgame.round;

import static app.cardgame.Hands.player;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.cardgame.model.Player;
import java.util.ArrayList;
import org.junit.Test;

public class BetTest {

    private final Player a = player("a");
    private final Player b = player("b");
    /**
     * A bet over an empty player list is enough for these checks.
     */
    private final Bet bet = new Bet(new ArrayList());

    @Test
    public void nothingToAcceptAndNothingAboveAnOrdago() throws Exception {
        assertThrows(RoundException.class, () -> bet.accept(a));
        // The third argument, true, makes this raise an ordago whatever the amount.
        bet.raise(a, 0, true);
        assertTrue(bet.isOrdago());
        assertThrows(RoundException.class, () -> bet.raise(b, 2, false));
    }
}
