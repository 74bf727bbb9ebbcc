package ixrabex.mus.mensajes;

/**
 * La pantalla que lee los mensajes del motor, uno tras otro.
 */
public interface GameView {

    /** Lee el mensaje siguiente y lo atiende. */
    void processNextMessage();
}
