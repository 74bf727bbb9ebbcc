/*
 * Connects the round engine to a UI panel for a human player. Each engine notice stores the
 * RoundHandler it carries in game and asks the SituationListener to show the matching turn. The
 * panel then calls the PlayerActions methods, and each one forwards to that stored handler.
 * setTable must run before any notice that reaches the panel, and an action only works once a
 * notice has stored a handler. Some notices, such as partner bet advice or seen senas, are
 * ignored.
 */
package app.cardgame.model;

import app.cardgame.round.Category;
import app.cardgame.round.Lance;
import app.cardgame.round.RoundHandler;
import app.cardgame.round.Bet;
import app.cardgame.cards.Card;

import java.util.List;
import java.util.Map;

/**
 * Jugador humano: al recibir los avisos del motor guarda el {@link RoundHandler}
 * recibido, actualiza su {@link SituationListener} y reenvía al manejador las
 * acciones de {@link PlayerActions}.
 */
public class ActivePlayer extends Player implements PlayerActions {
    /**
     * The handler from the latest notice. Each turn notice replaces it, so actions always go to
     * the handler of the current step.
     */
    private RoundHandler game;
    /**
     * Set only through setTable. Notices that reach the panel depend on it being set.
     */
    private SituationListener table;

    /**
     * Crea un jugador activo con el nombre indicado.
     *
     * @param name nombre del jugador
     */
    public ActivePlayer(String name) {
        super(name);
    }

    @Override
    public void onPartnerBetAdvice(int advice, Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler) {}

    /**
     * Guarda el manejador y pide al panel la decisión de mus.
     */
    @Override
    public void onPartnerMusAdvice(int advice, int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler) {
        this.game = handler;
        // The partner's advice is not passed on. The mus turn is always shown with false, the same
        // flag onMusTurn sends on a first round.
        table.onMusTurn(this, false);
    }

    @Override
    public void onSenaSeen(Player player, Lance sena) {}

    /* ========= SETTER ========= */

    /**
     * Asocia el panel de acciones al jugador.
     *
     * @param sl panel
     */
    public void setTable(SituationListener sl) {
        this.table = sl;
    }

    /* ========= MÉTODOS DE PlayerActions ========= */

    @Override
    public void cierro() {
        game.onCierro(this);
    }

    @Override
    public void cortar() {
        game.onCortar(this);
    }

    @Override
    public void consultBet(Category category) {
        // A hand with other than four cards also makes buildQuery return null. That null is still
        // forwarded to the handler.
        Lance lance = buildQuery(category, seat);
        game.onConsultBet(this, lance);
    }

    @Override
    public void adviseBet(int advice) {
        game.onBetAdvice(this, advice);
    }

    @Override
    public void announce(Lance sena) {
        game.onSena(this, sena);
    }

    @Override
    public void adviseMus(int advice) {
        game.onMusAdvice(this, advice);
    }

    @Override
    public void noQuiero() {
        game.onNoQuiero(this);
    }

    @Override
    public void discardCards(List cards) {
        // The unchecked cast expects every element to be a Card. Cards are taken out of the hand
        // first, so the handler receives the same list after the hand has shrunk.
        for (Card c : (List<Card>) cards) {
            getHand().removeCard(c);
        }
        game.onCardsReceived(this, cards);
    }

    @Override
    public void consultMus() {
        game.onConsultMus(this);
    }

    @Override
    public void paso() {
        game.onPaso(this);
    }

    @Override
    public void mus() {
        game.onMus(this);
    }

    @Override
    public void envite() {
        game.onEnvite(this);
    }

    /* ========= CALLBACKS ========= */

    @Override
    public void respondMus(boolean ready) {}

    @Override
    public void onTurnChanged(int round, Player first, Player second) {}

    @Override
    public void onConsultSeen(Player player, Lance sena) {}

    @Override
    public void onAllyHand(Player ally, Lance lance) {}

    @Override
    public void onBetConsulted(Lance sena, Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler) {
        this.game = handler;
        this.table.onBetConsulted(this);
    }

    @Override
    public void onMusConsulted(int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler) {
        this.game = handler;
        table.onMusConsulted(this);
    }

    /**
     * Matching is by identity, and get(3) runs only when this is not at index 2. Example: with
     * firstRound false and this at order index 3, active is true. At index 0 it is false.
     */
    @Override
    public void onMusTurn(int ourPointsLeft, int theirPointsLeft, int round, boolean firstRound, List order, RoundHandler handler) {
        // Se habilita sólo si el indicador es falso y el jugador ocupa la posición 2 o 3 de la lista
        boolean active = firstRound ? false : (order.get(2) == this || order.get(3) == this);
        this.game = handler;
        table.onMusTurn(this, active);
    }

    @Override
    public void onDiscardTurn(int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler) {
        this.game = handler;
        table.onDiscardTurn(this);
    }

    @Override
    public void onBetTurn(Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler) {
        this.game = handler;
        table.onBetTurn(this, bet, category);
    }

    @Override
    public void onSenaTurn(RoundHandler handler) {
        this.game = handler;
        // getHandRank gives null for a hand without four cards or one that fits no lance. The
        // panel receives that null unchanged.
        table.onSenaTurn(this, getHandRank());
    }
}
