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
     * Seat order: the index of each player in this list is the seat given to it by addPlayer.
     */
    private List players;
    private List teams;
    /**
     * Games won per team, indexed by team 0 and 1. It is rebuilt and zeroed by setupTeams.
     */
    private int[] wins;
    private int gamesToWin;
    /**
     * The queue is unbounded, so put only fails on interruption. Model callbacks fill it and
     * nextEvent drains it.
     */
    private BlockingQueue events;

    /**
     * Constructor. Crea una cola donde se almacenan los eventos que deben transmitirse. Los
     * objetos de activities pueden acceder a los eventos usando el método nextEvent.
     */
    public EventDispatcher() {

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
            events.put(new MatchResultMessage(team, wins));
        } catch (InterruptedException e) {
            // If the put is interrupted, the method calls itself to retry. Every enqueue method in
            // this class does the same, so an event is never dropped because of an interrupt.
            enqueueLimit(team);
        }
    }

    /**
     * Inicializa teams y wins, y asigna los jugadores a equipos y parejas.
     */
    private void setupTeams(String[] teamNames) {

        // A new team list and zeroed wins are made on every call. Because of this, a retried
        // startGame or startRound starts again from clean teams.
        teams = new ArrayList();

        // Construye equipos
        wins = new int[2];
        for (int i = 0; i < 2; i++) {
            teams.add(new Team(teamNames[i]));
            wins[i] = 0;
        }

        // Añade los jugadores a sus equipos
        for (int t = 0; t < players.size(); t++) {
            // Seats alternate between teams: seats 0 and 2 go to team 0, and seats 1 and 3 go to
            // team 1.
            Player player = (Player) players.get(t);
            ((Team) teams.get(t % 2)).onSkipTurn(player);
        }

        // Construye parejas
        for (int i = 0; i < players.size(); i++) {

            Player player = (Player) players.get(i);
            // The partner is the player two seats away: 0 with 2, and 1 with 3. This assumes
            // exactly four players, which the callers check before calling setupTeams.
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

        // The controller is built before the put, so an interrupted put builds a second controller
        // on the retry.
        RoundController round = new RoundController(jugadores, teams, turn, update);
        try {
            // SetScoreMessage is queued before this dispatcher is registered and before initScores
            // runs. Views therefore see the turn start ahead of any event the round emits.
            events.put(new SetScoreMessage(wins,scores));
            round.addListener(this);
            round.initScores(scores);
        } catch (InterruptedException e) {
            enqueueTurn(jugadores, teams, turn, update, scores);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Métodos públicos">

    public void addPlayer(Player human) {
        players.add(human);
        // A player added twice keeps the seat of its first position, because indexOf returns the
        // first match.
        human.setSeat(players.indexOf(human));
    }

    public void setPlayerReady(boolean ready, int seat) {
        ((Player) players.get(seat)).respondMus(ready);
    }

    public GameMessage nextEvent() {
        // Never blocks. It returns null when no event is waiting.
        return (GameMessage) events.poll();
    }

    /**
     * Notifica al jugador speaker el lance del jugador listener.
     */
    public void playLance(int speaker, int listener, Lance lance) {
        // Both indexes are seats. An unknown seat throws IndexOutOfBoundsException.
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
        // With any player count other than the configured one, the call returns without queueing
        // anything.
        if (players.size() != nPlayers)
            return;

        String[] teamNames = GameConfig.getInstance().getTeamNames();
        setupTeams(teamNames);

        gamesToWin = GameConfig.getInstance().getGamesToWin();

        try {
            Player playerStart = (Player) players.get(seat);
            // Prepara eventos iniciales
            events.put(new PointsStartedMessage(players, teams, gamesToWin, null));

            // true and null mark a fresh game with no saved scores.
            enqueueTurn(players, teams, playerStart, true, null);
        } catch (InterruptedException e) {
            // The retry repeats setupTeams and the snapshot event. An interrupted call can
            // therefore queue a second snapshot.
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
        setupTeams(teamNames);

        gamesToWin = GameConfig.getInstance().getGamesToWin();

        // Only the first two entries are copied, one per team. The parameter hides the field of
        // the same name.
        this.wins[0] = wins[0];
        this.wins[1] = wins[1];

        try {
            Player playerStart = (Player) players.get(seat);
            // Prepara eventos iniciales
            events.put(new PointsStartedMessage(players, teams, gamesToWin, wins));

            // All-zero wins and scores, for example {0,0} and {0,0}, are treated like a new game.
            // Anything else resumes with the saved scores.
            if (wins[0] + wins[1] + scores[0] + scores[1] == 0)
                enqueueTurn(players, teams, playerStart, true, null);
            else
                enqueueTurn(players, teams, playerStart, false, scores);

        } catch (InterruptedException e) {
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
    public void onSelect(PlayerActions action, Bet opponent, Category situation) {
        try {
            events.put(new EnvidoTurnMessage(action, opponent, situation));
        } catch (InterruptedException e) {
            onSelect(action, opponent, situation);
        }
    }

    @Override
    public void onCancel(PlayerActions action) {
        try {
            events.put(new MusDecisionMessage(mus -> action.bet(mus ? 0 : 1)));
        } catch (InterruptedException e) {
            onCancel(action);
        }
    }

    /**
     * Encola el mensaje para que sea atendido por los objetos activities.
     */
    @Override
    public void onMoveMade(int team, Lance lance) {
        try {
            events.put(new WaitMessage(team, lance));
        } catch (InterruptedException e) {
            onMoveMade(team, lance);
        }
    }

    @Override
    public void onStageStart(int turn, Category cat, Bet bet) {
        try {
            events.put(new BetClosedMessage(turn, bet.getAmount(), bet.isOrdago()));
        } catch (InterruptedException e) {
            onStageStart(turn, cat, bet);
        }
    }

    @Override
    public void onScoreAwarded(Category category, int score, int team, int[] scores,
                               BetState state, int flag) {
        try {
            events.put(new LanceResultMessage(category.toString(), score, team, scores, state, flag));
        } catch (InterruptedException e) {
            onScoreAwarded(category, score, team, scores, state, flag);
        }
    }

    @Override
    public void setEnabled(PlayerActions action, boolean flag) {
        try {
            events.put(new MusDecisionMessage(mus -> {
                if (mus) action.fold(); else action.raise();
            }));
        } catch (InterruptedException e) {
            setEnabled(action, flag);
        }
    }

    @Override
    public void onUpdate(PlayerActions action, Lance lance) {
        try {
            events.put(new SenaOfferMessage(action, lance));
        } catch (InterruptedException e) {
            onUpdate(action, lance);
        }
    }

    @Override
    public void onCardDrawn(int seat, int cardIndex) {
        try {
            events.put(new SetScoreEvent(seat, cardIndex));
        } catch (InterruptedException e) {
            onCardDrawn(seat, cardIndex);
        }
    }

    @Override
    public void onShowdown(List[] cards, int bestPlayer, int[] score, boolean rulefulPlay) {
        try {
            events.put(new NewHandMessage(cards, bestPlayer, score, rulefulPlay));
        } catch (InterruptedException e) {
            onShowdown(cards, bestPlayer, score, rulefulPlay);
        }
    }

    @Override
    public void onStageChanged(Category category) {
        try {
            events.put(new LanceNameMessage(category.getTitle(), category.getOrder()));
        } catch (InterruptedException e) {
            onStageChanged(category);
        }
    }

    @Override
    public void onClose(PlayerActions action) {
        try {
            events.put(new DiscardPromptMessage(action));
        } catch (InterruptedException e) {
            onClose(action);
        }
    }

    @Override
    public void onRuleChecked(int listener, Category category, boolean isRight) {
        try {
            events.put(new TengoMessage(listener, category, isRight));
        } catch (InterruptedException e) {
            onRuleChecked(listener, category, isRight);
        }
    }

    @Override
    public void onDeal(Deck deck, int turn, Bid bid) {
        // Nadie más baraja: el mazo vuelve barajado al que lo repartió.
        deck.shuffle();
        bid.onDeckReady(deck);
    }

    @Override
    public void onSeatTurn(int turn, int listener) {
        try {
            events.put(new NoMusMessage(turn, listener));
        } catch (InterruptedException e) {
            onSeatTurn(turn, listener);
        }
    }

    @Override
    public void onDiscarded(int player, int drawNum) {
        try {
            events.put(new ScoreEvent(player, drawNum));
        } catch (InterruptedException e) {
            onDiscarded(player, drawNum);
        }
    }

    @Override
    public void onPause(PlayerActions action) {
        try {
            events.put(new MusDecisionMessage(mus -> action.discard(mus ? 0 : 1)));
        } catch (InterruptedException e) {
            onPause(action);
        }
    }

    @Override
    public void onReveal(List[] oldCards, int seat, boolean rulefulPlay) {
        try {
            events.put(new GameStartedMessage(oldCards, seat, rulefulPlay));
        } catch (InterruptedException e) {
            onReveal(oldCards, seat, rulefulPlay);
        }
    }

    @Override
    public void onPlayed(int seat, Lance bid) {
        try {
            events.put(new BidEvent(seat, bid));
        } catch (InterruptedException e) {
            onPlayed(seat, bid);
        }
    }

    @Override
    public void onSkip(int pass) {
        try {
            events.put(new MusCallMessage(pass));
        } catch (InterruptedException e) {
            onSkip(pass);
        }
    }

    @Override
    public void onPass(int player, Category ppie, Bet call) {
        try {
            events.put(new NoQuieroMessage(player, ppie, call));
        } catch (InterruptedException e) {
            onPass(player, ppie, call);
        }
    }

    @Override
    public void onCardsDealt(int dealer, List hand) {
        try {
            events.put(new DealCardsMessage(dealer, hand));
        } catch (InterruptedException e) {
            onCardsDealt(dealer, hand);
        }
    }

    @Override
    public void onRuleApplied(int team, Player nextPlayer, boolean gather, Category category) {
        try {
            // The event gets a copy with the new tally. The field itself is only incremented after
            // the put succeeds, so a retry after an interrupt does not count the game twice.
            int[] w = Arrays.copyOf(wins, wins.length);
            w[team]++;
            if (category == null)
                events.put(new GameResultMessage(team, w, gather, ""));
            else
                events.put(new GameResultMessage(team, w, gather, category.toString()));

            wins[team]++;

            // Reaching gamesToWin ends the match with a MatchResultMessage. Otherwise nextPlayer
            // starts a new turn without saved scores.
            if (wins[team] >= gamesToWin)
                enqueueLimit(team);
            else
                enqueueTurn(players, teams, nextPlayer, false, null);
        } catch (InterruptedException e) {
            onRuleApplied(team, nextPlayer, gather, category);
        }
    }

    @Override
    public void onFold(int player) {
        try {
            events.put(new TurnEvent(player));
        } catch (InterruptedException e) {
            onFold(player);
        }
    }

    @Override
    public void onStageEntered(int player, Category ppie) {
        try {
            events.put(new PasoMessage(player, ppie));
        } catch (InterruptedException e) {
            onStageEntered(player, ppie);
        }
    }

    @Override
    public void onBet(Category type, int player, int booty, boolean mine) {
        try {
            events.put(new LanceWonMessage(type.toString(), player, booty, mine));
        } catch (InterruptedException e) {
            onBet(type, player, booty, mine);
        }
    }

    @Override
    public void onCallCheck(int turn, Category type, Bet bet) {
        try {
            events.put(new RaiseEnviteMessage(turn, bet));
        } catch (InterruptedException e) {
            onCallCheck(turn, type, bet);
        }
    }
    // </editor-fold>
}
