/*
 * Reports, when a hand is scored, the lance, the collecting team, its points, and the final state
 * and amount of its bet. The scores array is accepted but dropped. team comes before points here,
 * while LanceWonMessage takes points before team.
 */
package ixrabex.mus.mensajes;

import app.cardgame.round.BetState;

/**
 * Un equipo cobra un lance al final de la mano.
 */
public class LanceResultMessage extends GameMessage {

    private final String lance;
    private final int team;
    private final int points;
    private final BetState enviteType;
    private final int enviteAmount;

    /**
     * @param enviteType cómo quedó la apuesta del lance
     * @param enviteAmount lo que valía la apuesta
     * (scores: no se guarda, la pantalla no lo lee)
     */
    public LanceResultMessage(String lance, int team, int points, int[] scores, BetState enviteType, int enviteAmount) {
        this.lance = lance;
        this.team = team;
        this.points = points;
        this.enviteType = enviteType;
        this.enviteAmount = enviteAmount;
    }

    public String getLance() {
        return lance;
    }

    public int getTeam() {
        return team;
    }

    public int getPoints() {
        return points;
    }

    public BetState getEnviteType() {
        return enviteType;
    }

    public int getEnviteAmount() {
        return enviteAmount;
    }
}
