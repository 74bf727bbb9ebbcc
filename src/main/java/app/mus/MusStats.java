/*
 * Keeps a player's game statistics and achievement flags as public fields, stores them in a
 * private app file and turns them into display lines. load reads the file through
 * Context.openFileInput, decrypts it with StringCipher, and assigns one newline-separated value to
 * each field by fixed position. save writes the fields in that same order, encrypts the text and
 * writes it back to the same file name. buildSummary reads the counters and derives totals,
 * percentages and per-hand averages as a list of bullet strings. reset zeroes the counters and
 * calls save. The positions used by load and save must stay in step, since the file carries no
 * field names.
 */
package app.mus;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all state in public mutable fields with no synchronization of its own. Callers read and
 * change the counters directly and call save to store them.
 */
public class MusStats {

	/**
	 * Stored at position 0 in the file. It stays true until load reads another value, and
	 * isPublished returns it.
	 */
	public boolean published        = true;
	/**
	 * The counters from here on are positions 1 to 45 in the saved file, in the order load lists
	 * them. That order differs from declaration order for tournamentQuarterfinals.
	 */
	public long    individualWins = 0;
	public long    individualLosses = 0;
	public long    individualAbandons = 0;
	public long    gameWins = 0;
	public long    gameLosses = 0;
	public long    gameAbandons = 0;
	public long    tournamentWins = 0;
	public long    tournamentFinals = 0;
	public long    tournamentSemifinals = 0;
	/**
	 * Declared beside the other tournament outcomes but stored at position 73, so only an 83-line
	 * file restores it.
	 */
	public long    tournamentQuarterfinals = 0;
	public long    handsPlayed = 0;
	public long    grandeHands = 0;
	public long    chicaHands = 0;
	public long    paresHands = 0;
	public long    juegoHands = 0;
	public long    puntoHands = 0;
	public long    orderagoAcceptedWins = 0;
	public long    orderagoAcceptedLosses = 0;
	public long    orderagoRejectedByRivals = 0;
	public long    orderagoRejectedByMe = 0;
	public long    orderagoPointsWon = 0;
	public long    orderagoPointsLost = 0;
	public long    envidoWins = 0;
	public long    envidoLosses = 0;
	public long    envidoPointsWon = 0;
	public long    envidoPointsRivals = 0;
	public long    envidoRejectedByRivals = 0;
	public long    envidoRejectedByMe = 0;
	public long    envidoRejectedPointsWon = 0;
	public long    envidoRejectedPointsLost = 0;
	public long    paseWins = 0;
	public long    paseLosses = 0;
	public long    pointsWon = 0;
	public long    pointsRivals = 0;
	public long    grandePointsWon = 0;
	public long    grandePointsRivals = 0;
	public long    chicaPointsWon = 0;
	public long    chicaPointsRivals = 0;
	public long    paresPointsWon = 0;
	public long    paresPointsRivals = 0;
	public long    juegoPointsWon = 0;
	public long    juegoPointsRivals = 0;
	public long    puntoPointsWon = 0;
	public long    puntoPointsRivals = 0;
	public long    musometro = 0;
	public long    torneometro = 0;
	/**
	 * These four fields are int, not long, and load parses them with Integer.parseInt at positions
	 * 46 to 49.
	 */
	public int     winStreak = 0;
	public int     lossStreak = 0;
	public int     pendingMatchIncrements = 0;
	public int     pendingTournamentIncrements = 0;
	/**
	 * The hito flags are stored together at positions 50 to 68, even though the savedFlag block
	 * splits them in declaration order.
	 */
	public boolean hitoGanarPorUna = false;
	public boolean hitoRemontada = false;
	public boolean hitoRemontaron = false;
	public boolean hitoJuegoCompiCallado = false;
	public boolean hitoSuperenvite = false;
	public boolean hitoEquipoJero = false;
	public boolean hitoEquipoUrelio = false;
	public boolean hitoEquipoRamona = false;
	public boolean hitoEquipoCalixto = false;
	public boolean hitoEquipoLucio = false;
	public boolean hitoEquipoIcecube = false;
	public boolean hitoEquipoManolito = false;
	/**
	 * Stored at positions 74 to 82, matching the number in each name, and read only from 83-line
	 * files.
	 */
	public boolean savedFlag74 = false;
	public boolean savedFlag75 = false;
	public boolean savedFlag76 = false;
	public boolean savedFlag77 = false;
	public boolean savedFlag78 = false;
	public boolean savedFlag79 = false;
	public boolean savedFlag80 = false;
	public boolean savedFlag81 = false;
	public boolean savedFlag82 = false;
	public boolean hitoPartidaSinEnvidar = false;
	public boolean hitoTorneoChispas = false;
	public boolean hitoRachaTres = false;
	public boolean hitoRachaSeis = false;
	public boolean hitoRachaDiez = false;
	public boolean hitoRachaNegativaTres = false;
	public boolean hitoRachaNegativaSeis = false;
	/**
	 * Stored at position 69 and read from any accepted file with more than 69 lines.
	 */
	public long    savedValue69 = 0;
	/**
	 * Stored at positions 70 to 72, which exist only in 73-line and 83-line files. buildSummary
	 * adds these to the individual counters to get overall match totals.
	 */
	public long    networkWins = 0;
	public long	   networkLosses = 0;
	public long	   networkAbandons = 0;

