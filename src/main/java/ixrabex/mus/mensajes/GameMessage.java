package ixrabex.mus.mensajes;

/**
 * Un aviso del motor de la partida para la pantalla; la pantalla pasa por alto los que no conoce.
 */
public abstract class GameMessage {
}
