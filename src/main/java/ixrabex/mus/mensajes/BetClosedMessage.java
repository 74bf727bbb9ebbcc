/*
 * Immutable record of an accepted envite: the seat, the amount and whether it was an ordago, read
 * through its getters.
 */
package ixrabex.mus.mensajes;

/**
 * Un jugador quiere el envite.
 */
public class BetClosedMessage extends GameMessage {

    private final int player;
    private final int amount;
    private final boolean ordago;

    public BetClosedMessage(int player, int amount, boolean ordago) {
        this.player = player;
        this.amount = amount;
        this.ordago = ordago;
    }

    public int getPlayer() {
        return player;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isOrdago() {
        return ordago;
    }
}
