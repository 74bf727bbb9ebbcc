/*
 * A fixed set of named lances, each holding two card-pattern strings, two partner strings, two
 * numbers and a display label. firstCombination and secondCombination build Combination objects
 * from these by swapping the roles of the two patterns. pointsFor scores a lance for a Category,
 * and counterpart maps some lances to a related one. The four CONSULTA_J constants start empty and
 * can be filled per seat through setValues; because each enum constant is a single shared
 * instance, such changes are seen by every user of the enum.
 */
package app.cardgame.round;

import app.cardgame.model.Combination;

import java.util.Locale;

/**
 * Enumera los valores posibles para cada lance.
 */
public enum Lance {

    // <editor-fold defaultstate="collapsed" desc="Valores de los Lances">
    CIEGO("RC7A", "654A", "", "", 30, 16, "ciego"),

    DOS_CERDOS("RRCS", "RR4A", "RR", "RR", 32, 25, "dos cerdos"),

    DOS_PITOS("RCAA", "54AA", "AA", "AA", 22, 11, "dos pitos"),

    TRES_CERDOS("RRRC", "RRR4", "RRR", "RRR", 40, 34, "tres cerdos"),

    TRES_PITOS("RAAA", "4AAA", "AAA", "AAA", 13, 7, "tres pitos"),

    MEDIAS("RCCC", "444A", "CCC", "444", 40, 13, "medias"),

    DUPLES("RRRR", "AAAA", "RRRR", "AAAA", 32, 4, "duples"),

    TREINTA_UNA("RRCA", "SSSA", "CCC", "", 31, 31, "treinta y una"),

    BONITA("RRRA", "RRRA", "RRR", "RRR", 31, 31, "la bonita"),
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Valores de consulta de cada jugador">
    CONSULTA_J0("", "", "", "", 0, 0, "consulta"),
    /**
     * Each CONSULTA_Jn changes through setValues only when player equals n.
     */
    CONSULTA_J1("", "", "", "", 0, 0, "consulta"),
    CONSULTA_J2("", "", "", "", 0, 0, "consulta"),
    CONSULTA_J3("", "", "", "", 0, 0, "consulta");
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private String code;
    /**
     * Holds the constructor's challenge argument; it is the second pattern in firstCombination and
     * the first in secondCombination.
     */
    private String responseCode;
    /**
     * Used only by firstCombination; partnerResponse plays the same role in secondCombination.
     */
    private String partnerCode;
    private String partnerResponse;

    /**
     * Valor usado en la primera combinación.
     */
    private int value;

    /**
     * Valor usado en la segunda combinación.
     */
    private int altValue;

    /**
     * Etiqueta de referencia al lance a nivel interno.
     */
    private String label;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructores">
    Lance(String code, String challenge, String partnerCode,
          String partnerResponse, int one, int two, String desc) {

        this.code = code;
        this.responseCode = challenge;
        this.partnerCode = partnerCode;
        this.partnerResponse = partnerResponse;
        this.value = one;
        this.altValue = two;

        label = desc;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Métodos públicos">

    /**
     * Etiqueta descriptiva del lance.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Primera combinación del lance.
     */
    public Combination firstCombination() {
        return new Combination(code, responseCode, partnerCode, value);
    }

    /**
     * Segunda combinación del lance.
     */
    public Combination secondCombination() {
        // Swaps code and responseCode relative to firstCombination and uses altValue in place of
        // value.
        return new Combination(responseCode, code, partnerResponse, altValue);
    }

    /**
     * Puntuación del lance para cada categoría. Por defecto, 0
     */
    public int pointsFor(Category category) {

        switch (category) {

            // DOS_CERDOS and DOS_PITOS score 1; TRES_CERDOS, TRES_PITOS, MEDIAS and BONITA score
            // 2; DUPLES scores 3; any other lance breaks out and gets 0.
            case PARES:
                switch (this) {
                    case DOS_CERDOS:
                    case DOS_PITOS:
                        return 1;
                    case TRES_CERDOS:
                    case TRES_PITOS:
                    case MEDIAS:
                    case BONITA:
                        return 2;
                    case DUPLES:
                        return 3;
                }
                break;
            // Only BONITA and TREINTA_UNA score 3 here; any other lance falls through to default
            // and returns 0.
            case JUEGO:
                if ((this == BONITA) || (this == TREINTA_UNA)) {
                    return 3;
                }
            default:
                break;
        }
        return 0;
    }

    public Lance counterpart() {

        // DOS_CERDOS maps to itself, TRES_CERDOS and BONITA both map to TRES_CERDOS, and every
        // other lance returns null, so callers must check for null.
        if (this == DOS_CERDOS)
            return DOS_CERDOS;
        else if ((this == TRES_CERDOS) || (this == BONITA))
            return TRES_CERDOS;
        else
            return null;
    }

    public void setValues(String code, String responseCode, String partnerCode, String partnerResponse,
                          int value, int altValue, String label, int player) {
        // The change applies only when the constant matches the seat: e.g.
        // CONSULTA_J2.setValues(..., 2) updates it, while the same call on CONSULTA_J1 or on
        // BONITA is silently ignored.
        if (this == CONSULTA_J0 && player == 0
                || this == CONSULTA_J1 && player == 1
                || this == CONSULTA_J2 && player == 2
                || this == CONSULTA_J3 && player == 3) {

            // These writes change the shared constant, so firstCombination, secondCombination and
            // getLabel return the new data everywhere until it is set again.
            this.code = code;
            this.responseCode = responseCode;
            this.partnerCode = partnerCode;
            this.partnerResponse = partnerResponse;
            this.value = value;
            this.altValue = altValue;
            this.label = label;
        }
    }

    @Override
    public String toString() {
        // Returns the lowercased constant name, e.g. DOS_CERDOS gives "dos_cerdos", which differs
        // from its label "dos cerdos"; Locale.US keeps the lowercasing independent of the device
        // language.
        return this.name().toLowerCase(Locale.US);
    }
    // </editor-fold>
}
