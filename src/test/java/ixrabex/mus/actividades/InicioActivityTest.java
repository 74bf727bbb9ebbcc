/*
 * Drives the start menu under Robolectric by building InicioActivity, clicking its buttons and
 * following each started Intent into the target screen. It then checks what those screens store in
 * the shared preferences file, in MusStats, or in the collections reached through c. The helpers
 * menu, tap and open form the chain every test uses: build and idle the menu, click a view and
 * collect the next started Intent, then assert that Intent's target and build it. Preferences, the
 * news flag and the collections cleared in @After are shared between tests, so @Before and @After
 * reset what would otherwise carry over.
 */
package ixrabex.mus.actividades;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import app.cardgame.round.GameConfig;
import app.mus.MusStats;
import com.google.android.gms.games.c;
import com.google.firebase.analytics.FirebaseAnalytics;
import ixrabex.mus.R;
import ixrabex.mus.util.PlanNotificacionService;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The menu the app opens on, and what each of its buttons opens. */
@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the screens read and write; tests seed it before tapping
     * and read it afterwards to see what a screen stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MusConfigFILE", Context.MODE_PRIVATE);

    @Before
    public void newsAlreadySeen() {
        // Marks the news as already seen, so the news dialog does not open over the menu in every
        // test; only the news test clears this flag to get first-launch behaviour.
        app.getSharedPreferences("novedades", Context.MODE_PRIVATE).edit().putBoolean("mostradoV11", true).commit();
    }

    @After
    public void signOutAndForgetWhatWasSent() {
        Robolectric.buildActivity(InicioActivity.class).setup().get().j();
        // These collections are reached through a class, not an instance, so they outlive a single
        // test and would otherwise feed one test's values into the next test's assertions.
        c.g.unlocked.clear();
        c.g.increments.clear();
        c.j.bestScores.clear();
    }

    /** The menu, once the games service has answered. */
    private static InicioActivity menu() {
        InicioActivity menu = Robolectric.buildActivity(InicioActivity.class).setup().get();
        // Runs the work the menu posts during setup, such as a first-launch dialog, before the
        // caller looks at the screen.
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    private static Intent tap(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null when the click started no activity, for example when it opened a dialog
        // instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Fails early, with both class names, if the click led somewhere else, instead of building
        // the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aSingleMatchStartsFromThePartnerChoice() {
        prefs.edit().putString("jugador", "Calixto").commit();
        ElegirCompiActivity choice = open(ElegirCompiActivity.class, tap(menu(), R.id.boton_partida));
        // Tapping the single-match button must store torneo as false; the default of true makes a
        // missing write fail.
        assertFalse(prefs.getBoolean("torneo", true));
        TextView name = choice.findViewById(R.id.compi_name);
        String first = name.getText().toString();
        choice.findViewById(R.id.compi_image).performClick();
        String partner = name.getText().toString();
        // Tapping the image moves to another partner, who must differ from the player's own name
        // set above.
        assertNotEquals(first, partner);
        assertNotEquals("Calixto", partner);
        // Each partner has a parametros_ string resource whose first six characters are digits
        // from 0 to 3, one digit per row.
        String params = app.getString(app.getResources().getIdentifier(
                "parametros_" + partner.toLowerCase(), "string", app.getPackageName()));
        for (int row = 0; row < 6; row++) {
            for (int level = 0; level < 4; level++) {
                int id = app.getResources().getIdentifier("env_" + row + "_" + level, "id", app.getPackageName());
                // In each row, only the view for the level given by that row's digit is visible;
                // for example, if the string begins with '2', then in row 0 only env_0_2 is
                // visible.
                assertEquals(params.charAt(row) - '0' == level, choice.findViewById(id).getVisibility() == View.VISIBLE);
            }
        }
        Intent match = tap(choice, R.id.aceptar_compi_button);
        assertEquals(MusActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(partner, prefs.getString("compi", ""));
        // Accepting starts the match, records the partner under compi and finishes the choice
        // screen.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void aTournamentIsNewAfterTheLastOneEndedAndResumedOtherwise() {
        // State 5 is what a won tournament leaves behind (the tournament test ends on it), so the
        // menu starts a new tournament: the state goes back to 0 and the scores are emptied before
        // the partner choice opens.
        prefs.edit().putInt("estado_torneo", 5).putString("puntuacion_torneo", "3\n1").commit();
        ElegirCompiActivity choice = open(ElegirCompiActivity.class, tap(menu(), R.id.boton_torneo));
        assertEquals(0, prefs.getInt("estado_torneo", -1));
        assertEquals("", prefs.getString("puntuacion_torneo", null));
        assertEquals(TorneoActivity.class.getName(), tap(choice, R.id.aceptar_compi_button).getComponent().getClassName());

        // With state 2 the menu skips the partner choice, opens the board directly and sets torneo
        // to true.
        prefs.edit().putInt("estado_torneo", 2).commit();
        assertEquals(TorneoActivity.class.getName(), tap(menu(), R.id.boton_torneo).getComponent().getClassName());
        assertTrue(prefs.getBoolean("torneo", false));
    }

    @Test
    public void theSettingsAreSavedAndReadBack() {
        ConfigActivity settings = open(ConfigActivity.class, tap(menu(), R.id.boton_config));
        SeekBar speed = settings.findViewById(R.id.speed_seek_bar);
        // The bar starts at 60 and the stored speed is 110 minus the progress, so the default
        // speed is 50; the progress of 30 set below gives 110 - 30 = 80, which is checked after
        // saving.
        assertEquals(60, speed.getProgress());
        assertEquals(new GameConfig(app).getSpeed(), 110 - speed.getProgress()); // one default factor
        settings.findViewById(R.id.player_avatar).performClick();
        speed.setProgress(30);
        View more = settings.findViewById(R.id.increaseNJuegos);
        View less = settings.findViewById(R.id.decreaseNJuegos);
        // The increase button disables itself at 9 and the decrease button at 1, so a single tap
        // up from 1 leaves 2 games, which is the games-to-win read back below.
        while (more.isEnabled()) {
            more.performClick();
        }
        assertEquals("9", ((TextView) settings.findViewById(R.id.n_juegos_value)).getText().toString());
        while (less.isEnabled()) {
            less.performClick();
        }
        assertEquals("1", ((TextView) settings.findViewById(R.id.n_juegos_value)).getText().toString());
        more.performClick();
        ((Spinner) settings.findViewById(R.id.game_mode_spinner)).setSelection(0);
        ((CheckBox) settings.findViewById(R.id.graciosillo_check)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.sound_check)).setChecked(false);
        // Tapping this button finishes the screen; the values read back below, through a new
        // GameConfig, are the ones set above.
        settings.findViewById(R.id.jugar_button).performClick();
        assertTrue(settings.isFinishing());

        GameConfig config = new GameConfig(app);
        assertEquals(80, config.getSpeed());
        assertEquals(2, config.getGamesToWin());
        // Spinner position 0 is the thirty-point mode, shown later as Treinta, so the target
        // becomes 30 points.
        assertEquals(30, config.getTargetPoints());
        assertFalse(config.isJokeMode());
        assertFalse(config.isSoundEnabled());
        // The avatar tap above changed the name stored under jugador, and the config's seat 0 name
        // must match whatever that name became.
        String avatar = prefs.getString("jugador", "");
        // A second settings screen must show the stored values, not the defaults, so the round
        // trip goes through storage.
        ConfigActivity again = open(ConfigActivity.class, tap(menu(), R.id.boton_config));
        assertEquals(30, ((SeekBar) again.findViewById(R.id.speed_seek_bar)).getProgress());
        assertEquals("2", ((TextView) again.findViewById(R.id.n_juegos_value)).getText().toString());
        assertEquals("Treinta", ((Spinner) again.findViewById(R.id.game_mode_spinner)).getSelectedItem());
        assertFalse(((CheckBox) again.findViewById(R.id.sound_check)).isChecked());
        assertEquals(avatar, config.getPlayerName(0));
    }

    @Test
    public void theStatisticsShowTheSavedSummary() {
        MusStats stats = new MusStats();
        stats.gameWins = 4;
        stats.gameLosses = 2;
        stats.save(app);
        EstadActivity screen = open(EstadActivity.class, tap(menu(), R.id.boton_estad));
        ListView list = screen.findViewById(R.id.lista_estadisticas);
        // The list shows exactly the items of buildSummary, in the same order, for the stats saved
        // above.
        assertEquals(stats.buildSummary(), java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(list.getAdapter()::getItem).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theTutorialWalksItsFourStepsWithArrowsStoppingAtBothEnds() {
        TutorialActivity tutorial = open(TutorialActivity.class, tap(menu(), R.id.boton_tut));
        View prev = tutorial.findViewById(R.id.tutorial_prev_button);
        View next = tutorial.findViewById(R.id.tutorial_next_button);
        // The arrows disable at the ends: prev on the first step and next on the fourth.
        assertFalse(prev.isEnabled());
        assertTrue(tutorial.findViewById(R.id.tutorial_intro_1).isShown());
        next.performClick();
        assertTrue(tutorial.findViewById(R.id.tutorial_rules_1).isShown());
        assertFalse(tutorial.findViewById(R.id.tutorial_intro_1).isShown());
        next.performClick();
        assertTrue(tutorial.findViewById(R.id.layout_table).isShown());
        next.performClick();
        assertTrue(tutorial.findViewById(R.id.tutorial_final).isShown());
        assertFalse(next.isEnabled());
        // Reaching the last step logs tutorial_complete, which is checked as the most recent event
        // recorded.
        assertEquals("tutorial_complete", FirebaseAnalytics.getInstance(tutorial).events
                .get(FirebaseAnalytics.getInstance(tutorial).events.size() - 1).name);
        prev.performClick();
        prev.performClick();
        prev.performClick();
        assertFalse(prev.isEnabled());
        // Three steps back return to the first step, whose text is step_0_text.
        assertEquals(app.getString(R.string.step_0_text), ((TextView) tutorial.findViewById(R.id.step_text)).getText().toString());
        tutorial.findViewById(R.id.aceptar_tutorial_button).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theNewsShowOnTheFirstLaunchOnlyAndFromTheirButton() {
        // Clearing the news preferences recreates a first launch and undoes the flag set in
        // @Before.
        app.getSharedPreferences("novedades", Context.MODE_PRIVATE).edit().clear().commit();
        menu();
        AlertDialog news = MatchScreen.shownDialog();
        assertTrue(shadowOf(news).getTitle().toString().startsWith("Novedades"));
        news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(news.isShowing());
        InicioActivity second = menu();
        // Once the news has been dismissed, a new menu opens with no dialog.
        assertNull(MatchScreen.shownDialog());
        tap(second, R.id.boton_novedades);
        assertTrue(shadowOf(MatchScreen.shownDialog()).getTitle().toString().startsWith("Novedades"));
    }

    @Test
    public void shareOffersTheGameToOtherApps() {
        // The share button starts a chooser rather than a share screen, and the ACTION_SEND Intent
        // sits inside the chooser's EXTRA_INTENT.
        Intent chooser = tap(menu(), R.id.boton_conectar);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("mus"));
    }

    @Test
    public void signingInOpensTheBoardsAndTakesTheBoardsMusometro() {
        InicioActivity menu = menu();
        tap(menu, R.id.boton_clasif);
        // Before sign-in, both board buttons show a message dialog instead of starting an
        // activity.
        assertEquals(app.getString(R.string.clasif_no_disponible), shadowOf(MatchScreen.shownDialog()).getMessage().toString());
        tap(menu, R.id.boton_hitos);
        assertEquals(app.getString(R.string.hitos_no_disponibles), shadowOf(MatchScreen.shownDialog()).getMessage().toString());
        assertTrue(menu.findViewById(R.id.boton_signin).isShown());

        // A local musometro of 15 and an unpublished hito are saved before sign-in, so the test
        // can see both what sign-in loads and what is published later.
        MusStats stats = new MusStats();
        stats.musometro = 15;
        stats.hitoRachaTres = true;
        stats.published = false;
        stats.save(app);
        // After sign-in, the saved stats hold the 120 given here together with the musometro board
        // name, in place of the local 15.
        c.j.a(menu.g(), app.getString(R.string.marcador_musometro), 120);
        tap(menu, R.id.boton_signin);
        assertTrue(menu.findViewById(R.id.boton_signout).isShown());
        assertFalse(menu.findViewById(R.id.boton_signin).isShown());
        stats.load(app);
        assertEquals(120, stats.musometro);

        menu.findViewById(R.id.boton_clasif).performClick();
        // Once signed in, each board button starts an activity for result whose action is that
        // collection's ACTION.
        assertEquals(c.j.ACTION, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
        menu.findViewById(R.id.boton_hitos).performClick();
        assertEquals(c.g.ACTION, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());

        // the pending hito goes out when the next screen that publishes opens
        Robolectric.buildActivity(TorneoActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The hito that was saved unpublished above appears in unlocked once the tournament board
        // is built and the looper drains.
        assertTrue(c.g.unlocked.contains(app.getString(R.string.hito_racha_tres)));

        tap(menu, R.id.boton_signout);
        assertTrue(menu.findViewById(R.id.boton_signin).isShown());
    }

    @Test
    public void theAlarmStartsTheServiceTenDaysLaterAtTwoAndItPostsItsNotification() {
        menu();
        // menu() schedules the alarm during setup; this reads the next alarm queued with the alarm
        // manager.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        // The expected time is today plus ten days at exactly 14:00:00.000 in the default time
        // zone, built the same way, so the two millisecond values must be equal.
        when.add(Calendar.DAY_OF_YEAR, 10);
        when.set(Calendar.HOUR_OF_DAY, 14);
        when.set(Calendar.MINUTE, 0);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PlanNotificacionService.class.getName(), started.getComponent().getClassName());

        // Starting the service with the alarm's saved Intent runs it as the alarm would.
        ServiceController<PlanNotificacionService> service =
                Robolectric.buildService(PlanNotificacionService.class, started).create().startCommand(0, 1);
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(InicioActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting the notification, the service stops itself instead of staying started.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
