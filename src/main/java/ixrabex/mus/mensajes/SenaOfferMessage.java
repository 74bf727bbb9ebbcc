/*
 * Offers the human player's sena and routes the answer back. getListener adapts action.announce as
 * the Listener, so respond passes the chosen Lance, or null for none, straight to it.
 */
package ixrabex.mus.mensajes;

import app.cardgame.model.PlayerActions;
import app.cardgame.round.Lance;

/**
 * El turno espera la seña del jugador humano: la que tiene su mano, que hace o no.
 */
public class SenaOfferMessage extends GameMessage {

    /** Recibe la respuesta del jugador. */
    public interface Listener {
        /** @param sena la seña hecha, o null si no hace ninguna */
        void respond(Lance sena);
    }

    private final PlayerActions action;
    private final Lance sena;

    public SenaOfferMessage(PlayerActions action, Lance sena) {
        this.action = action;
        this.sena = sena;
    }

    /** La seña de la mano del jugador, o null si no tiene. */
    public Lance getSena() {
        return sena;
    }

    public Listener getListener() {
        return action::announce;
    }
}
