/*
 * Lets the user choose a partner bot from the player names other than their own, showing its
 * image, name and six rows of indicators read from a per-name string resource. onCreate reads the
 * launch flags and the "torneo" setting, builds the shuffled candidate list, gathers the indicator
 * views into slotViews, and only then calls updateView, which needs them. Accepting stores the
 * choice under "compi", logs it, starts the tournament or single-game activity with the flags
 * passed on, and finishes.
 */
package ixrabex.mus.actividades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ixrabex.mus.R;

public class ElegirCompiActivity extends AppCompatActivity {

    private ImageView compiImage;
    private TextView compiNameText;
    /**
     * Six rows of four indicator views; updateView leaves at most one view visible in each row.
     */
    private View[][] slotViews;

    private List compiNames;
    private String selectedCompi;

    /**
     * noAds and connectPlayGames are only forwarded to the next activity; tournament picks which
     * activity that is.
     */
    private boolean noAds = false;
    private boolean connectPlayGames;
    private boolean tournament;

    private FirebaseAnalytics analytics;

    /**
     * Both the image and the parameter string are looked up by resource name from the lower-cased
     * compi name, so every name in R.array.player_names needs a drawable and a "parametros_"
     * string. Each character drives one row: its numeric value picks the single visible slot, e.g.
     * '2' shows slotViews[i][2] and hides the other three, while a value outside 0..3 hides the
     * whole row. The string may have at most six characters.
     */
    private void updateView() {
        // Show selected compi name
        compiNameText.setText(selectedCompi);
        // Show selected compi image
        String compi = selectedCompi.toLowerCase(Locale.US);
        int compiId = getResources().getIdentifier(compi, "drawable", getPackageName());
        compiImage.setImageResource(compiId);
        // Get compi initial parameters from string resources
        String parametersId = "parametros_" + compi;
        int stringId = getResources().getIdentifier(parametersId, "string", getPackageName());
        String parameters = getResources().getString(stringId);
        for (int i = 0; i < parameters.length(); i++) {
            char c = parameters.charAt(i);
            int j = Character.getNumericValue(c);
            for (int k = 0; k < 4; k++) {
                if (j == k) {
                    slotViews[i][k].setVisibility(View.VISIBLE);
                } else {
                    slotViews[i][k].setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Same cycling as the player picker: the next shuffled name with wrap-around, or index 0 when
     * indexOf returns -1.
     */
    private void nextCompi() {
        int compiIdx = compiNames.indexOf(selectedCompi);
        int nextIdx = (compiIdx + 1) % compiNames.size();
        selectedCompi = (String) compiNames.get(nextIdx);
        updateView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_compi);

        // Get activity analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Process the intent
        Intent intent = getIntent();
        noAds = intent.getBooleanExtra("ixrabex.mus.sin_anuncios", false);
        connectPlayGames = intent.getBooleanExtra("ixrabex.mus.conectar_play_games", false);

        SharedPreferences settings = getSharedPreferences("MusConfigFILE",MODE_PRIVATE);
        tournament = settings.getBoolean("torneo", false);

        // List of compi names
        String[] stringArray = this.getResources().getStringArray(R.array.player_names);
        compiNames = new ArrayList();
        compiNames.addAll(Arrays.asList(stringArray));
        Collections.shuffle(compiNames);

        // Selected compi
        // Remove human player from list
        String player = settings.getString("jugador", "");
        // Removing the user's own name before the get(0) fallback keeps it from being the default
        // partner; the String argument selects List.remove(Object), and a name not in the list
        // leaves it unchanged.
        compiNames.remove(player);
        // A saved partner wins over the fallback even if it isn't in compiNames; the first image
        // click then goes to index 0.
        selectedCompi = settings.getString("compi", (String) compiNames.get(0));

        // Compi image (clicking cycles the available names)
        compiImage = findViewById(R.id.compi_image);
        compiImage.setOnClickListener(v -> nextCompi());

        // Compi name
        compiNameText = (TextView) findViewById(R.id.compi_name);

        // Parameter indicator slots, one row per parameter
        View[] noEnvite = new View[]{
                findViewById(R.id.env_0_0),
                findViewById(R.id.env_0_1),
                findViewById(R.id.env_0_2),
                findViewById(R.id.env_0_3)
        };
        View[] juegaPiedras = new View[]{
                findViewById(R.id.env_1_0),
                findViewById(R.id.env_1_1),
                findViewById(R.id.env_1_2),
                findViewById(R.id.env_1_3)
        };
        View[] faroFotoMico = new View[]{
                findViewById(R.id.env_2_0),
                findViewById(R.id.env_2_1),
                findViewById(R.id.env_2_2),
                findViewById(R.id.env_2_3)
        };
        View[] juegoPunto = new View[]{
                findViewById(R.id.env_3_0),
                findViewById(R.id.env_3_1),
                findViewById(R.id.env_3_2),
                findViewById(R.id.env_3_3)
        };
        View[] envPrimero = new View[]{
                findViewById(R.id.env_4_0),
                findViewById(R.id.env_4_1),
                findViewById(R.id.env_4_2),
                findViewById(R.id.env_4_3)
        };
        View[] envSegundo = new View[]{
                findViewById(R.id.env_5_0),
                findViewById(R.id.env_5_1),
                findViewById(R.id.env_5_2),
                findViewById(R.id.env_5_3)
        };
        // Row order matches the character order of the parameter string: character 0 drives
        // noEnvite, character 5 envSegundo.
        slotViews = new View[][]{noEnvite, juegaPiedras, faroFotoMico, juegoPunto, envPrimero, envSegundo};

        // Accept button
        ImageButton acceptButton = (ImageButton) findViewById(R.id.aceptar_compi_button);
        acceptButton.setOnClickListener(v -> {
            // Read back from the label updateView set, so it equals selectedCompi.
            String compiName = compiNameText.getText().toString();
            // Store preference
            SharedPreferences.Editor editor = getSharedPreferences("MusConfigFILE",MODE_PRIVATE).edit();
            editor.putString("compi", compiName);
            editor.apply();
            // Log event for analytics
            Bundle bundle = new Bundle();
            bundle.putString("avatar", compiName);
            analytics.logEvent("seleccion_compi", bundle);
            // Start tournament or single game activity
            Intent intent1;
            if (tournament) {
                intent1 = new Intent(this, TorneoActivity.class);
            } else {
                intent1 = new Intent(this, MusActivity.class);
            }
            intent1.putExtra("ixrabex.mus.sin_anuncios", noAds);
            intent1.putExtra("ixrabex.mus.conectar_play_games", connectPlayGames);
            startActivity(intent1);
            // And finish activity
            finish();
        });

        // Must come after slotViews is assigned, since updateView indexes into it.
        updateView();
    }
}
