/*
 * Looks up a weight between 0 and 1 for a hand code and a player's place in a list of players. A
 * singleton built on first use holds one five-column row per code. getWeight first counts how many
 * list entries are neither the player nor the player's partner. It then picks a column from that
 * count and from whether the player is first, last or in between. PositionWeights uses the same
 * column choice but keys its rows by rank instead of by code.
 */
package app.scoring;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cardgame.model.Player;

public class CodeWeights {
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static CodeWeights instance;
    /**
     * Raw map from a code string to a Float[5], so each lookup is cast back to Float[]. Here
     * "others" means entries that are neither the player nor its partner. getWeight picks column 0
     * for a first player with one other or a middle player whose partner is first, 1 for a first
     * player with two others, 2 for a middle player with two others, 3 for any other middle player
     * or a last player with one other, and 4 for a last player with two others.
     */
    private Map weightsByCode = new HashMap();

    /**
     * Fills 52 rows whose keys are the codes HandCodeRegistry lists, in the same order: eight
     * pairs, eight triples and 36 four-character codes. Values range from the AA row, whose last
     * three columns are 0, to RRRR, which is 1.0 in every column.
     */
    private CodeWeights() {
        this.weightsByCode.put("AA", new Float[]{Float.valueOf(0.174f), Float.valueOf(0.0168f), Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.weightsByCode.put("44", new Float[]{Float.valueOf(0.2786f), Float.valueOf(0.051f), Float.valueOf(0.0548f), Float.valueOf(0.2668f), Float.valueOf(0.051f)});
        this.weightsByCode.put("55", new Float[]{Float.valueOf(0.3136f), Float.valueOf(0.0815f), Float.valueOf(0.077f), Float.valueOf(0.3018f), Float.valueOf(0.0727f)});
        this.weightsByCode.put("66", new Float[]{Float.valueOf(0.3411f), Float.valueOf(0.1076f), Float.valueOf(0.1026f), Float.valueOf(0.3368f), Float.valueOf(0.0976f)});
        this.weightsByCode.put("77", new Float[]{Float.valueOf(0.4167f), Float.valueOf(0.1638f), Float.valueOf(0.1578f), Float.valueOf(0.4048f), Float.valueOf(0.1517f)});
        this.weightsByCode.put("SS", new Float[]{Float.valueOf(0.4839f), Float.valueOf(0.2313f), Float.valueOf(0.224f), Float.valueOf(0.4729f), Float.valueOf(0.2171f)});
        this.weightsByCode.put("CC", new Float[]{Float.valueOf(0.5553f), Float.valueOf(0.3101f), Float.valueOf(0.302f), Float.valueOf(0.541f), Float.valueOf(0.2937f)});
        this.weightsByCode.put("RR", new Float[]{Float.valueOf(0.8651f), Float.valueOf(0.726f), Float.valueOf(0.5811f), Float.valueOf(0.6746f), Float.valueOf(0.4529f)});
        this.weightsByCode.put("AAA", new Float[]{Float.valueOf(0.865f), Float.valueOf(0.7532f), Float.valueOf(0.7449f), Float.valueOf(0.8557f), Float.valueOf(0.7366f)});
        this.weightsByCode.put("444", new Float[]{Float.valueOf(0.863f), Float.valueOf(0.7494f), Float.valueOf(0.7494f), Float.valueOf(0.863f), Float.valueOf(0.7494f)});
        this.weightsByCode.put("555", new Float[]{Float.valueOf(0.8661f), Float.valueOf(0.7512f), Float.valueOf(0.7512f), Float.valueOf(0.864f), Float.valueOf(0.7512f)});
        this.weightsByCode.put("666", new Float[]{Float.valueOf(0.867f), Float.valueOf(0.758f), Float.valueOf(0.7577f), Float.valueOf(0.867f), Float.valueOf(0.7577f)});
        this.weightsByCode.put("777", new Float[]{Float.valueOf(0.8704f), Float.valueOf(0.7642f), Float.valueOf(0.7642f), Float.valueOf(0.8704f), Float.valueOf(0.7642f)});
        this.weightsByCode.put("SSS", new Float[]{Float.valueOf(0.874f), Float.valueOf(0.771f), Float.valueOf(0.7707f), Float.valueOf(0.8736f), Float.valueOf(0.7707f)});
        this.weightsByCode.put("CCC", new Float[]{Float.valueOf(0.8767f), Float.valueOf(0.7773f), Float.valueOf(0.7773f), Float.valueOf(0.8767f), Float.valueOf(0.7773f)});
        this.weightsByCode.put("RRR", new Float[]{Float.valueOf(0.9362f), Float.valueOf(0.8764f), Float.valueOf(0.8672f), Float.valueOf(0.927f), Float.valueOf(0.8581f)});
        this.weightsByCode.put("AAAA", new Float[]{Float.valueOf(0.9375f), Float.valueOf(0.8783f), Float.valueOf(0.8783f), Float.valueOf(0.9374f), Float.valueOf(0.8782f)});
        this.weightsByCode.put("44AA", new Float[]{Float.valueOf(0.9335f), Float.valueOf(0.873f), Float.valueOf(0.8721f), Float.valueOf(0.9331f), Float.valueOf(0.8717f)});
        this.weightsByCode.put("4444", new Float[]{Float.valueOf(0.9215f), Float.valueOf(0.8505f), Float.valueOf(0.8505f), Float.valueOf(0.9215f), Float.valueOf(0.8505f)});
        this.weightsByCode.put("55AA", new Float[]{Float.valueOf(0.9362f), Float.valueOf(0.8777f), Float.valueOf(0.8773f), Float.valueOf(0.9358f), Float.valueOf(0.8768f)});
        this.weightsByCode.put("5544", new Float[]{Float.valueOf(0.9275f), Float.valueOf(0.8645f), Float.valueOf(0.8645f), Float.valueOf(0.9275f), Float.valueOf(0.8645f)});
        this.weightsByCode.put("5555", new Float[]{Float.valueOf(0.9259f), Float.valueOf(0.859f), Float.valueOf(0.859f), Float.valueOf(0.9259f), Float.valueOf(0.859f)});
        this.weightsByCode.put("66AA", new Float[]{Float.valueOf(0.9398f), Float.valueOf(0.8851f), Float.valueOf(0.8846f), Float.valueOf(0.9394f), Float.valueOf(0.8842f)});
        this.weightsByCode.put("6644", new Float[]{Float.valueOf(0.9324f), Float.valueOf(0.8737f), Float.valueOf(0.8737f), Float.valueOf(0.9324f), Float.valueOf(0.8737f)});
        this.weightsByCode.put("6655", new Float[]{Float.valueOf(0.9325f), Float.valueOf(0.8741f), Float.valueOf(0.8741f), Float.valueOf(0.9325f), Float.valueOf(0.8741f)});
        this.weightsByCode.put("6666", new Float[]{Float.valueOf(0.9313f), Float.valueOf(0.8694f), Float.valueOf(0.8694f), Float.valueOf(0.9313f), Float.valueOf(0.8694f)});
        this.weightsByCode.put("77AA", new Float[]{Float.valueOf(0.9445f), Float.valueOf(0.8946f), Float.valueOf(0.8941f), Float.valueOf(0.9441f), Float.valueOf(0.8937f)});
        this.weightsByCode.put("7744", new Float[]{Float.valueOf(0.9382f), Float.valueOf(0.885f), Float.valueOf(0.885f), Float.valueOf(0.9382f), Float.valueOf(0.885f)});
        this.weightsByCode.put("7755", new Float[]{Float.valueOf(0.9383f), Float.valueOf(0.8854f), Float.valueOf(0.8854f), Float.valueOf(0.9383f), Float.valueOf(0.8854f)});
        this.weightsByCode.put("7766", new Float[]{Float.valueOf(0.9385f), Float.valueOf(0.8857f), Float.valueOf(0.8857f), Float.valueOf(0.9385f), Float.valueOf(0.8857f)});
        this.weightsByCode.put("7777", new Float[]{Float.valueOf(0.9375f), Float.valueOf(0.8817f), Float.valueOf(0.8817f), Float.valueOf(0.9375f), Float.valueOf(0.8817f)});
        this.weightsByCode.put("SSAA", new Float[]{Float.valueOf(0.9502f), Float.valueOf(0.9063f), Float.valueOf(0.9058f), Float.valueOf(0.9498f), Float.valueOf(0.9054f)});
        this.weightsByCode.put("SS44", new Float[]{Float.valueOf(0.9449f), Float.valueOf(0.8984f), Float.valueOf(0.8984f), Float.valueOf(0.9449f), Float.valueOf(0.8984f)});
        this.weightsByCode.put("SS55", new Float[]{Float.valueOf(0.9451f), Float.valueOf(0.8987f), Float.valueOf(0.8987f), Float.valueOf(0.9451f), Float.valueOf(0.8987f)});
        this.weightsByCode.put("SS66", new Float[]{Float.valueOf(0.9452f), Float.valueOf(0.8991f), Float.valueOf(0.8991f), Float.valueOf(0.9452f), Float.valueOf(0.8991f)});
        this.weightsByCode.put("SS77", new Float[]{Float.valueOf(0.9453f), Float.valueOf(0.8995f), Float.valueOf(0.8995f), Float.valueOf(0.9453f), Float.valueOf(0.8995f)});
        this.weightsByCode.put("SSSS", new Float[]{Float.valueOf(0.9445f), Float.valueOf(0.8961f), Float.valueOf(0.8961f), Float.valueOf(0.9445f), Float.valueOf(0.8961f)});
        this.weightsByCode.put("CCAA", new Float[]{Float.valueOf(0.9568f), Float.valueOf(0.9203f), Float.valueOf(0.9203f), Float.valueOf(0.9564f), Float.valueOf(0.9194f)});
        this.weightsByCode.put("CC44", new Float[]{Float.valueOf(0.9525f), Float.valueOf(0.9139f), Float.valueOf(0.9139f), Float.valueOf(0.9525f), Float.valueOf(0.9139f)});
        this.weightsByCode.put("CC55", new Float[]{Float.valueOf(0.9527f), Float.valueOf(0.9143f), Float.valueOf(0.9143f), Float.valueOf(0.9527f), Float.valueOf(0.9143f)});
        this.weightsByCode.put("CC66", new Float[]{Float.valueOf(0.9528f), Float.valueOf(0.9146f), Float.valueOf(0.9146f), Float.valueOf(0.9528f), Float.valueOf(0.9146f)});
        this.weightsByCode.put("CC77", new Float[]{Float.valueOf(0.9529f), Float.valueOf(0.915f), Float.valueOf(0.915f), Float.valueOf(0.9529f), Float.valueOf(0.915f)});
        this.weightsByCode.put("CCSS", new Float[]{Float.valueOf(0.9531f), Float.valueOf(0.9154f), Float.valueOf(0.9154f), Float.valueOf(0.9531f), Float.valueOf(0.9154f)});
        this.weightsByCode.put("CCCC", new Float[]{Float.valueOf(0.9524f), Float.valueOf(0.9126f), Float.valueOf(0.9126f), Float.valueOf(0.9524f), Float.valueOf(0.9126f)});
        this.weightsByCode.put("RRAA", new Float[]{Float.valueOf(0.9821f), Float.valueOf(0.9645f), Float.valueOf(0.9577f), Float.valueOf(0.9744f), Float.valueOf(0.951f)});
        this.weightsByCode.put("RR44", new Float[]{Float.valueOf(0.9863f), Float.valueOf(0.9717f), Float.valueOf(0.9712f), Float.valueOf(0.9859f), Float.valueOf(0.9712f)});
        this.weightsByCode.put("RR55", new Float[]{Float.valueOf(0.989f), Float.valueOf(0.9772f), Float.valueOf(0.9767f), Float.valueOf(0.9886f), Float.valueOf(0.9767f)});
        this.weightsByCode.put("RR66", new Float[]{Float.valueOf(0.9916f), Float.valueOf(0.9826f), Float.valueOf(0.982f), Float.valueOf(0.9916f), Float.valueOf(0.982f)});
        this.weightsByCode.put("RR77", new Float[]{Float.valueOf(0.9943f), Float.valueOf(0.9881f), Float.valueOf(0.9876f), Float.valueOf(0.9943f), Float.valueOf(0.9876f)});
        this.weightsByCode.put("RRSS", new Float[]{Float.valueOf(0.9969f), Float.valueOf(0.9936f), Float.valueOf(0.9931f), Float.valueOf(0.9965f), Float.valueOf(0.9926f)});
        this.weightsByCode.put("RRCC", new Float[]{Float.valueOf(0.9996f), Float.valueOf(0.9991f), Float.valueOf(0.9986f), Float.valueOf(0.9992f), Float.valueOf(0.9986f)});
        this.weightsByCode.put("RRRR", new Float[]{Float.valueOf(1.0f), Float.valueOf(1.0f), Float.valueOf(1.0f), Float.valueOf(1.0f), Float.valueOf(1.0f)});
    }

    /**
     * Builds the table on the first call and returns that same object on every later call.
     */
    public static CodeWeights getInstance() {
        if (instance == null) {
            instance = new CodeWeights();
        }
        return instance;
    }

    /**
     * Counts the entries of players that are neither player nor its partner, testing membership
     * with contains, which uses equals. A four-entry list holding both the player and its partner
     * leaves 2, and a list holding neither keeps its full size. player.getPartner() is called on
     * player, so player must not be null.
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
     * Returns 0 for an empty code. Otherwise the code must be a key of weightsByCode and players
     * must be non-empty, because the row and players.get(0) are used without checks. The position
     * tests use ==, so they need the very same Player object in the list, while the count uses
     * equals.
     */
    public float getWeight(String code, List players, Player player) {
        if (code.equals("")) {
            return 0.0f;
        }
        int effectiveSize = countEffectiveSize(players, player);
        // Player first with one other: for [player, x] the count is 2 - 1 = 1, giving column 0.
        if (players.get(0) == player && effectiveSize == 1) {
            return ((Float[]) this.weightsByCode.get(code))[0].floatValue();
        }
        // Player first with two others, for example [player, x, y] with the partner absent: 3 - 1
        // = 2, giving column 1.
        if (players.get(0) == player && effectiveSize == 2) {
            return ((Float[]) this.weightsByCode.get(code))[1].floatValue();
        }
        // Player strictly inside the list. This test runs before the last-place tests, so a middle
        // player never reaches them. For example, [x, player, y] counts 2 and takes column 2,
        // while [x, player, y, z] counts 3 and takes column 3 unless the partner is first.
        if (players.get(0) != player && players.get(players.size() - 1) != player) {
            if (effectiveSize == 2) {
                return ((Float[]) this.weightsByCode.get(code))[2].floatValue();
            }
            // Partner ahead of a middle player, for example [partner, player, x], which counts 1
            // and reuses column 0.
            if (players.get(0) == player.getPartner()) {
                return ((Float[]) this.weightsByCode.get(code))[0].floatValue();
            }
            return ((Float[]) this.weightsByCode.get(code))[3].floatValue();
        }
        // Player last with one other, for example [x, player] or [partner, x, player], which both
        // count 1. This case shares column 3 with the middle-player fallback.
        if (players.get(0) != player && players.get(players.size() - 1) == player && effectiveSize == 1) {
            return ((Float[]) this.weightsByCode.get(code))[3].floatValue();
        }
        // Player last with two others, for example [x, y, player]: 3 - 1 = 2, giving column 4.
        if (players.get(0) != player && players.get(players.size() - 1) == player && effectiveSize == 2) {
            return ((Float[]) this.weightsByCode.get(code))[4].floatValue();
        }
        // Reached by every other case: a first or last player counting 0 or 3 and more. For
        // [player] alone the count is 0, so the weight is 0. [partner, player] also counts 0 and
        // ends here.
        return 0.0f;
    }
}
