/*
 * Checks that the computer players' betting tables give rows whose percentages add up to 100.
 */
package app.cardgame.model;

import static app.cardgame.Hands.player;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.cardgame.round.Category;
import app.cardgame.round.GameMode;
import app.scoring.QualityLevel;
import java.util.Arrays;
import org.junit.Test;

/** The computer players' betting tables: every row they read shares out all 100 percent. */
public class BettingTablesTest {

    @Test
    public void anEnviteRowSharesOutAllOfTheRange() {
        Player first = player("first");
        Integer[] chances = ModifierTable.getInstance().lookup(Category.PUNTO, GameMode.NORMAL,
                QualityLevel.MEDIANA, Arrays.asList(first, player("second")), first, false, 1);
        // Whatever entries the row holds, they must add up to exactly 100.
        assertEquals(100, Arrays.stream(chances).mapToInt(Integer::intValue).sum());
    }

    @Test
    public void aMiddleStakeWithFewStonesOfferedHasARow() {
        // A fixed row: 90 + 0 + 5 + 5 + 0 = 100, so this row also shares out the whole range.
        assertArrayEquals(new Integer[]{90, 0, 5, 5, 0}, ProbabilityTable.getInstance()
                .getSituationValues(4, false, 3, 10, GameMode.NORMAL, QualityLevel.MALA, 1));
    }
}
