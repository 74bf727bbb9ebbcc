/*
 * Gives a weight between 0 and 1 for a rank and a player's place in a list. It uses the same
 * column choice as CodeWeights, but its rows are keyed by rank. Ranks below 31 score 0 without any
 * lookup.
 */
package app.scoring;

import android.util.SparseArray;

import app.cardgame.model.Player;

import java.util.List;

public class PositionWeights {
    private static PositionWeights instance;
    /**
     * Rows for ranks 31 to 37 and 40, stored in order of falling first-column weight, from 1.0 at
     * rank 31 to 0.0592 at rank 33. Ranks 38, 39 and those above 40 have no row. ValueIndexList
     * holds the same eight ranks in the reverse order.
     */
    private SparseArray weightsByRank = new SparseArray();

    private PositionWeights() {
        this.weightsByRank.put(31, new Float[]{Float.valueOf(1.0f), Float.valueOf(1.0f), Float.valueOf(0.6667f), Float.valueOf(0.6956f), Float.valueOf(0.4395f)});
        this.weightsByRank.put(32, new Float[]{Float.valueOf(0.6946f), Float.valueOf(0.438f), Float.valueOf(0.3732f), Float.valueOf(0.6081f), Float.valueOf(0.3153f)});
        this.weightsByRank.put(40, new Float[]{Float.valueOf(0.5937f), Float.valueOf(0.2964f), Float.valueOf(0.2683f), Float.valueOf(0.5148f), Float.valueOf(0.2421f)});
        this.weightsByRank.put(37, new Float[]{Float.valueOf(0.456f), Float.valueOf(0.1873f), Float.valueOf(0.1608f), Float.valueOf(0.383f), Float.valueOf(0.137f)});
        this.weightsByRank.put(36, new Float[]{Float.valueOf(0.368f), Float.valueOf(0.1278f), Float.valueOf(0.106f), Float.valueOf(0.2979f), Float.valueOf(0.0871f)});
        this.weightsByRank.put(35, new Float[]{Float.valueOf(0.294f), Float.valueOf(0.086f), Float.valueOf(0.0665f), Float.valueOf(0.2254f), Float.valueOf(0.0497f)});
        this.weightsByRank.put(34, new Float[]{Float.valueOf(0.1978f), Float.valueOf(0.0373f), Float.valueOf(0.0182f), Float.valueOf(0.0953f), Float.valueOf(0.0078f)});
        this.weightsByRank.put(33, new Float[]{Float.valueOf(0.0592f), Float.valueOf(0.0024f), Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)});
    }

    public static PositionWeights getInstance() {
        if (instance == null) {
            instance = new PositionWeights();
        }
        return instance;
    }

    /**
     * Same count as in CodeWeights: the list size, less one for the player and one for its partner
     * when each is present.
     */
    private int countEffectiveSize(List players, Player player) {
        int effectiveSize = players.size();
        if (players.contains(player)) {
            effectiveSize--;
        }
        if (players.contains(player.getPartner())) {
            return effectiveSize - 1;
        }
        return effectiveSize;
    }

    /**
     * A rank of 31 or more must have a row and players must be non-empty, since both lookups are
     * used unchecked. Example: rank 32 with [x, player, y] counts 2, takes the middle branch and
     * returns column 2, which is 0.3732.
     */
    public float getWeight(int rank, List players, Player player) {
        if (rank < 31) {
            return 0.0f;
        }
        int effectiveSize = countEffectiveSize(players, player);
        if (players.get(0) == player && effectiveSize == 1) {
            return ((Float[]) this.weightsByRank.get(rank))[0].floatValue();
        }
        if (players.get(0) == player && effectiveSize == 2) {
            return ((Float[]) this.weightsByRank.get(rank))[1].floatValue();
        }
        if (players.get(0) != player && players.get(players.size() - 1) != player) {
            if (effectiveSize == 2) {
                return ((Float[]) this.weightsByRank.get(rank))[2].floatValue();
            }
            if (players.get(0) == player.getPartner()) {
                return ((Float[]) this.weightsByRank.get(rank))[0].floatValue();
            }
            return ((Float[]) this.weightsByRank.get(rank))[3].floatValue();
        }
        if (players.get(0) != player && players.get(players.size() - 1) == player && effectiveSize == 1) {
            return ((Float[]) this.weightsByRank.get(rank))[3].floatValue();
        }
        if (players.get(0) != player && players.get(players.size() - 1) == player && effectiveSize == 2) {
            return ((Float[]) this.weightsByRank.get(rank))[4].floatValue();
        }
        return 0.0f;
    }
}
