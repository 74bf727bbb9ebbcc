/*
 * Lets the user pick their avatar, the game speed, how many games end a match, the game mode and
 * two on/off options, all kept in the "MusConfigFILE" shared preferences. onCreate builds the
 * widgets and a shuffled list of player names, then loads each stored value, or a resource
 * default, into them. The accept button writes the widget state back under the same keys, logs the
 * chosen avatar to Firebase Analytics and closes the screen. Speed and game mode are converted
 * between stored form and widget form in both directions, so the read code and the write code must
 * change together.
 */
package ixrabex.mus.actividades;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ixrabex.mus.R;

public class ConfigActivity extends AppCompatActivity {

    /**
     * Raw list of player name Strings from R.array.player_names, shuffled in onCreate so the
     * fallback avatar and the cycling order vary from launch to launch.
     */
    private List playerNames;
    private String selectedPlayer;

    private ImageView avatarImage;

    private SeekBar speedSeekBar;

    private TextView gamesLabel;
    private Button increaseGamesButton;
    private Button decreaseGamesButton;
    /**
     * Kept within 1..maxGames by the two button listeners; updateGamesLabel disables whichever
     * button would step outside that range.
     */
    private int numGames;
    private int maxGames;

    private Spinner gameModeSpinner;

    private CheckBox graciosilloCheckBox;

    private CheckBox soundCheckBox;

    private FirebaseAnalytics analytics;

    /**
     * Finds the drawable named after the player in lower case, using Locale.US so the lowering
     * doesn't depend on the device language; getIdentifier returns 0 when no drawable has that
     * name.
     */
    private void updateAvatarImage() {
        String avatar = selectedPlayer.toLowerCase(Locale.US);
        int avatarId = getResources().getIdentifier(avatar, "drawable", getPackageName());
        avatarImage.setImageResource(avatarId);
    }

    private void updateGamesLabel() {
        gamesLabel.setText(String.valueOf(numGames));
        increaseGamesButton.setEnabled(numGames != maxGames);
        decreaseGamesButton.setEnabled(numGames != 1);
    }

    /**
     * Moves to the next name in the shuffled list, wrapping at the end; if selectedPlayer isn't in
     * the list, indexOf gives -1 and (-1 + 1) % size picks index 0.
     */
    private void nextAvatar() {
        int playerIdx = playerNames.indexOf(selectedPlayer);
        int nextIdx = (playerIdx + 1) % playerNames.size();
        selectedPlayer = (String) playerNames.get(nextIdx);
        updateAvatarImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        // Get activity analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // List of player names
        String[] stringArray = getResources().getStringArray(R.array.player_names);
        playerNames = new ArrayList();
        playerNames.addAll(Arrays.asList(stringArray));
        Collections.shuffle(playerNames);

        // Avatar image
        avatarImage = findViewById(R.id.player_avatar);
        avatarImage.setOnClickListener(v -> nextAvatar());

        // Speed
        speedSeekBar = findViewById(R.id.speed_seek_bar);
        speedSeekBar.setMax(getResources().getInteger(R.integer.max_rapidez));

        // Number of games
        gamesLabel = findViewById(R.id.n_juegos_value);
        maxGames = getResources().getInteger(R.integer.max_juegos);
        decreaseGamesButton = (Button) findViewById(R.id.decreaseNJuegos);
        increaseGamesButton = (Button) findViewById(R.id.increaseNJuegos);
        decreaseGamesButton.setOnClickListener(v -> {
           // Decrement then clamp, so a press at 1 leaves numGames at 1; the increase handler
           // below mirrors this at maxGames.
           numGames--;
           if (numGames < 1) {
               numGames = 1;
           }
           updateGamesLabel();
        });
        increaseGamesButton.setOnClickListener(v -> {
           numGames++;
           if (numGames > maxGames) {
               numGames = maxGames;
           }
           updateGamesLabel();
        });

        // Game mode
        gameModeSpinner = (Spinner) findViewById(R.id.game_mode_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.game_modes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gameModeSpinner.setAdapter(adapter);

        // Graciosillo check
        graciosilloCheckBox = (CheckBox) findViewById(R.id.graciosillo_check);

        // Sound check
        soundCheckBox = (CheckBox) findViewById(R.id.sound_check);

        // Read preferences
        SharedPreferences settings = getSharedPreferences("MusConfigFILE",MODE_PRIVATE);
        // With nothing stored, the first shuffled name is used, so a first run starts on a random
        // avatar.
        selectedPlayer = settings.getString("jugador", (String) playerNames.get(0));
        updateAvatarImage();
        // Speed is stored inverted relative to the seek bar: progress = max_rapidez_inv - stored.
        // If max_rapidez_inv were 10 and the stored value 7, the bar shows 3, and saving stores 10
        // - 3 = 7 again. When nothing is stored, the value taken is half of max_rapidez.
        int rapidez = settings.getInt("rapidez", getResources().getInteger(R.integer.max_rapidez)/2);
        rapidez = getResources().getInteger(R.integer.max_rapidez_inv) - rapidez;
        speedSeekBar.setProgress(rapidez);
        numGames = settings.getInt("num_juegos_fin", getResources().getInteger(R.integer.val_defecto_num_juegos));
        updateGamesLabel();
        // The stored flag maps to a spinner position, true to item 1 and false to item 0, so the
        // order of R.array.game_modes has to follow that.
        int gameMode = settings.getBoolean("cuarenta_piedras", true) ? 1 : 0;
        gameModeSpinner.setSelection(gameMode);
        boolean graciosillo = settings.getBoolean("modo_graciosillo", true);
        graciosilloCheckBox.setChecked(graciosillo);
        boolean sonido = settings.getBoolean("sonido", true);
        soundCheckBox.setChecked(sonido);

        ImageButton acceptButton = (ImageButton) findViewById(R.id.jugar_button);
        acceptButton.setOnClickListener(v -> {
            // Store preferences
            SharedPreferences.Editor editor = getSharedPreferences("MusConfigFILE",MODE_PRIVATE).edit();
            editor.putString("jugador", selectedPlayer);
            // Inverse of the read-time conversion, so an untouched bar saves the same number it
            // loaded.
            editor.putInt("rapidez", getResources().getInteger(R.integer.max_rapidez_inv) - speedSeekBar.getProgress());
            editor.putInt("num_juegos_fin", numGames);
            // On save the mode is taken from the selected item's text: true only when it equals
            // "Cuarenta".
            boolean cuarentaPiedras = gameModeSpinner.getSelectedItem().equals("Cuarenta");
            editor.putBoolean("cuarenta_piedras", cuarentaPiedras);
            editor.putBoolean("modo_graciosillo", graciosilloCheckBox.isChecked());
            editor.putBoolean("sonido", soundCheckBox.isChecked());
            // Log event for analytics
            Bundle bundle = new Bundle();
            bundle.putString("avatar", selectedPlayer);
            analytics.logEvent("seleccion_jugador", bundle);
            // Apply and finish
            editor.apply();
            finish();
        });
    }
}
