/*
 * Pairs the title of a lance with the screen row it is shown on; both are fixed at construction.
 */
package ixrabex.mus.mensajes;

/**
 * Empieza un lance.
 */
public class LanceNameMessage extends GameMessage {

    private final String name;
    private final int index;

    /**
     * @param name su título ("Grande" ...)
     * @param index su fila en la pantalla
     */
    public LanceNameMessage(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
