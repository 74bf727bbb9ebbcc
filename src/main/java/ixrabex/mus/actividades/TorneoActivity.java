/*
 * Runs an eight-player knockout of four pairs, with its progress kept in the MusConfigFILE
 * preferences: estado_torneo goes from 0 (no tournament) through 1, 2 and 3 (the three rounds to
 * play) to 4 (final played) and 5 (closed), while puntuacion_torneo holds two newline-separated
 * scores per round. onCreate draws or reloads the seats and draws the board. The continue button
 * then either launches MusActivity for a round that includes the human or simulates the round
 * through saveRoundResult. Both paths append scores and advance the state, and refreshBoard
 * rebuilds pairs and finalists from those scores through resolveTeams. onActivityResult also uses
 * updateHumanFlag to decide whether the human is out or has won, records and publishes the stats,
 * and closes the tournament with a dialog.
 */
package ixrabex.mus.actividades;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixrabex.mus.R;
import app.cardgame.round.GameConfig;
import app.mus.MusStats;
import ixrabex.mus.util.TournamentEdition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TorneoActivity extends com.google.a.a.a.a {
	
	/**
	 * Shown while a simulated round runs on the handler; created in onCreate.
	 */
	ProgressDialog progressDialog;
	/**
	 * Main-thread handler created in onCreate; it runs the simulation step and delays the end
	 * dialog.
	 */
	Handler handler;


	/**
	 * players holds eight names in four seats of two, seat k at indices 2k and 2k+1; seats 0 and 1
	 * meet in round one, seats 2 and 3 in round two. pairs holds round one's winning seat at 0-1
	 * and round two's at 2-3, filled by resolveTeams.
	 */
	String[] players, pairs;
	/**
	 * The two names of the final's winning pair, set by resolveTeams only once the state reaches
	 * 4.
	 */
	private String[] finalists;
	/**
	 * Fourteen board slots each: 0-7 the starting seats, 8-11 the final, 12-13 the winner; bordes
	 * frames of the round in play get the turno shape.
	 */
	private ImageView[] avatars, bordes;
	/**
	 * Six score labels, two per round, in the order the scores are stored.
	 */
	private TextView[] puntos;
	/**
	 * True when no name containing Jugador is in a slot still alive for the state last given to
	 * updateHumanFlag; read right after that call.
	 */
	private boolean noHumanPlayer;
	/**
	 * Loaded in onCreate and shown, if ready, when back leaves the screen.
	 */
	InterstitialAd interstitialAd;
	
	/**
	 * Edition plus championship name, set in onCreate and reused as the end dialog's title.
	 */
	private String title;
	/**
	 * Set once the end dialog is scheduled; from then on back is swallowed, so the dialog's button
	 * is the only way out.
	 */
	private boolean dialogShown = false;

	/**
	 * Looks up the drawable named after the lowercased avatar, or its _orgullo variant when
	 * conBorde is false, which refreshBoard uses only for the winner slots 12-13. Any name
	 * containing Jugador, which also matches Jugadora, gets the avatar_mano background.
	 */
	private void setAvatar(int i, String avatar, boolean conBorde) {
		int resId;
		if (conBorde) {
			// Locale.US keeps the lowercasing independent of the device language, so resource
			// names always match.
			resId = getResources().getIdentifier(avatar.toLowerCase(Locale.US), "drawable", getPackageName());
		} else {
			resId = getResources().getIdentifier(avatar.toLowerCase(Locale.US) + "_orgullo", "drawable", getPackageName());
		}
		avatars[i].setImageResource(resId);
		if (avatar.contains("Jugador")) {
			avatars[i].setBackgroundColor(getResources().getColor(R.color.avatar_mano));
		}
	}
	
	/**
	 * The human team takes both slots of a random seat: the avatar name "Jugador" or "Jugadora",
	 * then the partner's name. The AI list leaves out that partner, and each pick is removed, so
	 * no name is drawn twice. player_names must give at least six other names, or nextInt(0)
	 * throws.
	 */
	private void fillPlayers(boolean isHumanFemale, String humanPlayerName) {
		// Elige sitio para el jugador
		int free_site = new Random().nextInt(4);
		String humanPlayer;
		if (isHumanFemale) {
			humanPlayer = "Jugadora";
		} else {
			humanPlayer = "Jugador";
		}
		// Seat k fills indices 2k and 2k+1; free_site 2, for example, puts the human at 4 and the
		// partner at 5, the first pair of round two.
		this.players[2*free_site] = humanPlayer;
		this.players[2*free_site+1] = humanPlayerName;
		// Genera lista con todos los jugadores menos el propio
		String[] stringarray = getResources().getStringArray(R.array.player_names);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < stringarray.length; ++i) {
			String name = stringarray[i];
			if (!humanPlayerName.equals(name)) {
				list.add(name);
			}
		}

		// Only the six slots still null are filled, each by a fresh Random draw from the shrinking
		// list.
		for (int i = 0; i < 8; ++i) {
			if (this.players[i] == null) {
				int rand = new Random().nextInt(list.size());
				String name = list.get(rand);
				this.players[i] = name;
				list.remove(name);
			}
		}
	}

	/**
	 * Simulates the pending round when estado_torneo is 1, 2 or 3, and does nothing otherwise. The
	 * winning side gets num_juegos and the loser a random 0 to num_juegos - 1, so a tie cannot
	 * occur; a coin flip picks which side wins. Example: num_juegos 3, draw 1, flip 0 appends 3
	 * and 1, so resolveTeams sends the first pair through.
	 */
	final void saveRoundResult() {
		SharedPreferences settings = getSharedPreferences("MusConfigFILE", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		int estado = settings.getInt("estado_torneo", 0);
		if (estado == 1 || estado == 2 || estado == 3) {
			// Guarda la puntuación simulada de la ronda en preferences
			String resultados = settings.getString("puntuacion_torneo", "");
			// The stored string never starts with a newline, so splitting it gives exactly two
			// entries per round.
			if (!resultados.equals("")) {
				resultados += "\n";
			}
			// nextInt needs a positive bound, so num_juegos_fin must be at least 1.
			int num_juegos = settings.getInt("num_juegos_fin", getResources().getInteger(R.integer.val_defecto_num_juegos));
			int juegos_simulado = new Random().nextInt(num_juegos);
			if (new Random().nextInt(2) == 0) {
				resultados += num_juegos + "\n" + juegos_simulado;
			} else {
				resultados += juegos_simulado + "\n" + num_juegos;
			}
			editor.putString("puntuacion_torneo", resultados);

			// Estado de torneo
			if (estado == 1) {
				// Each simulated round moves the state one step; 3 goes to 4, and this path never
				// writes 5.
				editor.putInt("estado_torneo", 2);
			} else if (estado == 2) {
				editor.putInt("estado_torneo", 3);
			} else if (estado == 3) {
				editor.putInt("estado_torneo", 4);
			}
			// commit writes synchronously, so refreshBoard, which rereads the preferences right
			// after, sees the new score.
			editor.commit();
		}
	}

	/**
	 * The four names of the round about to be played, the first pair then the second, or null
	 * when the tournament has no round left. Reads pairs, so it runs after refreshBoard.
	 */
	private String[] nextMatch() {
		switch (getSharedPreferences("MusConfigFILE", MODE_PRIVATE).getInt("estado_torneo", 0)) {
		case 1:
			return Arrays.copyOfRange(players, 0, 4);
		case 2:
			return Arrays.copyOfRange(players, 4, 8);
		case 3:
			// In state 3, pairs holds both winning seats, round one's first.
			return pairs.clone();
		default:
			return null;
		}
	}

	/**
	 * When h() is false, the stats are only saved and published keeps its value. Otherwise the
	 * string of each set flag goes to c.g.a and the flag is cleared, so a later call does not send
	 * it again. Pending increments go with their count to every tier's id and are zeroed, and
	 * musometro and torneometro go to c.j.a when positive. Finally published is set and everything
	 * is saved.
	 */
	private void publishAchievements(final MusStats achievements) {
		if (!h()) {
			// Sin login con Google Play G.S. sólo se guardan los logros
			achievements.save(this);
		} else {
			if (achievements.hitoGanarPorUna) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_ganar_por_una));
				achievements.hitoGanarPorUna = false;
			}
			if (achievements.hitoRemontada) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_remontada));
				achievements.hitoRemontada = false;
			}
			if (achievements.hitoRemontaron) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_remontaron));
				achievements.hitoRemontaron = false;
			}
			if (achievements.hitoJuegoCompiCallado) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_juego_compi_callado));
				achievements.hitoJuegoCompiCallado = false;
			}
			if (achievements.hitoSuperenvite) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_superenvite));
				achievements.hitoSuperenvite = false;
			}
			if (achievements.hitoEquipoJero) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_jero));
				achievements.hitoEquipoJero = false;
			}
			if (achievements.hitoEquipoUrelio) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_urelio));
				achievements.hitoEquipoUrelio = false;
			}
			if (achievements.hitoEquipoRamona) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_ramona));
				achievements.hitoEquipoRamona = false;
			}
			if (achievements.hitoEquipoCalixto) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_calixto));
				achievements.hitoEquipoCalixto = false;
			}
			if (achievements.hitoEquipoLucio) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_lucio));
				achievements.hitoEquipoLucio = false;
			}
			if (achievements.hitoEquipoIcecube) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_icecube));
				achievements.hitoEquipoIcecube = false;
			}
			if (achievements.hitoEquipoManolito) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_equipo_manolito));
				achievements.hitoEquipoManolito = false;
			}
			if (achievements.hitoPartidaSinEnvidar) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_partida_sin_envidar));
				achievements.hitoPartidaSinEnvidar = false;
			}
			if (achievements.hitoTorneoChispas) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_torneo_chispas));
				achievements.hitoTorneoChispas = false;
			}
			if (achievements.hitoRachaTres) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_racha_tres));
				achievements.hitoRachaTres = false;
			}
			if (achievements.hitoRachaSeis) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_racha_seis));
				achievements.hitoRachaSeis = false;
			}
			if (achievements.hitoRachaDiez) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_racha_diez));
				achievements.hitoRachaDiez = false;
			}
			if (achievements.hitoRachaNegativaTres) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_racha_negativa_tres));
				achievements.hitoRachaNegativaTres = false;
			}
			if (achievements.hitoRachaNegativaSeis) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_racha_negativa_seis));
				achievements.hitoRachaNegativaSeis = false;
			}
			// The same pending count is sent to all four match tiers in one pass.
			if (achievements.pendingMatchIncrements > 0) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_part_aprendiz), achievements.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_part_profesional), achievements.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_part_tahur), achievements.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_part_legendario), achievements.pendingMatchIncrements);
				achievements.pendingMatchIncrements = 0;
			}
			if (achievements.pendingTournamentIncrements > 0) {
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_torneo_amateur), achievements.pendingTournamentIncrements);
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_torneo_pro), achievements.pendingTournamentIncrements);
				com.google.android.gms.games.c.g.a(g(), getString(R.string.hito_incr_torneo_ironman), achievements.pendingTournamentIncrements);
				achievements.pendingTournamentIncrements = 0;
			}
			// These are running totals added to in onActivityResult, so they are sent whole each
			// time and never reset here.
			if (achievements.musometro > 0) {
				com.google.android.gms.games.c.j.a(g(), getString(R.string.marcador_musometro),
						achievements.musometro);
			}
			if (achievements.torneometro > 0) {
				com.google.android.gms.games.c.j.a(g(), getString(R.string.marcador_torneometro),
						achievements.torneometro);
			}
			
			// Set only on this branch, so stats saved while h() is false stay unpublished for z_.
			achievements.published = true;
			achievements.save(this);
		}
	}
	
	/**
	 * With h() false, only a Toast shows the text; otherwise the stats are pushed at once.
	 * onActivityResult calls publishAchievements again afterwards, and that second call finds
	 * these flags already cleared.
	 */
	private void showHito(String text, MusStats achievements) {
		if (!h()) {
			// Toast en el caso de que no haya login con Google Play G.S.
			Toast.makeText(this, "Hito: " + text, Toast.LENGTH_LONG).show();
		} else {
			// Estadísticas sólo en el caso de que haya login con Google Play G.S.
			publishAchievements(achievements);
		}
	}
	
	/**
	 * Rebuilds the winners from the split scores, one block per round already played: state 2
	 * reads entries 0-1, state 3 entries 0-3 and state 4 entries 0-5, and fewer entries throw
	 * ArrayIndexOutOfBoundsException. Within each block, the first pair's score comes first.
	 */
	private void resolveTeams(String[] puntos_torneo, int estado_torneo) {
		if (estado_torneo == 2 || estado_torneo == 3 || estado_torneo == 4) {
			// primera ronda
			if (puntos_torneo[0].equals("Ab")) {
				pairs[0] = players[2];
				pairs[1] = players[3];
			} else if (puntos_torneo[1].equals("Ab")) {
				pairs[0] = players[0];
				pairs[1] = players[1];
			} else {
				// Strictly greater, so equal scores send the second pair through. Scores 3 and 1
				// keep players 0 and 1.
				if (Integer.valueOf(puntos_torneo[0]) > Integer.valueOf(puntos_torneo[1])) {
					pairs[0] = players[0];
					pairs[1] = players[1];
				} else {
					pairs[0] = players[2];
					pairs[1] = players[3];
				}
			}
		}
		if (estado_torneo == 3 || estado_torneo == 4) {
			// segunda ronda
			if (puntos_torneo[2].equals("Ab")) {
				pairs[2] = players[6];
				pairs[3] = players[7];
			} else if (puntos_torneo[3].equals("Ab")) {
				pairs[2] = players[4];
				pairs[3] = players[5];
			} else {
				if (Integer.valueOf(puntos_torneo[2]) > Integer.valueOf(puntos_torneo[3])) {
					pairs[2] = players[4];
					pairs[3] = players[5];
				} else {
					pairs[2] = players[6];
					pairs[3] = players[7];
				}
			}
		}
		if (estado_torneo == 4) {
			// tercera ronda
			if (puntos_torneo[4].equals("Ab")) {
				// Final: entries 4 and 5 compare round one's winners (pairs 0-1) against round
				// two's (pairs 2-3).
				finalists[0] = pairs[2];
				finalists[1] = pairs[3];
			} else if (puntos_torneo[5].equals("Ab")) {
				finalists[0] = pairs[0];
				finalists[1] = pairs[1];
			} else {
				if (Integer.valueOf(puntos_torneo[4]) > Integer.valueOf(puntos_torneo[5])) {
					finalists[0] = pairs[0];
					finalists[1] = pairs[1];
				} else {
					finalists[0] = pairs[2];
					finalists[1] = pairs[3];
				}
			}
		} 
	}

	/**
	 * Decides whether the human still has a match by searching, for names containing Jugador, the
	 * slots that are alive in the given state. In state 2 those are round one's winners and round
	 * two's seats, in state 3 both pairs, and in 4 and 5 the winners. States 0 and 1 always count
	 * the human in. pairs and finalists must already be filled by refreshBoard for that state.
	 */
	private void updateHumanFlag(int estado_torneo) {
		switch (estado_torneo) {
		case 0:
		case 1:
			noHumanPlayer = false;
			break;
		case 2:
			for (int i = 0; i < 2; ++i) {
				if (pairs[i].contains("Jugador")) {
					noHumanPlayer = false;
					return;
				}
			}
			for (int i = 4; i < 8; ++i) {
				if (players[i].contains("Jugador")) {
					noHumanPlayer = false;
					return;
				}
			}
			noHumanPlayer = true;
			break;
		case 3:
			for (int i = 0; i < 4; ++i) {
				if (pairs[i].contains("Jugador")) {
					noHumanPlayer = false;
					return;
				}
			}
			noHumanPlayer = true;
			break;
		case 4:
		case 5:
			for (int i = 0; i < 2; ++i) {
				if (finalists[i].contains("Jugador")) {
					noHumanPlayer = false;
					return;
				}
			}
			noHumanPlayer = true;
			break;
		}
	}
	
	/**
	 * Rereads the state and scores from preferences, so it must run after they are committed. The
	 * eight seats are always redrawn. Slots 8-13 and the score labels are written only for rounds
	 * already played, and the bordes of the round in play get shape_borde_turno while the rest get
	 * shape_borde_normal.
	 */
	final void refreshBoard() {
		
		for (int i = 0; i < 8; ++i) {
			setAvatar(i, players[i], true);
		}
		
		SharedPreferences settings = getSharedPreferences("MusConfigFILE", MODE_PRIVATE);
		int estado_torneo = settings.getInt("estado_torneo", 0);
		// An empty score string splits into one empty entry; states 0 and 1 never read it.
		String puntos_torneo[] = settings.getString("puntuacion_torneo", "").split("\n");
		// An ended tournament (5) shows the board as its last round left it: two entries a round.
		if (estado_torneo == 5) estado_torneo = 1 + puntos_torneo.length / 2;
		
		resolveTeams(puntos_torneo, estado_torneo);

		// Round one pending: its four seats are highlighted and no results are shown.
		if (estado_torneo == 1) {
			for (int i = 0; i < 4; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_turno);
			for (int i = 4; i < 14; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
		} else if (estado_torneo == 2) {
			for (int i = 4; i < 8; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_turno);
			for (int i = 0; i < 4; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
			for (int i = 8; i < 14; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
			for (int i = 0; i < 2; ++i) {
				puntos[i].setText(puntos_torneo[i]);
			}
			setAvatar(8, pairs[0], true);
			setAvatar(9, pairs[1], true);
		} else if (estado_torneo == 3) {
			for (int i = 8; i < 12; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_turno);
			for (int i = 0; i < 8; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
			for (int i = 12; i < 14; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
			for (int i = 0; i < 4; ++i) {
				puntos[i].setText(puntos_torneo[i]);
			}
			setAvatar(8, pairs[0], true);
			setAvatar(9, pairs[1], true);
			setAvatar(10, pairs[2], true);
			setAvatar(11, pairs[3], true);
		} else if (estado_torneo == 4) {
			// After the final, only the winner slots are highlighted, drawn with the _orgullo
			// variant.
			for (int i = 12; i < 14; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_turno);
			for (int i = 0; i < 12; ++i) bordes[i].setBackgroundResource(R.drawable.shape_borde_normal);
			for (int i = 0; i < 6; ++i) {
				puntos[i].setText(puntos_torneo[i]);
			}
			setAvatar(8, pairs[0], true);
			setAvatar(9, pairs[1], true);
			setAvatar(10, pairs[2], true);
			setAvatar(11, pairs[3], true);
			setAvatar(12, finalists[0], false);
			setAvatar(13, finalists[1], false);
		} 
	}
	
	/**
	 * Receives the result of a human round played in MusActivity; requestCode and resultCode are
	 * not checked, and a null Intent leaves the state untouched. The extra is appended whole, and
	 * refreshBoard expects two entries per round, so the extra has to hold both scores separated
	 * by a newline.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("MusConfigFILE", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int estado_torneo = settings.getInt("estado_torneo", 0);
		
		// A round is pending only in states 1-3; in any other state the result is ignored.
		if (estado_torneo == 1 || estado_torneo == 2 || estado_torneo == 3) {
			// borra botón de continuar
			Button continuar = (Button) findViewById(R.id.boton_continuar);
			// Hidden here and shown again only on the branch where the human is still in.
			continuar.setVisibility(View.GONE);
			continuar.setEnabled(false);

			// Guarda la puntuación de la ronda en preferences
			String resultados = settings.getString("puntuacion_torneo", "");
			if (!resultados.equals("")) {
				resultados += "\n";
			}
			resultados += data.getStringExtra("ixrabex.mus.resultado_partida");
			editor.putString("puntuacion_torneo", resultados);

			// Estado de torneo
			if (estado_torneo == 1) {
				estado_torneo = 2;
			} else if (estado_torneo == 2) {
				estado_torneo = 3;
			} else if (estado_torneo == 3) {
				estado_torneo = 4;
			}
			editor.putInt("estado_torneo", estado_torneo);
			editor.commit();

			// Actualiza tablero
			refreshBoard();

			// Si no juega el jugador
			updateHumanFlag(estado_torneo);

			// achievements
			String texto = null;
			// Image and text for the end dialog; the continue branch returns before they are used.
			ImageView image = new ImageView(this);
			// Loaded first so that the counters add to what was saved.
			final MusStats achievements = new MusStats();
			achievements.load(this);

			// Out with state 4 means the human lost the final; out in an earlier state means a
			// loss in round one or two; in with state 4 means the human won. Any other case is a
			// round won with more to play.
			if (noHumanPlayer) {
				if (estado_torneo == 4) {
					// puntos al musómetro
					int puntosMas = GameConfig.getInstance().computePoints();
					// The final's loser adds computePoints, while the winner below adds three
					// times as much; for example, 2 becomes 6.
					achievements.musometro += puntosMas;
					achievements.published = false;
					// Picks the singular wording for exactly one point.
					if (puntosMas == 1) {
						texto = "Finalista del torneo." + "\n" + "1 punto más al musómetro.";
					} else {
						texto = "Finalista del torneo." + "\n" + puntosMas + " puntos más al musómetro.";
					}
					image.setImageResource(R.drawable.fin_torneo_final);
					achievements.tournamentFinals += 1;
					((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g().a("Torneo")
							.b("Fin del torneo").c("Final").a());
				} else {
					texto = "Derrota a las primeras de cambio.";
					image.setImageResource(R.drawable.fin_torneo_semis);
					achievements.tournamentSemifinals += 1;
					((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g().a("Torneo")
							.b("Fin del torneo").c("Semifinales").a());
				}
			} else if (!noHumanPlayer && estado_torneo == 4) {
				// puntos al musómetro e hito
				int puntosMas = 3 * GameConfig.getInstance().computePoints();
				achievements.musometro += puntosMas;
				texto = "¡Ganador del torneo!" + "\n" + puntosMas + " puntos más al musómetro.";
				image.setImageResource(R.drawable.fin_torneo_ganador);
				achievements.torneometro += 1;

				// The pending count and the flag are consumed by publishAchievements; published
				// false lets z_ pick them up when they are not yet sent.
				achievements.pendingTournamentIncrements++;
				achievements.hitoTorneoChispas = true;
				achievements.published = false;
				showHito(getString(R.string.hito_torneo_chispas_texto), achievements);

				achievements.tournamentWins += 1;
				((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g().a("Torneo")
						.b("Fin del torneo").c("Ganador").a());
			} else {
				// el jugador sigue en el torneo: se muestra el botón de continuar
				continuar.setVisibility(View.VISIBLE);
				continuar.setEnabled(true);
				// Returns before state 5 is written, so the tournament stays open and the next
				// round starts from the button.
				return;
			}

			// set flag in Shared Preferences to show the tournament is over
			editor.putInt("estado_torneo", 5);
			// State 5 closes the tournament: refreshBoard derives its round from the number of
			// scores, and nextMatch returns null.
			editor.commit();

			// Achievements
			publishAchievements(achievements);

			// Diálogo de fin de torneo
			final AlertDialog dialogo = new AlertDialog.Builder(TorneoActivity.this)
					.setTitle(title).setView(image).setMessage(texto).setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).create();
			// Show the Dialog
			dialogShown = true;
			// The dialog appears 2000 ms later so the updated board is seen first; dialogShown is
			// set beforehand, so back is blocked during the wait as well.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogo.show();
				}
			}, 2000);
		}
	}

	/**
	 * Binds the 14 avatar, 14 border and 6 score views in slot order. It then starts a tournament
	 * when the state is 0, or reloads the stored seats otherwise, and draws the board. A new
	 * tournament increments edicion_torneo, draws the seats with fillPlayers, and saves them as
	 * j0_torneo to j7_torneo along with state 1 in one commit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_torneo);
		f().b(0);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId((String) getResources().getText(R.string.ad_torneo_int_unit_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		avatars = new ImageView[14];
		avatars[0] = (ImageView) findViewById(R.id.avatar_s00);
		avatars[1] = (ImageView) findViewById(R.id.avatar_s01);
		avatars[2] = (ImageView) findViewById(R.id.avatar_s10);
		avatars[3] = (ImageView) findViewById(R.id.avatar_s11);
		avatars[4] = (ImageView) findViewById(R.id.avatar_s20);
		avatars[5] = (ImageView) findViewById(R.id.avatar_s21);
		avatars[6] = (ImageView) findViewById(R.id.avatar_s30);
		avatars[7] = (ImageView) findViewById(R.id.avatar_s31);
		avatars[8] = (ImageView) findViewById(R.id.avatar_f00);
		avatars[9] = (ImageView) findViewById(R.id.avatar_f01);
		avatars[10] = (ImageView) findViewById(R.id.avatar_f10);
		avatars[11] = (ImageView) findViewById(R.id.avatar_f11);
		avatars[12] = (ImageView) findViewById(R.id.avatar_g00);
		avatars[13] = (ImageView) findViewById(R.id.avatar_g01);
		
		bordes = new ImageView[14];
		bordes[0] = (ImageView) findViewById(R.id.borde_s00);
		bordes[1] = (ImageView) findViewById(R.id.borde_s01);
		bordes[2] = (ImageView) findViewById(R.id.borde_s10);
		bordes[3] = (ImageView) findViewById(R.id.borde_s11);
		bordes[4] = (ImageView) findViewById(R.id.borde_s20);
		bordes[5] = (ImageView) findViewById(R.id.borde_s21);
		bordes[6] = (ImageView) findViewById(R.id.borde_s30);
		bordes[7] = (ImageView) findViewById(R.id.borde_s31);
		bordes[8] = (ImageView) findViewById(R.id.borde_f00);
		bordes[9] = (ImageView) findViewById(R.id.borde_f01);
		bordes[10] = (ImageView) findViewById(R.id.borde_f10);
		bordes[11] = (ImageView) findViewById(R.id.borde_f11);
		bordes[12] = (ImageView) findViewById(R.id.borde_g00);
		bordes[13] = (ImageView) findViewById(R.id.borde_g01);
		
		puntos = new TextView[6];
		puntos[0] = (TextView) findViewById(R.id.puntos_s0);
		puntos[1] = (TextView) findViewById(R.id.puntos_s1);
		puntos[2] = (TextView) findViewById(R.id.puntos_s2);
		puntos[3] = (TextView) findViewById(R.id.puntos_s3);
		puntos[4] = (TextView) findViewById(R.id.puntos_f0);
		puntos[5] = (TextView) findViewById(R.id.puntos_f1);

		players = new String[8];
		pairs = new String[4];
		finalists = new String[2];
		int edicion_torneo;

		// Get TorneoActivity state from Preferences
		SharedPreferences settings = getSharedPreferences("MusConfigFILE", MODE_PRIVATE);
		int estado_torneo = settings.getInt("estado_torneo", 0);
		if (estado_torneo == 0) {
			// Gets new edition and human player
			SharedPreferences.Editor editor = settings.edit();
			// Defaults to 0, so the first tournament is edition 1, which matches the default used
			// when resuming.
			edicion_torneo = settings.getInt("edicion_torneo", 0);
			edicion_torneo++;
			// Defaults: a female human whose partner is Jero.
			boolean is_humano_chica = settings.getBoolean("humano_chica", true);
			String humano_compi = settings.getString("compi", "Jero");
			// Asigna jugadores al torneo
			fillPlayers(is_humano_chica, humano_compi);
			// Guarda preferences
			editor.putInt("edicion_torneo", edicion_torneo);
			for (int i = 0; i < 8; ++i) {
				editor.putString("j" + i + "_torneo", this.players[i]);
			}
			editor.putInt("estado_torneo", 1);
			editor.commit();
		} else {
			// Get TorneoActivity edition and human player from Preferences
			edicion_torneo = settings.getInt("edicion_torneo", 1);
			for (int i = 0; i < 8; ++i) {
				// Seats missing from preferences come back as empty strings.
				this.players[i] = settings.getString("j" + i + "_torneo", "");
			}
		}
		// Título
		TournamentEdition edicion = new TournamentEdition(edicion_torneo);
		title = edicion.toString() 
				+ "  CAMPEONATO  DE  MUS  \"DON  NAIPE\"";
		TextView texto_titulo = (TextView) findViewById(R.id.texto_titulo);
		texto_titulo.setText(title);

		// Refresca el tablero
		refreshBoard();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Simulando la partida...");
		// Created on the main thread, so posted work also runs there.
		handler = new Handler();
		
		// Listener del botón de continuar
		Button continuar = (Button) findViewById(R.id.boton_continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// La partida del jugador se juega en la mesa; su resultado llega a onActivityResult
				String[] match = nextMatch();
				if (match != null && String.join(" ", match).contains("Jugador")) {
					Intent partida = new Intent(TorneoActivity.this, MusActivity.class);
					partida.putExtra("ixrabex.mus.jugadores_partida", match);
					// Request code 1; onActivityResult does not check it.
					startActivityForResult(partida, 1);
					return;
				}
				// Simula la ronda mientras se muestra el progreso
				TorneoActivity.this.progressDialog.show();
				// Posted rather than run inline, so the progress dialog is shown before the
				// simulation; both run on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						saveRoundResult();
						
						// Añadir juego al tablero gráfico
						refreshBoard();
						TorneoActivity.this.progressDialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Back is always consumed. Before the end dialog is scheduled, back shows the interstitial if
	 * it has loaded and then finishes; afterwards it does nothing. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean consumed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!dialogShown) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				finish();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((MusApp) getApplication()).getTracker();
		com.google.android.gms.a.c.a((Context) this).a(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the a(this) call made in onStart.
		com.google.android.gms.a.c.a((Context) this).c(this);
	}
	
	@Override
	public void y_() {
		// do nothing
	}
	
	@Override
	public void z_() {
		// Loads achievements and publishes pending ones
		MusStats achievements = new MusStats();
		achievements.load(this);
		// publishAchievements marks the stats published only when h() is true; otherwise they stay
		// pending for the next call.
		if (!achievements.isPublished()) {
			publishAchievements(achievements);
			Toast.makeText(this, "Tus logros y puntuaciones se publicarán enseguida",
					Toast.LENGTH_LONG).show();
		}
	}

}
