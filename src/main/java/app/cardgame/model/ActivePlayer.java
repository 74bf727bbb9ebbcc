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
     * Null until a callback passes in a handler, so an action called before then throws
     * NullPointerException. Every callback that receives a handler replaces it.
     */
    private RoundHandler game;
    /**
     * Must be set with setTable before the first callback that uses it, or that callback throws
     * NullPointerException.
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
    public void startPhase(int turn, Category hand, int rank, int seat, Map session, int status, Player points, List cards, Bet hand2, RoundHandler actions) {}

    /**
     * Guarda el manejador y deshabilita el panel.
     */
    @Override
    public void onCardsDealt(int turn, int bet, int pot, int round, List category, RoundHandler hand) {
        // Each callback stores the handler before notifying the table, so any action the table
        // triggers reaches the new handler.
        this.game = hand;
        table.setEnabled(this, false);
    }

    @Override
    public void onPartnerRank(Player lance, Lance status) {}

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
    public void pass() {
        game.onTurnEnd(this);
    }

    @Override
    public void raise() {
        game.onRoundStart(this);
    }

    @Override
    public void declare(Category category) {
        // buildQuery returns null for a hand without four cards or a seat outside 0–3, and that
        // null is forwarded as is.
        Lance lance = buildQuery(category, seat);
        game.onRelay(this, lance);
    }

    @Override
    public void bet(int penalty) {
        game.onCountSet(this, penalty);
    }

    @Override
    public void announce(Lance hand) {
        game.onPlay(this, hand);
    }

    @Override
    public void discard(int turn) {
        game.onDiscard(this, turn);
    }

    @Override
    public void requestMus() {
        game.onPassTurn(this);
    }

    @Override
    public void discardCards(List prognosis) {
        // Cards are removed before the handler is told. A card not in the hand is simply not
        // removed.
        for (Card c : (List<Card>) prognosis) {
            getHand().removeCard(c);
        }
        game.onCardsReceived(this, prognosis);
    }

    @Override
    public void accept() {
        game.onPassAll(this);
    }

    @Override
    public void reject() {
        game.onStageEnd(this);
    }

    @Override
    public void fold() {
        game.onSkipTurn(this);
    }

    @Override
    public void showHand() {
        game.onRuleMet(this);
    }

    /* ========= CALLBACKS ========= */

    @Override
    public void respondMus(boolean firstQuerent) {}

    @Override
    public void onTurnChanged(int total, Player errors, Player results) {}

    @Override
    public void onOpponentHand(Player error, Lance request) {}

    @Override
    public void onAllyHand(Player reject, Lance declaration) {}

    @Override
    public void onShowdown(Lance score, Category mayor, int request, int points, Map table, int jumps, Player nameso, List numOfCards, Bet gains, RoundHandler cards) {
        this.game = cards;
        this.table.onCancel(this);
    }

    @Override
    public void onPass(int category, int hand, int seat, List cards, RoundHandler score) {
        this.game = score;
        table.onPause(this);
    }

    @Override
    public void onBetResponse(int hand, int partner, int enemy, boolean score, List prognosis, RoundHandler seat) {
        // Se habilita sólo si el indicador es falso y el jugador ocupa la posición 2 o 3 de la lista
        boolean active = score ? false : (prognosis.get(2) == this || prognosis.get(3) == this);
        this.game = seat;
        table.setEnabled(this, active);
    }

    @Override
    public void onDiscardCards(int turn, int result, int phase, List prognosis, RoundHandler errors) {
        this.game = errors;
        table.onClose(this);
    }

    @Override
    public void onPhaseResult(Category prognosis, int status, int penalty, Map game, int jump, Player error, List cards, Bet r, RoundHandler e) {
        this.game = e;
        table.onSelect(this, r, prognosis);
    }

    @Override
    public void onGameStart(RoundHandler hand) {
        this.game = hand;
        // getHandRank can be null here, for a hand without four cards or one that matches no
        // lance.
        table.onUpdate(this, getHandRank());
    }
}
