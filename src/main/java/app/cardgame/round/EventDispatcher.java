/*
 * Bridges the round model and the views: each RoundListener and SituationListener callback is
 * wrapped in a message object and put on one queue that views drain through nextEvent. Players are
 * registered with addPlayer in seat order, then startGame or startRound builds the two teams, the
 * partners, the win counters and the first RoundController, which reports back to this same
 * dispatcher. Match state (wins, gamesToWin) lives here across rounds: onGameWon either queues the
 * match result or starts the next turn. Several callbacks queue a MusDecisionMessage holding a
 * lambda that turns a boolean choice into a PlayerActions call, while onDeal acts directly without
 * queuing.
 */
package app.cardgame.round;

import app.cardgame.deck.Deck;
import app.cardgame.event.BidEvent;
import app.cardgame.event.ScoreEvent;
import app.cardgame.event.SetScoreEvent;
import app.cardgame.event.TurnEvent;
import app.cardgame.model.PlayerActions;
import app.cardgame.model.Player;
import app.cardgame.model.SituationListener;
import app.cardgame.model.Team;
import ixrabex.mus.mensajes.BetClosedMessage;
import ixrabex.mus.mensajes.DealCardsMessage;
import ixrabex.mus.mensajes.DiscardPromptMessage;
import ixrabex.mus.mensajes.EnvidoTurnMessage;
import ixrabex.mus.mensajes.GameMessage;
import ixrabex.mus.mensajes.GameResultMessage;
import ixrabex.mus.mensajes.GameStartedMessage;
import ixrabex.mus.mensajes.LanceNameMessage;
import ixrabex.mus.mensajes.LanceResultMessage;
import ixrabex.mus.mensajes.LanceWonMessage;
import ixrabex.mus.mensajes.MatchResultMessage;
import ixrabex.mus.mensajes.MusCallMessage;
import ixrabex.mus.mensajes.MusDecisionMessage;
import ixrabex.mus.mensajes.NewHandMessage;
import ixrabex.mus.mensajes.NoMusMessage;
import ixrabex.mus.mensajes.NoQuieroMessage;
import ixrabex.mus.mensajes.PasoMessage;
import ixrabex.mus.mensajes.PointsStartedMessage;
import ixrabex.mus.mensajes.RaiseEnviteMessage;
import ixrabex.mus.mensajes.SenaOfferMessage;
import ixrabex.mus.mensajes.SetScoreMessage;
import ixrabex.mus.mensajes.TengoMessage;
import ixrabex.mus.mensajes.WaitMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Traducción de interfaces. Se encarga de recibir eventos del modelo y encolarlos para las
 * vistas.
 *
 */
public class EventDispatcher implements RoundListener, SituationListener {

    /**
     * Players in seat order; a player's index here is the seat given by addPlayer, and setupTeams
     * needs exactly four entries because partners are found at (i + 2) % 4.
     */
    private List players;
    /**
     * Two Team objects built by setupTeams; index 0 holds the even seats and index 1 the odd
     * seats.
     */
    private List teams;
    /**
     * Games won per team: zeroed by setupTeams, overwritten by startRound from saved values, and
     * incremented in onGameWon.
     */
    private int[] wins;
    /**
     * Game count at which onGameWon ends the match instead of starting another turn; read again
     * from GameConfig on each start.
     */
    private int gamesToWin;
    /**
     * Unbounded LinkedBlockingQueue shared between the model callbacks, which put, and the views,
     * which poll through nextEvent; messages leave in the order they were put.
     */
    private BlockingQueue events;

    /**
     * Constructor. Crea una cola donde se almacenan los eventos que deben transmitirse. Los
     * objetos de activities pueden acceder a los eventos usando el método nextEvent.
     */
    public EventDispatcher() {

        // Only players and the queue exist after construction; teams and wins stay null until
        // startGame or startRound runs setupTeams.
        players = new ArrayList();
        events = new LinkedBlockingQueue();
    }

    /**
     * Encola el mensaje de fin de partida.
     *
     * @param team Equipo que ha alcanzado el número de juegos necesario.
     */
    private void enqueueLimit(int team) {
        try {
            // Passes the dispatcher's own wins array, which onGameWon has already incremented for
            // the deciding game.
            events.put(new MatchResultMessage(team, wins));
        } catch (InterruptedException e) {
            // On interruption the method calls itself with the same team, so the put is retried
            // until it succeeds; every enqueuing method here follows the same retry pattern.
            enqueueLimit(team);
        }
    }

