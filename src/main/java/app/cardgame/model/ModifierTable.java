/*
 * Holds fixed four-slot percentage rows [N, B, R, M] and returns one of them, possibly shifted,
 * for a described game situation. A single lazily created instance fills six hash maps in its
 * constructor: a base map and an adjust map for GRANDE, for CHICA, and one pair shared by every
 * other category. lookup picks the map pair from the category and works out a player group number
 * from the subject's place in the players list. It then joins the cut side, modifier, strength and
 * group into one string key. It copies the base row under that key. When the paired adjust map
 * holds the same key, applyAdjust adds the adjustment scaled by the bluff level to the copy and
 * clamps each slot at 0. Stored rows are never changed after construction, since only copies are
 * adjusted and returned.
 */
package app.cardgame.model;

import app.cardgame.round.Category;
import app.cardgame.round.GameMode;
import app.scoring.QualityLevel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ModifierTable — stores and looks up probability distributions.
 * Uses a Singleton pattern with HashMaps keyed by category/modifier/strength/playerGroup.
 *
 * Storage format: Integer[] in format: [N, B, R, M]
 */
public class ModifierTable {

    /**
     * Created on the first getInstance call and then reused, so every lookup reads the six maps
     * that this one object built.
     */
    private static ModifierTable instance;

    // ── Key 1: Category × Modifier × Strength × PlayerGroup ──
    private Map<String, Integer[]> grandeBase;
    /**
     * Like grandeBase above and otherBase below, this map holds 72 rows, one for each mix of cut
     * prefix (CORTAMOS or CORTAN), modifier (NORMAL, VENTAJA, REMANDO), strength (MALA, MEDIANA,
     * BUENA) and group 1 to 4. Every row stored in the three base maps sums to 100.
     */
    private Map<String, Integer[]> chicaBase;
    /**
     * Serves every category other than GRANDE and CHICA, so those categories share these rows and
     * reach them through the position rules in lookup's default branch rather than through list
     * index.
     */
    private Map<String, Integer[]> otherBase;

    // ── Key 2: Category × Modifier × Strength ──
    private Map<String, Integer[]> grandeAdjust;
    /**
     * The adjust maps are keyed by the same full string as the base maps, group suffix included,
     * but hold far fewer rows. None of the three has a VENTAJA or BUENA key, so those situations
     * come back as the plain base row at any bluff level. Each adjust row sums to 0, has a
     * negative N slot and no negative B, R or M slot, so a factor above 0 moves weight from N to
     * the other three.
     */
    private Map<String, Integer[]> chicaAdjust;
    /**
     * This map is sparse like the other adjust maps. It has no CORTAMOS_NORMAL_MEDIANA entries, so
     * those rows never change with the bluff level.
     */
    private Map<String, Integer[]> otherAdjust;

