/*
 * Computer player that holds a level-2 automated hand and gets a fresh one on each reset.
 * shouldYaniv returns true for any hand value.
 */
package PlayerControl;

import ZentaTia.PlayerHandAutomatedLevel2;

import java.io.Serializable;

public class AutomatedPlayerLevel2 extends AutomatedPlayer implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public AutomatedPlayerLevel2(int playerId, String name) {
		super(playerId, name);
		playerHand = new PlayerHandAutomatedLevel2();
	}

	@Override
	public void reset() {
		playerHand = new PlayerHandAutomatedLevel2();
	}

	@Override
	protected boolean shouldYaniv(int handValue) {
		return true;
	}
}
