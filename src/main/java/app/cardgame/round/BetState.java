/*
 * Bet.raise compares states by ordinal, so this declaration order matters.
 */
package app.cardgame.round;

/**
 * Estados de la apuesta de un lance, en el orden en que se recorren.
 */
public enum BetState {
    ABIERTA,
    ENVIDADA,
    ENPASE,
    CERRADA,
    NOQUERIDA,
    COBRADA
}
