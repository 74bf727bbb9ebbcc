/*
 * Hands the screen a callback to answer through. Listener has one method, so a lambda can supply
 * the choice.
 */
package ixrabex.mus.mensajes;

/**
 * La mano espera que el jugador humano elija entre mus y cortar: por él mismo, o por su compañero
 * cuando éste le consulta.
 */
public class MusDecisionMessage extends GameMessage {

    /** Recibe la elección. */
    public interface Listener {
        /** @param mus {@code true} para mus, {@code false} para cortar */
        void decide(boolean mus);
    }

    private final Listener listener;

    public MusDecisionMessage(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
