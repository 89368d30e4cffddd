package PlayerControl;

import AlveTix.Deck;

import ZentaTia.PlayerHandAutomated;
import ZentaTia.TurnDetails;

import android.os.Message;
import android.view.View;

import java.io.Serializable;

import ui.YanivGameActivity;

/**
 * A computer player: its move comes after the pause set in the settings, or at once when the
 * continue button is tapped.
 */
public abstract class AutomatedPlayer extends Player implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final int DO_TURN = 1;

	/**
	 * Kept after the move because buildMoveMessage names the place the card came from.
	 */
	private int whereTakenFrom = Deck.fromUndecided;

	public AutomatedPlayer(int playerId, String name) {
		super(Player.computer, playerId, name);
	}

	/**
	 * Asked when the hand may call Yaniv: true calls it.
	 */
	protected abstract boolean shouldYaniv(int handValue);

	@Override
	public void awaitTurn() {
		YanivGameActivity.thisActivity.showHideYaniv(View.INVISIBLE);
		YanivGameActivity.thisActivity.showHideCont(View.VISIBLE);
		// The move arrives in handleMessage when the pause ends, unless pauseTurn removes it
		// first.
		sendEmptyMessageDelayed(DO_TURN, YanivGameActivity.settings.getPauseTimeBetweenTurns());
	}

	/**
	 * Cancels the move that is waiting for the pause to end.
	 */
	public void pauseTurn() {
		removeMessages(DO_TURN);
	}

	@Override
	public void handleMessage(Message msg) {
		doTurn();
	}

	@Override
	public void doTurn() {
		// The continue button can call this before the pause ends; removing the pending message
		// stops the move from being made twice.
		pauseTurn();
		YanivGameActivity.thisActivity.showHideCont(View.INVISIBLE);
		if (playerHand.canYaniv() && shouldYaniv(playerHand.handValue)) {
			yaniv();
			return;
		}
		// This cast requires every automated player to hold a PlayerHandAutomated.
		TurnDetails turn = ((PlayerHandAutomated) playerHand).calculateTurn(true);
		playerHand.selectAll(turn.cardsToDiscard);
		whereTakenFrom = turn.whereToTakeFrom;
		if (whereTakenFrom == Deck.fromDiscard)
			discardAndPickupFromDiscard(turn.whichDiscardToTake);
		else
			discardAndPickupFromDeck();
		YanivGameActivity.thisActivity.displayPlayerAction(buildMoveMessage());
	}

	@Override
	protected String buildMoveMessage() {
		return playerName + " discarded " + deck.getCurrentDiscardsAsString() + " and took from the "
				+ Deck.whereFromArray[whereTakenFrom];
	}
}