	/**
	 * Returns the flag read from position 0, which is true by default.
	 */
	public boolean isPublished() {
		return published;
	}

	
	/**
	 * Overwrites the fields from the saved file when it exists and has one of the accepted line
	 * counts; otherwise every field keeps its current value. A missing file is ignored silently,
	 * so a first run keeps the declared defaults. Other exceptions are printed. Because fields are
	 * assigned one by one, a NumberFormatException at some position leaves the earlier fields
	 * updated and the later ones untouched.
	 */
	public void load(Context context) {
		FileInputStream file;
		
		try {
		       
			// save uses the same file name. openFileInput throws FileNotFoundException when the
			// file has never been written, and the first catch handles that case.
			file = context.openFileInput("ixrabex.datos_mus");
			StringBuilder fileData = new StringBuilder();
	        int charAux;
	        // Reads one byte at a time until read returns -1 at end of stream, widening each byte
	        // to one char before decryption.
	        while((charAux = file.read()) != -1) {
	        	fileData.append((char)charAux);
	        }
	        file.close();
	        
		    // Decrypts with the same first argument that save passes to encrypt, then splits on
		    // newline. save writes 83 values with no trailing newline, so a current file yields 83
		    // entries; split also drops any trailing empty strings.
		    String [] datos = StringCipher.decrypt("El Mus es un simulador de mus de la repolla como una olla para Android e iOS", fileData.toString()).split("\n");

		    // Only the known file layouts are accepted
		    if ((datos.length != 69) && (datos.length != 70) && (datos.length != 73) && (datos.length != 83)) {
		    	return;
		    }
	    	
		       
	    	// Positions 0 to 68 are common to every accepted layout. Boolean.parseBoolean returns
	    	// true only for the text true in any letter case and never throws. Long.parseLong and
	    	// Integer.parseInt throw NumberFormatException on non-numeric text, and the generic
	    	// catch reports it.
	    	published = Boolean.parseBoolean(datos[0]);
	    	individualWins = Long.parseLong(datos[1]);
	    	individualLosses = Long.parseLong(datos[2]);
	    	individualAbandons = Long.parseLong(datos[3]);
	    	gameWins = Long.parseLong(datos[4]);
	    	gameLosses = Long.parseLong(datos[5]);
	    	gameAbandons = Long.parseLong(datos[6]);
	    	tournamentWins = Long.parseLong(datos[7]);
	    	tournamentFinals = Long.parseLong(datos[8]);
	    	tournamentSemifinals = Long.parseLong(datos[9]);
	    	handsPlayed = Long.parseLong(datos[10]);
	    	grandeHands = Long.parseLong(datos[11]);
	    	chicaHands = Long.parseLong(datos[12]);
	    	paresHands = Long.parseLong(datos[13]);
	    	juegoHands = Long.parseLong(datos[14]);
	    	puntoHands = Long.parseLong(datos[15]);
	    	orderagoAcceptedWins = Long.parseLong(datos[16]);
	    	orderagoAcceptedLosses = Long.parseLong(datos[17]);
	    	orderagoRejectedByRivals = Long.parseLong(datos[18]);
	    	orderagoRejectedByMe = Long.parseLong(datos[19]);
	    	orderagoPointsWon = Long.parseLong(datos[20]);
	    	orderagoPointsLost = Long.parseLong(datos[21]);
	    	envidoWins = Long.parseLong(datos[22]);
	    	envidoLosses = Long.parseLong(datos[23]);
	    	envidoPointsWon = Long.parseLong(datos[24]);
	    	envidoPointsRivals = Long.parseLong(datos[25]);
	    	envidoRejectedByRivals = Long.parseLong(datos[26]);
	    	envidoRejectedByMe = Long.parseLong(datos[27]);
	    	envidoRejectedPointsWon = Long.parseLong(datos[28]);
	    	envidoRejectedPointsLost = Long.parseLong(datos[29]);
	    	paseWins = Long.parseLong(datos[30]);
	    	paseLosses = Long.parseLong(datos[31]);
	    	pointsWon = Long.parseLong(datos[32]);
	    	pointsRivals = Long.parseLong(datos[33]);
	    	grandePointsWon = Long.parseLong(datos[34]);
	    	grandePointsRivals = Long.parseLong(datos[35]);
	    	chicaPointsWon = Long.parseLong(datos[36]);
	    	chicaPointsRivals = Long.parseLong(datos[37]);
	    	paresPointsWon = Long.parseLong(datos[38]);
	    	paresPointsRivals = Long.parseLong(datos[39]);
	    	juegoPointsWon = Long.parseLong(datos[40]);
	    	juegoPointsRivals = Long.parseLong(datos[41]);
	    	puntoPointsWon = Long.parseLong(datos[42]);
	    	puntoPointsRivals = Long.parseLong(datos[43]);
	    	musometro = Long.parseLong(datos[44]);
	    	torneometro = Long.parseLong(datos[45]);
	    	winStreak = Integer.parseInt(datos[46]);
	    	lossStreak = Integer.parseInt(datos[47]);
	    	pendingMatchIncrements = Integer.parseInt(datos[48]);
	    	pendingTournamentIncrements = Integer.parseInt(datos[49]);
	    	hitoGanarPorUna = Boolean.parseBoolean(datos[50]);
	    	hitoRemontada = Boolean.parseBoolean(datos[51]);
	    	hitoRemontaron = Boolean.parseBoolean(datos[52]);
	    	hitoJuegoCompiCallado = Boolean.parseBoolean(datos[53]);
	    	hitoSuperenvite = Boolean.parseBoolean(datos[54]);
	    	hitoEquipoJero = Boolean.parseBoolean(datos[55]);
	    	hitoEquipoUrelio = Boolean.parseBoolean(datos[56]);
	    	hitoEquipoRamona = Boolean.parseBoolean(datos[57]);
	    	hitoEquipoCalixto = Boolean.parseBoolean(datos[58]);
	    	hitoEquipoLucio = Boolean.parseBoolean(datos[59]);
	    	hitoEquipoIcecube = Boolean.parseBoolean(datos[60]);
	    	hitoEquipoManolito = Boolean.parseBoolean(datos[61]);
	    	hitoPartidaSinEnvidar = Boolean.parseBoolean(datos[62]);
	    	hitoTorneoChispas = Boolean.parseBoolean(datos[63]);
	    	hitoRachaTres = Boolean.parseBoolean(datos[64]);
	    	hitoRachaSeis = Boolean.parseBoolean(datos[65]);
	    	hitoRachaDiez = Boolean.parseBoolean(datos[66]);
	    	hitoRachaNegativaTres = Boolean.parseBoolean(datos[67]);
	    	hitoRachaNegativaSeis = Boolean.parseBoolean(datos[68]);
	    	
		    // A 70-line file adds only position 69. The 73-line and 83-line layouts also reach
		    // this branch.
		    if (datos.length > 69) {
		    	savedValue69 = Long.parseLong(datos[69]);
		    }
		    
		    // Positions 70 to 72 exist only in the 73-line and 83-line layouts. With a 69-line or
		    // 70-line file the network counters keep their current values.
		    if (datos.length > 70) {
		    	networkWins = Long.parseLong(datos[70]);
		    	networkLosses = Long.parseLong(datos[71]);
		    	networkAbandons = Long.parseLong(datos[72]);
		    }

		    // Only the 83-line layout carries positions 73 to 82. With a shorter file these fields
		    // keep their current values, and the next save writes them out, producing a full
		    // 83-line file.
		    if (datos.length == 83) {
		    	tournamentQuarterfinals = Long.parseLong(datos[73]);
		    	savedFlag74 = Boolean.parseBoolean(datos[74]);
		    	savedFlag75 = Boolean.parseBoolean(datos[75]);
		    	savedFlag76 = Boolean.parseBoolean(datos[76]);
		    	savedFlag77 = Boolean.parseBoolean(datos[77]);
		    	savedFlag78 = Boolean.parseBoolean(datos[78]);
		    	savedFlag79 = Boolean.parseBoolean(datos[79]);
		    	savedFlag80 = Boolean.parseBoolean(datos[80]);
		    	savedFlag81 = Boolean.parseBoolean(datos[81]);
		    	savedFlag82 = Boolean.parseBoolean(datos[82]);
		    }
		    	
	    }
		catch (FileNotFoundException e) {}
	    catch (Exception e) {
	      	e.printStackTrace();
	    }
	        
	}
	
	
	/**
	 * Builds the display lines in a fixed order: overall, individual and network matches,
	 * tournaments, juegos, envites, pases, órdagos, total points, then points per lance type. The
	 * first four sections each add a single not-yet-played line when their total is zero. The
	 * later sections are left out entirely when their counters are zero. Nothing is cached, so
	 * each call reflects the current field values.
	 */
	public List buildSummary() {
		long totalGames, totalIndividuals, totalNetwork, totalT, totalJuegos, totalEnvites, totalNoQuiereEnvito, totalPases, totalOrdagos, totalRechazoOrdago;
		
		// The pattern #.## prints at most two decimals and drops trailing zeros, using the default
		// locale's separator. For example, 2 of 3 gives 66.666..., shown as 66.67, and 1 of 4
		// gives 25.
		DecimalFormat format = new DecimalFormat("#.##");
		List records = new ArrayList();
		
		// Counts matches across individual and network play. gameWins, gameLosses and gameAbandons
		// are not part of this total; they count juegos separately further down.
		totalGames = individualWins + individualLosses + individualAbandons + networkWins + networkLosses + networkAbandons;
		
		totalIndividuals = individualWins + individualLosses + individualAbandons;
		totalNetwork = networkWins + networkLosses + networkAbandons;
		
		// Each outcome is summed over both modes and divided by totalGames, so the three
		// percentages share one denominator and add up to about 100.
		long gameWinsAll = individualWins + networkWins;
		long gameLossesAll = individualLosses + networkLosses;
		long gameAbandonsAll = individualAbandons + networkAbandons;
		
		// Each of the four tournament counters adds once to totalT. With 1 win, 1 final, 2
		// semifinals and 0 quarterfinals, totalT is 4 and the win line shows 25%.
		totalT = tournamentWins + tournamentFinals + tournamentSemifinals + tournamentQuarterfinals;

		// Casting to double before dividing avoids long integer division, which would truncate
		// 200/3 to 66 instead of showing 66.67.
		if (totalGames > 0) {
			records.add(" • Has jugado " + totalGames + " partidas");
			records.add(" • Has ganado " + gameWinsAll + " partidas");
			records.add(" • Has ganado el " + format.format(100 * (double)gameWinsAll / totalGames) + "% de las partidas jugadas");
			records.add(" • Has perdido " + gameLossesAll + " partidas");
			records.add(" • Has perdido el " + format.format(100 * (double)gameLossesAll / totalGames) + "% de las partidas jugadas");
			records.add(" • Has abandonado " + gameAbandonsAll + " partidas");
			records.add(" • Has abandonado el " + format.format(100 * (double)gameAbandonsAll / totalGames) + "% de las partidas jugadas");
		} else {
			records.add(" • Todavía no has jugado ninguna partida");
		}
		
		if (totalIndividuals > 0) { 
			records.add(" • Has jugado " + totalIndividuals + " partidas individuales");
			records.add(" • Has ganado " + individualWins + " partidas individuales");
			records.add(" • Has ganado el " + format.format(100 * (double)individualWins / totalIndividuals) + "% de las partidas individuales jugadas");
			records.add(" • Has perdido " + individualLosses + " partidas individuales");
			records.add(" • Has perdido el " + format.format(100 * (double)individualLosses / totalIndividuals) + "% de las partidas individuales jugadas");
			records.add(" • Has abandonado " + individualAbandons + " partidas individuales");
			records.add(" • Has abandonado el " + format.format(100 * (double)individualAbandons / totalIndividuals) + "% de las partidas individuales jugadas");
		} else {
			records.add(" • Todavía no has jugado ninguna partida individual");
		}

		if (totalNetwork > 0) { 
			records.add(" • Has jugado " + totalNetwork + " partidas en red");
			records.add(" • Has ganado " + networkWins + " partidas en red");
			records.add(" • Has ganado el " + format.format(100 * (double)networkWins / totalNetwork) + "% de las partidas en red jugadas");
			records.add(" • Has perdido " + networkLosses + " partidas en red");
			records.add(" • Has perdido el " + format.format(100 * (double)networkLosses / totalNetwork) + "% de las partidas en red jugadas");
			records.add(" • Has abandonado " + networkAbandons + " partidas en red");
			records.add(" • Has abandonado el " + format.format(100 * (double)networkAbandons / totalNetwork) + "% de las partidas en red jugadas");
		} else {
			records.add(" • Todavía no has jugado ninguna partida en red");
		}
		
		if (totalT > 0) {
			records.add(" • Has jugado " + totalT + " torneos");
			records.add(" • Has ganado " + tournamentWins + " torneos");
			records.add(" • Has ganado el " + format.format(100 * (double)tournamentWins / totalT) + "% de los torneos");
			records.add(" • Llegaste a la final en " + tournamentFinals + " torneos");
			records.add(" • Llegaste a la final en el " + format.format(100 * (double)tournamentFinals / totalT) + "% de los torneos");
			records.add(" • Llegaste a semifinales en " + tournamentSemifinals  + " torneos");
			records.add(" • Llegaste a semifinales en el " + format.format(100 * (double)tournamentSemifinals / totalT) + "% de los torneos");
			records.add(" • No pasaste de cuartos en " + tournamentQuarterfinals  + " torneos");
			records.add(" • No pasaste de cuartos en el " + format.format(100 * (double)tournamentQuarterfinals / totalT) + "% de los torneos");
		} else {
			records.add(" • Todavía no has jugado ningún torneo");
		}

		// Juegos have no placeholder line; when no juego is recorded, this section is simply
		// omitted.
		totalJuegos = gameWins + gameLosses + gameAbandons;

		if (totalJuegos > 0) {
			records.add(" • Has disputado " + totalJuegos + " juegos");
			records.add(" • Has ganado " + gameWins + " juegos");
			records.add(" • Has ganado el " + format.format(100 * (double)gameWins / (double)totalJuegos) + "% de los juegos disputados");
			records.add(" • Has perdido " + gameLosses + " juegos");
			records.add(" • Has perdido el " + format.format(100 * (double)gameLosses / (double)totalJuegos) + "% de los juegos disputados");
			records.add(" • Has abandonado " + gameAbandons + " juegos");
			records.add(" • Has abandonado el " + format.format(100 * (double)gameAbandons / (double)totalJuegos) + "% de los juegos disputados");
		}

		// Accepted envites are wins plus losses. Rejected envites are counted separately in both
		// directions, and the two totals together give the number of envites disputed.
		totalEnvites = envidoWins + envidoLosses;
		totalNoQuiereEnvito = envidoRejectedByRivals + envidoRejectedByMe;
		totalPases = paseWins + paseLosses;
		totalOrdagos = orderagoAcceptedWins + orderagoAcceptedLosses;
		totalRechazoOrdago = orderagoRejectedByRivals + orderagoRejectedByMe;
		
		// Example: with 3 wins, 1 loss, 1 rejected by rivals and 0 rejected by me, the section
		// shows 5 envites, 20% not accepted, and 75% won of the 4 accepted.
		if (totalEnvites + totalNoQuiereEnvito > 0) {
			records.add(" • Has disputado " + (totalEnvites + totalNoQuiereEnvito) + " envites");
			// This ratio is taken over handsPlayed, the count of lances, rather than over envites.
			records.add(" • El " + format.format(100 * (double)(totalEnvites + totalNoQuiereEnvito) / (double)handsPlayed) + "% de los lances acabaron en envite");
			records.add(" • El " + format.format(100 * (double)(totalNoQuiereEnvito) / (double)(totalEnvites + totalNoQuiereEnvito)) + "% de los envites lanzados no se quieren");
			records.add(" • Has ganado " + envidoWins + " envites");
			records.add(" • Has perdido " + envidoLosses + " envites");
			records.add(" • Has ganado " + envidoWins + " envites y tus rivales " + envidoLosses);
			// The percentages based on acceptance need at least one accepted envite, because this
			// block can be reached through rejected envites alone.
			if(totalEnvites > 0) {
				records.add(" • Has ganado el " + format.format(100 * (double)envidoWins / (double)totalEnvites) + "% de los envites aceptados");
				records.add(" • Has perdido el " + format.format(100 * (double)envidoLosses / (double)totalEnvites) + "% de los envites aceptados");
			}
			// Average points per won envite: 9 points over 3 wins shows 3.
			if(envidoWins > 0) {
				records.add(" • Has conseguido " + envidoPointsWon + " puntos por envites ganados");
				records.add(" • Consigues " + format.format((double)envidoPointsWon / (double)envidoWins) + " puntos por envite ganado");
			}
			if(envidoLosses > 0) {
				records.add(" • Tus rivales han conseguido " + envidoPointsRivals + " puntos por envites ganados");
				records.add(" • Tus rivales consiguen " + format.format((double)envidoPointsRivals / (double)envidoLosses) + " puntos por envite ganado");
			}
			// The combined line needs both averages, so it appears only when wins and losses are
			// both non-zero.
			if(envidoWins > 0) {
				if(envidoLosses > 0) {
					records.add(" • Has conseguido " + envidoPointsWon + " puntos por envites ganados y tus rivales " + envidoPointsRivals);
					records.add(" • Consigues " + format.format((double)envidoPointsWon / (double)envidoWins) + " puntos por envite ganado y tus rivales " + format.format((double)envidoPointsRivals / (double)envidoLosses));
				}
			}
			records.add(" • No has querido " + envidoRejectedByMe + " envites");
			records.add(" • Tus rivales no han querido " + envidoRejectedByRivals + " envites");
			records.add(" • No has querido " + envidoRejectedByMe + " envites y tus rivales " + envidoRejectedByRivals);
			// Each per-rejection average is guarded by its own count, so one side can appear while
			// the other is absent.
			if(envidoRejectedByRivals > 0) {
				records.add(" • Has conseguido " + envidoRejectedPointsWon + " puntos por envites no queridos por tus rivales");
				records.add(" • Consigues " + format.format((double)envidoRejectedPointsWon / (double)envidoRejectedByRivals) + " puntos por cada envite no querido por tus rivales");
			}
			if(envidoRejectedByMe > 0) {
				records.add(" • Has perdido " + envidoRejectedPointsLost + " puntos por envites no queridos");
				records.add(" • Pierdes " + format.format((double)envidoRejectedPointsLost / (double)envidoRejectedByMe) + " puntos por cada envite no querido");
			}
		}
		
		// Pase wins and losses share totalPases as their denominator; for example, 3 wins and 1
		// loss give 75% and 25%.
		if(totalPases > 0) {
			records.add(" • " + (totalPases) + " lances quedaron en pase");
			records.add(" • El " + format.format(100 * (double)(totalPases) / (double)handsPlayed) + "% de los lances acabaron en pase");
			records.add(" • Ganas el " + format.format(100 * (double)paseWins / (double)totalPases) + "% de los lances en pase");
			records.add(" • Pierdes el " + format.format(100 * (double)paseLosses / (double)totalPases) + "% de los lances en pase");
		}
		
		// Follows the envite block: accepted órdagos split into wins and losses, rejected ones
		// into rivals and me. The points lines divide orderagoPointsWon and orderagoPointsLost by
		// the rejection counts, not by accepted órdagos.
		if (totalOrdagos + totalRechazoOrdago > 0) {
			records.add(" • " + (totalOrdagos + totalRechazoOrdago) + " lances acabaron en órdago");
			records.add(" • El " + format.format(100 * (double)(totalOrdagos + totalRechazoOrdago) / (double)handsPlayed) + "% de los lances acabaron en órdago");
			records.add(" • El " + format.format(100 * (double)(totalRechazoOrdago) / (double)(totalOrdagos + totalRechazoOrdago)) + "% de los órdagos lanzados no se quieren");
			records.add(" • Has ganado " + orderagoAcceptedWins + " órdagos");
			records.add(" • Has perdido " + orderagoAcceptedLosses + " órdagos");
			records.add(" • Has ganado " + orderagoAcceptedWins + " órdagos y tus rivales " + orderagoAcceptedLosses);
			if(totalOrdagos > 0) {
				records.add(" • Has ganado el " + format.format(100 * (double)orderagoAcceptedWins / (double)totalOrdagos) + "% de los órdagos aceptados");
				records.add(" • Has perdido el " + format.format(100 * (double)orderagoAcceptedLosses / (double)totalOrdagos) + "% de los órdagos aceptados");
			}
			records.add(" • No has querido " + orderagoRejectedByMe + " órdagos");
			records.add(" • Tus rivales no han querido " + orderagoRejectedByRivals + " órdagos");
			records.add(" • No has querido " + orderagoRejectedByMe + " órdagos y tus rivales " + orderagoRejectedByRivals);
			if(orderagoRejectedByRivals > 0) {
				records.add(" • Has conseguido " + orderagoPointsWon + " puntos por órdagos no queridos por tus rivales");
				records.add(" • Consigues " + format.format((double)orderagoPointsWon / (double)orderagoRejectedByRivals) + " puntos por cada órdago no querido por tus rivales");
			}
			if(orderagoRejectedByMe > 0) {
				records.add(" • Has perdido " + orderagoPointsLost + " puntos por órdagos no queridos");
				records.add(" • Pierdes " + format.format((double)orderagoPointsLost / (double)orderagoRejectedByMe) + " puntos por cada órdago no querido");
			}
			// The combined line uses both per-rejection averages, so it needs both rejection
			// counts above zero.
			if(orderagoRejectedByRivals > 0) {
				if(orderagoRejectedByMe > 0) {
					records.add(" • Has conseguido " + orderagoPointsWon + " puntos por órdagos no queridos por tus rivales y has perdido " + orderagoPointsLost + " puntos por órdagos no queridos");
					records.add(" • Consigues " + format.format((double)orderagoPointsWon / (double)orderagoRejectedByRivals) + " puntos por cada órdago no querido por tus rivales y pierdes " + format.format((double)orderagoPointsLost / (double)orderagoRejectedByMe) + " puntos por cada órdago no querido");
				}
			}
		}
		
		// Overall points are averaged per lance over handsPlayed; for example, 40 points over 20
		// hands shows 2.
		if(handsPlayed > 0) {
			records.add(" • Has conseguido " + pointsWon + " puntos");
			records.add(" • Tus rivales han conseguido " + pointsRivals + " puntos");
			records.add(" • Has conseguido " + pointsWon + " puntos y tus rivales " + pointsRivals);
			records.add(" • Consigues " + format.format((double)pointsWon / (double)handsPlayed) + " puntos por lance");
			records.add(" • Tus rivales consiguen " + format.format((double)pointsRivals / (double)handsPlayed) + " puntos por lance");
			records.add(" • Consigues " + format.format((double)pointsWon / (double)handsPlayed) + " puntos por lance y tus rivales " + format.format((double)pointsRivals / (double)handsPlayed));
		}
		
		// Each lance type uses its own hand counter as the denominator, so grandePointsWon of 30
		// over grandeHands of 12 shows 2.5.
		if(grandeHands > 0) {
			records.add(" • Has conseguido " + grandePointsWon + " puntos a grande y tus rivales " + grandePointsRivals);
			records.add(" • Consigues " + format.format((double)grandePointsWon / grandeHands) + " puntos por lance a grande y tus rivales " + format.format((double)grandePointsRivals / grandeHands));
		}
		
		if(chicaHands > 0) {
			records.add(" • Has conseguido " + chicaPointsWon + " puntos a chica y tus rivales " + chicaPointsRivals);
			records.add(" • Consigues " + format.format((double)chicaPointsWon / chicaHands) + " puntos por lance a chica y tus rivales " + format.format((double)chicaPointsRivals / chicaHands));
		}
		
		if(paresHands > 0) {
			records.add(" • Has conseguido " + paresPointsWon + " puntos a pares y tus rivales " + paresPointsRivals);
			records.add(" • Consigues " + format.format((double)paresPointsWon / paresHands) + " puntos por lance a pares y tus rivales " + format.format((double)paresPointsRivals / paresHands));
		}
		
		if(juegoHands > 0) {
			records.add(" • Has conseguido " + juegoPointsWon + " puntos a juego y tus rivales " + juegoPointsRivals);
			records.add(" • Consigues " + format.format((double)juegoPointsWon / juegoHands) + " puntos por lance a juego y tus rivales " + format.format((double)juegoPointsRivals / juegoHands));
		}
		
		if(puntoHands > 0) {
			records.add(" • Has conseguido " + puntoPointsWon + " puntos al punto y tus rivales " + puntoPointsRivals);
			records.add(" • Consigues " + format.format((double)puntoPointsWon / puntoHands) + " puntos por lance al punto y tus rivales " + format.format((double)puntoPointsRivals / puntoHands));
		}

		// The comparison lines pair grande with chica and pares with juego. Each pair appears only
		// when both hand counters are positive, so neither division is by zero.
		if(grandeHands > 0) {
			if(chicaHands > 0) {
				records.add(" • Has conseguido " + grandePointsWon + " puntos a grande y " + chicaPointsWon + " puntos a chica");
				records.add(" • Consigues " + format.format((double)grandePointsWon / grandeHands) + " puntos por lance a grande y " + format.format((double)chicaPointsWon / chicaHands) + " puntos a chica");
			}
		}
		
		if(paresHands > 0) {
			if(juegoHands > 0) {
				records.add(" • Has conseguido " + paresPointsWon + " puntos a pares y " + juegoPointsWon + " puntos a juego");
				records.add(" • Consigues " + format.format((double)paresPointsWon / paresHands) + " puntos por lance a pares y " + format.format((double)juegoPointsWon / juegoHands) + " puntos a juego");
			}
		}
		
		// Returns a new list on each call. It always holds at least four lines, because each of
		// the first four sections adds at least one.
		return records;
		
	}
	

