/*
 * Holds the eight ranks that PositionWeights has rows for, ordered from lowest to highest
 * first-column weight there, and reports a rank's place in that order.
 */
package app.scoring;

import java.util.ArrayList;
import java.util.List;

public class ValueIndexList {
    private static ValueIndexList instance;
    private List values;

    private ValueIndexList() {
        this.values = new ArrayList();
        this.values.add(Integer.valueOf(33));
        this.values.add(Integer.valueOf(34));
        this.values.add(Integer.valueOf(35));
        this.values.add(Integer.valueOf(36));
        this.values.add(Integer.valueOf(37));
        this.values.add(Integer.valueOf(40));
        this.values.add(Integer.valueOf(32));
        this.values.add(Integer.valueOf(31));
    }

    public static ValueIndexList getInstance() {
        if (instance == null) {
            instance = new ValueIndexList();
        }
        return instance;
    }

    /**
     * Returns a 1-based place: 33 gives 1 and 31 gives 8. A value not in the list, such as 38,
     * gives -1.
     */
    public int findPosition(int value) {
        int i = 0;
        while (i < this.values.size()) {
            if (((Integer) this.values.get(i)).intValue() != value) {
                i++;
            } else {
                return i + 1;
            }
        }
        return -1;
    }
}
