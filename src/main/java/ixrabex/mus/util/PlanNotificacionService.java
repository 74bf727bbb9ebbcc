/*
 * Builds and posts one reminder notice that opens InicioActivity when tapped, then stops itself at
 * once; all the work happens inside onStartCommand. On Android 8.0 and later the notice goes to
 * the channel that AppSetup.init creates, so init must have run first.
 */
package ixrabex.mus.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import ixrabex.mus.R;
import ixrabex.mus.actividades.InicioActivity;

/**
 * Lo arranca la alarma que deja el menú: publica un aviso que invita a volver a jugar y que abre
 * el menú, y termina.
 */
public class PlanNotificacionService extends Service {

    /**
     * Fixed id: posting again replaces a notice still on screen rather than stacking a second one.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent menu = PendingIntent.getActivity(this, 0, new Intent(this, InicioActivity.class), 0);
        // The constructor that takes a channel exists only from API 26; older systems use the
        // builder without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, AppSetup.CHANNEL_ID) : new Notification.Builder(this);
        // Auto-cancel removes the notice from the shade once it is tapped.
        Notification notification = builder
                .setSmallIcon(R.drawable.boton_sena)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.aviso_volver))
                .setContentIntent(menu)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
        // Stops only if no newer start request has arrived since this one, so a second alarm
        // firing in between is not cut short.
        stopSelf(startId);
        // Not sticky: if the process is killed, the service is not restarted, since nothing is
        // left pending once the notice is posted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not offered.
        return null;
    }
}
