/*
 * Plays whole matches of the human at seat 0 against three HeuristicPlayers, answering every
 * prompt for the human at random, and checks that points, games and the final score agree.
 * playMatch is the one loop that reads messages, tallies points per team and games won, and
 * answers prompts; it also tracks when the human's partner asks whether to cut and checks the
 * partner's reply. The consultation test replaces engine for each match, while
 * consultationsAnswered carries over between those matches.
 */
package app.cardgame.round;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cardgame.cards.Card;
import app.cardgame.event.TurnEvent;
import app.cardgame.model.ActivePlayer;
import app.cardgame.model.HeuristicPlayer;
import ixrabex.mus.mensajes.DiscardPromptMessage;
import ixrabex.mus.mensajes.EnvidoTurnMessage;
import ixrabex.mus.mensajes.GameMessage;
import ixrabex.mus.mensajes.GameResultMessage;
import ixrabex.mus.mensajes.LanceResultMessage;
import ixrabex.mus.mensajes.LanceWonMessage;
import ixrabex.mus.mensajes.MatchResultMessage;
import ixrabex.mus.mensajes.MusCallMessage;
import ixrabex.mus.mensajes.MusDecisionMessage;
import ixrabex.mus.mensajes.NoMusMessage;
import ixrabex.mus.mensajes.SenaOfferMessage;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A match against the computer, as the match screen plays it: the human at seat 0 answering its
 * prompts at random. Robolectric, since the computer players' tables use Android's SparseArray.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchAgainstTheComputerTest {

    /**
     * Not final: the second test builds a new engine for each match.
     */
    private EventDispatcher engine = new EventDispatcher();
    private ActivePlayer human;

    /**
     * How many partner consultations were answered and checked, summed over every match this
     * instance plays.
     */
    private int consultationsAnswered;

    /** Seats the human and three computer players, as the match screen does. */
    private void seatAgainstTheComputer() {
        // Seats follow the order of addPlayer, so the human is seat 0 and its partner, the second
        // computer player, sits at seat 2.
        human = new ActivePlayer("Jugador");
        human.setTable(engine);
        engine.addPlayer(human);
        engine.addPlayer(new HeuristicPlayer("Urelio", "221031", true));
        engine.addPlayer(new HeuristicPlayer("Ramona", "112303", true));
        engine.addPlayer(new HeuristicPlayer("Manolito", "032312", true));
    }

    /** Answers every prompt at random; returns the end of the match. */
    private MatchResultMessage playMatch(Random random) {
        // Points per team in the current game, summed from LanceWon and LanceResult messages and
        // reset when a game ends.
        int[] points = new int[2];
        int[] games = new int[2];
        boolean partnerAsks = false;
        // Upper bound on messages read, so a match that never ends fails instead of hanging the
        // run.
        for (int i = 0; i < 200_000; i++) {
            GameMessage m = engine.nextEvent();
            assertNotNull("the engine waits with no prompt", m);
            if (m instanceof SenaOfferMessage) {
                SenaOfferMessage offer = (SenaOfferMessage) m;
                // Accepts the offered seña or declines it with null, half the time each.
                offer.getListener().respond(random.nextBoolean() ? offer.getSena() : null);
            } else if (m instanceof TurnEvent) {
                // A TurnEvent marks that the partner is asking, so the next mus decision is the
                // human's reply to it; a mus or no-mus call clears the flag.
                partnerAsks = true;
            } else if (m instanceof MusCallMessage || m instanceof NoMusMessage) {
                partnerAsks = false;
            } else if (m instanceof MusDecisionMessage) {
                if (partnerAsks) {
                    // the partner asked whether to cut: told to cut, it cuts
                    ((MusDecisionMessage) m).getListener().decide(false);
                    // Skips any notices up to the partner's call.
                    GameMessage answer = engine.nextEvent();
                    while (!(answer instanceof MusCallMessage || answer instanceof NoMusMessage)) {
                        answer = engine.nextEvent();
                    }
                    // Told to cut, the partner at seat 2 must answer no mus; a mus call would fail
                    // the cast here.
                    assertEquals(2, ((NoMusMessage) answer).getPlayer());
                    consultationsAnswered++;
                    partnerAsks = false;
                } else {
                    ((MusDecisionMessage) m).getListener().decide(random.nextBoolean());
                }
            } else if (m instanceof DiscardPromptMessage) {
                // The human discards the first one to four cards of its current hand, picked at
                // random.
                List<Card> cards = human.getHand().getCards();
                ((DiscardPromptMessage) m).getListener().discardCards(cards.subList(0, 1 + random.nextInt(4)));
            } else if (m instanceof EnvidoTurnMessage) {
                answerAtRandom((EnvidoTurnMessage) m, random);
            } else if (m instanceof LanceWonMessage) {
                // Immediate wins and end-of-hand results both add points to the team they name.
                points[((LanceWonMessage) m).getTeam()] += ((LanceWonMessage) m).getPoints();
            } else if (m instanceof LanceResultMessage) {
                points[((LanceResultMessage) m).getTeam()] += ((LanceResultMessage) m).getPoints();
            } else if (m instanceof GameResultMessage) {
                GameResultMessage end = (GameResultMessage) m;
                // A game ends only by an ordago or with the winner at 40 points or more.
                assertTrue(end.isOrdago() || points[end.getWinner()] >= 40);
                games[end.getWinner()]++;
                // Fresh counters for the next game.
                points = new int[2];
            } else if (m instanceof MatchResultMessage) {
                MatchResultMessage end = (MatchResultMessage) m;
                // The engine's final score must equal the games counted here, with the winner on
                // exactly 3.
                assertArrayEquals(games, end.getScore());
                assertEquals(3, games[end.getWinner()]);
                return end;
            }
        }
        // fail throws, so the return below is never reached.
        fail("the match does not end");
        return null;
    }

    /**
     * Picks an answer from ten equal slots: on an open bet, 6 pass, 3 bet 2 and 1 calls ordago;
     * otherwise 4 pass, 4 accept and 2 raise the current amount by 2.
     */
    private void answerAtRandom(EnvidoTurnMessage turn, Random random) {
        Bet bet = turn.getEnvite();
        int choice = random.nextInt(10);
        if (bet.getState() == BetState.ABIERTA) {
            if (choice < 6) {
                turn.getListener().pasar();
            } else if (choice < 9) {
                turn.getListener().envidar(2);
            } else {
                turn.getListener().ordago();
            }
        } else if (choice < 4) {
            turn.getListener().pasar();
        } else if (choice < 8 || bet.isOrdago()) {
            turn.getListener().cerrar();
        } else {
            turn.getListener().envidar(bet.getAmount() + 2);
        }
    }

    @Test
    public void aWholeMatchAgainstTheComputerAddsUpToTheWinner() {
        seatAgainstTheComputer();
        // The starting seat is random, while the answers use the fixed seed 1.
        engine.startGame(new Random().nextInt(4));
        playMatch(new Random(1));
        // Once the match is over the engine has no more messages.
        assertNull(engine.nextEvent());
    }

    @Test
    public void theHumanAnswersItsPartnersConsultation() {
        Random random = new Random(2);
        // Up to ten matches, stopping after the first one that brings a consultation; the starting
        // seat rotates through 0 to 3 and a single seeded Random runs through all of them.
        for (int match = 0; match < 10 && consultationsAnswered == 0; match++) {
            engine = new EventDispatcher();
            seatAgainstTheComputer();
            engine.startGame(match % 4);
            playMatch(random);
        }
        assertTrue(consultationsAnswered > 0);
    }
}
