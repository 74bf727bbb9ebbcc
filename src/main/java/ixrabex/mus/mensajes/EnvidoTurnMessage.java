/*
 * Connects the screen's buttons to the engine: each Listener method first updates the shared Bet,
 * then calls the matching PlayerActions method. getListener builds a new Listener over the same
 * Bet and action on every call. If the Bet throws a RoundException, the stack trace is printed and
 * the action is not called.
 */
package ixrabex.mus.mensajes;

import app.cardgame.model.Player;
import app.cardgame.model.PlayerActions;
import app.cardgame.round.Bet;
import app.cardgame.round.BetState;
import app.cardgame.round.Category;
import app.cardgame.round.RoundException;

/**
 * Le toca hablar al jugador humano en un lance: pasar, envidar, echar un órdago o, ante un
 * envite, quererlo o no. La respuesta cambia la apuesta antes de avisar al jugador, como hacen
 * los jugadores de la máquina.
 */
public class EnvidoTurnMessage extends GameMessage {

    /** Recibe la respuesta del jugador. */
    public interface Listener {
        /** Pasa en un lance abierto; ante un envite, no lo quiere. */
        void pasar();

        /** Envida o reenvida hasta el total dado. */
        void envidar(int total);

        void ordago();

        /** Quiere el envite. */
        void cerrar();
    }

    private final PlayerActions action;
    private final Bet envite;

    /**
     * (category: no se guarda, la pantalla no la lee)
     */
    public EnvidoTurnMessage(PlayerActions action, Bet envite, Category category) {
        this.action = action;
        this.envite = envite;
    }

    public Bet getEnvite() {
        return envite;
    }

    public Listener getListener() {
        // action must also be a Player, because the Bet records who raised or accepted; otherwise
        // this cast throws ClassCastException.
        final Player player = (Player) action;
        return new Listener() {

            @Override
            public void pasar() {
                // In an open lance this is a pass; in any other state, such as ENVIDADA, it is a
                // refusal.
                if (envite.getState() == BetState.ABIERTA) {
                    action.paso();
                } else {
                    action.noQuiero();
                }
            }

            @Override
            public void envidar(int total) {
                try {
                    // total is the new overall offer, so only the difference is raised: with
                    // amount 2 and total 5, the raise is 3.
                    envite.raise(player, total - envite.getAmount(), false);
                    action.envite();
                } catch (RoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void ordago() {
                try {
                    // An ordago adds nothing to amount; it only sets the flag.
                    envite.raise(player, 0, true);
                    action.envite();
                } catch (RoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cerrar() {
                try {
                    envite.accept(player);
                    action.cierro();
                } catch (RoundException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
