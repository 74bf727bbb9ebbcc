/*
 * Gives the winning team and each team's games; the score array is shared, not copied.
 */
package ixrabex.mus.mensajes;

/**
 * Un equipo gana la partida.
 */
public class MatchResultMessage extends GameMessage {

    private final int winner;
    private final int[] score;

    /**
     * @param score juegos de cada equipo
     */
    public MatchResultMessage(int winner, int[] score) {
        this.winner = winner;
        this.score = score;
    }

    public int getWinner() {
        return winner;
    }

    public int[] getScore() {
        return score;
    }
}
