package Interfaces;

import AlveTix.Card;

import PlayerControl.Player;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Callbacks from the game logic to the screen; Serializable so holders of it can be serialized
 * with game state.
 */
public interface DisplayRequestsNotifiers extends Serializable {

	public abstract void showHideYaniv(int show);

	public abstract void showHideRightTap(int show);

	public abstract void showHideCont(int show);

	public abstract void clearLastMoveMessage();

	public abstract void displayPlayerAction(String actionMessage);

	/**
	 * selectAction says which animation to run: YanivGameActivity's ANIMATE_NONE,
	 * ANIMATE_ONE_FROM_DECK or ANIMATE_ONE_FROM_DISCARD, as passed by Player.
	 */
	public abstract void redrawCards(Player player, int selectAction,
			Card discardCard);

	public abstract void announceReshuffle();

	void declareYaniv(Player playerYaniving);

	/**
	 * assafPlayers holds everyone whose hand tied or beat the caller.
	 */
	void declareAssaf(Player playerYaniving, ArrayList<Player> assafPlayers);

}