	/**
	 * Writes the fields as text, one per line, in the order load reads them, encrypts the whole
	 * string with StringCipher and writes it to the file. Exceptions are printed and swallowed, so
	 * callers get no signal that a save failed.
	 */
	public void save(Context context) {
		try {
		
			StringBuilder sb = new StringBuilder();
			
			// Position 0. Booleans and numbers are appended in their toString forms, which load
			// parses back with parseBoolean, parseLong and parseInt.
			sb.append(published).append("\n");
			
			sb.append(individualWins).append("\n");
			sb.append(individualLosses).append("\n");
			sb.append(individualAbandons).append("\n");
			sb.append(gameWins).append("\n");
			sb.append(gameLosses).append("\n");
			sb.append(gameAbandons).append("\n");
			sb.append(tournamentWins).append("\n");
			sb.append(tournamentFinals).append("\n");
			sb.append(tournamentSemifinals).append("\n");
			sb.append(handsPlayed).append("\n");
			sb.append(grandeHands).append("\n");
			sb.append(chicaHands).append("\n");
			sb.append(paresHands).append("\n");
			sb.append(juegoHands).append("\n");
			sb.append(puntoHands).append("\n");
			sb.append(orderagoAcceptedWins).append("\n");
			sb.append(orderagoAcceptedLosses).append("\n");
			sb.append(orderagoRejectedByRivals).append("\n");
			sb.append(orderagoRejectedByMe).append("\n");
			sb.append(orderagoPointsWon).append("\n");
			sb.append(orderagoPointsLost).append("\n");
			sb.append(envidoWins).append("\n");
			sb.append(envidoLosses).append("\n");
			sb.append(envidoPointsWon).append("\n");
			sb.append(envidoPointsRivals).append("\n");
			sb.append(envidoRejectedByRivals).append("\n");
			sb.append(envidoRejectedByMe).append("\n");
			sb.append(envidoRejectedPointsWon).append("\n");
			sb.append(envidoRejectedPointsLost).append("\n");
			sb.append(paseWins).append("\n");
			sb.append(paseLosses).append("\n");
			sb.append(pointsWon).append("\n");
			sb.append(pointsRivals).append("\n");
			sb.append(grandePointsWon).append("\n");
			sb.append(grandePointsRivals).append("\n");
			sb.append(chicaPointsWon).append("\n");
			sb.append(chicaPointsRivals).append("\n");
			sb.append(paresPointsWon).append("\n");
			sb.append(paresPointsRivals).append("\n");
			sb.append(juegoPointsWon).append("\n");
			sb.append(juegoPointsRivals).append("\n");
			sb.append(puntoPointsWon).append("\n");
			sb.append(puntoPointsRivals).append("\n");
			
			// Positions 44 onward. The int fields at 46 to 49 are read back with Integer.parseInt.
			sb.append(musometro).append("\n");
			sb.append(torneometro).append("\n");
	    	sb.append(winStreak).append("\n");
	    	sb.append(lossStreak).append("\n");
	    	sb.append(pendingMatchIncrements).append("\n");
	    	sb.append(pendingTournamentIncrements).append("\n");
	    	sb.append(hitoGanarPorUna).append("\n");
	    	sb.append(hitoRemontada).append("\n");
	    	sb.append(hitoRemontaron).append("\n");
	    	sb.append(hitoJuegoCompiCallado).append("\n");
	    	sb.append(hitoSuperenvite).append("\n");
	    	sb.append(hitoEquipoJero).append("\n");
	    	sb.append(hitoEquipoUrelio).append("\n");
	    	sb.append(hitoEquipoRamona).append("\n");
	    	sb.append(hitoEquipoCalixto).append("\n");
	    	sb.append(hitoEquipoLucio).append("\n");
	    	sb.append(hitoEquipoIcecube).append("\n");
	    	sb.append(hitoEquipoManolito).append("\n");
	    	sb.append(hitoPartidaSinEnvidar).append("\n");
	    	sb.append(hitoTorneoChispas).append("\n");
	    	sb.append(hitoRachaTres).append("\n");
	    	sb.append(hitoRachaSeis).append("\n");
	    	sb.append(hitoRachaDiez).append("\n");
	    	sb.append(hitoRachaNegativaTres).append("\n");
	    	sb.append(hitoRachaNegativaSeis).append("\n");
	    	// Positions 69 to 72 are the extensions that load accepts in 70-line and 73-line
	    	// files.
	    	sb.append(savedValue69).append("\n");
	       	sb.append(networkWins).append("\n");
	    	sb.append(networkLosses).append("\n");
	    	sb.append(networkAbandons).append("\n");
	    	// Positions 73 onward exist only in the 83-line layout. A new field must be appended
	    	// after savedFlag82, and the new count added to load's accepted lengths; otherwise
	    	// load's length check rejects the file and the fields keep their defaults.
	    	sb.append(tournamentQuarterfinals).append("\n");
	    	sb.append(savedFlag74).append("\n");
	    	sb.append(savedFlag75).append("\n");
	    	sb.append(savedFlag76).append("\n");
	    	sb.append(savedFlag77).append("\n");
	    	sb.append(savedFlag78).append("\n");
	    	sb.append(savedFlag79).append("\n");
	    	sb.append(savedFlag80).append("\n");
	    	sb.append(savedFlag81).append("\n");
	    	// No newline follows the last value, so split in load yields exactly 83 entries.
	    	sb.append(savedFlag82);

	        // Must pass the same first argument as load's decrypt call, or the written file will
	        // not read back.
	        String saveData = StringCipher.encrypt("El Mus es un simulador de mus de la repolla como una olla para Android e iOS", sb.toString());
	        
	        // MODE_PRIVATE creates the file or replaces an existing one with that name, and keeps
	        // it private to the app.
	        FileOutputStream file = context.openFileOutput("ixrabex.datos_mus", Context.MODE_PRIVATE);
	        // getBytes uses the platform default charset, and load turns each stored byte back
	        // into one char.
	        file.write(saveData.getBytes());
	        file.close();
	        
	    }
	    catch (Exception e) {
	      	e.printStackTrace();
	    }
	        
	}
	
	
	/**
	 * Zeroes the game counters and persists the result at once. published, musometro,
	 * torneometro, the streaks, the pending increments, the hito and savedFlag fields, and
	 * savedValue69 keep their current values and are written back unchanged.
	 */
	public void reset(Context context) {
		
		// The network counters are zeroed together with the individual ones, so every match total
		// in buildSummary drops to zero.
		individualWins = 0;
		individualLosses = 0;
		individualAbandons = 0;
		networkWins = 0;
		networkLosses = 0;
		networkAbandons = 0;
		gameWins = 0;
		gameLosses = 0;
		gameAbandons = 0;
		tournamentWins = 0;
		tournamentFinals = 0;
		tournamentSemifinals = 0;
		// tournamentQuarterfinals is cleared along with the other tournament outcomes, even though
		// the file stores it separately at position 73.
		tournamentQuarterfinals = 0;
		handsPlayed = 0;
		grandeHands = 0;
		chicaHands = 0;
		paresHands = 0;
		juegoHands = 0;
		puntoHands = 0;
		orderagoAcceptedWins = 0;
		orderagoAcceptedLosses = 0;
		orderagoRejectedByRivals = 0;
		orderagoRejectedByMe = 0;
		orderagoPointsWon = 0;
		orderagoPointsLost = 0;
		envidoWins = 0;
		envidoLosses = 0;
		envidoPointsWon = 0;
		envidoPointsRivals = 0;
		envidoRejectedByRivals = 0;
		envidoRejectedByMe = 0;
		envidoRejectedPointsWon = 0;
		envidoRejectedPointsLost = 0;
		paseWins = 0;
		paseLosses = 0;
		pointsWon = 0;
		pointsRivals = 0;
		grandePointsWon = 0;
		grandePointsRivals = 0;
		chicaPointsWon = 0;
		chicaPointsRivals = 0;
		paresPointsWon = 0;
		paresPointsRivals = 0;
		juegoPointsWon = 0;
		juegoPointsRivals = 0;
		puntoPointsWon = 0;
		puntoPointsRivals = 0;
		
		// save runs only after every counter has been set, so the written file reflects the zeroed
		// state. If save fails, the fields are still zero in memory but the file keeps whatever it
		// held before.
		save(context);
		
	}
	
}
