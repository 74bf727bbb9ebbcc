/*
 * Keeps the stored score at the higher of itself and the leaderboard's score.
 */
package ixrabex.mus.actividades;

import com.google.android.gms.games.a.o;

/**
 * Recibe la puntuación del jugador en el Musómetro: si la del marcador es mayor que la guardada,
 * la guardada pasa a ser ésa.
 */
class LeaderboardCallback implements o.Callback {

    private final InicioActivity inicio;

    LeaderboardCallback(InicioActivity inicio) {
        this.inicio = inicio;
    }

    @Override
    public void a(o result) {
        // Only a strictly greater value is written and saved. With 120 stored, 150 replaces it,
        // while 100 leaves it unchanged.
        if (inicio.isResultOk(result) && result.c().a() > inicio.stats.musometro) {
            inicio.stats.musometro = result.c().a();
            inicio.stats.save(inicio);
        }
    }
}
