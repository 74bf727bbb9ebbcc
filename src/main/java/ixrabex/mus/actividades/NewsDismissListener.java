/*
 * Ignores which button fired and simply dismisses the dialog it is attached to.
 */
package ixrabex.mus.actividades;

import android.content.DialogInterface;

/**
 * El botón de aceptar del diálogo de novedades: lo cierra.
 */
class NewsDismissListener implements DialogInterface.OnClickListener {

    /**
     * (inicio: no se guarda, cerrar el diálogo no lo necesita)
     */
    NewsDismissListener(InicioActivity inicio) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
