/*
 * Computer player that holds a level-1 automated hand and gets a fresh one on each reset.
 * shouldYaniv returns true for any hand value.
 */
package PlayerControl;

import ZentaTia.PlayerHandAutomatedLevel1;

import java.io.Serializable;

public class AutomatedPlayerLevel1 extends AutomatedPlayer implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public AutomatedPlayerLevel1(int playerId, String name) {
		super(playerId, name);
		playerHand = new PlayerHandAutomatedLevel1();
	}

	@Override
	public void reset() {
		playerHand = new PlayerHandAutomatedLevel1();
	}

	@Override
	protected boolean shouldYaniv(int handValue) {
		return true;
	}

}
