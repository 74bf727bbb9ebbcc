/*
 * Hands the screen the PlayerActions to call back once the human player chooses discards.
 */
package ixrabex.mus.mensajes;

import app.cardgame.model.PlayerActions;

/**
 * La mano espera los descartes del jugador humano, que se entregan con
 * {@link PlayerActions#discardCards}.
 */
public class DiscardPromptMessage extends GameMessage {

    private final PlayerActions listener;

    public DiscardPromptMessage(PlayerActions listener) {
        this.listener = listener;
    }

    public PlayerActions getListener() {
        return listener;
    }
}
