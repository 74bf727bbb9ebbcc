/*
 * Runs the table screen of a four-seat mus match on Android. startGame builds an EventDispatcher
 * with one ActivePlayer at seat 0 and three HeuristicPlayers. processNextMessage then pulls one
 * GameMessage at a time, and processMessage routes it by type to an on... handler. Each handler
 * draws the event (bubbles, borders, card animations, score texts) and updates MusStats. It then
 * resumes the loop itself, either from a Runnable posted on handler or, for the human's decisions,
 * from a button click, so events are shown strictly one after another. Running scores live only in
 * the score TextViews and are parsed back whenever a rule needs them.
 */
package ixrabex.mus.actividades;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import ixrabex.mus.R;
import app.cardgame.round.Bet;
import app.cardgame.round.BetState;
import app.cardgame.round.EventDispatcher;
import app.cardgame.round.GameConfig;
import app.cardgame.round.Lance;
import app.cardgame.model.HeuristicPlayer;
import app.cardgame.model.ActivePlayer;
import app.cardgame.model.Player;
import app.mus.MusStats;
import ixrabex.mus.mensajes.BetClosedMessage;
import ixrabex.mus.mensajes.DealCardsMessage;
import ixrabex.mus.mensajes.DiscardPromptMessage;
import ixrabex.mus.mensajes.EnvidoTurnMessage;
import ixrabex.mus.mensajes.GameMessage;
import ixrabex.mus.mensajes.GameResultMessage;
import ixrabex.mus.mensajes.GameStartedMessage;
import ixrabex.mus.mensajes.GameView;
import ixrabex.mus.mensajes.LanceNameMessage;
import ixrabex.mus.mensajes.LanceResultMessage;
import ixrabex.mus.mensajes.LanceWonMessage;
import ixrabex.mus.mensajes.MatchResultMessage;
import ixrabex.mus.mensajes.MusCallMessage;
import ixrabex.mus.mensajes.MusDecisionMessage;
import ixrabex.mus.mensajes.NewHandMessage;
import ixrabex.mus.mensajes.NoMusMessage;
import ixrabex.mus.mensajes.NoQuieroMessage;
import ixrabex.mus.mensajes.PasoMessage;
import ixrabex.mus.mensajes.PointsStartedMessage;
import ixrabex.mus.mensajes.RaiseEnviteMessage;
import ixrabex.mus.mensajes.SenaOfferMessage;
import ixrabex.mus.mensajes.SetScoreMessage;
import ixrabex.mus.mensajes.TengoMessage;
import ixrabex.mus.mensajes.WaitMessage;
import ixrabex.mus.vistas.AiCardGroup;
import ixrabex.mus.vistas.CardGroup;
import ixrabex.mus.vistas.CardView;
import ixrabex.mus.vistas.HumanCardGroup;

/**
 * Shows a mus match driven by EventDispatcher messages. Each message goes to one on... handler, which
 * animates it, updates scores and stats, and resumes the loop.
 */
public class MusActivity extends com.google.a.a.a.a implements GameView {

