/*
 * Sequences the stages of a hand and gives each one its screen title and row. next walks the
 * declaration order for scoring. advance applies the play rule that punto follows juego only when
 * no seat has juego.
 */
package app.cardgame.round;

import java.util.List;
import java.util.Locale;

/**
 * Etapas de la mano: el inicio (mus o corte) y los cinco lances.
 */
public enum Category {
    INICIO("", 0),
    GRANDE("Grande", 0),
    CHICA("Chica", 1),
    PARES("Pares", 2),
    JUEGO("Juego", 3),
    /** El punto ocupa en la pantalla la fila del juego. */
    PUNTO("Punto", 3);

    private final String title;
    private final int order;

    Category(String title, int order) {
        this.title = title;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Lance siguiente al cobrar: grande, chica, pares, juego, punto y después null.
     */
    public Category next() {
        // INICIO leads to GRANDE and JUEGO leads to PUNTO; only PUNTO ends the chain.
        return this == PUNTO ? null : values()[ordinal() + 1];
    }

    /**
     * Etapa siguiente al jugar. Tras el juego se juega el punto sólo si nadie tiene juego.
     *
     * @param activeSeats los asientos que juegan la etapa actual
     * @return la etapa siguiente, o null si la mano pasa a cobrarse
     */
    public Category advance(List activeSeats) {
        switch (this) {
            case JUEGO:
                // An empty list means nobody has juego, so punto is played; otherwise play stops
                // here.
                return activeSeats.isEmpty() ? PUNTO : null;
            case PUNTO:
                return null;
            default:
                return next();
        }
    }

    @Override
    public String toString() {
        // Locale.US keeps the lowercase name the same whatever the device locale is.
        return name().toLowerCase(Locale.US);
    }
}
