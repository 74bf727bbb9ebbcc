/*
 * Callbacks a player uses to report each decision; RoundController implements them and moves play
 * on to the next seat, stage or deal.
 */
package app.cardgame.round;

import app.cardgame.model.Player;
import java.util.List;

/**
 * Interfaz de retorno desde clase Player;
 * callbacks de decisiones de jugadorxs.
 */
public interface RoundHandler {

    void onCardsReceived(Player player, List cards);

    void onEnvite(Player player);

    void onMus(Player player);

    void onMusAdvice(Player player, int advice);

    void onConsultMus(Player player);

    void onNoQuiero(Player player);

    void onPaso(Player player);

    /**
     * On the first round the controller itself calls this with both arguments null, and a null
     * response is not broadcast.
     */
    void onSena(Player player, Lance response);

    void onCierro(Player player);

    void onBetAdvice(Player player, int advice);

    void onCortar(Player player);

    void onConsultBet(Player player, Lance response);
}
