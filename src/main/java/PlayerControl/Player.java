/*
 * Base for game seats. Players form a ring through nextPlayer, and finishTurn makes the next seat
 * current in ZentaTia_2 and calls its awaitTurn. Each move changes the PlayerHand, asks the game
 * activity to redraw, then passes the turn. yaniv walks the ring to settle the round, stores
 * scores through DBAdaptor and announces Yaniv or Assaf.
 */
package PlayerControl;

import AlveTix.Card;
import AlveTix.Deck;

import ZentaTia.ZentaTia_2;
import ZentaTia.PlayerHand;

import java.io.Serializable;
import java.util.ArrayList;

import mpg.playerControl.MPGPlayer;

import ui.YanivGameActivity;

import util.DBAdaptor;

public abstract class Player extends MPGPlayer implements Serializable {

	public static final int human = 1;
	public static final int computer = 2;
	public static final int bluetoothLocal = 3;
	public static final int bluetoothRemote = 4;

	private static final long serialVersionUID = 1L;
	/**
	 * Records whether the last discard-and-pickup drew from the deck. mullaSlapDown succeeds only
	 * while this is true.
	 */
	private boolean previouslyPickedFromDeck = false;

	public PlayerHand playerHand;
	/**
	 * Ring link. Loops here and in the automated players stop when they reach this player again,
	 * so the ring must be closed.
	 */
	protected Player nextPlayer;
	protected Deck deck = Deck.getDeck();
	protected boolean startedTurn = false;

	public Player(int in_PlayerType, int in_PlayerId, String in_playerName) {
		super(in_PlayerType, in_PlayerId, in_playerName);
	}

	public abstract void awaitTurn();

	public abstract void doTurn();

	public abstract void reset();

	public boolean hasNotStartedTurn() {
		return !startedTurn;
	}

	public void redrawCards(int whichToAnimate, Card cardTaken) {
		YanivGameActivity.thisActivity.redrawCards(this, whichToAnimate,
				cardTaken);
	}

	public int getPlayerType() {
		return playerType;
	}

	public void addCard(Card newCard, boolean known) {
		playerHand.addCard(newCard, known);
	}

	public void removeCard(Card card) {
		playerHand.removeCard(card);
	}

	public void sendMessage(String message) {
	}

	public void finishTurn() {
		ZentaTia_2.setCurrentPlayer(nextPlayer);
		nextPlayer.awaitTurn();
	}

	public void removeCards(ArrayList<Card> cards) {
		playerHand.removeCards(cards);
	}

	public boolean isHuman() {
		return playerType == Player.human;
	}

	/**
	 * Inclusive: a hand exactly at the configured Yaniv amount may call.
	 */
	public boolean canYaniv(int handValue) {
		return (handValue <= YanivGameActivity.settings.getYanivAmount());
	}

	/**
	 * Returns this hand's value when it ties or beats the call, else -1. E.g. with a call of 7,
	 * hand 5 gives 5 and hand 8 gives -1.
	 */
	public int canAssaf(int yanivedAmount) {
		return (playerHand.handValue <= yanivedAmount) ? playerHand.handValue
				: -1;
	}

	public int getHandValue() {
		return playerHand.handValue;
	}

	/**
	 * The hand changes before the redraw so the animation shows the new card. finishTurn runs last
	 * because it starts the next player's turn.
	 */
	public void discardAndPickupFromDeck() {
		playerHand.discardAndPickupFromDeck();
		redrawCards(YanivGameActivity.ANIMATE_ONE_FROM_DECK, null);
		previouslyPickedFromDeck = true;
		finishTurn();
	}

	public void discardAndPickupFromDiscard(int whichDiscard) {
		Card cardPicked = playerHand.discardAndPickupFromDiscard(whichDiscard);
		redrawCards(YanivGameActivity.ANIMATE_ONE_FROM_DISCARD, cardPicked);
		previouslyPickedFromDeck = false;
		finishTurn();
	}

	/**
	 * The first selected card must match the discarded rank, so the selection must not be empty. A
	 * success redraws without animation and does not pass the turn; a failure clears the
	 * selection.
	 */
	public boolean mullaSlapDown() {// return true if this is a successful mullah move false otherwise.
		boolean returnBoolean = false;

		if (previouslyPickedFromDeck
				&& playerHand.getSelectedCards().get(0).getCardRank() == playerHand
						.getDiscardedRank()) // only legal right after picking up from the deck
		{
			playerHand.discardWithoutPickup();
			redrawCards(YanivGameActivity.ANIMATE_NONE, null);
			returnBoolean = true;
		} else// not a mullah move, drop the selection
			playerHand.clearSelectedCards();

		return returnBoolean;
	}

	public void setNextPlayer(Player player) {
		this.nextPlayer = player;
	}

	public Player getNextPlayer() {
		return nextPlayer;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void yaniv() {
		ArrayList<Player> assafPlayers = new ArrayList<Player>();
		ArrayList<Player> losingPlayers = new ArrayList<Player>();
		int currentYanivAmount = playerHand.handValue;

		// Keeps the lowest hand so far, starting from the caller's. A lower hand moves the Assaf
		// group into the losers; an equal hand joins the group. E.g. caller 6, others 6, 4, 9: the
		// Assaf group ends as the 4, and the losers as the 6 and the 9.
		for (Player next = nextPlayer; next != this; next = next.nextPlayer) {
			if (next.playerHand.handValue < currentYanivAmount) {
				losingPlayers.addAll(assafPlayers);
				assafPlayers = new ArrayList<Player>();
				assafPlayers.add(next);
				currentYanivAmount = next.playerHand.handValue;
			} else if (next.playerHand.handValue == currentYanivAmount)
				assafPlayers.add(next);
			else
				losingPlayers.add(next);
		}
		// Scores are stored before the result is announced.
		DBAdaptor dbAdaptor = new DBAdaptor(YanivGameActivity.thisActivity);
		dbAdaptor.open();
		if (assafPlayers.size() != 0) {
			dbAdaptor.addScoresAssaf(assafPlayers, this, losingPlayers);
			YanivGameActivity.thisActivity.declareAssaf(this, assafPlayers);
		} else {
			dbAdaptor.addScoresYaniv(this, losingPlayers);
			YanivGameActivity.thisActivity.declareYaniv(this);
		}
		dbAdaptor.close();
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getCrashData() {
		String errorMessage = "";
		errorMessage += playerName + "<BR> ";
		errorMessage += playerHand.getCrashData();
		return errorMessage;
	}

}
