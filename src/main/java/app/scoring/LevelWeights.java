/*
 * Maps an integer level to a weight between 0 and 1 from a fixed table, capping levels above 30.
 * The table lives in a single instance created on first use.
 */
package app.scoring;

import android.util.SparseArray;

public class LevelWeights {
    private static LevelWeights instance;
    /**
     * Android int-keyed map holding a Float[2] for each level from 30 down to 7, plus level 4.
     * Levels 5 and 6 and anything below 4 have no entry. Weights fall from 1.0 at level 30 to 0
     * from level 11 down.
     */
    private SparseArray weightsByLevel = new SparseArray();

    private LevelWeights() {
        this.weightsByLevel.put(30, new Float[]{Float.valueOf(1.0f), Float.valueOf(0.9242f)});
        this.weightsByLevel.put(29, new Float[]{Float.valueOf(0.9256f), Float.valueOf(0.838f)});
        this.weightsByLevel.put(28, new Float[]{Float.valueOf(0.8473f), Float.valueOf(0.6856f)});
        this.weightsByLevel.put(27, new Float[]{Float.valueOf(0.691f), Float.valueOf(0.5583f)});
        this.weightsByLevel.put(26, new Float[]{Float.valueOf(0.5614f), Float.valueOf(0.411f)});
        this.weightsByLevel.put(25, new Float[]{Float.valueOf(0.3825f), Float.valueOf(0.2837f)});
        this.weightsByLevel.put(24, new Float[]{Float.valueOf(0.2704f), Float.valueOf(0.2294f)});
        this.weightsByLevel.put(23, new Float[]{Float.valueOf(0.2225f), Float.valueOf(0.1783f)});
        this.weightsByLevel.put(22, new Float[]{Float.valueOf(0.1736f), Float.valueOf(0.0867f)});
        this.weightsByLevel.put(21, new Float[]{Float.valueOf(0.083f), Float.valueOf(0.0588f)});
        this.weightsByLevel.put(20, new Float[]{Float.valueOf(0.055f), Float.valueOf(0.041f)});
        this.weightsByLevel.put(19, new Float[]{Float.valueOf(0.0388f), Float.valueOf(0.023f)});
        this.weightsByLevel.put(18, new Float[]{Float.valueOf(0.0169f), Float.valueOf(0.011f)});
        this.weightsByLevel.put(17, new Float[]{Float.valueOf(0.0091f), Float.valueOf(0.005f)});
        this.weightsByLevel.put(16, new Float[]{Float.valueOf(0.0039f), Float.valueOf(0.0015f)});
        this.weightsByLevel.put(15, new Float[]{Float.valueOf(0.0016f), Float.valueOf(0.001f)});
        this.weightsByLevel.put(14, new Float[]{Float.valueOf(0.0009f), Float.valueOf(0.0005f)});
        this.weightsByLevel.put(13, new Float[]{Float.valueOf(0.0005f), Float.valueOf(1.0E-4f)});
        this.weightsByLevel.put(12, new Float[]{Float.valueOf(1.0E-4f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(11, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(10, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(9, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(8, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(7, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByLevel.put(4, new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f)});
    }

    public static LevelWeights getInstance() {
        if (instance == null) {
            instance = new LevelWeights();
        }
        return instance;
    }

    /**
     * Reads only the first column of the level's row: level 35 is capped to 30 and gives 1.0, and
     * level 27 gives 0.691. For a level without a row, get returns null and the array access
     * fails, so callers must pass 4, or 7 and above.
     */
    public float getWeight(int level, boolean e7Reversal) {
        int effectiveLevel = level;
        // The cap keeps any level past the top of the table on the level-30 row instead of falling
        // outside the table.
        if (effectiveLevel > 30) {
            effectiveLevel = 30;
        }
        return ((Float[]) this.weightsByLevel.get(effectiveLevel))[0].floatValue();
    }
}
