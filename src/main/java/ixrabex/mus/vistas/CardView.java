/*
 * A TextView drawn as one card: the back drawable with no text when hidden, or the face drawable
 * showing the card's number and lower-case suit name. setCarta stores the card and its layout and
 * shows the face, while setCartaTapada switches between the two sides at any time.
 */
package ixrabex.mus.vistas;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import app.cardgame.cards.Card;
import ixrabex.mus.R;

/**
 * Una carta en la mesa: su cara, con el número y el palo, o su dorso.
 */
public class CardView extends TextView {

    /**
     * Null until setCarta is called; a face shown then has no text.
     */
    private Card carta;
    /**
     * Set by setCarta; decides whether number and suit share one line.
     */
    private boolean sideways;

    public CardView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        // A new view starts face down and with no card.
        setCartaTapada(true);
    }

    /**
     * Pone la carta boca arriba.
     *
     * @param sideways si la carta está tumbada (los asientos de los lados): número y palo en una
     *                 sola línea
     */
    public void setCarta(Card carta, boolean sideways) {
        this.carta = carta;
        this.sideways = sideways;
        // The card is stored before redrawing so the face picks up its text.
        setCartaTapada(false);
    }

    public Card getCarta() {
        return carta;
    }

    /** Muestra el dorso, o la cara (en blanco si no hay carta). */
    public void setCartaTapada(boolean tapada) {
        if (tapada) {
            setBackgroundResource(R.drawable.carta_reverso);
            setText("");
        } else {
            setBackgroundResource(R.drawable.carta_cara);
            // For a 7 the text is "7", then a newline or, when sideways, a space, then the suit's
            // enum name in lower case; Locale.US keeps the lowering the same whatever the device
            // language.
            setText(carta == null ? "" : carta.getNumber() + (sideways ? " " : "\n")
                    + carta.getSuit().name().toLowerCase(Locale.US));
        }
    }
}
