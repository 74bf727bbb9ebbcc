/*
 * Carries no data: the constructor discards both the seat and the bid.
 */
package app.cardgame.event;

import app.cardgame.round.Lance;
import ixrabex.mus.mensajes.GameMessage;

/**
 * Un jugador consulta a su compañero con una seña. La pantalla lo pasa por alto.
 */
public class BidEvent extends GameMessage {

    public BidEvent(int seat, Lance bid) {
    }
}
