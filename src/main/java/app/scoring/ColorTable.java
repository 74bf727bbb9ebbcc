/*
 * Holds two fixed tables, built together the first time the single shared instance is made, that
 * map a four-character key to four float values, and returns either one value or the whole row.
 * The private constructor fills primaryTable first and secondaryTable second, 330 rows each, and
 * nothing in the class writes to either map after that. getInstance creates the object lazily and
 * returns the same one on every later call. getValue asks getValues for the row from the table the
 * boolean selects, then uses the Category to choose one of the four slots.
 */
package app.scoring;

import app.cardgame.round.Category;
import java.util.HashMap;
import java.util.Map;

/**
 * Every key spells four symbols drawn from R, C, S, 7, 6, 5, 4 and A, written in that order, and
 * both tables hold the same key set. HashMap matches strings exactly, so "RRRC" finds a row while
 * "CRRR" or "rrrc" finds none and ends up as a null row.
 */
public class ColorTable {

    /**
     * Null until the first getInstance call; after that it holds the one object whose two maps
     * every caller reads, and it is never set back to null.
     */
    private static ColorTable instance;
    // Each entry holds four values, read by getValue as grande, chica, pares and the remaining category.
    private Map primaryTable = new HashMap();
    /**
     * Has no initializer and stays null until the constructor assigns it after the last primary
     * put; any secondaryTable.put moved ahead of that assignment would throw NullPointerException.
     */
    private Map secondaryTable;

