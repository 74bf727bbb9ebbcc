/*
 * The human seat's upright, face-up row, plus the discard step: selectDiscards turns each card
 * into a toggle, and the button hands the marked cards to the player's actions and then moves the
 * game view on to its next message. The cards' own selected flags hold the marks and marked reads
 * them back each time, so there is no separate selection list.
 */
package ixrabex.mus.vistas;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.cardgame.model.PlayerActions;
import ixrabex.mus.mensajes.GameView;

/**
 * Las cartas del jugador humano, boca arriba; en el descarte, las que toca quedan marcadas.
 */
public class HumanCardGroup extends CardGroup {

    /**
     * (tapeteLayout, tapeteView, view: no se guardan; la mesa no los necesita aquí)
     */
    public HumanCardGroup(LinearLayout layout, RelativeLayout tapeteLayout, ImageView tapeteView,
                          GameView view) {
        // Face up and never sideways; the other arguments are ignored.
        super(layout, true, false);
    }

    /**
     * Deja marcar las cartas que se descartan. El botón se activa mientras haya alguna marcada;
     * al pulsarlo entrega las marcadas al jugador, se oculta y la partida sigue.
     */
    public void selectDiscards(final Button button, final PlayerActions listener, final GameView view) {
        // Clears marks left from an earlier call before attaching new tap handlers.
        for (CardView card : views) {
            card.setSelected(false);
            card.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                // A marked card rises by a quarter of its height; unmarking puts it back at zero.
                v.setTranslationY(v.isSelected() ? -v.getHeight() / 4f : 0);
                // Enabled while at least one card is marked; the button's state is not changed
                // before the first tap.
                button.setEnabled(!marked().isEmpty());
            });
        }
        button.setOnClickListener(v -> {
            // The marked cards, in row order.
            List discards = new ArrayList();
            for (CardView card : marked()) {
                discards.add(card.getCarta());
            }
            // Removes handlers and marks, so cards cannot be toggled after the discard is sent.
            for (CardView card : views) {
                card.setOnClickListener(null);
                card.setClickable(false);
                card.setSelected(false);
                card.setTranslationY(0);
            }
            button.setVisibility(View.GONE);
            // The discard reaches the player before the view moves on to the next message, which
            // may depend on it.
            listener.discardCards(discards);
            view.processNextMessage();
        });
    }

    /**
     * Rebuilt on each call from the views' selected flags.
     */
    private List<CardView> marked() {
        List<CardView> marked = new ArrayList<>();
        for (CardView card : views) {
            if (card.isSelected()) {
                marked.add(card);
            }
        }
        return marked;
    }
}
