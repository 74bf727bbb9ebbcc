package app.cardgame.round;

import app.cardgame.deck.Deck;
import app.cardgame.model.Player;
import app.cardgame.model.Team;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controlador de la jugada.
 * Recibe las decisiones de los jugadores (RoundHandler) y el mazo barajado (Bid).
 * Orquesta el reparto, los turnos, las apuestas por etapa, los descartes y el marcador,
 * y notifica cada evento a los RoundListener registrados.
 */
public class RoundController implements RoundHandler, Bid {

    // Registro de jugadores y equipos
    private List seats;
    private List teams;

    // Estado del juego y de la jugada
    private Deck primaryPile;
    private Deck secondaryPile;
    private Player dealer;
    private Player turnSeat;
    private Player currentSeat;
    private int[] scores;
    private int target;
    private int[] remaining;
    private List listeners;
    private int pendingSeats;
    private Category stage;
    private Map stageStates;
    private List activeSeats;
    private boolean firstRound;
    private int roundIndex;
    private Player cutter;
    private boolean musCut;
    private boolean musConsulted = false;
    private Player startSeat;
    private Map cardCounts;

    /**
     * Call initScores before any play, because scores and remaining stay null until then. turnSeat
     * starts at the seat after the dealer.
     */
    public RoundController(List seats, List teams, Player dealer, boolean firstRound) {
        this.seats = seats;
        this.teams = teams;
        this.dealer = dealer;
        this.turnSeat = nextInCircle(dealer, seats);
        this.target = GameConfig.getInstance().getTargetPoints();
        this.firstRound = firstRound;
        this.listeners = new ArrayList();
    }

    // Siguiente jugador del círculo que pertenece al equipo contrario
    private Player findNextEligibleSeat(Player seat, List circle) {
        // Returns the first later seat that belongs to the first team without the given seat. The
        // recursion only ends once such a seat exists in the circle.
        Team unmet = findRivalTeam(seat);
        Player next = nextInCircle(seat, circle);
        if (unmet.contains(next)) {
            return next;
        }
        return findNextEligibleSeat(next, circle);
    }

