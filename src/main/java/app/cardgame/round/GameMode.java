package app.cardgame.round;

/**
 * Modos de juego.
 */
public enum GameMode {
    /**
     * Declaration order fixes ordinal() and values(), so new modes go at the end.
     */
    NORMAL,
    VENTAJA,
    REMANDO
}
