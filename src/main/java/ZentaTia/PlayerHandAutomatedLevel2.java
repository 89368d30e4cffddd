package ZentaTia;

import AlveTix.DiscardsCompareRules;

/**
 * Middle automated player: it uses two discard compare rules and intermediate values, but no
 * look-ahead.
 */
public class PlayerHandAutomatedLevel2 extends PlayerHandAutomated {

	private static final long serialVersionUID = 820257210496602389L;

	public PlayerHandAutomatedLevel2() {
		// The first two rules are on and the third is off; level 3 turns all three on.
		discardsCompareRules = new DiscardsCompareRules(true, true, false);

	}

	protected float getUnknownCardValue() {
		return 6.5384615385f;
	} // fluctuation up and down of chances for the value of an unknown card

	@Override
	protected boolean shouldLookAhead() {
		return false;
	} // for players with level lower than 3 this return false

	@Override
	protected boolean shouldLookAtIntermediateValue() {
		return true; // for players with level lower than 2 this return false
	}

	@Override
	protected PlayerHandAutomatedLevel2 clone() {
		// Creates a hand of this same level so the clone keeps level 2 behaviour.
		PlayerHandAutomatedLevel2 newHand = new PlayerHandAutomatedLevel2();
		copyCards(newHand);
		return newHand;
	}

}
