/*
 * Keeps one Android Context shared with registered listeners, which hear of it when it is set or,
 * if it is already present, when they register.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util.Preconditions;

public final class ContextHolder {
    private volatile Context context;
    /**
     * The copy-on-write set lets setContext iterate while other threads register, and adding the
     * same listener twice keeps one entry.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public final void addListener(ContextListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        this.listeners.add(listener);
        // Reading the volatile field once means a concurrent clearContext cannot make the callback
        // receive null after the check.
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
    }

    /**
     * Listeners are not told when the context is cleared.
     */
    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context context) {
        Preconditions.checkNotNull(context, "context");
        this.context = context;
        for (ContextListener contextListener : this.listeners) {
            contextListener.onContextAvailable(context);
        }
    }
}