    /**
     * Inicializa teams y wins, y asigna los jugadores a equipos y parejas.
     */
    private void setupTeams(String[] teamNames) {

        teams = new ArrayList();

        // Construye equipos
        wins = new int[2];
        // Exactly two teams are created, from the first two entries of teamNames.
        for (int i = 0; i < 2; i++) {
            teams.add(new Team(teamNames[i]));
            wins[i] = 0;
        }

        // Añade los jugadores a sus equipos
        for (int t = 0; t < players.size(); t++) {
            // Seat t goes to team t % 2: with four players, seats 0 and 2 join team 0, and seats 1
            // and 3 join team 1.
            Player player = (Player) players.get(t);
            ((Team) teams.get(t % 2)).add(player);
        }

        // Construye parejas
        for (int i = 0; i < players.size(); i++) {

            Player player = (Player) players.get(i);
            // The partner is the opposite seat: 0 pairs with 2 and 1 with 3, matching the team
            // split above.
            Player partner = (Player) players.get((i + 2) % 4);

            player.setPartner(partner);
        }
    }

    /**
     * Crea la mano y encola un mensaje de comienzo de mano. Puede contener las puntuaciones
     * guardadas en scores.
     */
    private void enqueueTurn(List jugadores, List teams, Player turn,
                             boolean update, int[] scores) {

        // A fresh RoundController is built for every turn with the shared player and team lists;
        // turn is the starting player and update is passed through unchanged.
        RoundController round = new RoundController(jugadores, teams, turn, update);
        try {
            // SetScoreMessage is queued before this dispatcher is registered and before initScores
            // runs. Views therefore see the turn start ahead of any event the round emits.
            events.put(new SetScoreMessage(wins,scores));
            round.addListener(this);
            round.initScores(scores);
        } catch (InterruptedException e) {
            // The retry builds another RoundController from scratch; the one created before the
            // interrupted put never had this listener added.
            enqueueTurn(jugadores, teams, turn, update, scores);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Métodos públicos">

    public void addPlayer(Player human) {
        // The seat is the player's index after insertion, so players must be added in seat order;
        // adding the same object twice gives it its first index again.
        players.add(human);
        human.setSeat(players.indexOf(human));
    }

    /**
     * Forwards the view's ready flag straight to the seated player's respondMus; seat must be a
     * valid index into players.
     */
    public void setPlayerReady(boolean ready, int seat) {
        ((Player) players.get(seat)).respondMus(ready);
    }

    /**
     * Non-blocking: poll returns null when no event is queued, so callers must handle null and
     * poll again later.
     */
    public GameMessage nextEvent() {
        return (GameMessage) events.poll();
    }

    /**
     * Notifica al jugador speaker el lance del jugador listener.
     */
    public void playLance(int speaker, int listener, Lance lance) {
        // The player at speaker receives onAllyHand with the player at listener and the lance.
        Player player = (Player) players.get(speaker);
        Player partner = (Player) players.get(listener);
        player.onAllyHand(partner, lance);
    }

    /**
     * Prepara la nueva partida para empezar.
     */
    public void startGame(int seat) {
        // Comprobación :)
        int nPlayers = GameConfig.getInstance().getPlayerCount();
        // Starting does nothing, silently, unless exactly the configured player count (four) has
        // been added.
        if (players.size() != nPlayers)
            return;

        String[] teamNames = GameConfig.getInstance().getTeamNames();
        // setupTeams resets the teams and zeroes wins, so a new game starts from no games won.
        setupTeams(teamNames);

        gamesToWin = GameConfig.getInstance().getGamesToWin();

        try {
            Player playerStart = (Player) players.get(seat);
            // Prepara eventos iniciales
            events.put(new PointsStartedMessage(players, teams, gamesToWin, null));

            // A new game starts with update true and no saved scores; startRound passes the saved
            // wins in the message above, where this passes null.
            enqueueTurn(players, teams, playerStart, true, null);
        } catch (InterruptedException e) {
            // The retry reruns the whole method, so the teams are rebuilt and wins zeroed again
            // before the start message is queued.
            startGame(seat);
        }
    }

    /**
     * Restaura la partida con las puntuaciones guardadas
     *
     * @param wins   Juegos ganados por cada equipo.
     * @param scores Puntuaciones guardadas.
     * @param seat   Jugador que empieza.
     */
    public void startRound(int[] wins, int[] scores, int seat) {
        int nPlayers = GameConfig.getInstance().getPlayerCount();
        if (players.size() != nPlayers)
            return;

        String[] teamNames = GameConfig.getInstance().getTeamNames();
        // setupTeams zeroes wins first, and the saved values are copied in just after, so they
        // survive the reset.
        setupTeams(teamNames);

        gamesToWin = GameConfig.getInstance().getGamesToWin();

        // Only the first two entries of the saved array are used, one per team.
        this.wins[0] = wins[0];
        this.wins[1] = wins[1];

        try {
            Player playerStart = (Player) players.get(seat);
            // Prepara eventos iniciales
            events.put(new PointsStartedMessage(players, teams, gamesToWin, wins));

            // All four counters at zero means nothing was saved, so the turn starts as in
            // startGame (update true, no scores); e.g. wins {0,0} with scores {0,0} takes this
            // branch, while wins {1,0} with scores {0,0} restores with update false and the saved
            // scores.
            if (wins[0] + wins[1] + scores[0] + scores[1] == 0)
                enqueueTurn(players, teams, playerStart, true, null);
            else
                enqueueTurn(players, teams, playerStart, false, scores);

        } catch (InterruptedException e) {
            // The retry reapplies setupTeams and the saved wins from the same arguments.
            startRound(wins, scores, seat);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Interfaces RoundListener y SituationListener">

    /**
     * Encola el mensaje de configuración para que sea atendido por los objetos
     * activities.
     */
    @Override
    public void onBetTurn(PlayerActions action, Bet bet, Category stage) {
        try {
            events.put(new EnvidoTurnMessage(action, bet, stage));
        } catch (InterruptedException e) {
            onBetTurn(action, bet, stage);
        }
    }

    @Override
    public void onBetConsulted(PlayerActions action) {
        try {
            // The queued lambda maps the view's answer to an index: true becomes adviseBet(0) and
            // false becomes adviseBet(1).
            events.put(new MusDecisionMessage(mus -> action.adviseBet(mus ? 0 : 1)));
        } catch (InterruptedException e) {
            onBetConsulted(action);
        }
    }

    /**
     * Encola el mensaje para que sea atendido por los objetos activities.
     */
    @Override
    public void onSena(int seatIndex, Lance sena) {
        try {
            events.put(new WaitMessage(seatIndex, sena));
        } catch (InterruptedException e) {
            onSena(seatIndex, sena);
        }
    }

    @Override
    public void onCierro(int seatIndex, Category stage, Bet bet) {
        try {
            // The Bet is reduced to its amount and its ordago flag for the message.
            events.put(new BetClosedMessage(seatIndex, bet.getAmount(), bet.isOrdago()));
        } catch (InterruptedException e) {
            onCierro(seatIndex, stage, bet);
        }
    }

    @Override
    public void onScoreAwarded(Category stage, int teamIndex, int points, int[] scores,
                               BetState state, int betPoints) {
        try {
            events.put(new LanceResultMessage(stage.toString(), teamIndex, points, scores, state, betPoints));
        } catch (InterruptedException e) {
            onScoreAwarded(stage, teamIndex, points, scores, state, betPoints);
        }
    }

    @Override
    public void onMusTurn(PlayerActions action, boolean enabled) {
        try {
            // A true answer calls mus() and a false one calls cortar() on the player's actions.
            events.put(new MusDecisionMessage(mus -> {
                if (mus) action.mus(); else action.cortar();
            }));
        } catch (InterruptedException e) {
            onMusTurn(action, enabled);
        }
    }

    @Override
    public void onSenaTurn(PlayerActions action, Lance sena) {
        try {
            events.put(new SenaOfferMessage(action, sena));
        } catch (InterruptedException e) {
            onSenaTurn(action, sena);
        }
    }

    @Override
    public void onBetAdvice(int seatIndex, int advice) {
        try {
            events.put(new SetScoreEvent(seatIndex, advice));
        } catch (InterruptedException e) {
            onBetAdvice(seatIndex, advice);
        }
    }

    @Override
    public void onNewHand(List[] hands, int manoIndex, int[] cardCounts, boolean firstRound) {
        try {
            events.put(new NewHandMessage(hands, manoIndex, cardCounts, firstRound));
        } catch (InterruptedException e) {
            onNewHand(hands, manoIndex, cardCounts, firstRound);
        }
    }

    @Override
    public void onStageChanged(Category stage) {
        try {
            // Views receive the stage's title and order, not the Category itself.
            events.put(new LanceNameMessage(stage.getTitle(), stage.getOrder()));
        } catch (InterruptedException e) {
            onStageChanged(stage);
        }
    }

    @Override
    public void onDiscardTurn(PlayerActions action) {
        try {
            events.put(new DiscardPromptMessage(action));
        } catch (InterruptedException e) {
            onDiscardTurn(action);
        }
    }

    @Override
    public void onTengo(int seatIndex, Category stage, boolean tengo) {
        try {
            events.put(new TengoMessage(seatIndex, stage, tengo));
        } catch (InterruptedException e) {
            onTengo(seatIndex, stage, tengo);
        }
    }

    @Override
    public void onDeal(Deck deck, int dealerIndex, Bid bid) {
        // Nadie más baraja: el mazo vuelve barajado al que lo repartió.
        deck.shuffle();
        // Nothing is queued here: the deck is shuffled and handed back to the bid on the calling
        // thread before onDeal returns.
        bid.onDeckReady(deck);
    }

    @Override
    public void onCortar(int seatIndex, int musCount) {
        try {
            events.put(new NoMusMessage(seatIndex, musCount));
        } catch (InterruptedException e) {
            onCortar(seatIndex, musCount);
        }
    }

    @Override
    public void onMusAdvice(int seatIndex, int advice) {
        try {
            events.put(new ScoreEvent(seatIndex, advice));
        } catch (InterruptedException e) {
            onMusAdvice(seatIndex, advice);
        }
    }

    @Override
    public void onMusConsulted(PlayerActions action) {
        try {
            // Same mapping as onBetConsulted, but for mus: true gives adviseMus(0) and false gives
            // adviseMus(1).
            events.put(new MusDecisionMessage(mus -> action.adviseMus(mus ? 0 : 1)));
        } catch (InterruptedException e) {
            onMusConsulted(action);
        }
    }

    @Override
    public void onReveal(List[] hands, int manoIndex, boolean firstRound) {
        try {
            events.put(new GameStartedMessage(hands, manoIndex, firstRound));
        } catch (InterruptedException e) {
            onReveal(hands, manoIndex, firstRound);
        }
    }

    @Override
    public void onConsultBet(int seatIndex, Lance sena) {
        try {
            events.put(new BidEvent(seatIndex, sena));
        } catch (InterruptedException e) {
            onConsultBet(seatIndex, sena);
        }
    }

    @Override
    public void onMus(int seatIndex) {
        try {
            events.put(new MusCallMessage(seatIndex));
        } catch (InterruptedException e) {
            onMus(seatIndex);
        }
    }

    @Override
    public void onNoQuiero(int seatIndex, Category stage, Bet bet) {
        try {
            events.put(new NoQuieroMessage(seatIndex, stage, bet));
        } catch (InterruptedException e) {
            onNoQuiero(seatIndex, stage, bet);
        }
    }

    @Override
    public void onDiscard(int seatIndex, List cards) {
        try {
            events.put(new DealCardsMessage(seatIndex, cards));
        } catch (InterruptedException e) {
            onDiscard(seatIndex, cards);
        }
    }

    @Override
    public void onGameWon(int teamIndex, Player nextDealer, boolean ordago, Category stage) {
        try {
            // A copy that already counts this game goes into the result message; e.g. wins {2,1}
            // with team 1 winning sends {2,2}.
            int[] w = Arrays.copyOf(wins, wins.length);
            w[teamIndex]++;
            // A null stage is sent as an empty stage name.
            if (stage == null)
                events.put(new GameResultMessage(teamIndex, w, ordago, ""));
            else
                events.put(new GameResultMessage(teamIndex, w, ordago, stage.toString()));

            // The real counter moves only after the result message is queued, so an interrupted
            // put retries from the unchanged count and never counts the game twice; e.g. with
            // gamesToWin 3 and wins {2,1}, a win by team 0 makes {3,1} and ends the match.
            wins[teamIndex]++;

            // Reaching gamesToWin ends the match with a MatchResultMessage. Otherwise nextDealer
            // starts a new turn without saved scores.
            if (wins[teamIndex] >= gamesToWin)
                enqueueLimit(teamIndex);
            else
                enqueueTurn(players, teams, nextDealer, false, null);
        } catch (InterruptedException e) {
            onGameWon(teamIndex, nextDealer, ordago, stage);
        }
    }

    @Override
    public void onConsultMus(int seatIndex) {
        try {
            events.put(new TurnEvent(seatIndex));
        } catch (InterruptedException e) {
            onConsultMus(seatIndex);
        }
    }

    @Override
    public void onPaso(int seatIndex, Category stage) {
        try {
            events.put(new PasoMessage(seatIndex, stage));
        } catch (InterruptedException e) {
            onPaso(seatIndex, stage);
        }
    }

    @Override
    public void onLanceWon(Category stage, int points, int teamIndex, boolean ordago) {
        try {
            events.put(new LanceWonMessage(stage.toString(), points, teamIndex, ordago));
        } catch (InterruptedException e) {
            onLanceWon(stage, points, teamIndex, ordago);
        }
    }

    @Override
    public void onEnvite(int seatIndex, Category stage, Bet bet) {
        try {
            events.put(new RaiseEnviteMessage(seatIndex, bet));
        } catch (InterruptedException e) {
            onEnvite(seatIndex, stage, bet);
        }
    }
    // </editor-fold>
}
