/*
 * Holds nothing: the constructor drops the seat it is given.
 */
package app.cardgame.event;

import ixrabex.mus.mensajes.GameMessage;

/**
 * Un jugador consulta el mus a su compañero. La pantalla lo pasa por alto.
 */
public class TurnEvent extends GameMessage {

    public TurnEvent(int seat) {
    }
}
