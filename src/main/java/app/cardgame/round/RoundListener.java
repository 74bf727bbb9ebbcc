package app.cardgame.round;

import app.cardgame.deck.Deck;
import app.cardgame.model.Player;
import java.util.List;

/**
 * Seat indexes are positions in the seats list and team indexes are positions in the teams list,
 * so -1 means not found.
 */
public interface RoundListener {

    void onCierro(int seatIndex, Category stage, Bet bet);

    void onEnvite(int seatIndex, Category stage, Bet bet);

    void onNoQuiero(int seatIndex, Category stage, Bet bet);

    void onLanceWon(Category stage, int points, int teamIndex, boolean ordago);

    /**
     * scores is the controller's own array, passed directly.
     */
    void onScoreAwarded(Category stage, int teamIndex, int points, int[] scores, BetState state, int betPoints);

    void onMus(int seatIndex);

    void onSena(int seatIndex, Lance sena);

    /**
     * bid takes the shuffled deck back through onDeckReady.
     */
    void onDeal(Deck deck, int dealerIndex, Bid bid);

    void onGameWon(int teamIndex, Player nextDealer, boolean ordago, Category stage);

    void onBetAdvice(int seatIndex, int advice);

    void onPaso(int seatIndex, Category stage);

    void onDiscard(int seatIndex, List cards);

    void onMusAdvice(int seatIndex, int advice);

    void onNewHand(List[] hands, int manoIndex, int[] cardCounts, boolean firstRound);

    void onReveal(List[] hands, int manoIndex, boolean firstRound);

    void onStageChanged(Category stage);

    void onTengo(int seatIndex, Category stage, boolean tengo);

    void onCortar(int seatIndex, int musCount);

    void onConsultBet(int seatIndex, Lance sena);

    void onConsultMus(int seatIndex);
}
