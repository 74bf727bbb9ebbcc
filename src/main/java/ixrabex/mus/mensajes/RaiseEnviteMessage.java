/*
 * Carries the raiser's seat and the live Bet, whose amount and ordago flag are read when the
 * screen handles the message.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.Bet;

/**
 * Un jugador envida, reenvida o echa un órdago.
 */
public class RaiseEnviteMessage extends GameMessage {

    private final int player;
    private final Bet envite;

    public RaiseEnviteMessage(int player, Bet envite) {
        this.player = player;
        this.envite = envite;
    }

    public int getPlayer() {
        return player;
    }

    public Bet getEnvite() {
        return envite;
    }
}
