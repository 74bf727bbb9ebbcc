/*
 * A computer-controlled player that answers each RoundHandler callback with a short UTF-8 text
 * command, chosen from hand scores, the six profile digits, lances reported by other players and
 * random rolls. Hand strength comes from the scoring singletons: computeOutcome turns a table
 * value into MALA, MEDIANA or BUENA against the risk thresholds, evaluateOutcome may swap in the
 * partner's known lance, and combineOutcomes checks the result against rivals' lances. Mus,
 * discard and bet decisions go through sendMessage, which queues the command with its responder,
 * and processMessage, which reads the text and calls the matching RoundHandler method; bet replies
 * also pop the Bet and Category queued by onBetTurn or onPartnerBetAdvice. Lances reported by
 * others live in cardLances for the current turn and move to previousLances when onTurnChanged
 * starts a later round, while round 0 clears both. Own lances are played through onSenaTurn after
 * a random delay chosen in onTurnChanged.
 */
package app.cardgame.model;

import app.cardgame.round.Bet;
import app.cardgame.round.BetState;
import app.cardgame.round.Category;
import app.cardgame.round.GameMode;
import app.cardgame.round.Lance;
import app.cardgame.round.RoundException;
import app.cardgame.round.RoundHandler;
import app.scoring.CodeWeights;
import app.scoring.ColorTable;
import app.scoring.HandCodeRegistry;
import app.scoring.HandValueCalculator;
import app.scoring.LevelWeights;
import app.scoring.PositionWeights;
import app.scoring.QualityLevel;
import app.scoring.ValueIndexList;
import app.cardgame.cards.Card;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HeuristicPlayer extends Player {

    private final int riskProfile;//selects the hand thresholds, 0 is the most cautious and 3 the most daring
    /**
     * Passed unchanged to ProbabilityTable and ModifierTable whenever bet chances are looked up.
     */
    private final int bluffProfile;
    private final int trustProfile;//selects how often the signals of others are believed
    /**
     * Adds signalProfile * 2 / 3 to the mus score in onMusTurn and sets how often the middle band
     * of onPartnerMusAdvice cuts.
     */
    private final int signalProfile;
    private final int discardStrategy;//0 keeps reyes or ases, 1 keeps reyes, 2 keeps three of a kind or reyes, 3 looks for combinations
    /**
     * Compared with nextInt(4) in onMusTurn and with nextInt(4) or nextInt(6) in onBetTurn, so a
     * value of 3 always consults in the first case.
     */
    private final int consultProfile;
    /**
     * Responders for queued commands, kept in the same order as messages so processMessage can pop
     * both heads together.
     */
    private List responders;

    /**
     * Outgoing command bytes awaiting processMessage; each entry pairs with the entry at the same
     * index in responders.
     */
    private List messages;

    /**
     * Recomputed by onTurnChanged from getHandRank; null means there is no lance to play and
     * getLanceScore gives 0.
     */
    private Lance currentLance;//the lance i do
    /**
     * Set in onSenaTurn only for DOS_PITOS, TRES_PITOS, DOS_CERDOS and TRES_CERDOS; onTurnChanged
     * plans no new lance while the fresh one equals it, and round 0 clears it.
     */
    private Lance pendingLance;//the last lance i did if is 2 or 3 pairs
    private boolean bluffing;//am i currently doing a bluff?
    /**
     * Counted down by onSenaTurn; the lance is played on the call where it is already 0.
     */
    private int bluffTurns;//the turns to keep doing the bluff
    /**
     * When true, sendMessage hands every command to processMessage at once, and processMessage
     * takes it from messages rather than pendingMessages.
     */
    private boolean mano;
    /**
     * Filled by onPartnerBetAdvice and onBetTurn, and popped only when a bet reply is processed.
     */
    private List pendingBets; //the bets im answering
    /**
     * Parallel to pendingBets: processMessage removes the heads of both together for every bet
     * reply.
     */
    private List pendingLanceTypes; //the lance type to the proposed bets
    /**
     * Read only when mano is false: a command is then processed only if this list has an entry,
     * and its head, not the head of messages, is what runs.
     */
    private List pendingMessages;
    /**
     * Set by respondMus; while true every decision takes the passive answer: mus, paso, noquiero,
     * recnover or no lance.
     */
    private boolean handOver;
    /**
     * Set by onBetConsulted and cleared by onTurnChanged; onBetTurn will not send consapu again
     * for a bet of this category.
     */
    private Category lastLanceType;//the last lance i answered my partner apu
    /**
     * Keyed by Player. Filled by onSenaSeen after a trust roll, by onConsultSeen and by
     * onAllyHand; emptied at every onTurnChanged.
     */
    private Map cardLances;//acomulative lances of the hand
    /**
     * Receives cardLances entries with a non-null counterpart at each later turn change, plus
     * lances replaced in onConsultSeen; cleared only when round is 0.
     */
    private Map previousLances;//the old lances
    /**
     * Index 0 is the lower bound for MEDIANA and index 1 the lower bound for BUENA, as read by
     * computeOutcome and evaluateHand.
     */
    private float[] thresholds;//the arbitrary thresholds for hands based on the risk profile
    private int[] trustChances;//chance in percent of believing the partner's signal and a rival's signal
    /**
     * Make the player with heuristics rules
     *
     * @param name the name
     * @param profile the profile string
     */
    public HeuristicPlayer(String name, String profile, boolean isMano){
        super(name);
        mano = isMano;
        responders = new ArrayList();
        pendingBets = new ArrayList();
        pendingLanceTypes = new ArrayList();
        pendingMessages = new ArrayList();
        messages = new ArrayList();
        // profile must have at least six characters. Each position is one profile digit: risk, bluff,
        // trust, signal, discard, consult. A non-digit reads as -1.
        riskProfile = Character.getNumericValue(profile.charAt(0));
        bluffProfile = Character.getNumericValue(profile.charAt(1));
        trustProfile = Character.getNumericValue(profile.charAt(2));
        signalProfile = Character.getNumericValue(profile.charAt(3));
        discardStrategy = Character.getNumericValue(profile.charAt(4));
        consultProfile = Character.getNumericValue(profile.charAt(5));
        handOver = false;
        cardLances = new HashMap();
        previousLances = new HashMap();
        thresholds = new float[2];
        // Each step down in riskProfile raises both bounds by 0.04; a digit outside 0 to 3 matches
        // no case and both stay at 0.0f.
        switch(riskProfile) {
            case 3:
                thresholds[0] = 0.5f;
                thresholds[1] = 0.82f;
                break;
            case 2:
                thresholds[0] = 0.54f;
                thresholds[1] = 0.86f;
                break;
            case 1:
                thresholds[0] = 0.58f;
                thresholds[1] = 0.9f;
                break;
            case 0:
                thresholds[0] = 0.62f;
                thresholds[1] = 0.94f;
                break;
        }
        // Same shape for trust: each step changes both chances by 4 points, and any other digit
        // leaves both at 0, so onSenaSeen then stores nothing.
        trustChances = new int[2];
        switch(trustProfile) {
            case 3:
                trustChances[0] = 90;
                trustChances[1] = 40;
                break;
            case 2:
                trustChances[0] = 86;
                trustChances[1] = 36;
                break;
            case 1:
                trustChances[0] = 82;
                trustChances[1] = 32;
                break;
            case 0:
                trustChances[0] = 78;
                trustChances[1] = 28;
                break;
        }
    }

    /**
     * Compares the chosen lance, held by player, with every rival lance in cLances and adjusts
     * initialOutcome. It returns MALA when the lance loses to some rival's first combination and
     * also to some rival's second, BUENA when it beats both combinations of every rival and every
     * rival lance came from cardLances, and initialOutcome otherwise. With sz 0 the loop does
     * nothing and the result is BUENA.
     */
    private QualityLevel combineOutcomes(QualityLevel initialOutcome, Category type, Combination lance, Player player, List order, int sz, Player[] others, Lance[] cLances, boolean[] isBluff) {
        boolean beatsAllFirst = true;
        boolean beatsAllSecond = true;
        boolean allFromCardLances = true;
        for (int i = 0; i < sz; i++) {
            Lance hisLance = cLances[i];
            if (hisLance != null) {
                if (!isBluff[i]) {
                    allFromCardLances = false;
                }
                Combination hisMainLance = hisLance.firstCombination();
                Combination hisComplementaryLance = hisLance.secondCombination();
                if (beatsAllFirst) {
                    // Ties go to whichever of player and others[i] comes first in order;
                    // List.indexOf gives -1 for a player absent from order, which then counts as
                    // earliest.
                    boolean earlier = (order.indexOf(player) < order.indexOf(others[i]));
                    // Once beatsAllFirst or beatsAllSecond turns false it is never checked again.
                    beatsAllFirst = isBetter(lance, hisMainLance, earlier, type);
                }
                if (beatsAllSecond) {
                    boolean earlier = (order.indexOf(player) < order.indexOf(others[i]));
                    beatsAllSecond = isBetter(lance, hisComplementaryLance, earlier, type);
                }
            } else {
                // A rival with no known lance cannot lose, but it does rule out the BUENA upgrade.
                allFromCardLances = false;
            }
        }
        if (!beatsAllFirst && !beatsAllSecond) return QualityLevel.MALA;
        return ((allFromCardLances && beatsAllFirst && beatsAllSecond) ? QualityLevel.BUENA : initialOutcome);
    }

    /**
     * The function for do the cierro when i have an envite
     * @param b the bet
     * @param r the round handler
     */
    private void executeCierro(Bet b, RoundHandler r){
        // accept is applied to the Bet before the handler hears of it; if accept throws
        // RoundException, onCierro is skipped and the stack trace printed.
        try {
            b.accept(this);
            r.onCierro(this);
        } catch (RoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A random apu amount between 3 and the given score
     *
     * @param max the maximum score
     */
    private int randomApuAmount(int max){
        // Any max below 3 gives 3. For max 7, maxWeight is 28 and the exponents for i 0 to 4 are
        // 0, 0, 1, 1, 1, giving weights 28, 28, 7, 7, 7 (sum 77), so 3 and 4 each come 28 times in
        // 77 and 5, 6 and 7 each 7 times.
        if (max < 3) return 3;
        int maxWeight = max * 4;
        int[] prob = new int[max - 2];
        int sum = 0;
        // the weight drops by a factor of 4 every three steps
        for (int i = 0; i < prob.length; i++) {
            prob[i] = maxWeight / (int) Math.pow(4.0, (max - 3) / 3 - (max - 3 - i) / 3);
            sum += prob[i];
        }
        // n falls in [0, sum); the first index whose running total exceeds n picks amount index +
        // 3.
        int n = new Random().nextInt(sum);
        for (int i = 0, prevSum = 0; i < prob.length; i++) {
            prevSum += prob[i];
            if (n < prevSum) return i + 3;
        }
        return 3;
    }

    /**
     * Reduces each combination to one number for the category and returns true when lance's number
     * is larger; an equal number returns mainPriority, which callers set to whether the lance's
     * holder sits earlier in order. Any Category value outside the five cases leaves both at 0, a
     * tie.
     */
    private boolean isBetter(Combination lance, Combination hisLance, boolean mainPriority, Category type) {
        int points = 0;
        int hisPoints = 0;
        switch(type) {
            case PARES:
                points = HandCodeRegistry.getInstance().indexOfCode(lance.getPairsCode());
                hisPoints = HandCodeRegistry.getInstance().indexOfCode(hisLance.getPairsCode());
                break;
            case JUEGO:
                points = ValueIndexList.getInstance().findPosition(lance.getPoints());
                hisPoints = ValueIndexList.getInstance().findPosition(hisLance.getPoints());
                break;
            case PUNTO:
                points = lance.getPoints();
                hisPoints = hisLance.getPoints();
                break;
            case GRANDE:
                points = HandValueCalculator.getInstance().sumPowerValues(lance.getGrandeValue());
                hisPoints = HandValueCalculator.getInstance().sumPowerValues(hisLance.getGrandeValue());
                break;
            case CHICA:
                points = HandValueCalculator.getInstance().sumRankValues(lance.getChicaValue());
                hisPoints = HandValueCalculator.getInstance().sumRankValues(hisLance.getChicaValue());
                break;
        }
        if (points == hisPoints) return mainPriority;
        return points > hisPoints;
    }

    /**
     * Called with (ourScore, theirScore). VENTAJA when hisPoints is at least twice points, REMANDO
     * when points is at least twice hisPoints, NORMAL otherwise. Example: 10 and 25 give sum 15 >=
     * 10, VENTAJA; 25 and 10 give -sum 15 >= 10, REMANDO; 0 and 0 give VENTAJA.
     */
    private GameMode classifyAdvantage(int points, int hisPoints) {
        int sum = hisPoints - points;
        if (sum >= 0) {
            if (sum >= points){
                return GameMode.VENTAJA;
            } else {
                return GameMode.NORMAL;
            }
        } else {
            if (-sum >= hisPoints) return GameMode.REMANDO;
            return GameMode.NORMAL;
        }
    }

    /**
     * Calculate the outcome of the lance with the bluff amount and others lances
     *
     * @param type the category of the lance
     * @param apu the number of mus rounds so far
     * @param o the player who cut the mus
     * @param order the actual order of players
     * @param enabled if is good to check others lances
     * @param balance the score difference
     *
     * @return the quality score
     */
    private QualityLevel evaluateOutcome(Category type, int apu, Player o, List order, boolean enabled, int balance){
        boolean existence;
        // existence tells computeOutcome whether the cutter was on this player's side, which
        // lowers the apu exponent by one.
        existence = (o == this || o == partner);
        // Baseline quality from this player's own hand, kept unless the partner's known lance
        // beats it.
        QualityLevel qlevel = computeOutcome(getHand().toSummary(), this, type, apu, order, existence, balance);
        boolean isBluff;
        Player bluffPal;
        // With enabled, the partner's lance (current turn first, then previous turn) is compared
        // with this hand, seat order breaking ties; if it wins, quality is recomputed from the
        // partner's second combination with the partner as holder. onBetTurn passes false when
        // answering an envite, so there only the own hand counts.
        if (enabled) {
            if (cardLances.containsKey(partner) && order.contains(partner)) {
                Lance coolCards = ((Lance) cardLances.get(partner));
                isBluff = isBetter(coolCards.secondCombination(), getHand().toSummary(), (order.indexOf(partner) < order.indexOf(this)), type);
                bluffPal = (isBluff ? partner : this);
                qlevel = (isBluff ? computeOutcome(coolCards.secondCombination(), bluffPal, type, apu, order, existence, balance) : qlevel);
            } else if (previousLances.containsKey(partner) && order.contains(partner)) {
                Lance coolCards = ((Lance) previousLances.get(partner));
                isBluff = isBetter(coolCards.secondCombination(), getHand().toSummary(), (order.indexOf(partner) < order.indexOf(this)), type);
                bluffPal = (isBluff ? partner : this);
                qlevel = (isBluff ? computeOutcome(coolCards.secondCombination(), bluffPal, type, apu, order, existence, balance) : qlevel);
            } else {
                isBluff = false;
            }
        } else {
            isBluff = false;
        }
        bluffPal = (isBluff ? partner : this);
        // The same map priority picks the lance handed to combineOutcomes, so it matches the one
        // scored above.
        Combination lance = (isBluff ? (cardLances.containsKey(partner) ? ((Lance) cardLances.get(partner)).secondCombination() : ((Lance) previousLances.get(partner)).secondCombination()) : getHand().toSummary());
        // Rivals are every player in order other than this and partner; this first pass only
        // counts them to size the arrays.
        int sz = 0;
        for (Object e : order) {
            Player player = (Player) e;
            if (player != this && player != partner) sz++;
        }
        Player[] others = new Player[sz];
        Lance[] cLances = new Lance[sz];
        boolean[] isBluffArray = new boolean[sz];
        int index = 0;
        for (Object e : order) {
            Player player = (Player) e;
            if (player != this && player != partner) {
                others[index] = player;
                // isBluffArray marks a lance taken from the current turn's cardLances;
                // combineOutcomes grants BUENA only when every rival has such a lance.
                if (cardLances.containsKey(player)) {
                    cLances[index] = (Lance) cardLances.get(player);
                    isBluffArray[index] = true;
                } else if (previousLances.containsKey(player)) {
                    cLances[index] = (Lance) previousLances.get(player);
                    isBluffArray[index] = false;
                } else {
                    cLances[index] = null;
                    isBluffArray[index] = false;
                }
                index++;
            }
        }
        qlevel = combineOutcomes(qlevel, type, lance, bluffPal, order, sz, others, cLances, isBluffArray);
        return qlevel;
    }

    /**
     * Helper for evaluateOutcome
     * @param lance the combination for compute the outcome
     * @param firstPlayer the player who having the lance
     * @param category the lance category
     * @param apu the number of mus rounds so far
     * @param ord the order of the players
     * @param ownline if this player or the partner cut the mus
     * @param points the advantage points
     * @return the quality level
     */
    private QualityLevel computeOutcome(Combination lance, Player firstPlayer, Category category, int apu, List ord, boolean ownline, int points){
        float outcome = 0;
        boolean compute = false;
        float apusFactor = 0;
        // GRANDE, CHICA and PUNTO read their tables with a flag for whether firstPlayer leads
        // order; PARES and JUEGO pass the whole order to their weight tables.
        switch (category) {
            case GRANDE:
                outcome = ColorTable.getInstance().getValue(lance.getGrandeValue(), (ord.get(0) == firstPlayer), category);
                apusFactor = 1.3f;
                compute = true;
                break;
            case CHICA:
                outcome = ColorTable.getInstance().getValue(lance.getChicaValue(), (ord.get(0) == firstPlayer), category);
                break;
            case PARES:
                outcome = CodeWeights.getInstance().getWeight(lance.getPairsCode(), ord, firstPlayer);
                apusFactor = 1.1f;
                compute = true;
                break;
            case JUEGO:
                outcome = PositionWeights.getInstance().getWeight(lance.getPoints(), ord, firstPlayer);
                break;
            case PUNTO:
                outcome = LevelWeights.getInstance().getWeight(lance.getPoints(), ord.get(0) == firstPlayer);
                break;
        }
        // Only GRANDE and PARES are sharpened: outcome is raised to apusFactor^k with k = min(apu,
        // 2), plus one when ownline is false. For GRANDE with outcome 0.9, apu 1 and ownline
        // false, k is 2, the power 1.69 and the result about 0.837; any outcome between 0 and 1
        // drops as k grows.
        if (compute) outcome = (float) Math.pow(outcome, (float) Math.pow(apusFactor, ((ownline) ? Math.min(apu, 2) : Math.min(apu, 2) + 1)));
        // Only a positive points value (theirScore minus ourScore from the callers) raises both
        // thresholds, by points * riskProfile / 1000: 20 points with riskProfile 2 adds 0.04. With
        // riskProfile 3 (0.5 and 0.82) and no addon, the 0.837 above rates BUENA.
        float advantageAddon = (points > 0) ? (points * riskProfile) / 1000.0f : 0;
        return ((outcome < (thresholds[0] + advantageAddon)) ? QualityLevel.MALA : ((outcome >= (thresholds[1] + advantageAddon)) ? QualityLevel.BUENA : QualityLevel.MEDIANA));
    }

    /**
     * The function who do the apu
     * @param amount the amount to raise
     * @param r the bet round
     */
    private void applyBet(int amount, boolean isOrdago, Bet b, RoundHandler r){
        try {
            // raise is applied to the Bet first and onEnvite follows only if it does not throw;
            // ordago calls pass amount 0 with isOrdago true.
            b.raise(this, amount, isOrdago);
            r.onEnvite(this);
        } catch (RoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function for respond someting to someone
     *
     * @param s the string message
     * @param responder the round handler
     */
    private void sendMessage(byte[] s, RoundHandler responder){
        // The two queues always grow together. When mano is false and pendingMessages is empty,
        // nothing runs now and the command waits in messages with its responder.
        messages.add(s);
        responders.add(responder);
        if (mano) {
            processMessage();
        } else if (!pendingMessages.isEmpty()){
            processMessage();
        }
    }

    /**
     * the function that apply the noquiero
     * @param r the round handler
     */
    private void applyNoQuiero(RoundHandler r){
        r.onNoQuiero(this);
    }

    /**
     * the function that apply the paso
     * @param r the round handler
     */
    private void applyPaso(RoundHandler r){
        r.onPaso(this);
    }

    /**
     * Percent chance, used by onTurnChanged, of planning currentLance this turn. ownline gives the
     * higher figure for every lance except CIEGO, which gives 20 on ownline and 30 otherwise; a
     * null lance or one outside the listed cases gives 0.
     */
    private int getLanceScore(boolean ownline) {
        if (currentLance == null) return 0;
        switch(currentLance) {
            case BONITA:
                return (ownline ? 90 : 30);
            case TREINTA_UNA:
                return (ownline ? 90 : 30);
            case DUPLES:
                return (ownline ? 85 : 25);
            case TRES_CERDOS:
                return (ownline ? 85 : 25);
            case MEDIAS:
                return (ownline ? 75 : 20);
            case TRES_PITOS:
                return (ownline ? 75 : 20);
            case DOS_CERDOS:
                return (ownline ? 60 : 10);
            case DOS_PITOS:
                return (ownline ? 45 : 10);
            case CIEGO:
                return (ownline ? 20 : 30);
        }
        return 0;
    }

    private void processMessage() {
        // With mano the command is the head of messages; otherwise the head of pendingMessages
        // runs and the head of messages is dropped, so both lists have to stay in step with
        // responders.
        byte[] test = null;
        if (mano) test = (byte[]) messages.remove(0);
        else {
            test = (byte[]) pendingMessages.remove(0);
            messages.remove(0);
        }
        String t = new String(test, StandardCharsets.UTF_8);
        // The responder is always the head of responders, whichever list supplied the command.
        RoundHandler responder = (RoundHandler) responders.remove(0);
        if (t.equals("mus")) {
            responder.onMus(this);
        } else if (t.equals("cortar")) {
            responder.onCortar(this);
        } else if (t.equals("consultamus")) {
            responder.onConsultMus(this);
        } else if (t.equals("recmus")) {
            responder.onMusAdvice(this, 0);
        } else if (t.equals("reccortar")) {
            responder.onMusAdvice(this, 1);
        } else if (t.equals("recdecide")) {
            responder.onMusAdvice(this, 2);
        } else if (t.contains("desc_")) {
            List discard = new ArrayList();
            for (int i = 5; i < test.length; i++) {
                byte card = test[i];
                for (Card c : getHand().getCards()) {
                    if (c.getId() == card) discard.add(c);
                }
            }
            for (Object e : discard) {
                Card c = (Card) e;
                getHand().removeCard(c);
            }
            responder.onCardsReceived(this, discard);
        } else if (t.equals("recnover")) {
            responder.onBetAdvice(this, 0);
        } else if (t.equals("recver")) {
            responder.onBetAdvice(this, 1);
        } else {
            // Every text not matched above is taken as a bet reply, so the heads of pendingBets
            // and pendingLanceTypes are popped here even for paso, noquiero and consapu, which do
            // not use the Bet.
            Bet bet = (Bet) pendingBets.remove(0);
            Category lanceType = (Category) pendingLanceTypes.remove(0);
            if (t.equals("paso")) {
                applyPaso(responder);
            } else if (t.equals("ordago")) {
                applyBet(0,true, bet, responder);
            } else if (t.contains("apu_")) {
                // apu_5 splits into an empty string and 5, so the raise is 5; Integer.parseInt
                // throws NumberFormatException on a suffix that is not a number.
                String packet = t.split("apu_")[1];
                applyBet(Integer.parseInt(packet),false, bet, responder);
            } else if (t.equals("cierro")) {
                executeCierro(bet, responder);
            } else if (t.equals("noquiero")) {
                applyNoQuiero(responder);
            } else if (t.equals("consapu")) {
                // The consult carries the category popped together with the bet above.
                responder.onConsultBet(this, buildQuery(lanceType, seat));
            }
        }
    }

    /**
     * Returns false only for the fixed hands listed per category, judged from the hand's text or
     * game total and seat order; every other hand, and any category outside the five, counts as
     * beatable. onBetTurn uses it to decide whether to consult and whether to stop refusing a
     * raise.
     */
    private boolean canBeBeaten(Category categoria, List ord) {
        switch(categoria) {
            case PARES:
                if (getHand().toString().equals("RRRR")) return false;
                break;
            case JUEGO:
                // 31 cannot be beaten only when this player is first in order, or second right
                // behind the partner.
                if (getHand().getGameTotal() == 31 && (ord.get(0) == this || (ord.get(1) == this && ord.get(0) == getPartner()))) return false;
                break;
            case PUNTO:
                // A total of 30 is unbeatable here only when this player leads order.
                if (getHand().getGameTotal() == 30 && ord.get(0) == this) return false;
                break;
            case GRANDE:
                if (getHand().toString().equals("RRRR") || getHand().toString().equals("RRRC")) return false;
                break;
            case CHICA:
                if (getHand().toString().equals("AAAA") || getHand().toString().equals("AAA4")) return false;
                break;
        }
        return true;
    }

    /**
     * Scores the hand for mus decisions: each category from GRANDE up to, but not including, PUNTO
     * adds 1 if its ColorTable value lies between the two thresholds and 2 if at or above the
     * upper one; every category reads the same grande value. Medias add 0.5, duples or a total of
     * 31 add 1. With one category in the middle band, one above it, the rest below and medias, the
     * sum is 3.5.
     */
    private float evaluateHand(boolean isMano) {
        float points = 0;
        Category test = Category.GRANDE;
        while (test != Category.PUNTO) {
            float count = ColorTable.getInstance().getValue(getHand().toSummary().getGrandeValue(), isMano, test);
            if (count >= thresholds[0] && count < thresholds[1]) {
                points += 1;
            } else if (count >= thresholds[1]) {
                points += 2;
            }
            test = test.next();
        }
        if (getHand().hasMedias()) points += 0.5f;
        if (getHand().hasDuples() || getHand().getGameTotal() == 31) points += 1;
        return points;
    }

    @Override
    public void onPartnerBetAdvice(int advice, Category category, int ourScore, int theirScore, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler responder) {
        pendingBets.add(bet);
        pendingLanceTypes.add(category);
        // Advice 0 refuses and advice 1 accepts; any other advice sends nothing. The bet is queued
        // first because processMessage pops it for either reply.
        if (advice == 0) {
            sendMessage("noquiero".getBytes(StandardCharsets.UTF_8), responder);
        } else if (advice == 1) {
            sendMessage("cierro".getBytes(StandardCharsets.UTF_8), responder);
        }
    }

    @Override
    public void onPartnerMusAdvice(int advice, int ourScore, int theirScore, int round, List order, RoundHandler responder) {
        // advice 0 always asks mus and 1 always cuts, without looking at the hand.
        if (advice == 0){
            sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
        } else if (advice == 1) {
            sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
        } else {
            // Any other advice falls back on the own hand: under 2 points mus, 3 or more cut, and
            // in between cut when signalProfile >= nextInt(5), so signalProfile 3 cuts with chance
            // 4 in 5 and 0 with chance 1 in 5.
            float points = evaluateHand(order.get(0) == this);
            if (points < 2) {
                sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
            } else if (points >= 3) {
                sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
            } else {
                int odds = new Random().nextInt(5);
                if (signalProfile >= odds) {
                    sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
                } else {
                    sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                }
            }
        }
    }

    @Override
    public void onSenaSeen(Player player, Lance sena) {
        // With trustProfile 3, the partner's signal is kept 90% of the time and any other
        // player's 40% of the time. Rejected signals are simply not stored.
        int threshold = (partner == player) ? trustChances[0] : trustChances[1];
        // A rejected signal leaves whatever was already stored for that player in place.
        if (new Random().nextInt(100) < threshold) {
            cardLances.put(player, sena);
        }
    }

    @Override
    public void respondMus(boolean ready) {
        // Once true the player stops deciding: see the handOver checks in onMusTurn, onBetTurn,
        // onBetConsulted and onSenaTurn.
        handOver = ready;
    }

    @Override
    public void onTurnChanged(int round, Player first, Player second) {
        // Clearing lastLanceType lets onBetTurn consult again in the new turn.
        lastLanceType = null;
        // Round 0 forgets every stored lance; later rounds keep only lances with a non-null
        // counterpart as the previous-turn record before emptying cardLances.
        if (round == 0) {
            cardLances.clear();
            previousLances.clear();
            pendingLance = null;
        } else {
            for (Object playerObj : cardLances.keySet()) {
                Player player = (Player) playerObj;
                Lance oldLance = (Lance) cardLances.get(player);
                if (oldLance != null && oldLance.counterpart() != null) {
                    previousLances.put(player, oldLance);
                }
            }
            cardLances.clear();
        }
        // ownline is true when this player is first or second as passed in; it picks the higher
        // column of getLanceScore.
        boolean ownline = (first == this || second == this);
        currentLance = getHandRank();
        int trust = getLanceScore(ownline);
        int odds = new Random().nextInt(100);
        // Only a mano player plans a lance. With BONITA and ownline the chance is 90 in 100. A
        // lance equal to pendingLance is not planned again, and starting a plan clears
        // pendingLance.
        if (mano && currentLance != null && odds < trust && currentLance != pendingLance) {
            pendingLance = null;
            bluffing = true;
            // 0 to 3 calls of onSenaTurn stay silent before the lance is played.
            bluffTurns = new Random().nextInt(4);
        } else {
            bluffing = false;
        }
    }

    @Override
    public void onConsultSeen(Player player, Lance sena) {
        // A new lance object for the player pushes the old one into previousLances; the same
        // object reported twice is stored once, compared by reference.
        Lance simulation = (Lance) cardLances.get(player);
        if (simulation != null && simulation != sena) {
            previousLances.put(player, simulation);
        }
        cardLances.put(player, sena);
    }

    @Override
    public void onAllyHand(Player ally, Lance lance) {
        // Unlike onSenaSeen there is no trust roll: the ally's lance is always stored, replacing
        // any earlier one.
        cardLances.put(ally, lance);
    }

    @Override
    public void onBetConsulted(Lance sena, Category category, int ourScore, int theirScore, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler responder) {
        // Only an ENVIDADA bet gets an answer; in any other state nothing is sent and
        // lastLanceType is left as it was.
        GameMode myAdvantage = classifyAdvantage(ourScore, theirScore);
        if (bet.getState() == BetState.ENVIDADA) {
            // Recording the category stops onBetTurn from sending consapu for the same category
            // this turn.
            lastLanceType = category;
            if (handOver) {
                sendMessage("recnover".getBytes(StandardCharsets.UTF_8), responder);
            } else {
                // The round is passed as apu and theirScore - ourScore as the balance that raises
                // the thresholds.
                QualityLevel outcome = evaluateOutcome(category, round, cutter, order, true, theirScore - ourScore);
                Integer[] chances = ProbabilityTable.getInstance()
                        .getSituationValues(bet.getAmount(),
                                bet.isOrdago(),
                                (bet.getPoints() == 0 ? 1 : bet.getPoints()),
                                theirScore,
                                myAdvantage,
                                outcome,
                                bluffProfile);
                // Only chances[0] is used: a roll below it sends recnover, anything else recver,
                // which processMessage turns into onBetAdvice 0 and 1.
                int getReality = new Random().nextInt(100);
                if (getReality < chances[0]) {
                    sendMessage("recnover".getBytes(StandardCharsets.UTF_8), responder);
                } else {
                    sendMessage("recver".getBytes(StandardCharsets.UTF_8), responder);
                }
            }
        }
    }

    @Override
    public void onMusConsulted(int ourScore, int theirScore, int round, List order, RoundHandler responder) {
        // The same evaluateHand call with the lead-seat flag; the three texts reach onMusAdvice as
        // 0, 1 and 2 through processMessage.
        float points = evaluateHand(order.get(0) == this);
        // Same bands as onPartnerMusAdvice: under 2 recommends mus, 3 or more recommends cutting,
        // anything between leaves the choice open.
        if (points < 2) {
            sendMessage("recmus".getBytes(StandardCharsets.UTF_8), responder);
        } else if (points >= 3) {
            sendMessage("reccortar".getBytes(StandardCharsets.UTF_8), responder);
        } else {
            sendMessage("recdecide".getBytes(StandardCharsets.UTF_8), responder);
        }
    }

    @Override
    public void onMusTurn(int ourScore, int theirScore, int round, boolean firstRound, List order, RoundHandler responder) {
        // A finished hand always asks mus without scoring.
        if (handOver) {
            sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
            return;
        }
        // askPartner drops to false when the partner's current-turn lance is known, and then no
        // consultamus is sent.
        boolean askPartner = true;
        float points = 0;
        points += evaluateHand(order.get(0) == this);
        // signalProfile adds two thirds of itself: 3 adds 2.0, 1 adds about 0.67. A REMANDO
        // standing adds 1 more.
        points += ((float) (signalProfile * 2)) / 3;
        if (classifyAdvantage(ourScore, theirScore) == GameMode.REMANDO) points += 1;
        // On the first round a total above 4.1 cuts and anything else asks mus, whatever the seat.
        if (firstRound) {
            if (points > 4.1) {
                sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
            } else {
                sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
            }
        } else {
            // Later rounds depend on the seat in order; an index outside 0 to 3 matches no case
            // and sends nothing.
            switch (order.indexOf(this)) {
                case 0:
                    // The leading seat is scored 2 lower and then uses the seat 1 rules.
                    points -= 2;
                    // falls through
                case 1:
                    // Below 2.1 always mus; otherwise cut only above a random bar of 4.1, 5.1 or
                    // 6.1.
                    if (points < 2.1f) {
                        sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                    } else if (points > new Random().nextInt(3) + 4.1f) {
                        sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
                    } else {
                        sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                    }
                    break;
                case 2:
                    // Seat 2 adjusts by the partner's reported lance, from -2 for CIEGO up to +5
                    // for BONITA or DUPLES; a previous-turn lance counts only for TRES_CERDOS and
                    // DOS_CERDOS, and no lance at all costs 1.
                    if (cardLances.get(partner) != null) {
                        Lance superLance = (Lance) cardLances.get(partner);
                        switch (superLance) {
                            case BONITA:
                            case DUPLES:
                                points += 5;
                                break;
                            case TREINTA_UNA:
                                points += 4;
                                break;
                            case TRES_CERDOS:
                                points += 1.5;
                                break;
                            case MEDIAS:
                                points += 2;
                                break;
                            case TRES_PITOS:
                                points += 1;
                                break;
                            case DOS_CERDOS:
                                points += 0.5;
                                break;
                            case DOS_PITOS:
                                points -= 1;
                                break;
                            case CIEGO:
                                points -= 2;
                                break;
                        }
                        askPartner = false;
                    } else if (previousLances.get(partner) != null) {
                        Lance superLance = (Lance) previousLances.get(partner);
                        switch (superLance) {
                            case TRES_CERDOS:
                                points += 1.5;
                                break;
                            case DOS_CERDOS:
                                points += 0.5;
                                break;
                        }
                    } else {
                        points -= 1;
                    }
                    // The cut bar is 3.6, 4.1, 4.6 or 5.1. A consult goes out when consultProfile
                    // >= nextInt(4), so profile 3 always consults and 0 does so one time in four.
                    if (points > new Random().nextInt(4) * 0.5 + 3.6) {
                        sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
                    } else if (askPartner) {
                        int confianza = new Random().nextInt(4);
                        if (consultProfile >= confianza) {
                            sendMessage("consultamus".getBytes(StandardCharsets.UTF_8), responder);
                        } else {
                            sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                        }
                    } else {
                        sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                    }
                    break;
                case 3:
                    // Seat 3 uses smaller bonuses of +1 to +3, no penalty for any partner lance,
                    // 0.5 off when none is known, and a lower bar of 2.1, 2.6, 3.1 or 3.6.
                    if (cardLances.get(partner) != null) {
                        Lance superLance = (Lance) cardLances.get(partner);
                        switch (superLance) {
                            case BONITA:
                            case DUPLES:
                                points += 3;
                                break;
                            case TREINTA_UNA:
                            case TRES_CERDOS:
                            case MEDIAS:
                            case TRES_PITOS:
                                points += 2;
                                break;
                            case DOS_CERDOS:
                            case DOS_PITOS:
                                points += 1;
                                break;
                        }
                        askPartner = false;
                    } else if (previousLances.get(partner) != null) {
                        Lance superLance = (Lance) previousLances.get(partner);
                        switch (superLance) {
                            case TRES_CERDOS:
                                points += 2;
                                break;
                            case DOS_CERDOS:
                                points += 1;
                                break;
                        }
                    } else {
                        points -= 0.5;
                    }
                    if (points > new Random().nextInt(4) * 0.5 + 2.1) {
                        sendMessage("cortar".getBytes(StandardCharsets.UTF_8), responder);
                    } else if (askPartner) {
                        int confianza = new Random().nextInt(4);
                        if (consultProfile >= confianza) {
                            sendMessage("consultamus".getBytes(StandardCharsets.UTF_8), responder);
                        } else {
                            sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                        }
                    } else {
                        sendMessage("mus".getBytes(StandardCharsets.UTF_8), responder);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDiscardTurn(int ourScore, int theirScore, int round, List order, RoundHandler responder) {
        // discard gathers the cards to throw; each branch below keeps one or two ranks and
        // discards every other card.
        List discard = new ArrayList();
        int reyes = getHand().countRank('R');
        int ases = getHand().countRank('A');
        int caballos = getHand().countRank('C');
        int sotas = getHand().countRank('S');
        int sietes = getHand().countRank('7');
        switch(discardStrategy) {
            case 3:
                // The first matching test wins: three or more C, S or 7; then R with C; two R with
                // S or one R with two S; two R with A; two C with A; two S with A; otherwise keep
                // only R. A hand with one R and one C keeps both and throws the rest.
                if (caballos > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'C') discard.add(card);
                    }
                } else if (sotas > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'S') discard.add(card);
                    }
                } else if (sietes > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != '7') discard.add(card);
                    }
                } else if (reyes > 0 && caballos > 0) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R' && card.getRank().getSymbol() != 'C') discard.add(card);
                    }
                } else if ((reyes == 2 && sotas > 0) || (reyes == 1 && sotas > 1)) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R' && card.getRank().getSymbol() != 'S') discard.add(card);
                    }
                } else if (reyes == 2 && ases > 0) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R' && card.getRank().getSymbol() != 'A') discard.add(card);
                    }
                } else if (caballos == 2 && ases > 0) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'C' && card.getRank().getSymbol() != 'A') discard.add(card);
                    }
                } else if (sotas == 2 && ases > 0) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'S' && card.getRank().getSymbol() != 'A') discard.add(card);
                    }
                } else {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R') discard.add(card);
                    }
                }
                break;
            case 2:
                // Same three-of-a-kind tests as strategy 3, then keeps only R.
                if (caballos > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'C') discard.add(card);
                    }
                } else if (sotas > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'S') discard.add(card);
                    }
                } else if (sietes > 2) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != '7') discard.add(card);
                    }
                } else {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R') discard.add(card);
                    }
                }
                break;
            case 1:
                for (Card card : getHand().getCards()) {
                    if (card.getRank().getSymbol() != 'R') discard.add(card);
                }
                break;
            case 0:
                // Ties, including no R and no A, keep R, so a hand with neither throws all its
                // cards.
                if (reyes >= ases) {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'R') discard.add(card);
                    }
                } else {
                    for (Card card : getHand().getCards()) {
                        if (card.getRank().getSymbol() != 'A') discard.add(card);
                    }
                }
                break;
        }
        // When every card is kept, the card at index 3 is thrown so at least one card goes; this
        // needs four cards in hand.
        if (discard.size() == 0) discard.add(getHand().getCards().get(3));
        // Layout read back by processMessage: ASCII desc_ then one id byte per card, so two
        // discards make seven bytes.
        byte[] packet = new byte[5 + discard.size()];
        packet[0] = (byte) 'd';
        packet[1] = (byte) 'e';
        packet[2] = (byte) 's';
        packet[3] = (byte) 'c';
        packet[4] = (byte) '_';
        for (int i = 0; i < discard.size(); i++) packet[i + 5] = ((Card) discard.get(i)).getId();
        sendMessage(packet, responder);
    }

    @Override
    public void onBetTurn(Category type, int ourScore, int theirScore, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler responder) {
        // Queued before any decision because processMessage pops a bet and category for every bet
        // reply, paso and ordago included.
        pendingBets.add(bet);
        pendingLanceTypes.add(type);
        GameMode myAdvantage = classifyAdvantage(ourScore, theirScore);
        // ownline tells ModifierTable whether the cutter was on this player's side.
        boolean ownline = (cutter == this || cutter == partner);
        // In ABIERTA the replies are paso, apu or ordago; in ENVIDADA they are noquiero, cierro,
        // apu or ordago. Any other state sends nothing while the bet stays queued.
        if (bet.getState() == BetState.ABIERTA) {
            if (handOver) {
                sendMessage("paso".getBytes(StandardCharsets.UTF_8), responder);
            } else {
                QualityLevel outcome = evaluateOutcome(type, round, cutter, order, true, theirScore - ourScore);
                // Immediate ordago for a BUENA or MEDIANA outcome when theirScore is under 6 with
                // REMANDO or under 4 with NORMAL; a VENTAJA standing never takes this shortcut.
                if ((theirScore < 6 && myAdvantage == GameMode.REMANDO && (outcome == QualityLevel.BUENA || outcome == QualityLevel.MEDIANA)) ||
                        (theirScore < 4 && myAdvantage == GameMode.NORMAL && (outcome == QualityLevel.BUENA || outcome == QualityLevel.MEDIANA))){
                    sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                    return;
                }
                // The else branch, an ordago, is taken only with REMANDO, theirScore under 3, and
                // this player seated after the partner or without the partner in order.
                if ((order.contains(partner) && order.indexOf(this) <= order.indexOf(partner)) || theirScore >= 3 || myAdvantage != GameMode.REMANDO) {
                    // Only the later-seated player of the pair, or one whose partner is absent
                    // from order, estimates what the rivals could collect and sends ordago if that
                    // reaches theirScore.
                    if (!order.contains(partner) || order.indexOf(this) > order.indexOf(partner)) {
                        int points;
                        switch (type) {
                            case CHICA:
                                points = 0;
                                break;
                            case GRANDE:
                                points = 0;
                                break;
                            case PUNTO:
                                points = 0;
                                break;
                            case JUEGO:
                                // Each rival adds its reported JUEGO points, or 2 when it has no
                                // lance or one worth 0.
                                Bet paresBet = (Bet) bets.get(Category.PARES);
                                points = 0;
                                for (Object e : order) {
                                    Player player = (Player) e;
                                    if (player != this && player != getPartner()) {
                                        if (cardLances.containsKey(player))
                                            points += ((Lance) cardLances.get(player)).pointsFor(type) == 0 ? 2 : ((Lance) cardLances.get(player)).pointsFor(type);
                                        else points += 2;
                                    }
                                }
                                // Rival pares points are added when the PARES bet is NOQUERIDA and
                                // its team lacks this player, or ENPASE with no pares on either
                                // hand of this side; they come from the first rival in order and
                                // that rival's partner, 1 each for hasPares when no lance is
                                // stored.
                                if ((paresBet.getState() == BetState.NOQUERIDA && !paresBet.getTeam().contains(this))
                                        || (paresBet.getState() == BetState.ENPASE && !getHand().hasPares() && !getPartner().getHand().hasPares())) {
                                    Player p2 = null;
                                    for (Object e : order) {
                                        Player player = (Player) e;
                                        if (player != this && player != getPartner()) {
                                            p2 = player;
                                            break;
                                        }
                                    }
                                    points += (cardLances.containsKey(p2) ? ((Lance) cardLances.get(p2)).pointsFor(Category.PARES) : (p2.getHand().hasPares() ? 1 : 0));
                                    points += (cardLances.containsKey(p2.getPartner()) ? ((Lance) cardLances.get(p2.getPartner())).pointsFor(Category.PARES) : (p2.getPartner().getHand().hasPares() ? 1 : 0));
                                }
                                break;
                            case PARES:
                                points = 0;
                                // Each rival adds its reported PARES points, or 1 when unknown or
                                // 0; two silent rivals give 2, which reaches a theirScore of 2 and
                                // sends ordago.
                                for (Object e : order) {
                                    Player player = (Player) e;
                                    if (player != this && player != getPartner()) {
                                        if (cardLances.containsKey(player))
                                            points += ((Lance) cardLances.get(player)).pointsFor(type) == 0 ? 1 : ((Lance) cardLances.get(player)).pointsFor(type);
                                        else points += 1;
                                    }
                                }
                                break;
                            default:
                                points = 0;
                                break;
                        }
                        if (points >= theirScore) {
                            sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                            return;
                        }
                    }
                    // The chances are cumulative bands on a 0 to 99 roll: paso, apu_2, a random
                    // apu, then ordago for the rest. With 40, 30 and 20, a roll of 75 falls below
                    // 90 and raises by randomApuAmount.
                    Integer[] chances = ModifierTable.getInstance().lookup(type, myAdvantage, outcome, order, this, ownline, bluffProfile);
                    int getReality = new Random().nextInt(100);
                    if (getReality < chances[0]) sendMessage("paso".getBytes(StandardCharsets.UTF_8), responder);
                    else if (getReality < chances[0] + chances[1])
                        sendMessage("apu_2".getBytes(StandardCharsets.UTF_8), responder);
                    else if (getReality < chances[0] + chances[1] + chances[2])
                        sendMessage(("apu_" + randomApuAmount(Math.min(theirScore, ourScore))).getBytes(StandardCharsets.UTF_8), responder);
                    else sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                } else {
                    sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                }
            }
        } else if (bet.getState() == BetState.ENVIDADA) {
            if (handOver) {
                sendMessage("noquiero".getBytes(StandardCharsets.UTF_8), responder);
            } else {
                // enabled is false here, so the partner's lance is not considered when answering.
                QualityLevel outcome = evaluateOutcome(type, round, cutter, order, false, theirScore - ourScore);
                if (!order.contains(partner) || order.indexOf(this) > order.indexOf(partner)) {
                    // The total starts at the bet's points (0 counted as 1) and adds rival
                    // estimates as in the open case; PUNTO adds 1 plus the same pares term, while
                    // GRANDE and CHICA add nothing more.
                    int points = (bet.getPoints() == 0) ? 1 : bet.getPoints();
                    switch (type) {
                        case PARES:
                            for (Object e : order) {
                                Player player = (Player) e;
                                if (player != this && player != getPartner()) {
                                    if (cardLances.containsKey(player))
                                        points += ((Lance) cardLances.get(player)).pointsFor(type) == 0 ? 1 : ((Lance) cardLances.get(player)).pointsFor(type);
                                    else points += 1;
                                }
                            }
                            break;
                        case JUEGO:
                            for (Object e : order) {
                                Player player = (Player) e;
                                if (player != this && player != getPartner()) {
                                    if (cardLances.containsKey(player))
                                        points += ((Lance) cardLances.get(player)).pointsFor(type) == 0 ? 2 : ((Lance) cardLances.get(player)).pointsFor(type);
                                    else points += 2;
                                }
                            }
                            Bet paresBet = (Bet) bets.get(Category.PARES);
                            if ((paresBet.getState() == BetState.NOQUERIDA && !paresBet.getTeam().contains(this))
                                    || (paresBet.getState() == BetState.ENPASE && !getHand().hasPares() && !getPartner().getHand().hasPares())) {
                                Player p2 = null;
                                for (Object e : order) {
                                    Player player = (Player) e;
                                    if (player != this && player != getPartner()) {
                                        p2 = player;
                                        break;
                                    }
                                }
                                points += (cardLances.containsKey(p2) ? ((Lance) cardLances.get(p2)).pointsFor(Category.PARES) : (p2.getHand().hasPares() ? 1 : 0));
                                points += (cardLances.containsKey(p2.getPartner()) ? ((Lance) cardLances.get(p2.getPartner())).pointsFor(Category.PARES) : (p2.getPartner().getHand().hasPares() ? 1 : 0));
                            }
                            break;
                        case PUNTO:
                            Bet paresBet2 = (Bet) bets.get(Category.PARES);
                            BetState state = paresBet2.getState();
                            points += 1;
                            if ((state == BetState.NOQUERIDA && !paresBet2.getTeam().contains(this))
                                    || (paresBet2.getState() == BetState.ENPASE && !getHand().hasPares() && !getPartner().getHand().hasPares())) {
                                Player p2 = null;
                                for (Object e : order) {
                                    Player player = (Player) e;
                                    if (player != this && player != getPartner()) {
                                        p2 = player;
                                        break;
                                    }
                                }
                                points += (cardLances.containsKey(p2) ? ((Lance) cardLances.get(p2)).pointsFor(Category.PARES) : (p2.getHand().hasPares() ? 1 : 0));
                                points += (cardLances.containsKey(p2.getPartner()) ? ((Lance) cardLances.get(p2.getPartner())).pointsFor(Category.PARES) : (p2.getPartner().getHand().hasPares() ? 1 : 0));
                            }
                            break;
                    }
                    // Reaching theirScore accepts an ordago with cierro, or answers any smaller
                    // raise with an ordago.
                    if (points >= theirScore) {
                        if (bet.isOrdago()) sendMessage("cierro".getBytes(StandardCharsets.UTF_8), responder);
                        else sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                        return;
                    }
                }
                // Consulting is skipped for the category already answered in onBetConsulted. A BUENA
                // outcome consults when consultProfile >= nextInt(4), a MEDIANA one when
                // consultProfile >= nextInt(6).
                if (lastLanceType != type && canBeBeaten(type, order) && (bet.isOrdago() || bet.getPoints() > 7) && (outcome == QualityLevel.BUENA || outcome == QualityLevel.MEDIANA)) {
                    int canAPlay = new Random().nextInt((outcome == QualityLevel.BUENA ? 4 : 6));
                    if (consultProfile >= canAPlay) {
                        sendMessage("consapu".getBytes(StandardCharsets.UTF_8), responder);
                        return;
                    }
                }
                Integer[] chances = ProbabilityTable.getInstance()
                        .getSituationValues(bet.getAmount(),
                                bet.isOrdago(),
                                (bet.getPoints() == 0 ? 1 : bet.getPoints()),
                                theirScore,
                                myAdvantage,
                                outcome,
                                bluffProfile);
                // Against an ordago the only replies are noquiero and cierro, so every raise band
                // is folded into cierro.
                if (bet.isOrdago()) {
                    chances[1] += chances[2];
                    chances[1] += chances[3];
                    chances[1] += chances[4];
                    chances[2] = 0;
                    chances[3] = 0;
                    chances[4] = 0;
                }
                // For a hand canBeBeaten rejects, a plain raise is never refused or merely
                // accepted: each raise band gains (chances[0] + chances[1]) / 3 + 1. From 30, 20,
                // 25, 15, 10 that is 17 each, giving 0, 0, 42, 32, 27.
                if (!canBeBeaten(type, order)) {
                    if (bet.isOrdago()) {
                        // A hand that cannot be beaten always accepts an ordago.
                        chances = new Integer[]{0, 100, 0, 0, 0};
                    } else {
                        int aLOdds = (chances[0] + chances[1])/3 + 1;
                        chances[0] = 0;
                        chances[1] = 0;
                        chances[2] += aLOdds;
                        chances[3] += aLOdds;
                        chances[4] += aLOdds;
                    }
                }
                // Bands on a 0 to 99 roll: noquiero, cierro, apu_2, random apu, then ordago.
                int getReality = new Random().nextInt(100);
                if (getReality < chances[0]) sendMessage("noquiero".getBytes(StandardCharsets.UTF_8), responder);
                else if (getReality < chances[0] + chances[1])
                    sendMessage("cierro".getBytes(StandardCharsets.UTF_8), responder);
                else if (getReality < chances[0] + chances[1] + chances[2])
                    sendMessage("apu_2".getBytes(StandardCharsets.UTF_8), responder);
                else if (getReality < chances[0] + chances[1] + chances[2] + chances[3]) {
                    int apuAmount = randomApuAmount(Math.min(theirScore, ourScore));
                    // A random raise that would bring the bet to theirScore becomes an ordago:
                    // amount 4 plus 5 against theirScore 8 gives 9, so ordago.
                    if ((bet.getAmount() + apuAmount) >= theirScore) {
                        sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
                    } else {
                        sendMessage(("apu_" + apuAmount).getBytes(StandardCharsets.UTF_8), responder);
                    }
                } else sendMessage("ordago".getBytes(StandardCharsets.UTF_8), responder);
            }
        }
    }

    /**
     * Play a lance
     *
     * @param responder the round handler
     */
    @Override
    public void onSenaTurn(RoundHandler responder) {
        // A finished hand plays no lance.
        if (handOver) {
            responder.onSena(this, null);
            return;
        }
        // A planned lance waits bluffTurns calls: with 2, the calls answer null, null and then the
        // lance.
        if (bluffing) {
            if (bluffTurns == 0) {
                bluffing = false;
                // Pair-type lances are recorded in pendingLance so onTurnChanged does not plan
                // that same lance again while it stays recorded; any other lance clears it.
                switch (currentLance) {
                    case DOS_PITOS:
                    case TRES_PITOS:
                    case DOS_CERDOS:
                    case TRES_CERDOS:
                        pendingLance = currentLance;
                        break;
                    default:
                        pendingLance = null;
                        break;
                }
                responder.onSena(this, currentLance);
                return;
            }
            bluffTurns--;
            responder.onSena(this, null);
        } else {
            // Without a plan this turn, every call answers with no lance.
            responder.onSena(this, null);
        }
    }

}
