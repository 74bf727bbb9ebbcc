package app.cardgame.round;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import ixrabex.mus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Establece los parámetros de la partida en curso.
 *
 */
public class GameConfig {

    // <editor-fold defaultstate="collapsed" desc="Variables y constructores">
    /* Nombres de los jugadores */
    private String[] playerNames = {"Jugadora", "Ramona", "Manolito", "Urelio"};
    /**
     * Used only until a Context constructor runs. Seat 0 keeps its entry in every case, because
     * the resource loops start at seat 1.
     */
    private String[] playerProfiles = {"111111", "112303", "032312", "221031"};

    /**
     * final fixes only the array reference. The Context constructor overwrites both entries.
     */
    private final String[] teamNames = {"Buenos", "Malos"};
    private int targetPoints = 40;
    private int gamesToWin = 3;
    private int speed = 80;
    private boolean jokeMode = true;
    private boolean soundEnabled = true;

    private static GameConfig instance = null;

    private GameConfig() {
    }

    /**
     * Devuelve la instancia única de GameConfig.
     */
    public static GameConfig getInstance() {
        // Without a prior Context constructor, this builds a config from the field defaults.
        if (instance == null)
            instance = new GameConfig();
        return instance;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Métodos públicos">

    /**
     * Velocidad de juego configurada.
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * Nombres de los equipos.
     */
    String[] getTeamNames() {
        return teamNames;
    }

    /**
     * Nombre de un jugador. De 0 a 3.
     */
    public String getPlayerName(int seat) {
        return playerNames[seat];
    }

    /**
     * Número de juegos que hay que ganar para acabar la partida.
     */
    public int getGamesToWin() {
        return gamesToWin;
    }

    /**
     * Número de jugadores.
     */
    int getPlayerCount() {
        // Always 4. Seats, teams and partners in EventDispatcher all depend on this number.
        return 4;
    }

    /**
     * Número de puntos totales que se deben ganar para ganar el juego.
     */
    public int getTargetPoints() {
        return targetPoints;
    }

    public String getPlayerProfile(int seat) {
        return playerProfiles[seat];
    }

    /**
     * Indica si está activado el modo graciosillo.
     */
    public boolean isJokeMode() {
        return jokeMode;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Puntos que suma al musómetro el finalista de un torneo: los juegos de la partida (el
     * ganador suma el triple).
     */
    public int computePoints() {
        return gamesToWin;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructores">

    /**
     * Carga los parámetros desde las preferencias y los recursos. Los jugadores sin nombre
     * guardado reciben uno aleatorio.
     *
     * @param context Contexto de la aplicación desde donde se llama.
     */
    public GameConfig(Context context) {
        Resources res = context.getResources();
        // Both constructors read the same private preferences file.
        SharedPreferences prefs = context.getSharedPreferences("MusConfigFILE",
                Context.MODE_PRIVATE);
        // ArrayList con los nombres disponibles
        String[] playerNames = res.getStringArray(R.array.player_names);
        List listNombres = new ArrayList(Arrays.asList(playerNames));
        // Shuffling makes the names for seats without a saved preference random.
        Collections.shuffle(listNombres);

        // El compañero y el jugador se leen de las preferencias; el resto son aleatorios
        this.playerNames[2] = prefs.getString("compi", (String) listNombres.get(0));
        // Removing the chosen name keeps it from being picked for another seat. remove does
        // nothing when a saved name is not in the list.
        listNombres.remove(this.playerNames[2]);
        // get(0) is evaluated even when the preference exists, so the list must not be empty here.
        this.playerNames[0] = prefs.getString("jugador", (String) listNombres.get(0));
        listNombres.remove(this.playerNames[0]);
        // Seats 1 and 3 take the next two shuffled names. If too few names remain, remove(0)
        // throws IndexOutOfBoundsException.
        this.playerNames[1] = (String) listNombres.remove(0);
        this.playerNames[3] = (String) listNombres.remove(0);

        // Iteramos los nombres de los jugadores
        for (int i = 1; i < this.playerNames.length; i++) {
            // Obtenemos la cadena de parámetros correspondiente al nombre
            int id = res.getIdentifier("parametros_" + this.playerNames[i].toLowerCase(Locale.US),
                    "string", context.getPackageName());
            // Each name needs a string resource named "parametros_" plus the lower-cased name.
            // getIdentifier returns 0 when none exists, and getString then throws
            // Resources.NotFoundException. Locale.US keeps the lower-casing independent of the
            // device language.
            this.playerProfiles[i] = res.getString(id);
        }

        // Nombres de los equipos
        teamNames[0] = (String) res.getText(R.string.table_head1);
        teamNames[1] = (String) res.getText(R.string.table_head2);

        // Velocidad por defecto calculada a partir de los valores de los recursos
        this.speed = prefs.getInt("rapidez",
                res.getInteger(R.integer.valor_defecto_RangoBarraRapidez)
                        -
                        res.getInteger(R.integer.minimo_RangoBarraRapidez) / 2);
        this.gamesToWin = prefs.getInt("num_juegos_fin",
                res.getInteger(R.integer.val_defecto_num_juegos));
        // 40 when the preference is true or missing, otherwise 30.
        this.targetPoints = prefs
                .getBoolean("cuarenta_piedras", true) ? 40 : 30;
        this.soundEnabled = prefs.getBoolean("sonido", true);
        this.jokeMode = prefs.getBoolean("modo_graciosillo", true);

        // The most recently built config replaces the shared instance.
        instance = this;
    }

    /**
     * Carga los parámetros y usa los nombres de jugadores recibidos.
     *
     * @param context     Contexto de la aplicación desde donde se llama.
     * @param playerNames Nombres de los cuatro jugadores.
     */
    public GameConfig(Context context, String[] playerNames) {

        // The full load runs first, including random names and replacing the shared instance.
        // Everything after this only overrides those values.
        this(context);
        Resources res = context.getResources();
        SharedPreferences prefs = context.getSharedPreferences("MusConfigFILE",
                Context.MODE_PRIVATE);
        // In tournament mode the tournament setting is used, with the regular gamesToWin as the
        // fallback.
        boolean isTournament = prefs.getBoolean("torneo", false);
        if (isTournament)
            this.gamesToWin = prefs
                    .getInt("num_juegos_fin_torneo", this.gamesToWin);
        // Los nombres llegan por parejas: la del jugador (la que tiene "Jugador" o "Jugadora",
        // si no la primera) se sienta en 0 y 2, la otra en 1 y 3.
        int own = (playerNames[2].contains("Jugador") || playerNames[3].contains("Jugador")) ? 2 : 0;
        this.playerNames[0] = playerNames[own];
        this.playerNames[2] = playerNames[own + 1];
        this.playerNames[1] = playerNames[2 - own];
        this.playerNames[3] = playerNames[3 - own];
        // Profiles for seats 1 to 3 are looked up again for the seated names, with the same
        // resource rule as above.
        for (int i = 1; i < this.playerNames.length; i++) {
            int id = res.getIdentifier(
                    "parametros_" + this.playerNames[i].toLowerCase(Locale.US),
                    "string", context.getPackageName());
            this.playerProfiles[i] = res.getString(id);
        }
    }

}
