package app.cardgame.round;

import static app.cardgame.Hands.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.cardgame.model.Player;
import java.util.ArrayList;
import org.junit.Test;

public class BetTest {

    private final Player a = player("a");
    private final Player b = player("b");
    private final Bet bet = new Bet(new ArrayList());

    @Test
    public void aRefusedFirstBetIsWorthNothingAndARefusedRaiseTheBetBeforeIt() throws Exception {
        bet.raise(a, 2, false);
        assertEquals(BetState.ENVIDADA, bet.getState());
        assertSame(a, bet.getStarter());
        assertNull(bet.getResponder());
        assertEquals(0, bet.getPoints());
        bet.raise(b, 5, false);
        assertSame(b, bet.getStarter());
        assertSame(a, bet.getResponder());
        assertEquals(2, bet.getPoints());
        assertEquals(7, bet.getAmount());
    }

    @Test
    public void anAcceptedBetIsWorthWhatWasOffered() throws Exception {
        bet.raise(a, 2, false);
        bet.raise(b, 3, false);
        bet.accept(a);
        assertEquals(BetState.CERRADA, bet.getState());
        assertEquals(5, bet.getPoints());
        assertThrows(RoundException.class, () -> bet.raise(a, 2, false));
    }

    @Test
    public void nothingToAcceptAndNothingAboveAnOrdago() throws Exception {
        assertThrows(RoundException.class, () -> bet.accept(a));
        bet.raise(a, 0, true);
        assertTrue(bet.isOrdago());
        assertThrows(RoundException.class, () -> bet.raise(b, 2, false));
    }
}
