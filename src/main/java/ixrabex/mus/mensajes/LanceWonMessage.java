/*
 * Reports a refused envite: the lance, the stones won, the winning team and whether the refused
 * bet was an ordago. The arguments go lance, points, team, unlike LanceResultMessage, so swapping
 * the two ints still compiles.
 */
package ixrabex.mus.mensajes;

/**
 * Un equipo se lleva un envite no querido.
 */
public class LanceWonMessage extends GameMessage {

    private final String lance;
    private final int points;
    private final int team;
    private final boolean ordago;

    /**
     * @param lance el lance ("grande" ...)
     * @param ordago si lo no querido era un órdago
     */
    public LanceWonMessage(String lance, int points, int team, boolean ordago) {
        this.lance = lance;
        this.points = points;
        this.team = team;
        this.ordago = ordago;
    }

    public String getLance() {
        return lance;
    }

    public int getPoints() {
        return points;
    }

    public int getTeam() {
        return team;
    }

    public boolean isOrdago() {
        return ordago;
    }
}
