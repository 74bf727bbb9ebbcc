package app.cardgame.model;

import app.cardgame.round.Category;
import app.cardgame.round.Lance;

import java.util.List;

/**
 * Acciones que un jugador humano puede ejecutar durante la ronda.
 * {@link ActivePlayer} las reenvía al manejador de la ronda.
 */
public interface PlayerActions {

    void pass();

    void raise();

    void declare(Category category);

    void bet(int amount);

    void announce(Lance lance);

    void discard(int amount);

    void requestMus();

    /**
     * Elements must be Card objects. ActivePlayer casts each one and removes it from the hand
     * before it notifies the handler.
     */
    void discardCards(List cards);

    void accept();

    void reject();

    void fold();

    void showHand();
}
