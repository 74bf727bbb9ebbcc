package app.cardgame.model;

import app.cardgame.round.Bet;
import app.cardgame.round.Category;
import app.cardgame.round.Lance;

/**
 * Every callback names the PlayerActions instance it concerns.
 */
public interface SituationListener {
    void onSelect(PlayerActions playerActions, Bet bet, Category category);
    void onCancel(PlayerActions playerActions);
    void setEnabled(PlayerActions playerActions, boolean enabled);
    void onUpdate(PlayerActions playerActions, Lance situation);
    void onClose(PlayerActions playerActions);
    void onPause(PlayerActions instance);
}
