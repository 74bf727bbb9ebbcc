/*
 * Checks that ContextHolder listeners hear every later setContext, that a listener added while a
 * context is set hears it at once, and that nothing is replayed to a listener added after
 * clearContext.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ContextHolderTest {

    @Test
    public void listenersHearEverySetAndLateOnesHearTheCurrentContext() {
        ContextHolder holder = new ContextHolder();
        List<Context> early = new ArrayList<>();
        List<Context> late = new ArrayList<>();
        // Two distinct wrappers, used only as values to tell apart.
        Context first = new ContextWrapper(null);
        Context second = new ContextWrapper(null);
        holder.addListener(early::add);
        holder.setContext(first);
        // Added after first was set, late receives first at once, then second.
        holder.addListener(late::add);
        holder.setContext(second);
        assertEquals(List.of(first, second), early);
        assertEquals(List.of(first, second), late);
        holder.clearContext();
        List<Context> afterClear = new ArrayList<>();
        holder.addListener(afterClear::add);
        // After clearContext, a new listener receives nothing when it is added.
        assertEquals(List.of(), afterClear);
    }
}
