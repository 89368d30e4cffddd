package PlayerControl;

import android.view.View;

import java.io.Serializable;

import ui.YanivGameActivity;

/**
 * A player at this device: it moves by tapping its cards, the deck and the discard pile.
 */
public abstract class LocalPlayer extends Player implements Serializable {
	private static final long serialVersionUID = 1L;

	public LocalPlayer(int playerType, int playerId, String name) {
		super(playerType, playerId, name);
	}

	@Override
	public void awaitTurn() {
		YanivGameActivity.thisActivity.showHideCont(View.INVISIBLE);
		// The Yaniv button shows only when the hand may call it. The continue button stays hidden
		// because there is no timed move.
		YanivGameActivity.thisActivity.showHideYaniv(playerHand.canYaniv() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Nothing to do: the taps on the screen make the move.
	 */
	@Override
	public void doTurn() {
	}
}
