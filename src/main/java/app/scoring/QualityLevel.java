/*
 * Three grades, ordinals 0 to 2: MALA, MEDIANA, BUENA.
 */
package app.scoring;

public enum QualityLevel {
    MALA,
    MEDIANA,
    BUENA;
}
