/*
 * Finds the winner of a lance by turning each seat's hand summary into one number and keeping the
 * highest. resolvePlayer sets the visiting order and the tie rule. valueOf picks which part of the
 * Combination to measure and which scoring helper converts it.
 */
package app.cardgame.round;

import app.cardgame.model.Combination;
import app.cardgame.model.Player;
import app.scoring.HandCodeRegistry;
import app.scoring.HandValueCalculator;
import app.scoring.ValueIndexList;

import java.util.List;

/**
 * Decide quién gana cada lance comparando las manos.
 */
public class RuleSet {

    private static RuleSet instance;

    private RuleSet() {
    }

    public static RuleSet getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new RuleSet();
        }
        return instance;
    }

    /**
     * El asiento con la mejor mano para el lance; a igualdad gana el más cercano a la mano.
     *
     * @param category el lance
     * @param mano     el jugador que es mano
     * @param seats    los cuatro asientos, en orden de mesa
     */
    public Player resolvePlayer(Category category, Player mano, List seats) {
        // mano must be in seats. The walk starts at mano and wraps around, so with mano at index 2
        // of four seats it visits 2, 3, 0, 1.
        int start = seats.indexOf(mano);
        Player best = null;
        int bestValue = 0;
        for (int i = 0; i < seats.size(); i++) {
            Player player = (Player) seats.get((start + i) % seats.size());
            int value = valueOf(category, player.getHand().toSummary());
            // Only a strictly higher value replaces the best, so on a tie the seat visited
            // earlier, the one closer to mano, wins.
            if (best == null || value > bestValue) {
                best = player;
                bestValue = value;
            }
        }
        return best;
    }

    /** El valor de una mano en el lance, mayor cuanto mejor. */
    private int valueOf(Category category, Combination hand) {
        switch (category) {
            case GRANDE:
                return HandValueCalculator.getInstance().sumPowerValues(hand.getGrandeValue());
            case CHICA:
                return HandValueCalculator.getInstance().sumRankValues(hand.getChicaValue());
            case PARES:
                return HandCodeRegistry.getInstance().indexOfCode(hand.getPairsCode());
            case JUEGO:
                return ValueIndexList.getInstance().findPosition(hand.getPoints());
            default:
                // PUNTO and INICIO compare the raw points.
                return hand.getPoints();
        }
    }
}
