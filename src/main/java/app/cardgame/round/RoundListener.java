package app.cardgame.round;

import app.cardgame.deck.Deck;
import app.cardgame.model.Player;
import java.util.List;

/**
 * Seat indexes are positions in the seats list and team indexes are positions in the rules list,
 * so -1 means not found.
 */
public interface RoundListener {

    void onStageStart(int seatIndex, Category stage, Bet state);

    void onCallCheck(int seatIndex, Category st, Bet state);

    void onPass(int seatIndex, Category st, Bet state);

    void onBet(Category st, int pointsAwarded, int ruleIdx, boolean isEnPase);

    /**
     * scores is the controller's own array, passed directly.
     */
    void onScoreAwarded(Category st, int ruleIdx, int pointsAwarded, int[] scores, BetState lastBetState, int bettingAmount);

    void onSkip(int seatIndex);

    void onMoveMade(int seatIndex, Lance response);

    /**
     * gb takes the shuffled deck back through onDeckReady.
     */
    void onDeal(Deck deck, int dealerIdx, Bid gb);

    void onRuleApplied(int ruleIdx, Player seat, boolean hasRounds, Category stage);

    void onCardDrawn(int seatIndex, int n);

    void onStageEntered(int seatIndex, Category stage);

    void onCardsDealt(int seatIndex, List cards);

    void onDiscarded(int seatIndex, int n);

    void onShowdown(List[] allCards, int dealerIdx, int[] cardCounts, boolean isFirstRound);

    void onReveal(List[] allCards, int dealerIdx, boolean firstRound);

    void onStageChanged(Category nextStage);

    void onRuleChecked(int seatIndex, Category stage, boolean hasRounds);

    void onSeatTurn(int seatIndex, int turnCount);

    void onPlayed(int seatIndex, Lance response);

    void onFold(int seatIndex);
}
