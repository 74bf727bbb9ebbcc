/*
 * Holds nothing: the constructor drops both the seat and the answer count.
 */
package app.cardgame.event;

import ixrabex.mus.mensajes.GameMessage;

/**
 * El compañero consultado responde (0 no, 1 sí). La pantalla lo pasa por alto.
 */
public class SetScoreEvent extends GameMessage {

    public SetScoreEvent(int seat, int count) {
    }
}
