/*
 * Immutable value whose four fields each feed one lance in RuleSet.valueOf: the grande string, the
 * chica string, the pairs code, and the points used for both juego and punto.
 */
package app.cardgame.model;

/**
 * Resumen de una mano, o de la que anuncia un lance: sus símbolos para la grande y la chica, su
 * código de pares y sus puntos.
 */
public class Combination {

    private final String grandeValue;
    private final String chicaValue;
    private final String pairsCode;
    private final int points;

    public Combination(String grandeValue, String chicaValue, String pairsCode, int points) {
        this.grandeValue = grandeValue;
        this.chicaValue = chicaValue;
        this.pairsCode = pairsCode;
        this.points = points;
    }

    public String getGrandeValue() {
        return grandeValue;
    }

    public String getChicaValue() {
        return chicaValue;
    }

    public String getPairsCode() {
        return pairsCode;
    }

    public int getPoints() {
        return points;
    }
}
