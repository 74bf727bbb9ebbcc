/*
 * Checks which player RuleSet.resolvePlayer picks for each lance, given the mano and the seats in
 * table order, including how juego totals rank and how ties are broken.
 */
package app.cardgame.round;

import static app.cardgame.Hands.player;
import static org.junit.Assert.assertSame;

import app.cardgame.model.Player;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RuleSetTest {

    private final RuleSet rules = RuleSet.getInstance();

    @Test
    public void eachLanceGoesToTheBestHand() {
        Player treintaUna = player("a", 12, 11, 10, 1);
        Player cerdos = player("b", 12, 12, 7, 6);
        Player medias = player("c", 11, 11, 11, 10);
        Player pitos = player("d", 1, 2, 4, 5);
        // Juego totals: treintaUna 31, cerdos 33, medias 40, pitos 11.
        List seats = Arrays.asList(treintaUna, cerdos, medias, pitos);
        // Cerdos' two reyes take grande; pitos, whose 1 and 2 both count as ases, take chica.
        assertSame(cerdos, rules.resolvePlayer(Category.GRANDE, treintaUna, seats));
        assertSame(pitos, rules.resolvePlayer(Category.CHICA, treintaUna, seats));
        assertSame(medias, rules.resolvePlayer(Category.PARES, treintaUna, seats));
        // With 31, treintaUna beats both 33 and 40 at juego.
        assertSame(treintaUna, rules.resolvePlayer(Category.JUEGO, treintaUna, seats));
        assertSame(medias, rules.resolvePlayer(Category.PUNTO, treintaUna, seats));
    }

    @Test
    public void thirtyTwoBeatsForty() {
        Player forty = player("a", 12, 11, 10, 3);
        // 12, 11, 7, 5 totals 32 and beats 12, 11, 10, 3, whose 3 counts as a rey and makes 40.
        Player thirtyTwo = player("b", 12, 11, 7, 5);
        Player none = player("c", 4, 5, 1, 2);
        List seats = Arrays.asList(forty, thirtyTwo, none, player("d", 4, 5, 1, 2));
        assertSame(thirtyTwo, rules.resolvePlayer(Category.JUEGO, forty, seats));
    }

    @Test
    public void aTieGoesToTheSeatNearerTheMano() {
        Player a = player("a", 4, 5, 6, 7);
        Player b = player("b", 12, 12, 7, 6);
        Player c = player("c", 4, 5, 6, 7);
        // 3, 3 counts as 12, 12, so b and d tie at grande, as a and c do at chica.
        Player d = player("d", 3, 3, 7, 6);
        List seats = Arrays.asList(a, b, c, d);
        // Seats are counted from the mano and wrap around: from c, d comes before b; from a, b
        // comes first.
        assertSame(d, rules.resolvePlayer(Category.GRANDE, c, seats));
        assertSame(b, rules.resolvePlayer(Category.GRANDE, a, seats));
        assertSame(c, rules.resolvePlayer(Category.CHICA, c, seats));
        // From d the order is d, a, b, c, so a wins the chica tie.
        assertSame(a, rules.resolvePlayer(Category.CHICA, d, seats));
    }
}
