package app.cardgame.model;

import app.cardgame.round.Category;
import app.scoring.HandCodeRegistry;
import app.cardgame.cards.Card;
import app.cardgame.cards.CardComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Representa la mano de cartas de un jugador en la partida.
 *
 * <p>Utiliza un {@link SortedSet} con {@link CardComparator} para mantener las cartas
 * ordenadas.
 *
 * <p>La clasificación de la mano se calcula contra los códigos de
 * {@link HandCodeRegistry} y se guarda hasta que se añade o retira una carta.
 */
public class Hand {

    /**
     * A TreeSet treats cards its comparator ranks as equal as the same element, so the second add
     * is dropped and the hand holds fewer cards.
     */
    private SortedSet cards = new TreeSet<Card>(new CardComparator());

    private boolean exactMatch;
    private boolean containsMatch;
    private boolean classified;
    private String rankName;
    // true mientras la clasificación guardada corresponde a las cartas actuales
    private boolean upToDate = false;
    private boolean partialMatch;

    // ========== MÉTODOS DE CLASIFICACIÓN INTERNA ==========

    /**
     * Busca el primer código de {@link HandCodeRegistry} que cumple la mano y
     * guarda el resultado en {@code classified}, {@code exactMatch},
     * {@code containsMatch}, {@code partialMatch} y {@code rankName}.
     */
    private void classify() {
        // The cache is marked valid and all flags are reset before the search. A hand matching no
        // code keeps classified false and rankName empty until the next add or remove.
        upToDate = true;
        classified = false;
        partialMatch = false;
        containsMatch = false;
        exactMatch = false;
        rankName = "";

        // 1. Coincidencia exacta con los códigos de cuatro caracteres
        for (String code : (List<String>) HandCodeRegistry.getInstance().getFourCharCodes()) {
            if (code.equals(toString())) {
                classified = true;
                exactMatch = true;
                rankName = code;
                return;
            }
        }

        // 2. La mano contiene un código de tres caracteres
        for (String code : (List<String>) HandCodeRegistry.getInstance().getThreeCharCodes()) {
            if (toString().contains(code)) {
                classified = true;
                containsMatch = true;
                rankName = code;
                return;
            }
        }

        // 3. La mano contiene un código de dos caracteres
        for (String code : (List<String>) HandCodeRegistry.getInstance().getTwoCharCodes()) {
            if (toString().contains(code)) {
                classified = true;
                partialMatch = true;
                rankName = code;
                break;
            }
        }
    }

    // ========== ADICIÓN Y RETIRADA DE CARTAS ==========

    /**
     * Elimina una carta de la mano si está presente.
     *
     * @param card carta a retirar de la mano
     */
    public void removeCard(Card card) {
        cards.remove(card);
        // Forces reclassification on the next query, even when the card was not in the hand.
        upToDate = false;
    }

    /**
     * Devuelve una copia de la lista de cartas en el orden del
     * {@link CardComparator}.
     *
     * @return lista de cartas ordenadas
     */
    public List<Card> getCards() {
        return new ArrayList<Card>(cards);
    }

    // ========== CONSULTAS DE CLASIFICACIÓN PÚBLICA ==========

    /**
     * Devuelve el código de la jugada detectada en la mano, o vacío si no
     * se identifica ninguna.
     *
     * @return código de la jugada detectada o cadena vacía
     */
    public String getRankName() {
        // Every classification query follows this pattern: recompute only after an add or remove,
        // otherwise reuse the stored result.
        if (!upToDate)
            classify();
        return rankName;
    }

    /**
     * Determina la fuerza de la mano en la categoría indicada.
     * En PARES: 3 = coincidencia exacta, 2 = código de tres, 1 = código de dos.
     * En JUEGO: 3 = 31, 2 = más de 31. En otro caso 0.
     *
     * @param category categoría de juego consultada
     * @return nivel de fuerza entre 0 y 3
     */
    public int pointsFor(Category category) {
        switch (category) {
            case PARES:
                // Classification runs at most once here, and hasDuples and the other checks then
                // reuse the stored flags.
                if (!upToDate)
                    classify();
                if (hasDuples())
                    return 3;
                if (hasMedias())
                    return 2;
                if (hasPair())
                    return 1;
                return 0;
            case JUEGO:
                // Different totals above 31, e.g. 32 and 40, get the same strength.
                if (getGameTotal() == 31)
                    return 3;
                if (getGameTotal() > 31)
                    return 2;
                return 0 ;
            default:
                return 0;
        }
    }

