package app.cardgame.round;

import app.cardgame.model.Player;
import java.util.List;

/**
 * Interfaz de retorno desde clase Player;
 * callbacks de decisiones de jugadorxs.
 */
public interface RoundHandler {

    /**
     * cards.size() is taken as the seat's discard count.
     */
    void onCardsReceived(Player player, List cards);

    void onRuleMet(Player player);

    void onSkipTurn(Player player);

    void onDiscard(Player player, int n);

    void onPassAll(Player player);

    void onPassTurn(Player player);

    void onStageEnd(Player player);

    /**
     * The controller counts these answers and acts once the expected number has arrived.
     */
    void onPlay(Player player, Lance response);

    void onTurnEnd(Player player);

    void onCountSet(Player player, int n);

    void onRoundStart(Player player);

    void onRelay(Player player, Lance response);
}
