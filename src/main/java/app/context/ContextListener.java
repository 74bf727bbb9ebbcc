/*
 * Has a single method, so it can be implemented with a lambda.
 */
package app.context;

import android.content.Context;

/**
 * Avisado por {@link ContextHolder} cada vez que hay un contexto.
 */
public interface ContextListener {

    void onContextAvailable(Context context);
}
