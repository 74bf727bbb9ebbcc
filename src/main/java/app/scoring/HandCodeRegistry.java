package app.scoring;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton of hand codes. The field names do not match the lengths they hold:
 * fourCharCodes stores the two-letter codes and twoCharCodes stores the four-letter ones.
 */
public class HandCodeRegistry {
    private static HandCodeRegistry instance;
    private List fourCharCodes;
    private List threeCharCodes;
    private List twoCharCodes;
    private List allCodes;

    private HandCodeRegistry() {
        this.fourCharCodes = new ArrayList();
        this.threeCharCodes = new ArrayList();
        this.twoCharCodes = new ArrayList();
        this.allCodes = new ArrayList();

        // The add order within each list fixes the indexes that indexOfCode reports.
        this.fourCharCodes.add("AA");
        this.fourCharCodes.add("44");
        this.fourCharCodes.add("55");
        this.fourCharCodes.add("66");
        this.fourCharCodes.add("77");
        this.fourCharCodes.add("SS");
        this.fourCharCodes.add("CC");
        this.fourCharCodes.add("RR");

        this.threeCharCodes.add("AAA");
        this.threeCharCodes.add("444");
        this.threeCharCodes.add("555");
        this.threeCharCodes.add("666");
        this.threeCharCodes.add("777");
        this.threeCharCodes.add("SSS");
        this.threeCharCodes.add("CCC");
        this.threeCharCodes.add("RRR");

        this.twoCharCodes.add("AAAA");
        this.twoCharCodes.add("44AA");
        this.twoCharCodes.add("4444");
        this.twoCharCodes.add("55AA");
        this.twoCharCodes.add("5544");
        this.twoCharCodes.add("5555");
        this.twoCharCodes.add("66AA");
        this.twoCharCodes.add("6644");
        this.twoCharCodes.add("6655");
        this.twoCharCodes.add("6666");
        this.twoCharCodes.add("77AA");
        this.twoCharCodes.add("7744");
        this.twoCharCodes.add("7755");
        this.twoCharCodes.add("7766");
        this.twoCharCodes.add("7777");
        this.twoCharCodes.add("SSAA");
        this.twoCharCodes.add("SS44");
        this.twoCharCodes.add("SS55");
        this.twoCharCodes.add("SS66");
        this.twoCharCodes.add("SS77");
        this.twoCharCodes.add("SSSS");
        this.twoCharCodes.add("CCAA");
        this.twoCharCodes.add("CC44");
        this.twoCharCodes.add("CC55");
        this.twoCharCodes.add("CC66");
        this.twoCharCodes.add("CC77");
        this.twoCharCodes.add("CCSS");
        this.twoCharCodes.add("CCCC");
        this.twoCharCodes.add("RRAA");
        this.twoCharCodes.add("RR44");
        this.twoCharCodes.add("RR55");
        this.twoCharCodes.add("RR66");
        this.twoCharCodes.add("RR77");
        this.twoCharCodes.add("RRSS");
        this.twoCharCodes.add("RRCC");
        this.twoCharCodes.add("RRRR");

        // allCodes holds 8 two-letter codes, then 8 three-letter, then 36 four-letter, 52 in
        // total. Changing this order shifts every index from indexOfCode.
        this.allCodes.addAll(this.fourCharCodes);
        this.allCodes.addAll(this.threeCharCodes);
        this.allCodes.addAll(this.twoCharCodes);
    }

    public static HandCodeRegistry getInstance() {
        if (instance == null) {
            instance = new HandCodeRegistry();
        }
        return instance;
    }

    /**
     * Returns the four-letter codes, which are held in the field named twoCharCodes.
     */
    public List getFourCharCodes() {
        return this.twoCharCodes;
    }

    public List getThreeCharCodes() {
        return this.threeCharCodes;
    }

    /**
     * Returns the two-letter codes, which are held in the field named fourCharCodes.
     */
    public List getTwoCharCodes() {
        return this.fourCharCodes;
    }

    /**
     * Returns the 1-based position in allCodes, or -1 when not found or when code is null. For
     * example, "RR" gives 8, "AAA" gives 9, "AAAA" gives 17 and "RRRR" gives 52.
     */
    public int indexOfCode(String code) {
        int i = 0;
        while (i < this.allCodes.size()) {
            if (!((String) this.allCodes.get(i)).equals(code)) {
                i++;
            } else {
                return i + 1;
            }
        }
        return -1;
    }
}
