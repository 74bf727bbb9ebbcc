/*
 * Registers at startup the one notification channel that the reminder notice is posted to. init
 * needs a Context and must run before that notice is built on Android 8.0 or later.
 */
package ixrabex.mus.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Lo que la app prepara al arrancar.
 */
public final class AppSetup {

    /** El canal de los avisos que invitan a volver a jugar. */
    public static final String CHANNEL_ID = "recordatorios";

    private AppSetup() {
    }

    /** Crea el canal en el que PlanNotificacionService publica su aviso. */
    public static void init(Context context) {
        // Channels exist only from API 26 (O); older systems build notices without a channel id,
        // so there is nothing to create. Creating a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Recordatorios", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