    /**
     * Private constructor. Use getInstance() to access the shared instance.
     */
    private ModifierTable() {
        // Every map is filled once here from literal rows, and nothing in the class adds, removes
        // or replaces entries afterwards, so the key sets that lookup sees are fixed for the life
        // of the instance.
        grandeBase = new HashMap<>();
        chicaBase = new HashMap<>();
        otherBase = new HashMap<>();
        grandeAdjust = new HashMap<>();
        chicaAdjust = new HashMap<>();
        otherAdjust = new HashMap<>();

        // =================================================================
        // KEY 1: BASE PROBABILITIES (Modifier × Strength × PlayerGroup)
        // Format: [N, B, R, M]
        // =================================================================

        // -----------------------------------------------------------------
        // GRANDE
        // -----------------------------------------------------------------

        // CORTAMOS × NORMAL
        grandeBase.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{95, 5, 0, 0});
        // Within a block the four keys differ only in the last part, the group. For GRANDE, lookup
        // takes it from indexOf plus 1, so _1 is the subject at the head of the players list and
        // _4 the fourth.
        grandeBase.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{10, 90, 0, 0});
        grandeBase.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{20, 80, 0, 0});
        grandeBase.put("CORTAMOS_NORMAL_MEDIANA_1", new Integer[]{75, 20, 5, 0});
        grandeBase.put("CORTAMOS_NORMAL_MEDIANA_2", new Integer[]{75, 20, 5, 0});
        grandeBase.put("CORTAMOS_NORMAL_MEDIANA_3", new Integer[]{5, 85, 10, 0});
        grandeBase.put("CORTAMOS_NORMAL_MEDIANA_4", new Integer[]{10, 80, 10, 0});
        grandeBase.put("CORTAMOS_NORMAL_BUENA_1", new Integer[]{50, 40, 10, 0});
        grandeBase.put("CORTAMOS_NORMAL_BUENA_2", new Integer[]{30, 55, 15, 0});
        grandeBase.put("CORTAMOS_NORMAL_BUENA_3", new Integer[]{5, 70, 20, 5});
        grandeBase.put("CORTAMOS_NORMAL_BUENA_4", new Integer[]{0, 75, 20, 5});

        // CORTAMOS × VENTAJA
        grandeBase.put("CORTAMOS_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        // No VENTAJA row in grande gives M any weight, and no adjust table holds a VENTAJA key, so
        // these rows are returned exactly as written.
        grandeBase.put("CORTAMOS_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MALA_3", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MALA_4", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MEDIANA_1", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MEDIANA_2", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MEDIANA_3", new Integer[]{90, 10, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_MEDIANA_4", new Integer[]{90, 10, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_BUENA_1", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAMOS_VENTAJA_BUENA_2", new Integer[]{75, 20, 5, 0});
        grandeBase.put("CORTAMOS_VENTAJA_BUENA_3", new Integer[]{50, 40, 10, 0});
        grandeBase.put("CORTAMOS_VENTAJA_BUENA_4", new Integer[]{40, 40, 20, 0});

        // CORTAMOS × REMANDO
        grandeBase.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{80, 5, 5, 10});
        // Apart from CORTAMOS_NORMAL_BUENA_3 and _4, only REMANDO rows in grande give M a nonzero
        // share.
        grandeBase.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{80, 5, 5, 10});
        grandeBase.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{40, 10, 10, 40});
        grandeBase.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{40, 10, 10, 40});
        grandeBase.put("CORTAMOS_REMANDO_MEDIANA_1", new Integer[]{65, 10, 10, 15});
        grandeBase.put("CORTAMOS_REMANDO_MEDIANA_2", new Integer[]{65, 10, 10, 15});
        grandeBase.put("CORTAMOS_REMANDO_MEDIANA_3", new Integer[]{5, 10, 30, 55});
        grandeBase.put("CORTAMOS_REMANDO_MEDIANA_4", new Integer[]{5, 10, 30, 55});
        grandeBase.put("CORTAMOS_REMANDO_BUENA_1", new Integer[]{30, 20, 30, 20});
        grandeBase.put("CORTAMOS_REMANDO_BUENA_2", new Integer[]{20, 30, 30, 20});
        grandeBase.put("CORTAMOS_REMANDO_BUENA_3", new Integer[]{0, 40, 35, 25});
        grandeBase.put("CORTAMOS_REMANDO_BUENA_4", new Integer[]{0, 40, 35, 25});

        // CORTAN × NORMAL
        grandeBase.put("CORTAN_NORMAL_MALA_1", new Integer[]{100, 0, 0, 0});
        // These all-N MALA rows still move with bluff level, since grandeAdjust holds
        // CORTAN_NORMAL_MALA keys; at level 2, group 3 becomes {96, 2, 2, 0} through {-2, +1, +1,
        // 0} times 2.
        grandeBase.put("CORTAN_NORMAL_MALA_2", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_NORMAL_MALA_3", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_NORMAL_MALA_4", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_NORMAL_MEDIANA_1", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_NORMAL_MEDIANA_2", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{85, 10, 5, 0});
        grandeBase.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{85, 10, 5, 0});
        grandeBase.put("CORTAN_NORMAL_BUENA_1", new Integer[]{80, 15, 5, 0});
        grandeBase.put("CORTAN_NORMAL_BUENA_2", new Integer[]{65, 25, 10, 0});
        grandeBase.put("CORTAN_NORMAL_BUENA_3", new Integer[]{40, 45, 15, 0});
        grandeBase.put("CORTAN_NORMAL_BUENA_4", new Integer[]{25, 60, 15, 0});

        // CORTAN × VENTAJA
        grandeBase.put("CORTAN_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MALA_3", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MALA_4", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MEDIANA_1", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MEDIANA_2", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MEDIANA_3", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_MEDIANA_4", new Integer[]{100, 0, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_BUENA_1", new Integer[]{95, 5, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_BUENA_2", new Integer[]{90, 10, 0, 0});
        grandeBase.put("CORTAN_VENTAJA_BUENA_3", new Integer[]{60, 30, 10, 0});
        grandeBase.put("CORTAN_VENTAJA_BUENA_4", new Integer[]{50, 40, 10, 0});

        // CORTAN × REMANDO
        grandeBase.put("CORTAN_REMANDO_MALA_1", new Integer[]{95, 0, 5, 0});
        // The CORTAN_REMANDO_MALA rows put nothing on B and their adjust row has 0 for B, so B
        // stays 0 at any level; at level 2, group 1 {95, 0, 5, 0} becomes {89, 0, 7, 4}.
        grandeBase.put("CORTAN_REMANDO_MALA_2", new Integer[]{95, 0, 5, 0});
        grandeBase.put("CORTAN_REMANDO_MALA_3", new Integer[]{90, 0, 5, 5});
        grandeBase.put("CORTAN_REMANDO_MALA_4", new Integer[]{90, 0, 5, 5});
        grandeBase.put("CORTAN_REMANDO_MEDIANA_1", new Integer[]{90, 0, 5, 5});
        grandeBase.put("CORTAN_REMANDO_MEDIANA_2", new Integer[]{75, 0, 5, 20});
        grandeBase.put("CORTAN_REMANDO_MEDIANA_3", new Integer[]{50, 5, 15, 30});
        grandeBase.put("CORTAN_REMANDO_MEDIANA_4", new Integer[]{30, 15, 15, 40});
        grandeBase.put("CORTAN_REMANDO_BUENA_1", new Integer[]{50, 10, 20, 20});
        grandeBase.put("CORTAN_REMANDO_BUENA_2", new Integer[]{60, 5, 20, 15});
        grandeBase.put("CORTAN_REMANDO_BUENA_3", new Integer[]{20, 15, 40, 25});
        grandeBase.put("CORTAN_REMANDO_BUENA_4", new Integer[]{0, 20, 50, 30});

        // -----------------------------------------------------------------
        // CHICA
        // -----------------------------------------------------------------

        // CORTAMOS × NORMAL
        chicaBase.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{95, 5, 0, 0});
        // CHICA takes its group from indexOf plus 1 exactly as GRANDE does, so these keys follow
        // list position too.
        chicaBase.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAMOS_NORMAL_MEDIANA_1", new Integer[]{85, 10, 5, 0});
        chicaBase.put("CORTAMOS_NORMAL_MEDIANA_2", new Integer[]{80, 15, 5, 0});
        chicaBase.put("CORTAMOS_NORMAL_MEDIANA_3", new Integer[]{75, 20, 5, 0});
        chicaBase.put("CORTAMOS_NORMAL_MEDIANA_4", new Integer[]{70, 25, 5, 0});
        chicaBase.put("CORTAMOS_NORMAL_BUENA_1", new Integer[]{65, 20, 10, 5});
        chicaBase.put("CORTAMOS_NORMAL_BUENA_2", new Integer[]{55, 25, 15, 5});
        chicaBase.put("CORTAMOS_NORMAL_BUENA_3", new Integer[]{30, 45, 20, 5});
        chicaBase.put("CORTAMOS_NORMAL_BUENA_4", new Integer[]{30, 45, 20, 5});

        // CORTAMOS × VENTAJA
        chicaBase.put("CORTAMOS_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MALA_3", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MALA_4", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MEDIANA_1", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MEDIANA_2", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MEDIANA_3", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_MEDIANA_4", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAMOS_VENTAJA_BUENA_1", new Integer[]{70, 25, 5, 0});
        chicaBase.put("CORTAMOS_VENTAJA_BUENA_2", new Integer[]{60, 30, 10, 0});
        chicaBase.put("CORTAMOS_VENTAJA_BUENA_3", new Integer[]{40, 40, 20, 0});
        chicaBase.put("CORTAMOS_VENTAJA_BUENA_4", new Integer[]{30, 50, 20, 0});

        // CORTAMOS × REMANDO
        chicaBase.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAMOS_REMANDO_MEDIANA_1", new Integer[]{20, 30, 40, 10});
        chicaBase.put("CORTAMOS_REMANDO_MEDIANA_2", new Integer[]{20, 30, 40, 10});
        chicaBase.put("CORTAMOS_REMANDO_MEDIANA_3", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAMOS_REMANDO_MEDIANA_4", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAMOS_REMANDO_BUENA_1", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAMOS_REMANDO_BUENA_2", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAMOS_REMANDO_BUENA_3", new Integer[]{0, 50, 30, 20});
        chicaBase.put("CORTAMOS_REMANDO_BUENA_4", new Integer[]{0, 50, 30, 20});

        // CORTAN × NORMAL
        chicaBase.put("CORTAN_NORMAL_MALA_1", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_NORMAL_MALA_2", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_NORMAL_MALA_3", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_NORMAL_MALA_4", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_NORMAL_MEDIANA_1", new Integer[]{75, 20, 5, 0});
        chicaBase.put("CORTAN_NORMAL_MEDIANA_2", new Integer[]{70, 25, 5, 0});
        chicaBase.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{60, 30, 10, 0});
        chicaBase.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{50, 40, 10, 0});
        chicaBase.put("CORTAN_NORMAL_BUENA_1", new Integer[]{20, 55, 20, 5});
        chicaBase.put("CORTAN_NORMAL_BUENA_2", new Integer[]{20, 55, 20, 5});
        chicaBase.put("CORTAN_NORMAL_BUENA_3", new Integer[]{10, 50, 30, 10});
        chicaBase.put("CORTAN_NORMAL_BUENA_4", new Integer[]{5, 55, 30, 10});

        // CORTAN × VENTAJA
        chicaBase.put("CORTAN_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MALA_3", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MALA_4", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MEDIANA_1", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MEDIANA_2", new Integer[]{95, 5, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MEDIANA_3", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_MEDIANA_4", new Integer[]{90, 10, 0, 0});
        chicaBase.put("CORTAN_VENTAJA_BUENA_1", new Integer[]{50, 45, 5, 0});
        chicaBase.put("CORTAN_VENTAJA_BUENA_2", new Integer[]{40, 40, 20, 0});
        chicaBase.put("CORTAN_VENTAJA_BUENA_3", new Integer[]{20, 55, 25, 0});
        chicaBase.put("CORTAN_VENTAJA_BUENA_4", new Integer[]{10, 60, 30, 0});

        // CORTAN × REMANDO
        chicaBase.put("CORTAN_REMANDO_MALA_1", new Integer[]{85, 5, 5, 5});
        // These CORTAN_REMANDO rows are identical to the CORTAMOS_REMANDO block above, and
        // chicaAdjust holds the same {-3, 0, +1, +2} row for both prefixes, so in chica the weCut
        // flag has no effect on a REMANDO result.
        chicaBase.put("CORTAN_REMANDO_MALA_2", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAN_REMANDO_MALA_3", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAN_REMANDO_MALA_4", new Integer[]{85, 5, 5, 5});
        chicaBase.put("CORTAN_REMANDO_MEDIANA_1", new Integer[]{20, 30, 40, 10});
        chicaBase.put("CORTAN_REMANDO_MEDIANA_2", new Integer[]{20, 30, 40, 10});
        chicaBase.put("CORTAN_REMANDO_MEDIANA_3", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAN_REMANDO_MEDIANA_4", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAN_REMANDO_BUENA_1", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAN_REMANDO_BUENA_2", new Integer[]{10, 30, 40, 20});
        chicaBase.put("CORTAN_REMANDO_BUENA_3", new Integer[]{0, 50, 30, 20});
        chicaBase.put("CORTAN_REMANDO_BUENA_4", new Integer[]{0, 50, 30, 20});

        // =================================================================
        // OTHER CATEGORIES
        // =================================================================

        // CORTAMOS × NORMAL
        otherBase.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{50, 40, 10, 0});
        // Here the group reflects position rather than index: 1 means the subject is first and its
        // partner is absent from the list, 2 means first with the partner present, 3 means neither
        // first nor last, and 4 means last.
        otherBase.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{80, 15, 5, 0});
        otherBase.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{45, 45, 10, 0});
        otherBase.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{40, 50, 10, 0});
        otherBase.put("CORTAMOS_NORMAL_MEDIANA_1", new Integer[]{30, 60, 10, 0});
        otherBase.put("CORTAMOS_NORMAL_MEDIANA_2", new Integer[]{60, 30, 10, 0});
        otherBase.put("CORTAMOS_NORMAL_MEDIANA_3", new Integer[]{25, 65, 10, 0});
        otherBase.put("CORTAMOS_NORMAL_MEDIANA_4", new Integer[]{20, 60, 20, 0});
        otherBase.put("CORTAMOS_NORMAL_BUENA_1", new Integer[]{10, 55, 30, 5});
        otherBase.put("CORTAMOS_NORMAL_BUENA_2", new Integer[]{65, 20, 10, 5});
        otherBase.put("CORTAMOS_NORMAL_BUENA_3", new Integer[]{10, 55, 30, 5});
        otherBase.put("CORTAMOS_NORMAL_BUENA_4", new Integer[]{0, 60, 35, 5});

        // CORTAMOS × VENTAJA
        otherBase.put("CORTAMOS_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MALA_3", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MALA_4", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MEDIANA_1", new Integer[]{90, 10, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MEDIANA_2", new Integer[]{95, 5, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MEDIANA_3", new Integer[]{95, 5, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_MEDIANA_4", new Integer[]{95, 5, 0, 0});
        otherBase.put("CORTAMOS_VENTAJA_BUENA_1", new Integer[]{25, 50, 25, 0});
        otherBase.put("CORTAMOS_VENTAJA_BUENA_2", new Integer[]{65, 25, 10, 0});
        otherBase.put("CORTAMOS_VENTAJA_BUENA_3", new Integer[]{50, 35, 15, 0});
        otherBase.put("CORTAMOS_VENTAJA_BUENA_4", new Integer[]{10, 60, 30, 0});

        // CORTAMOS × REMANDO
        otherBase.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{45, 5, 15, 35});
        otherBase.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{80, 5, 5, 10});
        otherBase.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{25, 5, 20, 50});
        otherBase.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{20, 10, 20, 50});
        otherBase.put("CORTAMOS_REMANDO_MEDIANA_1", new Integer[]{20, 10, 20, 50});
        otherBase.put("CORTAMOS_REMANDO_MEDIANA_2", new Integer[]{40, 10, 15, 35});
        otherBase.put("CORTAMOS_REMANDO_MEDIANA_3", new Integer[]{10, 10, 25, 55});
        otherBase.put("CORTAMOS_REMANDO_MEDIANA_4", new Integer[]{0, 10, 30, 60});
        otherBase.put("CORTAMOS_REMANDO_BUENA_1", new Integer[]{0, 20, 50, 30});
        otherBase.put("CORTAMOS_REMANDO_BUENA_2", new Integer[]{30, 15, 30, 25});
        otherBase.put("CORTAMOS_REMANDO_BUENA_3", new Integer[]{10, 20, 40, 30});
        otherBase.put("CORTAMOS_REMANDO_BUENA_4", new Integer[]{0, 30, 40, 30});

        // CORTAN × NORMAL
        otherBase.put("CORTAN_NORMAL_MALA_1", new Integer[]{85, 10, 5, 0});
        otherBase.put("CORTAN_NORMAL_MALA_2", new Integer[]{95, 5, 0, 0});
        // All-N rows like this one shift when bluffLevel rises above 1 because otherAdjust holds
        // CORTAN_NORMAL_MALA keys; at level 3 (factor 4), {100, 0, 0, 0} with {-2, +1, +1, 0}
        // gives {92, 4, 4, 0}.
        otherBase.put("CORTAN_NORMAL_MALA_3", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_NORMAL_MALA_4", new Integer[]{95, 5, 0, 0});
        otherBase.put("CORTAN_NORMAL_MEDIANA_1", new Integer[]{75, 20, 5, 0});
        otherBase.put("CORTAN_NORMAL_MEDIANA_2", new Integer[]{90, 10, 0, 0});
        otherBase.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{85, 10, 5, 0});
        otherBase.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{60, 30, 10, 0});
        otherBase.put("CORTAN_NORMAL_BUENA_1", new Integer[]{30, 40, 25, 5});
        otherBase.put("CORTAN_NORMAL_BUENA_2", new Integer[]{70, 15, 10, 5});
        otherBase.put("CORTAN_NORMAL_BUENA_3", new Integer[]{40, 35, 20, 5});
        otherBase.put("CORTAN_NORMAL_BUENA_4", new Integer[]{5, 55, 30, 10});

        // CORTAN × VENTAJA
        otherBase.put("CORTAN_VENTAJA_MALA_1", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MALA_2", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MALA_3", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MALA_4", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MEDIANA_1", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MEDIANA_2", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MEDIANA_3", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_MEDIANA_4", new Integer[]{100, 0, 0, 0});
        otherBase.put("CORTAN_VENTAJA_BUENA_1", new Integer[]{80, 15, 5, 0});
        otherBase.put("CORTAN_VENTAJA_BUENA_2", new Integer[]{95, 5, 0, 0});
        otherBase.put("CORTAN_VENTAJA_BUENA_3", new Integer[]{60, 25, 15, 0});
        otherBase.put("CORTAN_VENTAJA_BUENA_4", new Integer[]{30, 50, 20, 0});

        // CORTAN × REMANDO
        otherBase.put("CORTAN_REMANDO_MALA_1", new Integer[]{80, 5, 5, 10});
        otherBase.put("CORTAN_REMANDO_MALA_2", new Integer[]{90, 5, 0, 5});
        otherBase.put("CORTAN_REMANDO_MALA_3", new Integer[]{95, 0, 0, 5});
        otherBase.put("CORTAN_REMANDO_MALA_4", new Integer[]{85, 5, 5, 5});
        otherBase.put("CORTAN_REMANDO_MEDIANA_1", new Integer[]{55, 5, 10, 30});
        otherBase.put("CORTAN_REMANDO_MEDIANA_2", new Integer[]{65, 5, 10, 20});
        otherBase.put("CORTAN_REMANDO_MEDIANA_3", new Integer[]{70, 5, 10, 15});
        otherBase.put("CORTAN_REMANDO_MEDIANA_4", new Integer[]{30, 10, 20, 40});
        otherBase.put("CORTAN_REMANDO_BUENA_1", new Integer[]{20, 20, 40, 20});
        otherBase.put("CORTAN_REMANDO_BUENA_2", new Integer[]{40, 15, 25, 20});
        otherBase.put("CORTAN_REMANDO_BUENA_3", new Integer[]{20, 20, 35, 25});
        otherBase.put("CORTAN_REMANDO_BUENA_4", new Integer[]{0, 30, 40, 30});

        // =================================================================
        // KEY 2: ADJUSTMENTS (Modifier × Strength)
        // Format: [N_change, B_change, R_change, M_change]
        // =================================================================

        // -----------------------------------------------------------------
        // GRANDE
        // -----------------------------------------------------------------

        grandeAdjust.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{-3, +2, +1, 0});
        // These adjustment rows sum to zero across the four slots, which keeps the adjusted row's
        // total equal to the base row's total while no slot falls below 0.
        grandeAdjust.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{-3, +2, +1, 0});
        grandeAdjust.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{-3, +2, +1, 0});
        grandeAdjust.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{-3, +2, +1, 0});
        // MEDIANA rows move one point per factor unit from N to R; at level 2, grande
        // CORTAMOS_NORMAL_MEDIANA_1 {75, 20, 5, 0} becomes {73, 20, 7, 0}.
        grandeAdjust.put("CORTAMOS_NORMAL_MEDIANA_1", new Integer[]{-1, 0, +1, 0});
        grandeAdjust.put("CORTAMOS_NORMAL_MEDIANA_2", new Integer[]{-1, 0, +1, 0});
        grandeAdjust.put("CORTAMOS_NORMAL_MEDIANA_3", new Integer[]{-1, 0, +1, 0});
        grandeAdjust.put("CORTAMOS_NORMAL_MEDIANA_4", new Integer[]{-1, 0, +1, 0});
        // The REMANDO_MALA adjust rows in all three tables are {-3, 0, +1, +2}, moving N into R
        // and M while B stays put; at level 2, grande CORTAMOS_REMANDO_MALA_3 {40, 10, 10, 40}
        // becomes {34, 10, 12, 44}.
        grandeAdjust.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});
        // Grande CORTAN_NORMAL_MALA is the only adjust block whose stored values differ by group:
        // groups 1 and 2 move N into B alone, while groups 3 and 4 split it between B and R.
        grandeAdjust.put("CORTAN_NORMAL_MALA_1", new Integer[]{-1, +1, 0, 0});
        grandeAdjust.put("CORTAN_NORMAL_MALA_2", new Integer[]{-1, +1, 0, 0});
        grandeAdjust.put("CORTAN_NORMAL_MALA_3", new Integer[]{-2, +1, +1, 0});
        grandeAdjust.put("CORTAN_NORMAL_MALA_4", new Integer[]{-2, +1, +1, 0});
        // Only groups 3 and 4 have a CORTAN_NORMAL_MEDIANA adjust row in grande, so groups 1 and 2
        // of that situation ignore bluffLevel.
        grandeAdjust.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{-1, 0, +1, 0});
        grandeAdjust.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{-1, 0, +1, 0});
        grandeAdjust.put("CORTAN_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAN_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAN_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        grandeAdjust.put("CORTAN_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});

        // -----------------------------------------------------------------
        // CHICA
        // -----------------------------------------------------------------

        chicaAdjust.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{-2, +1, +1, 0});
        // Every chica adjust row is the same for CORTAMOS and CORTAN under the same modifier and
        // strength, so in chica weCut changes the result only through the base row it selects.
        chicaAdjust.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MEDIANA_1", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MEDIANA_2", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MEDIANA_3", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAMOS_NORMAL_MEDIANA_4", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAN_NORMAL_MALA_1", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MALA_2", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MALA_3", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MALA_4", new Integer[]{-2, +1, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MEDIANA_1", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MEDIANA_2", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{-1, 0, +1, 0});
        chicaAdjust.put("CORTAN_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAN_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAN_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        chicaAdjust.put("CORTAN_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});

        // -----------------------------------------------------------------
        // OTHER CATEGORIES
        // -----------------------------------------------------------------

        otherAdjust.put("CORTAMOS_NORMAL_MALA_1", new Integer[]{-4, +2, +2, 0});
        // Other's CORTAMOS_NORMAL_MALA rows take 4 points from N per factor unit, the largest
        // shift in any adjust table; at level 2, group 2 {80, 15, 5, 0} becomes {72, 19, 9, 0}.
        otherAdjust.put("CORTAMOS_NORMAL_MALA_2", new Integer[]{-4, +2, +2, 0});
        otherAdjust.put("CORTAMOS_NORMAL_MALA_3", new Integer[]{-4, +2, +2, 0});
        otherAdjust.put("CORTAMOS_NORMAL_MALA_4", new Integer[]{-4, +2, +2, 0});
        otherAdjust.put("CORTAMOS_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAMOS_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAMOS_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAMOS_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAN_NORMAL_MALA_1", new Integer[]{-2, +1, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MALA_2", new Integer[]{-2, +1, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MALA_3", new Integer[]{-2, +1, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MALA_4", new Integer[]{-2, +1, +1, 0});
        // Example: at level 3 (factor 4), other CORTAN_NORMAL_MEDIANA_2 {90, 10, 0, 0} becomes
        // {78, 18, 4, 0}.
        otherAdjust.put("CORTAN_NORMAL_MEDIANA_1", new Integer[]{-3, +2, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MEDIANA_2", new Integer[]{-3, +2, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MEDIANA_3", new Integer[]{-3, +2, +1, 0});
        otherAdjust.put("CORTAN_NORMAL_MEDIANA_4", new Integer[]{-3, +2, +1, 0});
        otherAdjust.put("CORTAN_REMANDO_MALA_1", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAN_REMANDO_MALA_2", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAN_REMANDO_MALA_3", new Integer[]{-3, 0, +1, +2});
        otherAdjust.put("CORTAN_REMANDO_MALA_4", new Integer[]{-3, 0, +1, +2});
    }

    /**
     * Applies adjustment values to a base probability array.
     * Formula: probevaluada = max(0, prob + (adjust × (bluffLevel - 1) × 2))
     *
     * @param base      Base probabilities [N, B, R, M]
     * @param adjust    Adjustment values [ΔN, ΔB, ΔR, ΔM]
     * @param bluffLevel The player's bluff profile digit
     * @return Adjusted probability array
     */
    private Integer[] applyAdjust(Integer[] base, Integer[] adjust, int bluffLevel) {
        // The factor grows by 2 per level after the first. Level 1 gives 0 and leaves the row
        // unchanged, level 2 gives 2, and level 3 gives 4. A bluffLevel below 1 gives a negative
        // factor and reverses the direction of the shift. Example: grande CORTAMOS_NORMAL_MALA_1
        // {95, 5, 0, 0} with {-3, +2, +1, 0} at level 3 gives {83, 13, 4, 0}.
        int factor = (bluffLevel - 1) * 2;
        // The clamp can only raise a value, so with a zero-sum adjustment the returned total
        // exceeds the base total by exactly the amount cut off. Example: other
        // CORTAMOS_REMANDO_MALA_1 {45, 5, 15, 35} with {-3, 0, +1, +2} at level 17 (factor 32)
        // gives {0, 5, 47, 99}, which totals 151 because N's -51 was raised to 0.
        for (int i = 0; i < base.length; i++) {
            // This changes base in place and returns it. adjust must have at least as many entries
            // as base, and index i of one pairs with index i of the other. Every adjustment row in
            // the tables sums to zero, so a row's total is kept until an entry would fall below 0,
            // where it stays at 0. Example: grande CORTAMOS_NORMAL_MEDIANA_3 {5, 85, 10, 0} with
            // {-1, 0, +1, 0} at level 4 (factor 6) gives {0, 85, 16, 0}.
            base[i] = Math.max(0, base[i] + (adjust[i] * factor));
        }
        // Returning the same array lets lookup reassign base without another copy; the array
        // lookup passes in is already its own copy of the stored row.
        return base;
    }

    /**
     * Returns the Singleton instance of ModifierTable.
     * Creates the instance on first call.
     *
     * @return The shared ModifierTable instance
     */
    public static ModifierTable getInstance() {
        // Only the first call builds the tables and pays for filling all six maps; every later
        // call returns the same object.
        if (instance == null) {
            instance = new ModifierTable();
        }
        return instance;
    }

    /**
     * Looks up the modified probability distribution for a given situation.
     *
     * Key 1: Category × Modifier × Strength × PlayerGroup → searched in grande/chica/otherBase
     * Key 2: Category × Modifier × Strength → searched in grande/chica/otherAdjust, if found → modifies Key 1
     *
     * @param category    GRANDE, CHICA, or any other category (uses the shared "other" tables)
     * @param modifier    NORMAL, VENTAJA, REMANDO
     * @param strength    MALA, MEDIANA, BUENA
     * @param players     The players
     * @param subject     The player who did the action
     * @param weCut      True selects the CORTAMOS tables, false the CORTAN tables
     * @param bluffLevel  The player's bluff profile digit
     * @return Integer[] modified probabilities [N, B, R, M]
     */
    public Integer[] lookup(Category category, GameMode modifier, QualityLevel strength, List players, Player subject, boolean weCut, int bluffLevel) {
        // This stays 0 only when GRANDE or CHICA is chosen and indexOf does not find the subject
        // (-1 plus 1); the default branch's chain sets 1 to 4 for any non-empty list. No table has
        // a key ending in _0.
        int playerGroup = 0;

        // Convert Category enum → Map fields
        Map<String, Integer[]> baseMap;
        Map<String, Integer[]> adjustMap;

        // Try to find the playerGroup of the table.
        switch (category) {
            // indexOf compares with equals and returns the first match, so group n is list
            // position n-1: with players [p1, p2, p3, p4] and subject p3 the group is 3. A fifth
            // or later position gives a group number that no table stores.
            case GRANDE:
                baseMap = grandeBase;
                adjustMap = grandeAdjust;
                playerGroup = players.indexOf(subject)+1;
                break;
            case CHICA:
                baseMap = chicaBase;
                adjustMap = chicaAdjust;
                playerGroup = players.indexOf(subject)+1;
                break;
            // The checks run in order. The first two test the head by reference with ==, while
            // contains finds the partner with equals. Example: players [a, b, c, d] with subject a
            // and a's partner c gives 2; subject b gives 3; subject d gives 4. A subject absent
            // from the list is neither head nor tail by reference, so it lands in group 3.
            default:
                baseMap = otherBase;
                adjustMap = otherAdjust;

                // players.get(0) throws IndexOutOfBoundsException on an empty list. getPartner is
                // only called when the subject is the head, because && stops at the first false
                // test. With a one-element list holding the subject, the first two tests decide,
                // so group 4 is never reached there.
                if (players.get(0) == subject && !players.contains(subject.getPartner()))
                    playerGroup = 1;
                else if (players.get(0) == subject && players.contains(subject.getPartner()))
                    playerGroup = 2;
                else if (players.get(0) != subject && players.get(players.size()-1) != subject)
                    playerGroup = 3;
                else if (players.get(players.size()-1) == subject)
                    playerGroup = 4;
                break;
        }
        // The weCut flag picks the key prefix, and the category picked the map above. The same
        // prefix and suffix are used for both the base and the adjust lookup.
        String playerUse = weCut ? "CORTAMOS" : "CORTAN";
        // Example: CHICA, players [a, b, c, d], subject c, weCut false, NORMAL, MEDIANA and
        // bluffLevel 2 give key CORTAN_NORMAL_MEDIANA_3 and base {60, 30, 10, 0}. Adding adjust
        // {-1, 0, +1, 0} times 2 gives the result {58, 30, 12, 0}.
        String gameMode = playerUse +"_" + modifier;
        // This prefix is also part of the adjust key: both maps are searched with the full key
        // including the group, not with category, modifier and strength alone.
        String qualityRoundPlayer = gameMode + "_" + strength;
        // The key is built by string concatenation, so modifier and strength use their toString().
        // The stored keys assume this prints the constant names. Example: weCut true, NORMAL,
        // MALA and group 1 give "CORTAMOS_NORMAL_MALA_1".
        String customMap = qualityRoundPlayer + "_" + playerGroup;
        // A key with no base row, such as one ending in _0 or _5, makes baseMap.get return null,
        // and the .length in the second argument throws NullPointerException. The copy is needed
        // because applyAdjust writes into the array it gets. Without it, each adjusted lookup
        // would change the stored row, and later lookups under that key would start from already
        // shifted values.
        Integer[] base = Arrays.copyOf(baseMap.get(customMap), baseMap.get(customMap).length);

        // Search Key 2: match Category×Modifier×Strength (adjusts Key 1)
        if (adjustMap.containsKey(customMap)) {
            // bluffLevel only scales the stored adjustment, so the same key at level 1 returns the
            // base row unchanged.
            base = applyAdjust(base, adjustMap.get(customMap), bluffLevel);
        }

        // The result is a new array on every call, so the caller can change it without touching
        // the tables. Example for a shared category: players [a, b, c, d], subject a with partner
        // c present, weCut true, REMANDO, MALA and level 3 give CORTAMOS_REMANDO_MALA_2. That is
        // {80, 5, 5, 10} plus {-3, 0, +1, +2} times 4, so {68, 5, 9, 18}.
        return base;
    }
}