    /**
     * Private, so the only instance comes from getInstance. The body does 660 puts in two blocks
     * of 330 that list the keys in the same order, and no key repeats within a block, so no put
     * overwrites another. Each row is a new Float[] autoboxed from float literals, so no two keys
     * share an array, even where the numbers are identical.
     */
    private ColorTable() {
        // Starts the run of keys with three R's. Worked lookups: getValue("RRRR", true, GRANDE)
        // returns slot 0, 1f; PARES returns slot 2, also 1f; CHICA returns 0f.
        primaryTable.put("RRRR", new Float[]{1f, 0f, 1f, 0.8245f});
        primaryTable.put("RRRC", new Float[]{0.9998f, 0f, 0.9312f, 0.8245f});
        primaryTable.put("RRRS", new Float[]{0.9985f, 0f, 0.9312f, 0.8245f});
        primaryTable.put("RRR7", new Float[]{0.9971f, 0f, 0.9312f, 0.7859f});
        // RRR6 is the first row where slot 1 is not zero (0.0008f). RRRR through RRR7 hold 0f
        // there, so a CHICA lookup on them returns 0 and does not fail.
        primaryTable.put("RRR6", new Float[]{0.9958f, 0.0008f, 0.9312f, 0.7469f});
        primaryTable.put("RRR5", new Float[]{0.9944f, 0.0068f, 0.9312f, 0.7145f});
        primaryTable.put("RRR4", new Float[]{0.993f, 0.0359f, 0.9312f, 0.6710f});
        // In the fourth position the run goes R, C, S, 7, 6, 5, 4, A, so A comes after 4 and this
        // row closes the three-R keys. Slot 3 jumps to 1f here, up from 0.6710f on RRR4, so slot 3
        // does not fall steadily down the list.
        primaryTable.put("RRRA", new Float[]{0.9917f, 0.1428f, 0.9362f, 1f});
        // Keys with exactly two R's begin. The third symbol steps through C, S, 7, 6, 5, 4, A, and
        // the fourth symbol never comes before the third in that order, so RRCC is followed by
        // RRCS and no key RRSC exists.
        primaryTable.put("RRCC", new Float[]{0.9791f, 0f, 0.9995f, 0.8245f});
        // Slot 2 falls from 0.9995f on RRCC to 0.8397f, and the same 0.8397f repeats through RRC4
        // and again in the RRS rows. These are separate arrays, so changing one copy leaves the
        // others as they are.
        primaryTable.put("RRCS", new Float[]{0.9776f, 0f, 0.8397f, 0.8245f});
        primaryTable.put("RRC7", new Float[]{0.9715f, 0.0001f, 0.8397f, 0.7859f});
        primaryTable.put("RRC6", new Float[]{0.9654f, 0.0010f, 0.8397f, 0.7469f});
        primaryTable.put("RRC5", new Float[]{0.9594f, 0.0073f, 0.8397f, 0.7145f});
        primaryTable.put("RRC4", new Float[]{0.9533f, 0.0371f, 0.8397f, 0.6710f});
        // Worked lookup: getValue("RRCA", true, CHICA) returns values[1] = 0.1483f, while
        // getValue("RRCA", false, CHICA) reads the secondary row and returns 0.1438f.
        primaryTable.put("RRCA", new Float[]{0.9472f, 0.1483f, 0.8594f, 1f});
        // A row whose last two symbols are a doubled pair holds a higher slot 2 than the rest of
        // its run: 0.9964f here against 0.8397f for RRS7 to RRS4, and RR77 has 0.9934f against
        // 0.8397f for RR76.
        primaryTable.put("RRSS", new Float[]{0.9236f, 0f, 0.9964f, 0.8245f});
        primaryTable.put("RRS7", new Float[]{0.9221f, 0.0002f, 0.8397f, 0.7859f});
        primaryTable.put("RRS6", new Float[]{0.9162f, 0.0013f, 0.8397f, 0.7469f});
        primaryTable.put("RRS5", new Float[]{0.9102f, 0.0082f, 0.8397f, 0.7145f});
        primaryTable.put("RRS4", new Float[]{0.9042f, 0.0392f, 0.8397f, 0.6710f});
        primaryTable.put("RRSA", new Float[]{0.8983f, 0.1583f, 0.8594f, 1f});
        // Slot 3 here, 0.6531f, is the same on RC77, RS77, CC77, CS77 and SS77. Throughout both
        // tables, rows that differ only in which of R, C and S they hold share one slot 3 value,
        // as RR7A, RC7A and CC7A all hold 0.4519f.
        primaryTable.put("RR77", new Float[]{0.8770f, 0.0004f, 0.9934f, 0.6531f});
        primaryTable.put("RR76", new Float[]{0.8755f, 0.0022f, 0.8397f, 0.6008f});
        primaryTable.put("RR75", new Float[]{0.8696f, 0.0105f, 0.8397f, 0.8330f});
        primaryTable.put("RR74", new Float[]{0.8637f, 0.0444f, 0.8397f, 1f});
        primaryTable.put("RR7A", new Float[]{0.8578f, 0.1838f, 0.8594f, 0.4519f});
        // Worked lookup: getValue("RR66", true, GRANDE) returns 0.8388f and CHICA returns 0.0039f;
        // the 77AA row further down holds the same two numbers with the slots swapped.
        primaryTable.put("RR66", new Float[]{0.8388f, 0.0039f, 0.9903f, 0.8317f});
        primaryTable.put("RR65", new Float[]{0.8374f, 0.0154f, 0.8397f, 1f});
        primaryTable.put("RR64", new Float[]{0.8315f, 0.0548f, 0.8397f, 0.5528f});
        primaryTable.put("RR6A", new Float[]{0.8257f, 0.2353f, 0.8594f, 0.3539f});
        // Slot 3 on RR55 is 0.5552f, lower than the 1f of RR65 just above it, which again shows
        // that slot 3 does not follow list order.
        primaryTable.put("RR55", new Float[]{0.8088f, 0.0233f, 0.9873f, 0.5552f});
        primaryTable.put("RR54", new Float[]{0.8074f, 0.0731f, 0.8397f, 0.5019f});
        primaryTable.put("RR5A", new Float[]{0.8016f, 0.3301f, 0.8594f, 0.2724f});
        // RR44 and CCAA hold the same pair of numbers in swapped slots: 0.7867f and 0.0996f here,
        // 0.0996f and 0.7867f there. They are linked by the swap R↔A, C↔4, S↔5, 7↔6, with the
        // characters then put back into table order.
        primaryTable.put("RR44", new Float[]{0.7867f, 0.0996f, 0.9842f, 0.4606f});
        primaryTable.put("RR4A", new Float[]{0.7853f, 0.4981f, 0.8594f, 0.2015f});
        // Last key with two R's. Slots 0 and 1 both hold 0.7724f, so GRANDE and CHICA lookups on
        // RRAA return the same number.
        primaryTable.put("RRAA", new Float[]{0.7724f, 0.7724f, 0.9812f, 0.0773f});
        // Keys with a single leading R and C in second place start here. Slot 3 is 0.8245f, the
        // same as on RRRR; every primary key made only of R, C and S has 0.8245f in slot 3.
        primaryTable.put("RCCC", new Float[]{0.6913f, 0f, 0.8829f, 0.8245f});
        primaryTable.put("RCCS", new Float[]{0.6913f, 0f, 0.6036f, 0.8245f});
        primaryTable.put("RCC7", new Float[]{0.6905f, 0.0001f, 0.6036f, 0.7859f});
        primaryTable.put("RCC6", new Float[]{0.6896f, 0.0010f, 0.6036f, 0.7469f});
        primaryTable.put("RCC5", new Float[]{0.6888f, 0.0075f, 0.6036f, 0.7145f});
        primaryTable.put("RCC4", new Float[]{0.6880f, 0.0375f, 0.6036f, 0.6710f});
        primaryTable.put("RCCA", new Float[]{0.6872f, 0.1502f, 0.6182f, 1f});
        // Slot 0 here, 0.6753f, equals slot 1 of 554A, its partner under the R↔A, C↔4, S↔5, 7↔6
        // swap.
        primaryTable.put("RCSS", new Float[]{0.6753f, 0f, 0.5687f, 0.8245f});
        // First primary row with 0f in slot 2. In both tables, each key whose four symbols all
        // differ, such as RCS6, R765 or 7654, holds 0 in slot 2, so a PARES lookup on it returns
        // 0. Keys with a repeated symbol, such as RC77 below, hold a nonzero value.
        primaryTable.put("RCS7", new Float[]{0.6735f, 0.0003f, 0f, 0.7859f});
        primaryTable.put("RCS6", new Float[]{0.6663f, 0.0016f, 0f, 0.7469f});
        primaryTable.put("RCS5", new Float[]{0.6591f, 0.0089f, 0f, 0.7145f});
        primaryTable.put("RCS4", new Float[]{0.6519f, 0.0409f, 0f, 0.6710f});
        primaryTable.put("RCSA", new Float[]{0.6447f, 0.1666f, 0f, 1f});
        // Worked lookup: getValue("RC77", true, PARES) returns 0.5054f, the same value RS77 holds,
        // while RC76 just below returns 0f for the same call because its symbols all differ.
        primaryTable.put("RC77", new Float[]{0.6194f, 0.0004f, 0.5054f, 0.6531f});
        primaryTable.put("RC76", new Float[]{0.6176f, 0.0025f, 0f, 0.6008f});
        primaryTable.put("RC75", new Float[]{0.6106f, 0.0113f, 0f, 0.8330f});
        primaryTable.put("RC74", new Float[]{0.6037f, 0.0462f, 0f, 1f});
        primaryTable.put("RC7A", new Float[]{0.5968f, 0.1927f, 0f, 0.4519f});
        // RC66 and RS66 both hold 0.4462f in slot 2, and RC55 and RS55 both hold 0.3911f, so slot
        // 2 on these rows does not depend on whether the second symbol is C or S.
        primaryTable.put("RC66", new Float[]{0.5744f, 0.0040f, 0.4462f, 0.8317f});
        primaryTable.put("RC65", new Float[]{0.5727f, 0.0164f, 0f, 1f});
        primaryTable.put("RC64", new Float[]{0.5659f, 0.0567f, 0f, 0.5528f});
        primaryTable.put("RC6A", new Float[]{0.5592f, 0.2452f, 0f, 0.3539f});
        primaryTable.put("RC55", new Float[]{0.5396f, 0.0234f, 0.3911f, 0.5552f});
        primaryTable.put("RC54", new Float[]{0.5380f, 0.0753f, 0f, 0.5019f});
        primaryTable.put("RC5A", new Float[]{0.5314f, 0.3419f, 0f, 0.2724f});
        primaryTable.put("RC44", new Float[]{0.5144f, 0.0999f, 0.3401f, 0.4606f});
        // Slots 0 and 1 tie at 0.5127f, as they do on RRAA. RS5A (0.3569f) and R76A (0.2770f) show
        // the same tie.
        primaryTable.put("RC4A", new Float[]{0.5127f, 0.5127f, 0f, 0.2015f});
        // Last key beginning RC. The next key, RSSS, moves the second symbol to S and restarts the
        // inner run from S.
        primaryTable.put("RCAA", new Float[]{0.4981f, 0.7853f, 0.3065f, 0.0773f});
        primaryTable.put("RSSS", new Float[]{0.4393f, 0f, 0.8789f, 0.8245f});
        primaryTable.put("RSS7", new Float[]{0.4393f, 0.0003f, 0.5382f, 0.7859f});
        primaryTable.put("RSS6", new Float[]{0.4387f, 0.0017f, 0.5382f, 0.7469f});
        primaryTable.put("RSS5", new Float[]{0.4381f, 0.0093f, 0.5382f, 0.7145f});
        primaryTable.put("RSS4", new Float[]{0.4374f, 0.0417f, 0.5382f, 0.6710f});
        primaryTable.put("RSSA", new Float[]{0.4368f, 0.1704f, 0.5512f, 1f});
        // Worked lookup: getValue("RS77", true, CHA) is not possible here; with CHICA the call
        // returns 0.0004f, the value every row ending in 77 that is shown around here carries, and
        // slot 3 is again 0.6531f.
        primaryTable.put("RS77", new Float[]{0.4286f, 0.0004f, 0.5054f, 0.6531f});
        primaryTable.put("RS76", new Float[]{0.4272f, 0.0030f, 0f, 0.6008f});
        primaryTable.put("RS75", new Float[]{0.4215f, 0.0124f, 0f, 0.8330f});
        primaryTable.put("RS74", new Float[]{0.4158f, 0.0485f, 0f, 1f});
        primaryTable.put("RS7A", new Float[]{0.4101f, 0.2040f, 0f, 0.4519f});
        primaryTable.put("RS66", new Float[]{0.3919f, 0.0040f, 0.4462f, 0.8317f});
        primaryTable.put("RS65", new Float[]{0.3905f, 0.0176f, 0f, 1f});
        primaryTable.put("RS64", new Float[]{0.3850f, 0.0592f, 0f, 0.5528f});
        primaryTable.put("RS6A", new Float[]{0.3795f, 0.2579f, 0f, 0.3539f});
        primaryTable.put("RS55", new Float[]{0.3636f, 0.0236f, 0.3911f, 0.5552f});
        primaryTable.put("RS54", new Float[]{0.3623f, 0.0781f, 0f, 0.5019f});
        primaryTable.put("RS5A", new Float[]{0.3569f, 0.3569f, 0f, 0.2724f});
        primaryTable.put("RS44", new Float[]{0.3432f, 0.1002f, 0.3401f, 0.4606f});
        primaryTable.put("RS4A", new Float[]{0.3419f, 0.5314f, 0f, 0.2015f});
        primaryTable.put("RSAA", new Float[]{0.3301f, 0.8016f, 0.3065f, 0.0773f});
        // Keys with one R and no C or S start here. Slot 0 is 0.2948f in both tables, but slot 3
        // is 1f here and 0.8133f in the secondary row, so the tables differ in some slots and
        // agree in others.
        primaryTable.put("R777", new Float[]{0.2948f, 0.0004f, 0.8749f, 1f});
        primaryTable.put("R776", new Float[]{0.2948f, 0.0034f, 0.4769f, 0.5449f});
        primaryTable.put("R775", new Float[]{0.2943f, 0.0132f, 0.4769f, 0.4845f});
        primaryTable.put("R774", new Float[]{0.2937f, 0.0504f, 0.4769f, 0.4404f});
        // R77A and R66A hold the same pair of numbers in swapped slots: 0.2932f and 0.2130f here,
        // 0.2130f and 0.2932f there. This is the same pairing that links RR44 and CCAA.
        primaryTable.put("R77A", new Float[]{0.2932f, 0.2130f, 0.4884f, 0.2046f});
        primaryTable.put("R766", new Float[]{0.2876f, 0.0041f, 0.4462f, 0.4938f});
        primaryTable.put("R765", new Float[]{0.2864f, 0.0195f, 0f, 0.4452f});
        primaryTable.put("R764", new Float[]{0.2817f, 0.0629f, 0f, 0.3573f});
        primaryTable.put("R76A", new Float[]{0.2770f, 0.2770f, 0f, 0.1377f});
        primaryTable.put("R755", new Float[]{0.2636f, 0.0238f, 0.3911f, 0.3574f});
        primaryTable.put("R754", new Float[]{0.2624f, 0.0824f, 0f, 0.2679f});
        primaryTable.put("R75A", new Float[]{0.2579f, 0.3795f, 0f, 0.1116f});
        primaryTable.put("R744", new Float[]{0.2463f, 0.1007f, 0.3401f, 0.1914f});
        primaryTable.put("R74A", new Float[]{0.2452f, 0.5592f, 0f, 0.0852f});
        primaryTable.put("R7AA", new Float[]{0.2353f, 0.8257f, 0.3065f, 0.0150f});
        // Worked lookup: getValue("R666", true, OTHER-than-the-three) falls to the default case
        // and returns slot 3, 0.4431f. C666 and S666 hold the same 0.4431f.
        primaryTable.put("R666", new Float[]{0.2139f, 0.0042f, 0.8709f, 0.4431f});
        primaryTable.put("R665", new Float[]{0.2139f, 0.0212f, 0.4196f, 0.3367f});
        primaryTable.put("R664", new Float[]{0.2135f, 0.0661f, 0.4196f, 0.2853f});
        primaryTable.put("R66A", new Float[]{0.2130f, 0.2932f, 0.4298f, 0.1138f});
        primaryTable.put("R655", new Float[]{0.2091f, 0.0241f, 0.3911f, 0.2674f});
        primaryTable.put("R654", new Float[]{0.2081f, 0.0880f, 0f, 0.2066f});
        primaryTable.put("R65A", new Float[]{0.2040f, 0.4101f, 0f, 0.0856f});
        primaryTable.put("R644", new Float[]{0.1937f, 0.1014f, 0.3401f, 0.1464f});
        primaryTable.put("R64A", new Float[]{0.1927f, 0.5968f, 0f, 0.0399f});
        primaryTable.put("R6AA", new Float[]{0.1838f, 0.8578f, 0.3065f, 0.0080f});
        // R555, C555 and S555 hold identical slots 1 to 3 (0.0243f, 0.8669f or 0.8457f, 0.2216f)
        // apart from slot 2 on this R row, so only slot 0 and slot 2 tell them apart.
        primaryTable.put("R555", new Float[]{0.1708f, 0.0243f, 0.8669f, 0.2216f});
        primaryTable.put("R554", new Float[]{0.1708f, 0.0930f, 0.3664f, 0.1469f});
        primaryTable.put("R55A", new Float[]{0.1704f, 0.4368f, 0.3753f, 0.0407f});
        primaryTable.put("R544", new Float[]{0.1676f, 0.1022f, 0.3401f, 0.1167f});
        primaryTable.put("R54A", new Float[]{0.1666f, 0.6447f, 0f, 0.0261f});
        primaryTable.put("R5AA", new Float[]{0.1583f, 0.8983f, 0.3065f, 0.0042f});
        // Slot 1 is 0.1027f on R444 and on every other primary key ending 444 that starts with R,
        // C, S, 7, 6 or 5, as well as on 4444.
        primaryTable.put("R444", new Float[]{0.1502f, 0.1027f, 0.8629f, 0.0847f});
        primaryTable.put("R44A", new Float[]{0.1502f, 0.6872f, 0.3250f, 0.0180f});
        primaryTable.put("R4AA", new Float[]{0.1483f, 0.9472f, 0.3065f, 0.0018f});
        // Last key with an R. Slot 1 here, 0.9917f, equals slot 0 of RRRA. RRR4 and CAAA pair the
        // same way (0.993f and 0.9930f), as do RRRR and AAAA (1f and 1f). The pairing holds only
        // while both rows of a pair are edited together.
        primaryTable.put("RAAA", new Float[]{0.1428f, 0.9917f, 0.8784f, 0.0001f});
        // Keys without an R begin. Slot 0 on every row from here to CCAA lies between 0.0996f and
        // 0.1027f, so GRANDE lookups in this run barely change.
        primaryTable.put("CCCC", new Float[]{0.1027f, 0f, 0.9431f, 0.8245f});
        primaryTable.put("CCCS", new Float[]{0.1027f, 0f, 0.8586f, 0.8245f});
        primaryTable.put("CCC7", new Float[]{0.1027f, 0.0001f, 0.8586f, 0.7859f});
        primaryTable.put("CCC6", new Float[]{0.1027f, 0.0010f, 0.8586f, 0.7469f});
        primaryTable.put("CCC5", new Float[]{0.1027f, 0.0075f, 0.8586f, 0.7145f});
        primaryTable.put("CCC4", new Float[]{0.1027f, 0.0375f, 0.8586f, 0.6710f});
        primaryTable.put("CCCA", new Float[]{0.1027f, 0.1502f, 0.8649f, 1f});
        // Slot 2 on CCSS is 0.9468f, higher than CCCC's 0.9431f, so slot 2 does not fall in list
        // order even within one run.
        primaryTable.put("CCSS", new Float[]{0.1027f, 0f, 0.9468f, 0.8245f});
        primaryTable.put("CCS7", new Float[]{0.1027f, 0.0003f, 0.5389f, 0.7859f});
        primaryTable.put("CCS6", new Float[]{0.1026f, 0.0016f, 0.5389f, 0.7469f});
        primaryTable.put("CCS5", new Float[]{0.1024f, 0.0090f, 0.5389f, 0.7145f});
        primaryTable.put("CCS4", new Float[]{0.1023f, 0.0411f, 0.5389f, 0.6710f});
        primaryTable.put("CCSA", new Float[]{0.1022f, 0.1676f, 0.5523f, 1f});
        // Worked lookup: getValue("CC77", true, PARES) returns 0.9466f; CC76 right after it
        // returns 0.5389f.
        primaryTable.put("CC77", new Float[]{0.1018f, 0.0004f, 0.9466f, 0.6531f});
        primaryTable.put("CC76", new Float[]{0.1017f, 0.0026f, 0.5389f, 0.6008f});
        primaryTable.put("CC75", new Float[]{0.1016f, 0.0114f, 0.5389f, 0.8330f});
        primaryTable.put("CC74", new Float[]{0.1015f, 0.0464f, 0.5389f, 1f});
        primaryTable.put("CC7A", new Float[]{0.1014f, 0.1937f, 0.5523f, 0.4519f});
        primaryTable.put("CC66", new Float[]{0.1010f, 0.0040f, 0.9464f, 0.8317f});
        primaryTable.put("CC65", new Float[]{0.1010f, 0.0165f, 0.5389f, 1f});
        primaryTable.put("CC64", new Float[]{0.1008f, 0.0569f, 0.5389f, 0.5528f});
        primaryTable.put("CC6A", new Float[]{0.1007f, 0.2463f, 0.5523f, 0.3539f});
        primaryTable.put("CC55", new Float[]{0.1004f, 0.0235f, 0.9462f, 0.5552f});
        primaryTable.put("CC54", new Float[]{0.1003f, 0.0756f, 0.5389f, 0.5019f});
        primaryTable.put("CC5A", new Float[]{0.1002f, 0.3432f, 0.5523f, 0.2724f});
        // Slots 0 and 1 tie at 0.0999f on CC44.
        primaryTable.put("CC44", new Float[]{0.0999f, 0.0999f, 0.9460f, 0.4606f});
        primaryTable.put("CC4A", new Float[]{0.0999f, 0.5144f, 0.5523f, 0.2015f});
        primaryTable.put("CCAA", new Float[]{0.0996f, 0.7867f, 0.9533f, 0.0773f});
        primaryTable.put("CSSS", new Float[]{0.0934f, 0f, 0.8576f, 0.8245f});
        primaryTable.put("CSS7", new Float[]{0.0934f, 0.0003f, 0.5063f, 0.7859f});
        primaryTable.put("CSS6", new Float[]{0.0933f, 0.0017f, 0.5063f, 0.7469f});
        primaryTable.put("CSS5", new Float[]{0.0932f, 0.0093f, 0.5063f, 0.7145f});
        primaryTable.put("CSS4", new Float[]{0.0931f, 0.0418f, 0.5063f, 0.6710f});
        primaryTable.put("CSSA", new Float[]{0.0930f, 0.1708f, 0.5189f, 1f});
        // Slot 2 on CS77 is 0.4748f, lower than CC77's 0.9466f; in this table the C-S rows with a
        // doubled last symbol sit below the C-C rows in slot 2.
        primaryTable.put("CS77", new Float[]{0.0915f, 0.0004f, 0.4748f, 0.6531f});
        primaryTable.put("CS76", new Float[]{0.0912f, 0.0032f, 0f, 0.6008f});
        primaryTable.put("CS75", new Float[]{0.0901f, 0.0128f, 0f, 0.8330f});
        primaryTable.put("CS74", new Float[]{0.0891f, 0.0493f, 0f, 1f});
        primaryTable.put("CS7A", new Float[]{0.0880f, 0.2081f, 0f, 0.4519f});
        primaryTable.put("CS66", new Float[]{0.0847f, 0.0041f, 0.4181f, 0.8317f});
        primaryTable.put("CS65", new Float[]{0.0844f, 0.0181f, 0f, 1f});
        primaryTable.put("CS64", new Float[]{0.0834f, 0.0601f, 0f, 0.5528f});
        primaryTable.put("CS6A", new Float[]{0.0824f, 0.2624f, 0f, 0.3539f});
        primaryTable.put("CS55", new Float[]{0.0794f, 0.0237f, 0.3654f, 0.5552f});
        // All four symbols differ, so slot 2 is 0f, and slots 0 and 1 tie at 0.0791f.
        primaryTable.put("CS54", new Float[]{0.0791f, 0.0791f, 0f, 0.5019f});
        primaryTable.put("CS5A", new Float[]{0.0781f, 0.3623f, 0f, 0.2724f});
        primaryTable.put("CS44", new Float[]{0.0756f, 0.1003f, 0.3167f, 0.4606f});
        primaryTable.put("CS4A", new Float[]{0.0753f, 0.5380f, 0f, 0.2015f});
        primaryTable.put("CSAA", new Float[]{0.0731f, 0.8074f, 0.2847f, 0.0773f});
        // Keys starting C followed only by 7, 6, 5, 4 or A begin. Slot 3 of C777 is 1f, the same
        // as on R777 and S777.
        primaryTable.put("C777", new Float[]{0.0664f, 0.0004f, 0.8536f, 1f});
        primaryTable.put("C776", new Float[]{0.0664f, 0.0034f, 0.4475f, 0.5449f});
        primaryTable.put("C775", new Float[]{0.0663f, 0.0133f, 0.4475f, 0.4845f});
        primaryTable.put("C774", new Float[]{0.0662f, 0.0504f, 0.4475f, 0.4404f});
        primaryTable.put("C77A", new Float[]{0.0661f, 0.2135f, 0.4587f, 0.2046f});
        primaryTable.put("C766", new Float[]{0.0650f, 0.0041f, 0.4181f, 0.4938f});
        primaryTable.put("C765", new Float[]{0.0648f, 0.0200f, 0f, 0.4452f});
        // Slots 0 and 1 tie at 0.0638f on C764, and slot 2 is 0f because its symbols all differ.
        primaryTable.put("C764", new Float[]{0.0638f, 0.0638f, 0f, 0.3573f});
        primaryTable.put("C76A", new Float[]{0.0629f, 0.2817f, 0f, 0.1377f});
        primaryTable.put("C755", new Float[]{0.0603f, 0.0239f, 0.3654f, 0.3574f});
        primaryTable.put("C754", new Float[]{0.0601f, 0.0834f, 0f, 0.2679f});
        primaryTable.put("C75A", new Float[]{0.0592f, 0.3850f, 0f, 0.1116f});
        primaryTable.put("C744", new Float[]{0.0569f, 0.1008f, 0.3167f, 0.1914f});
        primaryTable.put("C74A", new Float[]{0.0567f, 0.5659f, 0f, 0.0852f});
        primaryTable.put("C7AA", new Float[]{0.0548f, 0.8315f, 0.2847f, 0.0150f});
        // C666 and S666 share slots 1, 2 and 3 (0.0042f, 0.8497f, 0.4431f), so a CHICA, PARES or
        // default lookup cannot tell these keys apart; only GRANDE does (0.0505f against 0.0133f).
        primaryTable.put("C666", new Float[]{0.0505f, 0.0042f, 0.8497f, 0.4431f});
        primaryTable.put("C665", new Float[]{0.0505f, 0.0212f, 0.3926f, 0.3367f});
        primaryTable.put("C664", new Float[]{0.0504f, 0.0662f, 0.3926f, 0.2853f});
        primaryTable.put("C66A", new Float[]{0.0504f, 0.2937f, 0.4025f, 0.1138f});
        primaryTable.put("C655", new Float[]{0.0496f, 0.0242f, 0.3654f, 0.2674f});
        primaryTable.put("C654", new Float[]{0.0493f, 0.0891f, 0f, 0.2066f});
        primaryTable.put("C65A", new Float[]{0.0485f, 0.4158f, 0f, 0.0856f});
        primaryTable.put("C644", new Float[]{0.0464f, 0.1015f, 0.3167f, 0.1464f});
        primaryTable.put("C64A", new Float[]{0.0462f, 0.6037f, 0f, 0.0399f});
        primaryTable.put("C6AA", new Float[]{0.0444f, 0.8637f, 0.2847f, 0.0080f});
        primaryTable.put("C555", new Float[]{0.0418f, 0.0243f, 0.8457f, 0.2216f});
        primaryTable.put("C554", new Float[]{0.0418f, 0.0931f, 0.3418f, 0.1469f});
        primaryTable.put("C55A", new Float[]{0.0417f, 0.4374f, 0.3504f, 0.0407f});
        primaryTable.put("C544", new Float[]{0.0411f, 0.1023f, 0.3167f, 0.1167f});
        primaryTable.put("C54A", new Float[]{0.0409f, 0.6519f, 0f, 0.0261f});
        primaryTable.put("C5AA", new Float[]{0.0392f, 0.9042f, 0.2847f, 0.0042f});
        // Worked lookup: getValue("C444", true, GRANDE) returns 0.0375f, the same slot 0 as C44A
        // just below.
        primaryTable.put("C444", new Float[]{0.0375f, 0.1027f, 0.8418f, 0.0847f});
        primaryTable.put("C44A", new Float[]{0.0375f, 0.6880f, 0.3023f, 0.0180f});
        primaryTable.put("C4AA", new Float[]{0.0371f, 0.9533f, 0.2847f, 0.0018f});
        // Last C-first key. getValue("CAAA", true, CHICA) returns 0.9930f, the partner value of
        // RRR4's slot 0.
        primaryTable.put("CAAA", new Float[]{0.0359f, 0.9930f, 0.8587f, 0.0001f});
        // S-first keys begin. Slot 0 is 0.0243f from SSSS down to SS76, and that value matches
        // slot 1 of 5555, its partner under the symbol swap.
        primaryTable.put("SSSS", new Float[]{0.0243f, 0f, 0.9328f, 0.8245f});
        primaryTable.put("SSS7", new Float[]{0.0243f, 0.0003f, 0.8546f, 0.7859f});
        primaryTable.put("SSS6", new Float[]{0.0243f, 0.0017f, 0.8546f, 0.7469f});
        primaryTable.put("SSS5", new Float[]{0.0243f, 0.0093f, 0.8546f, 0.7145f});
        primaryTable.put("SSS4", new Float[]{0.0243f, 0.0418f, 0.8546f, 0.6710f});
        primaryTable.put("SSSA", new Float[]{0.0243f, 0.1708f, 0.8610f, 1f});
        // SS77 carries 0.6531f in slot 3, as every primary row ending 77 with the other two
        // symbols from R, C and S does.
        primaryTable.put("SS77", new Float[]{0.0243f, 0.0004f, 0.9373f, 0.6531f});
        primaryTable.put("SS76", new Float[]{0.0243f, 0.0032f, 0.4780f, 0.6008f});
        primaryTable.put("SS75", new Float[]{0.0242f, 0.0129f, 0.4780f, 0.8330f});
        primaryTable.put("SS74", new Float[]{0.0242f, 0.0496f, 0.4780f, 1f});
        primaryTable.put("SS7A", new Float[]{0.0241f, 0.2091f, 0.4899f, 0.4519f});
        primaryTable.put("SS66", new Float[]{0.0239f, 0.0041f, 0.9371f, 0.8317f});
        primaryTable.put("SS65", new Float[]{0.0239f, 0.0182f, 0.4780f, 1f});
        primaryTable.put("SS64", new Float[]{0.0239f, 0.0603f, 0.4780f, 0.5528f});
        primaryTable.put("SS6A", new Float[]{0.0238f, 0.2636f, 0.4899f, 0.3539f});
        primaryTable.put("SS55", new Float[]{0.0237f, 0.0237f, 0.9369f, 0.5552f});
        primaryTable.put("SS54", new Float[]{0.0237f, 0.0794f, 0.4780f, 0.5019f});
        primaryTable.put("SS5A", new Float[]{0.0236f, 0.3636f, 0.4899f, 0.2724f});
        primaryTable.put("SS44", new Float[]{0.0235f, 0.1004f, 0.9367f, 0.4606f});
        primaryTable.put("SS4A", new Float[]{0.0234f, 0.5396f, 0.4899f, 0.2015f});
        primaryTable.put("SSAA", new Float[]{0.0233f, 0.8088f, 0.9455f, 0.0773f});
        // Worked lookup: getValue("S777", false, GRANDE) returns the secondary slot 0, 0.0213f,
        // the same as the primary row.
        primaryTable.put("S777", new Float[]{0.0213f, 0.0004f, 0.8536f, 1f});
        primaryTable.put("S776", new Float[]{0.0213f, 0.0034f, 0.4475f, 0.5449f});
        primaryTable.put("S775", new Float[]{0.0213f, 0.0133f, 0.4475f, 0.4845f});
        primaryTable.put("S774", new Float[]{0.0212f, 0.0505f, 0.4475f, 0.4404f});
        primaryTable.put("S77A", new Float[]{0.0212f, 0.2139f, 0.4587f, 0.2046f});
        primaryTable.put("S766", new Float[]{0.0206f, 0.0042f, 0.4181f, 0.4938f});
        // Slots 0 and 1 tie at 0.0205f, and slot 2 is 0f because the symbols all differ.
        primaryTable.put("S765", new Float[]{0.0205f, 0.0205f, 0f, 0.4452f});
        primaryTable.put("S764", new Float[]{0.0200f, 0.0648f, 0f, 0.3573f});
        primaryTable.put("S76A", new Float[]{0.0195f, 0.2864f, 0f, 0.1377f});
        primaryTable.put("S755", new Float[]{0.0182f, 0.0239f, 0.3654f, 0.3574f});
        primaryTable.put("S754", new Float[]{0.0181f, 0.0844f, 0f, 0.2679f});
        primaryTable.put("S75A", new Float[]{0.0176f, 0.3905f, 0f, 0.1116f});
        primaryTable.put("S744", new Float[]{0.0165f, 0.1010f, 0.3167f, 0.1914f});
        primaryTable.put("S74A", new Float[]{0.0164f, 0.5727f, 0f, 0.0852f});
        primaryTable.put("S7AA", new Float[]{0.0154f, 0.8374f, 0.2847f, 0.0150f});
        // Slots 1 to 3 repeat C666 exactly, as the C666 comment describes.
        primaryTable.put("S666", new Float[]{0.0133f, 0.0042f, 0.8497f, 0.4431f});
        primaryTable.put("S665", new Float[]{0.0133f, 0.0213f, 0.3926f, 0.3367f});
        primaryTable.put("S664", new Float[]{0.0133f, 0.0663f, 0.3926f, 0.2853f});
        primaryTable.put("S66A", new Float[]{0.0132f, 0.2943f, 0.4025f, 0.1138f});
        primaryTable.put("S655", new Float[]{0.0129f, 0.0242f, 0.3654f, 0.2674f});
        primaryTable.put("S654", new Float[]{0.0128f, 0.0901f, 0f, 0.2066f});
        primaryTable.put("S65A", new Float[]{0.0124f, 0.4215f, 0f, 0.0856f});
        primaryTable.put("S644", new Float[]{0.0114f, 0.1016f, 0.3167f, 0.1464f});
        primaryTable.put("S64A", new Float[]{0.0113f, 0.6106f, 0f, 0.0399f});
        primaryTable.put("S6AA", new Float[]{0.0105f, 0.8696f, 0.2847f, 0.0080f});
        primaryTable.put("S555", new Float[]{0.0093f, 0.0243f, 0.8457f, 0.2216f});
        primaryTable.put("S554", new Float[]{0.0093f, 0.0932f, 0.3418f, 0.1469f});
        primaryTable.put("S55A", new Float[]{0.0093f, 0.4381f, 0.3504f, 0.0407f});
        primaryTable.put("S544", new Float[]{0.0090f, 0.1024f, 0.3167f, 0.1167f});
        primaryTable.put("S54A", new Float[]{0.0089f, 0.6591f, 0f, 0.0261f});
        primaryTable.put("S5AA", new Float[]{0.0082f, 0.9102f, 0.2847f, 0.0042f});
        primaryTable.put("S444", new Float[]{0.0075f, 0.1027f, 0.8418f, 0.0847f});
        primaryTable.put("S44A", new Float[]{0.0075f, 0.6888f, 0.3023f, 0.0180f});
        primaryTable.put("S4AA", new Float[]{0.0073f, 0.9594f, 0.2847f, 0.0018f});
        // Last S-first key. Slot 1 here, 0.9944f, equals slot 0 of RRR5, its partner under the
        // swap.
        primaryTable.put("SAAA", new Float[]{0.0068f, 0.9944f, 0.8587f, 0.0001f});
        // Keys built only from 7, 6, 5, 4 and A start here. Slot 0 is at most 0.0042f on every
        // remaining primary row and is 0f from 6AAA onward.
        primaryTable.put("7777", new Float[]{0.0042f, 0.0004f, 0.9238f, 0.4141f});
        primaryTable.put("7776", new Float[]{0.0042f, 0.0034f, 0.8507f, 0.3708f});
        primaryTable.put("7775", new Float[]{0.0042f, 0.0133f, 0.8507f, 0.2789f});
        primaryTable.put("7774", new Float[]{0.0042f, 0.0505f, 0.8507f, 0.1952f});
        primaryTable.put("777A", new Float[]{0.0042f, 0.2139f, 0.8570f, 0.0913f});
        // Slots 0 and 1 tie at 0.0042f on 7766.
        primaryTable.put("7766", new Float[]{0.0042f, 0.0042f, 0.9290f, 0.2969f});
        primaryTable.put("7765", new Float[]{0.0042f, 0.0206f, 0.4210f, 0.2113f});
        primaryTable.put("7764", new Float[]{0.0041f, 0.0650f, 0.4210f, 0.1384f});
        primaryTable.put("776A", new Float[]{0.0041f, 0.2876f, 0.4315f, 0.0441f});
        primaryTable.put("7755", new Float[]{0.0041f, 0.0239f, 0.9288f, 0.1392f});
        primaryTable.put("7754", new Float[]{0.0041f, 0.0847f, 0.4210f, 0.1187f});
        primaryTable.put("775A", new Float[]{0.0040f, 0.3919f, 0.4315f, 0.0271f});
        primaryTable.put("7744", new Float[]{0.0040f, 0.1010f, 0.9287f, 0.0950f});
        primaryTable.put("774A", new Float[]{0.0040f, 0.5744f, 0.4315f, 0.0173f});
        // 77AA pairs with RR66: slot 1 here, 0.8388f, is RR66's slot 0, and slot 0 here, 0.0039f,
        // is RR66's slot 1.
        primaryTable.put("77AA", new Float[]{0.0039f, 0.8388f, 0.9390f, 0.0023f});
        primaryTable.put("7666", new Float[]{0.0034f, 0.0042f, 0.8497f, 0.2100f});
        primaryTable.put("7665", new Float[]{0.0034f, 0.0213f, 0.3926f, 0.1362f});
        primaryTable.put("7664", new Float[]{0.0034f, 0.0664f, 0.3926f, 0.1192f});
        primaryTable.put("766A", new Float[]{0.0034f, 0.2948f, 0.4025f, 0.0296f});
        primaryTable.put("7655", new Float[]{0.0032f, 0.0243f, 0.3654f, 0.1150f});
        primaryTable.put("7654", new Float[]{0.0032f, 0.0912f, 0f, 0.0938f});
        primaryTable.put("765A", new Float[]{0.0030f, 0.4272f, 0f, 0.0187f});
        primaryTable.put("7644", new Float[]{0.0026f, 0.1017f, 0.3167f, 0.0404f});
        primaryTable.put("764A", new Float[]{0.0025f, 0.6176f, 0f, 0.0106f});
        primaryTable.put("76AA", new Float[]{0.0022f, 0.8755f, 0.2847f, 0.0007f});
        // Worked lookup: getValue("7555", true, CHICA) returns 0.0243f, the same slot 1 as every
        // other primary key ending 555.
        primaryTable.put("7555", new Float[]{0.0017f, 0.0243f, 0.8457f, 0.0941f});
        primaryTable.put("7554", new Float[]{0.0017f, 0.0933f, 0.3418f, 0.0413f});
        primaryTable.put("755A", new Float[]{0.0017f, 0.4387f, 0.3504f, 0.0106f});
        primaryTable.put("7544", new Float[]{0.0016f, 0.1026f, 0.3167f, 0.0280f});
        primaryTable.put("754A", new Float[]{0.0016f, 0.6663f, 0f, 0.0054f});
        primaryTable.put("75AA", new Float[]{0.0013f, 0.9162f, 0.2847f, 0.0004f});
        primaryTable.put("7444", new Float[]{0.0010f, 0.1027f, 0.8418f, 0.0215f});
        primaryTable.put("744A", new Float[]{0.0010f, 0.6896f, 0.3023f, 0.0021f});
        primaryTable.put("74AA", new Float[]{0.0010f, 0.9654f, 0.2847f, 0.0002f});
        // First primary row whose slot 3 is exactly 0f; 64AA, 6AAA, 55AA, 54AA, 5AAA, 44AA, 4AAA
        // and AAAA hold 0f there too.
        primaryTable.put("7AAA", new Float[]{0.0008f, 0.9958f, 0.8587f, 0f});
        // Slot 0 on 6666 is 0.0004f and stays there through 66AA.
        primaryTable.put("6666", new Float[]{0.0004f, 0.0042f, 0.9160f, 0.1325f});
        primaryTable.put("6665", new Float[]{0.0004f, 0.0213f, 0.8467f, 0.1193f});
        primaryTable.put("6664", new Float[]{0.0004f, 0.0664f, 0.8467f, 0.0909f});
        primaryTable.put("666A", new Float[]{0.0004f, 0.2948f, 0.8530f, 0.0185f});
        primaryTable.put("6655", new Float[]{0.0004f, 0.0243f, 0.9220f, 0.0956f});
        primaryTable.put("6654", new Float[]{0.0004f, 0.0915f, 0.3680f, 0.0403f});
        primaryTable.put("665A", new Float[]{0.0004f, 0.4286f, 0.3772f, 0.0094f});
        primaryTable.put("6644", new Float[]{0.0004f, 0.1018f, 0.9218f, 0.0293f});
        primaryTable.put("664A", new Float[]{0.0004f, 0.6194f, 0.3772f, 0.0063f});
        // Slot 0 and slot 3 both hold 0.0004f on 66AA, while slot 1 is 0.8770f, RR77's slot 0.
        primaryTable.put("66AA", new Float[]{0.0004f, 0.8770f, 0.9337f, 0.0004f});
        primaryTable.put("6555", new Float[]{0.0003f, 0.0243f, 0.8457f, 0.0412f});
        primaryTable.put("6554", new Float[]{0.0003f, 0.0934f, 0.3418f, 0.0291f});
        primaryTable.put("655A", new Float[]{0.0003f, 0.4393f, 0.3504f, 0.0054f});
        primaryTable.put("6544", new Float[]{0.0003f, 0.1027f, 0.3167f, 0.0219f});
        primaryTable.put("654A", new Float[]{0.0003f, 0.6735f, 0f, 0.0027f});
        primaryTable.put("65AA", new Float[]{0.0002f, 0.9221f, 0.2847f, 0.0002f});
        primaryTable.put("6444", new Float[]{0.0001f, 0.1027f, 0.8418f, 0.0119f});
        primaryTable.put("644A", new Float[]{0.0001f, 0.6905f, 0.3023f, 0.0009f});
        primaryTable.put("64AA", new Float[]{0.0001f, 0.9715f, 0.2847f, 0f});
        // From 6AAA down, slot 0 is 0f on every primary row, so GRANDE lookups on these keys
        // return 0.
        primaryTable.put("6AAA", new Float[]{0f, 0.9971f, 0.8587f, 0f});
        primaryTable.put("5555", new Float[]{0f, 0.0243f, 0.9094f, 0.0266f});
        primaryTable.put("5554", new Float[]{0f, 0.0934f, 0.8428f, 0.0230f});
        primaryTable.put("555A", new Float[]{0f, 0.4393f, 0.8491f, 0.0032f});
        primaryTable.put("5544", new Float[]{0f, 0.1027f, 0.9161f, 0.0120f});
        primaryTable.put("554A", new Float[]{0f, 0.6753f, 0.3270f, 0.0010f});
        // Slots 0 and 3 are both 0f on 55AA, so only CHICA (0.9236f) and PARES (0.9295f) lookups
        // return nonzero values.
        primaryTable.put("55AA", new Float[]{0f, 0.9236f, 0.9295f, 0f});
        primaryTable.put("5444", new Float[]{0f, 0.1027f, 0.8418f, 0.0054f});
        primaryTable.put("544A", new Float[]{0f, 0.6913f, 0.3023f, 0.0006f});
        primaryTable.put("54AA", new Float[]{0f, 0.9776f, 0.2847f, 0f});
        primaryTable.put("5AAA", new Float[]{0f, 0.9985f, 0.8587f, 0f});
        primaryTable.put("4444", new Float[]{0f, 0.1027f, 0.9040f, 0.0018f});
        primaryTable.put("444A", new Float[]{0f, 0.6913f, 0.8452f, 0.0003f});
        // Worked lookup: getValue("44AA", true, CHICA) returns 0.9791f, RRCC's slot 0.
        primaryTable.put("44AA", new Float[]{0f, 0.9791f, 0.9266f, 0f});
        primaryTable.put("4AAA", new Float[]{0f, 0.9998f, 0.8587f, 0f});
        // Last primary row. GRANDE returns 0f and CHICA 1f, the reverse of RRRR; PARES returns
        // 0.9330f.
        primaryTable.put("AAAA", new Float[]{0f, 1f, 0.9330f, 0f});

        // Assigned only after every primary put, which is why the field declaration has no
        // initializer; the secondary puts below depend on this assignment coming first.
        secondaryTable = new HashMap();
        // Secondary rows use the same keys in the same order as the primary block. Slots 0 to 2 of
        // RRRR match the primary row, but slot 3 is 0.8087f instead of 0.8245f, and every
        // secondary key made only of R, C and S carries 0.8087f there.
        secondaryTable.put("RRRR", new Float[]{1f, 0f, 1f, 0.8087f});
        secondaryTable.put("RRRC", new Float[]{0.9988f, 0f, 0.9210f, 0.8087f});
        secondaryTable.put("RRRS", new Float[]{0.9975f, 0f, 0.9210f, 0.8087f});
        secondaryTable.put("RRR7", new Float[]{0.9961f, 0f, 0.9210f, 0.7592f});
        secondaryTable.put("RRR6", new Float[]{0.9947f, 0.0008f, 0.9210f, 0.7208f});
        secondaryTable.put("RRR5", new Float[]{0.9934f, 0.0067f, 0.9210f, 0.6886f});
        secondaryTable.put("RRR4", new Float[]{0.9920f, 0.0357f, 0.9210f, 0.6325f});
        // Where a primary row has 1f in slot 3, as RRRA does, the secondary row holds 0.8507f. No
        // secondary slot 3 reaches 1f.
        secondaryTable.put("RRRA", new Float[]{0.9893f, 0.1418f, 0.9260f, 0.8507f});
        secondaryTable.put("RRCC", new Float[]{0.9786f, 0f, 0.9990f, 0.8087f});
        // Slot 2 here is 0.6684f, against 0.8397f in the primary row, a far larger gap than slot 0
        // shows (0.9730f against 0.9776f). The two tables are therefore not a fixed scale of one
        // another.
        secondaryTable.put("RRCS", new Float[]{0.9730f, 0f, 0.6684f, 0.8087f});
        secondaryTable.put("RRC7", new Float[]{0.9670f, 0.0001f, 0.6684f, 0.7592f});
        secondaryTable.put("RRC6", new Float[]{0.9609f, 0.0009f, 0.6684f, 0.7208f});
        secondaryTable.put("RRC5", new Float[]{0.9548f, 0.0069f, 0.6684f, 0.6886f});
        secondaryTable.put("RRC4", new Float[]{0.9488f, 0.0362f, 0.6684f, 0.6325f});
        secondaryTable.put("RRCA", new Float[]{0.9367f, 0.1438f, 0.6841f, 0.8507f});
        secondaryTable.put("RRSS", new Float[]{0.9231f, 0f, 0.9959f, 0.8087f});
        secondaryTable.put("RRS7", new Float[]{0.9177f, 0.0001f, 0.6684f, 0.7592f});
        secondaryTable.put("RRS6", new Float[]{0.9117f, 0.0012f, 0.6684f, 0.7208f});
        secondaryTable.put("RRS5", new Float[]{0.9057f, 0.0078f, 0.6684f, 0.6886f});
        secondaryTable.put("RRS4", new Float[]{0.8997f, 0.0382f, 0.6684f, 0.6325f});
        secondaryTable.put("RRSA", new Float[]{0.8878f, 0.1538f, 0.6841f, 0.8507f});
        // Slot 0 of RR77 is 0.8765f here and 0.8770f in the primary table, and slot 3 is 0.6087f
        // against 0.6531f, so even close rows differ slightly.
        secondaryTable.put("RR77", new Float[]{0.8765f, 0.0004f, 0.9929f, 0.6087f});
        secondaryTable.put("RR76", new Float[]{0.8711f, 0.0020f, 0.6684f, 0.5782f});
        secondaryTable.put("RR75", new Float[]{0.8652f, 0.0100f, 0.6684f, 0.7908f});
        secondaryTable.put("RR74", new Float[]{0.8593f, 0.0435f, 0.6684f, 0.8302f});
        secondaryTable.put("RR7A", new Float[]{0.8476f, 0.1790f, 0.6841f, 0.3750f});
        // Worked lookup: getValue("RR66", false, PARES) returns 0.9898f, where the primary call
        // returns 0.9903f.
        secondaryTable.put("RR66", new Float[]{0.8383f, 0.0039f, 0.9898f, 0.7840f});
        secondaryTable.put("RR65", new Float[]{0.8330f, 0.0148f, 0.6684f, 0.8289f});
        secondaryTable.put("RR64", new Float[]{0.8272f, 0.0537f, 0.6684f, 0.5109f});
        secondaryTable.put("RR6A", new Float[]{0.8155f, 0.2298f, 0.6841f, 0.2912f});
        secondaryTable.put("RR55", new Float[]{0.8083f, 0.0232f, 0.9868f, 0.5065f});
        secondaryTable.put("RR54", new Float[]{0.8030f, 0.0719f, 0.6684f, 0.4671f});
        secondaryTable.put("RR5A", new Float[]{0.7915f, 0.3236f, 0.6841f, 0.2173f});
        secondaryTable.put("RR44", new Float[]{0.7862f, 0.0995f, 0.9837f, 0.3660f});
        secondaryTable.put("RR4A", new Float[]{0.7753f, 0.4900f, 0.6841f, 0.1494f});
        // Slots 0 and 1 tie at 0.7653f, just as the primary RRAA row ties at 0.7724f.
        secondaryTable.put("RRAA", new Float[]{0.7653f, 0.7653f, 0.9736f, 0.0409f});
        secondaryTable.put("RCCC", new Float[]{0.6913f, 0f, 0.8829f, 0.8087f});
        secondaryTable.put("RCCS", new Float[]{0.6907f, 0f, 0.5913f, 0.8087f});
        secondaryTable.put("RCC7", new Float[]{0.6898f, 0.0001f, 0.5913f, 0.7592f});
        secondaryTable.put("RCC6", new Float[]{0.6890f, 0.0010f, 0.5913f, 0.7208f});
        secondaryTable.put("RCC5", new Float[]{0.6882f, 0.0074f, 0.5913f, 0.6886f});
        secondaryTable.put("RCC4", new Float[]{0.6874f, 0.0373f, 0.5913f, 0.6325f});
        secondaryTable.put("RCCA", new Float[]{0.6858f, 0.1495f, 0.6055f, 0.8507f});
        secondaryTable.put("RCSS", new Float[]{0.6747f, 0f, 0.5567f, 0.8087f});
        // Slot 2 is 0f, as in the primary row, because the four symbols all differ; that pattern
        // holds in this table too.
        secondaryTable.put("RCS7", new Float[]{0.6681f, 0.0002f, 0f, 0.7592f});
        secondaryTable.put("RCS6", new Float[]{0.6609f, 0.0014f, 0f, 0.7208f});
        secondaryTable.put("RCS5", new Float[]{0.6537f, 0.0083f, 0f, 0.6886f});
        secondaryTable.put("RCS4", new Float[]{0.6465f, 0.0396f, 0f, 0.6325f});
        // Slot 3 is 0.8507f, the secondary counterpart of the primary 1f for a key whose only
        // non-R/C/S symbol is A.
        secondaryTable.put("RCSA", new Float[]{0.6323f, 0.1602f, 0f, 0.8507f});
        secondaryTable.put("RC77", new Float[]{0.6188f, 0.0004f, 0.4942f, 0.6087f});
        secondaryTable.put("RC76", new Float[]{0.6124f, 0.0023f, 0f, 0.5782f});
        secondaryTable.put("RC75", new Float[]{0.6054f, 0.0107f, 0f, 0.7908f});
        secondaryTable.put("RC74", new Float[]{0.5985f, 0.0448f, 0f, 0.8302f});
        secondaryTable.put("RC7A", new Float[]{0.5847f, 0.1858f, 0f, 0.3750f});
        secondaryTable.put("RC66", new Float[]{0.5739f, 0.0039f, 0.4358f, 0.7840f});
        secondaryTable.put("RC65", new Float[]{0.5676f, 0.0156f, 0f, 0.8289f});
        secondaryTable.put("RC64", new Float[]{0.5609f, 0.0552f, 0f, 0.5109f});
        secondaryTable.put("RC6A", new Float[]{0.5474f, 0.2375f, 0f, 0.2912f});
        secondaryTable.put("RC55", new Float[]{0.5391f, 0.0233f, 0.3815f, 0.5065f});
        secondaryTable.put("RC54", new Float[]{0.5330f, 0.0736f, 0f, 0.4671f});
        secondaryTable.put("RC5A", new Float[]{0.5198f, 0.3327f, 0f, 0.2173f});
        secondaryTable.put("RC44", new Float[]{0.5138f, 0.0997f, 0.3312f, 0.3660f});
        secondaryTable.put("RC4A", new Float[]{0.5014f, 0.5014f, 0f, 0.1494f});
        // Slot 2 here is 0.2103f, against 0.3065f in the primary RCAA row.
        secondaryTable.put("RCAA", new Float[]{0.4900f, 0.7753f, 0.2103f, 0.0409f});
        secondaryTable.put("RSSS", new Float[]{0.4393f, 0f, 0.8789f, 0.8087f});
        secondaryTable.put("RSS7", new Float[]{0.4389f, 0.0003f, 0.5266f, 0.7592f});
        secondaryTable.put("RSS6", new Float[]{0.4382f, 0.0017f, 0.5266f, 0.7208f});
        secondaryTable.put("RSS5", new Float[]{0.4376f, 0.0092f, 0.5266f, 0.6886f});
        secondaryTable.put("RSS4", new Float[]{0.4369f, 0.0415f, 0.5266f, 0.6325f});
        secondaryTable.put("RSSA", new Float[]{0.4357f, 0.1696f, 0.5394f, 0.8507f});
        // RS77 and RC77 both hold 0.4942f in slot 2 in this table, mirroring the 0.5054f they
        // share in the primary table.
        secondaryTable.put("RS77", new Float[]{0.4281f, 0.0004f, 0.4942f, 0.6087f});
        secondaryTable.put("RS76", new Float[]{0.4229f, 0.0027f, 0f, 0.5782f});
        secondaryTable.put("RS75", new Float[]{0.4172f, 0.0117f, 0f, 0.7908f});
        secondaryTable.put("RS74", new Float[]{0.4115f, 0.0471f, 0f, 0.8302f});
        secondaryTable.put("RS7A", new Float[]{0.4002f, 0.1970f, 0f, 0.3750f});
        secondaryTable.put("RS66", new Float[]{0.3914f, 0.0040f, 0.4358f, 0.7840f});
        secondaryTable.put("RS65", new Float[]{0.3864f, 0.0168f, 0f, 0.8289f});
        secondaryTable.put("RS64", new Float[]{0.3809f, 0.0577f, 0f, 0.5109f});
        secondaryTable.put("RS6A", new Float[]{0.3699f, 0.2500f, 0f, 0.2912f});
        secondaryTable.put("RS55", new Float[]{0.3632f, 0.0235f, 0.3815f, 0.5065f});
        secondaryTable.put("RS54", new Float[]{0.3583f, 0.0764f, 0f, 0.4671f});
        secondaryTable.put("RS5A", new Float[]{0.3476f, 0.3476f, 0f, 0.2173f});
        secondaryTable.put("RS44", new Float[]{0.3427f, 0.1000f, 0.3312f, 0.3660f});
        secondaryTable.put("RS4A", new Float[]{0.3327f, 0.5198f, 0f, 0.1494f});
        secondaryTable.put("RSAA", new Float[]{0.3236f, 0.7915f, 0.2103f, 0.0409f});
        // Slot 3 is 0.8133f here, as on C777 and S777, where the primary rows hold 1f.
        secondaryTable.put("R777", new Float[]{0.2948f, 0.0004f, 0.8749f, 0.8133f});
        secondaryTable.put("R776", new Float[]{0.2944f, 0.0034f, 0.4660f, 0.4953f});
        secondaryTable.put("R775", new Float[]{0.2939f, 0.0132f, 0.4660f, 0.4483f});
        secondaryTable.put("R774", new Float[]{0.2933f, 0.0502f, 0.4660f, 0.3814f});
        secondaryTable.put("R77A", new Float[]{0.2923f, 0.2122f, 0.4773f, 0.1420f});
        secondaryTable.put("R766", new Float[]{0.2872f, 0.0041f, 0.4358f, 0.4473f});
        secondaryTable.put("R765", new Float[]{0.2829f, 0.0187f, 0f, 0.3602f});
        secondaryTable.put("R764", new Float[]{0.2782f, 0.0614f, 0f, 0.2888f});
        // Slots 0 and 1 tie at 0.2689f on R76A.
        secondaryTable.put("R76A", new Float[]{0.2689f, 0.2689f, 0f, 0.1168f});
        secondaryTable.put("R755", new Float[]{0.2632f, 0.0237f, 0.3815f, 0.2712f});
        secondaryTable.put("R754", new Float[]{0.2590f, 0.0806f, 0f, 0.2090f});
        secondaryTable.put("R75A", new Float[]{0.2500f, 0.3699f, 0f, 0.0894f});
        secondaryTable.put("R744", new Float[]{0.2459f, 0.1005f, 0.3312f, 0.1520f});
        secondaryTable.put("R74A", new Float[]{0.2375f, 0.5474f, 0f, 0.0426f});
        secondaryTable.put("R7AA", new Float[]{0.2298f, 0.8155f, 0.2103f, 0.0090f});
        // Slots 0 to 2 equal the primary R666 row exactly; only slot 3 changes, from 0.4431f to
        // 0.3404f.
        secondaryTable.put("R666", new Float[]{0.2139f, 0.0042f, 0.8709f, 0.3404f});
        secondaryTable.put("R665", new Float[]{0.2136f, 0.0211f, 0.4095f, 0.2889f});
        secondaryTable.put("R664", new Float[]{0.2131f, 0.0659f, 0.4095f, 0.2090f});
        secondaryTable.put("R66A", new Float[]{0.2122f, 0.2923f, 0.4195f, 0.0882f});
        secondaryTable.put("R655", new Float[]{0.2087f, 0.0240f, 0.3815f, 0.2249f});
        secondaryTable.put("R654", new Float[]{0.2050f, 0.0862f, 0f, 0.1485f});
        secondaryTable.put("R65A", new Float[]{0.1970f, 0.4002f, 0f, 0.0425f});
        secondaryTable.put("R644", new Float[]{0.1933f, 0.1012f, 0.3312f, 0.1233f});
        secondaryTable.put("R64A", new Float[]{0.1858f, 0.5847f, 0f, 0.0283f});
        secondaryTable.put("R6AA", new Float[]{0.1790f, 0.8476f, 0.2103f, 0.0050f});
        secondaryTable.put("R555", new Float[]{0.1708f, 0.0243f, 0.8669f, 0.1497f});
        secondaryTable.put("R554", new Float[]{0.1705f, 0.0928f, 0.3571f, 0.1179f});
        secondaryTable.put("R55A", new Float[]{0.1696f, 0.4357f, 0.3658f, 0.0275f});
        secondaryTable.put("R544", new Float[]{0.1673f, 0.1020f, 0.3312f, 0.0902f});
        secondaryTable.put("R54A", new Float[]{0.1602f, 0.6323f, 0f, 0.0193f});
        secondaryTable.put("R5AA", new Float[]{0.1538f, 0.8878f, 0.2103f, 0.0022f});
        // Slots 0 to 2 again match the primary row (0.1502f, 0.1027f, 0.8629f); slot 3 drops to
        // 0.0393f.
        secondaryTable.put("R444", new Float[]{0.1502f, 0.1027f, 0.8629f, 0.0393f});
        secondaryTable.put("R44A", new Float[]{0.1495f, 0.6858f, 0.3162f, 0.0107f});
        secondaryTable.put("R4AA", new Float[]{0.1438f, 0.9367f, 0.2103f, 0.0007f});
        secondaryTable.put("RAAA", new Float[]{0.1418f, 0.9893f, 0.8687f, 0f});
        // From CCCC through CCSS, slots 0 to 2 repeat the primary values; only slot 3 differs, for
        // example 0.8087f against 0.8245f here.
        secondaryTable.put("CCCC", new Float[]{0.1027f, 0f, 0.9431f, 0.8087f});
        secondaryTable.put("CCCS", new Float[]{0.1027f, 0f, 0.8586f, 0.8087f});
        secondaryTable.put("CCC7", new Float[]{0.1027f, 0.0001f, 0.8586f, 0.7592f});
        secondaryTable.put("CCC6", new Float[]{0.1027f, 0.0010f, 0.8586f, 0.7208f});
        secondaryTable.put("CCC5", new Float[]{0.1027f, 0.0075f, 0.8586f, 0.6886f});
        secondaryTable.put("CCC4", new Float[]{0.1027f, 0.0375f, 0.8586f, 0.6325f});
        secondaryTable.put("CCCA", new Float[]{0.1027f, 0.1502f, 0.8649f, 0.8507f});
        secondaryTable.put("CCSS", new Float[]{0.1027f, 0f, 0.9468f, 0.8087f});
        secondaryTable.put("CCS7", new Float[]{0.1026f, 0.0003f, 0.5274f, 0.7592f});
        secondaryTable.put("CCS6", new Float[]{0.1025f, 0.0016f, 0.5274f, 0.7208f});
        secondaryTable.put("CCS5", new Float[]{0.1024f, 0.0090f, 0.5274f, 0.6886f});
        secondaryTable.put("CCS4", new Float[]{0.1022f, 0.0410f, 0.5274f, 0.6325f});
        secondaryTable.put("CCSA", new Float[]{0.1020f, 0.1673f, 0.5405f, 0.8507f});
        secondaryTable.put("CC77", new Float[]{0.1018f, 0.0004f, 0.9466f, 0.6087f});
        secondaryTable.put("CC76", new Float[]{0.1016f, 0.0026f, 0.5274f, 0.5782f});
        secondaryTable.put("CC75", new Float[]{0.1015f, 0.0114f, 0.5274f, 0.7908f});
        secondaryTable.put("CC74", new Float[]{0.1014f, 0.0464f, 0.5274f, 0.8302f});
        secondaryTable.put("CC7A", new Float[]{0.1012f, 0.1933f, 0.5405f, 0.3750f});
        // Worked lookup: getValue("CC66", false, GRANDE) returns 0.1010f, the same as the primary
        // call; the default case returns 0.7840f instead of 0.8317f.
        secondaryTable.put("CC66", new Float[]{0.1010f, 0.0040f, 0.9464f, 0.7840f});
        secondaryTable.put("CC65", new Float[]{0.1009f, 0.0164f, 0.5274f, 0.8289f});
        secondaryTable.put("CC64", new Float[]{0.1007f, 0.0569f, 0.5274f, 0.5109f});
        secondaryTable.put("CC6A", new Float[]{0.1005f, 0.2459f, 0.5405f, 0.2912f});
        secondaryTable.put("CC55", new Float[]{0.1004f, 0.0234f, 0.9462f, 0.5065f});
        secondaryTable.put("CC54", new Float[]{0.1002f, 0.0755f, 0.5274f, 0.4671f});
        secondaryTable.put("CC5A", new Float[]{0.1000f, 0.3427f, 0.5405f, 0.2173f});
        // Slots 0 and 1 tie at 0.0999f on CC44, as in the primary table.
        secondaryTable.put("CC44", new Float[]{0.0999f, 0.0999f, 0.9460f, 0.3660f});
        secondaryTable.put("CC4A", new Float[]{0.0997f, 0.5138f, 0.5405f, 0.1494f});
        secondaryTable.put("CCAA", new Float[]{0.0995f, 0.7862f, 0.9528f, 0.0409f});
        secondaryTable.put("CSSS", new Float[]{0.0934f, 0f, 0.8576f, 0.8087f});
        secondaryTable.put("CSS7", new Float[]{0.0933f, 0.0003f, 0.4952f, 0.7592f});
        secondaryTable.put("CSS6", new Float[]{0.0932f, 0.0017f, 0.4952f, 0.7208f});
        secondaryTable.put("CSS5", new Float[]{0.0931f, 0.0093f, 0.4952f, 0.6886f});
        secondaryTable.put("CSS4", new Float[]{0.0930f, 0.0417f, 0.4952f, 0.6325f});
        secondaryTable.put("CSSA", new Float[]{0.0928f, 0.1705f, 0.5075f, 0.8507f});
        secondaryTable.put("CS77", new Float[]{0.0914f, 0.0004f, 0.4641f, 0.6087f});
        secondaryTable.put("CS76", new Float[]{0.0904f, 0.0030f, 0f, 0.5782f});
        secondaryTable.put("CS75", new Float[]{0.0894f, 0.0125f, 0f, 0.7908f});
        secondaryTable.put("CS74", new Float[]{0.0883f, 0.0487f, 0f, 0.8302f});
        secondaryTable.put("CS7A", new Float[]{0.0862f, 0.2050f, 0f, 0.3750f});
        secondaryTable.put("CS66", new Float[]{0.0846f, 0.0040f, 0.4082f, 0.7840f});
        secondaryTable.put("CS65", new Float[]{0.0836f, 0.0177f, 0f, 0.8289f});
        secondaryTable.put("CS64", new Float[]{0.0826f, 0.0594f, 0f, 0.5109f});
        secondaryTable.put("CS6A", new Float[]{0.0806f, 0.2590f, 0f, 0.2912f});
        secondaryTable.put("CS55", new Float[]{0.0793f, 0.0236f, 0.3562f, 0.5065f});
        secondaryTable.put("CS54", new Float[]{0.0784f, 0.0784f, 0f, 0.4671f});
        secondaryTable.put("CS5A", new Float[]{0.0764f, 0.3583f, 0f, 0.2173f});
        secondaryTable.put("CS44", new Float[]{0.0755f, 0.1002f, 0.3082f, 0.3660f});
        secondaryTable.put("CS4A", new Float[]{0.0736f, 0.5330f, 0f, 0.1494f});
        // Slot 2 is 0.1934f here against 0.2847f in the primary CSAA row; slot 3 is 0.0409f
        // against 0.0773f.
        secondaryTable.put("CSAA", new Float[]{0.0719f, 0.8030f, 0.1934f, 0.0409f});
        // Slot 3 of C777 is 0.8133f, the value R777 and S777 also hold here.
        secondaryTable.put("C777", new Float[]{0.0664f, 0.0004f, 0.8536f, 0.8133f});
        secondaryTable.put("C776", new Float[]{0.0663f, 0.0034f, 0.4371f, 0.4953f});
        secondaryTable.put("C775", new Float[]{0.0662f, 0.0132f, 0.4371f, 0.4483f});
        secondaryTable.put("C774", new Float[]{0.0661f, 0.0504f, 0.4371f, 0.3814f});
        secondaryTable.put("C77A", new Float[]{0.0659f, 0.2131f, 0.4480f, 0.1420f});
        secondaryTable.put("C766", new Float[]{0.0649f, 0.0041f, 0.4082f, 0.4473f});
        secondaryTable.put("C765", new Float[]{0.0641f, 0.0197f, 0f, 0.3602f});
        secondaryTable.put("C764", new Float[]{0.0632f, 0.0632f, 0f, 0.2888f});
        secondaryTable.put("C76A", new Float[]{0.0614f, 0.2782f, 0f, 0.1168f});
        secondaryTable.put("C755", new Float[]{0.0603f, 0.0238f, 0.3562f, 0.2712f});
        secondaryTable.put("C754", new Float[]{0.0594f, 0.0826f, 0f, 0.2090f});
        secondaryTable.put("C75A", new Float[]{0.0577f, 0.3809f, 0f, 0.0894f});
        secondaryTable.put("C744", new Float[]{0.0569f, 0.1007f, 0.3082f, 0.1520f});
        secondaryTable.put("C74A", new Float[]{0.0552f, 0.5609f, 0f, 0.0426f});
        secondaryTable.put("C7AA", new Float[]{0.0537f, 0.8272f, 0.1934f, 0.0090f});
        // C666 and S666 again share slots 1 to 3 (0.0042f, 0.8497f, 0.3404f) in this table.
        secondaryTable.put("C666", new Float[]{0.0505f, 0.0042f, 0.8497f, 0.3404f});
        secondaryTable.put("C665", new Float[]{0.0505f, 0.0212f, 0.3830f, 0.2889f});
        secondaryTable.put("C664", new Float[]{0.0504f, 0.0661f, 0.3830f, 0.2090f});
        secondaryTable.put("C66A", new Float[]{0.0502f, 0.2933f, 0.3926f, 0.0882f});
        secondaryTable.put("C655", new Float[]{0.0495f, 0.0241f, 0.3562f, 0.2249f});
        secondaryTable.put("C654", new Float[]{0.0487f, 0.0883f, 0f, 0.1485f});
        secondaryTable.put("C65A", new Float[]{0.0471f, 0.4115f, 0f, 0.0425f});
        secondaryTable.put("C644", new Float[]{0.0464f, 0.1014f, 0.3082f, 0.1233f});
        secondaryTable.put("C64A", new Float[]{0.0448f, 0.5985f, 0f, 0.0283f});
        secondaryTable.put("C6AA", new Float[]{0.0435f, 0.8593f, 0.1934f, 0.0050f});
        secondaryTable.put("C555", new Float[]{0.0418f, 0.0243f, 0.8457f, 0.1497f});
        secondaryTable.put("C554", new Float[]{0.0417f, 0.0930f, 0.3329f, 0.1179f});
        secondaryTable.put("C55A", new Float[]{0.0415f, 0.4369f, 0.3413f, 0.0275f});
        secondaryTable.put("C544", new Float[]{0.0410f, 0.1022f, 0.3082f, 0.0902f});
        secondaryTable.put("C54A", new Float[]{0.0396f, 0.6465f, 0f, 0.0193f});
        secondaryTable.put("C5AA", new Float[]{0.0382f, 0.8997f, 0.1934f, 0.0022f});
        secondaryTable.put("C444", new Float[]{0.0375f, 0.1027f, 0.8418f, 0.0393f});
        secondaryTable.put("C44A", new Float[]{0.0373f, 0.6874f, 0.2940f, 0.0107f});
        secondaryTable.put("C4AA", new Float[]{0.0362f, 0.9488f, 0.1934f, 0.0007f});
        secondaryTable.put("CAAA", new Float[]{0.0357f, 0.9920f, 0.8491f, 0f});
        // S-first keys begin. Slots 0 and 2 of SSSS (0.0243f, 0.9328f) match the primary row.
        secondaryTable.put("SSSS", new Float[]{0.0243f, 0f, 0.9328f, 0.8087f});
        secondaryTable.put("SSS7", new Float[]{0.0243f, 0.0003f, 0.8546f, 0.7592f});
        secondaryTable.put("SSS6", new Float[]{0.0243f, 0.0017f, 0.8546f, 0.7208f});
        secondaryTable.put("SSS5", new Float[]{0.0243f, 0.0093f, 0.8546f, 0.6886f});
        secondaryTable.put("SSS4", new Float[]{0.0243f, 0.0418f, 0.8546f, 0.6325f});
        secondaryTable.put("SSSA", new Float[]{0.0243f, 0.1708f, 0.8610f, 0.8507f});
        // SS77 holds 0.6087f in slot 3, the value RR77, RC77, RS77, CC77 and CS77 also hold in
        // this table.
        secondaryTable.put("SS77", new Float[]{0.0243f, 0.0004f, 0.9373f, 0.6087f});
        secondaryTable.put("SS76", new Float[]{0.0242f, 0.0032f, 0.4672f, 0.5782f});
        secondaryTable.put("SS75", new Float[]{0.0242f, 0.0128f, 0.4672f, 0.7908f});
        secondaryTable.put("SS74", new Float[]{0.0241f, 0.0495f, 0.4672f, 0.8302f});
        secondaryTable.put("SS7A", new Float[]{0.0240f, 0.2087f, 0.4788f, 0.3750f});
        secondaryTable.put("SS66", new Float[]{0.0239f, 0.0041f, 0.9371f, 0.7840f});
        secondaryTable.put("SS65", new Float[]{0.0239f, 0.0181f, 0.4672f, 0.8289f});
        secondaryTable.put("SS64", new Float[]{0.0238f, 0.0603f, 0.4672f, 0.5109f});
        secondaryTable.put("SS6A", new Float[]{0.0237f, 0.2632f, 0.4788f, 0.2912f});
        secondaryTable.put("SS55", new Float[]{0.0237f, 0.0237f, 0.9369f, 0.5065f});
        secondaryTable.put("SS54", new Float[]{0.0236f, 0.0793f, 0.4672f, 0.4671f});
        secondaryTable.put("SS5A", new Float[]{0.0235f, 0.3632f, 0.4788f, 0.2173f});
        secondaryTable.put("SS44", new Float[]{0.0234f, 0.1004f, 0.9367f, 0.3660f});
        secondaryTable.put("SS4A", new Float[]{0.0233f, 0.5391f, 0.4788f, 0.1494f});
        secondaryTable.put("SSAA", new Float[]{0.0232f, 0.8083f, 0.9451f, 0.0409f});
        secondaryTable.put("S777", new Float[]{0.0213f, 0.0004f, 0.8536f, 0.8133f});
        secondaryTable.put("S776", new Float[]{0.0213f, 0.0034f, 0.4371f, 0.4953f});
        secondaryTable.put("S775", new Float[]{0.0212f, 0.0133f, 0.4371f, 0.4483f});
        secondaryTable.put("S774", new Float[]{0.0212f, 0.0505f, 0.4371f, 0.3814f});
        secondaryTable.put("S77A", new Float[]{0.0211f, 0.2136f, 0.4480f, 0.1420f});
        secondaryTable.put("S766", new Float[]{0.0206f, 0.0041f, 0.4082f, 0.4473f});
        // Slots 0 and 1 tie at 0.0201f, and slot 2 is 0f because the symbols all differ.
        secondaryTable.put("S765", new Float[]{0.0201f, 0.0201f, 0f, 0.3602f});
        secondaryTable.put("S764", new Float[]{0.0197f, 0.0641f, 0f, 0.2888f});
        secondaryTable.put("S76A", new Float[]{0.0187f, 0.2829f, 0f, 0.1168f});
        secondaryTable.put("S755", new Float[]{0.0181f, 0.0239f, 0.3562f, 0.2712f});
        secondaryTable.put("S754", new Float[]{0.0177f, 0.0836f, 0f, 0.2090f});
        secondaryTable.put("S75A", new Float[]{0.0168f, 0.3864f, 0f, 0.0894f});
        secondaryTable.put("S744", new Float[]{0.0164f, 0.1009f, 0.3082f, 0.1520f});
        secondaryTable.put("S74A", new Float[]{0.0156f, 0.5676f, 0f, 0.0426f});
        secondaryTable.put("S7AA", new Float[]{0.0148f, 0.8330f, 0.1934f, 0.0090f});
        secondaryTable.put("S666", new Float[]{0.0133f, 0.0042f, 0.8497f, 0.3404f});
        secondaryTable.put("S665", new Float[]{0.0133f, 0.0212f, 0.3830f, 0.2889f});
        secondaryTable.put("S664", new Float[]{0.0132f, 0.0662f, 0.3830f, 0.2090f});
        secondaryTable.put("S66A", new Float[]{0.0132f, 0.2939f, 0.3926f, 0.0882f});
        secondaryTable.put("S655", new Float[]{0.0128f, 0.0242f, 0.3562f, 0.2249f});
        secondaryTable.put("S654", new Float[]{0.0125f, 0.0894f, 0f, 0.1485f});
        secondaryTable.put("S65A", new Float[]{0.0117f, 0.4172f, 0f, 0.0425f});
        secondaryTable.put("S644", new Float[]{0.0114f, 0.1015f, 0.3082f, 0.1233f});
        secondaryTable.put("S64A", new Float[]{0.0107f, 0.6054f, 0f, 0.0283f});
        secondaryTable.put("S6AA", new Float[]{0.0100f, 0.8652f, 0.1934f, 0.0050f});
        secondaryTable.put("S555", new Float[]{0.0093f, 0.0243f, 0.8457f, 0.1497f});
        secondaryTable.put("S554", new Float[]{0.0093f, 0.0931f, 0.3329f, 0.1179f});
        secondaryTable.put("S55A", new Float[]{0.0092f, 0.4376f, 0.3413f, 0.0275f});
        secondaryTable.put("S544", new Float[]{0.0090f, 0.1024f, 0.3082f, 0.0902f});
        secondaryTable.put("S54A", new Float[]{0.0083f, 0.6537f, 0f, 0.0193f});
        secondaryTable.put("S5AA", new Float[]{0.0078f, 0.9057f, 0.1934f, 0.0022f});
        secondaryTable.put("S444", new Float[]{0.0075f, 0.1027f, 0.8418f, 0.0393f});
        secondaryTable.put("S44A", new Float[]{0.0074f, 0.6882f, 0.2940f, 0.0107f});
        secondaryTable.put("S4AA", new Float[]{0.0069f, 0.9548f, 0.1934f, 0.0007f});
        secondaryTable.put("SAAA", new Float[]{0.0067f, 0.9934f, 0.8491f, 0f});
        // Keys built only from 7, 6, 5, 4 and A start here; slot 3 of 7777 is 0.3961f against
        // 0.4141f in the primary table.
        secondaryTable.put("7777", new Float[]{0.0042f, 0.0004f, 0.9238f, 0.3961f});
        secondaryTable.put("7776", new Float[]{0.0042f, 0.0034f, 0.8507f, 0.3013f});
        secondaryTable.put("7775", new Float[]{0.0042f, 0.0133f, 0.8507f, 0.2145f});
        secondaryTable.put("7774", new Float[]{0.0042f, 0.0505f, 0.8507f, 0.1409f});
        secondaryTable.put("777A", new Float[]{0.0042f, 0.2139f, 0.8570f, 0.0478f});
        // Slots 0 and 1 tie at 0.0042f on 7766, as in the primary table.
        secondaryTable.put("7766", new Float[]{0.0042f, 0.0042f, 0.9290f, 0.2143f});
        secondaryTable.put("7765", new Float[]{0.0041f, 0.0206f, 0.4109f, 0.1410f});
        secondaryTable.put("7764", new Float[]{0.0041f, 0.0649f, 0.4109f, 0.1226f});
        secondaryTable.put("776A", new Float[]{0.0041f, 0.2872f, 0.4212f, 0.0300f});
        secondaryTable.put("7755", new Float[]{0.0041f, 0.0239f, 0.9288f, 0.1200f});
        secondaryTable.put("7754", new Float[]{0.0040f, 0.0846f, 0.4109f, 0.0984f});
        secondaryTable.put("775A", new Float[]{0.0040f, 0.3914f, 0.4212f, 0.0191f});
        secondaryTable.put("7744", new Float[]{0.0040f, 0.1010f, 0.9286f, 0.0424f});
        secondaryTable.put("774A", new Float[]{0.0039f, 0.5739f, 0.4212f, 0.0121f});
        // 77AA pairs with secondary RR66: 0.8383f and 0.0039f appear in swapped slots.
        secondaryTable.put("77AA", new Float[]{0.0039f, 0.8383f, 0.9385f, 0.0008f});
        secondaryTable.put("7666", new Float[]{0.0034f, 0.0042f, 0.8497f, 0.1389f});
        secondaryTable.put("7665", new Float[]{0.0034f, 0.0213f, 0.3830f, 0.1211f});
        secondaryTable.put("7664", new Float[]{0.0034f, 0.0663f, 0.3830f, 0.0969f});
        secondaryTable.put("766A", new Float[]{0.0034f, 0.2944f, 0.3926f, 0.0190f});
        secondaryTable.put("7655", new Float[]{0.0032f, 0.0242f, 0.3562f, 0.0988f});
        secondaryTable.put("7654", new Float[]{0.0030f, 0.0904f, 0f, 0.0433f});
        secondaryTable.put("765A", new Float[]{0.0027f, 0.4229f, 0f, 0.0109f});
        secondaryTable.put("7644", new Float[]{0.0026f, 0.1016f, 0.3082f, 0.0297f});
        secondaryTable.put("764A", new Float[]{0.0023f, 0.6124f, 0f, 0.0065f});
        secondaryTable.put("76AA", new Float[]{0.0020f, 0.8711f, 0.1934f, 0.0004f});
        secondaryTable.put("7555", new Float[]{0.0017f, 0.0243f, 0.8457f, 0.0452f});
        secondaryTable.put("7554", new Float[]{0.0017f, 0.0932f, 0.3329f, 0.0296f});
        secondaryTable.put("755A", new Float[]{0.0017f, 0.4382f, 0.3413f, 0.0057f});
        secondaryTable.put("7544", new Float[]{0.0016f, 0.1025f, 0.3082f, 0.0224f});
        secondaryTable.put("754A", new Float[]{0.0014f, 0.6609f, 0f, 0.0028f});
        secondaryTable.put("75AA", new Float[]{0.0012f, 0.9117f, 0.1934f, 0.0002f});
        secondaryTable.put("7444", new Float[]{0.0010f, 0.1027f, 0.8418f, 0.0140f});
        secondaryTable.put("744A", new Float[]{0.0010f, 0.6890f, 0.2940f, 0.0010f});
        secondaryTable.put("74AA", new Float[]{0.0009f, 0.9609f, 0.1934f, 0.0001f});
        // Slot 3 is 0f, as in the primary 7AAA row.
        secondaryTable.put("7AAA", new Float[]{0.0008f, 0.9947f, 0.8491f, 0f});
        // Worked lookup: getValue("6666", false, PARES) returns 0.9160f, the same as the primary
        // call.
        secondaryTable.put("6666", new Float[]{0.0004f, 0.0042f, 0.9160f, 0.1271f});
        secondaryTable.put("6665", new Float[]{0.0004f, 0.0213f, 0.8467f, 0.0973f});
        secondaryTable.put("6664", new Float[]{0.0004f, 0.0664f, 0.8467f, 0.0432f});
        secondaryTable.put("666A", new Float[]{0.0004f, 0.2948f, 0.8530f, 0.0098f});
        secondaryTable.put("6655", new Float[]{0.0004f, 0.0243f, 0.9219f, 0.0423f});
        secondaryTable.put("6654", new Float[]{0.0004f, 0.0914f, 0.3587f, 0.0318f});
        secondaryTable.put("665A", new Float[]{0.0004f, 0.4281f, 0.3677f, 0.0066f});
        secondaryTable.put("6644", new Float[]{0.0004f, 0.1018f, 0.9218f, 0.0222f});
        secondaryTable.put("664A", new Float[]{0.0004f, 0.6188f, 0.3677f, 0.0028f});
        secondaryTable.put("66AA", new Float[]{0.0004f, 0.8765f, 0.9332f, 0.0002f});
        secondaryTable.put("6555", new Float[]{0.0003f, 0.0243f, 0.8457f, 0.0299f});
        secondaryTable.put("6554", new Float[]{0.0003f, 0.0933f, 0.3329f, 0.0235f});
        secondaryTable.put("655A", new Float[]{0.0003f, 0.4389f, 0.3413f, 0.0034f});
        secondaryTable.put("6544", new Float[]{0.0003f, 0.1026f, 0.3082f, 0.0123f});
        // 0.0000f is the same float as 0f, so the different spelling of zero in this block has no
        // effect on any lookup.
        secondaryTable.put("654A", new Float[]{0.0002f, 0.6681f, 0.0000f, 0.0010f});
        secondaryTable.put("65AA", new Float[]{0.0001f, 0.9177f, 0.1934f, 0.0001f});
        secondaryTable.put("6444", new Float[]{0.0001f, 0.1027f, 0.8418f, 0.0067f});
        secondaryTable.put("644A", new Float[]{0.0001f, 0.6898f, 0.2940f, 0.0007f});
        secondaryTable.put("64AA", new Float[]{0.0001f, 0.9670f, 0.1934f, 0.0000f});
        // From 6AAA down, slot 0 is 0.0000f on every secondary row, equal to the primary table's
        // 0f.
        secondaryTable.put("6AAA", new Float[]{0.0000f, 0.9961f, 0.8491f, 0f});
        // Worked lookup: getValue("5555", false, CHICA) returns 0.0243f, SSSS's slot 0.
        secondaryTable.put("5555", new Float[]{0.0000f, 0.0243f, 0.9094f, 0.0253f});
        secondaryTable.put("5554", new Float[]{0.0000f, 0.0934f, 0.8428f, 0.0125f});
        secondaryTable.put("555A", new Float[]{0.0000f, 0.4393f, 0.8491f, 0.0011f});
        secondaryTable.put("5544", new Float[]{0.0000f, 0.1027f, 0.9161f, 0.0057f});
        secondaryTable.put("554A", new Float[]{0.0000f, 0.6747f, 0.3183f, 0.0006f});
        secondaryTable.put("55AA", new Float[]{0.0000f, 0.9231f, 0.9291f, 0f});
        secondaryTable.put("5444", new Float[]{0.0000f, 0.1027f, 0.8418f, 0.0025f});
        secondaryTable.put("544A", new Float[]{0.0000f, 0.6907f, 0.2940f, 0.0003f});
        secondaryTable.put("54AA", new Float[]{0.0000f, 0.9730f, 0.1934f, 0f});
        secondaryTable.put("5AAA", new Float[]{0.0000f, 0.9975f, 0.8491f, 0f});
        // 4444 holds 0.1027f in slot 1 here, as in the primary table; slot 3 is 0.0015f against
        // 0.0018f.
        secondaryTable.put("4444", new Float[]{0.0000f, 0.1027f, 0.9040f, 0.0015f});
        secondaryTable.put("444A", new Float[]{0.0000f, 0.6913f, 0.8452f, 0.0001f});
        secondaryTable.put("44AA", new Float[]{0.0000f, 0.9786f, 0.9261f, 0f});
        secondaryTable.put("4AAA", new Float[]{0.0000f, 0.9988f, 0.8491f, 0f});
        // Last secondary row. getValue("AAAA", false, PARES) returns 0.9330f, the same as the
        // primary call.
        secondaryTable.put("AAAA", new Float[]{0.0000f, 1f, 0.9330f, 0f});

    }

