/*
 * Checked exception type for the round package, declaring no fields or constructors.
 */
package app.cardgame.round;

public class RoundException extends Exception {
}
