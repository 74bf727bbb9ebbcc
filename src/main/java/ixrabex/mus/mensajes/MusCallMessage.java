/*
 * Holds only the seat that asked for mus.
 */
package ixrabex.mus.mensajes;

/**
 * Un jugador pide mus.
 */
public class MusCallMessage extends GameMessage {

    private final int player;

    public MusCallMessage(int player) {
        this.player = player;
    }

    public int getPlayer() {
        return player;
    }
}
