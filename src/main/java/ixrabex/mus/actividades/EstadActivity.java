/*
 * Reads the saved MusStats and shows its summary lines in a plain list.
 */
package ixrabex.mus.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.mus.MusStats;
import ixrabex.mus.R;

/**
 * Las estadísticas guardadas del jugador, una línea tras otra.
 */
public class EstadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estad);
        // A fresh MusStats is loaded from this context before buildSummary, so the list shows the
        // stored values.
        MusStats stats = new MusStats();
        stats.load(this);
        ((ListView) findViewById(R.id.lista_estadisticas)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stats.buildSummary()));
    }
}
