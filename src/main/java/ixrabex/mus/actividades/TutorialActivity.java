/*
 * Shows a four-page help screen within one layout: the page number in step picks which of four
 * groups of view IDs is visible, and the other three groups are hidden. The previous and next
 * buttons move step by one and call updateStep, which clamps it to 0..3, sets the page caption,
 * disables the arrow that would leave the range, and on the last page logs a completion event once
 * per activity instance. The rules text is parsed HTML with tappable links, and the accept button
 * just closes the screen.
 */
package ixrabex.mus.actividades;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.mus.R;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Current page, 0 to 3 after every updateStep; a button handler can push it one past either
     * end before updateStep pulls it back.
     */
    private int step;

    /**
     * Guards the tutorial_complete event so revisiting the last page doesn't log it again; each
     * new activity instance starts with false.
     */
    private boolean completionLogged;

    private TextView stepText;
    private ImageButton prevButton;
    private ImageButton nextButton;

    private FirebaseAnalytics analytics;

    /**
     * Views shown only on page 0. Every ID in this and the three groups below must exist in
     * activity_tutorial, because updateStep calls setVisibility on each findViewById result
     * directly.
     */
    private final int[] introViews = {
            R.id.tutorial_intro_1,
            R.id.tutorial_intro_2,
            R.id.tutorial_intro_3,
            R.id.tutorial_intro_4,
            R.id.tutorial_intro_5,
            R.id.tutorial_intro_6,
            R.id.tutorial_intro_7,
            R.id.table_layout_env_1,
            R.id.table_layout_env_2,
            R.id.table_layout_env_3,
            R.id.table_layout_env_4,
            R.id.table_layout_env_5,
            R.id.table_layout_env_6,
            R.id.table_layout_env_7
    };

    /**
     * Views shown only on page 1.
     */
    private final int[] rulesViews = {
            R.id.tutorial_rules_1,
            R.id.tutorial_rules_2,
            R.id.tutorial_rules_3,
            R.id.tutorial_rules_4,
            R.id.tutorial_rules_5,
            R.id.tutorial_rules_6,
            R.id.tutorial_rules_7,
            R.id.tutorial_rules_8,
            R.id.img_gris,
            R.id.tutorial_rules_a1,
            R.id.tutorial_rules_a2,
            R.id.tutorial_rules_a3,
            R.id.tutorial_rules_a4,
            R.id.tutorial_rules_a5,
            R.id.tutorial_rules_a6,
            R.id.tutorial_rules_a7,
            R.id.tutorial_rules_a8,
            R.id.tutorial_rules_a9
    };

    /**
     * Views shown only on page 2.
     */
    private final int[] botsViews = {
            R.id.tutorial_bots_1,
            R.id.tutorial_bots_2,
            R.id.img_avatar,
            R.id.img_senyas,
            R.id.tutorial_bots_3,
            R.id.img_avatar_table,
            R.id.img_bots_table,
            R.id.tutorial_bots_4,
            R.id.layout_table,
            R.id.tutorial_bots_a1,
            R.id.table_row1,
            R.id.table_row2,
            R.id.table_row3,
            R.id.table_row4
    };

    /**
     * Views shown only on page 3.
     */
    private final int[] finalViews = {
            R.id.tutorial_final
    };

    /**
     * Every branch sets all four groups, so nothing from another page stays visible whichever
     * direction the user came from. The first branch also absorbs negative values and the final
     * else absorbs anything from 3 up; a step of 4, for example, is reset to 3 and the last page
     * is redrawn.
     */
    private void updateStep() {
        if (step <= 0) {
            step = 0;
            stepText.setText(getResources().getText(R.string.step_0_text));
            // Prev button
            prevButton.setEnabled(false);
            prevButton.setImageResource(R.drawable.arrow_left_gris);
            // Switch views
            for (int viewId: introViews) {
                findViewById(viewId).setVisibility(View.VISIBLE);
            }
            for (int viewId: rulesViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: botsViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: finalViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
        }
        else if (step == 1) {
            stepText.setText(getResources().getText(R.string.step_1_text));
            // Pages 1 and 2 have neighbours on both sides, so both arrows are re-enabled, undoing
            // the disabling done on page 0 or page 3.
            enableNavButtons();
            // Switch views
            for (int viewId: introViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: rulesViews) {
                findViewById(viewId).setVisibility(View.VISIBLE);
            }
            for (int viewId: botsViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: finalViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
        }
        else if (step == 2) {
            stepText.setText(getResources().getText(R.string.step_2_text));
            enableNavButtons();
            // Switch views
            for (int viewId: introViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: rulesViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: botsViews) {
                findViewById(viewId).setVisibility(View.VISIBLE);
            }
            for (int viewId: finalViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
        }
        else {
            step = 3;
            stepText.setText(getResources().getText(R.string.step_3_text));
            // Next button
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.arrow_right_gris);
            // Switch views
            for (int viewId: introViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: rulesViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: botsViews) {
                findViewById(viewId).setVisibility(View.GONE);
            }
            for (int viewId: finalViews) {
                findViewById(viewId).setVisibility(View.VISIBLE);
            }
            // Log event for analytics
            if (!completionLogged) {
                completionLogged = true;
                Bundle bundle = new Bundle();
                analytics.logEvent("tutorial_complete", bundle);
            }
        }
    }

    /**
     * Pairs setEnabled with the coloured arrow images; the end pages reverse this for one arrow
     * with the grey image.
     */
    private void enableNavButtons() {
        prevButton.setEnabled(true);
        prevButton.setImageResource(R.drawable.arrow_left_morado);
        nextButton.setEnabled(true);
        nextButton.setImageResource(R.drawable.arrow_right_morado);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Get activity analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Step text
        stepText = (TextView) findViewById(R.id.step_text);

        // Rules text
        TextView rulesTextView = findViewById(R.id.rules_text);
        // Parsing the markup renders the bold, italic, line breaks and anchors inside the
        // TextView.
        rulesTextView.setText(Html.fromHtml(
                "<b>Reglas básicas</b><br>"
                        + "El mus es posiblemente el juego más popular de baraja española. Se juega entre 4 jugadores agrupados en parejas. El objetivo es conseguir antes que la pareja contraria un número prefijado de juegos (normalmente 3). A su vez, la pareja que llegue antes a 40 puntos (llamados piedras) consigue un juego.<br><br>"
                        + "Para jugar se reparten 4 cartas a cada uno y, por turnos, cada jugador decide darse mus o cortar. Si todos dicen mus, cada jugador decide de qué cartas descartarse (debe hacerlo al menos de 1 carta). Si se corta, se comienzan a disputar los siguientes lances: grande, chica, pares y juego (y punto si nadie tiene juego).<br><br>"
                        + "A grande gana la mano con cartas de mayor valor; a chica las de menor valor; a pares la mejor combinación de cartas iguales; a juego se suman los puntos de la mano, siendo 31 el mejor juego; y al punto quien más se acerque a 30.<br><br>"
                        + "En cada lance se puede apostar (envidar) cualquier número de piedras o incluso jugarse el juego -esto sería un órdago. Un oponente puede decidir ver el envite, subirlo o rechazarlo.<br><br>"
                        + "<b>Más información sobre el mus</b><br>"
                        + "Para más información sobre el juego de cartas, puedes consultar estas fuentes:<br>"
                        + " - <a href=\"http://es.wikipedia.org/wiki/Mus\">El mus en la Wikipedia</a><br>"
                        + " - <a href=\"http://www.nhfournier.es/public/assets/Reglamentos_5/Reglamento_El_Mus.pdf\">Reglamento del mus de Fournier</a><br><br>"
                        + "<b>El Mus de Estudio Sota</b><br>"
                        + "Con <b>El Mus</b> podrás jugar a la variante más popular del mus: la de ocho reyes, ocho ases y sin <i>la Real</i>. El Mus puede jugarse en red con otros jugadores humanos o de manera individual, incluyendo partidas sencillas o torneos.<br><br>"
                        + "<b>Los bots</b><br>"
                        + "Elige al compañero que prefieras entre los 7 disponibles. Ten en cuenta que tienen características diferentes:<br>"
                        + " - Osadía: disposición para envidar y aceptar envites<br>"
                        + " - Faroleo: más o menos proclive a tirarse faroles<br>"
                        + " - Caza señas: capacidad para detectar las señas del compañero y de los rivales<br>"
                        + " - Corta mus: más o menos dispuesto a cortar el mus<br>"
                        + " - Descartes: reglas de descarte más básicas o más refinadas<br>"
                        + " - Interactividad: mayor disposición a consultar con el compañero<br><br>"
                        + "<b>Las señas y los bots</b><br>"
                        + "Durante el juego podrás pasar señas a tu compañero. ¡Estáte atento a las señas que pasan los bots! Los bots también pueden cazar señas y en ese caso actuarán de manera diferente. No obstante, ten en cuenta que su visión panorámica es reducida, por lo que tienen más dificultades para detectar las señas de los rivales que las del compañero.<br><br>"
                        + "<b>Y por último</b><br>"
                        + "He puesto bastante esfuerzo y mucha ilusión en desarrollar este juego. Espero que resulte divertido y que pases un buen rato con él. Si te gusta, te agradecería que lo valorases en <a href=\"https://play.google.com/store/apps/details?id=ixrabex.mus\">Google Play</a>.<br><br>"
            		+ "Si observas problemas técnicos o tienes sugerencias, puedes contactar conmigo en contacto@correo.example"
        ));
        // Without LinkMovementMethod the anchors would show as link text but taps would not open
        // them.
        rulesTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Accept button
        ImageButton acceptButton = (ImageButton) findViewById(R.id.aceptar_tutorial_button);
        // Closes the tutorial from any page; nothing is saved.
        acceptButton.setOnClickListener(v -> finish());

        // Prev button
        prevButton = (ImageButton) findViewById(R.id.tutorial_prev_button);
        prevButton.setOnClickListener(v -> {
            // No bounds check here: updateStep clamps step, and on page 0 the disabled prev button
            // receives no clicks anyway.
            step--;
            updateStep();
        });

        // Next button
        nextButton = (ImageButton) findViewById(R.id.tutorial_next_button);
        nextButton.setOnClickListener(v -> {
            step++;
            updateStep();
        });

        // stepText, both arrows and analytics are assigned above, and updateStep uses all of them
        // on this first call.
        step = 0;
        updateStep();
    }
}
