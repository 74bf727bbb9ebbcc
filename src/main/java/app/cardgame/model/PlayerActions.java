package app.cardgame.model;

import app.cardgame.round.Category;
import app.cardgame.round.Lance;

import java.util.List;

/**
 * Acciones que un jugador humano puede ejecutar durante la ronda.
 * {@link ActivePlayer} las reenvía al manejador de la ronda.
 */
public interface PlayerActions {

    void cierro();

    void cortar();

    void consultBet(Category category);

    void adviseBet(int advice);

    void announce(Lance sena);

    void adviseMus(int advice);

    void noQuiero();

    /**
     * Elements must be Card objects. ActivePlayer casts each one and removes it from the hand
     * before it notifies the handler.
     */
    void discardCards(List cards);

    void consultMus();

    void paso();

    void mus();

    void envite();
}
