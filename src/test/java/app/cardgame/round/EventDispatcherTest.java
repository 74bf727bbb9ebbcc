/*
 * Drives EventDispatcher directly with four ActivePlayers, reading its messages one by one and
 * answering prompts through their listeners, then checks the scoring messages it produced. Every
 * message next reads goes into log, and logged filters it by type afterwards, so assertions see
 * the engine's own order. Hands are replaced right after the mus prompt so that each lance has a
 * known winner; seats 0 and 2 score as team 0, seats 1 and 3 as team 1.
 */
package app.cardgame.round;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.cardgame.cards.Card;
import app.cardgame.model.ActivePlayer;
import app.cardgame.model.Player;
import ixrabex.mus.mensajes.DiscardPromptMessage;
import ixrabex.mus.mensajes.EnvidoTurnMessage;
import ixrabex.mus.mensajes.GameMessage;
import ixrabex.mus.mensajes.GameResultMessage;
import ixrabex.mus.mensajes.LanceNameMessage;
import ixrabex.mus.mensajes.LanceResultMessage;
import ixrabex.mus.mensajes.LanceWonMessage;
import ixrabex.mus.mensajes.MatchResultMessage;
import ixrabex.mus.mensajes.MusDecisionMessage;
import ixrabex.mus.mensajes.PointsStartedMessage;
import ixrabex.mus.mensajes.SenaOfferMessage;
import ixrabex.mus.mensajes.SetScoreMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The scoring paths, with four seats answered by the test and hands it deals. */
public class EventDispatcherTest {

    /**
     * A fresh engine per test, since JUnit builds a new instance for each one.
     */
    private final EventDispatcher engine = new EventDispatcher();
    /**
     * Every message next has read, in order.
     */
    private final List<GameMessage> log = new ArrayList<>();
    private final ActivePlayer[] seats = new ActivePlayer[4];

    /**
     * Seats take the order they are added in, seat 0 first, and each player gets the engine as its
     * table.
     */
    private void seatFour() {
        for (int i = 0; i < 4; i++) {
            seats[i] = new ActivePlayer("p" + i);
            seats[i].setTable(engine);
            engine.addPlayer(seats[i]);
        }
    }

    /**
     * Reads messages, with no seña from anyone, up to the next prompt of the given type; any other
     * prompt is an error, unless passing, when every envite turn passes.
     */
    private <T extends GameMessage> T next(Class<T> prompt, boolean passing) {
        while (true) {
            GameMessage m = engine.nextEvent();
            // A null message means the engine is waiting for an answer no prompt asked for, so the
            // test would hang; failing here stops it.
            assertNotNull("the engine waits with no prompt", m);
            log.add(m);
            // Seña offers are always declined with null, so they never change a score.
            if (m instanceof SenaOfferMessage) {
                ((SenaOfferMessage) m).getListener().respond(null);
            } else if (prompt.isInstance(m)) {
                return prompt.cast(m);
            } else if (passing && m instanceof EnvidoTurnMessage) {
                ((EnvidoTurnMessage) m).getListener().pasar();
            } else {
                // Any other prompt arriving out of turn fails the test with its class name; plain
                // notices are just logged and skipped.
                assertFalse(m.getClass().getSimpleName(), m instanceof MusDecisionMessage
                        || m instanceof EnvidoTurnMessage || m instanceof DiscardPromptMessage);
            }
        }
    }

    private <T extends GameMessage> T next(Class<T> prompt) {
        // Without passing, an envite turn other than the one asked for fails the test.
        return next(prompt, false);
    }

    private static void give(Player player, int... numbers) {
        // The hand is emptied first so the given cards replace the dealt ones; card i takes suit
        // i, so there can be at most as many cards as suits.
        player.resetHand();
        for (int i = 0; i < numbers.length; i++) {
            player.addCard(new Card(numbers[i], Card.Suit.values()[i]));
        }
    }

    /**
     * A new match with seat 0 mano: no pares and no juego anywhere; seat 1 has the best grande,
     * seat 2 the best chica and seat 1 the best punto. Seat 0 cuts.
     */
    private void cutWithoutParesOrJuego() {
        seatFour();
        engine.startGame(3);
        // The hands are swapped only after the mus prompt arrives, when the deal has already
        // happened, so the lances are played with these cards.
        MusDecisionMessage mus = next(MusDecisionMessage.class);
        give(seats[0], 12, 7, 5, 4);
        give(seats[1], 3, 11, 7, 1);
        give(seats[2], 6, 5, 4, 1);
        give(seats[3], 10, 7, 6, 1);
        // Cutting ends the mus phase, and play moves on to grande with these hands.
        mus.getListener().decide(false);
    }

    /**
     * Keeps log order, so get(0) is the first such message.
     */
    private <T extends GameMessage> List<T> logged(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (GameMessage m : log) {
            if (type.isInstance(m)) {
                found.add(type.cast(m));
            }
        }
        return found;
    }

