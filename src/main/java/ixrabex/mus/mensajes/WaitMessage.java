/*
 * Pairs the seat with the sena it made; both are fixed at construction.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.Lance;

/**
 * Un jugador hace una seña.
 */
public class WaitMessage extends GameMessage {

    private final int player;
    private final Lance sena;

    public WaitMessage(int player, Lance sena) {
        this.player = player;
        this.sena = sena;
    }

    public int getPlayer() {
        return player;
    }

    public Lance getSena() {
        return sena;
    }
}