	/**
	 * Root table view. Decision panels, thrown cards and the 40 deck views are added to it and
	 * removed from it directly.
	 */
	RelativeLayout tableLayout;
	private RelativeLayout tapeteLayout;
	ImageView tapeteView;
	/**
	 * The human's hand, also stored as cardGroups[0]; it drives card selection when a discard is
	 * prompted.
	 */
	HumanCardGroup playerCards;
	/**
	 * One group per seat, indexed 0 to 3 like every other per-seat array here; seat i and seat
	 * (i+2)%4 are partners, and team index is seat % 2.
	 */
	CardGroup[] cardGroups;
	Button continueButton;
	/**
	 * Cards thrown to the table by dealCardAnimated. They stay on the table until the next first
	 * deal in onStartGame removes them all.
	 */
	List playedCardViews;
	/**
	 * The stacked deck built in onStartGame. Dealing always takes views from the end of the list,
	 * so the top of the visual stack goes first.
	 */
	List dealtCardViews;
	/**
	 * Top-left pixel position of the deck, filled by computeCardPositions once the cloth has been
	 * laid out.
	 */
	int[] dealPosition;
	/**
	 * Base pixel position where thrown cards land before the random jitter of dealCardAnimated is
	 * added.
	 */
	private int[] cardOffset;
	/**
	 * Card size in pixels; side seats swap the two values so their cards lie sideways.
	 */
	int cardHeight, cardWidth;
	TextView[] bubbleTexts;
	private ImageView[] borderViews;
	private ImageView[] avatarViews;
	ImageView[] senaViews;
	/**
	 * The running animation per seat, kept so showSena can stop it before a new sena replaces it.
	 */
	private AnimationDrawable[] senaAnimations;
	private ImageButton senaButton;
	ImageButton callarButton;
	/**
	 * Toggled by callarButton. While true, seat 2's bubbles are muffled and onBetClosed, onNoMus
	 * and onEnvidoRaised leave silentPartner set.
	 */
	boolean silenced;
	/**
	 * Index 0 is the human's team and 1 the other. These texts are the only store of games and
	 * points, so they must always hold plain integers.
	 */
	TextView[] gameScoreTexts, pointScoreTexts;
	/**
	 * Loaded in onCreate and written back through syncAchievements, which runs at match end, when
	 * a hito is shown and when state is saved.
	 */
	MusStats matchStats;
	/**
	 * Reset to false by onScoreSet at each game start and read by onGameEnd for the comeback
	 * hitos.
	 */
	private boolean weLedBy20;
	private boolean theyLedBy20;
	/**
	 * Set to true by onScoreSet. Any bet, close or no-mus event shown while not silenced clears
	 * it, so it survives only if the partner was muted for every such event of the game.
	 */
	private boolean silentPartner;
	/**
	 * Point scores captured at the first deal of a game; the phrases shown between games measure
	 * each team's net gain from here.
	 */
	private int[] gameStartScores;
	/**
	 * Set to true by onPointsStart and read by onMatchEnd for the hito of winning a match without
	 * envidar.
	 */
	private boolean noEnvidoGame;
	private InterstitialAd interstitialAd;
	/**
	 * Start of the current foreground stretch. onResume and showInterstitial reset it, and onPause
	 * adds the stretch to adElapsedMillis.
	 */
	Date adShownAt;
	TextView lanceText;
	private RelativeLayout lanceMarkerLayout;
	/**
	 * Four marker rows, in the order grande, chica, pares and juego as wired in initViews;
	 * lanceRow picks the row in play.
	 */
	TextView[] lanceNameTexts, apuestaTexts;
	/**
	 * Every delay and loop step is posted here. The Handler is created in onCreate, so all of them
	 * run on the main thread.
	 */
	Handler handler;
	/**
	 * Every delay is animationDelayFactor milliseconds times one of these units. For example, a
	 * factor of 50 gives 100 ms for short, 400 for medium, 750 for long and 1000 for xlong. The
	 * factor stays 0 until onPointsStart reads the speed setting.
	 */
	int animationDelayFactor, delayShort=2, delayMedium=8, delayLong=15;
	private int delayXLong=20;
	EventDispatcher gameEngine;
	/**
	 * Seat stored by setTurno, which only onNoMus calls, so it holds the seat that cut the mus.
	 */
	private int turnIndex;
	/**
	 * GameConfig's joke mode; it only unlocks extra phrases and never changes scoring.
	 */
	boolean specialRules;
	/**
	 * Set to -1 by onScoreSet and to the speaker's team when onStartGame shows a comeback phrase.
	 */
	int lastEnvidoIndex;
	boolean tournamentMode;
	/**
	 * True when either of the first two tournament names contains Jugador; it decides which team's
	 * games come first in the returned result.
	 */
	boolean tournamentTeamIsPlayer;
	private String[] tournamentPlayers;
	private boolean restoredFromState;
	private String[] savedPlayerNames;
	private int[] savedPiedras;
	private int[] savedJuegos;
	/**
	 * Seat currently marked as mano by setMano; onSaveInstanceState derives the saved postre seat
	 * from it.
	 */
	private int manoIndex;
	private int savedPostre;
	boolean soundEnabled;
	private SoundPool soundPool;
	private int[] soundIds;
	/**
	 * Indexes into soundResources and soundIds. loadSound chains loads until index soundCount-1,
	 * so soundCount must equal the number of indexes, here 11.
	 */
	private final int soundCount=11, soundShuffle=0, soundDeal=1, soundDiscard=2, soundTurn=3,
			soundTrick=4, soundSing=5, soundEndOfGame=6, soundWin=7, soundLose=8, soundOuch=9, soundPig=10;
	/**
	 * Row of the lance in play, set by onLanceName and used by every handler that writes a bet on
	 * the marker.
	 */
	int lanceRow;
	/**
	 * True while a corrido hand is waiting for its mano. The first seat that deals, or the human
	 * when discarding, becomes mano and clears it.
	 */
	private boolean cutPending;
	/**
	 * While true, onSenaOffer does not enable the sena button.
	 */
	private boolean corrido;
	/**
	 * Set by a click on the sena button and consumed by the next SenaOfferMessage;
	 * setSenaEnabled(false) also clears it.
	 */
	boolean senaRequested;
	/**
	 * Seats that answered No in the current lance. highlightTurn keeps their notiene border, and
	 * onLanceName and the first deal reset the array.
	 */
	private boolean[] passedPlayers;
	/**
	 * Chooses the branch of onStartGame. True means reset and deal now; false means store the
	 * message and wait for the continue button.
	 */
	boolean firstDeal;
	/**
	 * Amount chosen with the plus and minus buttons of the open bet panel or the raise panel,
	 * never below 2.
	 */
	int envidoAmount;
	GameStartedMessage pendingStartMessage;
	/**
	 * Names lowercased with Locale.US. Name checks such as jero or manolito and every drawable
	 * lookup depend on that.
	 */
	String[] playerNames;
	/**
	 * Sena offered by the latest SenaOfferMessage, or null; setSenaEnabled(false) also clears it.
	 */
	Lance pendingSena;
	/**
	 * 240,000 ms of foreground time must pass between interstitials.
	 */
	private final long adIntervalMillis = 4 * 60 * 1000;
	private final long adRetryMillis = 90 * 1000;
	/**
	 * Foreground time collected over earlier resumes since the last ad was shown.
	 */
	long adElapsedMillis = 0;
	
	
	//Adds points to a team's score and remembers 20-point leads
	private void addPoints(int points, int team) {
		
		int newGameScore;
		
		// team is the index of the team that scores: 0 the human's side, 1 the other.
		newGameScore = Integer.valueOf(pointScoreTexts[team].getText().toString()) + points;
		pointScoreTexts[team].setText(Integer.toString(newGameScore));
		// Once either lead reaches 20 the flag stays set until onScoreSet. For example, 25 to 5
		// sets weLedBy20, and a later loss then earns the remontaron hito. Scores are parsed
		// from the score texts, so those must always hold plain integers.
		if (Integer.valueOf(pointScoreTexts[0].getText().toString()) - 
				Integer.valueOf(pointScoreTexts[1].getText().toString()) >= 20) {
			weLedBy20 = true;
		} else if (Integer.valueOf(pointScoreTexts[1].getText().toString()) - 
				Integer.valueOf(pointScoreTexts[0].getText().toString()) >= 20) {
			theyLedBy20 = true;
		}
		
	}
	
	
	//Sena indicator
	private void showSena(int index, Lance sena) {
		
		int senaId;
		
		// Stop the previous animation and clear the background first so the new drawable fully
		// replaces it.
		if (senaAnimations[index]!=null) {
			senaAnimations[index].stop();
			senaViews[index].setBackgroundResource(0);
		}
		
		// The drawable name is <player>_sena_<lance>, so a seat named lucio and a lance printing
		// as X would look up lucio_sena_X. Every such resource must be an animation list, because
		// the background is cast to AnimationDrawable below.
		senaId = getResources().getIdentifier(
				playerNames[index]+"_sena_"+sena.toString(), "drawable", getPackageName());
		
		senaViews[index].setBackgroundResource(senaId);
		
		senaAnimations[index] = (AnimationDrawable) senaViews[index].getBackground();
		senaAnimations[index].start();
		
	}
	
	
	//Baloons
	private void showBubble(int index, String text) {
		// Only seat 2 is muffled, and the real text stays inside the parentheses so the human can
		// still read it.
		if (index==2 && silenced) {
			text = "Mmmm mmm (" + text + ")";
		}
		bubbleTexts[index].setText(text);
		bubbleTexts[index].setVisibility(View.VISIBLE);
	}
	
	
	//Blue border indicator
	private void setPlayerBorder(int index, boolean turno, boolean noTiene) {
		
		// The turn border wins over the notiene border when both flags are true.
		if (turno) {
			borderViews[index].setBackgroundResource(R.drawable.shape_borde_turno);
		} else if (noTiene) {
			borderViews[index].setBackgroundResource(R.drawable.shape_borde_notiene);
		} else {
			borderViews[index].setBackgroundResource(R.drawable.shape_borde_normal);
		}
		
	}
	
	
	//Loads a sound from the resource id array provided and assigns a
	//soundid to the number provided by index
	private void loadSound(final int index, final int[] soundResources) {

		// Each call replaces the pool's single listener. Its completion loads the next index, so
		// the sounds load strictly one after another and the last one starts the message loop. The
		// listener is registered before load is called so this sample's completion is not missed,
		// and the chain moves on whatever status reports.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

				// With soundCount 11, indexes 0 to 9 trigger the next load and index 10 starts
				// processNextMessage.
				if (index<soundCount-1) {
					loadSound(index + 1, soundResources);
				} else {
					processNextMessage();
				}
			}

		});

		soundIds[index] = soundPool.load(this, soundResources[index], 1);

	}

	
	//Throws a card from the given position to the table with an animation
	private void dealCardAnimated(int playerIndex, int[] position,
			int animationDuration) {
		
		CardView newCard;
		RelativeLayout.LayoutParams params;
		int[] startPosition;
		TranslateAnimation animation;
		
		//Compute final position (with a random bit for messiness)
		startPosition = new int[2];
		// Side seats 1 and 3 throw tapada cards with width and height swapped so they lie
		// sideways; seats 0 and 2 throw with setCartaTapada(false).
		newCard = new CardView(this);
		if (playerIndex!=0 && playerIndex!=2) {
			newCard.setCartaTapada(true);
			params = new RelativeLayout.LayoutParams(cardHeight, cardWidth);
			// Landing spot is cardOffset plus random jitter. For side seats, a cardWidth of 80
			// gives x in offset..offset+39 and y in offset..offset+79. cardWidth must be at least
			// 2, since Random.nextInt rejects a zero bound.
			startPosition[0] += cardOffset[0] + new Random().nextInt(cardWidth / 2);
			startPosition[1] += cardOffset[1] + new Random().nextInt(cardWidth);
		} else {
			newCard.setCartaTapada(false);
			params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			startPosition[0] += cardOffset[0] + new Random().nextInt(cardWidth);
			startPosition[1] += cardOffset[1] + new Random().nextInt(cardWidth / 2);
		}
		

		//Start animation
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The card is first added at the source point passed in. Its params then move it to the
		// landing spot while a TranslateAnimation starts from the negative offset, so it is drawn
		// sliding from the source to the table.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(position[0], position[1], 0, 0);
		newCard.setLayoutParams(params);
		tableLayout.addView(newCard);
		playedCardViews.add(newCard);
		if (playerIndex!=0 && playerIndex!=2) {
			params = new RelativeLayout.LayoutParams(cardHeight, cardWidth);
		} else {
			params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
		}
		
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(startPosition[0], startPosition[1], 0, 0);
		
		// The animation starts at -(landing - source) relative to the final layout, which is the
		// source point, and ends at 0. For example, source x 100 and landing 400 animate from -300
		// to 0; setFillAfter keeps the end state.
		animation = new TranslateAnimation(
				-(startPosition[0] - position[0]), 0, 
				-(startPosition[1] - position[1]), 0);
		animation.setDuration(animationDuration);
		animation.setFillAfter(true);
		
		newCard.setLayoutParams(params);
		
		newCard.startAnimation(animation);
		
	}


	/**
	 * Removal call for SDK levels below Jelly Bean; onCreate picks this method or
	 * removeLayoutListenerCompat by SDK level.
	 */
	@SuppressWarnings("deprecation")
	private void removeLayoutListener(ViewTreeObserver observer,
			ViewTreeObserver.OnGlobalLayoutListener listener) {

		observer.removeGlobalOnLayoutListener(listener);
		
	}
	
	
	/**
	 * Shows a seat closing the current bet. It highlights the seat, speaks a phrase and writes the
	 * final amount, or O for an órdago, in the current lance row, then stops the blinking started
	 * by onEnvidoRaised.
	 */
	private void onBetClosed(BetClosedMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		if (!silenced) {
			silentPartner = false;
		}
		if (soundEnabled) {
			playSound(soundTurn);
		}
		
		// A seat named jero always says Cerrar. Others say Cierro half the time, and otherwise Se
		// ve for an órdago or Se ven N, such as Se ven 5.
		if (playerNames[returnMessage.getPlayer()].equals("jero")) {
			showBubble(returnMessage.getPlayer(), "Cerrar");
		} else if (new Random().nextInt(2)==0) {
			showBubble(returnMessage.getPlayer(), "Cierro");
		} else if (returnMessage.isOrdago()) {
			showBubble(returnMessage.getPlayer(), "Se ve");
		} else {
			showBubble(returnMessage.getPlayer(), "Se ven " + returnMessage.getAmount());
		}
		
		apuestaTexts[lanceRow].clearAnimation();
		
		if (returnMessage.isOrdago()) {
			apuestaTexts[lanceRow].setText("O");
		} else {
			apuestaTexts[lanceRow].setText(Integer.toString(returnMessage.getAmount()));
		}
		
		// The loop resumes only after delayXLong units, so the bubble stays readable before the
		// next event replaces it.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayXLong);
		
	}
	
	
	/**
	 * Marks the seat that cut the mus as turn holder, shows the lance marker for the hand and
	 * re-enables the sena button when an offer is pending.
	 */
	private void onNoMus(NoMusMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		setTurno(returnMessage.getPlayer());
		if (!silenced) {
			silentPartner = false;
		}
		lanceMarkerLayout.setVisibility(View.VISIBLE);
		if (soundEnabled) {
			playSound(soundTurn);
		}

		// Under special rules, when nobody called mus (getMusCount 0) and the cutter is on the
		// team opposite the mano (neither manoIndex nor manoIndex+2), one of two taunts is drawn
		// at random.
		if (playerNames[turnIndex].equals("jero")) {
			showBubble(turnIndex, "No haber mus");
		} else if (specialRules && 
				returnMessage.getMusCount()==0 && turnIndex != manoIndex &&
				turnIndex!=(manoIndex + 2) % 4) {
			if (new Random().nextInt(2)==0) {
				showBubble(turnIndex, "A la mano con\nun pimiento");
			} else {
				showBubble(turnIndex, "Que den una vuelta");
			}
		} else {
			showBubble(turnIndex, "No hay mus");
		}
		
		//Once a no mus message has been received, we can allow
		//a new sena
		corrido = false;
		if (pendingSena!=null && !corrido) {
			setSenaEnabled(true);
		}

		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayXLong);

	}
	
	
	/**
	 * Hands the discard to the human. The button starts disabled, and HumanCardGroup takes over
	 * card selection with the message's listener. This handler posts nothing, so the message loop
	 * stays stopped until processNextMessage is called again.
	 */
	private void onDiscardPrompt(DiscardPromptMessage returnMessage) {
		
		Button cartasSeleccionadas;
		
		highlightTurn(0);
		clearBubble(0);
		// In a corrido hand, the human discarding first makes seat 0 the mano.
		if (cutPending) {
			setMano(0);
			cutPending = false;
		}
		
		// Sena is disabled, and any pending offer or request dropped, once discarding starts.
		setSenaEnabled(false);
		
		if (soundEnabled) {
			playSound(soundTurn);
		}
		
		cartasSeleccionadas = (Button)findViewById(R.id.boton_descartarse);
		cartasSeleccionadas.setVisibility(View.VISIBLE);
		cartasSeleccionadas.setEnabled(false);
		
		playerCards.selectDiscards(cartasSeleccionadas, returnMessage.getListener(), this);
		
	}
	
	
	/**
	 * Offers mus or cortar; the choice goes to the listener, the layout is removed and the loop
	 * resumes.
	 */
	private void onMusDecision(final MusDecisionMessage returnMessage) {
		
		highlightTurn(0);
		
		final View musDecisionLayout;
		RelativeLayout.LayoutParams params;
		Button musButton, cortarButton;
		
		// The panel is inflated with tableLayout only to build its layout params, then added
		// centered. Its buttons are found through the activity's findViewById, so their ids must
		// not appear twice on screen at once.
		musDecisionLayout = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.layout_decision_mus, tableLayout, false);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		tableLayout.addView(musDecisionLayout, params);
		musButton = (Button)findViewById(R.id.boton_mus);
		cortarButton = (Button)findViewById(R.id.boton_cortar);
		
		musButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// decide(true) means mus and decide(false) means cortar. Either way the panel is
				// removed before the loop resumes.
				returnMessage.getListener().decide(true);
				tableLayout.removeView(musDecisionLayout);
				processNextMessage();
			}

		});
		
		cortarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMessage.getListener().decide(false);
				tableLayout.removeView(musDecisionLayout);
				processNextMessage();
			}

		});
		
	}
	
	
	/**
	 * Shows a seat asking for N replacement cards. It removes those cards from the seat's group
	 * and throws them one by one from its avatar onto the table, resuming the loop after the last
	 * throw.
	 */
	private void onDealCards(final DealCardsMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		// In a corrido hand, the first seat whose discard is shown becomes mano.
		if (cutPending) {
			setMano(returnMessage.getPlayer());
			cutPending = false;
		}
		
		// Only the mus, mano and postre bubbles are cleared; other bubbles stay visible while
		// discards are shown.
		for (int i=0; i<4; i++) {
			String bubbleText = bubbleTexts[i].getText().toString();
			if (bubbleText.contains("Mus") || bubbleText.contains(" mano")
					|| bubbleText.contains(" postre")) {
				clearBubble(i);
			}
		}

		if (playerNames[returnMessage.getPlayer()].equals("jero")) {
			showBubble(returnMessage.getPlayer(), "Recibir " + returnMessage.getCards().size());
		} else {
			showBubble(returnMessage.getPlayer(), "Dame " + returnMessage.getCards().size());
		}
		cardGroups[returnMessage.getPlayer()].removeCards(returnMessage.getCards());
		
		//Throw the discarded cards to the table one by one
		handler.postDelayed(new Runnable() {
			
			// The Runnable keeps its own counter and reposts itself every delayShort units. With 3
			// cards it runs four times: three throws, then processNextMessage.
			int cardIndex = 0;
			
			@Override
			public void run() {
				if (cardIndex < returnMessage.getCards().size()) {
					int[] position = new int[2];
					avatarViews[returnMessage.getPlayer()].getLocationInWindow(position);
					dealCardAnimated(returnMessage.getPlayer(), position,
							animationDelayFactor * delayShort);
					if (soundEnabled) {
						playSound(soundDiscard);
					}
					cardIndex++;
					handler.postDelayed(this, animationDelayFactor * delayShort);
				} else {
					processNextMessage();
				}
			}
			
		}, animationDelayFactor * delayShort);
		
	}
	
	
	//Shows a player's envite and the new bet on the lance marker
	private void onEnvidoRaised(RaiseEnviteMessage returnMessage) {
		
		Bet envite;
		int envidoPoints;
		int choice;
		String bubbleText;
		AlphaAnimation bounce;
		
		highlightTurn(returnMessage.getPlayer());
		if (!silenced) {
			silentPartner = false;
		}
		if (soundEnabled) {
			playSound(soundTurn);
		}
		
		// Earlier pass, no-quiero, tengo and no bubbles are cleared. The No test also matches any
		// other text containing No.
		for (int i=0; i<4; i++) {
			bubbleText = bubbleTexts[i].getText().toString();
			if (bubbleText.contains("Paso") || bubbleText.contains("Pasar") || bubbleText.contains("No quiero") || bubbleText.contains("moto")
					|| bubbleText.contains("No querer") || bubbleText.contains("Tengo") || bubbleText.contains("Tener") || bubbleText.contains("No")) {
				clearBubble(i);
			}
		}
		// The raiser's partner's bubble is cleared as well, so the two partners never speak at the
		// same time.
		clearBubble((returnMessage.getPlayer()+2) % 4);
		
		envite=returnMessage.getEnvite();
		envidoPoints = envite.getAmount();
		
		// Bubble text is an órdago call (under special rules, one of three alternatives for draws
		// 0 to 2 out of 5), an opening envite when getPoints is 0 (Envido for 2, Envido N
		// otherwise), or a raise shown as amount minus points. For example, amount 7 over points 2
		// says 5 más.
		if (envite.isOrdago()) {
			
			choice = new Random().nextInt(5);
			if (specialRules && choice==0) {
				bubbleText = "¡Las tejas del seminario!";
			} else if (specialRules && choice==1) {
				bubbleText = "¡Caldereta!";
			} else if (specialRules && choice==2) {
				bubbleText = "¡Todas!";
			} else {
				bubbleText = "¡Órdago!";
			}
			
		} else if (envite.getPoints()==0) {
			
			if (envidoPoints==2) {
				if (playerNames[returnMessage.getPlayer()].equals("jero")) {
					bubbleText = "Envidar";
				} else {
					bubbleText = "Envido";
				}
			} else {
				if (playerNames[returnMessage.getPlayer()].equals("jero")) {
					bubbleText = "Envidar " + envidoPoints;
				} else {
					bubbleText = "Envido " + envidoPoints;
				}
			}
			
		} else {
			
			bubbleText = (envite.getAmount()-envite.getPoints()) + " más";
			
		}
		
		showBubble(returnMessage.getPlayer(), bubbleText);
		
		// The marker shows the amount, or O, followed by the points in parentheses, with 1 while
		// no points exist. For example, amount 2 and points 0 shows 2 (1), and an órdago over 4
		// shows O (4).
		int value = 1;
		String texto ;
		
		if (envite.getPoints()!=0) {
			value = envite.getPoints();
		}
		if (envite.isOrdago()==true){
			texto = "O (" + value + ")" ;
		}else{
			texto = Integer.toString(envite.getAmount()) + " (" + value + ")";
		}
		apuestaTexts[lanceRow].setText(texto);
		
		// The bet blinks by fading from 0 to 1 every 200 ms, indefinitely, until onBetClosed or
		// onLanceWon clears the animation.
		bounce = new AlphaAnimation(0, 1);
		bounce.setDuration(200);
		bounce.setRepeatMode(Animation.REVERSE);
		bounce.setRepeatCount(Animation.INFINITE);
		
		apuestaTexts[lanceRow].startAnimation(bounce);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayLong);
	}
	

	//Shows who takes the points of a rejected envite and updates statistics
	private void onLanceWon(LanceWonMessage returnMessage) {
		
		// getTeam is 0 or 1. It is used both as the team index and as the first seat that might
		// speak.
		int receiver=returnMessage.getTeam();
		
		//If that player is already talking, his partner speaks
		if (bubbleTexts[receiver].getVisibility()==View.VISIBLE) {
			// Partners sit two seats apart, so team 0 falls back from seat 0 to seat 2 and team 1
			// from seat 1 to seat 3.
			receiver+=2;
		}
		if (playerNames[receiver].equals("jero")) {
			showBubble(receiver, "Llevarnos " + returnMessage.getPoints());
		} else {
			showBubble(receiver, "Nos llevamos " + returnMessage.getPoints());
		}
		addPoints(returnMessage.getPoints(), returnMessage.getTeam());
		
		apuestaTexts[lanceRow].clearAnimation();
		
		// B marks points taken by team 0 and M points taken by team 1, for example B (2).
		if (returnMessage.getTeam()==0) {
			apuestaTexts[lanceRow].setText("B (" + returnMessage.getPoints() + ")");
			// Rejected órdagos and rejected envites feed separate counters. Per-lance totals match
			// the lowercase names grande, chica, pares, juego and punto, and any other name
			// updates only the overall totals.
			if (returnMessage.isOrdago()) {
				matchStats.orderagoRejectedByRivals++;
				matchStats.pointsWon += returnMessage.getPoints();
				matchStats.orderagoPointsWon += returnMessage.getPoints();
				if (returnMessage.getLance().equals("grande")) {
					matchStats.grandePointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("chica")) {
					matchStats.chicaPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("pares")) {
					matchStats.paresPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("juego")) {
					matchStats.juegoPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("punto")) {
					matchStats.puntoPointsWon += returnMessage.getPoints();
				}
			} else {
				matchStats.envidoRejectedByRivals++;
				matchStats.pointsWon += returnMessage.getPoints();
				matchStats.envidoRejectedPointsWon += returnMessage.getPoints();
				if (returnMessage.getLance().equals("grande")) {
					matchStats.grandePointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("chica")) {
					matchStats.chicaPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("pares")) {
					matchStats.paresPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("juego")) {
					matchStats.juegoPointsWon += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("punto")) {
					matchStats.puntoPointsWon += returnMessage.getPoints();
				}
			}
		} else {
			apuestaTexts[lanceRow].setText("M (" + returnMessage.getPoints() + ")");
			if (returnMessage.isOrdago()) {
				matchStats.orderagoRejectedByMe++;
				matchStats.pointsRivals += returnMessage.getPoints();
				matchStats.orderagoPointsLost += returnMessage.getPoints();
				if (returnMessage.getLance().equals("grande")) {
					matchStats.grandePointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("chica")) {
					matchStats.chicaPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("pares")) {
					matchStats.paresPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("juego")) {
					matchStats.juegoPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("punto")) {
					matchStats.puntoPointsRivals += returnMessage.getPoints();
				}
			} else {
				matchStats.envidoRejectedByMe++;
				matchStats.pointsRivals += returnMessage.getPoints();
				matchStats.envidoRejectedPointsLost += returnMessage.getPoints();
				if (returnMessage.getLance().equals("grande")) {
					matchStats.grandePointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("chica")) {
					matchStats.chicaPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("pares")) {
					matchStats.paresPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("juego")) {
					matchStats.juegoPointsRivals += returnMessage.getPoints();
				} else if (returnMessage.getLance().equals("punto")) {
					matchStats.puntoPointsRivals += returnMessage.getPoints();
				}
			}
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayXLong);
		
	}
	
	
	//Updates statistics and hitos at the end of a game
	private void onGameEnd(GameResultMessage returnMessage) {
		
		setSenaEnabled(false);
		// getGames holds each team's games after this one, written straight into the game score
		// texts.
		gameScoreTexts[0].setText(String.valueOf(returnMessage.getGames()[0]));
		gameScoreTexts[1].setText(String.valueOf(returnMessage.getGames()[1]));
		if (returnMessage.getWinner()==0) {
			matchStats.gameWins++;
			if (returnMessage.isOrdago()) {
				matchStats.orderagoAcceptedWins++;
			}
			matchStats.winStreak++;
			matchStats.lossStreak=0;
			// Winning while the rivals sit one point short of the target, for example 39 against a
			// 40-point target, earns the ganar por una hito.
			if (Integer.valueOf(pointScoreTexts[1].getText().toString())==
					GameConfig.getInstance().getTargetPoints()-1) {
				matchStats.hitoGanarPorUna=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_ganar_por_una_texto));
			}
			// theyLedBy20 means the rivals led by 20 at some point and still lost.
			if (theyLedBy20) {
				matchStats.hitoRemontada=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_remontada_texto));
			}
			if (silentPartner) {
				matchStats.hitoJuegoCompiCallado=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_juego_compi_callado_texto));
			}
			// Streak hitos fire only when the count equals 3, 6 or 10 exactly, so each shows once
			// as a streak passes it.
			if (matchStats.winStreak==3) {
				matchStats.hitoRachaTres=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_racha_tres_texto));
			}
			if (matchStats.winStreak==6) {
				matchStats.hitoRachaSeis=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_racha_seis_texto));
			}
			if (matchStats.winStreak==10) {
				matchStats.hitoRachaDiez=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_racha_diez_texto));
			}
		} else {
			matchStats.gameLosses++;
			if (returnMessage.isOrdago()) {
				matchStats.orderagoAcceptedLosses++;
			}
			// Each result resets the opposite streak, so both counters measure consecutive games
			// and persist through matchStats across matches.
			matchStats.lossStreak++;
			matchStats.winStreak=0;
			if (weLedBy20) {
				matchStats.hitoRemontaron=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_remontaron_texto));
			}
			if (matchStats.lossStreak==3) {
				matchStats.hitoRachaNegativaTres=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_racha_negativa_tres_texto));
			}
			if (matchStats.lossStreak==6) {
				matchStats.hitoRachaNegativaSeis=true;
				matchStats.published=false;
				showHito(getString(R.string.hito_racha_negativa_seis_texto));
			}
		}
		
		// The winner text feeds an analytics event sent through the application's tracker.
		String juegoTexto;
		if (returnMessage.getWinner() == 0) {
			juegoTexto = "Los buenos ganan";
		} else {
			juegoTexto = "Los malos ganan";
		}

		((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g()
				.a("El Mus")
				.b("Fin de juego")
				.c(juegoTexto)
			.a());
		
		if (soundEnabled) {
			playSound(soundEndOfGame);
		}
		
		// The loop resumes after delayLong units so the end-of-game sound and any hito toasts
		// appear first.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayLong);
		
	}
	

	//Shows a dialog with the winning team and final score
	private void onMatchEnd(MatchResultMessage returnMessage) {
		
		String resultText;
		AlertDialog.Builder builder;
		ImageView winnerView;
		ImageView loserView;
		LinearLayout resultLayout;
		LinearLayout.LayoutParams params;
		int winnerId;
		int loserId;
		
		// Winner and loser views hold the two members of the winning team: seats 0 and 2 with
		// _orgullo images when team 0 wins, otherwise seats 1 and 3 with _bufa images.
		winnerView = new ImageView(this);
		loserView = new ImageView(this);
		resultLayout = new LinearLayout(this);
		resultLayout.setOrientation(LinearLayout.HORIZONTAL);
		resultLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		resultLayout.addView(winnerView);
		resultLayout.addView(loserView);
		
		//Select appropiate avatars and results
		if (returnMessage.getWinner()==0) {
			winnerId = getResources().getIdentifier(playerNames[0]+"_orgullo", "drawable", getPackageName());
			loserId = getResources().getIdentifier(playerNames[2]+"_orgullo", "drawable", getPackageName());
			resultText = "¡Los buenos ganan!\n"
					+ GameConfig.getInstance().getGamesToWin() * 5 + " puntos más al musómetro.";
			matchStats.individualWins++;
			// The musómetro gains 5 per game needed to win. For example, a 3-game match adds 15,
			// the same number the dialog text shows.
			matchStats.musometro += GameConfig.getInstance().getGamesToWin() * 5;
			// Match increments and the no-envidar and team hitos count only for matches of at
			// least 3 games. The team hito is chosen by the name of the partner at seat 2.
			if (GameConfig.getInstance().getGamesToWin() >= 3) {
				matchStats.pendingMatchIncrements++;
				if (noEnvidoGame) {
					matchStats.hitoPartidaSinEnvidar=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_partida_sin_envidar_texto));
				}
				if (playerNames[2].equals("jero")) {
					matchStats.hitoEquipoJero=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_jero_texto));
				}
				if (playerNames[2].equals("urelio")) {
					matchStats.hitoEquipoUrelio=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_urelio_texto));
				}
				if (playerNames[2].equals("ramona")) {
					matchStats.hitoEquipoRamona=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_ramona_texto));
				}
				if (playerNames[2].equals("calixto")) {
					matchStats.hitoEquipoCalixto=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_calixto_texto));
				}
				if (playerNames[2].equals("lucio")) {
					matchStats.hitoEquipoLucio=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_lucio_texto));
				}
				if (playerNames[2].equals("icecube")) {
					matchStats.hitoEquipoIcecube=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_icecube_texto));
				}
				if (playerNames[2].equals("manolito")) {
					matchStats.hitoEquipoManolito=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_equipo_manolito_texto));
				}
			}

			((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g()
					.a("El Mus")
					.b("Fin de la partida")
					.c("Los buenos ganan. Marcador: " + returnMessage.getScore()[0] +
							" - " + returnMessage.getScore()[1])
					.a());
			
			if (soundEnabled) {
				playSound(soundWin);
			}
			
		} else {
			winnerId = getResources().getIdentifier(playerNames[1]+"_bufa", "drawable", getPackageName());
			loserId = getResources().getIdentifier(playerNames[3]+"_bufa", "drawable", getPackageName());
			resultText = "Otra derrota más...";
			matchStats.individualLosses++;

			((MusApp) getApplication()).getTracker().a(new com.google.android.gms.a.g()
					.a("El Mus")
					.b("Fin de la partida")
					.c("Los malos ganan. Marcador: " + returnMessage.getScore()[0] +
							" - " + returnMessage.getScore()[1])
					.a());
			
			if (soundEnabled) {
				playSound(soundLose);
			}
			
		}
		
		// Stats are published or saved before the dialog appears, so closing the activity from the
		// dialog keeps them.
		syncAchievements();
		
		// In a tournament the result is returned as two lines with the tournament team's games
		// first. For example, the human's team winning 3 to 1 as tournament team returns 3 then 1.
		if (tournamentMode) {
			Intent data;
			data = new Intent();
			if (tournamentTeamIsPlayer) {
				data.putExtra("ixrabex.mus.resultado_partida",
						gameScoreTexts[0].getText().toString() + "\n" +
							gameScoreTexts[1].getText().toString());
			} else {
				data.putExtra("ixrabex.mus.resultado_partida",
						gameScoreTexts[1].getText().toString() + "\n" +
						gameScoreTexts[0].getText().toString());
			}
			this.setResult(RESULT_OK, data);
		}
		
		//Place team avatars
		winnerView.setImageResource(winnerId);
		loserView.setImageResource(loserId);
		winnerView.setBackgroundColor(getResources().getColor(R.color.avatar_normal));
		loserView.setBackgroundColor(getResources().getColor(R.color.avatar_normal));
		
		// Avatars are square, four thirds of a card height on each side.
		params = new LinearLayout.LayoutParams(cardHeight * 4 / 3,
				cardHeight * 4 / 3);
		winnerView.setLayoutParams(params);
		loserView.setLayoutParams(params);
		
		// The dialog cannot be cancelled, so its OK button, which finishes the activity, is the
		// only way out.
		builder = new AlertDialog.Builder(this)
				.setTitle("Fin de la partida")
				.setView(resultLayout)
				.setMessage(resultText)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MusActivity.this.finish();
					}

				});
		builder.create().show();
		
	}
	
	
	/**
	 * Asks the human for a bet action, choosing one of three panels by bet state: open (pass,
	 * envidar N, órdago), an órdago to answer (no querer or querer), or a live envite to answer
	 * (no quiero, cerrar, raise by N, órdago). Each answer button calls the listener, removes its
	 * panel and resumes the loop.
	 */
	private void onEnvidoTurn(final EnvidoTurnMessage returnMessage) {
		
		highlightTurn(0);
		
		final Bet envite;
		
		envite = returnMessage.getEnvite();
		
		if (envite.getState()==BetState.ABIERTA) {
			
			final View envidarLayout;
			RelativeLayout.LayoutParams params;
			Button pasarButton, envidoButton, ordagoButton;
			final ImageButton menosButton;
			final ImageButton masButton;
			
			envidarLayout = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.layout_envidar, tableLayout, false);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			tableLayout.addView(envidarLayout, params);
			pasarButton = (Button)findViewById(R.id.boton_pasar);
			envidoButton = (Button)findViewById(R.id.boton_envidar);
			masButton = (ImageButton)findViewById(R.id.boton_mas);
			menosButton = (ImageButton)findViewById(R.id.boton_menos);
			ordagoButton = (Button)findViewById(R.id.boton_ordago);
			
			// The amount starts at 2 with minus disabled. Plus enables minus, and minus disables
			// itself again on reaching 2, so the amount never drops below 2.
			menosButton.setImageResource(R.drawable.boton_menos_disabled);
			menosButton.setEnabled(false);
			envidoButton.setText("Envidar 2");
			envidoAmount = 2;

			pasarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().pasar();
					tableLayout.removeView(envidarLayout);
					processNextMessage();
				}

			});
			
			masButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					envidoAmount++;
					((Button) findViewById(R.id.boton_envidar))
						.setText("Envidar " + envidoAmount);
					if (menosButton.isEnabled()==false) {
						menosButton.setImageResource(R.drawable.boton_menos);
						menosButton.setEnabled(true);
					}
				}

			});
			

			menosButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					envidoAmount--;
					((Button) findViewById(R.id.boton_envidar))
						.setText("Envidar " + envidoAmount);
					if (envidoAmount <= 2) {
						menosButton.setImageResource(R.drawable.boton_menos_disabled);
						menosButton.setEnabled(false);
					}
				}

			});
			
			envidoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().envidar(envidoAmount);
					tableLayout.removeView(envidarLayout);
					processNextMessage();
				}

			});
			
			ordagoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().ordago();
					tableLayout.removeView(envidarLayout);
					processNextMessage();
				}

			});
			
		} else if (envite.isOrdago()) {
			
			final View ordagoLayout;
			RelativeLayout.LayoutParams params;
			Button noQuieroButton, cerrarButton;
			
			ordagoLayout = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.layout_decision_mus, tableLayout, false);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			tableLayout.addView(ordagoLayout, params);
			// Reuses the mus decision layout with relabelled buttons: boton_mus becomes No querer
			// and boton_cortar becomes Querer.
			noQuieroButton = (Button)findViewById(R.id.boton_mus);
			cerrarButton = (Button)findViewById(R.id.boton_cortar);

			noQuieroButton.setText("No querer");
			cerrarButton.setText("Querer");

			noQuieroButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No querer is sent as pasar, and Querer below as cerrar.
					returnMessage.getListener().pasar();
					tableLayout.removeView(ordagoLayout);
					processNextMessage();
				}

			});

			cerrarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().cerrar();
					tableLayout.removeView(ordagoLayout);
					processNextMessage();
				}

			});
			
		} else {
			
			final View respuestaLayout;
			RelativeLayout.LayoutParams params;
			Button noQuieroButton, cerrarButton, envidoButton, ordagoButton;
			final ImageButton menosButton;
			final ImageButton masButton;
			
			respuestaLayout = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.layout_respuesta_envite, tableLayout, false);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			tableLayout.addView(respuestaLayout, params);
			noQuieroButton = (Button)findViewById(R.id.boton_resp_no);
			cerrarButton = (Button)findViewById(R.id.boton_resp_cerrar);
			envidoButton = (Button)findViewById(R.id.boton_resp_envidar);
			masButton = (ImageButton)findViewById(R.id.boton_resp_mas);
			menosButton = (ImageButton)findViewById(R.id.boton_resp_menos);
			ordagoButton = (Button)findViewById(R.id.boton_resp_ordago);
			
			menosButton.setImageResource(R.drawable.boton_menos_disabled);
			menosButton.setEnabled(false);
			envidoButton.setText("2 más");
			envidoAmount = 2;

			noQuieroButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().pasar();
					tableLayout.removeView(respuestaLayout);
					processNextMessage();
				}

			});

			cerrarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().cerrar();
					tableLayout.removeView(respuestaLayout);
					processNextMessage();
				}

			});

			masButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					envidoAmount++;
					((Button) findViewById(R.id.boton_resp_envidar))
						.setText(envidoAmount + " más");
					if (menosButton.isEnabled()==false) {
						menosButton.setImageResource(R.drawable.boton_menos);
						menosButton.setEnabled(true);
					}
				}

			});


			menosButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					envidoAmount--;
					((Button) findViewById(R.id.boton_resp_envidar))
						.setText(envidoAmount + " más");
					if (envidoAmount <= 2) {
						menosButton.setImageResource(R.drawable.boton_menos_disabled);
						menosButton.setEnabled(false);
					}
				}

			});
			
			envidoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A raise is sent as the new total. For example, a live bet of 4 with 2 más
					// sends envidar(6).
					returnMessage.getListener().envidar(envite.getAmount() + envidoAmount);
					tableLayout.removeView(respuestaLayout);
					processNextMessage();
				}

			});
			
			ordagoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnMessage.getListener().ordago();
					tableLayout.removeView(respuestaLayout);
					processNextMessage();
				}

			});
			
		}
		
	}
	
	
	/**
	 * Starts the next hand after a mus round. It sets mano and corrido, gives each group its new
	 * cards and animates dealing each seat's replacement cards from the deck, going round from the
	 * mano.
	 */
	private void onNewHand(final NewHandMessage returnMessage) {
		
		int j;
		int totalToDeal;

		setMano(returnMessage.getMano());
		corrido=returnMessage.isCorrido();
		// A corrido hand leaves the mano open until the first discard, which onDealCards or
		// onDiscardPrompt then marks.
		cutPending = corrido;
		
		for (int i=0; i<4; i++) {
			setPlayerBorder(i, false, false);
			cardGroups[i].setCards(returnMessage.getCards()[i]);
			bubbleTexts[i].bringToFront();
		}
		
		totalToDeal=0;
		for (j=0; j<4; j++) {
			totalToDeal += returnMessage.getCardsToDeal()[j];
		}
		// totalToDeal adds up what all four asked for, at most 16. For example, 4+4+4+3 = 15 is
		// above 14, so the mano's partner comments.
		if (specialRules && totalToDeal>14) {
			showBubble((returnMessage.getMano()+2) % 4, "¡Vaya manos de cerdo!");
		}

		//Deal the cards each player needs, starting with the mano
		handler.postDelayed(new Runnable() {
			
			// Seats are served in order mano, mano+1 and so on, four seats in all, each receiving
			// all its cards before the next. For example, mano 2 with needs [1,0,3,2] gives seat 2
			// three, seat 3 two, seat 0 one and seat 1 none. Dealing stops early when the deck
			// runs out.
			int deckIndex = dealtCardViews.size()-1;
			int[] cardsToDeal = returnMessage.getCardsToDeal();
			int cardsLeft = returnMessage.getCardsToDeal()[returnMessage.getMano()];
			int player = returnMessage.getMano();
			int playersServed = 1;
			
			@Override
			public void run() {
				if (cardsLeft > 0 && deckIndex >= 0) {
					final CardView card = (CardView) dealtCardViews.remove(deckIndex);
					deckIndex--;
					int[] target = new int[2];
					avatarViews[player].getLocationInWindow(target);
					animateCardTo(card, player, target, animationDelayFactor * delayShort);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// The flying view is removed once its animation has had time to
							// finish; the seat's group already holds the real cards.
							tableLayout.removeView(card);
						}
						
					}, animationDelayFactor * delayShort);
					if (soundEnabled) {
						playSound(soundDeal);
					}
					cardsLeft--;
					handler.postDelayed(this, animationDelayFactor * delayShort);
				} else if (playersServed < 4) {
					player = (player + 1) % 4;
					cardsLeft = cardsToDeal[player];
					playersServed++;
					// Moving to the next seat posts without delay, so a seat needing 0 cards costs
					// no time.
					handler.post(this);
				} else {
					processNextMessage();
				}
			}
			
		}, animationDelayFactor);
		
	}
	
	
	//Shows the opponent's reply
	private void onNoQuiero(NoQuieroMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		if (soundEnabled) {
			playSound(soundSing);
		}
		
		int choice;
		choice = new Random().nextInt(2);
		// The moto phrase needs special rules, a 1-in-2 draw, more than 5 points already on the
		// bet and this seat being the envite's responder, matched by name.
		if (playerNames[returnMessage.getPlayer()].equals("jero")) {
			showBubble(returnMessage.getPlayer(), "No querer");
		} else if (specialRules && 
				choice==0 && 
				returnMessage.getEnvite().getPoints()>5 &&
				returnMessage.getEnvite().getResponder()!=null &&
				returnMessage.getEnvite().getResponder().getName().equals(playerNames[returnMessage.getPlayer()])) {
			showBubble(returnMessage.getPlayer(), "Me caigo de la moto");
		} else {
			showBubble(returnMessage.getPlayer(), "No quiero");
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayMedium);
		
	}
	
	
	/**
	 * With firstDeal true (the first game, or after continue is clicked) it resets the table,
	 * stacks 40 cards and deals 16 round-robin from the mano. Otherwise it stores the message, may
	 * show a phrase about the last game, shows the continue button and may show an ad. The click
	 * sets firstDeal and calls this again with the stored message.
	 */
	private void onStartGame(final GameStartedMessage returnMessage) {

		int totalPoints[];
		int pointChange[];
		int totalGames[];
		CardView newCard;
		RelativeLayout.LayoutParams newCardLayoutParams;
		int numberOfCards=40;
		
		int cardSpacingX = cardWidth / 8;
		int cardSpacingY = cardHeight / 8;
		String[] sus;
		
		int speakerSeat=2;

		if (firstDeal) {
			
			//Continue after initial score / mano selection
			firstDeal=false;
			
			//Keep count of new piedras to display humorous phrase
			gameStartScores = new int[2];
			// Point scores at the deal; the next call's phrases compare against these to get each
			// team's net gain.
			gameStartScores[0]=Integer.valueOf(pointScoreTexts[0].getText().toString());
			gameStartScores[1]=Integer.valueOf(pointScoreTexts[1].getText().toString());
			
			//Assign new cards
			for (int i=0; i<4; i++) {
				cardGroups[i].clear();
				cardGroups[i].setCards(returnMessage.getCards()[i]);
			}
			
			//Clear bubbles and bets
			for (int i=0; i<4; i++) {
				clearBubble(i);
				bubbleTexts[i].setTypeface(null, Typeface.NORMAL);
				apuestaTexts[i].setText("");
			}
			
			//Clear lance names and apuest lance
			lanceNameTexts[3].setText("Juego");
			// With row 3's label set back to Juego just above (onLanceName may have renamed it,
			// for example to Punto), the marker and the centered title stay hidden until the next
			// lance.
			lanceMarkerLayout.setVisibility(View.GONE);
			lanceText.setVisibility(View.GONE);
			
			//Remove old cards
			for (Iterator i = dealtCardViews.iterator(); i.hasNext();) {
				tableLayout.removeView((CardView) i.next());
			}
			dealtCardViews.clear();
			for (Iterator i = playedCardViews.iterator(); i.hasNext();) {
				tableLayout.removeView((CardView) i.next());
			}
			playedCardViews.clear();
			
			//Reset borders
			for (int j=0; j<4; j++) {
				setPlayerBorder(j, false, false);
				passedPlayers[j]=false;
			}
			
			corrido = returnMessage.isCorrido();
			cutPending = corrido;
			if (corrido) {
				Toast.makeText(this, "Corrido y sin señas hasta cortar el mus", 
						Toast.LENGTH_LONG).show();
			}
			
			setMano(returnMessage.getMano());
			
			//Stack the deck
			for (int i=0; i<numberOfCards; i++) {
				
				//Create a new card
				newCard = new CardView(this);
				newCard.setCartaTapada(false);
				
				newCardLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
				newCardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				newCardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// Each card sits i/40 of one eighth of a card up and left of the deck position,
				// forming a slanted stack. For example, cardWidth 80 gives a spacing of 10, and
				// card 39 sits 9 px left of card 0 after integer division.
				newCardLayoutParams.setMargins(dealPosition[0]-cardSpacingX*i/numberOfCards,
						dealPosition[1]-cardSpacingY*i/numberOfCards, 0, 0);
						
				newCard.setLayoutParams(newCardLayoutParams);
				tableLayout.addView(newCard);
				dealtCardViews.add(newCard);
				
			}
			
			if (soundEnabled) {
				playSound(soundShuffle);
			}

			//Deal four cards to each player, starting with the mano
			handler.postDelayed(new Runnable() {
				
				// Sixteen cards go one at a time with the seat advancing after each card, so every
				// seat gets four, starting with the mano.
				int deckIndex = dealtCardViews.size()-1;
				int cardsLeft = 16;
				int player = returnMessage.getMano();
				
				@Override
				public void run() {
					if (cardsLeft > 0 && deckIndex >= 0) {
						final CardView card = (CardView) dealtCardViews.remove(deckIndex);
						deckIndex--;
						int[] target = new int[2];
						avatarViews[player].getLocationInWindow(target);
						animateCardTo(card, player, target, animationDelayFactor * delayShort);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								tableLayout.removeView(card);
							}
							
						}, animationDelayFactor * delayShort);
						if (soundEnabled) {
							playSound(soundDeal);
						}
						cardsLeft--;
						player = (player + 1) % 4;
						handler.postDelayed(this, animationDelayFactor * delayShort);
					} else {
						processNextMessage();
					}
				}
				
			}, animationDelayFactor * delayLong);
			
		} else {
			
			// Between games the message is held until the continue button replays it with
			// firstDeal set.
			pendingStartMessage = returnMessage;

			continueButton.setVisibility(View.VISIBLE);

			if (specialRules) {
				
				//Show some phrases based on score
				totalPoints = new int[2];
				totalPoints[0]=Integer.valueOf(pointScoreTexts[0].getText().toString());
				totalPoints[1]=Integer.valueOf(pointScoreTexts[1].getText().toString());
				pointChange = new int[2];
				// pointChange is each team's net gain over the other since the deal. For example,
				// 12 to 5 now from 4 to 3 at the deal gives team 0 8 - 2 = 6 and team 1 -6.
				pointChange[0]=totalPoints[0]-gameStartScores[0] - 
						(totalPoints[1]-gameStartScores[1]);
				pointChange[1]=totalPoints[1]-gameStartScores[1] - 
						(totalPoints[0]-gameStartScores[0]);
				totalGames = new int[2];
				totalGames[0]=Integer.valueOf(gameScoreTexts[0].getText().toString());
				totalGames[1]=Integer.valueOf(gameScoreTexts[1].getText().toString());
				// First phrase: the seat that cut the mus (turnIndex, on the team opposite the
				// mano) lost more than 2 net. A rival of that team speaks: seat 1 when turnIndex
				// is even, otherwise seat 2.
				if (turnIndex!=manoIndex && 
					turnIndex!=(manoIndex + 2) % 4 &&
					pointChange[turnIndex%2]<-2) {
					if (turnIndex % 2 == 0) {
						speakerSeat=1;
					}
					sus = new String[3];
					sus[0]="A robar a un camino";
					sus[1]="El corte del enano";
					sus[2]="A robar a Sierra Morena";
					showBubble(speakerSeat, sus[new Random().nextInt(sus.length)]);
				} else if ((totalPoints[1]>=30 && 
						totalPoints[1]-totalPoints[0]>9 &&
						pointChange[1]>2) ||
						(totalPoints[0]>=30 && 
						totalPoints[0]-totalPoints[1]>9 &&
						pointChange[0]>2)) {
					// Second phrase, reached when a team at 30 or more that leads by more than 9
					// still gained more than 2. Seat 1 speaks if team 0 gained, otherwise seat 2,
					// and lastEnvidoIndex records the speaker's team.
					sus = new String[5];
					sus[0]="Habrá que envidar y\npuede que mucho...";
					sus[1]="Se acabó el recreo";
					sus[2]="Hasta el rabo\ntodo es toro";
					sus[3]="Apriétate a la silla que\nvamos a levantar esto";
					sus[4]="Hasta que no canta la gorda\nno se acaba la ópera";
					if (pointChange[0]>2) {
						speakerSeat=1;
					} else {
						speakerSeat=2;
					}
					showBubble(speakerSeat, sus[new Random().nextInt(sus.length)]);
					if (pointChange[0]>2) {
						lastEnvidoIndex=1;
					} else {
						lastEnvidoIndex=0;
					}
				} else if ((totalGames[0]>=totalGames[1] &&
						totalPoints[0]>totalPoints[1]+9 &&
						pointChange[0]>2) ||
						(totalGames[1]>=totalGames[0] &&
						totalPoints[1]>totalPoints[0]+9 &&
						pointChange[1]>2)) {
					// Third phrase, for a team not behind on games, more than 9 points up and
					// gaining more than 2. Five times in six the leading side boasts; otherwise
					// the trailing side complains and every bubble is cleared after delayXLong
					// units.
					if (new Random().nextInt(6)<5) {
						sus = new String[5];
						sus[0]="Estos pollos se pelan solos";
						sus[1]="Como quitar un\ncaramelo a un niño";
						sus[2]="Tenéis suerte de que hoy\nno cobro por las clases";
						sus[3]="¿Os rendís?";
						sus[4]="Vaya par de tornillos";
						if (totalPoints[0]<=totalPoints[1]+9) {
							speakerSeat=1;
						} else {
							speakerSeat=2;
						}
						showBubble(speakerSeat, sus[new Random().nextInt(sus.length)]);
					} else {
						sus = new String[1];
						sus[0]="No hay suerte para\nla gente honrada";
						if (totalPoints[0]<=totalPoints[1]+9) {
							speakerSeat=2;
						} else {
							speakerSeat=1;
						}
						showBubble(speakerSeat, sus[new Random().nextInt(sus.length)]);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								for (int i=0; i<4; i++) {
									clearBubble(i);
								}
							}
							
						}, animationDelayFactor * delayXLong);
					}
				}
			}
			
			// Between games the loop stays paused until this click, since this branch never calls
			// processNextMessage.
			continueButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					firstDeal=true;
					continueButton.setVisibility(View.GONE);
					onStartGame(pendingStartMessage);
				}

			});
			
			if (soundEnabled) {
				playSound(soundEndOfGame);
			}
			
			// An interstitial is tried once foreground time since the last ad passes
			// adIntervalMillis. For example, 150 s from earlier resumes plus 100 s now gives 250
			// s, which exceeds 240 s.
			Date now = new Date();
			if (adElapsedMillis + now.getTime() - adShownAt.getTime() >
					adIntervalMillis) {
				showInterstitial();
			}

		}
		
	}
	

	//Set point values directly without animation
	private void onScoreSet(SetScoreMessage returnMessage) {
		
		// A null score starts the game from 0 to 0.
		if (returnMessage.getScore()==null) {
			pointScoreTexts[0].setText("0");
			pointScoreTexts[1].setText("0");
		} else {
			pointScoreTexts[0].setText(String.valueOf(returnMessage.getScore()[0]));
			pointScoreTexts[1].setText(String.valueOf(returnMessage.getScore()[1]));
		}
		// Per-game flags reset here. silentPartner starts true until the partner speaks, and
		// lastEnvidoIndex goes to -1.
		weLedBy20 = false;
		theyLedBy20 = false;
		silentPartner = true;
		lastEnvidoIndex = -1;
		
		processNextMessage();
		
	}
	
	
	/**
	 * Counts the lance, selects its marker row and clears borders and passes. After delayMedium
	 * units it shows the name in the center, bolds the row and resumes the loop.
	 */
	private void onLanceName(final LanceNameMessage returnMessage) {
		
		//Count lances
		matchStats.handsPlayed++;
		// Matching uses the capitalized names Grande, Chica, Pares, Juego and Punto, unlike the
		// lowercase names in result messages; other names count only toward handsPlayed.
		if (returnMessage.getName().equals("Grande")) {
			matchStats.grandeHands++;
		} else if (returnMessage.getName().equals("Chica")) {
			matchStats.chicaHands++;
		} else if (returnMessage.getName().equals("Pares")) {
			matchStats.paresHands++;
		} else if (returnMessage.getName().equals("Juego")) {
			matchStats.juegoHands++;
		} else if (returnMessage.getName().equals("Punto")) {
			matchStats.puntoHands++;
		}
		
		//Display new lance name
		lanceRow = returnMessage.getIndex();
		// getIndex must be 0 to 3, since only four marker rows exist.
		lanceNameTexts[lanceRow].setText(returnMessage.getName());
		
		//Clear borders
		for (int i=0; i<4; i++) {
			
			setPlayerBorder(i, false, false);
			passedPlayers[i]=false;
			
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lanceText.setText(returnMessage.getName());
				lanceText.setVisibility(View.VISIBLE);
				lanceNameTexts[lanceRow].setTypeface(null, Typeface.BOLD);
				apuestaTexts[lanceRow].setTypeface(null, Typeface.BOLD);
				processNextMessage();
			}
			
		}, animationDelayFactor * delayMedium);
		
	}
	
	
	//Shows tengo or no tengo
	private void onTengo(TengoMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		if (soundEnabled) {
			playSound(soundSing);
		}
		
		if (returnMessage.isTengo()) {
			if (playerNames[returnMessage.getPlayer()].equals("jero")) {
				showBubble(returnMessage.getPlayer(), "Tener");
			} else {
				showBubble(returnMessage.getPlayer(), "Tengo");
			}
		} else {
			showBubble(returnMessage.getPlayer(), "No");
			// A No marks the seat as passed, so highlightTurn keeps its notiene border until the
			// next lance clears it.
			setPlayerBorder(returnMessage.getPlayer(), false, true);
			passedPlayers[returnMessage.getPlayer()] = true;
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayMedium);
		
	}
	
	
	//Set game score directly with no animation
	private void onPointsStart(PointsStartedMessage returnMessage) {
		
		if (returnMessage.getGames()==null) {
			gameScoreTexts[0].setText("0");
			gameScoreTexts[1].setText("0");
		} else {
			gameScoreTexts[0].setText(String.valueOf(returnMessage.getGames()[0]));
			gameScoreTexts[1].setText(String.valueOf(returnMessage.getGames()[1]));
		}
		// Every game starts counted as without envidar.
		noEnvidoGame = true;
		// The speed setting is read here, so any delay computed before this message uses a factor
		// of 0.
		animationDelayFactor=GameConfig.getInstance().getSpeed();
		
		processNextMessage();
		
	}
	
	
	//Shows the opponent's PASS
	private void onPaso(PasoMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		if (soundEnabled) {
			playSound(soundSing);
		}
		
		String bubbleText;
		
		for (int i=0; i<4; i++) {
			bubbleText = bubbleTexts[i].getText().toString();
			// Tengo and No bubbles are cleared; the No test also matches any other text containing
			// No.
			if (bubbleText.contains("Tengo") || bubbleText.contains("Tener") || bubbleText.contains("No")) {
				clearBubble(i);
			}
		}
		
		if (playerNames[returnMessage.getPlayer()].equals("jero")) {
			showBubble(returnMessage.getPlayer(), "Pasar");
		} else {
			showBubble(returnMessage.getPlayer(), "Paso");
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayMedium);
		
	}
	
	
	//Shows the lance result, updates statistics and adds the points
	private void onLanceResult(LanceResultMessage returnMessage) {
		
		String sus;
		
		//Clear lance text to permit animation when changing lances
		if (lanceText.getVisibility()==View.VISIBLE) {
			// The first result after a lance hides its title and resets the table. Further results
			// find lanceText hidden and keep the bubbles already shown.
			lanceText.setVisibility(View.GONE);
			resetRound();
		}
		
		//Update statistics and hitos
		if (returnMessage.getTeam()==0) {
			matchStats.pointsWon += returnMessage.getPoints();
			if (returnMessage.getLance().equals("grande")) {
				matchStats.grandePointsWon += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("chica")) {
				matchStats.chicaPointsWon += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("pares")) {
				matchStats.paresPointsWon += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("juego")) {
				matchStats.juegoPointsWon += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("punto")) {
				matchStats.puntoPointsWon += returnMessage.getPoints();
			}
			// ENPASE counts a pass win and CERRADA an envite win with its amount. A closed envite
			// of 20 or more earns the superenvite hito.
			if (returnMessage.getEnviteType() == BetState.ENPASE) {
				matchStats.paseWins++;
			} else if (returnMessage.getEnviteType() == BetState.CERRADA) {
				matchStats.envidoWins++;
				matchStats.envidoPointsWon += returnMessage.getEnviteAmount();
				if (returnMessage.getEnviteAmount()>=20) {
					matchStats.hitoSuperenvite=true;
					matchStats.published=false;
					showHito(getString(R.string.hito_superenvite_texto));
				}
			}
		} else {
			matchStats.pointsRivals += returnMessage.getPoints();
			if (returnMessage.getLance().equals("grande")) {
				matchStats.grandePointsRivals += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("chica")) {
				matchStats.chicaPointsRivals += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("pares")) {
				matchStats.paresPointsRivals += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("juego")) {
				matchStats.juegoPointsRivals += returnMessage.getPoints();
			} else if (returnMessage.getLance().equals("punto")) {
				matchStats.puntoPointsRivals += returnMessage.getPoints();
			}
			if (returnMessage.getEnviteType() == BetState.ENPASE) {
				matchStats.paseLosses++;
			} else if (returnMessage.getEnviteType() == BetState.CERRADA) {
				matchStats.envidoLosses++;
				matchStats.envidoPointsRivals += returnMessage.getEnviteAmount();
			}
		}
		
		// Team 0 results speak from seat 0 and team 1 from seat 3. The line is placed above any
		// text already in that bubble, for example 2 de grande over an earlier line.
		int messageIndex=0;
		if (returnMessage.getTeam()!=0) {
			messageIndex=3;
		}
		sus = bubbleTexts[messageIndex].getText().toString();
		if (!sus.isEmpty()) {
			sus = "\n" + sus;
		}
		showBubble(messageIndex,
				returnMessage.getPoints() + " de "
				+ returnMessage.getLance() + sus);
		
		// Points go onto the score texts after the bubble, which may set a 20-point lead flag in
		// addPoints.
		addPoints(returnMessage.getPoints(), returnMessage.getTeam());
		
		//Wait before clearing the screen to allow the user to review
		//everything that's happening
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayXLong);
		
	}
	
	
	//Shows the opponent's call
	private void onMusCall(MusCallMessage returnMessage) {
		
		highlightTurn(returnMessage.getPlayer());
		if (soundEnabled) {
			playSound(soundSing);
		}
		
		int choice;
		choice=new Random().nextInt(4);
		// With special rules and a 1-in-4 draw, the mano's partner says no quito mano, the seat
		// after the mano says tengo postre, and any other seat says Musete.
		if (specialRules && 
				(returnMessage.getPlayer()+2)%4==manoIndex && choice==0) {
			if (playerNames[returnMessage.getPlayer()].equals("jero")) {
				showBubble(returnMessage.getPlayer(), "No quitar mano");
			} else {
				showBubble(returnMessage.getPlayer(), "No quito mano");
			}
		} else if (specialRules && 
				(manoIndex+1)%4==returnMessage.getPlayer() && choice==0) {
			if (playerNames[returnMessage.getPlayer()].equals("jero")) {
				showBubble(returnMessage.getPlayer(), "Tener postre");
			} else {
				showBubble(returnMessage.getPlayer(), "Tengo postre");
			}
		} else if (specialRules && choice==0) {
			showBubble(returnMessage.getPlayer(), "Musete");
		} else {
			showBubble(returnMessage.getPlayer(), "Mus");
		}
		
		// In a corrido hand the mano marker follows the mus calls, moving to the seat after each
		// caller.
		if (corrido) {
			setMano((returnMessage.getPlayer() + 1) % 4);
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				processNextMessage();
			}
			
		}, animationDelayFactor * delayLong);
		
	}
	
	
	//Wait messages of AI players are shown after a little random delay
	private void onWait(final WaitMessage returnMessage) {
		
		int delay;
		
		// Seat 0's sena is drawn by the sena button instead. The random delay lies in 0 up to
		// delayMedium units minus 1, which needs a positive animationDelayFactor because nextInt
		// rejects a zero bound. The loop resumes at once without waiting for it.
		if (returnMessage.getPlayer()!=0) {
			delay=new Random().nextInt(animationDelayFactor * delayMedium);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showSena(returnMessage.getPlayer(), returnMessage.getSena());
				}
				
			}, delay);
		}
		
		processNextMessage();
		
	}
	
	
	//Enables the sena button if a sena is available and answers with
	//the sena if the player asked for it.
	private void onSenaOffer(SenaOfferMessage returnMessage) {
		
		Lance sena;
		
		pendingSena = returnMessage.getSena();
		
		//Senas are not allowed while corrido
		if (pendingSena!=null && !corrido) {
			// The button is only enabled here, never disabled; setSenaEnabled(false) is called by
			// discarding, resetRound and game end.
			setSenaEnabled(true);
		}
		
		// A click on the sena button since the last offer answers with the pending sena; otherwise
		// the answer is null. The request is consumed either way.
		if (senaRequested) {
			sena = pendingSena;
		} else {
			sena = null;
		}
		
		senaRequested=false;
		
		returnMessage.getListener().respond(sena);
		processNextMessage();
		
	}
	
	
	//Animate a card from its current position to a new position.
	//Cards of the side players are rotated on the way.
	final void animateCardTo(CardView animatedView, int cardGroupIndex,
			int[] newPosition, int animationDuration) {
		
		int[] currentPosition;
		
		currentPosition = new int[2];
		
		// The current on-screen position is the starting point, so the view must still be laid out
		// where it was before the params change below.
		animatedView.getLocationInWindow(currentPosition);
		
		AnimationSet setAnimation;
		RelativeLayout.LayoutParams animatedViewLayoutParams;
		TranslateAnimation toPosition;
		RotateAnimation girar;
		
		if (cardGroupIndex!=0 && cardGroupIndex!=2) {
			
			//Setup layout params
			animatedViewLayoutParams = new RelativeLayout.LayoutParams(cardHeight, cardWidth);
			animatedViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			animatedViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			animatedViewLayoutParams.setMargins(newPosition[0], newPosition[1], 0, 0);
			
			//Move and rotate
			toPosition = new TranslateAnimation(
					-(newPosition[0]-currentPosition[0]), 0, -(newPosition[1]-currentPosition[1]), 0);
			// Same negative-offset approach as dealCardAnimated: the view is laid out at the
			// target and slides in from where it was.
			toPosition.setDuration(animationDuration);
			toPosition.setFillAfter(true);
			// Rotates from 90 to 0 degrees around the view's top-left corner while it moves,
			// combined in one set that keeps its end state.
			girar = new RotateAnimation(90, 0);
			girar.setDuration(animationDuration);
			girar.setFillAfter(true);
			setAnimation = new AnimationSet(true);
			setAnimation.setFillAfter(true);
			setAnimation.addAnimation(girar);
			setAnimation.addAnimation(toPosition);
			
			animatedView.setLayoutParams(animatedViewLayoutParams);
			
			//Setup card front, or back if there is no card
			if (animatedView.getCarta()!=null) {
				// A card with a known value is redrawn through setCarta with the flag true; a view
				// without a card is set tapada.
				animatedView.setCarta(animatedView.getCarta(), true);
			} else {
				animatedView.setCartaTapada(true);
			}
			
			animatedView.startAnimation(setAnimation);
			
		} else {
			
			//Setup layout params
			animatedViewLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			animatedViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			animatedViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			animatedViewLayoutParams.setMargins(newPosition[0], newPosition[1], 0, 0);
			
			//Move without rotating
			toPosition = new TranslateAnimation(
					-(newPosition[0]-currentPosition[0]), 0, -(newPosition[1]-currentPosition[1]), 0);
			toPosition.setDuration(animationDuration);
			toPosition.setFillAfter(true);
			
			animatedView.setLayoutParams(animatedViewLayoutParams);

			animatedView.startAnimation(toPosition);
			
		}
		
	}
	

	//Marca los bordes de los avatares tal que el activo lleva un borde azul
	private void highlightTurn(int index) {
		
		int i;
		
		for (i=0; i<4; i++) {
			// The turn border wins over the passed border; all other seats get the normal border.
			if (index==i) {
				setPlayerBorder(i, true, false);
			} else if (passedPlayers[i]) {
				setPlayerBorder(i, false, true);
			} else {
				setPlayerBorder(i, false, false);
			}
		}
		
	}


	/**
	 * Removal call for Jelly Bean and later, chosen by onCreate.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void removeLayoutListenerCompat(ViewTreeObserver observer,
			ViewTreeObserver.OnGlobalLayoutListener listener) {

		observer.removeOnGlobalLayoutListener(listener);
		
	}
	
	
	//Activa o desactiva el botón de señas
	private void setSenaEnabled(boolean activa) {
		
		if (activa) {
			
			senaButton.setImageResource(R.drawable.boton_sena);
			senaButton.setEnabled(true);
			
		} else {
			
			senaButton.setImageResource(R.drawable.boton_sena_disabled);
			senaButton.setEnabled(false);
			// Disabling also drops the pending sena and any request, so a click made just before
			// is lost.
			senaRequested=false;
			pendingSena=null;
			
		}
		
	}
	
	
	//Reproduce un sonido cargado al volumen actual de la música
	private void playSound(int sonido) {
		
		AudioManager audioService;
		float currentVolume;
		
		audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Volume is the music stream's level as a fraction of its maximum. For example, 6 of 15
		// plays both channels at 0.4, with priority 1, no loop and normal rate.
		currentVolume = (float) audioService.getStreamVolume(AudioManager.STREAM_MUSIC) /
				audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// soundIds exists only after loadSounds, so every caller checks soundEnabled first.
		soundPool.play(soundIds[sonido], currentVolume, currentVolume, 1, 0, 1f);
		
	}
	
	
	//LOGROS
	//Muestra un aviso con el texto del hito alcanzado, o lo publica
	//si el usuario está conectado
	private void showHito(String texto) {
		
		// When h() returns false the hito is shown as a toast; otherwise syncAchievements sends
		// everything pending.
		if (!h()) {
			Toast.makeText(this, "Hito: " + texto, Toast.LENGTH_LONG).show();
		} else {
			syncAchievements();
		}
		
	}


	/**
	 * Marks one seat as mano with a colored avatar background and a marker image in its border
	 * view (the pezuna variant for manolito), clears the others and stores manoIndex.
	 */
	private void setMano(int index) {
		
		for (int i=0; i<4; i++) {
			if (index==i) {
				avatarViews[i].setBackgroundColor(
						this.getResources().getColor(R.color.avatar_mano));
				int identificador;
				if (playerNames[i].equals("manolito")) {
					identificador = getResources().getIdentifier("pista_pezuna",
							"drawable",getPackageName());
				} else {
					identificador = getResources().getIdentifier("pista_mano",
							"drawable",getPackageName());
				}
				borderViews[i].setImageResource(identificador);
			} else {
				avatarViews[i].setBackgroundColor(
						this.getResources().getColor(R.color.avatar_normal));
				// setImageResource(0) removes any mano or turn marker from the other seats.
				borderViews[i].setImageResource(0);
			}
		}
		
		manoIndex = index;
		
	}
	
	
	/**
	 * Stores turnIndex and puts a short marker on that seat, with a mano variant when it is also
	 * the mano; other seats keep their images.
	 */
	private void setTurno(int index) {
		
		turnIndex = index;
		for (int i=0; i<4; i++) {
			if (index==i) {
				int identificador;
				if (index==manoIndex) {
					if (playerNames[i].equals("manolito")) {
						identificador = getResources().getIdentifier("pista_corta_pezuna",
								"drawable",getPackageName());
					} else {
					identificador = getResources().getIdentifier("pista_corta_mano",
							"drawable",getPackageName());
					}
				} else {
					identificador = getResources().getIdentifier("pista_corta",
							"drawable",getPackageName());
				}
				borderViews[i].setImageResource(identificador);
			}
		}
		
	}

	
	//Empty and hide a speech bubble
	final void clearBubble(int index) {
		bubbleTexts[index].setText("");
		bubbleTexts[index].setVisibility(View.GONE);
	}
	
	
	/**
	 * Starts loading the next interstitial so one is ready for later checks.
	 */
	private void requestAd() {
		
		interstitialAd.loadAd(new AdRequest.Builder().build());
		
	}
	
	
	/**
	 * Only a loaded ad is shown, and showing one restarts the foreground timer; a new load is
	 * requested either way.
	 */
	final void showInterstitial() {

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			adShownAt = new Date();
			adElapsedMillis=0;
		}
		requestAd();
		
	}
	
	
	/**
	 * Computes card sizes, looks up every table view by id into per-seat arrays in the order
	 * jugador, derecho, compi and izquierdo, hides the dialogs and bubbles, and wires the sena and
	 * callar buttons.
	 */
	private void initViews() {

		
		float scalingDensity;
		
		scalingDensity=getResources().getDisplayMetrics().density;
		
		// Card size in pixels comes from dp resources. For example, 60 dp at density 2.0 gives 120
		// px.
		cardHeight = (int) (getResources().getInteger(R.integer.alto_carta_dp) * scalingDensity);
		cardWidth = (int) (getResources().getInteger(R.integer.ancho_carta_dp) * scalingDensity);
		tableLayout = (RelativeLayout) findViewById(R.id.mesa);
		tapeteLayout = (RelativeLayout) findViewById(R.id.tapete_layout);
		tapeteView = (ImageView) findViewById(R.id.tapete_view);
		((Button) findViewById(R.id.boton_descartarse)).setVisibility(View.GONE);
		continueButton = (Button) findViewById(R.id.boton_continuar);
		continueButton.setVisibility(View.GONE);
		gameScoreTexts = new TextView[2];
		gameScoreTexts[0] = (TextView)findViewById(R.id.juegos_equipo_jugador);
		gameScoreTexts[1] = (TextView)findViewById(R.id.juegos_equipo_otros);
		pointScoreTexts = new TextView[2];
		pointScoreTexts[0] = (TextView)findViewById(R.id.puntos_equipo_jugador);
		pointScoreTexts[1] = (TextView)findViewById(R.id.puntos_equipo_otros);
		lanceText = (TextView) findViewById(R.id.lance);
		lanceMarkerLayout = (RelativeLayout) findViewById(R.id.marcador_lances);
		lanceMarkerLayout.setVisibility(View.GONE);
		lanceNameTexts = new TextView[4];
		lanceNameTexts[0] = (TextView)findViewById(R.id.lance_grande);
		lanceNameTexts[1] = (TextView)findViewById(R.id.lance_chica);
		lanceNameTexts[2] = (TextView)findViewById(R.id.lance_pares);
		lanceNameTexts[3] = (TextView)findViewById(R.id.lance_juego);
		apuestaTexts = new TextView[4];
		apuestaTexts[0] = (TextView)findViewById(R.id.apuesta_grande);
		apuestaTexts[1] = (TextView)findViewById(R.id.apuesta_chica);
		apuestaTexts[2] = (TextView)findViewById(R.id.apuesta_pares);
		apuestaTexts[3] = (TextView)findViewById(R.id.apuesta_juego);
		bubbleTexts = new TextView[4];
		bubbleTexts[0] = (TextView)findViewById(R.id.bocadillo_jugador);
		bubbleTexts[1] = (TextView)findViewById(R.id.bocadillo_derecho);
		bubbleTexts[2] = (TextView)findViewById(R.id.bocadillo_compi);
		bubbleTexts[3] = (TextView)findViewById(R.id.bocadillo_izquierdo);
		clearBubble(0);
		clearBubble(1);
		clearBubble(2);
		clearBubble(3);
		avatarViews = new ImageView[4];
		avatarViews[0] = (ImageView)findViewById(R.id.avatar_jugador);
		avatarViews[1] = (ImageView)findViewById(R.id.avatar_derecho);
		avatarViews[2] = (ImageView)findViewById(R.id.avatar_compi);
		avatarViews[3] = (ImageView)findViewById(R.id.avatar_izquierdo);
		senaViews = new ImageView[4];
		senaViews[0] = (ImageView)findViewById(R.id.sena_jugador);
		senaViews[1] = (ImageView)findViewById(R.id.sena_derecho);
		senaViews[2] = (ImageView)findViewById(R.id.sena_compi);
		senaViews[3] = (ImageView)findViewById(R.id.sena_izquierdo);
		borderViews = new ImageView[4];
		borderViews[0] = (ImageView)findViewById(R.id.borde_jugador);
		borderViews[1] = (ImageView)findViewById(R.id.borde_derecho);
		borderViews[2] = (ImageView)findViewById(R.id.borde_compi);
		borderViews[3] = (ImageView)findViewById(R.id.borde_izquierdo);
		setPlayerBorder(0, false, false);
		setPlayerBorder(1, false, false);
		setPlayerBorder(2, false, false);
		setPlayerBorder(3, false, false);
		senaAnimations = new AnimationDrawable[4];
		senaButton = (ImageButton)findViewById(R.id.boton_sena);
		setSenaEnabled(false);
		// The click shows the human's sena at once and flags it for the next SenaOfferMessage; the
		// button is enabled only while pendingSena is set.
		senaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				senaRequested=true;
				showSena(0, pendingSena);
			}
			
		});
		silenced = false;
		callarButton = (ImageButton)findViewById(R.id.boton_callar);
		// Each click flips silenced, which only changes how seat 2's bubbles are shown and whether
		// silentPartner gets cleared.
		callarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (silenced) {
					silenced = false;
				} else {
					silenced = true;
				}
			}
			
		});
		// Seat 0 uses the human group wired to the cloth views for discards; seats 1 to 3 are
		// AiCardGroups told their seat number.
		cardGroups = new CardGroup[4];
		playerCards = new HumanCardGroup(
				(LinearLayout) findViewById(R.id.cartas_jugador),
				tapeteLayout, tapeteView, this);
		cardGroups[0] = playerCards;
		cardGroups[1] = new AiCardGroup(
				(LinearLayout) findViewById(R.id.cartas_derecho),
				this, 1);
		cardGroups[2] = new AiCardGroup(
				(LinearLayout) findViewById(R.id.cartas_compi),
				this, 2);
		cardGroups[3] = new AiCardGroup(
				(LinearLayout) findViewById(R.id.cartas_izquierdo),
				this, 3);
		playedCardViews = new ArrayList<CardView>();
		dealtCardViews = new ArrayList<CardView>();
		
	}
	
	
	//Calcula y guarda la posición del mazo y la de las cartas echadas
	//sobre la imagen del tapete
	final void computeCardPositions() {
		
		int[] positionTapete = new int[2];
		int[] sizeTapete = new int[2];
		
		//Values from the tapete view
		tapeteView.getLocationInWindow(positionTapete);
		sizeTapete[0] = tapeteView.getWidth();
		sizeTapete[1] = tapeteView.getHeight();

		//Card deal position
		dealPosition = new int[2];
		// The deck sits one seventh across the cloth and is vertically centered; thrown cards land
		// from two fifths across and one sixth down. For example, a cloth at (0,100) sized 700 by
		// 600 gives the deck at (100, 400 - cardHeight/2) and an offset of (280, 200).
		dealPosition[0] = positionTapete[0] + sizeTapete[0] / 7;
		dealPosition[1] = positionTapete[1] + sizeTapete[1] / 2 -
				cardHeight / 2;

		//Card origin position/offsets
		cardOffset = new int[2];
		cardOffset[0] = positionTapete[0] + sizeTapete[0] * 2 / 5;
		cardOffset[1] = positionTapete[1] + sizeTapete[1] / 6;
		
	}
	

	//Prepara los jugadores y arranca la partida, nueva o restaurada
	final void startGame() {
		
		int identificador;
		ActivePlayer localPlayer;
		
		//Get game settings
		if (restoredFromState) {
			// The new GameConfig is not kept; all later reads go through GameConfig.getInstance(),
			// seeded with saved or tournament names when present.
			new GameConfig(this, savedPlayerNames);
		} else if (tournamentMode) {
			new GameConfig(this, tournamentPlayers);
		} else {
			new GameConfig(this);
		}
		
		specialRules = GameConfig.getInstance().isJokeMode();
		soundEnabled = GameConfig.getInstance().isSoundEnabled();
		
		gameEngine = new EventDispatcher();
		
		passedPlayers = new boolean[4];
		firstDeal = true;

		playerNames = new String[4];
		for (int i=0; i<4; i++) {
			playerNames[i] = GameConfig.getInstance().getPlayerName(i).toLowerCase(Locale.US);
		}
		
		//Prepare avatar clic behaviour
		if (soundEnabled) {
			// Avatar click sounds are wired only with sound on, since playSound needs the loaded
			// pool.
			for (int i=0; i<4; i++) {
				if (playerNames[i].equals("manolito")) {
					avatarViews[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							playSound(soundPig);
						}
						
					});
				} else {
					avatarViews[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							playSound(soundOuch);
						}
						
					});
				}
			}
		}
		
		for (int i=0; i<4; i++) {
			identificador = getResources().getIdentifier(playerNames[i],
					"drawable",getPackageName());
			avatarViews[i].setImageResource(identificador);
		}
		
		// Players are added in seat order with the human first, matching the seat indexes used by
		// every message handler.
		localPlayer = new ActivePlayer(playerNames[0]);
		gameEngine.addPlayer((Player) localPlayer);
		gameEngine.addPlayer(new HeuristicPlayer(playerNames[1], 
				GameConfig.getInstance().getPlayerProfile(1), true));
		gameEngine.addPlayer(new HeuristicPlayer(playerNames[2], 
				GameConfig.getInstance().getPlayerProfile(2), true));
		gameEngine.addPlayer(new HeuristicPlayer(playerNames[3], 
				GameConfig.getInstance().getPlayerProfile(3), true));

		localPlayer.setTable(gameEngine);
		
		//Resume the saved match or start a new one
		if (restoredFromState) {
			// A restored match resumes with saved games, points and postre seat; a new one starts
			// with a random seat from 0 to 3.
			gameEngine.startRound(savedJuegos, savedPiedras, savedPostre);
		} else {
			gameEngine.startGame(new Random().nextInt(4));
		}
		
		//Google analytics message
		com.google.android.gms.a.l t = ((MusApp) getApplication()).getTracker();
		
		t.a(new com.google.android.gms.a.g()
					.a("El Mus")
					.b("Elección de compañero")
					.c(GameConfig.getInstance().getPlayerName(2))
				.a());
		t.a(new com.google.android.gms.a.g()
					.a("El Mus")
					.b("Nueva partida")
					.c("Número de juegos: " + GameConfig.getInstance().getGamesToWin())
				.a());
		
		//Load sounds
		if (soundEnabled) {
			// With sound on, the loop starts only after the last sound loads; otherwise it starts
			// right away.
			loadSounds();
		} else {
			processNextMessage();
		}

	}
 
	
	private void loadSounds() {
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The pool plays up to 10 streams at once on the music stream, and the volume keys are
		// bound to that stream just above.
		soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC, 0);
		int[] soundResources;
				
		soundResources = new int[soundCount];
		soundIds = new int[soundCount];
		
		soundResources[soundShuffle]=R.raw.barajeo;
		soundResources[soundDeal]=R.raw.reparte_carta;
		soundResources[soundDiscard]=R.raw.echar_carta;
		soundResources[soundTurn]=R.raw.turno;
		soundResources[soundTrick]=R.raw.baza;
		soundResources[soundSing]=R.raw.cante;
		soundResources[soundEndOfGame]=R.raw.fin_juego;
		soundResources[soundWin]=R.raw.gana;
		soundResources[soundLose]=R.raw.pierde;
		soundResources[soundOuch]=R.raw.ouch;
		soundResources[soundPig]=R.raw.cerdo;
		
		loadSound(0,soundResources); //Load sounds in sequence
		
	}

	//Reset table for new lance
	final void resetRound() {
		
		//Disable sena for this round
		setSenaEnabled(false);
		
		for (int i=0; i<4; i++) {
			//Clear borders and bolds
			setPlayerBorder(i, false, false);
			lanceNameTexts[i].setTypeface(null, Typeface.NORMAL);
			apuestaTexts[i].setTypeface(null, Typeface.NORMAL);
		}
		clearBubble(0);
		// Seat 0's cards stay visible, while seats 1 to 3 hide theirs for the next lance.
		for (int i=1; i<4; i++) {
			clearBubble(i);
			cardGroups[i].hideCards();
		}

		
	}
	
	
	/**
	 * When h() returns false, stats are only saved locally. Otherwise each pending hito flag is
	 * sent through the games library and cleared, incremental counters are sent with their pending
	 * count and zeroed, the two leaderboards get musometro and torneometro when positive, and the
	 * stats are marked published and saved.
	 */
	final void syncAchievements() {
		if (!h()) {
			matchStats.save(this);
		} else {
			if (matchStats.hitoGanarPorUna) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_ganar_por_una));
				matchStats.hitoGanarPorUna=false;
			}
			if (matchStats.hitoRemontada) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_remontada));
				matchStats.hitoRemontada=false;
			}
			if (matchStats.hitoRemontaron) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_remontaron));
				matchStats.hitoRemontaron=false;
			}
			if (matchStats.hitoJuegoCompiCallado) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_juego_compi_callado));
				matchStats.hitoJuegoCompiCallado=false;
			}
			if (matchStats.hitoSuperenvite) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_superenvite));
				matchStats.hitoSuperenvite=false;
			}
			if (matchStats.hitoEquipoJero) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_jero));
				matchStats.hitoEquipoJero=false;
			}
			if (matchStats.hitoEquipoUrelio) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_urelio));
				matchStats.hitoEquipoUrelio=false;
			}
			if (matchStats.hitoEquipoRamona) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_ramona));
				matchStats.hitoEquipoRamona=false;
			}
			if (matchStats.hitoEquipoCalixto) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_calixto));
				matchStats.hitoEquipoCalixto=false;
			}
			if (matchStats.hitoEquipoLucio) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_lucio));
				matchStats.hitoEquipoLucio=false;
			}
			if (matchStats.hitoEquipoIcecube) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_icecube));
				matchStats.hitoEquipoIcecube=false;
			}
			if (matchStats.hitoEquipoManolito) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_equipo_manolito));
				matchStats.hitoEquipoManolito=false;
			}
			if (matchStats.hitoPartidaSinEnvidar) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_partida_sin_envidar));
				matchStats.hitoPartidaSinEnvidar=false;
			}
			if (matchStats.hitoTorneoChispas) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_torneo_chispas));
				matchStats.hitoTorneoChispas=false;
			}
			if (matchStats.hitoRachaTres) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_racha_tres));
				matchStats.hitoRachaTres=false;
			}
			if (matchStats.hitoRachaSeis) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_racha_seis));
				matchStats.hitoRachaSeis=false;
			}
			if (matchStats.hitoRachaDiez) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_racha_diez));
				matchStats.hitoRachaDiez=false;
			}
			if (matchStats.hitoRachaNegativaTres) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_racha_negativa_tres));
				matchStats.hitoRachaNegativaTres=false;
			}
			if (matchStats.hitoRachaNegativaSeis) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_racha_negativa_seis));
				matchStats.hitoRachaNegativaSeis=false;
			}
			// The same pending count goes to all four match achievements. For example, 2 pending
			// adds 2 to each, then the count returns to 0.
			if (matchStats.pendingMatchIncrements>0) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_part_aprendiz), matchStats.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_part_profesional), matchStats.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_part_tahur), matchStats.pendingMatchIncrements);
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_part_legendario), matchStats.pendingMatchIncrements);
				matchStats.pendingMatchIncrements=0;
			}
			if (matchStats.pendingTournamentIncrements>0) {
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_torneo_amateur), matchStats.pendingTournamentIncrements);
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_torneo_pro), matchStats.pendingTournamentIncrements);
				com.google.android.gms.games.c.g.a(
						g(), getString(R.string.hito_incr_torneo_ironman), matchStats.pendingTournamentIncrements);
				matchStats.pendingTournamentIncrements=0;
			}
			// Leaderboard values are sent whole rather than as increments, and only when positive.
			if (matchStats.musometro>0) {
				com.google.android.gms.games.c.j.a(
						g(), getString(R.string.marcador_musometro), matchStats.musometro);
			}
			if (matchStats.torneometro>0) {
				com.google.android.gms.games.c.j.a(
						g(), getString(R.string.marcador_torneometro), matchStats.torneometro);
			}
			matchStats.published=true;
			matchStats.save(this);
		}
	}
	
	
	//Get a message from the engine and send it to its handler
	@Override
	public void processNextMessage() {
		
		GameMessage returnMessage;
		
		returnMessage = gameEngine.nextEvent();
		
		// When the engine has no event yet, the pull is retried after animationDelayFactor ms;
		// with a factor of 0 it is reposted for the next loop turn.
		if (returnMessage==null) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					processNextMessage();
				}
				
			}, animationDelayFactor);
		} else {
			processMessage(returnMessage);
		}
		
	}
	
	
	/**
	 * Dispatches by message type to its handler. Each handler is responsible for calling
	 * processNextMessage again, directly, after a delay or from a button.
	 */
	private void processMessage(GameMessage returnMessage) {
		
		if (returnMessage instanceof PointsStartedMessage) {
			onPointsStart((PointsStartedMessage) returnMessage);
		} else if (returnMessage instanceof SetScoreMessage) {
			onScoreSet((SetScoreMessage) returnMessage);
		} else if (returnMessage instanceof GameStartedMessage) {
			onStartGame((GameStartedMessage) returnMessage);
		} else if (returnMessage instanceof NewHandMessage) {
			onNewHand((NewHandMessage) returnMessage);
		} else if (returnMessage instanceof SenaOfferMessage) {
			onSenaOffer((SenaOfferMessage) returnMessage);
		} else if (returnMessage instanceof WaitMessage) {
			onWait((WaitMessage) returnMessage);
		} else if (returnMessage instanceof MusDecisionMessage) {
			onMusDecision((MusDecisionMessage) returnMessage);
		} else if (returnMessage instanceof MusCallMessage) {
			onMusCall((MusCallMessage) returnMessage);
		} else if (returnMessage instanceof NoMusMessage) {
			onNoMus((NoMusMessage) returnMessage);
		} else if (returnMessage instanceof DiscardPromptMessage) {
			onDiscardPrompt((DiscardPromptMessage) returnMessage);
		} else if (returnMessage instanceof DealCardsMessage) {
			onDealCards((DealCardsMessage) returnMessage);
		} else if (returnMessage instanceof LanceNameMessage) {
			onLanceName((LanceNameMessage) returnMessage);
		} else if (returnMessage instanceof EnvidoTurnMessage) {
			onEnvidoTurn((EnvidoTurnMessage) returnMessage);
		} else if (returnMessage instanceof TengoMessage) {
			onTengo((TengoMessage) returnMessage);
		} else if (returnMessage instanceof PasoMessage) {
			onPaso((PasoMessage) returnMessage);
		} else if (returnMessage instanceof RaiseEnviteMessage) {
			onEnvidoRaised((RaiseEnviteMessage) returnMessage);
		} else if (returnMessage instanceof BetClosedMessage) {
			onBetClosed((BetClosedMessage) returnMessage);
		} else if (returnMessage instanceof NoQuieroMessage) {
			onNoQuiero((NoQuieroMessage) returnMessage);
		} else if (returnMessage instanceof LanceWonMessage) {
			onLanceWon((LanceWonMessage) returnMessage);
		} else if (returnMessage instanceof LanceResultMessage) {
			onLanceResult((LanceResultMessage) returnMessage);
		} else if (returnMessage instanceof GameResultMessage) {
			onGameEnd((GameResultMessage) returnMessage);
		} else if (returnMessage instanceof MatchResultMessage) {
			onMatchEnd((MatchResultMessage) returnMessage);
		} else {
			// An unmatched type is dropped and the next message is pulled at once.
			processNextMessage();
		}
		
	}
	
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings;
		
		setContentView(R.layout.activity_mus);
		
		f().b(0);
		
		//Saber si estamos en modo torneo
		settings = getSharedPreferences("MusConfigFILE", MODE_PRIVATE);
		// Tournament mode comes from the MusConfigFILE preferences. In that mode the intent must
		// carry the player names, and the first two are checked for Jugador.
		tournamentMode = settings.getBoolean("torneo", false);
		if (tournamentMode) {
			tournamentPlayers = getIntent().getStringArrayExtra(
					"ixrabex.mus.jugadores_partida");
			if (tournamentPlayers[0].contains("Jugador") ||
					tournamentPlayers[1].contains("Jugador")) {
				tournamentTeamIsPlayer = true;
			} else {
				tournamentTeamIsPlayer = false;
			}
		}
		
		//Save postre match data if restoring a previous instance
		restoredFromState=false;
		// A non-null bundle means the activity is being recreated; startGame then resumes from the
		// saved names, points, games and postre seat.
		if (savedInstanceState!=null) {
			restoredFromState = true;
			savedPlayerNames = savedInstanceState.getStringArray(
					"ixrabex.mus.jugadores_partida");
			savedPiedras = savedInstanceState.getIntArray(
					"ixrabex.mus.piedras_partida");
			savedJuegos = savedInstanceState.getIntArray(
					"ixrabex.mus.juegos_partida");
			savedPostre = savedInstanceState.getInt(
					"ixrabex.mus.postre_partida");
		}
		
		// Stats are loaded before any handler can update them.
		matchStats = new MusStats();
		matchStats.load(this);
		
		handler = new Handler();
		
		initViews();
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(
				(String) MusActivity.this.getResources().getText(R.string.ad_mus_int_unit_id));
		
		// startGame needs the cloth's measured position and size, so it waits for the first global
		// layout. The listener removes itself so the match starts only once.
		tapeteView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						computeCardPositions();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							removeLayoutListener(tapeteView.getViewTreeObserver(), this);
						} else {
							removeLayoutListenerCompat(tapeteView.getViewTreeObserver(), this);
						}
						startGame();
					}

				});

	}


	/**
	 * Back asks for confirmation. The negative button (salir) finishes the activity, while the
	 * positive one (cancelar) only closes the dialog; other keys keep default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		String mensajeSalir;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mensajeSalir = (String) getResources().getText(R.string.really_quit);
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.quit)
					.setMessage(mensajeSalir)
					.setNegativeButton(R.string.salir, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MusActivity.this.finish();
						}

					})
					.setPositiveButton(R.string.cancelar, null).show();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	

	/**
	 * Adds the foreground time since the last resume or ad to adElapsedMillis, so time spent
	 * paused does not count toward the ad interval.
	 */
	@Override
	protected void onPause() {
		
		Date now;
		
		now = new Date();
		adElapsedMillis += now.getTime() - adShownAt.getTime();
		
		super.onPause();
		
	}


	/**
	 * Restarts the foreground timer and preloads an ad when none is loaded.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		if (!interstitialAd.isLoaded()) {
			requestAd();
		}
		
		adShownAt = new Date();
		
	}
	
	
	//Saves the match state so that it can be restored
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		
		String[] playerNames;
		int[] piedrasAnteriores;
		int[] juegosAnteriores;
		
		//Save achievements
		syncAchievements();
				
		//Save player names
		playerNames = new String[4];
		// Names are read from GameConfig in the order 0, 2, 1, 3 and stored in that order under
		// the same key that onCreate reads back.
		playerNames[0] = GameConfig.getInstance().getPlayerName(0);
		playerNames[1] = GameConfig.getInstance().getPlayerName(2);
		playerNames[2] = GameConfig.getInstance().getPlayerName(1);
		playerNames[3] = GameConfig.getInstance().getPlayerName(3);
		//Save piedras
		piedrasAnteriores = new int[2];
		// Each score falls back to 0 when its text cannot be parsed as an integer.
		try {
			piedrasAnteriores[0] = Integer.valueOf(
					pointScoreTexts[0].getText().toString());
		} catch (NumberFormatException e) {
			piedrasAnteriores[0] = 0;
		}
		try {
			piedrasAnteriores[1] = Integer.valueOf(
					pointScoreTexts[1].getText().toString());
		} catch (NumberFormatException e) {
			piedrasAnteriores[1] = 0;
		}
		//Save juegos
		juegosAnteriores = new int[2];
		try {
			juegosAnteriores[0] = Integer.valueOf(
					gameScoreTexts[0].getText().toString());
		} catch (NumberFormatException e) {
			juegosAnteriores[0] = 0;
		}
		try {
			juegosAnteriores[1] = Integer.valueOf(
					gameScoreTexts[1].getText().toString());
		} catch (NumberFormatException e) {
			juegosAnteriores[1] = 0;
		}
		
		savedInstanceState.putStringArray(
				"ixrabex.mus.jugadores_partida", playerNames);
		savedInstanceState.putIntArray(
				"ixrabex.mus.piedras_partida", piedrasAnteriores);
		savedInstanceState.putIntArray(
				"ixrabex.mus.juegos_partida", juegosAnteriores);
		
		//Save postre position
		if (continueButton.getVisibility()==View.VISIBLE) {
			// With the continue button visible (between games) manoIndex is stored; otherwise the
			// seat before the mano is stored, for example 3 when the mano is 0.
			savedInstanceState.putInt("ixrabex.mus.postre_partida",	manoIndex);
		} else {
			savedInstanceState.putInt("ixrabex.mus.postre_partida",
					(manoIndex + 3) % 4);
		}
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

		com.google.android.gms.a.c.a((Context) this).c(this);
	}

	@Override
	protected void onDestroy() {
		// The sounds are loaded only with sound on.
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}


	@Override
	public void y_() {
	}


	/**
	 * When the stats are not yet marked published, they are synced and a toast says they will be
	 * published shortly.
	 */
	@Override
	public void z_() {
		if (!matchStats.isPublished()) {
			syncAchievements();
			Toast.makeText(this, "Tus logros y puntuaciones se publicarán enseguida", Toast.LENGTH_LONG).show();
		}
	}
	

}
