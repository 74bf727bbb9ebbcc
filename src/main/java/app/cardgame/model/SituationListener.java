/*
 * Declares callbacks that each receive a PlayerActions; bet turns also get the Bet and Category,
 * mus turns a flag, and sena turns a Lance.
 */
package app.cardgame.model;

import app.cardgame.round.Bet;
import app.cardgame.round.Category;
import app.cardgame.round.Lance;

public interface SituationListener {
    void onBetTurn(PlayerActions action, Bet bet, Category stage);
    void onBetConsulted(PlayerActions action);
    void onMusTurn(PlayerActions action, boolean enabled);
    void onSenaTurn(PlayerActions action, Lance sena);
    void onDiscardTurn(PlayerActions action);
    void onMusConsulted(PlayerActions action);
}
