/*
 * Drives the app's start screen: each button in buttonIds is wired to onClick, which saves
 * game-mode flags in SharedPreferences and opens other activities, the share chooser or the news
 * dialog. The waiting flag gates the screen: onStart and onStop set it true, y_ and z_ set it
 * false, and each change is followed by updateButtons, which either shows the wait overlay and
 * disables buttons or swaps the sign-in and sign-out views according to h(). onCreate also shows
 * the news once, runs AppSetup and schedules an alarm for a notification service, while z_ also
 * loads stats and requests leaderboard data.
 */
package ixrabex.mus.actividades;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mus.MusStats;
import ixrabex.mus.R;
import ixrabex.mus.util.AppSetup;
import ixrabex.mus.util.PlanNotificacionService;

import java.util.Calendar;

public class InicioActivity extends com.google.a.a.a.a implements View.OnClickListener {
  /**
   * Starts true so the buttons stay disabled until y_ or z_ clears it.
   */
  private boolean waiting=true;
  MusStats stats;
  /**
   * Cleared by loadMusometro just before the leaderboard request goes out.
   */
  boolean scoreLoadPending;
  
  /**
   * Every id here gets this activity as click listener and is enabled or disabled as a group by
   * updateButtons, so a new button must be added here too.
   */
  private static final int[] buttonIds = {
      R.id.boton_clasif,
      R.id.boton_hitos,
      R.id.boton_estad, 
      R.id.boton_torneo,
      R.id.boton_partida,
      R.id.boton_conectar,
      R.id.boton_novedades,
      R.id.boton_config,
      R.id.boton_tut,
      R.id.boton_signin,
      R.id.boton_signout
  };

  /**
   * Returns true only when result is non-null, its status code is 0 and result.c() is non-null;
   * any one failing check gives false.
   */
  boolean isResultOk(com.google.android.gms.games.a.o result){
    if (result==null) {
         return false;
     } else if (result.b().f() != 0) {
         // status code 0 means success
         return false;
     } else if (result.c()==null) {
         return false;
     }
     return true;
  }
  
  /**
   * Reads local stats first, then sends the leaderboard request, whose answer arrives later in a
   * LeaderboardCallback that holds this activity.
   */
  private void loadMusometro(){
    this.stats = new MusStats();
    this.stats.load(this);
    scoreLoadPending=false;
    // all-time span, public collection
    com.google.android.gms.games.c.j.a(g(), getString(R.string.marcador_musometro),
        2, 0).a(new LeaderboardCallback(this));
  }
  
  private void showNews(){
    // Wrapping the text in a ScrollView keeps the whole list reachable when it is taller than the
    // dialog.
    ScrollView txtScroll = new ScrollView(this);
    TextView txt = new TextView(this);
    txt.setText( "¡Estrenamos la versión 1.1 de El Mus con muchísimas novedades!\n" +
        "  * Ya está aquí el torneo de mus de Casa Sota\n" +
        "  * Escala puestos en el Musómetro y el Torneómetro\n" +
        "  * Consigue los 26 logros disponibles\n" +
        "  * Consulta tus estadísticas\n" +
        "  * Mejor Inteligencia Artificial\n" +
        "  * Marcado de quién es mano y quién corta el mus\n" +
        "  * Mejor disposición de los elementos visuales\n" +
        "  * ¿Tu compañero es un bocazas? Hazle callar\n" +
        "  * Tutorial de El Mus\n" +
        "  * Multitud de pequeñas mejoras");
    txt.setPadding(25, 0, 25, 0);
    txtScroll.addView(txt);
    new AlertDialog.Builder(this)
    .setTitle("Novedades de \"El Mus\"")
    .setView(txtScroll)
    .setPositiveButton(R.string.ok, new NewsDismissListener(this))
    .create()
    .show();
  }
  
