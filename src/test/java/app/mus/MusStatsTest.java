/*
 * Saves a MusStats with a few fields set, reads back the raw bytes of the app-private file it
 * writes, and checks that every byte is in 1..127 and that the long value never appears as decimal
 * digits. It then loads a fresh MusStats and checks that each field set before saving comes back
 * unchanged.
 */
package app.mus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusStatsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theCipheredFileIsPlainAsciiAndLoadsBack() throws IOException {
        MusStats saved = new MusStats();
        saved.gameWins = 7;
        // 123456789012 is above the int maximum of 2147483647, so getting it back intact shows
        // that the field round-trips as a long and is not cut to 32 bits.
        saved.envidoPointsRivals = 123456789012L;
        saved.musometro = 45;
        saved.winStreak = 3;
        saved.hitoRachaTres = true;
        saved.published = false;
        saved.save(app);

        byte[] file;
        try (FileInputStream in = app.openFileInput("ixrabex.datos_mus")) {
            file = in.readAllBytes();
        }
        for (byte b : file) {
            // Java bytes are signed, so b > 0 admits only 1..127, which rules out zero bytes and
            // any byte with the high bit set.
            assertTrue(b > 0);
        }
        assertFalse(new String(file, StandardCharsets.US_ASCII).contains("123456789012"));

        MusStats loaded = new MusStats();
        loaded.load(app);
        assertEquals(7, loaded.gameWins);
        assertEquals(123456789012L, loaded.envidoPointsRivals);
        assertEquals(45, loaded.musometro);
        assertEquals(3, loaded.winStreak);
        assertTrue(loaded.hitoRachaTres);
        assertFalse(loaded.isPublished());
    }
}
