package ixrabex.mus.mensajes;

/**
 * Un equipo gana un juego.
 */
public class GameResultMessage extends GameMessage {

    private final int winner;
    private final boolean ordago;

    /**
     * @param ordago si se ganó con un órdago querido
     * (games, lance: no se guardan, la pantalla no los lee)
     */
    public GameResultMessage(int winner, int[] games, boolean ordago, String lance) {
        this.winner = winner;
        this.ordago = ordago;
    }

    public int getWinner() {
        return winner;
    }

    public boolean isOrdago() {
        return ordago;
    }
}