  private void updateButtons() {
    // While waiting, the overlay covers the screen and every button is disabled, sign-in and
    // sign-out included.
    if(waiting){
      findViewById(R.id.screen_wait).setVisibility(View.VISIBLE);
      for (int id : buttonIds){
        findViewById(id).setEnabled(false);
      }
    }else{
      findViewById(R.id.screen_wait).setVisibility(View.GONE);
      for (int id : buttonIds){
        findViewById(id).setEnabled(true);
      }
      // Exactly one of the sign-in and sign-out view pairs is made visible, chosen by h().
      if (h()) {
        findViewById(R.id.boton_signin).setVisibility(View.GONE);
        findViewById(R.id.texto_registrarse).setVisibility(View.GONE);
        findViewById(R.id.boton_signout).setVisibility(View.VISIBLE);
        findViewById(R.id.texto_registrado).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.boton_signin).setVisibility(View.VISIBLE);
        findViewById(R.id.texto_registrarse).setVisibility(View.VISIBLE);
        findViewById(R.id.boton_signout).setVisibility(View.GONE);
        findViewById(R.id.texto_registrado).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Preferences are opened on every click, though only the game and tournament cases write to
    // them.
    SharedPreferences prefs = getSharedPreferences("MusConfigFILE", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    Intent intent;
    switch (v.getId()) {
      case R.id.boton_partida:
        editor.putBoolean("torneo", false);
        // commit writes synchronously, so the next activity already sees the new torneo flag.
        editor.commit();
        intent = new Intent(this, ElegirCompiActivity.class);
        startActivity(intent);
        break;
      case R.id.boton_torneo:
        editor.putBoolean("torneo", true);
        editor.commit();
        // The value 5, which is also the default when the key is missing, starts a new tournament:
        // the state resets to 0, the score clears, and the event is labelled with the next
        // edition, so edicion_torneo 0 gives "Edición 1". Any other value resumes TorneoActivity.
        int est = prefs.getInt("estado_torneo", 5);
        if (est==5){
          editor.putInt("estado_torneo", 0);
          editor.putString("puntuacion_torneo", "");
          ((MusApp) getApplication()).getTracker()
              .a(new com.google.android.gms.a.g().a("Torneo").b("Nuevo torneo").c("Edición "+(1+prefs.getInt("edicion_torneo", 0))).a());
          editor.commit();
          intent = new Intent(this, ElegirCompiActivity.class);
        }else{
          intent = new Intent(this, TorneoActivity.class);
        }
        startActivity(intent);
        break;
      case R.id.boton_clasif:
        if(h()) {
          // Request codes 5001 and 5000 keep the results of the two views apart.
          startActivityForResult(com.google.android.gms.games.c.j.a(g()),5001);
          ((MusApp) getApplication()).getTracker()
              .a(new com.google.android.gms.a.g().a("Inicio").b("Clasificaciones").c("Consulta de clasificaciones").a());
        }else{
          // When h() is false, b() gets the unavailable message instead of opening the view.
          b(getString(R.string.clasif_no_disponible));
        }
        break;
      case R.id.boton_hitos:
        if(h()) {
          startActivityForResult(com.google.android.gms.games.c.g.a(g()),5000);
          ((MusApp) getApplication()).getTracker()
              .a(new com.google.android.gms.a.g().a("Inicio").b("Logros").c("Consulta de logros").a());
        }else{
          b(getString(R.string.hitos_no_disponibles));
        }
        break;
      case R.id.boton_estad:
        intent = new Intent(this, EstadActivity.class);
        startActivity(intent);
        break;
      case R.id.boton_conectar:
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "El Mus para Android");
        intent.putExtra(Intent.EXTRA_TEXT,
            "¡El mejor juego de mus para Android! Estrenamos torneo, marcadores, logros, estadísticas y muchas más novedades " +
            " https://play.google.com/store/apps/details?id=com.example.mus");
        startActivity(Intent.createChooser(intent, "Comparte El Mus"));
        break;
      case R.id.boton_novedades:
        showNews();
        break;
      case R.id.boton_tut:
        intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
        break;
      case R.id.boton_config:
        intent = new Intent(this, ConfigActivity.class);
        startActivity(intent);
        break;
      case R.id.boton_signin:
        i();
        break;
      case R.id.boton_signout:
        // updateButtons runs right after j() so the button views are refreshed from h() at once.
        j();
        updateButtons();
        break;
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inicio);

    f().b(0);
    // Runs before the listeners are set; waiting is still true here, so all buttons start
    // disabled.
    updateButtons();
    for (int id : buttonIds){
      findViewById(id).setOnClickListener(this);
    }
    SharedPreferences prefs = getSharedPreferences("novedades", Context.MODE_PRIVATE);
    // The mostradoV11 flag limits the news dialog to the first launch; it is stored as true right
    // after showing.
    if(!prefs.getBoolean("mostradoV11", false)){
      showNews();
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("mostradoV11", true);
      editor.commit();
    }
    AppSetup.init(this);
    // schedule the notification service for 14:00, ten days from now
    int PLAN_REQUEST_CODE = 0;
    AlarmManager plan = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // A fixed request code and an identical intent give the same PendingIntent on each onCreate,
    // so set replaces the earlier alarm rather than adding another.
    PendingIntent intencion = PendingIntent.getService(this, PLAN_REQUEST_CODE,
        new Intent(this, PlanNotificacionService.class), 0);
    Calendar cuando = Calendar.getInstance();
    cuando.setTimeInMillis(System.currentTimeMillis());
    // Adding 10 days and then fixing 14:00:00.000 means a launch at 09:30 and a launch at 16:00
    // both fire at 14:00 on the tenth day after.
    cuando.add(Calendar.DAY_OF_YEAR, 10);
    cuando.set(Calendar.HOUR_OF_DAY, 14);
    cuando.set(Calendar.MINUTE, 0);
    cuando.set(Calendar.SECOND, 0);
    cuando.set(Calendar.MILLISECOND, 0);
    plan.set(AlarmManager.RTC_WAKEUP, cuando.getTimeInMillis(), intencion);
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Restores the overlay on every restart until y_ or z_ runs again.
    waiting = true;
    updateButtons();
    ((MusApp) getApplication()).getTracker();
    com.google.android.gms.a.c.a((Context) this).a(this);
  }

  @Override
  public void onStop() {
    // Set before super.onStop so the buttons are disabled while the activity is hidden.
    waiting = true;
    updateButtons();
    super.onStop();
    // Counterpart of the call made in onStart.
    com.google.android.gms.a.c.a((Context) this).c(this);
  }

  @Override
  public void y_() {
    waiting = false;
    updateButtons();
  }

  @Override
  public void z_() {
    waiting = false;
    updateButtons();
    // Only this path fetches stats and the leaderboard; y_ just unlocks the screen.
    loadMusometro();
  }

}