    /**
     * The first call runs the constructor and so pays for all 660 puts; every later call skips the
     * constructor and returns the stored object.
     */
    public static ColorTable getInstance() {
        // True only before the first instance is stored, since nothing resets the field.
        if (instance == null) {
            instance = new ColorTable();
        }

        return instance;
    }

    /**
     * The Float element is unboxed to float on return. If the key has no row, getValues returns
     * null and indexing it throws NullPointerException; a null category gets through the lookup
     * and then makes the switch throw NullPointerException. Example: getValue("RRR7", true, PARES)
     * returns 0.9312f.
     */
    public float getValue(String key, boolean primary, Category category) {
        // The row is fetched before the category is checked, so an unknown key fails whatever
        // category is passed.
        Float[] values = getValues(key, primary);
        switch (category) {
            case GRANDE:
                return values[0];
            case CHICA:
                return values[1];
            case PARES:
                return values[2];
            // Every Category constant other than the three named cases reads slot 3.
            default:
                return values[3];
        }
    }

    /**
     * Returns the stored array itself; HashMap.get hands back the reference that was put, so a
     * caller writing into the result changes what every later getValue and getValues call on the
     * shared instance sees. A key missing from the chosen map, including null, returns null rather
     * than throwing.
     */
    public Float[] getValues(String key, boolean primary) {
        if (primary) {
            // The cast is needed because the map is raw, and it always succeeds, since each value
            // put is a Float[].
            return (Float[]) primaryTable.get(key);
        } else {
            return (Float[]) secondaryTable.get(key);
        }
    }

}
