/*
 * Names the refusing seat and keeps the Bet itself rather than a snapshot, so the screen reads the
 * bet's state and amounts as they are when it handles the message.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.Bet;
import app.cardgame.round.Category;

/**
 * Un jugador no quiere el envite.
 */
public class NoQuieroMessage extends GameMessage {

    private final int player;
    private final Bet envite;

    /**
     * (category: no se guarda, la pantalla no lo lee)
     */
    public NoQuieroMessage(int player, Category category, Bet envite) {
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
