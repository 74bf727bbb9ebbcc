/*
 * Keeps one seat's cards as CardViews inside a LinearLayout: setCards rebuilds the row,
 * removeCards takes out discards, and hideCards turns everything face down. The views list mirrors
 * the layout's children in deal order, and every method updates both so they stay in step;
 * subclasses only choose faceUp and sideways.
 */
package ixrabex.mus.vistas;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cardgame.cards.Card;
import ixrabex.mus.R;

/**
 * Las cartas de un asiento, en fila dentro de su LinearLayout.
 */
public class CardGroup {

    protected final LinearLayout layout;
    /**
     * Same views, in the same order as the layout's children; HumanCardGroup reads it to find the
     * marked cards.
     */
    protected final List<CardView> views = new ArrayList<>();
    private final boolean faceUp;
    private final boolean sideways;

    /**
     * @param faceUp   si las cartas se ven
     * @param sideways si las cartas están tumbadas (los asientos de los lados)
     */
    protected CardGroup(LinearLayout layout, boolean faceUp, boolean sideways) {
        this.layout = layout;
        this.faceUp = faceUp;
        this.sideways = sideways;
    }

    /** Reparte al asiento estas cartas, en lugar de las que tenía. */
    public void setCards(List cards) {
        // Clears first, so a redeal replaces the old row instead of adding to it.
        clear();
        Context context = layout.getContext();
        // Card size is kept in dp in resources and converted to pixels here: with a density of 2,
        // a 50 dp width becomes 100 px, and the int cast truncates any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (context.getResources().getInteger(R.integer.ancho_carta_dp) * density);
        int height = (int) (context.getResources().getInteger(R.integer.alto_carta_dp) * density);
        for (Card card : (List<Card>) cards) {
            CardView view = new CardView(context);
            // setCarta shows the face, so hiding has to come after it for face-down groups.
            view.setCarta(card, sideways);
            view.setCartaTapada(!faceUp);
            // Sideways cards swap width and height, so a side seat's cards lie across the row.
            layout.addView(view, sideways ? new LinearLayout.LayoutParams(height, width)
                    : new LinearLayout.LayoutParams(width, height));
            views.add(view);
        }
    }

    /** Quita del asiento estas cartas (los descartes). */
    public void removeCards(List cards) {
        // An explicit iterator lets entries be removed while walking the list; each view matches
        // through the given list's contains on its Card.
        for (Iterator<CardView> i = views.iterator(); i.hasNext();) {
            CardView view = i.next();
            if (cards.contains(view.getCarta())) {
                layout.removeView(view);
                i.remove();
            }
        }
    }

    /** Pone todas las cartas boca abajo. */
    public void hideCards() {
        // Only flips the existing views; the cards stay both in the row and in views.
        for (CardView view : views) {
            view.setCartaTapada(true);
        }
    }

    public void clear() {
        layout.removeAllViews();
        views.clear();
    }
}
