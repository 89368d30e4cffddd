/*
 * Player driven by the user. It holds a PlayerHandHuman and forwards card-selection taps to it. A
 * discard-and-pickup reaches the shared Player logic only when checkSelectedCards accepts the
 * current selection.
 */
package PlayerControl;

import ZentaTia.PlayerHandHuman;

import java.io.Serializable;

public class HumanPlayer extends LocalPlayer implements Serializable {
	private static final long serialVersionUID = 1L;

	public HumanPlayer(int playerId, String name) {
		super(Player.human, playerId, name);
		playerHand = new PlayerHandHuman();
	}
	public void selectDeselectCard(int cardPoint) {
		((PlayerHandHuman) playerHand).selectDeselectCard(cardPoint);
	}

	@Override
	public void reset() {
		playerHand = new PlayerHandHuman();
	}

	private void updateAwardsStats()
	{
	}
	@Override
	public void discardAndPickupFromDiscard(int whichOne) {
		// A rejected selection leaves the turn open: nothing is redrawn and finishTurn is not
		// called.
		if (((PlayerHandHuman) playerHand).checkSelectedCards())
			{// ok to go
			super.discardAndPickupFromDiscard(whichOne);
			}
	}

	@Override
	public void discardAndPickupFromDeck() {
			if (((PlayerHandHuman) playerHand).checkSelectedCards())
		    // ok to go
			super.discardAndPickupFromDeck();
	}
}