    /**
     * Cobra las apuestas de cada categoría desde la indicada en adelante.
     * Al terminar reinicia la mano; si un equipo alcanza el objetivo, termina la partida.
     */
    private void awardPoints(Category puntoGanador) {
        // A null category ends the chain: the first seat to act becomes dealer, the turn moves one
        // seat further and a new hand starts.
        if (puntoGanador == null) {
            dealer = turnSeat;
            turnSeat = nextInCircle(dealer, seats);
            resetRound(); 
            return;
        }

        // Categories with no Bet were never played and add nothing, but the chain still moves on
        // to the next category.
        Bet bet = (Bet) stageStates.get(puntoGanador);
        if (bet != null) {
            BetState betState = bet.getState();
            int pointsToAward = 0;
            if (betState == BetState.ENPASE) {
                Team ganador = findTeam(RuleSet.getInstance().resolvePlayer(puntoGanador, turnSeat, seats));
                bet.setTeam(ganador);
                // A passed GRANDE or CHICA is worth 1 before card counts; other passed categories
                // start at 0.
                pointsToAward = (puntoGanador == Category.GRANDE || puntoGanador == Category.CHICA) ? 1 : 0;
                if (bet.getTeam() != null) {
                    for (Player p : (List<Player>) bet.getTeam().getPlayers()) {
                        pointsToAward += p.getHand().pointsFor(puntoGanador);
                    }
                }
            } else if (betState == BetState.CERRADA) {
                Team ganador = findTeam(RuleSet.getInstance().resolvePlayer(puntoGanador, turnSeat, seats));
                bet.setTeam(ganador);
                pointsToAward = bet.getPoints();
                for (Player p : (List<Player>) bet.getTeam().getPlayers()) {
                    pointsToAward += p.getHand().pointsFor(puntoGanador);
                }
            } else if (betState == BetState.NOQUERIDA) {
                // recorro el ganador; acumulo cartas
                for (Player p : (List<Player>) bet.getTeam().getPlayers()) {
                    pointsToAward += p.getHand().pointsFor(puntoGanador);
                }
            }
            // PUNTO adds one more in any state, e.g. a closed bet of 2 with 1 card counted gives
            // 4.
            if (puntoGanador == Category.PUNTO) {
                pointsToAward++;
            }
            // The bet is marked as collected even when nothing is scored.
            bet.setState(BetState.COBRADA);
            if (pointsToAward > 0) {
                int idx = teamIndex(bet.getTeam());
                scores[idx] += pointsToAward;
                remaining[idx] = target - scores[idx];
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    RoundListener listener = (RoundListener) it.next();
                    listener.onScoreAwarded(puntoGanador, idx, pointsToAward, scores, betState, bet.getPoints());
                }
                // Reaching the target ends the game here without resetting, e.g. target 40 with a
                // score of 38 plus 3 leaves -1.
                if (remaining[idx] <= 0) {
                    notifyGameWon(bet.getTeam(), false);
                    return;
                }
            }
        }
        // siguiente categoría
        awardPoints(puntoGanador.next());
    }

    //  FASE: DEAL
    // REPARTIR RONDAS
    private void dealRounds(int rounds) {
        // Deals one card per seat per lap starting at turnSeat, e.g. 4 seats and 4 rounds draw 16
        // cards.
        Player player = turnSeat;
        for (int i = 0; i < seats.size() * rounds; i++) {
            player.addCard(primaryPile.drawCard());
            player = nextInCircle(player, seats);
        }
    }

    // REPARTIR CUENTAS
    /**
     * Reparte por cantidad a cada jugador.
     * Si el mazo se agota a mitad de reparto, reubica al secondary deck al primary deck.
     */
    private void dealByCounts() {
        Player player = turnSeat;
        for (int i = 0; i < seats.size(); i++) {
            for (int j = 0; j < ((Integer) cardCounts.get(player)).intValue(); j++) {
                // The refill happens before each draw: discarded cards move from the secondary
                // pile into the primary one and a new secondary pile starts. Every seat needs an
                // entry in cardCounts.
                if (primaryPile.size() == 0) {
                    primaryPile.addCards(secondaryPile.getCards());
                    secondaryPile = new Deck(true);
                }
                player.addCard(primaryPile.drawCard());
            }
            player = nextInCircle(player, seats);
        }
    }

    // Indicar turno
    private void startTurn() {
        // On the first round only the current seat answers, so the count is 1 and onSena is called
        // directly to reach zero at once.
        if (firstRound) {
            pendingSeats = 1;
            onSena(null, null);
            return;
        }
        // The count is set before notifying, since a player may answer inside onSenaTurn. The
        // loop expects exactly four seats.
        pendingSeats = 4;
        for (int i = 0; i < 4; i++) {
            Player player = (Player) seats.get(i);
            player.onSenaTurn(this);
        }
    }

    //  FASE: ROUNDS
    /**
     * Resuelve la etapa actual y notifica al equipo ganador.
     */
    private void resolveRound() {
        Player ganador = RuleSet.getInstance().resolvePlayer(stage, turnSeat, seats);
        notifyGameWon(findTeam(ganador), true);
    }

    // EQUIPO CONTRARIO
    private Team findRivalTeam(Player seat) {
        for (Iterator i = teams.iterator(); i.hasNext();) {
            Team team = (Team) i.next();
            if (!team.contains(seat)) {
                return team;
            }
        }
        return null;
    }

    // EQUIPO DEL JUGADOR
    private Team findTeam(Player seat) {
        for (Iterator i = teams.iterator(); i.hasNext();) {
            Team team = (Team) i.next();
            if (team.contains(seat)) {
                return team;
            }
        }
        return null;
    }

    private void notifyGameWon(Team team, boolean ordago) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            RoundListener listener = (RoundListener) iterator.next();
            listener.onGameWon(teamIndex(team), turnSeat, ordago, stage);
        }
    }

    //  FASE: ROUND END / PASE TURNO
    /**
     * Indica si cada equipo tiene al menos un jugador activo en la etapa.
     */
    private boolean allTeamsActive() {
        for (Iterator i = teams.iterator(); i.hasNext();) {
            Team team = (Team) i.next();
            int met = 0;
            // jugadores activos que pertenecen al equipo
            for (Iterator j = activeSeats.iterator(); j.hasNext();) {
                Player player = (Player) j.next();
                if (team.contains(player)) {
                    met++;
                }
            }
            if (met == 0) {
                return false;
            }
        }
        return true;
    }

    //  FASE: SHOWDOWN
    // revelar / indicar primer turno
    /**
     * Mostrará las cartas si el reparto fue durante la fase deal
     * o mostrará cuántas cartas repartió el jugador en discard.
     */
    private void prepareShowdown(boolean firstRound) {
        // onMus treats a mus by this seat as the end of the lap.
        startSeat = dealer;
        for (Iterator it = seats.iterator(); it.hasNext();) {
            Player player = (Player) it.next();
            player.onTurnChanged(roundIndex, turnSeat, nextInCircle(turnSeat, seats));
        }
        // hands[i] belongs to seats.get(i).
        List[] hands = new List[seats.size()];
        for (int i = 0; i < seats.size(); i++) {
            Player player = (Player) seats.get(i);
            hands[i] = player.getHand().getCards();
        }
        // The parameter chooses reveal or showdown; listeners still receive the field, which can
        // differ from it.
        if (firstRound) {
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RoundListener listener = (RoundListener) it.next();
                listener.onReveal(hands, seats.indexOf(turnSeat), this.firstRound);
            }
        } else {
            // The array is sized for four seats, and every seat must have a discard count.
            int[] cardCounts = new int[4];
            for (int i = 0; i < seats.size(); i++) {
                cardCounts[i] = ((Integer) this.cardCounts.get(seats.get(i))).intValue();
            }
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RoundListener listener = (RoundListener) it.next();
                listener.onNewHand(hands, seats.indexOf(turnSeat), cardCounts, this.firstRound);
            }
        }
        currentSeat = turnSeat;
        startTurn();
    }

    //  UTILIDADES
    // indexación del vector que almacena acumulados desde awardPoints
    private int teamIndex(Team team) {
        return teams.indexOf(team);
    }

    private int seatIndex(Player player) {
        return seats.indexOf(player);
    }

    private Player nextInCircle(Player current, List circle) {
        // A seat missing from the circle gives index -1, so the first element is returned; an
        // empty circle throws ArithmeticException.
        int ind = circle.indexOf(current);
        int next = (ind + 1) % circle.size();
        return (Player) circle.get(next);
    }

    // Reinicia la mano con mazos nuevos
    private void resetRound() {
        primaryPile = new Deck(false);
        secondaryPile = new Deck(true);
        for (Iterator it = seats.iterator(); it.hasNext();) {
            Player player = (Player) it.next();
            player.resetHand();
        }
        // Only two teams are tracked.
        remaining[0] = target - scores[0];
        remaining[1] = target - scores[1];
        roundIndex = 0;
        cutter = null;
        musCut = false;
        stage = Category.INICIO;
        stageStates = new HashMap();
        // All seats become active, ordered from turnSeat.
        rebuildActiveSeats(null);
        // Listeners are expected to answer through onDeckReady with the shuffled deck.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onDeal(primaryPile, seatIndex(dealer), this);
        }
    }

    // AVANZA ETAPA
    private void advanceStage() {
        // advance returns null after the last stage, which starts collecting from GRANDE.
        stage = stage.advance(activeSeats);
        if (stage == null) {
            awardPoints(Category.GRANDE);
            return;
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onStageChanged(stage);
        }
        // nueva apuesta para la etapa
        Bet bet = new Bet(teams);
        stageStates.put(stage, bet);
        // stage is assigned above before this call because rebuildActiveSeats checks canPlay
        // against the field, not against its argument.
        rebuildActiveSeats(stage);
        // A stage where some team has no active seat is marked passed and skipped; the recursion
        // goes on until a playable stage or the end.
        if (allTeamsActive()) {
            currentSeat = (Player) activeSeats.get(0);
            startTurn();
            return;
        }
        bet.setState(BetState.ENPASE);
        advanceStage();
    }

    //  OBSERVER
    /**
     * Registra un listener que recibirá los eventos de la jugada.
     */
    public void addListener(RoundListener listener) {
        listeners.add(listener);
    }

    //  ESCUCHAR PASE DE TURNO
    /**
     * Resuelve la etapa si la apuesta está completa; si no, avanza a la siguiente.
     * @param player 
     */
    @Override
    public void onCierro(Player player) {
        // This requires a Bet stored for the current stage.
        Bet bet = (Bet) stageStates.get(stage);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onCierro(seatIndex(player), stage, bet);
        }

        if (bet.isOrdago()) {
            resolveRound();
            return;
        }

        advanceStage();
    }

    /**
     * Recibe la jugada de un jugador; cuando todos respondieron, pide la decisión al jugador en turno.
     * @param player
     * @param response 
     */
    @Override
    public synchronized void onSena(Player player, Lance response) {
        // Each startTurn expects pendingSeats answers. Calls after zero drive the count negative
        // and are ignored, so the decision is requested once.
        pendingSeats--;
        if (pendingSeats < 0) {
            return;
        }
        // informa la jugada a los demás jugadores
        if (response != null) {
            int seatIndex = seatIndex(player);
            for (int i = 0; i < 4; i++) {
                if (i != seatIndex) {
                    Player other = (Player) seats.get(i);
                    other.onSenaSeen(player, response);
                }
            }
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RoundListener listener = (RoundListener) it.next();
                listener.onSena(seatIndex(player), response);
            }
        }

        if (pendingSeats == 0) {
            // musCut selects the betting-stage branch; before that, musConsulted gives the decision to
            // the partner of currentSeat.
            if (!musCut && !musConsulted) {
                currentSeat.onMusTurn(remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
                    roundIndex, firstRound, activeSeats, this);
            } else if (!musCut && musConsulted) {
                Player partner = currentSeat.getPartner();
                partner.onMusConsulted(remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
                    roundIndex, activeSeats, this);
            } else {
                currentSeat.onBetTurn(stage, remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
                    stageStates, roundIndex, cutter, activeSeats, (Bet) stageStates.get(stage), this);
            }
        }
    }

    /**
     * Recibe el mus de un jugador.
     * @param player 
     */
    @Override
    public void onMus(Player player) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onMus(seatIndex(player));
        }
        Player next = nextInCircle(player, seats);
        // During the first round every mus moves dealer and turnSeat one seat on.
        if (firstRound) {
            turnSeat = next;
            dealer = player;
            rebuildActiveSeats(null);
        }
        // A mus by startSeat closes the lap and starts discards from turnSeat.
        if (player == startSeat) {
            if (firstRound) {
                dealer = nextInCircle(player, seats);
                turnSeat = nextInCircle(dealer, seats);
                rebuildActiveSeats(null);
            }
            // The map is cleared for the new discard lap, and onCardsReceived fills it seat by
            // seat.
            cardCounts = new HashMap();
            turnSeat.onDiscardTurn(remaining[teamIndex(findTeam(turnSeat))], remaining[teamIndex(findRivalTeam(turnSeat))],
                roundIndex, activeSeats, this);
            return;
        }
        currentSeat = next;
        startTurn();
    }

    /**
     * Recibe el consejo del compañero consultado sobre la apuesta (0 no, 1 sí).
     * @param player
     * @param advice 
     */
    @Override
    public void onBetAdvice(Player player, int advice) {
        Bet state = (Bet) stageStates.get(stage);
        state.setResponder(player);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onBetAdvice(seatIndex(player), advice);
        }
        currentSeat.onPartnerBetAdvice(advice, stage, remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
            stageStates, roundIndex, cutter, activeSeats, (Bet) stageStates.get(stage), this);
    }

    /**
     * Recibe el mazo barajado: con 40 cartas inicia el reparto, si no repone los descartes.
     * @param deck 
     */
    @Override
    public void onDeckReady(Deck deck) {
        // Size is the only test: exactly 40 cards means a fresh deal of four laps, and any other
        // size is the refill after discards.
        if (deck.size() == 40) {
            primaryPile = deck;
            dealRounds(4);
            prepareShowdown(true);
        } else {
            secondaryPile = deck;
            dealByCounts();
            prepareShowdown(false);
        }
    }

    /**
     * Recibe la jugada de un jugador; responderá su compañero.
     * @param player
     * @param response 
     */
    @Override
    public void onConsultBet(Player player, Lance response) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onConsultBet(seatIndex(player), response);
        }
        for (Iterator it = seats.iterator(); it.hasNext();) {
            Player player3 = (Player) it.next();
            if (player3 != player) {
                player3.onConsultSeen(player, response);
            }
        }
        Player partner = player.getPartner();
        partner.onBetConsulted(response, stage, remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
            stageStates, roundIndex, cutter, activeSeats, (Bet) stageStates.get(stage), this);
    }

    /**
     * Recibe el pase de un jugador ante la apuesta.
     * @param player 
     */
    @Override
    public void onNoQuiero(Player player) {
        Bet state = (Bet) stageStates.get(stage);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onNoQuiero(seatIndex(player), stage, state);
        }
        // The bet is refused when the pass comes back to the starter with no responder, when the
        // responder is the passer's partner, or when that partner is not active in this stage.
        Player starter = state.getStarter();
        Player partner = player.getPartner();
        boolean starterPassed = state.getResponder() == null
                && nextInCircle(player, activeSeats) == starter;
        boolean partnerPassed = state.getResponder() == partner;
        boolean partnerRemoved = !activeSeats.contains(partner);
        if (starterPassed || partnerPassed || partnerRemoved) {
            Team starterTeam = findTeam(starter);
            state.setTeam(starterTeam);
            state.setState(BetState.NOQUERIDA);
            // una apuesta no querida sin puntos vale 1
            int effectivePoints = state.getPoints() == 0 ? 1 : state.getPoints();
            int teamIdx = teamIndex(starterTeam);
            scores[teamIdx] += effectivePoints;
            remaining[teamIdx] = target - scores[teamIdx];
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RoundListener listener = (RoundListener) it.next();
                listener.onLanceWon(stage, effectivePoints, teamIdx, state.isOrdago());
            }
            if (remaining[teamIdx] <= 0) {
                notifyGameWon(starterTeam, false);
                return;
            }
            advanceStage();
            return;
        }
        // Otherwise the passer's partner decides.
        currentSeat = partner;
        startTurn();
    }

    /**
     * Recibe el consejo del compañero consultado sobre el mus (0 mus, 1 cortar, 2 decide él).
     * @param player
     * @param advice 
     */
    @Override
    public void onMusAdvice(Player player, int advice) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onMusAdvice(seatIndex(player), advice);
        }
        // The advice ends the consultation, so onSena goes back to asking currentSeat.
        musConsulted = false;
        currentSeat.onPartnerMusAdvice(advice, remaining[teamIndex(findTeam(currentSeat))], remaining[teamIndex(findRivalTeam(currentSeat))],
            roundIndex, activeSeats, this);
    }

    /**
     * Un jugador inicia las etapas de apuesta.
     * @param player 
     */
    @Override
    public void onCortar(Player player) {
        // From here on, startTurn waits for all four seats and onSena takes the betting-stage
        // branch.
        firstRound = false;
        cutter = player;
        musCut = true;

        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onCortar(seatIndex(player), roundIndex);
        }

        advanceStage();
    }

    /**
     * Si el jugador es el último activo, la etapa queda en pase y se avanza a la siguiente.
     * @param player 
     */
    @Override
    public void onPaso(Player player) {
        Bet state = (Bet) stageStates.get(stage);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onPaso(seatIndex(player), stage);
        }
        // When the last active seat passes, the stage ends in pass; otherwise the next active seat
        // speaks.
        if (activeSeats.get(activeSeats.size() - 1) == player) {
            state.setState(BetState.ENPASE);
            advanceStage();
            return;
        }
        currentSeat = nextInCircle(player, activeSeats);
        startTurn();
    }

    /**
     * Recibe las cartas descartadas por un jugador; pide el descarte al siguiente
     * o, al completar la vuelta, vuelve a repartir.
     * @param player
     * @param cards 
     */
    @Override
    public void onCardsReceived(Player player, List cards) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onDiscard(seatIndex(player), cards);
        }
        // The discard count sets how many cards this seat is dealt back in dealByCounts.
        cardCounts.put(player, cards.size());
        secondaryPile.addCards(cards);
        Player next = nextInCircle(player, seats);
        // The lap ends when the next seat would be turnSeat. The discards then go to listeners for
        // shuffling and come back through onDeckReady.
        if (next == turnSeat) {
            roundIndex++;
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RoundListener listener = (RoundListener) it.next();
                listener.onDeal(secondaryPile, seatIndex(dealer), this);
            }
        } else {
            next.onDiscardTurn(remaining[teamIndex(findTeam(next))], remaining[teamIndex(findRivalTeam(next))],
                roundIndex, activeSeats, this);
        }
    }

    /**
     * Pasa el turno a quien debe responder la apuesta.
     * @param player 
     */
    @Override
    public void onEnvite(Player player) {
        Bet state = (Bet) stageStates.get(stage);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onEnvite(seatIndex(player), stage, state);
        }
        // With no responder yet, the turn goes to the next active seat of the other team.
        if (state.getResponder() == null) {
            currentSeat = findNextEligibleSeat(player, activeSeats);
        } else {
            currentSeat = state.getResponder();
        }
        startTurn();
    }

    /**
     * Un jugador consulta el mus a su compañero, que responderá.
     * @param player 
     */
    @Override
    public void onConsultMus(Player player) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RoundListener listener = (RoundListener) it.next();
            listener.onConsultMus(seatIndex(player));
        }
        // The flag stays set until onMusAdvice clears it; meanwhile each completed turn goes to the
        // partner of currentSeat.
        musConsulted = true;
        startTurn();
    }

    public void initScores(int[] initialScores) {
        scores = new int[]{ 0, 0 };
        // initialScores needs at least two entries; null starts both teams at 0.
        if (initialScores != null) {
            scores[0] = initialScores[0];
            scores[1] = initialScores[1];
            // If either team already holds the target, the target becomes 40, e.g. target 30 with
            // scores 32 and 10 leaves remaining 8 and 30.
            if (scores[0] >= target || scores[1] >= target) {
                target = 40;
            }
        }
        remaining = new int[2];
        // resetRound notifies listeners, so listeners added after this call miss the first onDeal.
        resetRound();
    }

    public void rebuildActiveSeats(Category st) {
        activeSeats = new ArrayList();
        Player seat = turnSeat;
        for (int i = 0; i < seats.size(); i++) {
            // GRANDE, CHICA and PUNTO take every seat; other stages keep only seats whose canPlay
            // answers true for the current stage field.
            if (st == null || st == Category.GRANDE || st == Category.CHICA || st == Category.PUNTO) {
                activeSeats.add(seat);
            } else {
                boolean canPlay = seat.canPlay(stage);
                if (canPlay) {
                    activeSeats.add(seat);
                }
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    RoundListener listener = (RoundListener) it.next();
                    listener.onTengo(seatIndex(seat), stage, canPlay);
                }
            }
            seat = nextInCircle(seat, seats);
        }
    }

}
