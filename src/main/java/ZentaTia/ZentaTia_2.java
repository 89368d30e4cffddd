/*
 * Runs one hand of the game. It deals up to five cards to each of up to four players and one card
 * to the discard pile, records the start and end of the hand through DBAdaptor, and gives the
 * first turn to the previous winner. Whose turn it is lives in a static field, so every instance
 * and all the static accessors share it. The four public outcome methods each send endHand a fixed
 * combination of flags: who won, whether it was by yaniv, and whether an assaf happened.
 */
package ZentaTia;

import AlveTix.Card;
import AlveTix.Deck;

import PlayerControl.Player;

import java.io.Serializable;

import ui.YanivGameActivity;

import util.DBAdaptor;

public class ZentaTia_2 implements Serializable
{
	private static final long serialVersionUID = -7913710083724945295L;

	private Deck deck = Deck.getDeck();
	/**
	 * Transient, so it is null after deserialisation. startHand and endHand each create it when it
	 * is missing.
	 */
	transient DBAdaptor dbAdaptor;
	
	private Player previousWinner;
	private Player [] players;

	/**
	 * Shared by every instance. continueHand needs startHand or setCurrentPlayer to have set it
	 * first.
	 */
	private static Player currentPlayer = null;

	//----------------------------------------------------------------------------------
	
	@SuppressWarnings("unused")
	private ZentaTia_2() {}
	
	public ZentaTia_2(Player previousWinner, Player[] in_players)
	{
		// With no previous winner, the first player in the array starts, so the array must have at
		// least one entry.
		if (previousWinner == null)
			this.previousWinner = in_players[0];
		else
			this.previousWinner = previousWinner;
		
		players = in_players;
	}
	// -----------------------------------------------------------------------------------------------------------------
	
	public void startHand()
	{
		dealCards();		
		//inform the data store that a new hand has started
		
		if (dbAdaptor == null)
			dbAdaptor = new DBAdaptor(YanivGameActivity.thisActivity);
		
		// The adaptor is opened and closed around each single call, so no connection stays open
		// between hands.
		dbAdaptor.open();
		dbAdaptor.handStart();
		dbAdaptor.close();
		
		currentPlayer = previousWinner;
		currentPlayer.awaitTurn();
	}
	
	public void continueHand()
	{
		currentPlayer.awaitTurn();
	}

	private void endHand(boolean humanWon, boolean byYaniv, boolean humanWasAssafed) {
		// inform the data store the hand has ended
		// human won / lost
		// yaniv / assaf
		if (dbAdaptor == null)
			dbAdaptor = new DBAdaptor(YanivGameActivity.thisActivity);
		
		dbAdaptor.open();
		dbAdaptor.handOver(humanWon, byYaniv, humanWasAssafed);
		dbAdaptor.close();
	}

	/**
	 * The arguments are humanWon, byYaniv and humanWasAssafed, in that order.
	 */
	public void lostHandToAssaf() {
		endHand(false, true, true);
	}

	public void wonHandByAssaf() {
		endHand(true, false, true);
	}
	public void lostHandToYaniv() {
		endHand(false, true, false);
	}
	public void wonHandByYaniv() {
		endHand(true, true, false);
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	
	public void dealCards()
	{
		deck.initialiseDeck();

		//deal five cards to each player
		try
		{
			// Dealing stops at the first null slot, so players must be packed from index 0 upward.
			for (int i = 0; (i < 4) && (players[i] != null) ;i++)
			{
				for (int z = 0; (z < 5);z++)
				{
					Card nextCard = deck.nextCard();
					// If the deck runs out, this player gets fewer than five cards and dealing
					// moves on to the next player.
					if (nextCard == null)
						break;
					players[i].addCard(nextCard, false);
				}
			}
			//deal one card to discard
			deck.setDiscard(deck.nextCard());
			
			//when showing them on the screen, better to have them sorted.
			players[0].playerHand.sortSelf();
			
			//draw all the cards on screen
			YanivGameActivity.thisActivity.redrawAllCards(0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}
	
	// -----------------------------------------------------------------------------------------------------------------
	
	public static void setCurrentPlayer( Player in_currentPlayer) {
		currentPlayer = in_currentPlayer;
	}
	
	public static Player getCurrentPlayer()
	{
		return currentPlayer;
	}
	
	// -----------------------------------------------------------------------------------------------------------------

	public static String getCrashData()
	{
		String errorMessage="";

		if (currentPlayer != null)
			errorMessage+="Current Player: "+currentPlayer.getPlayerName()+"<BR>";

		return(errorMessage);
	}
}
