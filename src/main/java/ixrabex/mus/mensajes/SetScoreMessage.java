/*
 * Takes games before score but keeps only score, which may be null to start from zero.
 */
package ixrabex.mus.mensajes;

/**
 * Empieza un juego: las piedras de cada equipo.
 */
public class SetScoreMessage extends GameMessage {

    private final int[] score;

    /**
     * @param score piedras de cada equipo, o null para empezar de cero
     * (games: no se guarda, la pantalla no lo lee)
     */
    public SetScoreMessage(int[] games, int[] score) {
        this.score = score;
    }

    public int[] getScore() {
        return score;
    }
}
