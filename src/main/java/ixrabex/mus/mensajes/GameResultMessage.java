/*
 * Immutable except for games, which is kept by reference, so the array holds each team's games,
 * including this one, exactly as the sender left it.
 */
package ixrabex.mus.mensajes;

/**
 * Un equipo gana un juego.
 */
public class GameResultMessage extends GameMessage {

    private final int winner;
    private final int[] games;
    private final boolean ordago;

    /**
     * @param games juegos de cada equipo, con éste
     * @param ordago si se ganó con un órdago querido
     * (lance: no se guarda, la pantalla no lo lee)
     */
    public GameResultMessage(int winner, int[] games, boolean ordago, String lance) {
        this.winner = winner;
        this.games = games;
        this.ordago = ordago;
    }

    public int getWinner() {
        return winner;
    }

    public int[] getGames() {
        return games;
    }

    public boolean isOrdago() {
        return ordago;
    }
}
