/*
 * Tracks the wager of one lance as a state machine in BetState order. raise moves it to ENVIDADA
 * and shifts the previous raiser into responder, and accept closes it. Other states are set from
 * outside through setState. The teams list is not kept, and team stays null until setTeam is
 * called.
 */
package app.cardgame.round;

import app.cardgame.model.Player;
import app.cardgame.model.Team;

import java.util.List;

/**
 * La apuesta de un lance: quién envida, quién ha de responder, cuánto se ofrece y qué equipo se
 * lleva el lance.
 */
public class Bet {

    private BetState state = BetState.ABIERTA;
    private int amount;
    private int points;
    private boolean ordago;
    private Player starter;
    private Player responder;
    private Team team;

    public Bet(List teams) {
    }

    /**
     * Envida o reenvida n piedras más, o echa un órdago.
     *
     * @throws RoundException si la apuesta ya está cerrada, pasada o cobrada, o es un órdago
     */
    public void raise(Player player, int n, boolean isOrdago) throws RoundException {
        // Raising is allowed only from ABIERTA or ENVIDADA, which relies on the BetState
        // declaration order, and never after an ordago.
        if (state.compareTo(BetState.ENVIDADA) > 0 || ordago) {
            throw new RoundException();
        }
        // The previous raiser becomes the one who must answer the new raise.
        responder = starter;
        starter = player;
        // points takes the old total before n is added, which is what is won if this raise is
        // refused. For example, an envite of 2 then a reenvite of 3 leaves points at 2 and amount
        // at 5.
        points = amount;
        amount += n;
        ordago = isOrdago;
        state = BetState.ENVIDADA;
    }

    /**
     * Acepta lo envidado.
     *
     * @throws RoundException si no hay envite que aceptar
     */
    public void accept(Player player) throws RoundException {
        if (state != BetState.ENVIDADA) {
            throw new RoundException();
        }
        state = BetState.CERRADA;
        // Once the bet is accepted, the whole amount is at stake.
        points = amount;
    }

    /** El compañero consultado pasa a ser quien responde. */
    public void setResponder(Player player) {
        responder = player;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Lo que se lleva el equipo del que envidó si no se le quiere (0 tras el primer envite), o lo
     * aceptado una vez cerrada.
     */
    public int getPoints() {
        return points;
    }

    public boolean isOrdago() {
        return ordago;
    }

    /** El último que envidó. */
    public Player getStarter() {
        return starter;
    }

    /** Quien ha de responder al último envite. */
    public Player getResponder() {
        return responder;
    }

    public BetState getState() {
        return state;
    }

    public void setState(BetState state) {
        this.state = state;
    }

    /** El equipo que se lleva el lance. */
    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
