/*
 * Records who cut the mus and how many times mus was given before; a musCount of 0 means mus was
 * never given in this hand.
 */
package ixrabex.mus.mensajes;

/**
 * Un jugador corta el mus.
 */
public class NoMusMessage extends GameMessage {

    private final int player;
    private final int musCount;

    /**
     * @param musCount cuántas veces se ha dado mus en la mano
     */
    public NoMusMessage(int player, int musCount) {
        this.player = player;
        this.musCount = musCount;
    }

    public int getPlayer() {
        return player;
    }

    public int getMusCount() {
        return musCount;
    }
}
