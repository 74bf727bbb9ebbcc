/*
 * Turns a hand code into an integer by adding up a value for each character. The two tables assign
 * the same powers of five in opposite orders.
 */
package app.scoring;

import java.util.HashMap;
import java.util.Map;

public class HandValueCalculator {
    private static HandValueCalculator instance;
    private Map powerValues;
    private Map rankValues;

    private HandValueCalculator() {
        this.powerValues = new HashMap();
        // Powers of five from R down to 4, with A worth 0. For codes of at most four characters,
        // each base-5 digit of the sum counts one character: 77 gives 250 and SS55 gives 1260.
        this.powerValues.put(Character.valueOf('R'), 15625);
        this.powerValues.put(Character.valueOf('C'), 3125);
        this.powerValues.put(Character.valueOf('S'), 625);
        this.powerValues.put(Character.valueOf('7'), 125);
        this.powerValues.put(Character.valueOf('6'), 25);
        this.powerValues.put(Character.valueOf('5'), 5);
        this.powerValues.put(Character.valueOf('4'), 1);
        this.powerValues.put(Character.valueOf('A'), 0);

        this.rankValues = new HashMap();
        // Mirror of powerValues: A weighs most and R weighs 0, so 77 sums to 50 here.
        this.rankValues.put(Character.valueOf('R'), 0);
        this.rankValues.put(Character.valueOf('C'), 1);
        this.rankValues.put(Character.valueOf('S'), 5);
        this.rankValues.put(Character.valueOf('7'), 25);
        this.rankValues.put(Character.valueOf('6'), 125);
        this.rankValues.put(Character.valueOf('5'), 625);
        this.rankValues.put(Character.valueOf('4'), 3125);
        this.rankValues.put(Character.valueOf('A'), 15625);
    }

    public static HandValueCalculator getInstance() {
        if (instance == null) {
            instance = new HandValueCalculator();
        }
        return instance;
    }

    /**
     * Every character must be a key of the table, because a missing key leaves null to unbox. An
     * empty code gives 0.
     */
    public int sumRankValues(String code) {
        int sum = 0;
        for (int i = 0; i < code.length(); i++) {
            sum += ((Integer) this.rankValues.get(Character.valueOf(code.charAt(i)))).intValue();
        }
        return sum;
    }

    public int sumPowerValues(String code) {
        int sum = 0;
        for (int i = 0; i < code.length(); i++) {
            sum += ((Integer) this.powerValues.get(Character.valueOf(code.charAt(i)))).intValue();
        }
        return sum;
    }
}