    /**
     * Devuelve un resumen de la mano como {@link Combination} con su
     * representación, la jugada detectada y el total de juego.
     *
     * @return resumen en objeto Combination
     */
    public Combination toSummary() {
        return new Combination(toString(), toString(), getRankName(), getGameTotal());
    }

    // ========== PUNTUACIÓN DE CARTAS ==========

    /**
     * Suma los valores de grande de las cartas.
     *
     * @return suma de los valores de grande
     */
    public int getFirstTotal() {
        int total = 0;
        for (Card card : (SortedSet<Card>) cards) {
            total += card.getRank().getGrandeValue();
        }
        return total;
    }

    /**
     * Suma los valores de chica de las cartas.
     *
     * @return suma de los valores de chica
     */
    public int getSecondTotal() {
        int total = 0;
        for (Card card : (SortedSet<Card>) cards) {
            total += card.getRank().getChicaValue();
        }
        return total;
    }

    /**
     * Suma los valores de juego de las cartas.
     *
     * @return valor total del juego de la mano
     */
    public int getGameTotal() {
        int game = 0;
        for (Card card : (SortedSet<Card>) cards) {
            game += card.getRank().getGameValue();
        }
        return game;
    }

    /**
     * Añade una carta a la mano.
     *
     * @param card carta a incorporar
     */
    public void addCard(Card card) {
        cards.add(card);
        // Forces reclassification on the next query, even when the add was dropped as a duplicate.
        upToDate = false;
    }

    // ========== UTILIDADES ==========

    /**
     * Cuenta las apariciones del carácter indicado en la representación
     * textual de la mano.
     *
     * @param value carácter a buscar
     * @return número de apariciones del carácter
     */
    public int countRank(char value) {
        int count = 0;
        String repr = toString();
        for (int i = 0; i < repr.length(); i++) {
            if (repr.charAt(i) == value)
                count++;
        }
        return count;
    }

    /**
     * Indica si la mano coincide exactamente con un código de cuatro caracteres.
     *
     * @return {@code true} si coincide, {@code false} en caso contrario
     */
    public boolean hasDuples() {
        if (!upToDate)
            classify();
        return exactMatch;
    }

    /**
     * Indica si el total de juego de la mano supera 30.
     *
     * @return {@code true} si el juego supera 30
     */
    public boolean exceedsThirty() {
        // This is the same threshold canPlay uses for JUEGO: 31 and above.
        return getGameTotal() > 30;
    }

    /**
     * Indica si la mano contiene un código de tres caracteres.
     *
     * @return {@code true} si lo contiene, {@code false} en caso contrario
     */
    public boolean hasMedias() {
        if (!upToDate)
            classify();
        return containsMatch;
    }

    /**
     * Indica si la mano contiene un código de dos caracteres.
     *
     * @return {@code true} si lo contiene, {@code false} en caso contrario
     */
    public boolean hasPair() {
        if (!upToDate)
            classify();
        return partialMatch;
    }

    /**
     * Indica si la mano cumple alguno de los códigos registrados.
     *
     * @return {@code true} si lo cumple, {@code false} en caso contrario
     */
    public boolean hasPares() {
        if (!upToDate)
            classify();
        return classified;
    }

    /**
     * Devuelve la representación textual de la mano concatenando
     * los símbolos de las cartas ordenadas.
     *
     * @return símbolos de la mano
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Symbols are concatenated in CardComparator order, which the string tests in Player and
        // classify rely on.
        for (Card card : (SortedSet<Card>) cards) {
            sb.append(card.getRank().getSymbol());
        }
        return sb.toString();
    }
}
