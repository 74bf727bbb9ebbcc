/*
 * Argument checks that fail fast and name the argument.
 */
package app.util;

/**
 * Comprobaciones de argumentos.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException con el nombre del argumento si value es null
     */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        // Returning the value lets a caller check and assign in one expression.
        return value;
    }
}
