/*
 * Carries no data: the constructor discards the seat and the advice count.
 */
package app.cardgame.event;

import ixrabex.mus.mensajes.GameMessage;

/**
 * El compañero consultado aconseja sobre el mus (0 mus, 1 cortar, 2 que decida). La pantalla lo pasa por alto.
 */
public class ScoreEvent extends GameMessage {

    public ScoreEvent(int seat, int count) {
    }
}
