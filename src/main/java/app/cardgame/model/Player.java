package app.cardgame.model;

import app.cardgame.round.Category;
import app.cardgame.round.Lance;
import app.cardgame.round.RoundHandler;
import app.cardgame.round.Bet;
import app.cardgame.cards.Card;

import java.util.List;
import java.util.Map;

/**
 * Clase base abstracta de los jugadores del juego de Mus.
 *
 * <p>Guarda el nombre, la mano, el compañero y el asiento del jugador, y evalúa
 * la mano para construir los lances. Las subclases deciden cómo responder a los
 * avisos del motor de la ronda.
 */
public abstract class Player {

    /**
     * Package-private and never range-checked. buildQuery maps only 0–3 to a query lance, so any
     * other value makes consultBet send null.
     */
    int seat;

    private String name;
    private Hand hand;
    protected Player partner;

    /**
     * Crea un jugador con el nombre indicado y una mano vacía.
     *
     * @param name nombre del jugador
     */
    public Player(String name) {
        this.name = name;
        this.hand = new Hand();
    }

    /**
     * Suma el valor de los caracteres de una cadena de mano.
     *
     * <p>Valores: A=1, 4=4, 5=5, 6=6, 7=7, C/S/R=10; el resto no suma.
     *
     * @param s subcadena de la mano a evaluar
     * @return puntuación acumulada
     */
    private int scoreOf(String s) {
        // Example: "RRCA" gives 10+10+10+1 = 31. Any character outside the table adds 0.
        int total = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case 'A':             total += 1;  break;
                case '4':             total += 4;  break;
                case '5':             total += 5;  break;
                case '6':             total += 6;  break;
                case '7':             total += 7;  break;
                case 'C': case 'S':
                case 'R':              total += 10; break;
                default:                break;
            }
        }
        return total;
    }

    /**
     * Clasifica la mano actual en el primer lance que cumple, por orden de prioridad.
     *
     * @return el lance detectado, o {@code null} si la mano no tiene cuatro cartas
     *         o no cumple ninguno
     */
    public Lance getHandRank() {
        // Every check below works on a four-symbol string, so a hand of any other size is never
        // ranked.
        if (getHand().getCards().size() != 4) {
            return null;
        }

        // The symbols follow CardComparator order, so literal tests such as "RRRA" depend on that
        // ordering.
        String hand = getHand().toString();

        // The order is the priority: the first match wins, so reordering these checks changes the
        // result for hands that match several.
        if (hand.equals("RRRA")) {
            return Lance.BONITA;
        }

        if (getHand().getGameTotal() == 31) {
            return Lance.TREINTA_UNA;
        }

        if (getHand().hasDuples()) {
            return Lance.DUPLES;
        }

        if (hand.contains("RRR")) {
            return Lance.TRES_CERDOS;
        }

        if (hand.contains("AAA")) {
            return Lance.TRES_PITOS;
        }

        if (getHand().hasMedias()) {
            return Lance.MEDIAS;
        }

        if (hand.contains("RR")) {
            return Lance.DOS_CERDOS;
        }

        if (hand.contains("AA")) {
            return Lance.DOS_PITOS;
        }

        // An unclassified hand totalling 31 or more gets null, the same as a classified hand that
        // matched nothing above.
        if (!getHand().hasPares()) {
            return (getHand().getGameTotal() <= 30) ? Lance.CIEGO : null;
        }

        return null;
    }

    /**
     * Construye el lance de consulta del asiento indicado, rellenándolo con los
     * patrones y puntuaciones calculados a partir de la mano y la categoría.
     *
     * @param category categoría de la ronda consultada
     * @param turn     asiento del jugador que consulta (0–3)
     * @return el {@link Lance} de consulta, o {@code null} si la mano no tiene
     *         cuatro cartas o el asiento no es válido
     */
    Lance buildQuery(Category category, int turn) {
        int limit = 4;
        Lance lance = null;

        if (getHand().getCards().size() != limit) {
            return null;
        }

        // For seats outside 0–3, lance stays null. The values below are still computed, but they
        // are discarded and null is returned.
        switch (turn) {
            case 0: lance = Lance.CONSULTA_J0; break;
            case 1: lance = Lance.CONSULTA_J1; break;
            case 2: lance = Lance.CONSULTA_J2; break;
            case 3: lance = Lance.CONSULTA_J3; break;
        }

        String hand = getHand().toString();
        String prognosis = "";
        String pattern = "RR";
        String extra2 = "AAA";
        String extra = "RRR";
        String candidate = "";

        String second = "consulta";
        int key = 0;
        int best = 0;

        // The branches follow the same order as getHandRank from DUPLES onward, so both methods
        // agree on the pair type.
        switch (category) {
            case PARES:
                if (getHand().hasDuples()) {
                    // DUPLES
                    extra2 = "RRRR";
                    pattern = "AAAA";
                    second = "duples";
                    best = 32;
                    key = 4;
                } else if (hand.contains("RRR")) {
                    // TRES CERDOS
                    extra2 = pattern = "RRR";
                    prognosis = "";
                    second = "tres cerdos";
                    best = 31;
                    key = 34;
                } else if (hand.contains("AAA")) {
                    // TRES PITOS
                    extra2 = pattern = "AAA";
                    prognosis = "";
                    second = "tres pitos";
                    best = 13;
                    key = 7;
                } else if (getHand().hasMedias()) {
                    // MEDIAS
                    extra2 = "CCC";
                    pattern = "444";
                    prognosis = "";
                    second = "medias";
                    best = 31;
                    key = 13;
                } else if (hand.contains("RR")) {
                    // DOS CERDOS
                    pattern = "RR";
                    extra2 = "RR";
                    prognosis = "";
                    second = "dos cerdos";
                    best = 31;
                    key = 25;
                } else if (hand.contains("AA")) {
                    // DOS PITOS
                    pattern = "AA";
                    extra2 = "AA";
                    prognosis = "";
                    second = "dos pitos";
                    best = 22;
                    key = 11;
                } else {
                    // UNA PAREJA
                    extra2 = "CC";
                    pattern = "44";
                    prognosis = "";
                    second = "una pareja";
                    best = 31;
                    key = 14;
                }
                break;

            case JUEGO:
            case PUNTO:
                // key and best both equal the game total, e.g. 33 for a hand totalling 33.
                // candidate stays empty.
                key = best = getHand().getGameTotal();
                prognosis = extra2 = extra = pattern = "";
                second = String.valueOf(getHand().getGameTotal());
                break;

            case GRANDE:
                // part and f are declared here, but their scope is the whole switch block. CHICA
                // reuses them and assigns both before reading them.
                String part;
                String f;
                // Prefijo de la mano hasta el último rey (al menos dos caracteres si está al principio)
                int idx = hand.lastIndexOf("R");
                // Resulting lengths: with no R (idx −1), part is one symbol. An R only at 0 gives
                // two symbols, an R at 1 or 2 gives three, and an R at 3 gives the whole hand.
                if (idx < 2) { idx += 1; }
                part = hand.substring(0, idx + 1);
                f = part.substring(part.length() - 1);
                second = part;

                if (part.length() == 1) {
                    // f equals part here, so extra is four copies of the first symbol.
                    extra = part + f + f + f;
                    candidate = part + "AAA";
                    pattern = "";
                    prognosis = extra;
                } else if (part.length() == 2) {
                    // Example: part "RC" gives prognosis "RCCC" and candidate "RCAA", which scores
                    // 22, so key is 22 and best is 31.
                    prognosis = part + f + f;
                    candidate = part + "AA";
                    extra = f + f + f;
                    pattern = "";
                } else if (part.length() == 3) {
                    candidate = part + "A";
                    if (part.equals("RRR")) {
                        // Example: part "RRR" gives prognosis "RRRC" and candidate "RRRA". "RRRA"
                        // scores 31, so key becomes 34.
                        prognosis = part + "C";
                        pattern = "RRR";
                    } else {
                        prognosis = part + f;
                        extra = prognosis;
                    }
                } else if (part.length() == 4) {
                    // A four-symbol part skips the scoring block below, so best and key stay at
                    // 40.
                    best = 40; key = 40;
                    candidate = part; prognosis = candidate; pattern = prognosis; extra = pattern;
                } else {
                    // Reached only when the hand string is longer than four characters.
                    candidate = part;
                    pattern = "";
                    extra = "";
                    prognosis = candidate;
                }
                extra2 = extra;
                if (part.length() < 4) {
                    // This is true only when part ends in "A". In that case key and best are both
                    // the score of that string.
                    if (prognosis.equals(candidate)) {
                        key = scoreOf(prognosis);
                        pattern = extra2;
                        best = key;
                    } else {
                        int score = scoreOf(candidate);
                        // A candidate scoring exactly 31 is stored as key 34. On this path best is
                        // always 31.
                        key = (score == 31) ? 34 : score;
                        best = 31;
                    }
                }
                break;

            case CHICA:
                // Reversing puts the hand's last symbols first, so part below is taken from the
                // end of the hand.
                StringBuilder hand_rev = new StringBuilder(hand);
                String revHand = hand_rev.reverse().toString();
                // Prefijo de la mano invertida hasta el último as
                int idxC = revHand.lastIndexOf("A");
                // Same length rule as GRANDE, applied to the reversed string with A in place of R.
                if (idxC < 2) { idxC += 1; }
                part = revHand.substring(0, idxC + 1);
                f = part.substring(part.length() - 1);
                second = part;

                StringBuilder builder = new StringBuilder(part);
                // prognosis and pattern start as part turned back into hand order, i.e. the hand's
                // trailing symbols.
                prognosis = builder.reverse().toString();
                builder = new StringBuilder(part);
                pattern = builder.reverse().toString();
                if (part.length() == 1) {
                    // Example: part "5" gives prognosis "RRR5" and candidate "5555" (key 20), with
                    // best 31.
                    prognosis = "RRR" + prognosis;
                    candidate = f + f + f + pattern;
                    extra2 = candidate;
                    pattern = "";
                } else if (part.length() == 2) {
                    // Example: part "A4" gives prognosis "RR4A" (best 25) and candidate "444A"
                    // (key 13).
                    prognosis = "RR" + prognosis;
                    candidate = f + f + pattern;
                    extra2 = f + f + f;
                    pattern = "";
                } else if (part.length() == 3) {
                    prognosis = "R" + prognosis;
                    if (part.equals("AAA")) {
                        // Example: part "AAA" gives candidate "4AAA" (key 7) and prognosis "RAAA"
                        // (best 13).
                        candidate = "4" + pattern;
                        pattern = "AAA";
                    } else {
                        candidate = f + pattern;
                        extra2 = candidate;
                        pattern = "AA";
                    }
                } else if (part.length() == 4) {
                    candidate = pattern;
                    extra2 = candidate;
                } else {
                    candidate = pattern;
                    pattern = "";
                    extra2 = "";
                }
                if (prognosis.equals(candidate)) {
                    pattern = extra2;
                }
                key = scoreOf(candidate);
                // A one-symbol part always gets best 31, not the score of prognosis.
                best = (part.length() == 1) ? 31 : scoreOf(prognosis);
                break;

            default:
                // Every other category sends empty strings, zero for best and key, and second left
                // as "consulta".
                extra2 = pattern = "";
                break;
        }

        if (lance != null) {
            // No new object is created: the object read from the Lance constant is modified in
            // place and then returned.
            lance.setValues(prognosis, candidate, extra2, pattern, best, key, second, turn);
        }

        return lance;
    }

    /**
     * Indica si el jugador puede jugar la categoría indicada con su mano actual.
     *
     * @param category categoría a comprobar
     * @return {@code true} si la mano es apta para jugar, {@code false} en caso contrario
     */
    public boolean canPlay(Category category) {
        switch (category) {
            case PARES:
                // PARES needs a registered code and JUEGO needs a total of 31 or more. Every other
                // category is always playable.
                return getHand().hasPares();
            case JUEGO:
                return getHand().exceedsThirty();
            default:
                return true;
        }
    }

    /**
     * Añade una carta a la mano del jugador.
     *
     * @param card carta a incorporar
     */
    public void addCard(Card card) {
        hand.addCard(card);
    }

    /**
     * Define el compañero de equipo del jugador.
     *
     * @param player compañero asignado
     */
    public void setPartner(Player player) {
        partner = player;
    }

    /**
     * Asigna la posición de asiento del jugador en la mesa.
     *
     * @param position asiento del jugador
     */
    public void setSeat(int position) {
        seat = position;
    }

    /**
     * Reinicia la mano del jugador con una nueva {@link Hand} vacía.
     */
    public void resetHand() {
        hand = new Hand();
    }

    /**
     * Devuelve el compañero de equipo del jugador.
     *
     * @return compañero asignado, o {@code null} si no se ha definido
     */
    public Player getPartner() {
        return partner;
    }

    /**
     * Devuelve la mano actual del jugador.
     *
     * @return mano con las cartas en su poder
     */
    public Hand getHand() {
        return this.hand;
    }

    /**
     * Devuelve el nombre del jugador.
     *
     * @return nombre del jugador
     */
    public String getName() {
        return name;
    }

    /**
     * Devuelve una representación textual del jugador con su nombre y mano actual.
     *
     * @return cadena con el formato {@code "JUGADOR <nombre>\nMano:\n<mano>\n"}
     */
    @Override
    public String toString() {
        String output = "JUGADOR " + getName() + "\nMano:\n";
        output += hand.toString() + "\n";
        return output;
    }

    // Avisos del motor de la ronda; cada subclase decide cómo responder.

    public abstract void onPartnerBetAdvice(int advice, Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler);

    public abstract void onPartnerMusAdvice(int advice, int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler);

    public abstract void onSenaSeen(Player player, Lance sena);

    public abstract void respondMus(boolean ready);

    public abstract void onTurnChanged(int round, Player first, Player second);

    public abstract void onConsultSeen(Player player, Lance sena);

    public abstract void onAllyHand(Player ally, Lance lance);

    public abstract void onBetConsulted(Lance sena, Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler);

    public abstract void onMusConsulted(int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler);

    public abstract void onMusTurn(int ourPointsLeft, int theirPointsLeft, int round, boolean firstRound, List order, RoundHandler handler);

    public abstract void onDiscardTurn(int ourPointsLeft, int theirPointsLeft, int round, List order, RoundHandler handler);

    public abstract void onBetTurn(Category category, int ourPointsLeft, int theirPointsLeft, Map bets, int round, Player cutter, List order, Bet bet, RoundHandler handler);

    public abstract void onSenaTurn(RoundHandler handler);
}
