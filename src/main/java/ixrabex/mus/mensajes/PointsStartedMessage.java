/*
 * Keeps only the games array. It is null for a new match, so readers of getGames must handle null.
 */
package ixrabex.mus.mensajes;

import java.util.List;

/**
 * Empieza la partida: los juegos que lleva cada equipo.
 */
public class PointsStartedMessage extends GameMessage {

    private final int[] games;

    /**
     * @param games juegos de cada equipo, o null en una partida nueva
     * (players, teams, gamesToWin: no se guardan, la pantalla no los lee)
     */
    public PointsStartedMessage(List players, List teams, int gamesToWin, int[] games) {
        this.games = games;
    }

    public int[] getGames() {
        return games;
    }
}