    @Test
    public void aRefusedFirstBetIsWorthOnePoint() {
        cutWithoutParesOrJuego();
        next(EnvidoTurnMessage.class).getListener().envidar(2); // seat 0
        // Both opponents refuse, so team 0 takes the refused bet.
        next(EnvidoTurnMessage.class).getListener().pasar();    // seat 1
        next(EnvidoTurnMessage.class).getListener().pasar();    // seat 3
        // Reading the chica turn makes sure the grande outcome has already been logged.
        next(EnvidoTurnMessage.class);                          // chica, seat 0
        LanceWonMessage won = logged(LanceWonMessage.class).get(0);
        assertEquals("grande", won.getLance());
        assertEquals(0, won.getTeam());
        // A refused first envite is worth 1 point, not the 2 that were bet.
        assertEquals(1, won.getPoints());
        assertFalse(won.isOrdago());
    }

    @Test
    public void aRefusedRaiseIsWorthTheBetBeforeIt() {
        cutWithoutParesOrJuego();
        next(EnvidoTurnMessage.class).getListener().envidar(2); // seat 0
        next(EnvidoTurnMessage.class).getListener().envidar(5); // seat 1 raises by 3
        next(EnvidoTurnMessage.class).getListener().pasar();    // seat 0
        next(EnvidoTurnMessage.class).getListener().pasar();    // seat 2
        next(EnvidoTurnMessage.class);
        LanceWonMessage won = logged(LanceWonMessage.class).get(0);
        // Team 0 refuses the raise, so team 1 gets 2, the bet that stood before the raise, not 5.
        assertEquals(1, won.getTeam());
        assertEquals(2, won.getPoints());
    }

    @Test
    public void acceptedEnvitesAndLancesInPaseAreCountedAtTheEndWithPuntoWhenNoOneHasJuego() {
        cutWithoutParesOrJuego();
        next(EnvidoTurnMessage.class).getListener().envidar(2); // grande, seat 0
        // Accepting closes the grande bet; its points are paid only when the hand is counted at
        // the end.
        next(EnvidoTurnMessage.class).getListener().cerrar();   // seat 1
        // Passing every later envite turn up to the next hand's mus prompt leaves the remaining
        // lances in pase.
        next(MusDecisionMessage.class, true);
        List<LanceResultMessage> results = logged(LanceResultMessage.class);
        // Three results: grande, chica and punto, since with no pares or juego in play those
        // lances are skipped and punto takes juego's place.
        assertEquals(3, results.size());
        assertEquals("grande", results.get(0).getLance());
        // Seat 1, with the best grande, wins the accepted 2 for team 1.
        assertEquals(1, results.get(0).getTeam());
        assertEquals(2, results.get(0).getPoints());
        assertEquals(BetState.CERRADA, results.get(0).getEnviteType());
        assertEquals("chica", results.get(1).getLance());
        // Chica in pase is worth 1 and goes to seat 2, on team 0.
        assertEquals(0, results.get(1).getTeam());
        assertEquals(1, results.get(1).getPoints());
        assertEquals(BetState.ENPASE, results.get(1).getEnviteType());
        assertEquals("punto", results.get(2).getLance());
        assertEquals(1, results.get(2).getTeam());
        assertEquals(1, results.get(2).getPoints());
        // The lance name shown is Punto at index 3, the slot juego takes when someone holds it.
        assertTrue(logged(LanceNameMessage.class).stream()
                .anyMatch(name -> name.getName().equals("Punto") && name.getIndex() == 3));
    }

    @Test
    public void anAcceptedOrdagoEndsTheGameAtOnce() {
        cutWithoutParesOrJuego();
        // The accepted ordago is decided at once on grande: seat 1 holds the best grande, so team
        // 1 wins the whole game.
        next(EnvidoTurnMessage.class).getListener().ordago(); // seat 0
        next(EnvidoTurnMessage.class).getListener().cerrar(); // seat 1
        next(MusDecisionMessage.class);                       // the next game's first hand
        GameResultMessage end = logged(GameResultMessage.class).get(0);
        assertEquals(1, end.getWinner());
        assertTrue(end.isOrdago());
        // No lance results are counted, because the game ended before the hand's count.
        assertTrue(logged(LanceResultMessage.class).isEmpty());
    }

    @Test
    public void aResumedMatchKeepsItsGamesAndPoints() {
        seatFour();
        // Resumes a match at games 2 to 0 and points 39 to 10 instead of starting from zero.
        engine.startRound(new int[] {2, 0}, new int[] {39, 10}, 3);
        MusDecisionMessage mus = next(MusDecisionMessage.class);
        // The opening notices repeat the games and points given.
        assertArrayEquals(new int[] {2, 0}, logged(PointsStartedMessage.class).get(0).getGames());
        assertArrayEquals(new int[] {39, 10}, logged(SetScoreMessage.class).get(0).getScore());
        mus.getListener().decide(false);
        // The test expects this first envite to come from team 0; with both opponents passing,
        // team 0 takes 1 point, 39 + 1 = 40, winning its third game and the match.
        next(EnvidoTurnMessage.class).getListener().envidar(2);
        next(EnvidoTurnMessage.class).getListener().pasar();
        next(EnvidoTurnMessage.class).getListener().pasar();
        // From here messages are read without answering anything until the match result.
        GameMessage m = engine.nextEvent();
        while (!(m instanceof MatchResultMessage)) {
            m = engine.nextEvent();
        }
        MatchResultMessage end = (MatchResultMessage) m;
        assertEquals(0, end.getWinner());
        // Games end 3 to 0, the resumed 2 plus this one.
        assertArrayEquals(new int[] {3, 0}, end.getScore());
    }
}
