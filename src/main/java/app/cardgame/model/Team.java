package app.cardgame.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa un equipo de jugadores identificado por un nombre.
 */
public class Team {

    /**
     * This is a raw list, and toString casts it to a list of Player, so any element of another
     * type fails there with a ClassCastException.
     */
    private List players = new ArrayList<Player>();
    private String name;

    /**
     * Crea un equipo con el nombre de identificación dado.
     *
     * @param name nombre visible del equipo
     */
    public Team(String name) {
        this.name = name;
    }

    /**
     * Comprueba si el jugador indicado pertenece al equipo.
     *
     * @param player jugador a comprobar
     * @return {@code true} si está en el equipo, {@code false} en caso contrario
     */
    public boolean contains(Player player) {
        return players.contains(player);
    }

    /**
     * Devuelve la lista de jugadores del equipo.
     *
     * @return lista de jugadores
     */
    public List getPlayers() {
        // Returns the internal list itself, so any change the caller makes also changes the team.
        return players;
    }

    /**
     * Añade el jugador indicado al equipo.
     *
     * @param player jugador a añadir
     */
    public void add(Player player) {
        // There is no duplicate check, so adding the same player twice lists that player twice.
        players.add(player);
    }

    /**
     * Devuelve una representación textual del equipo con sus jugadores actuales.
     *
     * @return cadena con el nombre del equipo y la lista de jugadores
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EQUIPO " + name + " - JUGADORES:\n");
        for (Player p : (List<Player>) players) {
            sb.append(" - ").append(p.getName()).append("\n");
        }
        return sb.toString();
    }
}
