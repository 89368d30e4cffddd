/*
 * Computer player that holds a level-3 automated hand and gets a fresh one on reset. When the
 * settings ask for a check before Yaniv, shouldYaniv walks the nextPlayer ring and reports true
 * only if no fully known hand ties or beats the given value. Otherwise it returns true.
 */
package PlayerControl;

import ZentaTia.PlayerHandAutomatedLevel3;

import java.io.Serializable;

import ui.YanivGameActivity;

public class AutomatedPlayerLevel3 extends AutomatedPlayer implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public AutomatedPlayerLevel3(int playerId, String name) {
		super(playerId, name);
		playerHand = new PlayerHandAutomatedLevel3();

	}

	@Override
	public void reset() {
		playerHand = new PlayerHandAutomatedLevel3();
	}

	@Override
	protected boolean shouldYaniv(int handValue) {
		if (YanivGameActivity.settings.shouldCheckBeforeYaniv()) {
			boolean reply = true;
			// hold back if any other player is known to have an equal or lower hand
			for (Player next = nextPlayer; next != this; next = next.nextPlayer)
				if (next.playerHand.knowAllCards()) {
					// A tie also blocks the call, because yaniv puts an equal hand in the Assaf
					// group. Hands that are not fully known are ignored.
					if (next.playerHand.getValueOfKnownCards() <= handValue)
						reply = false;
				}
			return reply;
		} else
			return true;
	}

}
