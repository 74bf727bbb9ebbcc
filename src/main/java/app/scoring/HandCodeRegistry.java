/*
 * Keeps the hand codes in three lists grouped by length (two, three and four characters), plus one
 * combined list used for position lookups. The combined list holds the two-character codes, then
 * the three-character codes, then the four-character codes, each group in the order the
 * constructor adds it, so positions run from 1 to 52.
 */
package app.scoring;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton of hand codes.
 */
public class HandCodeRegistry {
    private static HandCodeRegistry instance;
    private List twoCharCodes;
    private List threeCharCodes;
    private List fourCharCodes;
    /**
     * Separate list filled once in the constructor. Changes a caller makes to the per-length lists
     * through the getters do not reach it, so indexOfCode keeps its original numbering.
     */
    private List allCodes;

    private HandCodeRegistry() {
        this.twoCharCodes = new ArrayList();
        this.threeCharCodes = new ArrayList();
        this.fourCharCodes = new ArrayList();
        this.allCodes = new ArrayList();

        this.twoCharCodes.add("AA");
        this.twoCharCodes.add("44");
        this.twoCharCodes.add("55");
        this.twoCharCodes.add("66");
        this.twoCharCodes.add("77");
        this.twoCharCodes.add("SS");
        this.twoCharCodes.add("CC");
        this.twoCharCodes.add("RR");

        this.threeCharCodes.add("AAA");
        this.threeCharCodes.add("444");
        this.threeCharCodes.add("555");
        this.threeCharCodes.add("666");
        this.threeCharCodes.add("777");
        this.threeCharCodes.add("SSS");
        this.threeCharCodes.add("CCC");
        this.threeCharCodes.add("RRR");

        this.fourCharCodes.add("AAAA");
        this.fourCharCodes.add("44AA");
        this.fourCharCodes.add("4444");
        this.fourCharCodes.add("55AA");
        this.fourCharCodes.add("5544");
        this.fourCharCodes.add("5555");
        this.fourCharCodes.add("66AA");
        this.fourCharCodes.add("6644");
        this.fourCharCodes.add("6655");
        this.fourCharCodes.add("6666");
        this.fourCharCodes.add("77AA");
        this.fourCharCodes.add("7744");
        this.fourCharCodes.add("7755");
        this.fourCharCodes.add("7766");
        this.fourCharCodes.add("7777");
        this.fourCharCodes.add("SSAA");
        this.fourCharCodes.add("SS44");
        this.fourCharCodes.add("SS55");
        this.fourCharCodes.add("SS66");
        this.fourCharCodes.add("SS77");
        this.fourCharCodes.add("SSSS");
        this.fourCharCodes.add("CCAA");
        this.fourCharCodes.add("CC44");
        this.fourCharCodes.add("CC55");
        this.fourCharCodes.add("CC66");
        this.fourCharCodes.add("CC77");
        this.fourCharCodes.add("CCSS");
        this.fourCharCodes.add("CCCC");
        this.fourCharCodes.add("RRAA");
        this.fourCharCodes.add("RR44");
        this.fourCharCodes.add("RR55");
        this.fourCharCodes.add("RR66");
        this.fourCharCodes.add("RR77");
        this.fourCharCodes.add("RRSS");
        this.fourCharCodes.add("RRCC");
        this.fourCharCodes.add("RRRR");

        this.allCodes.addAll(this.twoCharCodes);
        this.allCodes.addAll(this.threeCharCodes);
        this.allCodes.addAll(this.fourCharCodes);
    }

    public static HandCodeRegistry getInstance() {
        if (instance == null) {
            instance = new HandCodeRegistry();
        }
        return instance;
    }

    /**
     * Returns the registry's own list, not a copy, so a caller that adds or removes entries
     * changes what every later caller of this getter sees.
     */
    public List getFourCharCodes() {
        return this.fourCharCodes;
    }

    public List getThreeCharCodes() {
        return this.threeCharCodes;
    }

    public List getTwoCharCodes() {
        return this.twoCharCodes;
    }

    /**
     * Gives the 1-based place of code in the combined list, comparing with equals: AA is 1, AAA is
     * 9, AAAA is 17 and RRRR is 52. An unknown code, or null, gives -1.
     */
    public int indexOfCode(String code) {
        int i = 0;
        while (i < this.allCodes.size()) {
            if (!this.allCodes.get(i).equals(code)) {
                i++;
            } else {
                return i + 1;
            }
        }
        return -1;
    }
}
